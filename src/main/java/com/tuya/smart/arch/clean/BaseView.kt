package com.tuya.smart.arch.clean

/**
 * A view bound to one presenter type.
 */
interface BaseView<T : BasePresenter>
