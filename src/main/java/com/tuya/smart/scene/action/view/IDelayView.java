package com.tuya.smart.scene.action.view;

/**
 * Shows the delay of a delay task.
 */
public interface IDelayView {
    void showTime(int minutes, int seconds);
}
