/*
 * Routes the camera panel URL to the React Native camera panel activity, and on a login event
 * registers a push-jump interceptor with the push center service. The interceptor only logs and
 * returns false for every push. mRegisteredPushService holds the service that already received an
 * interceptor, so repeated login events with the same service add no second one.
 */
package com.tuya.smart.ipc.camera.rnpanel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.IPushJumpInterceptionCallBack;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.camera.rnpanel.activity.TYRCTSmartCameraPanelActivity;

import unnamed.AppRouteModule;
import unnamed.ServiceManager;

public class RnPanelApp extends AppRouteModule {

    private static final String TAG = "RnPanelApp";

    private PushCenterService mRegisteredPushService;

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        if (TextUtils.equals(url, "rn_camera_panel")) {
            // The panel's camera module (TYRCTCameraManager) creates its cameras only for a host
            // that asks for them.
            Bundle extras = bundle == null ? new Bundle() : bundle;
            // When the caller passes a bundle, the flag is written into that same bundle, so the
            // caller sees it too.
            extras.putBoolean("needCamera", true);
            IntentUtils.startActivity(context, extras, requestCode, TYRCTSmartCameraPanelActivity.class);
        }
    }

    @Override
    public void invokeEvent(String eventName, Bundle data){
        if(TextUtils.equals(eventName, "global_user_event")) {
            // data must not be null. A missing "login" key reads as false, so nothing is
            // registered.
            Boolean isLogin = data.getBoolean("login");
            if(isLogin){
                PushCenterService mPushCenterService = (PushCenterService) ServiceManager.getInstance().getService(PushCenterService.class.getName());
                // Nothing is registered when the push service is not available or already holds the interceptor.
                if (mPushCenterService == null || mPushCenterService == mRegisteredPushService) return;
                mRegisteredPushService = mPushCenterService;
                mPushCenterService.addPushJumpInterceptor(new IPushJumpInterceptionCallBack() {
                    @Override
                    public boolean intercept(PushBean pushBean) {
                        L.i(TAG,"not intercept");
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Defers handling a push until topActivity is destroyed. The observer waits for ON_DESTROY,
     * hands the bean to the service and removes itself so it fires once, and finish() starts that
     * teardown. topActivity must be an AppCompatActivity for the casts to succeed.
     */
    private void handlePushAfterActivityFinish(PushBean pushBean, Activity topActivity, PushCenterService mPushCenterService) {
        ((AppCompatActivity)topActivity).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                    mPushCenterService.handlePushBean(pushBean);
                    ((AppCompatActivity)topActivity).getLifecycle().removeObserver(this);
                }
            }
        });
        topActivity.finish();
    }

}
