/*
 * Contract for a login screen: two loading indicators, model results keyed by id, country settings
 * and social-login country setup.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

public interface ILoginView {

    void showLoading();

    void hideLoading();

    void showLoginLoading();

    void hideLoginLoading();

    void modelResult(int id, Result result);

    void setCountry(String name, String code, String region,boolean canChange);

    void initCountryForSocialLogin();
}
