package com.tuya.smart.pushcenter.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.bean.PushBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads push messages: from a link, from the fields of a message, or from the extras of the intent
 * that a push's tap starts.
 */
public class PushUtil {

    /**
     * The push of a link; its id is the link's msgId parameter, if any.
     */
    public static PushBean parseMessage(String link) {
        Uri uri = Uri.parse(link);
        if (!uri.isHierarchical()) {
            return null;
        }
        PushBean bean = new PushBean();
        bean.setLink(link);
        bean.setMsgId(uri.getQueryParameter("msgId"));
        return bean;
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
