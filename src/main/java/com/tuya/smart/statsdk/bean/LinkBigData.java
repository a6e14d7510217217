package com.tuya.smart.statsdk.bean;

/**
 * A link being recorded; timeout is the time (seconds) the link may stay open.
 */
public class LinkBigData extends BigData {
    public Long timeout;
}
