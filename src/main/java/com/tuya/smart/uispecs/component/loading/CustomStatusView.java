/*
 * Draws a status indicator: a ring that traces itself, then a check mark on success or a vertical
 * stroke with a dot on failure. loadSuccess and loadFial reset all progress values and paths,
 * record the status, and start an AnimatorSet that plays the shared circleAnimator and then a
 * second 0-to-1 animator. Each animator update stores its fraction in a field and calls
 * invalidate. onDraw uses circleValue to choose the phase: below 1 it draws part of the arc, and
 * at exactly 1 it draws part of the status mark using successValue or failValueLine. All geometry
 * is scaled from getWidth().
 */
package com.tuya.smart.uispecs.component.loading;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.smart.uispecs.R;

import unnamed.DensityUtil;
import unnamed.ThemeManager;

public class CustomStatusView extends View {

    /**
     * Decides what onDraw paints once the circle is complete: LoadingSuccess gives the check mark,
     * and any other value, including Loading or null before any load call, takes the failure
     * branch.
     */
    public enum LoadingStatus {
        Loading,
        LoadingSuccess,
        LoadingFailure
    }


    private Path mPathCircle;  //创建Path
    private PathMeasure mPathMeasure;
    private Path mPathCircleDst;
    private Paint mPaint;            //画笔

    //画笔属性
    private float mStrokeWidth;
    private int mStrokeColor;

    private LoadingStatus mStatus;
    private ValueAnimator circleAnimator;
    /**
     * Circle progress from 0 to 1, written by circleAnimator; onDraw draws the arc while it is
     * below 1 and switches to the status mark once it reaches exactly 1.
     */
    private float circleValue;
    private Context mContext;


    public CustomStatusView(Context context) {
        this(context,null);
    }

    public CustomStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read before initPaint because the paint copies mStrokeWidth and
        // mStrokeColor; the width fallback 7 is a raw pixel value with no density scaling, and the
        // color falls back to the current theme's primary color.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomStatusView, defStyleAttr, 0);
        mStrokeWidth =  typedArray.getDimension(R.styleable.CustomStatusView_csvStrokeWidth, 7);
        mStrokeColor = typedArray.getColor(R.styleable.CustomStatusView_csvStrokeColor, getDefaultStrokeColor());
        typedArray.recycle();

