/*
 * Every public method builds a bundle with devBundle, adds its screen's own extras and hands it to
 * go. go wraps the bundle in an AnalyticsEvent named after the route and dispatches it. The
 * overloads that take a theme id write it to CameraUIThemeUtils before dispatching, so it is
 * already set when the target screen is created. No state is kept in this class; that theme
 * setting is the only shared state it touches.
 */
package com.tuya.smart.camera.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;

/**
 * Opens the other camera screens through the app's routes. Every screen gets the device id as
 * extra_camera_uuid; a theme id given here becomes the camera screens' current theme.
 */
public final class UrlRouterUtils {

    private UrlRouterUtils() {
    }

    /**
     * The id goes in under two keys: extra_camera_uuid, which BaseCameraActivity reads, and devId,
     * for screens that read that key instead.
     */
    private static Bundle devBundle(String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        bundle.putString("devId", devId);
        return bundle;
    }

    /**
     * A request code is applied only when it is positive and the context is an activity. With -1,
     * or with an application context, the screen just opens and no result comes back.
     */
    private static void go(Context context, String target, Bundle bundle, int requestCode) {
        AnalyticsEvent event = new AnalyticsEvent(context, target).withParams(bundle);
        if (requestCode > 0 && context instanceof Activity) {
            event.setRequestCode(requestCode);
        }
        AnalyticsDispatcher.dispatch(event);
    }

    private static void go(Context context, String target, Bundle bundle) {
        // -1 means no result is wanted.
        go(context, target, bundle, -1);
    }

    public static void gotoCameraPlaybackActivity(Context context, String devId) {
        go(context, Constants.ACTIVITY_CAMERA_PLAYBACK, devBundle(devId));
    }

    /**
     * @param destroyCamera the playback screen disconnects the camera when it pauses
     */
    public static void gotoCameraPlaybackActivity(Context context, String devId, boolean destroyCamera) {
        Bundle bundle = devBundle(devId);
        bundle.putBoolean("destroyCamera", destroyCamera);
        go(context, Constants.ACTIVITY_CAMERA_PLAYBACK, bundle);
    }

    public static void gotoCameraMessageCenter(Context context, String devId, Bundle extras) {
        Bundle bundle = devBundle(devId);
        if (extras != null) {
            // Caller extras are added last, so they can override extra_camera_uuid and devId.
            bundle.putAll(extras);
        }
        go(context, Constants.ACTIVITY_CAMERA_MESSAGE_CENTER_PANEL, bundle);
    }

    /**
     * The message center opened at a day, given in epoch seconds (0 for today).
     *
     * @param destroyCamera passed on as in gotoCameraPlaybackActivity
     */
    public static void gotoCameraMessageRouter(Context context, String devId, int time, boolean destroyCamera) {
        Bundle bundle = devBundle(devId);
        // Seconds become milliseconds in a long. For example, 3000000 gives 3000000000, which is
        // beyond the int range, and 0 stays 0.
        bundle.putLong("extra_camera_daytime", time * 1000L);
        bundle.putBoolean("destroyCamera", destroyCamera);
        go(context, Constants.ACTIVITY_CAMERA_MESSAGE_CENTER_PANEL, bundle);
    }

    public static void gotoCameraFaceRecognitionActivity(Context context, String devId) {
        go(context, Constants.ACTIVITY_CAMERA_FACE_RECOGNITION, devBundle(devId));
    }

    public static void gotoCameraPanelMoreActivity(Context context, String devId) {
        go(context, Constants.ACTIVITY_CAMERA_PANELMORE, devBundle(devId));
    }

    public static void gotoCameraPanelMoreActivity(Context context, String devId, int themeId) {
        // The theme is set first, so it is already current when the screen opens.
        CameraUIThemeUtils.setCurrentThemeId(themeId);
        gotoCameraPanelMoreActivity(context, devId);
    }

    public static void gotoOldCameraPanelMoreActivity(Context context, String devId, int themeId) {
        CameraUIThemeUtils.setCurrentThemeId(themeId);
        go(context, Constants.ACTIVITY_CAMERA_OLD_PANELMORE, devBundle(devId));
    }

