/*
 * Handles only the "gallery_picker" target and ignores any other. It starts GalleryPickerAct with
 * the bundle's extras, and the result comes back to the caller under requestCode.
 */
package com.tuya.smart.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import unnamed.ActivityNavigator;
import unnamed.AppRouteModule;

/**
 * Route "gallery_picker": the image picker, answering the caller with the picked images.
 */
public class GalleryModuleApp extends AppRouteModule {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (TextUtils.equals(target, "gallery_picker")) {
            Intent intent = new Intent(context, GalleryPickerAct.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // The context is cast to Activity, so this route must be called with an Activity for
            // the result to be delivered.
            ActivityNavigator.startActivityForResult((Activity) context, intent, requestCode, 0, false);
        }
    }
}
