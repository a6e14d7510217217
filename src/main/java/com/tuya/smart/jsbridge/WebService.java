/*
 * Creates one TuyaWebview when the service starts and puts it in WebViewCache, so a view is ready
 * before a page needs it; onBind returns null, so binding is not supported.
 */
package com.tuya.smart.jsbridge;

import android.app.Service;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.os.IBinder;

import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.WebViewCache;

/**
 * 提前创建TuyaWebView
 */
public class WebService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // The MutableContextWrapper lets the cached view's context be swapped later.
        TuyaWebview tuyaWebView = new TuyaWebview(new MutableContextWrapper(TuyaSdk.getApplication().getApplicationContext()));
        WebViewCache.getInstance().put(tuyaWebView);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
