package com.tuya.smart.pushcenter.spec;

import com.tuya.smart.pushcenter.meta.CommonMeta;

/**
 * Handles the pushes of one message type: turns a push into the notification to show, or null when
 * it handled the push itself.
 */
public interface IPushSpec {
    String setMessageType();

    CommonMeta parser(Object target, IPushSpec next);
}
