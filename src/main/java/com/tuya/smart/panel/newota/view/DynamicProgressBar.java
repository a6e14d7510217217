/*
 * Draws a pill-shaped horizontal progress bar: a grey rounded background, a rounded gradient fill
 * whose width is proportional to mProgress over the mMin..mMax span, and, when animation support
 * is on, a white radial highlight that sweeps across the filled part. setCurrentProgress animates
 * mProgress from the value now shown to the target over 700 ms, and each frame triggers a redraw
 * and widens the highlight's sweep range. onSizeChanged records the size, builds the fill shader
 * and creates flowRect. setFlowAnim cannot start the highlight until flowRect exists. The
 * highlight animator is built once and then loops each second, rebuilding a radial gradient
 * centered on flowRect on every frame.
 */
package com.tuya.smart.panel.newota.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.newota.model.AnimRectF;

public class DynamicProgressBar extends View {

    private Paint progressPaint;

    private ValueAnimator progressAnimator;

    private int leftPadding = 0;

    private int rightPadding = 0;

    private int mWidth;

    private int mHeight;

    private int endColor;

    private int startColor;

    /**
     * Written by the progress animator's update listener and read by onDraw and fillLength.
     */
    private volatile int mProgress;

    private int mMax = 100;

    private int mMin = 0;

    private Paint backgroundPaint;

    private RectF rectF;

    /**
     * Reused across draws; onDraw changes only its right edge once it exists.
     */
    private RectF currentRect;

    ObjectAnimator objectAnimator;

    private Paint flowPaint;

    private int animStartColor;

    private int animEndColor;

    private RadialGradient radialGradient;

    /**
     * Target of objectAnimator; a fresh rect of zero width and full height replaces it on each
     * size change.
     */
    private AnimRectF flowRect;

    /**
     * When false, setCurrentProgress never starts the highlight and onDraw skips drawing it.
     */
    private boolean isSupportAnim = true;

    public DynamicProgressBar(Context context) {
        super(context);
        init();
    }

