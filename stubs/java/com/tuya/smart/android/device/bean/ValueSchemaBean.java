// Stand-in for the device cloud SDK's property of a value data point.
package com.tuya.smart.android.device.bean;

public class ValueSchemaBean {
    public String type;
    public long min;
    public long max;
    public int scale;
    public int step;
    public String unit;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public long getMin() { return min; }
    public void setMin(long min) { this.min = min; }
    public long getMax() { return max; }
    public void setMax(long max) { this.max = max; }
    public int getScale() { return scale; }
    public void setScale(int scale) { this.scale = scale; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
}
