package com.tuya.smart.pushcenter.bean;

/**
 * Posted on the SDK event bus when another alarm comes while the alarm screen shows.
 */
public class PushAlarmGroupBean {
}
