/*
 * Abstract sharing service on top of BaseService. An implementation is set up with a Context and a
 * map of API-key strings keyed by Integer. It then shares content (icon, image, title, summary,
 * target link) and reports to a ShareCallback. The host must forward activity results and platform
 * responses to it.
 */
package com.tuya.share.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import unnamed.BaseService;

public abstract class ShareApi extends BaseService {

    /**
     * The four platform ids are consecutive ints from 0 to 3.
     */
    public static final int PLATFORM_WECHAT_SESSION = 0;

    public static final int PLATFORM_WECHAT_TIMELINE = 1;

    public static final int PLATFORM_QQ = 2;

    public static final int PLATFORM_QZONE = 3;

    public abstract void init(Context context, Map<Integer, String> apiKey);

    public abstract void share(Activity context, String icon, String imageUrl, String title, String summary,
                               String targetUrl, String circleOfFriends, ShareCallback callback);

    public abstract void onActivityResult(int requestCode, int requestType, Intent data);

    public abstract void onResponse(Context context, int requestType);
}
