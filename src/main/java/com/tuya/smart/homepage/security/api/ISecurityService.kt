package com.tuya.smart.homepage.security.api

/**
 * The home security check as a service.
 */
interface ISecurityService : SecurityApi
