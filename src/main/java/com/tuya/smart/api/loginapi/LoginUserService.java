package com.tuya.smart.api.loginapi;

import android.content.Context;

import unnamed.BaseService;

/**
 * user login
 */
public abstract class LoginUserService extends BaseService {
    /**
     * go to register page,after logout
     */
    public abstract void gotoLogoutTemporaryUser(Context activity);

    /**
     * go to complete userinfo page;
     */
    public abstract void gotoCompleteUserInfoViewController(Context activity);

    /**
     * go to login page
     */
    public abstract void gotoLogoutUser(Context activity);

    /**
     * judge login is temporary user
     */
    public abstract boolean isTemporaryUser();
}
