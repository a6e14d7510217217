package com.tuya.smart.jsbridge.base;

/**
 * Lets a screen take over a URL the page navigates to; true keeps it out of the WebView.
 */
public interface URLInterceptor {
    boolean interceptUrl(String url);
}
