/*
 * Opens a URL as a web view: the two-argument execute passes null extras, and the three-argument
 * form adds the URL to a Bundle before calling AnalyticsDispatcher.openWebView.
 */
package com.tuya.smart.jsbridge.router;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.H5Service;

import unnamed.AnalyticsDispatcher;

public class H5ServerImpl extends H5Service {
    @Override
    public void execute(Context context, String url) {
        execute(context, url, null);
    }

    @Override
    public void execute(Context context, String url, Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        // A caller's Bundle is changed in place, and any earlier "Uri" value in it is overwritten.
        extras.putString("Uri", url);
        AnalyticsDispatcher.openWebView(context, url, extras);
    }
}
