/*
 * Screen actions a hybrid page calls through the bridge; apiRequest answers via the
 * CompletionHandler.
 */
package com.tuya.smart.jsbridge;

import wendu.dsbridge.CompletionHandler;

public interface IHyBridBrowserView
{
    void setTopTitle(Object params);

    void topBarBgColor(Object params);

    void hideTopBar();

    void showTopBar();

    void apiRequest(Object params, CompletionHandler<String> handler);

    void startFinish();

}
