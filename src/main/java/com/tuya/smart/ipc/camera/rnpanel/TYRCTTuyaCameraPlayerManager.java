/*
 * Exposes a cloud-storage video player to React Native as the TYRCTTuyaCameraPlayer component.
 * Each Monitor view forwards taps to JS as didTapVideoView. When the current activity carries a
 * devId extra, the view gets a cloud camera from the RNTuyaCameraManager singleton, which then
 * builds its view on the UI thread.
 */
package com.tuya.smart.ipc.camera.rnpanel;

import android.app.Activity;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.ipccamerasdk.monitor.MonitorClickCallback;

import unnamed.ResultUtil;

// 云视频
public class TYRCTTuyaCameraPlayerManager extends SimpleViewManager<Monitor> implements LifecycleEventListener {

    /**
     * Replaced each time a view is created while a devId extra is present; stays null otherwise.
     */
    private ITYCloudCamera mTuyaSmartCameraCloud;  //云存储相机对象
    private static final String TAG = "TYRCTTuyaCameraPlayer";

    public TYRCTTuyaCameraPlayerManager(ReactContext reactContext){
        // Registers for host lifecycle events; the resume, pause and destroy handlers below leave
        // the cloud camera untouched.
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    protected Monitor createViewInstance(final ThemedReactContext reactContext) {
        final Monitor cameraView = new Monitor(reactContext);
        cameraView.setClickCallback(new MonitorClickCallback() {
            @Override
            public void onClick() {
                //videoView点击回调
                ResultUtil.sendEvent(reactContext,"didTapVideoView",null);
            }
        });

        //初始化云存储相机
        initCamera(reactContext, cameraView);

        return cameraView;
    }

    private void initCamera(final ThemedReactContext reactContext, final Monitor cameraView) {
        Activity activity = reactContext.getCurrentActivity();

        // With no activity or no devId the view is returned without a cloud camera, though its tap
        // callback is still set.
        if (activity != null && activity.getIntent().getStringExtra("devId") != null) {
            //初始化云存储 camera
            mTuyaSmartCameraCloud = RNTuyaCameraManager.getInstance().createCloudCamera();
            //在ui线程中生成云存储视图
            reactContext.runOnNativeModulesQueueThread(new Runnable() {
                @Override
                public void run() {
                    reactContext.runOnUiQueueThread(new Runnable() {
                        @Override
                        public void run() {
                            mTuyaSmartCameraCloud.generateCloudCameraView(cameraView);
                        }
                    });
                }
            });
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }
}
