// Stand-in for the device cloud SDK's account API: sign-in against the cloud's users, session, account settings.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;

public class TuyaUser {
    public boolean isLogin() {
        return CloudState.get().current != null;
    }

    public User getUser() {
        return CloudState.get().current;
    }

    public void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback) {
        login(email, passwd, callback);
    }

    public void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback) {
        login(phone, passwd, callback);
    }

    private void login(String account, String passwd, final ILoginCallback callback) {
        final CloudState state = CloudState.get();
        final User user = state.user(account);
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    callback.onError("USER_NOT_EXISTS", "account does not exist");
                } else if (!state.passwordMatches(user, passwd)) {
                    callback.onError("USER_PASSWD_WRONG", "wrong account or password");
                } else {
                    state.current = user;
                    callback.onSuccess(user);
                }
            }
        });
    }

    public void logout(final ILogoutCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState.get().current = null;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** Whether the account's data still waits for the one-time upgrade that upgradeVersion carries out. */
    public boolean checkVersionUpgrade() {
        return isLogin() && CloudState.get().data.getBooleanValue("dataUpgradePending");
    }

    public void upgradeVersion(final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                if (!isLogin()) {
                    callback.onError("USER_SESSION_INVALID", "not signed in");
                    return;
                }
                CloudState.get().data.put("dataUpgradePending", false);
                callback.onSuccess();
            }
        });
    }

    public void updateTimeZone(final String timezoneId, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                User user = getUser();
                if (user == null) {
                    if (callback != null) {
                        callback.onError("USER_SESSION_INVALID", "not signed in");
                    }
                    return;
                }
                user.setTimezoneId(timezoneId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void getCommonServices(final ICommonConfigCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                JSONObject config = CloudState.get().data.getJSONObject("commonServices");
                callback.onSuccess(config.toJavaObject(CommonConfigBean.class));
            }
        });
    }
}
