/*
 * Route handler that opens the family home activity, carrying over the caller's extras and an
 * optional tab parsed from the route.
 */
package com.tuya.smart.hometab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuyasmart.stencil.app.AppUiSdkConfig;

import unnamed.ActivityNavigator;
import unnamed.AppRouteModule;
import unnamed.TabParamUtils;

public class HomeApp extends AppRouteModule {

    @Override
    public void route(Context context, String route, Bundle bundle, int requestCode) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        Intent targetIntent = new Intent(context, FamilyHomeActivity.class);
        targetIntent.putExtras(bundle);
        String tab = TabParamUtils.parseTab(route);
        if (!TextUtils.isEmpty(tab)) {
            targetIntent.putExtra("tab", tab);
        }
        boolean isNeedRemove = false;
        // A non-Activity context has no task to join, so Android requires NEW_TASK; only Activity
        // callers are candidates for being finished afterwards.
        if (!(context instanceof Activity)) {
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            isNeedRemove = true;
        }
        context.startActivity(targetIntent);

        // When the UI config asks for it, the calling activity is finished after the start and
        // given transition 5, unless the caller is already the home activity.
        if (AppUiSdkConfig.shouldFinishCaller()) {
            if (isNeedRemove && !(context instanceof FamilyHomeActivity)) {
                Activity activity = (Activity) context;
                activity.finish();
                ActivityNavigator.applyTransition(activity, 5);
            }
        }
    }

}
