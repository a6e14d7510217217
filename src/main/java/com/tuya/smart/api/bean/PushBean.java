package com.tuya.smart.api.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message: its id, texts, the link it opens, its type (what handles it), its time (seconds),
 * the user it is for and the other fields it carries (devId...).
 */
public class PushBean {
    private String msgId;
    private String title;
    private String content;
    private String link;
    private String messageType;
    private String timestamp;
    private String uid;
    private Map<String, Object> extra = new HashMap<>();

    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getMessageType() { return messageType; }
    public void setMessageType(String messageType) { this.messageType = messageType; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public Map<String, Object> getExtra() { return extra; }
    public void setExtra(Map<String, Object> extra) { this.extra = extra; }
}
