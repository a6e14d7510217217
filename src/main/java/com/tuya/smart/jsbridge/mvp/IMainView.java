package com.tuya.smart.jsbridge.mvp;

import java.util.Map;

/**
 * The old web screen as its presenter drives it.
 */
public interface IMainView {
    void webViewLoad(Map<String, String> headers);
}
