/*
 * Route module that opens HomeTabTVActivity whatever url, bundle or request code it is given. In
 * TV mode, when called from another activity, it finishes the caller and then calls
 * ActivityNavigator.open with it.
 */
package com.tuya.smart.hometab.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuyasmart.stencil.app.AppUiSdkConfig;

import unnamed.ActivityNavigator;
import unnamed.AppRouteModule;

public class HomeApp extends AppRouteModule {
    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        if (null == bundle) {
            bundle = new Bundle();
        }

        Intent intent = new Intent(context,HomeTabTVActivity.class);
        boolean isFromActivity = context instanceof Activity;
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!isFromActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }
        context.startActivity(intent);
        // Skipped when the caller is already the TV home, so that activity does not finish itself.
        if(AppUiSdkConfig.isTvMode() && isFromActivity && !(context instanceof HomeTabTVActivity)){
            ((Activity)context).finish();
            ActivityNavigator.open((Activity)context, 5);
        }
    }
}
