/*
 * Marker type that presenters implement so that a BaseView can be typed to one.
 */
package com.tuya.smart.arch.clean

interface BasePresenter
