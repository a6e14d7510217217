package com.tuya.smart.pushcenter.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tuya.smart.api.bean.PushBean;

/**
 * Reads push messages.
 */
public class PushUtil {

    /**
     * The message a notification carried (JSON with msgId and link); null if it is none.
     */
    public static PushBean parseMessage(String message) {
        try {
            PushBean bean = JSON.parseObject(message, PushBean.class);
            return bean != null && bean.getLink() != null ? bean : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
