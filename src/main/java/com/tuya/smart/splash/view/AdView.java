/*
 * Shows a full-screen splash ad on top of an Activity's content. It inflates a layout, loads the
 * ad image (possibly animated) through Fresco, and shows a seconds countdown driven by a Handler.
 * timerRunnable lowers durationTime once a second; at zero it calls dismissSplashView(false),
 * while a tap on the skip area calls it with true. showSplashView must run after the Activity has
 * set its content, and it attaches the listener that receives ad clicks and dismissals. For
 * animated images the controller listener limits playback to one loop and posts gifRunnable to
 * stop it afterwards. onDestory cancels whatever is still queued.
 */
package com.tuya.smart.splash.view;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.splash.R;

import java.lang.reflect.Field;

import unnamed.ServiceManager;
import unnamed.DensityUtil;

public class AdView extends FrameLayout {
    private static final String TAG = "Splash-AdView";

    /**
     * Countdown tick in milliseconds; each tick lowers durationTime by one, so durationTime counts
     * seconds.
     */
    private static final int delayTime = 1 * 1000;

    private Activity mActivity;

    /**
     * Remaining seconds; set by the constructor and decremented by timerRunnable, which dismisses
     * when it finds zero.
     */
    private int durationTime;
    private String imgUrl;
    private String actUrl;

    /**
     * Stays null until showSplashView passes a non-null listener; until then a dismissal cancels
     * callbacks but notifies no one.
     */
    private OnSplashViewActionListener mOnSplashViewActionListener = null;

    public interface OnSplashViewActionListener {
        void onAdClicked(String url);
        void onDismissed(boolean isSkipped);
    }

    private SimpleDraweeView draweeView;
    private TextView tvDurationTime;
    private LinearLayout llSkip;

    /**
     * initComponents posts the first tick, so the countdown starts at construction, not when
     * showSplashView attaches the view.
     */
    public AdView(Activity activity, int durationTime, String imgUrl, String actUrl) {
        super(activity);
        this.mActivity = activity;
        this.durationTime = durationTime;
        this.imgUrl = imgUrl;
        this.actUrl = actUrl;

        initComponents();
    }

    private void initComponents() {
        // Inflated without a parent and added at the end of initComponents as this FrameLayout's
        // child.
        View splashMainLayout = inflate(mActivity, R.layout.activity_splash, null);
        draweeView = (SimpleDraweeView) splashMainLayout.findViewById(R.id.iv_ad_image);
        // CENTER_CROP fills the view and crops the image edges to keep its aspect ratio.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mActivity.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        draweeView.setHierarchy(hierarchy);
        // Auto-play starts animated images; controllerListener then cuts them to a single loop.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(imgUrl)
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener).build();

        draweeView.setController(controller);

        tvDurationTime = splashMainLayout.findViewById(R.id.tv_duration_secends);
        llSkip = (LinearLayout) splashMainLayout.findViewById(R.id.ll_skip);

