/*
 * Listens for Firebase token refreshes and registers each non-empty current token under the "gcm"
 * channel with a language flag.
 */
package com.tuya.smart.fcmpush.service;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;

import unnamed.ServiceManager;
import unnamed.TokenRegistrar;

public class IdListenerService extends FirebaseInstanceIdService {
    public static final String TAG = "FcmManager";

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        L.d(TAG, "IdListenerService token=" + token);
        // Null or empty tokens are skipped; the flag passed is 1 when the app context reports a
        // Chinese locale, otherwise 0.
        if (!TextUtils.isEmpty(token)){
            new TokenRegistrar().registerToken(token, TyCommonUtil.isZh(ServiceManager.getAppContext())?1:0,null,"gcm");
        }
    }

}
