// Stand-in for the device cloud SDK's alarm push bean.
package com.tuya.smart.android.push.bean;

public class PushAlarmBean {
    private String devId;
    private String title;
    private String content;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
