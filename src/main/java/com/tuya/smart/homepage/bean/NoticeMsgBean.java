/*
 * Plain holder for a notice's title, body text and link. Each field is filled by its setter and
 * starts as null.
 */
package com.tuya.smart.homepage.bean;

/**
 * A notice shown at the top of the home page.
 */
public class NoticeMsgBean {
    private String title;
    private String content;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
