/*
 * openFloatWindow first checks the overlay permission and the device, and closes any window
 * already shown. It then builds a frame holding the video view and a close button and adds it to
 * the window manager. Finally it reuses or connects the camera session and starts the preview. The
 * four fields describe the single window that can exist at a time. closeFloatWindow clears all of
 * them, and isPlayInFloatWindow reads them to tell whether a given device is the one showing.
 */
package com.tuya.smart.camera.base.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.camera.middleware.p2p.CameraP2pManager;
import com.tuya.smart.camera.middleware.p2p.InternalTuyaSmartCameraP2P;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A small window over every screen that plays one camera's live video, with a button that closes
 * it. It shares the camera session of the device's screens (one per device), so the panel that
 * opened it can leave without ending the stream; closing it ends the session once no screen uses
 * the camera. Drawing over other apps needs the user's leave: without it the system's setting
 * opens and nothing plays.
 */
public class CameraFloatWindowServiceImpl extends AbsCameraFloatWindowService {
    private static final String TAG = "CameraFloatWindow";

    private WindowManager mWindowManager;
    private View mWindow;
    private String mDevId;
    private InternalTuyaSmartCameraP2P mCamera;

    @Override
    public boolean openFloatWindow(Activity activity, String devId) {
        // Returns false after sending the user to the system setting. Nothing retries here, so the
        // caller must call again once the permission is granted.
        if (!Settings.canDrawOverlays(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
            return false;
        }
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null) {
            return false;
        }
        // Only one window exists at a time. An earlier window, for this device or another, is
        // removed and its camera use released before the fields are overwritten.
        closeFloatWindow();
        // The window is built on the application context, which outlives the activity, so it stays
        // valid after the panel that opened it finishes.
        Context context = activity.getApplicationContext();
        int provider = CameraConstant.getSdkProvider(device);
        mDevId = devId;
        mCamera = new InternalTuyaSmartCameraP2P(provider, devId, false);

        FrameLayout window = new FrameLayout(context);
        TuyaCameraView video = new TuyaCameraView(context);
        video.createVideoView(provider);
        window.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.camera_ap_online_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFloatWindow();
            }
        });
        int closeSize = context.getResources().getDimensionPixelSize(R.dimen.dp_24);
        window.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        // Binds the created video surface to the camera before the preview starts, so the frames
        // have somewhere to draw.
        mCamera.generateCameraView(video.createdView());

        // The window is half the screen width with a 16:9 height. On a 1080-pixel-wide screen it
        // is 540 by 303 pixels, since 540*9/16 truncates to 303.
        int width = context.getResources().getDisplayMetrics().widthPixels / 2;
        // TYPE_APPLICATION_OVERLAY is the window type that needs the permission checked above.
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 9 / 16,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(window, params);
        mWindow = window;

        // The camera is copied into a final local so that the callback starts the preview on this
        // camera, even if the field has since been replaced or cleared.
        final InternalTuyaSmartCameraP2P camera = mCamera;
        // A session that a screen of the device already opened is reused: the preview starts at
        // once, without a second connect.
        if (camera.isConnecting()) {
            camera.startPreview(null);
        } else {
            camera.connect(devId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    camera.startPreview(null);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    // On a failed connect the window stays open with no video; only this log line
                    // records the error code.
                    L.e(TAG, "connect failed " + errCode);
                }
            });
        }
        return true;
    }

    @Override
    public void closeFloatWindow() {
        // With no window shown there is nothing to release, so repeated calls, including the one
        // from openFloatWindow, return here.
        if (mWindow == null) {
            return;
        }
        mWindowManager.removeView(mWindow);
        mWindow = null;
        // the window's use of the camera ends; the session ends with it unless a screen plays it
        CameraP2pManager.getInstance().decrease(mDevId);
        // The teardown runs stopPreview, then disconnect, then destroyP2P, and only when
        // shouldDestroy agrees. Otherwise the object is simply dropped and the session keeps
        // running for the screens.
        if (mCamera.shouldDestroy()) {
            mCamera.stopPreview(null);
            mCamera.disconnect(null);
            mCamera.destroyP2P();
        }
        mCamera = null;
        mDevId = null;
    }

    @Override
    public boolean isPlayInFloatWindow(String devId) {
        // True only while a window is up and showing exactly this device; a null devId gives
        // false.
        return mWindow != null && mDevId != null && mDevId.equals(devId);
    }
}
