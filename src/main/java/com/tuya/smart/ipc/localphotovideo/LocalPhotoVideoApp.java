/*
 * Opens LocalPhotoOrVideoActivity for the camera's local album URI, passing on the extras and
 * request code. Any other URI is ignored here.
 */
package com.tuya.smart.ipc.localphotovideo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;

import unnamed.AppRouteModule;

/**
 * Opens the local album of a camera (route camera_local_video_photo).
 */
public class LocalPhotoVideoApp extends AppRouteModule {
    @Override
    public void route(Context context, String uri, Bundle extras, int requestCode) {
        // TextUtils.equals is an exact match, so a URI with anything extra, such as query text,
        // does not open the album.
        if (TextUtils.equals(uri, Constants.ACTIVITY_CAMERA_LOCAL_VIDEO_PHOTO)) {
            IntentUtils.startActivity(context, extras, requestCode, LocalPhotoOrVideoActivity.class);
        }
    }
}
