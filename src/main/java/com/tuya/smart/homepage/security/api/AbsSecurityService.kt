/*
 * Combines the BaseService base class with the ISecurityService contract, left for subclasses to
 * implement.
 */
package com.tuya.smart.homepage.security.api

import unnamed.BaseService

abstract class AbsSecurityService : BaseService(), ISecurityService
