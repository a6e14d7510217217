/*
 * Sets up a DWebView at construction. It turns on remote content debugging when
 * DebugConfig.isDebug is set, allows multiple windows and fixes text zoom at 100 percent. It also
 * builds a user agent from the default one plus a suffix taken from a string resource.
 */
package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.dsbridge.DWebView;

import unnamed.DebugConfig;

public class TuyaWebview extends DWebView {

    private Context mContext;

    public TuyaWebview(Context context) {
        this(context, null);
    }

    public TuyaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be stored before initV, since getCustomUserAgent reads it.
        mContext = context;
        initV();
    }

    private void initV() {
        if (DebugConfig.isDebug) {
            setWebContentsDebuggingEnabled(true);
        }

        // The default agent is read first so the custom suffix is appended after it, separated by
        // one space.
        String ua = getSettings().getUserAgentString();
        getSettings().setSupportMultipleWindows(true);
        getSettings().setUserAgentString(ua + " " + getCustomUserAgent(mContext));
        getSettings().setTextZoom(100);

    }

    private String getCustomUserAgent(Context context) {
        // Fills the resource template with the app's versionName, two fixed "1.0.0" values and the
        // SDK level as text, such as "30"; if the package lookup fails, versionName stays empty.
        String versionCode = "" + Build.VERSION.SDK_INT;
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appVersionName = versionName;
        String appMarketingVersionName = "1.0.0";
        String sdkVersionName = "1.0.0";
        return context.getString(R.string.tuyaHybridContainer_ua, appVersionName,
                appMarketingVersionName, sdkVersionName, versionCode);
    }

}
