package com.tuya.smart.splash.bean;

/**
 * A splash ad: its image or GIF, how many seconds it stays and the route a tap opens.
 */
public class SplashAdBean {
    private String id;
    private String uri;
    private int duration;
    private String jumpLink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }
}
