/*
 * Turns a view into a rounded-rectangle or circular shape with an optional border. loadAttributes
 * reads the XML attributes into the corner radii and stroke settings, and it creates paint, path,
 * bounds and clipRegion, so it must run before onSizeChanged, updatePath or draw. onSizeChanged
 * stores the view size and rebuilds the shared path and clipRegion. draw then uses that path to
 * paint the border and mask the canvas. updateStrokeColor picks a border color from the view's
 * current state and hands it back to the view.
 */
package com.tuya.smart.login.base.utils.rclayout.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.tuya.smart.login.R;

import java.util.ArrayList;

public class RCHelper {
    public Paint paint;
    public Path path;
    public RectF bounds;
    /**
     * Four x/y radius pairs in the order top-left, top-right, bottom-right, bottom-left, the
     * layout Path.addRoundRect expects.
     */
    public float[] cornerRadii = new float[8];
    public boolean clipBackground;
    public boolean roundAsCircle = false;
    public int strokeColor;
    public ColorStateList strokeColors;
    public int defaultStrokeColor;
    public int strokeWidth;
    /**
     * Pixels beyond the canvas corners that updatePath moves the pen to after adding the shape.
     */
    public int outset = 10;
    /**
     * Rebuilt by updatePath as the shape path cut to the padded rectangle.
     */
    public Region clipRegion;
    public boolean checked;
    public OnCheckedChangeListener checkedChangeListener;

    public void loadAttributes(Context context, AttributeSet attrs) {
        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs);

        roundAsCircle = typedArray.getBoolean(R.styleable.RCAttrs_round_as_circle, false);

