package com.tuya.smart.push.pushmanager.notify.parser;

import unnamed.NotifyContent;

/**
 * A push message; show() reads its media type only when isValid is true.
 */
public interface INotify {
    /**
     * 是否有效
     *
     * @return
     */
    boolean isValid();

    /**
     * Get the content of the message.
     *
     * @return
     */
    NotifyContent getContent();
}
