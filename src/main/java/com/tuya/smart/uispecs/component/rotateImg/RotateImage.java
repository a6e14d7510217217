/*
 * Draws a filled pie wedge anchored at the top of the view and animates its sweep back and forth
 * without end. The constructor reads the color and duration attributes and builds the paint and
 * the animator. startAnim and stopAnim drive that animator, and each animated value becomes the
 * sweep angle and triggers a redraw. onDraw paints the wedge into the rectangle that onMeasure
 * computes, so a measure pass must happen before drawing.
 */
package com.tuya.smart.uispecs.component.rotateImg;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.uispecs.R;

public class RotateImage extends View {

    private RectF mRectF;
    private Paint mPaint;
    /**
     * Canvas angles run clockwise from three o'clock, so 270 points straight up.
     */
    private float startAngle = 270;
    private float sweepAngle;

    private int width;
    private int height;

    private int color;
    private int duration;

    private ValueAnimator anim;

    /**
     * True while the current cycle runs from -360 to 0; the repeat handler flips it each time it
     * swaps the range.
     */
    private boolean flag = true;

    public RotateImage(Context context) {
        this(context, null);

    }

    public RotateImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateImage(Context context, AttributeSet attrs, int defaultStyleAttr) {
        super(context, attrs, defaultStyleAttr);

        initAttrs(context, attrs);
        initView();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ratateImage);
        color = ta.getColor(R.styleable.ratateImage_color,context.getResources().getColor(R.color.ratateimgdefault));
        // Milliseconds per cycle, 2000 when the attribute is absent.
        duration = ta.getInteger(R.styleable.ratateImage_duration, 2000);
        ta.recycle();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        initAnimate();
    }

    public void startAnim() {
        anim.start();
    }

    public void stopAnim() {
        anim.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getDefaultSize gives 18 px only for an UNSPECIFIED spec; AT_MOST and EXACTLY both yield
        // the spec size.
        width = getDefaultSize(18, widthMeasureSpec);
        height = getDefaultSize(18, heightMeasureSpec);

        mRectF = new RectF(0, 0, width, height);

    }


    private void initAnimate() {
        // Starts at -360, a full circle drawn counterclockwise, and shrinks to 0; INFINITE repeat
        // keeps it cycling until stopAnim cancels it.
        anim = ValueAnimator.ofInt(-360, 0);
        anim.setDuration(duration);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
               // Swaps the range each cycle, so the wedge alternately grows clockwise over 0 to
               // 360 and shrinks over -360 to 0.
               if(flag){
                   anim.setIntValues(0, 360);
                   L.d("flag---",""+flag);
                   flag = false;
               }else {
                   anim.setIntValues(-360, 0);
                   L.d("flag---",""+flag);
                   flag = true;
               }
                invalidate();
            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int sweep = (Integer) animation.getAnimatedValue();

                sweepAngle = sweep;

                invalidate();

            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // useCenter true joins the arc to the center, which gives a filled wedge instead of an
        // outline arc.
        canvas.drawArc(mRectF, startAngle, sweepAngle, true, mPaint);

    }

}
