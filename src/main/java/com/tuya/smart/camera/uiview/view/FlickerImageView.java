package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The snapshot just taken, laid over the video: a white flash while it is taken, then the picture
 * flying into a corner.
 */
public class FlickerImageView extends AppCompatImageView {
    private static final long DURATION = 500L;

    public FlickerImageView(Context context) {
        this(context, null);
    }

    public FlickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the picture file (a path, or a file: URL).
     */
    public void loadImage(String path) {
        if (path == null) {
            return;
        }
        setImageBitmap(BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring(7) : path));
        setVisibility(View.VISIBLE);
    }

    /**
     * The camera flash: a white frame that fades out.
     */
    public void alphaAnimation() {
        setImageDrawable(null);
        setBackgroundColor(0xFFFFFFFF);
        setVisibility(View.VISIBLE);
        AlphaAnimation flash = new AlphaAnimation(1f, 0f);
        flash.setDuration(DURATION);
        startAnimation(flash);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(0);
                setVisibility(View.GONE);
            }
        }, DURATION);
    }

    /**
     * Shrinks the picture to a third while it moves by (toX, toY) pixels; it stays there.
     */
    public void setFlickerAnimation(int toX, int toY) {
        setFlickerAnimation(0f, 0f, toX, toY, DURATION);
    }

    public void setFlickerAnimation(float fromX, float fromY, int toX, int toY, long duration) {
        setBackgroundColor(0);
        setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 0.33f, 1f, 0.33f, getWidth() / 2f, getHeight() / 2f));
        set.addAnimation(new TranslateAnimation(fromX, toX, fromY, toY));
        set.setDuration(duration);
        set.setFillAfter(true);
        startAnimation(set);
    }
}
