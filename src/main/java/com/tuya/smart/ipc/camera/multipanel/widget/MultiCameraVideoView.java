/*
 * Puts a Monitor surface over the whole tile and binds it to one camera's P2P session. initData
 * must run first; until then onResume, prepareFetchData and onPause do nothing.
 */
package com.tuya.smart.ipc.camera.multipanel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.FrameLayout;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera;

/**
 * One tile's video: a Monitor bound to the tile's camera. prepareFetchData connects and starts the
 * preview; onPause stops it.
 */
public class MultiCameraVideoView extends FrameLayout {
    private final Monitor mMonitor;
    private MutilCamera mCamera;

    public MultiCameraVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMonitor = new Monitor(context);
        addView(mMonitor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initData(MutilCamera camera) {
        mCamera = camera;
        // Makes the Monitor the session's render target; getCameraP2P creates the session if there
        // isn't one.
        camera.getCameraP2P().generateCameraView(mMonitor);
    }

    /**
     * Taps on the video reach the detector (the monitor takes every touch).
     */
    public void setGestureDetector(GestureDetector detector) {
        mMonitor.setGestureDetector(detector);
    }

    public void onResume() {
        if (mCamera != null) {
            // Binds the surface again when the tile comes back.
            mCamera.getCameraP2P().generateCameraView(mMonitor);
        }
    }

    public void prepareFetchData() {
        if (mCamera == null) {
            return;
        }
        // Preview starts only after connect succeeds; a failed connect is ignored, leaving the
        // tile without video and without any message.
        mCamera.getCameraP2P().connect(mCamera.getDevId(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mCamera.getCameraP2P().startPreview(null);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
            }
        });
    }

    public void onPause() {
        if (mCamera != null) {
            // Only the preview stops; the connection stays open.
            mCamera.getCameraP2P().stopPreview(null);
        }
    }
}
