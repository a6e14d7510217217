/*
 * Drives the header of a swipe-to-refresh list with a Lottie animation and a status text. While
 * the user drags, onMove scrubs the pull animation in step with the distance. onPrepare replays
 * the pull clip once and marks the refresh as started. onRelease switches to a looping refresh
 * clip, and onComplete plays the done clip only if a refresh was started. The views are looked up
 * in onFinishInflate, so the callbacks need inflation to have finished first.
 */
package com.tuya.smart.homepage.view.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tuya.smart.homepage.R;
import com.tuya.smart.uispecs.component.swipetoloadlayout.SwipeRefreshHeaderLayout;

public class HomepageRefreshHeadLayout extends SwipeRefreshHeaderLayout {
    /**
     * Lottie asset names handed to setAnimation: pull is scrubbed or played during the drag,
     * refresh loops after release, and done plays once on completion.
     */
    private static final String ANI_DONE = "homepage_ani_refresh_done.json";
    private static final String ANI_PULL = "homepage_ani_refresh_pull.json";
    private static final String ANI_REFRESH = "homepage_ani_refresh_refresh.json";
    private static final int STATUS_INIT      = 0;
    private static final int STATUS_START     = 1;
    private static final int STATUS_CONMPLETE = 2;

    private LottieAnimationView ivRefresh;
    private TextView            tvRefresh;
    /**
     * Moves from STATUS_INIT to STATUS_START in onPrepare, then to STATUS_CONMPLETE in onComplete;
     * no method shown here sets it back.
     */
    private int mStatus = STATUS_INIT;

    /**
     * Drag distance in pixels at which the whole pull clip is shown; each constructor reads it
     * once from the homepage_refresh_pull_offset dimension.
     */
    private int mHeaderHeight;

    public HomepageRefreshHeadLayout(Context context) {
        super(context);
        init();
    }

    public HomepageRefreshHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomepageRefreshHeadLayout(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.homepage_refresh_pull_offset);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivRefresh = (LottieAnimationView) findViewById(R.id.iv_load);
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        // Loads the pull clip as soon as the views exist, so the first onMove has a composition
        // whose progress range it can set.
        ivRefresh.setAnimation(ANI_PULL);
        ivRefresh.loop(true);
    }

    private void startAni(String aniPath, boolean loop) {
        // Cancels any running clip before swapping assets, so a looping refresh clip stops before
        // the done clip starts.
        ivRefresh.cancelAnimation();
        ivRefresh.setAnimation(aniPath);
        ivRefresh.loop(loop);
        ivRefresh.playAnimation();
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            // Only moves that are not part of completion change the view; past the threshold the
            // full 0..1 range is allowed.
            if (y >= mHeaderHeight) {
                tvRefresh.setText(com.tuyasmart.stencil.R.string.ty_home_tip_refresh_start);

                ivRefresh.setMinAndMaxProgress(0.0f, 1.0f);

            } else if (y < mHeaderHeight) {
                tvRefresh.setText(com.tuyasmart.stencil.R.string.ty_home_tip_refreshing);
                // Scrub the pull animation in step with the drag distance
                ivRefresh.setMinAndMaxProgress((float)(y - 1) / mHeaderHeight, (float)(y) / mHeaderHeight);
                ivRefresh.resumeAnimation();

            }
        }


    }

    @Override
    public void onRefresh() {


    }

    @Override
    public void onPrepare() {
        startAni(ANI_PULL, false);
        mStatus = STATUS_START;
    }

    @Override
    public void onRelease() {
        tvRefresh.setText(com.tuyasmart.stencil.R.string.ty_home_tip_refreshing);
        startAni(ANI_REFRESH, true);
    }

    public boolean isUpdating() {
        return mStatus == STATUS_START;
    }

    @Override
    public void onComplete() {
        // The done clip and text appear only after onPrepare has set STATUS_START, so a completion
        // without a prepare changes nothing.
        if (mStatus == STATUS_START) {
            tvRefresh.setText(com.tuyasmart.stencil.R.string.ty_home_tip_refresh_over);
            startAni(ANI_DONE, false);
            mStatus = STATUS_CONMPLETE;
        }

    }

    @Override
    public void onReset() {

    }
}
