/*
 * Handles login and logout events. Each event sends an analytics user event, runs the matching
 * pipeline scenario and notifies registered callbacks. Logout also clears the session and
 * dispatches a layout event. Re-login chains a logout, an optional expired-session toast and the
 * login screen. Callbacks are kept in a list that is guarded by its own monitor.
 */
package com.tuya.smart.commonbiz.login;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.login.AbsCustomLoginModuleService;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;
import unnamed.ServiceManager;
import unnamed.AppShellInitializer;
import unnamed.SessionManager;
import unnamed.ToastUtil2;

public class LoginEventServiceImpl extends AbsLoginEventService {

    /**
     * All access synchronizes on the list itself. Duplicates are allowed, and remove drops only
     * the first occurrence.
     */
    private List<LoginEventCallback> callbacks;

    public LoginEventServiceImpl() {
        this.callbacks = new ArrayList<>();
    }

    @Override
    public void onLogin() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", true);
        AnalyticsDispatcher.sendEvent("global_user_event", bundle);
        // The scenario is triggered before any callback is notified.
        AppShellInitializer.runScenario("com.tuya.smart.commonbiz.api.login.LoginPipelineScenarioType");

        synchronized (callbacks) {
            // Callbacks run while the lock is held. If a callback changes the list on this same
            // thread, the for-each loop throws ConcurrentModificationException.
            for (LoginEventCallback callback : callbacks)
                callback.onLoginSuccess();
        }
    }

    @Override
    public void onLogout(Context ctx) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", false);
        AnalyticsDispatcher.sendEvent("global_user_event", bundle);
        AppShellInitializer.runScenario("com.tuya.smart.commonbiz.api.login.LogoutPipelineScenarioType");

        // Session data is cleared only after the logout scenario has been started.
        SessionManager.getInstance().clear();

        AnalyticsEvent trackEvent = AnalyticsDispatcher.createEvent(ServiceManager.getContext(), "socialLayout");
        AnalyticsDispatcher.dispatch(trackEvent);

        synchronized (callbacks) {
            for (LoginEventCallback callback : callbacks) {
                callback.onLogoutSuccess();
            }
        }
    }

    @Override
    public void goLogin(Context ctx, Bundle extras) {
        // A registered custom login module takes over. Otherwise the default login route is
        // dispatched with the given extras.
        AbsCustomLoginModuleService customLoginModule = (AbsCustomLoginModuleService) ServiceManager.getInstance().getService(AbsCustomLoginModuleService.class.getName());
        if (null != customLoginModule) {
            customLoginModule.goLogin(ctx, extras);
        } else {
            AnalyticsDispatcher.dispatch(new AnalyticsEvent(ctx, "login_registerstyle1").setExtras(extras));
        }
    }

    @Override
    public void reLogin(Context context) {
        L.logInLocal("session is invalidate");
        // The one-argument form always shows the expired-session toast.
        reLogin(context, true);
    }

    @Override
    public void reLogin(Context context, boolean showTip) {
        // Runs in order: local logout first, then the optional toast, then the login screen with
        // no extras.
        onLogout(context);
        L.logInLocal("logout + " + "tip" + showTip);
        if (showTip) {
            ToastUtil2.show(context, R.string.login_session_expired);
        }
        goLogin(context, null);
    }

    @Override
    public void registerLoginEventCallbacks(LoginEventCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisterLoginEventCallbacks(LoginEventCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }
}
