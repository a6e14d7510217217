/*
 * Contract for a verification-code step: countdown and get-code button control, code text,
 * results, mode, user name and country code.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

public interface IVertificationInputView {
    void setCountdown(int i);

    void checkValidateCode();

    void enableGetValidateCode();

    void disableGetValidateCode();

    String getValidateCode();

    void modelResult(int id, Result result);


    int getMode();

    String getUserName();
    String getCountryCode();
}
