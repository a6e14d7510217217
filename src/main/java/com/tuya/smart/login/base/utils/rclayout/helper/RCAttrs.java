package com.tuya.smart.login.base.utils.rclayout.helper;

/**
 * A view clipped by RCHelper whose stroke colour follows its state.
 */
public interface RCAttrs {
    void setStrokeColor(int strokeColor);
}
