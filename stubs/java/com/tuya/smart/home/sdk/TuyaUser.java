// Stand-in for the device cloud SDK's account API: sign-in against the cloud's users, session, account settings.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Accounts, sessions, verification codes and QR tokens are all checked against the in-memory cloud
 * state instead of Tuya's account service.
 */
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

    /** A phone account is kept as "code-number"; a number the code cannot carry (E.164: 8 to 15 digits in all) is refused. */
    public void loginWithPhonePassword(String countryCode, String phone, String passwd, final ILoginCallback callback) {
        final String account = countryCode + "-" + phone;
        if (account.length() - 1 < 8 || account.length() - 1 > 15) {
            CloudState.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError("USER_MOBILE_ILLEGAL", "invalid phone number");
                }
            });
            return;
        }
        login(account, passwd, callback);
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

    /** The cloud's key of an account: an email as it is, a phone number as "code-number". */
    private static String accountKey(String countryCode, String account) {
        return account != null && account.contains("@") ? account : countryCode + "-" + account;
    }

    private static void answer(final IResultCallback callback, final String code, final String error) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                if (code == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Sends a 6-digit code to an account; it waits in the cloud's outbox (CloudState.sentCodes) under the
     * account's key. Type 1 registers and 4 binds a phone (the account must be new), 2 signs in and 3 resets
     * the password (the account must exist).
     */
    public void sendVerifyCode(String countryCode, String account, int type, IResultCallback callback) {
        CloudState state = CloudState.get();
        String key = accountKey(countryCode, account);
        User user = state.user(key);
        if ((type == 1 || type == 4) && user != null) {
            answer(callback, "IS_EXISTS", "the account exists already");
        } else if ((type == 2 || type == 3) && user == null) {
            answer(callback, "NOT_EXISTS", "the account does not exist");
        } else if (type == 4 && state.current == null) {
            answer(callback, "USER_SESSION_INVALID", "not signed in");
        } else {
            // No SMS or email goes out, unlike the real SDK; the code is only stored in sentCodes,
            // so a test must read it from there to go on.
            state.sentCodes.put(key, String.format(Locale.US, "%06d", new Random().nextInt(1000000)));
            answer(callback, null, null);
        }
    }

    private static boolean codeMatches(String key, String code) {
        return code != null && code.equals(CloudState.get().sentCodes.get(key));
    }

    public void checkVerifyCode(String countryCode, String account, String code, IResultCallback callback) {
        if (codeMatches(accountKey(countryCode, account), code)) {
            answer(callback, null, null);
        } else {
            answer(callback, "VERIFY_CODE_ERROR", "wrong verification code");
        }
    }

    public void loginWithVerifyCode(String countryCode, String account, final String code, final ILoginCallback callback) {
        final String key = accountKey(countryCode, account);
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                if (!codeMatches(key, code)) {
                    callback.onError("VERIFY_CODE_ERROR", "wrong verification code");
                } else if (state.user(key) == null) {
                    callback.onError("NOT_EXISTS", "the account does not exist");
                } else {
                    state.sentCodes.remove(key);
                    state.current = state.user(key);
                    callback.onSuccess(state.current);
                }
            }
        });
    }

    /** Creates the account in the given region and signs it in. */
    public void registerAccount(final String countryCode, final String account, final String passwd, final String code,
                                final String regionCode, final ILoginCallback callback) {
        final String key = accountKey(countryCode, account);
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                if (!codeMatches(key, code)) {
                    callback.onError("VERIFY_CODE_ERROR", "wrong verification code");
                } else if (state.user(key) != null) {
                    callback.onError("IS_EXISTS", "the account exists already");
                } else {
                    User user = new User();
                    user.setUid("u-" + UUID.randomUUID());
                    user.setUsername(key);
                    user.setNickName(account);
                    user.setPhoneCode(countryCode);
                    if (key.contains("@")) {
                        user.setEmail(account);
                    } else {
                        user.setMobile(key);
                    }
                    Domain domain = new Domain();
                    domain.setRegionCode(regionCode != null ? regionCode : TuyaSmartNetWork.getDefaultRegionByPhoneCode(countryCode));
                    user.setDomain(domain);
                    state.users.add(user);
                    state.setPassword(user, passwd);
                    state.sentCodes.remove(key);
                    state.current = user;
                    callback.onSuccess(user);
                }
            }
        });
    }

    public void resetPassword(String countryCode, String account, String code, String newPasswd, IResultCallback callback) {
        String key = accountKey(countryCode, account);
        CloudState state = CloudState.get();
        if (!codeMatches(key, code)) {
            answer(callback, "VERIFY_CODE_ERROR", "wrong verification code");
        } else if (state.user(key) == null) {
            answer(callback, "NOT_EXISTS", "the account does not exist");
        } else {
            state.setPassword(state.user(key), newPasswd);
            state.sentCodes.remove(key);
            answer(callback, null, null);
        }
    }

    /** Binds a phone number, whose code was sent with type 4, to the signed-in account. */
    public void bindMobile(String countryCode, String phone, String code, IResultCallback callback) {
        String key = accountKey(countryCode, phone);
        CloudState state = CloudState.get();
        if (state.current == null) {
            answer(callback, "USER_SESSION_INVALID", "not signed in");
        } else if (!codeMatches(key, code)) {
            answer(callback, "VERIFY_CODE_ERROR", "wrong verification code");
        } else {
            state.current.setMobile(key);
            state.current.setPhoneCode(countryCode);
            state.sentCodes.remove(key);
            answer(callback, null, null);
        }
    }

    /** The data regions an account of a country may choose; the phone code's region comes first by default. */
    public void getRegions(final String countryCode, final ITuyaDataCallback<Region> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                Region region = CloudState.get().data.getJSONObject("regions").toJavaObject(Region.class);
                region.setDefaultServer(TuyaSmartNetWork.getDefaultRegionByPhoneCode(countryCode));
                callback.onSuccess(region);
            }
        });
    }

    /** Moves the signed-in account's data to another region. */
    public void switchRegion(String regionCode, IResultCallback callback) {
        User user = getUser();
        if (user == null) {
            answer(callback, "USER_SESSION_INVALID", "not signed in");
        } else {
            user.getDomain().setRegionCode(regionCode);
            answer(callback, null, null);
        }
    }

    /** A new token for a QR-code login; it waits until a signed-in device authorises it. */
    public void getQRCodeToken(final ITuyaDataCallback<String> callback) {
        final String token = UUID.randomUUID().toString();
        CloudState.get().qrTokens.put(token, "");
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    /** The signed-in account authorises the device that shows the token's QR code. */
    public void authorizeQRCodeToken(String token, IResultCallback callback) {
        CloudState state = CloudState.get();
        if (state.current == null) {
            answer(callback, "USER_SESSION_INVALID", "not signed in");
        } else if (!state.qrTokens.containsKey(token)) {
            answer(callback, "QR_TOKEN_INVALID", "the QR code has expired");
        } else {
            state.qrTokens.put(token, state.current.getUid());
            answer(callback, null, null);
        }
    }

    /** Signs in with the account that authorised the token; before that it answers QR_NOT_AUTHORIZED. */
    public void loginWithQRCodeToken(final String token, final ILoginCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                String uid = state.qrTokens.get(token);
                if (uid == null) {
                    callback.onError("QR_TOKEN_INVALID", "the QR code has expired");
                } else if (uid.isEmpty()) {
                    callback.onError("QR_NOT_AUTHORIZED", "the QR code waits to be scanned");
                } else {
                    state.qrTokens.remove(token);
                    state.current = state.user(uid);
                    callback.onSuccess(state.current);
                }
            }
        });
    }
}
