/*
 * Contract for a password step: supplies password, user name, region, code, country, mode and
 * platform, and receives loading state and results.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

public interface IPasswordInputView{

    void btnLoading(boolean jump);

    void modelResult(int id, Result result);

    String getPassword();

    String getUserName();

    String getRegion();

    String getVeitificationCode();

    String getCountryCode();

    int getMode();

    int getPlatform();
}