        llSkip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // true marks a user skip, unlike the timed dismissal in timerRunnable, which
                // passes false.
                dismissSplashView(true);
            }
        });

        ImageView ivIcon = splashMainLayout.findViewById(R.id.iv_icon);
        String packageName = ServiceManager.getApplication().getPackageName();
        // One particular package name gets the bundled family logo; any other host looks up an
        // optional drawable by name.
        if ("com.tuya.smar".equals(packageName)) {
            ivIcon.setImageResource(R.drawable.login_family_logo);
        } else {
            // getIdentifier returns 0 when the host has no such drawable, which selects the
            // launcher-icon branch.
            int id = getResources().getIdentifier("splash_ad_login_logo", "drawable", packageName);
            if (id > 0) {
                L.i(TAG, "use login_logo");

                // Adjusting bounds with these maxima caps the logo at 90x70 dp while keeping its
                // aspect ratio.
                ivIcon.setAdjustViewBounds(true);
                ivIcon.setMaxWidth(DensityUtil.dip2px(mActivity,90));
                ivIcon.setMaxHeight(DensityUtil.dip2px(mActivity,70));

                ivIcon.setImageResource(id);
            } else {
                ivIcon.setImageResource(R.drawable.ic_launcher);
                // The launcher icon is forced to 60x60 dp by rewriting the layout params it got
                // from the inflated layout.
                ViewGroup.LayoutParams layoutParams = ivIcon.getLayoutParams();
                layoutParams.width = DensityUtil.dip2px(mActivity,60);
                layoutParams.height = DensityUtil.dip2px(mActivity,60);
                ivIcon.setLayoutParams(layoutParams);
                L.i(TAG, "use ic_launcher");
            }
        }

        this.addView(splashMainLayout);

        // Worked example with 3: the text shows 3, then ticks at 1, 2 and 3 s show 2, 1 and 0, and
        // the tick at 4 s finds zero and dismisses.
        setDuration(durationTime);
        handler.postDelayed(timerRunnable, delayTime);
    }

    private void setOnSplashImageClickListener(final OnSplashViewActionListener listener) {
        // With a null listener the ad image gets no click handler and dismissals are not reported.
        if (listener == null) return;
        mOnSplashViewActionListener = listener;
        draweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(actUrl);
            }
        });
    }

    /**
     * Notifies first, then cancels both pending runnables so no later tick or animation stop
     * fires; it does not detach this view itself.
     */
    private void dismissSplashView(boolean isSkipped) {
        if (mOnSplashViewActionListener != null) {
            mOnSplashViewActionListener.onDismissed(isSkipped);
        }
        handler.removeCallbacks(timerRunnable);
        gifHandler.removeCallbacks(gifRunnable);
    }

    /**
     * Also refreshes the visible countdown text; called once at setup and on each tick.
     */
    private void setDuration(Integer secends) {
        durationTime = secends;
        tvDurationTime.setText("" + secends);
    }

    /**
     * @param activity Activity
     * @param listener 点击、结束事件回调接口
     */
    public void showSplashView(final Activity activity, final OnSplashViewActionListener listener) {
        View decorViewGroup = activity.getWindow().getDecorView();
        ViewGroup contentViewGroup = (ViewGroup) decorViewGroup.findViewById(android.R.id.content);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Content must already exist so the overlay lands above it; otherwise an
        // IllegalStateException is thrown.
        if (contentViewGroup == null || contentViewGroup.getChildCount() == 0) {
            throw new IllegalStateException(
                    "You should call showSplashView() after setContentView() in Activity instance");
        }
        setOnSplashImageClickListener(listener);
        // Added last, so it draws over the existing content, sized MATCH_PARENT in both
        // directions.
        contentViewGroup.addView(this, lp);
    }


    /**
     * Fresco calls onFinalImageSet once the final image is set; anim is non-null only for animated
     * images.
     */
    private ControllerListener controllerListener = new BaseControllerListener() {

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
            handleFinalImageSet(id, (ImageInfo)imageInfo, anim);
        }

        public void handleFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);

            if (anim != null) {
                int duration = 0;

                // play the animation only once
                try {
                    // Sets a private AnimatedDrawable2 field by reflection; if the field is
                    // missing the error is printed and the default loop count stays.
                    Field looper = AnimatedDrawable2.class.getDeclaredField("mLoopCount");
                    looper.setAccessible(true);
                    looper.set(anim, 1);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                anim.start(); // start gifAnim
                // For other Animatable types duration stays 0, so gifRunnable is posted with no
                // delay.
                if (anim instanceof  AnimatedDrawable2) {
                    // One loop's length in ms; e.g. 24 frames of 100 ms give 2400, so the stop
                    // runs 2.4 s after start.
                    duration = (int) ((AnimatedDrawable2) anim).getLoopDurationMs();
                }

                // gifHandler is null after onDestory, so a late image load posts nothing.
                if (gifHandler != null) {
                    gifHandler.postDelayed(gifRunnable, duration);
                }
            }
        }
    };

    Handler gifHandler = new Handler();
    /**
     * Stops the animation if it is still running, leaving it on its last shown frame.
     */
    Runnable gifRunnable = new Runnable() {
        @Override
        public void run() {
            if (draweeView != null) {
                DraweeController controller = draweeView.getController();
                if(controller != null){
                    Animatable animatable = controller.getAnimatable();
                    if (animatable != null && animatable.isRunning()) {
                        animatable.stop();
                    }
                }
            }
        }
    };

    private Handler handler = new Handler();

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked before decrementing, so the shown 0 stays on screen for a full tick before
            // dismissal.
            if (durationTime == 0) {
                dismissSplashView(false);
            } else {
                setDuration(--durationTime);
                // Reposts itself; the chain ends only through dismissSplashView or onDestory.
                handler.postDelayed(this, delayTime);
            }
        }
    };

    /**
     * Meant for the host's teardown; afterwards neither the countdown tick nor the animation stop
     * remains queued.
     */
    public void onDestory() {
        if(gifHandler != null) {
            gifHandler.removeCallbacks(gifRunnable);
            gifHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacks(timerRunnable);
            handler = null;
        }
    }
}
