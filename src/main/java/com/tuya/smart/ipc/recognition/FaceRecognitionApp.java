/*
 * Opens the face recognition screen when the face recognition route is asked for.
 */
package com.tuya.smart.ipc.recognition;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionActivity;

import unnamed.AppRouteModule;

/**
 * Opens face recognition of a camera (route camera_face_recognition).
 */
public class FaceRecognitionApp extends AppRouteModule {
    @Override
    public void route(Context context, String uri, Bundle extras, int requestCode) {
        // Any other uri is ignored. The extras and request code go to the activity unchanged.
        if (TextUtils.equals(uri, Constants.ACTIVITY_CAMERA_FACE_RECOGNITION)) {
            IntentUtils.startActivity(context, extras, requestCode, FaceRecognitionActivity.class);
        }
    }
}