        mContext = context;
        initPaint();
        initPath();
        initAnim();
    }

    private int getDefaultStrokeColor() {
        return ThemeManager.instance.getCurrentTheme().getPrimaryColor();
    }

    private void initAnim() {
        // Built once and shared by both load paths; it has no duration of its own, because the
        // AnimatorSet in startSuccessAnim or startFailureAnim sets 400 ms on it.
        circleAnimator = ValueAnimator.ofFloat(0f,1f);
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circleValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circleValue<1) {
            // The box is inset by the stroke width on every side and uses the width for both axes;
            // with width 100 and stroke 7 it spans (7,7) to (93,93), and the arc starts at the top
            // (270 degrees) and sweeps one full clockwise turn.
            RectF rectF = new RectF(mStrokeWidth, mStrokeWidth, getWidth() -mStrokeWidth, getWidth() - mStrokeWidth);
            mPathCircle.addArc(rectF, 270, 360);
            mPathMeasure.setPath(mPathCircle, false);
            // Copies only the leading fraction of the outline: at circleValue 0.5, half the
            // circumference is appended to mPathCircleDst, so the ring grows from the top as the
            // value rises.
            mPathMeasure.getSegment(0, circleValue *mPathMeasure.getLength(), mPathCircleDst, true);
            canvas.drawPath(mPathCircleDst, mPaint);
        }else if (circleValue == 1) {
            if (mStatus == LoadingStatus.LoadingSuccess) {
                // The check mark is scaled from the width: for width 100 it runs (30,54) to
                // (44,66) to (70,39), and successValue selects how much of that polyline is drawn.
                successPath.moveTo((int) (getWidth() * 0.3), (int) (getWidth() * 0.54));
                successPath.lineTo((int) (getWidth() * 0.44), (int) (getWidth() * 0.66));
                successPath.lineTo((int) (getWidth() * 0.7), (int) (getWidth() * 0.39));
                mPathMeasure.nextContour();
                mPathMeasure.setPath(successPath, false);
                mPathMeasure.getSegment(0, successValue * mPathMeasure.getLength(), mPathCircleDst, true);
                canvas.drawPath(mPathCircleDst, mPaint);
            } else {
                // The failure mark is a vertical stroke down the center, from y 35 to y 55 for
                // width 100, revealed by failValueLine.
                failLinePath.moveTo(getWidth() / 2f, (int) (getWidth() * 0.35));
                failLinePath.lineTo(getWidth() / 2f, (int) (getWidth() * 0.55));
                mPathMeasure.nextContour();
                mPathMeasure.setPath(failLinePath, false);
                mPathMeasure.getSegment(0, failValueLine * mPathMeasure.getLength(), mPathCircleDst, true);
                canvas.drawPath(mPathCircleDst, mPaint);
                // The dot at 65 percent of the width appears only once the stroke is fully drawn;
                // with the round cap it shows as a round dot as wide as the stroke.
                if (failValueLine==1) {
                    canvas.drawPoint(getWidth()/2, (int) (getWidth() * 0.65), mPaint);
                }
            }
        }
    }

    /**
     * 初始化Path
     */
    private void initPath() {
        //创建Path和PathMeasure
        mPathCircle = new Path();
        mPathCircleDst = new Path();
        mPathMeasure = new PathMeasure();
        successPath = new Path();
        failLinePath = new Path();
    }

    /**
     * 初始化Paint
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(mStrokeColor);
        // Stroke style with a round cap gives rounded ends on the arc and marks, and lets
        // drawPoint render a round dot.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private float successValue;
    private Path successPath;
    private float failValueLine;
    private Path failLinePath;
    //重置Path
    private void resetPath() {
        // Zeroing all three progress values sends onDraw back to the circle phase, and clearing
        // the paths makes each load start from an empty outline instead of the previous mark.
        circleValue = 0;
        successValue = 0;
        failValueLine = 0;
        mPathCircle.reset();
        mPathCircleDst.reset();
        successPath.reset();
        failLinePath.reset();
    }

    private void setStatue(LoadingStatus status) {
        mStatus = status;
    }

    /**
     * Each load call resets first and sets the status before animating, so onDraw knows which mark
     * to draw when the circle completes; the listener variants attach the listener to the whole
     * set, so its end callback fires after the mark finishes.
     */
    public void loadSuccess() {
        resetPath();
        setStatue(LoadingStatus.LoadingSuccess);
        startSuccessAnim(null);
    }

    public void loadSuccess(AnimatorListenerAdapter listener) {
        resetPath();
        setStatue(LoadingStatus.LoadingSuccess);
        startSuccessAnim(listener);
    }

    public void loadFial() {
        resetPath();
        setStatue(LoadingStatus.LoadingFailure);
        startFailureAnim(null);
    }

    public void loadFial(AnimatorListenerAdapter listener) {
        resetPath();
        setStatue(LoadingStatus.LoadingFailure);
        startFailureAnim(listener);
    }

    private void startFailureAnim(AnimatorListenerAdapter listener) {
        ValueAnimator animatorLine = ValueAnimator.ofFloat(0f, 1f);
        animatorLine.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                failValueLine = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // The mark animator starts only after circleAnimator ends; setDuration on the set gives
        // each child 400 ms, so the full sequence lasts about 800 ms.
        animatorSet.play(animatorLine).after(circleAnimator);
        animatorSet.setDuration(400);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    private void startSuccessAnim(AnimatorListenerAdapter listener) {
        ValueAnimator animator2 = ValueAnimator.ofFloat(0f, 1f);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                successValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // Same sequencing as the failure path: 400 ms for the circle, then 400 ms for the check
        // mark.
        animatorSet.play(animator2).after(circleAnimator);
        animatorSet.setDuration(400);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    //未指定精确尺寸时，默认为 40dp 加上描边宽度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Only an EXACTLY spec is used as given; AT_MOST and UNSPECIFIED both fall through to the
        // default size, on each axis separately.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = (int) (DensityUtil.dip2px(mContext, 40) +mStrokeWidth);
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = (int) (DensityUtil.dip2px(mContext, 40) +mStrokeWidth);
        }
        setMeasuredDimension(width, height);
    }
}
