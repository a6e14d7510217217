/*
 * Light task editor: shows colour, temperature and brightness with their ranges, and reads the
 * user's values back.
 */
package com.tuya.smart.scene.action.view;

/**
 * Colour, temperature and brightness of a light task.
 */
public interface ILIghtView {
    void setTitleString(String title);

    void showColor(float[] hsv, int[] maxHsv, int[] minHsv);

    void showTemp(int temp, int max, int min);

    void showBrightness(int brightness, int max, int min);

    int getBrightness();

    int getTemp();

    float[] getPointHSV();

    int[] getValueHSV();
}
