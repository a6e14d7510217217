// Stand-in for the device cloud SDK's push bean.
package com.tuya.smart.sdk.bean.push;

public class TuyaPushBean {
    private String msgId;
    private String title;
    private String content;
    private String link;

    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
}
