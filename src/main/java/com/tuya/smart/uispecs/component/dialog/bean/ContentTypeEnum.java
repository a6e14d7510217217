package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * What a control page shows: a number picker, a single choice, a countdown (seconds, or hours and
 * minutes) or a seek bar.
 */
public enum ContentTypeEnum {
    TYPE_NUMBERPICKER,
    TYPE_SINGLECHOOSE,
    TYPE_COUNT_DOWN,
    TYPE_COUNT_DOWN_HM,
    TYPE_SEEKBAR
}
