/*
 * Draws one detection area as a closed polygon through the bean's points, with a faint fill and an
 * outline, plus a round handle on each corner while the bean is selected. Each draw rebuilds the
 * shape from the bean's current points, so moving the points in the bean and redrawing is enough
 * to update it.
 */
package com.tuya.smart.ipc.panelmore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import com.tuya.smart.camera.utils.DensityUtil;
import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean;

/**
 * Draws one detection area over the snapshot: its outline and a light fill, and, while it is
 * selected, a handle on each corner.
 */
public class PolygonView extends View {
    private final CameraPolygonDetectionAreaBean mBean;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public PolygonView(Context context, CameraPolygonDetectionAreaBean bean) {
        super(context);
        mBean = bean;
        // The bean keeps a reference to the view that draws it.
        bean.setPolygonView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clearing the reused path first stops the last frame's outline from staying in the shape.
        mPath.reset();
        for (PointF point : mBean.getPointArray()) {
            if (mPath.isEmpty()) {
                mPath.moveTo(point.x, point.y);
            } else {
                mPath.lineTo(point.x, point.y);
            }
        }
        // Joins the last point back to the first, so a triangle needs only its three corners.
        mPath.close();
        int color = mBean.isSelected() ? Color.rgb(255, 140, 0) : Color.WHITE;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        // Alpha goes after setColor because setColor also replaces alpha; 50 of 255 leaves the
        // fill about one fifth opaque.
        mPaint.setAlpha(50);
        canvas.drawPath(mPath, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DensityUtil.dip2px(2f));
        // Setting the color again brings alpha back to 255, so the outline and the handles are
        // fully opaque.
        mPaint.setColor(color);
        canvas.drawPath(mPath, mPaint);
        if (mBean.isSelected()) {
            mPaint.setStyle(Paint.Style.FILL);
            for (PointF point : mBean.getPointArray()) {
                // The handles keep the outline's color at full alpha, with a 6 dp radius.
                canvas.drawCircle(point.x, point.y, DensityUtil.dip2px(6f), mPaint);
            }
        }
    }
}
