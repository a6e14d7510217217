/*
 * Contract for an account-entry screen: it supplies country code and account text, and receives
 * loading, navigation, result and country updates.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

public interface IAccountInputView {
    String getCountryCode();

    String getAccount();

    void btnLoading(boolean jump);

    void gotoVertifyCodeActivity();

    void modelResult(int id, Result result);


    void setCountryInfo(String name, String code, String region,boolean canChange);
}
