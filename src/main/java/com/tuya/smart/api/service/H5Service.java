package com.tuya.smart.api.service;

import android.content.Context;
import android.os.Bundle;

import unnamed.BaseService;

public abstract class H5Service extends BaseService {

    /**
     * current activity should be BaseActivity，otherwise you can not get "SDKH5Event.Token.WEBVIEW_REFRESH" and “SDKH5Event.Token.WEBVIEW_RELOAD”
     */
    public abstract void execute(Context context, String url, Bundle bundle);

    /**
     * Overload that passes no Bundle of extras.
     */
    public abstract void execute(Context context, String url);
}
