package com.tuya.smart.scene.base.bean;

/**
 * How many phone-call notices the account has left.
 */
public class MobileTimesCountBean {
    private int remainingTimes;

    public int getRemainingTimes() {
        return remainingTimes;
    }

    public void setRemainingTimes(int remainingTimes) {
        this.remainingTimes = remainingTimes;
    }
}
