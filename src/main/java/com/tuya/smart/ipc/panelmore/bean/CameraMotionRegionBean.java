package com.tuya.smart.ipc.panelmore.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * One detection area as data point multi_motion_area holds it: ispoly 1 for a polygon, 0 for a
 * quadrilateral, and its corners in percent of the picture as [x0, y0, x1, y1, ...].
 */
public class CameraMotionRegionBean {
    private int ispoly;
    private Integer[] points;

    public int getIspoly() {
        return ispoly;
    }

    public void setIspoly(int ispoly) {
        this.ispoly = ispoly;
    }

    public Integer[] getPoints() {
        return points;
    }

    public void setPoints(Integer[] points) {
        this.points = points;
    }

    /**
     * The corners as points, in the order of points; an odd last value is left out.
     */
    @JSONField(serialize = false)
    public List<AnchorPoint> getPointList() {
        List<AnchorPoint> list = new ArrayList<>();
        for (int i = 0; points != null && i + 1 < points.length; i += 2) {
            list.add(new AnchorPoint(points[i], points[i + 1]));
        }
        return list;
    }

    public static class AnchorPoint {
        private float x;
        private float y;

        public AnchorPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }
}
