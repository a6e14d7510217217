/*
 * Contract for a registration screen: receives model results, a service-check outcome with
 * password and email, a region server and country settings.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.Region;

public interface IRegisterView {

    void modelResult(int id, Result result);

    void onServiceResult(boolean passCheck, String password, String email, int result);

    void showRegin(Region.Server server);

    void setCountryInfo(String name, String code, String region,boolean canChange);
}
