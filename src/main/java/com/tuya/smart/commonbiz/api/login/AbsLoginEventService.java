/*
 * Abstract service for login events. Callers register LoginEventCallback instances to hear of
 * login and logout success, open login with a Bundle of parameters, or request a re-login. onLogin
 * and onLogout are hooks for subclasses. The string constants are shared keys exposed to callers.
 */
package com.tuya.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

import unnamed.BaseService;

public abstract class AbsLoginEventService extends BaseService {

    public final static String USER_EVNET = "global_user_event";
    public final static String LOGIN_KEY = "login";
    public static final String ACTIVITY_LOGIN_REGISTER_STYLE = "login_registerstyle1";
    public interface LoginEventCallback {
        void onLoginSuccess();
        void onLogoutSuccess();
    }

    public abstract void registerLoginEventCallbacks(LoginEventCallback callback);

    public abstract void unregisterLoginEventCallbacks(LoginEventCallback callback);

    public abstract void goLogin(Context context, Bundle loginParams);

    public abstract void reLogin(Context context);
    /**
     * Same as reLogin(Context), plus a skipExitAnimation flag.
     */
    public abstract void reLogin(Context context, boolean skipExitAnimation);

    public abstract void onLogin();

    public abstract void onLogout(Context context);
}
