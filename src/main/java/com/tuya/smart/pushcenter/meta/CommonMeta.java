package com.tuya.smart.pushcenter.meta;

import android.content.Intent;

/**
 * The notification a push spec makes: texts and the intent its tap starts.
 */
public class CommonMeta {
    private String title;
    private String content;
    private Intent intent;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Intent getIntent() { return intent; }
    public void setIntent(Intent intent) { this.intent = intent; }
}
