/*
 * Converts each planar YUV frame from the player callback into a reused ARGB bitmap on the calling
 * thread, then asks the UI thread to redraw it through a scale-and-centre matrix. The bitmap and
 * pixel buffer are shared between the frame callback and onDraw, and both are guarded by the
 * view's own lock. Touch handling follows one gesture from down to up: the first move past the
 * touch slop fires a single direction, the lift ends it with onCancel, and a lift without movement
 * is a click. Audio and session status callbacks are ignored.
 */
package com.tuya.smart.camera.ipccamerasdk.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderZoomListener;

import java.nio.ByteBuffer;

/**
 * Shows the camera's I420 frames: each frame is turned into a bitmap and drawn fitted (mode 0)
 * or filling the view (mode 1), zoomed by the scale. A tap is a click; a swipe while the rocker
 * is on is a pan/tilt direction until the finger lifts.
 */
public class Monitor extends View implements IRegistorIOTCListener {
    /**
     * Reused across frames of the same size; it keeps the last decoded picture while paused.
     */
    private Bitmap mFrame;
    /**
     * One ARGB int per pixel, row-major, sized width * height together with mFrame.
     */
    private int[] mPixels;
    /**
     * Volatile because setPaused and the frame callback may run on different threads.
     */
    private volatile boolean mPaused;
    private int mShowMode;
    private float mScale = 1.0f;
    private boolean mRockerEnabled;
    /**
     * Order is left, right, up, down; every direction is allowed until setRockerDirections changes
     * it.
     */
    private final boolean[] mRockerDirections = {true, true, true, true};
    private MonitorClickCallback mClickCallback;
    private GestureDetector mGestureDetector;
    private OnRenderDirectionCallback mDirectionCallback;
    private OnRenderZoomListener mZoomListener;
    /**
     * The down point and whether the slop was crossed, kept per gesture and reset on each
     * ACTION_DOWN.
     */
    private float mDownX;
    private float mDownY;
    private boolean mMoved;
    private final Matrix mMatrix = new Matrix();

    public Monitor(Context context) {
        super(context);
    }

