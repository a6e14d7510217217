/*
 * Answers the web page's getAppInfo call with a JSON string holding the installed version name and
 * the current language.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TyCommonUtil;

import wendu.dsbridge.CompletionHandler;

/**
 * "appInfo" of the old web screen: the app's version and language.
 */
public class AppInfoApi extends BaseApi {
    private final Context mContext;

    public AppInfoApi(Context context, SafeHandler handler) {
        super(handler);
        mContext = context;
    }

    @JavascriptInterface
    public void getAppInfo(Object json, CompletionHandler<String> handler) {
        JSONObject info = new JSONObject();
        try {
            info.put("appVersion", mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            info.put("appVersion", "");
        }
        info.put("lang", TyCommonUtil.getLang(mContext));
        handler.complete(info.toJSONString());
    }
}
