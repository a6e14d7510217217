/*
 * Settings for showing and picking a numeric data point value: range, step, scale, unit, current
 * value, a formatter, and two string modes. Mode and input style have setters only and are read
 * back through the is* tests, each an exact, case-sensitive match, so an unknown or null value
 * makes every test false. Defaults are step 1, empty unit, mode "common" and empty input style.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.uispecs.component.iview.UIFormatter;

/**
 * How a value data point is shown in the condition editor: its range, step, scale, unit, current
 * value, the picker mode ("common", "countdown", "countdown1", "percent", "percent1") and the input
 * style ("bright", "temp").
 */
public class ShowValueBean {
    private int minValue;
    private int maxValue;
    private int step = 1;
    private int scale;
    private String unit = "";
    private int currentValue;
    private String mode = "common";
    private String inputStyle = "";
    /**
     * Null until set; nothing here supplies a default formatter.
     */
    private UIFormatter formatter;

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * Accepts any string; for example, "countdown" makes isCountDown true and isCommon false.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setInputStyle(String inputStyle) {
        this.inputStyle = inputStyle;
    }

    public UIFormatter getFormatter() {
        return formatter;
    }

    public void setFormatter(UIFormatter formatter) {
        this.formatter = formatter;
    }

    public boolean isCommon() {
        // The constant comes first, so a null mode gives false instead of throwing.
        return "common".equals(mode);
    }

    public boolean isCountDown() {
        return "countdown".equals(mode);
    }

    public boolean isCountDown1() {
        return "countdown1".equals(mode);
    }

    public boolean isPersent() {
        return "percent".equals(mode);
    }

    public boolean isPersent1() {
        return "percent1".equals(mode);
    }

    /**
     * Input style is independent of mode, so one bean can match a mode test and a style test at
     * once.
     */
    public boolean isInputStyleBright() {
        return "bright".equals(inputStyle);
    }

    public boolean isInputStyleTemp() {
        return "temp".equals(inputStyle);
    }
}
