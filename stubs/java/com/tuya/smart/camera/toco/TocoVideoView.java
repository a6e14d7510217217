// Stand-in for the TOCO camera SDK's video view (a SurfaceView that its native player draws on, not available here).
package com.tuya.smart.camera.toco;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;

import java.nio.ByteBuffer;

/**
 * Stand-in for the TOCO camera SDK's video view (not available here). The tree's stand-in camera
 * hands it frames as it does any monitor view (ICameraP2P.generateCameraView); the last frame is
 * kept as a bitmap and drawn on the view's surface when it has one. Like the native player, it
 * tells its screen by method name, on the main thread: gotIFrameCallback on the first key frame
 * after the frames stopped for a second.
 */
public class TocoVideoView extends SurfaceView implements IRegistorIOTCListener {
    private static final String TAG = "TocoVideoView";
    private final Monitor mFrames;
    private volatile long mLastFrameAt;

    public TocoVideoView(Context context) {
        this(context, null);
    }

    public TocoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFrames = new Monitor(context);
    }

    public Bitmap getFrame() {
        return mFrames.getFrame();
    }

    @Override
    public void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo info, Object camera) {
        mFrames.receiveFrameYUVData(sessionId, y, u, v, info, camera);
        long now = System.currentTimeMillis();
        if (info.getIsKeyFrame() == 1 && now - mLastFrameAt > 1000) {
            callHost("gotIFrameCallback");
        }
        mLastFrameAt = now;
        Surface surface = getHolder().getSurface();
        Bitmap frame = mFrames.getFrame();
        if (surface != null && surface.isValid() && frame != null) {
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                synchronized (mFrames) {
                    canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
                }
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void receivePCMData(int sessionId, ByteBuffer pcm, TuyaAudioFrameInfo audioFrameInfo, Object camera) {
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
    }

    private void callHost(final String method) {
        post(new Runnable() {
            @Override
            public void run() {
                Context host = getContext();
                while (host instanceof ContextWrapper) {
                    try {
                        host.getClass().getMethod(method).invoke(host);
                        return;
                    } catch (NoSuchMethodException e) {
                        host = ((ContextWrapper) host).getBaseContext();
                    } catch (Exception e) {
                        L.e(TAG, method + " " + e);
                        return;
                    }
                }
            }
        });
    }
}
