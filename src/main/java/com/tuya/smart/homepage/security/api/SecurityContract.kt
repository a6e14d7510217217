/*
 * Pairs a view and a presenter on the clean-architecture base interfaces, with the view typed by
 * its presenter.
 */
package com.tuya.smart.homepage.security.api

import com.tuya.smart.arch.clean.BasePresenter
import com.tuya.smart.arch.clean.BaseView

interface SecurityContract {
    interface View<T : Presenter> : BaseView<T>
    interface Presenter : BasePresenter
}
