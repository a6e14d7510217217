/*
 * Abstract login service with two hooks: log the user off given a ComponentContext2, and react to
 * a successful login given a Context.
 */
package com.tuya.smart.api.loginapi;

import android.content.Context;

import unnamed.BaseService;
import unnamed.ComponentContext2;

public abstract class LoginService extends BaseService {
    /**
     * user logoff
     */
    public abstract void logoffUser(ComponentContext2 activity);

    /**
     * user login success
     */
    public abstract void loginSuccess(Context activity);
}
