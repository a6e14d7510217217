/*
 * A RelativeLayout that hosts the video render view for a camera stream and routes its gestures
 * and direction events to caller callbacks. createVideoView picks a monitor proxy from the
 * converted provider number and adds its view at full size. Nearly every other method forwards to
 * that proxy and does nothing until it exists, so createVideoView must come first. For provider 1,
 * supportPTZ turns scrolls into PTZ directions; for providers 2 and 3, supportRenderDirection
 * relays rocker directions and drives the arrow overlay of RockerIndicatorViewHelper.
 */
package com.tuya.smart.camera.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderZoomListener;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.monitor.AbsMonitorViewProxy;
import com.tuya.smart.camera.ipccamerasdk.monitor.MonitorClickCallback;
import com.tuya.smart.camera.ipccamerasdk.monitor.MonitorViewProxy;
import com.tuya.smart.camera.utils.IPCCameraUtils;

public class TuyaCameraView extends RelativeLayout {

    public static final String TAG = "TuyaCameraView";
    public Context mContext;
    /**
     * Provider number from IPCCameraUtils.transformP2pType; the values 1, 2, 3 and 4 select
     * different behaviour in this class.
     */
    public int mProvider;
    public GestureDetector mGestureDetector;
    /**
     * Scroll distance summed across onScroll calls since the last direction was sent; reset to 0
     * only after a send, not at the start of a gesture.
     */
    public float mDistanceX = 0;
    public float mDistanceY = 0;
    /**
     * Threshold in pixels, the unit GestureDetector reports distances in, that either summed axis
     * must exceed before a direction is sent.
     */
    public static final int SCROLL_DISTANCE = 150;
    public AbsMonitorViewProxy mMonitor;
    /**
     * Receives created, click, move and fling events; set through setViewCallback or
     * setCameraViewCallback.
     */
    public CreateVideoViewCallback mCallback;

    public RockerIndicatorViewHelper rockerIndicatorViewHelper;

    public TuyaCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public TuyaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TuyaCameraView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * create video view
     */
    public void createVideoView(int p2pType) {
        mProvider = IPCCameraUtils.transformP2pType(p2pType);
        RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mMonitor = createMonitorViewHolder(mProvider);
        // Failure is only logged; no view is added and onCreated is not called.
        if (mMonitor == null || mMonitor.getView() == null) {
            L.i(TAG, "createMonitorViewHolder failed, provider: " + mProvider);
        } else {
            View monitorView = mMonitor.getView();
            monitorView.setLayoutParams(videoViewLayoutParams);
            addView(monitorView);
            // onCreated fires only if the callback was set before this call, but the click
            // listener below reads mCallback at click time, so a callback set later still gets
            // clicks.
            if (mCallback != null) {
                L.i(TAG, "createVideoView " + monitorView);
                mCallback.onCreated(monitorView);
            }
            mMonitor.setOnMonitorClickListener(new MonitorClickCallback() {
                @Override
                public void onClick() {
                    if (mCallback != null) {
                        mCallback.videoViewClick();
                    }
                }
            });
        }
    }

