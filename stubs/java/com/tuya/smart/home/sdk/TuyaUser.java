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

    /** Verification codes the cloud has sent, by account; type 1 is for registering a new account, 4 for binding a phone. */
    private final java.util.Map<String, String> mSentCodes = new java.util.HashMap<>();
    /** QR sign-in tokens handed out, mapped to the user who authorised each (null while waiting). */
    private final java.util.Map<String, User> mQrTokens = new java.util.HashMap<>();

    public void sendVerifyCode(String countryCode, final String account, final int type, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                boolean exists = CloudState.get().user(account) != null;
                if (type == 1 && exists) {
                    callback.onError("USER_EXISTS", "the account already exists");
                } else if (type != 1 && type != 4 && !exists) {
                    callback.onError("USER_NOT_EXISTS", "account does not exist");
                } else {
                    mSentCodes.put(account, CloudState.get().data.getString("verificationCode"));
                    callback.onSuccess();
                }
            }
        });
    }

    private boolean codeMatches(String account, String code) {
        return code != null && code.equals(mSentCodes.get(account));
    }

    public void checkVerifyCode(String countryCode, final String account, final String code, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                if (codeMatches(account, code)) {
                    callback.onSuccess();
                } else {
                    callback.onError("VERIFY_CODE_WRONG", "wrong verification code");
                }
            }
        });
    }

    public void loginWithVerifyCode(String countryCode, final String account, final String code, final ILoginCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                User user = CloudState.get().user(account);
                if (user == null) {
                    callback.onError("USER_NOT_EXISTS", "account does not exist");
                } else if (!codeMatches(account, code)) {
                    callback.onError("VERIFY_CODE_WRONG", "wrong verification code");
                } else {
                    mSentCodes.remove(account);
                    CloudState.get().current = user;
                    callback.onSuccess(user);
                }
            }
        });
    }

    /** Creates the account (email or phone) and signs it in. */
    public void registerAccount(final String countryCode, final String account, final String passwd, final String code,
                                final String region, final ILoginCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                if (state.user(account) != null) {
                    callback.onError("USER_EXISTS", "the account already exists");
                    return;
                }
                if (!codeMatches(account, code)) {
                    callback.onError("VERIFY_CODE_WRONG", "wrong verification code");
                    return;
                }
                User user = new User();
                user.setUid("u-" + System.nanoTime());
                user.setUsername(account);
                user.setPhoneCode(countryCode);
                if (account.contains("@")) {
                    user.setEmail(account);
                } else {
                    user.setMobile(countryCode + "-" + account);
                }
                com.tuya.smart.android.user.bean.Domain domain = new com.tuya.smart.android.user.bean.Domain();
                domain.setRegionCode(region);
                user.setDomain(domain);
                state.users.add(user);
                state.setPassword(user, passwd);
                mSentCodes.remove(account);
                state.current = user;
                callback.onSuccess(user);
            }
        });
    }

    public void resetPassword(String countryCode, final String account, final String code, final String passwd,
                              final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                User user = CloudState.get().user(account);
                if (user == null) {
                    callback.onError("USER_NOT_EXISTS", "account does not exist");
                } else if (!codeMatches(account, code)) {
                    callback.onError("VERIFY_CODE_WRONG", "wrong verification code");
                } else {
                    mSentCodes.remove(account);
                    CloudState.get().setPassword(user, passwd);
                    callback.onSuccess();
                }
            }
        });
    }

    /** Binds a phone number to the signed-in account. */
    public void bindMobile(final String countryCode, final String phone, final String code, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                User user = getUser();
                if (user == null) {
                    callback.onError("USER_SESSION_INVALID", "not signed in");
                } else if (!codeMatches(phone, code)) {
                    callback.onError("VERIFY_CODE_WRONG", "wrong verification code");
                } else {
                    mSentCodes.remove(phone);
                    user.setMobile(countryCode + "-" + phone);
                    callback.onSuccess();
                }
            }
        });
    }

    /** The data centres a country's accounts can live in. */
    public void getRegions(String countryCode, final com.tuya.smart.sdk.api.ITuyaDataCallback<com.tuya.smart.android.user.bean.Region> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(CloudState.get().data.getJSONObject("regions").toJavaObject(com.tuya.smart.android.user.bean.Region.class));
            }
        });
    }

    /** Moves the signed-in account to another data centre. */
    public void switchRegion(final String server, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                User user = getUser();
                if (user == null) {
                    callback.onError("USER_SESSION_INVALID", "not signed in");
                    return;
                }
                if (!CloudState.get().data.getJSONObject("regions").toJSONString().contains("\"server\":\"" + server + "\"")) {
                    callback.onError("REGION_NOT_EXIST", "no data centre " + server);
                    return;
                }
                if (user.getDomain() == null) {
                    user.setDomain(new com.tuya.smart.android.user.bean.Domain());
                }
                user.getDomain().setRegionCode(server);
                callback.onSuccess();
            }
        });
    }

    public void getQRCodeToken(final com.tuya.smart.sdk.api.ITuyaDataCallback<String> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                String token = "qr-" + System.nanoTime();
                mQrTokens.put(token, null);
                callback.onSuccess(token);
            }
        });
    }

    /** The signed-in user lets a waiting QR token sign in as them. */
    public void authorizeQRCodeToken(final String token, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                if (getUser() == null) {
                    callback.onError("USER_SESSION_INVALID", "not signed in");
                } else if (!mQrTokens.containsKey(token)) {
                    callback.onError("QR_TOKEN_INVALID", "unknown or expired token");
                } else {
                    mQrTokens.put(token, getUser());
                    callback.onSuccess();
                }
            }
        });
    }

    public void loginWithQRCodeToken(final String token, final ILoginCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                User user = mQrTokens.get(token);
                if (user == null) {
                    callback.onError("QR_TOKEN_NOT_AUTHORIZED", "the token is not authorised yet");
                } else {
                    mQrTokens.remove(token);
                    CloudState.get().current = user;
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