        // Both the current and the fallback color start at the list's default color, or white when
        // the attribute is absent. updateStrokeColor uses defaultStrokeColor when no state entry
        // matches.
        strokeColors = typedArray.getColorStateList(R.styleable.RCAttrs_stroke_color);
        if (strokeColors != null) {
            strokeColor = strokeColors.getDefaultColor();
            defaultStrokeColor = strokeColors.getDefaultColor();
        } else {
            strokeColor = Color.WHITE;
            defaultStrokeColor = Color.WHITE;
        }

        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_stroke_width, 0);
        clipBackground = typedArray.getBoolean(R.styleable.RCAttrs_clip_background, false);

        // The uniform radius is the default for each corner, so round_corner=8px with only
        // top_left=0px gives radii 0 top-left and 8 elsewhere.
        int roundCornerRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner, 0);
        int roundTopLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_left, roundCornerRadius);
        int roundTopRightRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_right, roundCornerRadius);
        int roundBottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_left, roundCornerRadius);
        int roundBottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_right, roundCornerRadius);

        // All values are read before the recycle, because the TypedArray must not be used after
        // it.
        typedArray.recycle();

        cornerRadii[0] = roundTopLeftRadius;
        cornerRadii[1] = roundTopLeftRadius;

        cornerRadii[2] = roundTopRightRadius;
        cornerRadii[3] = roundTopRightRadius;

        cornerRadii[4] = roundBottomRightRadius;
        cornerRadii[5] = roundBottomRightRadius;

        cornerRadii[6] = roundBottomLeftRadius;
        cornerRadii[7] = roundBottomLeftRadius;

        bounds = new RectF();
        path = new Path();
        clipRegion = new Region();

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    /**
     * Bounds start at the origin and cover the whole view, and updatePath reads its size from
     * them.
     */
    public void onSizeChanged(View view, int w, int h) {
        bounds.set(0, 0, w, h);
        updatePath(view);
    }

    /**
     * 更新path
     */
    public void updatePath(View view) {
        int canvasWidth = (int) bounds.width();
        int canvasHeight = (int) bounds.height();

        // The shape sits inside the padding. For example, 200x120 with 10px padding on each side
        // gives the rectangle 10,10 to 190,110.
        RectF rectF = new RectF();
        rectF.left = view.getPaddingLeft();
        rectF.top = view.getPaddingTop();
        rectF.right = canvasWidth - view.getPaddingRight();
        rectF.bottom = canvasHeight - view.getPaddingBottom();

        // 重置路径
        path.reset();
        if (roundAsCircle) {
            // The radius is half the shorter padded side (180x100 gives 50). The centre is the
            // middle of the whole view, using integer division, so a width of 101 gives 50.
            float r = (rectF.width() >= rectF.height() ? rectF.height() : rectF.width()) / 2.0f;
            PointF center = new PointF(canvasWidth / 2, canvasHeight / 2);
            path.addCircle(center.x, center.y, r, Path.Direction.CW);
        } else {
            path.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
        }
        // moveTo only moves the pen, so neither call adds a drawn segment to the shape.
        path.moveTo(-outset, -outset);
        path.moveTo(canvasWidth + outset, canvasHeight + outset);
        // The region is cut to the padded rectangle, with edges truncated to int, so clipRegion
        // never reaches into the padding.
        Region globalRegion = new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        clipRegion.setPath(path, globalRegion);
    }

    /**
     * Works on pixels already on the canvas, because the DST modes keep or erase what is there.
     * The stroke is centred on the path, so width strokeWidth*2 puts strokeWidth on each side. For
     * example, 3 gives a 6px stroke: DST_OUT erases the content under it, SRC_OVER paints it in
     * strokeColor, and the final DST_IN fill keeps only pixels inside the path. That leaves a 3px
     * inner border. Each step sets its own mode, color and style because the paint is shared.
     */
    public void draw(Canvas canvas) {
        // 边框
        if (strokeWidth > 0) {
            // 边框外圈 Xfermode 效果 -- 绘制与原来内容重叠部分以外的内容
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);

            // 边框内圈 Xfermode 效果 -- 启用叠加效果
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
        // 背景 Xfermode 效果
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    public interface OnCheckedChangeListener {
        /**
         * Called when the checked state of a Checkable has changed.
         *
         * @param checkableView The Checkable view whose state has changed.
         * @param isChecked     The new checked state of checkableView.
         */
        void onCheckedChanged(View checkableView, boolean isChecked);
    }

    /**
     * 更新边框颜色
     */
    public void updateStrokeColor(View view) {
        // Runs only for views implementing RCAttrs. It builds the state set from the view's live
        // flags.
        if (view instanceof RCAttrs) {
            ArrayList<Integer> states = new ArrayList<>();
            if (view instanceof Checkable) {
                // Any Checkable view reports state_checkable; state_checked is added only while it
                // is checked.
                states.add(android.R.attr.state_checkable);
                boolean isChecked = ((Checkable) view).isChecked();
                if (isChecked) {
                    states.add(android.R.attr.state_checked);
                }
            }
            if (view.isEnabled()) {
                states.add(android.R.attr.state_enabled);
            }
            if (view.isFocused()) {
                states.add(android.R.attr.state_focused);
            }
            if (view.isPressed()) {
                states.add(android.R.attr.state_pressed);
            }
            if (view.isHovered()) {
                states.add(android.R.attr.state_hovered);
            }
            if (view.isSelected()) {
                states.add(android.R.attr.state_selected);
            }
            if (view.isActivated()) {
                states.add(android.R.attr.state_activated);
            }
            if (view.hasWindowFocus()) {
                states.add(android.R.attr.state_window_focused);
            }

            // A missing or non-stateful list leaves the border color unchanged.
            if (strokeColors != null && strokeColors.isStateful()) {
                int[] colorsState = new int[states.size()];
                for (int i = 0; i < states.size(); i++) {
                    colorsState[i] = states.get(i);
                }
                // The chosen color goes back through the view's setStrokeColor, not into
                // strokeColor here.
                int stroleColor = strokeColors.getColorForState(colorsState, defaultStrokeColor);
                ((RCAttrs) view).setStrokeColor(stroleColor);
            }
        }
    }
}
