package com.tuya.smart.pushcenter.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tuya.smart.api.bean.PushBean;

import java.util.HashMap;
import java.util.Map;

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

    /**
     * Fields msgId, title, content, link, type, ts (seconds) and uid; the others become extras.
     */
    public static PushBean parseData(Map<String, String> data) {
        Map<String, Object> extra = new HashMap<String, Object>(data);
        PushBean bean = new PushBean();
        bean.setMsgId((String) extra.remove("msgId"));
        bean.setTitle((String) extra.remove("title"));
        bean.setContent((String) extra.remove("content"));
        bean.setLink((String) extra.remove("link"));
        bean.setMessageType((String) extra.remove("type"));
        bean.setTimestamp((String) extra.remove("ts"));
        bean.setUid((String) extra.remove("uid"));
        bean.setExtra(extra);
        return bean;
    }

    /**
     * The push whose fields the intent carries as extras, or null when it carries no link.
     */
    public static PushBean parseIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || TextUtils.isEmpty(extras.getString("link"))) {
            return null;
        }
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof String) {
                data.put(key, extras.getString(key));
            }
        }
        return parseData(data);
    }
}
