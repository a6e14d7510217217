/*
 * Routes two map actions to GeneralMapActivity, started for a result with the caller's request
 * code; any other action is ignored.
 */
package com.tuya.smart.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.map.ui.GeneralMapActivity;

import unnamed.ActivityNavigator;
import unnamed.AppRouteModule;

public class MapModuleApp extends AppRouteModule {

    @Override
    public void route(Context context, String action, Bundle bundle, int requestCode) {
        if(TextUtils.equals(action, "map_location_setting")){
            Intent intent = new Intent(context, GeneralMapActivity.class);
            // The caller's bundle is copied into the intent, so the activity can read values the
            // caller supplied.
            intent.putExtras(bundle);
            // The context must be an Activity, or this cast throws ClassCastException.
            ActivityNavigator.startActivityForResult((Activity) context, intent, requestCode, 0, false);
        } else if(TextUtils.equals(action, "family_location_setting")){
            Intent intent = new Intent(context, GeneralMapActivity.class);
            intent.putExtras(bundle);
            // This flag alone separates the family route; GeneralMapActivity reads it on confirm
            // to send the update_family_location event.
            intent.putExtra("familyUpdate", true);
            ActivityNavigator.startActivityForResult((Activity) context, intent, requestCode, 0, false);
        }
    }
}