    /**
     * Providers 1 and 4 load their proxy class by name through reflection with a Context
     * constructor, so a build without that class throws, is caught here and yields null; any other
     * provider gets MonitorViewProxy directly.
     */
    private AbsMonitorViewProxy createMonitorViewHolder(int provider) {
        AbsMonitorViewProxy monitorView = null;
        try {
            if (1 == provider) {
                monitorView = (AbsMonitorViewProxy) Class.forName("com.tuya.smart.camera.camerasdk.view.TutkMonitorViewProxy")
                        .getConstructor(Context.class).newInstance(mContext);
            } else if (4 == provider) {
                monitorView = (AbsMonitorViewProxy) Class.forName("com.tuya.smart.ipc.fisheye.sdk.EapilRenderViewProxy")
                        .getConstructor(Context.class).newInstance(mContext);
            } else {
                monitorView = new MonitorViewProxy(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.i(TAG, "TuyaCameraView not found");
        }
        return monitorView;
    }

    /**
     * Returns the render view, or null before createVideoView.
     */
    public Object createdView() {
        if (mMonitor != null) {
            return mMonitor.getView();
        } else {
            return null;
        }
    }

    @Deprecated
    public void setCameraViewCallback(CreateVideoViewCallback callback) {
        mCallback = callback;
    }

    public void setAutoRotation(boolean rotation) {
        if (mMonitor != null) {
            mMonitor.setAutoRotation(rotation);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void onResume() {
        if (mMonitor != null) {
            mMonitor.onResume();
        }
    }

    public void onPause() {
        if (mMonitor != null) {
            mMonitor.onPause();
        }
    }

    /**
     * Writes the same field as setCameraViewCallback; whichever is called last wins.
     */
    public void setViewCallback(AbsVideoViewCallback callback) {
        mCallback = callback;
    }

    /**
     * When the parent's class name contains ReactViewGroup, a measure and layout at the current
     * size is posted to run on the view's message queue after this call.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();

        ViewParent parent = getParent();
        if (parent != null) {
            String reactViewGroupName = parent.getClass().getName();
            if (reactViewGroupName.contains("ReactViewGroup")) {
                post(measureAndLayout);
            }
        }
    }

    /**
     * Measures with EXACTLY the current width and height, then lays out at the same bounds, so
     * children are re-measured and positioned without the view's own size changing.
     */
    public final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    /**
     * Must follow createVideoView; only provider 1 gets the gesture detector, so scroll-to-PTZ
     * stays inert for other providers.
     */
    public void supportPTZ() {
        //for tutk
        if (mMonitor != null) {
            if (1 == mProvider) {
                //for ptz
                mGestureDetector = new GestureDetector(mContext, new OnPlayViewGestureListener());
                mMonitor.setOnGestureListener(mGestureDetector);
            }
        }
    }

    /**
     * These setters forward only when a proxy exists; calls made before createVideoView are
     * dropped, not queued.
     */
    public void setMonitorScaleMode(int mode) {
        if (mMonitor != null) {
            mMonitor.setShowMode(mode);
        }
    }

    public void setMonitorFullScale() {
        if (mMonitor != null) {
            mMonitor.setFullScale();
        }
    }

    public void setMonitorScaleMultiple(float muiltiple) {
        if (mMonitor != null) {
            mMonitor.setScaleMultiple(muiltiple);
        }
    }

    /**
     * Ignored unless a proxy exists, a callback is given and the provider is 2 or 3. Each
     * direction first shows its arrow when a helper exists and the proxy is in rock mode, then
     * forwards; cancel hides arrows whether or not in rock mode. The helper is read at event time,
     * so setRockerArrowIndicatorVisibility can come before or after this call.
     */
    public void supportRenderDirection(OnRenderDirectionCallback callback) {
        if (mMonitor != null && callback != null) {
            if (2 == mProvider || 3 == mProvider) {
                mMonitor.setOnRenderDirectionCallback(new OnRenderDirectionCallback() {
                    @Override
                    public void onLeft() {
                        if (rockerIndicatorViewHelper != null && mMonitor.isRockMode()) {
                            rockerIndicatorViewHelper.onPtzCallback(6);
                        }
                        callback.onLeft();
                    }

                    @Override
                    public void onRight() {
                        if (rockerIndicatorViewHelper != null && mMonitor.isRockMode()) {
                            rockerIndicatorViewHelper.onPtzCallback(2);
                        }
                        callback.onRight();
                    }

                    @Override
                    public void onUp() {
                        if (rockerIndicatorViewHelper != null && mMonitor.isRockMode()) {
                            rockerIndicatorViewHelper.onPtzCallback(0);
                        }
                        callback.onUp();
                    }

                    @Override
                    public void onDown() {
                        if (rockerIndicatorViewHelper != null && mMonitor.isRockMode()) {
                            rockerIndicatorViewHelper.onPtzCallback(4);
                        }
                        callback.onDown();
                    }

                    @Override
                    public void onCancel() {
                        if (rockerIndicatorViewHelper != null) {
                            rockerIndicatorViewHelper.onCancel();
                        }
                        callback.onCancel();
                    }
                });
            }
        }
    }

    /**
     * Alias for supportRenderDirection with the same provider and null checks.
     */
    public void setOnRenderDirectionCallback(OnRenderDirectionCallback callback) {
        supportRenderDirection(callback);
    }

    /**
     * 只开放摇杆模式的指示箭头展示
     */
    public void setRockerArrowIndicatorVisibility(boolean isShow) {
        // The helper's overlay is added to this view on the first call, so it is layered above the
        // render view only if createVideoView ran earlier.
        if (rockerIndicatorViewHelper == null) {
            rockerIndicatorViewHelper = new RockerIndicatorViewHelper(this);
        }
        rockerIndicatorViewHelper.setShow(isShow);
    }

    /**
     * 开启摇杆
     */
    public void setRockerEnabled(boolean enabled) {
        if (mMonitor != null) {
            mMonitor.setRockerEnabled(enabled);
        }
    }

    public void setAvailableRockerDirection(boolean left, boolean right, boolean up, boolean down) {
        if (mMonitor != null) {
            mMonitor.setRockerAvailableDirection(left, right, up, down);
        }
    }

    public void setZoomListener(OnRenderZoomListener listener) {
        if (mMonitor != null) {
            mMonitor.setZoomListener(listener);
        }
    }


    public void setEapilViewMode(int mode) {
        if (mMonitor != null) {
            mMonitor.setEapilViewMode(mode);
        }
    }

    public void setEapilViewTemple(String md5, int index) {
        if (mMonitor != null) {
            mMonitor.setEapilViewTemple(md5, index);
        }
    }

    /**
     * startCameraMove receives UP, RIGHT, DOWN or LEFT from the scroll listener. onActionUP is sent on a
     * fling at scale 1.
     */
    public interface CreateVideoViewCallback<T> {
        void onCreated(T view);

        void videoViewClick();

        void startCameraMove(PTZDirection direction);

        void onActionUP();
    }

    /**
     * Installed only by supportPTZ; reads and resets the outer view's distance totals and sends
     * results to mCallback.
     */
    public class OnPlayViewGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // When zoomed in past scale 1, the scroll is consumed without adding to the totals.
            if (mMonitor != null && mMonitor.getScale() > 1.0f) {
                return true;
            }
            // GestureDetector reports previous minus current position, so a positive x means the
            // finger moved left. For example, x steps of 60, 60 and 40 sum to 160, which passes
            // 150; with x dominant, this sends RIGHT.
            mDistanceX += distanceX;
            mDistanceY += distanceY;
            if (Math.abs(mDistanceX) > SCROLL_DISTANCE
                    || Math.abs(mDistanceY) > SCROLL_DISTANCE) {
                // Ties in magnitude go to the vertical branch; for example, x of -40 and y of -160
                // (finger moved down by 160) send UP.
                if (Math.abs(mDistanceX) > Math.abs(mDistanceY)) {
                    if (mDistanceX > 0) {
                        if (mCallback != null) {
                            mCallback
                                    .startCameraMove(PTZDirection.RIGHT);
                        }
                    } else {
                        if (mCallback != null) {
                            mCallback
                                    .startCameraMove(PTZDirection.LEFT);
                        }
                    }
                } else {
                    if (mDistanceY > 0) {
                        if (mCallback != null) {
                            mCallback
                                    .startCameraMove(PTZDirection.DOWN);
                        }
                    } else {
                        if (mCallback != null) {
                            mCallback
                                    .startCameraMove(PTZDirection.UP);
                        }
                    }
                }
                // Both totals are cleared after a send, so a long drag repeats the send each time
                // a total again passes 150.
                mDistanceX = 0;
                mDistanceY = 0;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Exact float equality with 1.0: any zoom, even slightly off 1, skips onActionUP and
            // leaves the fling unconsumed.
            if (mMonitor != null && mMonitor.getScale() == 1.0f) {
                if (mCallback != null) {
                    mCallback.onActionUP();
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }
}
