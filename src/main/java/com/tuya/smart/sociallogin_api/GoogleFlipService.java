/*
 * Abstract service declaring two callback-based checks and one boolean check on an activity, for
 * implementations to supply.
 */
package com.tuya.smart.sociallogin_api;

import android.app.Activity;

import unnamed.BaseService;

public abstract class GoogleFlipService extends BaseService {
    public abstract void checkGoogleFlipStatus(Activity activity, ITuyaGoogleFlipBind iTuyaGoogleFlipBind);

    public abstract boolean checkIsFromGoogleButNotLogin(Activity mActivity);

    public abstract void isSupportBindGoogleFlip(ITuyaGoogleFlipDpLink iTuyaGoogleFlipDpLink);
}
