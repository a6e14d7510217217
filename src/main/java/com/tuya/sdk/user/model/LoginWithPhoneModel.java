/*
 * Turns UserBusiness network calls for phone, email and social logins, verification codes, phone
 * binding and profile settings into calls on the caller's callbacks. Each method passes an
 * anonymous Business.ResultListener that maps a failure to onError with the response's error code
 * and message, and a success to onSuccess. Successful logins hand the returned User to the
 * inherited loginSuccess before the caller is told. Profile updates patch the User cached by
 * TuyaSmartUserManager and save it again. A null callback is skipped, while the local work still
 * runs, and onDestroy cancels whatever is still pending on mUserBusiness.
 */
package com.tuya.sdk.user.model;

import android.content.Context;

import com.tuya.sdk.user.TuyaSmartUserManager;
import com.tuya.sdk.user.business.UserBusiness;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICheckAccountCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;

public class LoginWithPhoneModel extends BaseLoginModel implements ILoginWithPhoneModel {


    /**
     * mUserBusiness is an inherited field, and every method uses it without a null check, so it
     * has to be created here before any request is made.
     */
    public LoginWithPhoneModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        mUserBusiness = new UserBusiness();
    }

    @Override
    public void getValidateCode(String countryCode, final String account, final IValidateCallback callback) {
        // A success response is not enough here: a bizResult of false is still reported through
        // onError, using the error code and message carried by the response.
        mUserBusiness.getValidateCode(countryCode, account, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    if (bizResult) {
                        callback.onSuccess();
                    } else {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }
            }
        });
    }


    @Override
    public void login(String countryCode, final String username, String password, final ILoginCallback callback) {
        mUserBusiness.loginWithPhone(countryCode, username, password, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User bizResult, String apiName) {
                // loginSuccess runs before the caller's onSuccess, so whatever it records for the
                // new User is already in place when the caller reacts to the login.
                loginSuccess(bizResult);

                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * Renames the user on the server first, and changes the locally cached User only after the
     * server accepts the new name.
     */
    public void reNickName(final String nickName, final IReNickNameCallback iReNickNameCallback) {
        mUserBusiness.reNickName(nickName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {

                if (iReNickNameCallback != null) {
                    iReNickNameCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {

                // If no User is cached, nothing is saved locally, but the callback still gets
                // onSuccess. bizResult is not checked here, unlike in getValidateCode.
                User user = TuyaSmartUserManager.getInstance().getUser();

                if (user != null) {
                    user.setNickName(nickName);

                    TuyaSmartUserManager.getInstance().saveUser(user);
                }

                // The local save happens before this check, so the cached nickname is updated even
                // when the caller passed no callback.
                if (iReNickNameCallback == null) {
                    return;
                }
                iReNickNameCallback.onSuccess();

            }
        });
    }

    /**
     * Uses the same result mapping as getValidateCode: a success response whose bizResult is false
     * reaches the caller as onError.
     */
    @Override
    public void checPhonekCode(String phoneCode, String account, String code, final ICheckAccountCallback callback) {
        mUserBusiness.checkPhoneCode(phoneCode, account,code, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {

                if (callback != null) {
                    if (bizResult) {
                        callback.onSuccess();
                    } else {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * Cancels every request still pending on mUserBusiness. Call it when the owner of this model
     * goes away.
     */
    @Override
    public void onDestroy() {
        if (mUserBusiness != null) {
            mUserBusiness.cancelAll();
        }
    }

    /**
     * Any success response counts as success here; bizResult is ignored, unlike in
     * getValidateCode.
     */
    public void sendBindVerifyCode(String phoneCode, String mobile, final IResultCallback callback) {
        mUserBusiness.sendBindValidateCode(phoneCode, mobile, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Binds the mobile number on the server only; the cached User is not updated with the new
     * number, and bizResult is ignored.
     */
    public void bindMobile(String countryCode, String mobile, String verifyCode, final IResultCallback callback) {
        mUserBusiness.bindMobile(countryCode, mobile, verifyCode, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Twitter login with token, token secret and country code; on success it follows the same
     * loginSuccess-then-callback order as login.
     */
    public void loginByTwitter(String token, String tokenSecret, String countryCode, final ILoginCallback callback) {
        mUserBusiness.loginWithTwitter(token, tokenSecret, countryCode, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User bizResult, String apiName) {
                loginSuccess(bizResult);
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * QQ login with access token, openId and country code; the User it returns goes through
     * loginSuccess before the callback.
     */
    public void loginByQQ(String accessToken, String openId, String countryCode, final ILoginCallback callback) {
        mUserBusiness.loginWithQQ(accessToken, openId, countryCode, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User bizResult, String apiName) {
                loginSuccess(bizResult);
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }


    /**
     * WeChat login with an authorization code and country code; it uses the same success path as
     * the other logins.
     */
    public void loginByWechat(String code, String countryCode, final ILoginCallback callback) {
        mUserBusiness.loginWithWX(code, countryCode, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User bizResult, String apiName) {
                loginSuccess(bizResult);
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * Facebook login takes only a token and openId, with no country code; on success it follows
     * the same loginSuccess path.
     */
    public void loginByFacebook(String token, String openId, final ILoginCallback callback) {
        mUserBusiness.loginWithFaceBook(token, openId, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User bizResult, String apiName) {
                loginSuccess(bizResult);
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }


    /**
     * Requests an email verification code for the given region; any success response is passed on
     * as onSuccess without looking at bizResult.
     */
    public void getEmailValidateCode(String email, String region, final IResultCallback callback) {
        mUserBusiness.getEmailCode(email, region, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * tempUnit is sent and then cached exactly as given, with no range check in this class; the
     * local copy is saved only after the server succeeds.
     */
    public void setTempUnit(final int tempUnit, final IResultCallback callback) {
        mUserBusiness.setTempUnit(tempUnit, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                User user = TuyaSmartUserManager.getInstance().getUser();
                if (user != null) {
                    user.setTempUnit(tempUnit);
                    TuyaSmartUserManager.getInstance().saveUser(user);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void updateTimeZone(final String timeZoneId, final IResultCallback callback) {
        mUserBusiness.updateTimeZone(timeZoneId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The time zone id is cached exactly as passed, and only after the server accepts
                // it; if no User is cached, only the callback fires.
                User user = TuyaSmartUserManager.getInstance().getUser();
                if (user != null) {
                    user.setTimezoneId(timeZoneId);
                    TuyaSmartUserManager.getInstance().saveUser(user);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

}
