package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A countdown: the time left and the longest time (seconds), whether it runs and whether it should
 * start running when shown.
 */
public class ContentTypeCountDownBean {
    private int time;
    private int maxTime;
    private boolean isCounting;
    private boolean needStartCounting;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public boolean isCounting() {
        return isCounting;
    }

    public void setIsCounting(boolean isCounting) {
        this.isCounting = isCounting;
    }

    public boolean isNeedStartCounting() {
        return needStartCounting;
    }

    public void setNeedStartCounting(boolean needStartCounting) {
        this.needStartCounting = needStartCounting;
    }
}