    public DynamicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A defStyleRes of 0 means only the XML attributes and the theme supply values; init(a)
        // recycles the array.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DynamicProgressBar,
                0, 0);
        init(a);
    }

    public DynamicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DynamicProgressBar,
                defStyleAttr, 0);
        init(a);
    }

    /**
     * Reads the range and gradient colors, falling back to 0..100 and two fixed colors, then
     * recycles the array before the shared paint setup.
     */
    private void init(TypedArray a) {
        if (null != a) {
            mMax = a.getInt(R.styleable.DynamicProgressBar_max, 100);
            mMin = a.getInt(R.styleable.DynamicProgressBar_min, 0);
            startColor = a.getColor(R.styleable.DynamicProgressBar_gradientFromColor, Color.parseColor("#01D6FF"));
            endColor = a.getColor(R.styleable.DynamicProgressBar_gradientEndColor, Color.parseColor("#017CFF"));
            a.recycle();
        }
        init();
    }

    private void init() {
        // Default highlight colors; the setters below replace them, and the next highlight frame's
        // gradient reads the new values.
        animStartColor = Color.parseColor("#D0FFFFFF");
        animEndColor = Color.parseColor("#40FFFFFF");
        initBackgroundPaint();
        initProgressPaint();
        initFlowPaint();
    }

    public void setSupportAnim(boolean supportAnim) {
        isSupportAnim = supportAnim;
    }

    private void initProgressPaint() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    private void initBackgroundPaint() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#e5e5e5"));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(1.0f);
    }

    private void initFlowPaint() {
        flowPaint = new Paint();
        flowPaint.setStyle(Paint.Style.FILL);
        flowPaint.setColor(Color.parseColor("#FFFFFF"));
    }

    public void setAnimStartColor(int animStartColor) {
        this.animStartColor = animStartColor;
    }

    public void setAnimEndColor(int animEndColor) {
        this.animEndColor = animEndColor;
    }

    /**
     * fillLength reads mMax on every call, so the new range applies at the next draw; no redraw is
     * requested here.
     */
    public void setMax(int max) {
        this.mMax = max;
    }

    public int getMax() {
        return this.mMax;
    }

    public void setGradientColor(int startColor, int endColor) {
        // The gradient spans the current size, and mWidth is 0 before layout. The colors are
        // kept so a later onSizeChanged rebuilds the shader with them.
        this.startColor = startColor;
        this.endColor = endColor;
        Shader shader = new LinearGradient(leftPadding, mHeight / 2, mWidth - rightPadding, mHeight / 2, startColor, endColor, Shader.TileMode.REPEAT);
        progressPaint.setShader(shader);
    }


    /**
     * Cancelling first stops two animators from both writing mProgress; the new one starts from
     * the value now shown, so if the bar shows 45 while heading to 60, a call with 80 animates 45
     * to 80 over 700 ms.
     */
    public void setCurrentProgress(final int progress) {
        if (isSupportAnim) {
            // While progress is still 0 setFlowAnim returns at once; the update listener calls it
            // again each frame, so the highlight starts once progress leaves zero.
            setFlowAnim();
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(mProgress, progress);
        progressAnimator.setDuration(700);
        progressAnimator.setTarget(mProgress);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (int) animation.getAnimatedValue();
                if (isSupportAnim) {
                    setFlowAnim();
                    // The sweep range uses the target value rather than this frame's value, so the
                    // highlight can run up to where the fill will end.
                    updateAnimLen(progress);
                }
                // postInvalidate only queues a redraw and may be called off the UI thread.
                postInvalidate();
            }
        });
        progressAnimator.start();
    }

    public int getProgress() {
        return this.mProgress;
    }

    public void setMin(int min) {
        this.mMin = min;
    }

    public int getMin() {
        return this.mMin;
    }

    //流动效果
    public void setFlowAnim() {
        // The guards mean only the first call made after progress is non-zero and a size is known
        // builds the animator; later calls return early.
        if (mProgress == 0) {
            return;
        }
        if (objectAnimator != null) {
            return;
        }
        if (null == flowRect) {
            return;
        }
        int maxAnimLen = (int) fillLength(mProgress);
        L.d("rect", "maxAnimLen:" + maxAnimLen + " width:" + mWidth);
        if (objectAnimator == null) {
            // ObjectAnimator drives the "location" property through a float setter named
            // setLocation on the target, from 0 to the current fill length.
            objectAnimator = ObjectAnimator.ofFloat(flowRect, "location", 0, fillLength(mProgress));
        }

        L.d("rect", "flowRect left:" + flowRect.left + "  right:" + flowRect.right);

        // Restart mode makes the sweep jump back to 0 and replay every 1000 ms without end.
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame uses a gradient of radius 100 px, centered at the horizontal midpoint
                // of flowRect and the vertical center of the bar, with mirror tiling past the
                // radius; onDraw puts it on flowPaint.
                radialGradient = new RadialGradient((flowRect.left + flowRect.right) / 2, mHeight / 2f, 100f, animStartColor, animEndColor, Shader.TileMode.MIRROR);
                postInvalidate();
            }
        });
    }

    /**
     * The fill length of a progress value: mMax must differ from mMin. Width 300, range 0..100,
     * progress 40 gives 120 px.
     */
    private float fillLength(int progress) {
        return (float) mWidth / (mMax - mMin) * progress;
    }

    private void updateAnimLen(int progress) {
        // Replaces the sweep range with 0 to the fill length of the given progress: width 300,
        // range 0..100 and progress 80 give 0..240.
        int maxAnimLen = (int) fillLength(progress);
        if (objectAnimator != null) {
            objectAnimator.setFloatValues((float) 0, (float) maxAnimLen);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        //更新进度条渐变
        Shader shader = new LinearGradient(leftPadding, mHeight / 2, mWidth - rightPadding, mHeight / 2, startColor, endColor, Shader.TileMode.REPEAT);
        progressPaint.setShader(shader);
        flowRect = (new AnimRectF(0, 0, 0, mHeight));
        if (objectAnimator != null) {
            // Read before setTarget, because retargeting a started ObjectAnimator cancels it; the
            // saved flag lets the loop restart on the new rect.
            boolean running = objectAnimator.isStarted();
            objectAnimator.setTarget(flowRect);
            if (running) {
                objectAnimator.start();
            }
        }
        rectF = null;
    }

    public void stopAnim() {
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // These bounds are rebuilt on the first draw after a size change.
        if (rectF == null) {
            rectF = new RectF(0, 0, mWidth, mHeight);
        }
        // A corner radius of half the height, with integer division, makes the ends semicircular:
        // height 20 gives radius 10.
        canvas.drawRoundRect(rectF, mHeight / 2, mHeight / 2, backgroundPaint);
        //更新进度条位置
        if (null == currentRect) {
            // The fill always starts at x 0 and only its right edge follows mProgress.
            currentRect = new RectF(0, 0, fillLength(mProgress), mHeight);
        } else {
            currentRect.right = fillLength(mProgress);
        }
        canvas.drawRoundRect(currentRect, mHeight / 2, mHeight / 2, progressPaint);
        if (isSupportAnim) {
            // Until the first highlight frame radialGradient is null, which clears the paint's
            // shader.
            flowPaint.setShader(radialGradient);
            canvas.drawRect(flowRect, flowPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (objectAnimator != null) {
            // Ends the looping highlight so it stops posting redraws once the view is off the
            // window.
            objectAnimator.end();
        }
    }
}
