package com.tuya.smart.panel.reactnative.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rectangles drawn on the laser map, each with its type and its corner points.
 */
public class TypePointData {
    private int type;
    private List<List<Float>> points = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<List<Float>> getPoints() {
        return points;
    }

    public void setPoints(List<List<Float>> points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "TypePointData{type=" + type + ", points=" + points + "}";
    }
}