    public static void gotoCameraMotionActivity(Context context, String devId, int themeId) {
        CameraUIThemeUtils.setCurrentThemeId(themeId);
        go(context, Constants.ACTIVITY_CAMERA_MOTION_MONITOR, devBundle(devId));
    }

    public static void gotoOldCameraMotionActivity(Context context, String devId, int themeId) {
        CameraUIThemeUtils.setCurrentThemeId(themeId);
        go(context, Constants.ACTIVITY_CAMERA_OLD_MOTION_MONITOR, devBundle(devId));
    }

    public static void gotoLocalVideoPhoto(Context context, String devId, int themeId) {
        CameraUIThemeUtils.setCurrentThemeId(themeId);
        go(context, Constants.ACTIVITY_CAMERA_LOCAL_VIDEO_PHOTO, devBundle(devId));
    }

    public static void gotoCameraMultiPanelActivity(Context context, String devId, ArrayList<String> subDeviceIds) {
        // -1 opens the multi panel without asking for a result.
        gotoCameraMultiPanelActivity(context, devId, subDeviceIds, -1);
    }

    public static void gotoCameraMultiPanelActivity(Context context, String devId, ArrayList<String> subDeviceIds, int requestCode) {
        Bundle bundle = devBundle(devId);
        bundle.putStringArrayList("subDeviceIds", subDeviceIds);
        go(context, Constants.ACTIVITY_CAMERA_MULTI_PANEL, bundle, requestCode);
    }

    /**
     * The firmware upgrade screen of the device.
     */
    public static void gotoOTAPanel(Context context, String devId, int themeId) {
        CameraUIThemeUtils.setCurrentThemeId(themeId);
        Bundle bundle = devBundle(devId);
        // The firmware screen takes a night flag rather than a theme id. The flag is true only for
        // BLACK_THEME_ID; every other theme gives false.
        bundle.putBoolean("isNight", themeId == Constants.BLACK_THEME_ID);
        go(context, "update_firmware", bundle);
    }

    /**
     * @param startTime the cloud video start in seconds, or -1 for the latest
     */
    public static void gotoCameraCloudStorageActivity(Context context, String devId, int startTime, boolean destroyCamera) {
        Bundle bundle = devBundle(devId);
        // startTime is stored as an int under the shared cloud-storage key, so the cloud screen
        // reads the value as given, including -1.
        bundle.putInt(IntentConstants.EXTRA_CLOUD_STORAGE_START_TIME, startTime);
        bundle.putBoolean("destroyCamera", destroyCamera);
        go(context, Constants.ACTIVITY_CAMERA_CLOUD_PANEL, bundle);
    }

    /**
     * The panel of a camera, chosen by its ui type and name like a device tap.
     */
    public static void gotoCameraTypeActivity(Context context, String devId, String uiType, String uiName) {
        Bundle bundle = devBundle(devId);
        bundle.putString("uiType", uiType);
        bundle.putString("uiName", uiName);
        go(context, Constants.ACTIVITY_CAMERA_ACTION, bundle);
    }

    /**
     * A web page (cloud storage purchase and the like).
     */
    public static void gotoCloudHybridActivity(String url) {
        // Uses the module's application context, so callers need only the url.
        AnalyticsDispatcher.openUrl(com.tuya.smart.camera.utils.AppUtils.getContext(), url);
    }

    public static void gotoGWSubDevice(Context context, String devId, String productKey) {
        Bundle bundle = devBundle(devId);
        // The gateway screens read the device as gwId, so the same id is put in a third time.
        bundle.putString("gwId", devId);
        bundle.putString("productKey", productKey);
        go(context, "gw_sub_device", bundle);
    }

    public static void gotoGWAddSubDevice(Context context, String devId) {
        Bundle bundle = devBundle(devId);
        bundle.putString("gwId", devId);
        go(context, "gw_add_sub_device", bundle);
    }
}