    public Monitor(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap getFrame() {
        return mFrame;
    }

    @Override
    public void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo info, Object camera) {
        // Frames that arrive while paused are dropped without being converted.
        if (mPaused) {
            return;
        }
        int width = info.getWidth();
        int height = info.getHeight();
        synchronized (this) {
            // Allocates only on the first frame or a size change, so frames of the same size reuse
            // both buffers.
            if (mFrame == null || mFrame.getWidth() != width || mFrame.getHeight() != height) {
                mFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mPixels = new int[width * height];
            }
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    // Absolute get calls offset from each buffer's position read the planes
                    // without moving those positions.
                    int yv = y.get(y.position() + row * width + col) & 0xff;
                    // Each 2x2 block shares one U and one V sample; for width 4, pixel row 3,
                    // column 1 reads index (3/2)*(4/2)+1/2 = 2.
                    int index = (row / 2) * (width / 2) + col / 2;
                    int uv = (u.get(u.position() + index) & 0xff) - 128;
                    int vv = (v.get(v.position() + index) & 0xff) - 128;
                    // Chroma is centred on 128 first; for Y 128 with U and V both 128, uv and vv
                    // are 0 and the pixel is gray 128,128,128.
                    mPixels[row * width + col] = 0xff000000 | (clamp(yv + 1.402f * vv) << 16)
                            | (clamp(yv - 0.344f * uv - 0.714f * vv) << 8) | clamp(yv + 1.772f * uv);
                }
            }
            mFrame.setPixels(mPixels, 0, width, 0, 0, width, height);
        }
        // postInvalidate queues the redraw on the UI thread, so it can be called from the frame
        // thread.
        postInvalidate();
    }

    private static int clamp(float value) {
        // The cast truncates before limiting to 0..255: 300.5 gives 255, and -3.2 gives -3 and
        // then 0.
        return Math.max(0, Math.min(255, (int) value));
    }

    @Override
    public void receivePCMData(int sessionId, ByteBuffer pcm, TuyaAudioFrameInfo audioFrameInfo, Object camera) {
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
    }

    /**
     * Synchronized like the conversion block, so a bitmap being written is never drawn halfway.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrame == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float sx = getWidth() / (float) mFrame.getWidth();
        float sy = getHeight() / (float) mFrame.getHeight();
        // For a 1080x1920 view and a 1920x1080 frame, sx is 0.5625 and sy is about 1.778; mode 1
        // takes 1.778 and fills, and any other mode takes 0.5625 and fits.
        float fit = mShowMode == 1 ? Math.max(sx, sy) : Math.min(sx, sy);
        float scale = fit * mScale;
        mMatrix.setScale(scale, scale);
        // Centres the scaled frame: in the example above x = (1080 - 1080) / 2 = 0 and y = (1920 -
        // 607.5) / 2 = 656.25.
        mMatrix.postTranslate((getWidth() - mFrame.getWidth() * scale) / 2, (getHeight() - mFrame.getHeight() * scale) / 2);
        canvas.drawBitmap(mFrame, mMatrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, but its result is ignored and the view's own
        // handling always runs.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                // Returning true on down is what makes the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                // The direction fires once per gesture, at the first move past the slop, and later
                // moves send nothing.
                if (!mMoved && Math.max(Math.abs(dx), Math.abs(dy)) > slop) {
                    mMoved = true;
                    if (mRockerEnabled && mDirectionCallback != null) {
                        direction(dx, dy);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A swipe ends with onCancel on lift or cancel; a click needs ACTION_UP with no
                // movement, so a cancelled tap is not a click.
                if (mMoved) {
                    if (mRockerEnabled && mDirectionCallback != null) {
                        mDirectionCallback.onCancel();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mClickCallback != null) {
                    mClickCallback.onClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void direction(float dx, float dy) {
        // The larger axis decides, and a tie counts as horizontal: dx -30, dy 20 gives left. A
        // disabled direction sends nothing rather than falling back to the other axis.
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (dx < 0 && mRockerDirections[0]) {
                mDirectionCallback.onLeft();
            } else if (dx > 0 && mRockerDirections[1]) {
                mDirectionCallback.onRight();
            }
        } else if (dy < 0 && mRockerDirections[2]) {
            mDirectionCallback.onUp();
        } else if (dy > 0 && mRockerDirections[3]) {
            mDirectionCallback.onDown();
        }
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
    }

    public void setClickCallback(MonitorClickCallback callback) {
        mClickCallback = callback;
    }

    public void setGestureDetector(GestureDetector detector) {
        mGestureDetector = detector;
    }

    public void setDirectionCallback(OnRenderDirectionCallback callback) {
        mDirectionCallback = callback;
    }

    public void setZoomListener(OnRenderZoomListener listener) {
        mZoomListener = listener;
    }

    public void setShowMode(int mode) {
        mShowMode = mode;
        // Mode 1 fills the view and any other value fits it.
        invalidate();
    }

    /**
     * The value replaces the zoom multiplier over the fitted size, and the listener hears it
     * before the redraw.
     */
    public void setScale(float scale) {
        mScale = scale;
        if (mZoomListener != null) {
            mZoomListener.onZoomChanged(scale);
        }
        invalidate();
    }

    public float getScale() {
        return mScale;
    }

    public boolean isRockerEnabled() {
        return mRockerEnabled;
    }

    public void setRockerEnabled(boolean enabled) {
        mRockerEnabled = enabled;
    }

    public void setRockerDirections(boolean left, boolean right, boolean up, boolean down) {
        mRockerDirections[0] = left;
        mRockerDirections[1] = right;
        mRockerDirections[2] = up;
        mRockerDirections[3] = down;
    }
}
