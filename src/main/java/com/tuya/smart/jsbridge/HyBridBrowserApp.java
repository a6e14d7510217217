/*
 * Route module that opens WebViewActivity for two schema names and reacts to the global user
 * event. The route method looks up the class in a shared static map, builds an Intent, and fills a
 * missing Uri for tuyaweb. It then copies the bundle into the Intent and stops if no Uri results.
 * Otherwise it starts the activity, with an optional slide-up animation. invokeEvent fetches and
 * saves a token on login and clears the user otherwise.
 */
package com.tuya.smart.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppRouteModule;
import unnamed.BrowserBusiness;
import unnamed.NavigationHelper;
import unnamed.UserManager;

public class HyBridBrowserApp extends AppRouteModule {

    /**
     * Maps a schema to its target activity; a schema not in the map makes route return without
     * starting anything.
     */
    private static Map<String, Class> routeClasses = new HashMap<>();

    static {
        routeClasses.put("hybrid_browser", WebViewActivity.class);
        routeClasses.put("tuyaweb", WebViewActivity.class);
    }

    @Override
    public void route(Context context, String schema, Bundle bundle, int requestCode) {
        Class targetClass = routeClasses.get(schema);
        if (targetClass == null) {
            return;
        }

        Intent intent = new Intent(context, targetClass);
        // Must run before putExtras, because it writes the fallback Uri into the bundle that is
        // then copied into the intent.
        prepareIntent(context, schema, bundle, intent);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Example: tuyaweb with a bundle holding only url "u" gets Uri "u" and launches;
        // hybrid_browser without Uri, or any null bundle, stops here.
        String uri = intent.getStringExtra("Uri");

        if (TextUtils.isEmpty(uri)) {
            return;
        }

        NavigationHelper.decorate(context, intent);

        // A result is only requested with a positive requestCode from an Activity; otherwise a
        // plain start is used and no result returns.
        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }

        // The bundle is non-null here, since a null bundle leaves Uri empty and returns above.
        if ("bottom_to_top".equals(bundle.getString("transition_type"))
                && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.slide_none_medium_time);
        }

    }

    /**
     * tuyaweb 跳转需要做特殊处理：补全 Uri，非 Activity 上下文需要新任务栈
     */
    private void prepareIntent(Context context, String schema, Bundle bundle, Intent intent) {
        // Changes the caller's bundle in place; with no bundle there is nothing to fill.
        if (bundle == null) return;
        if ("tuyaweb".equals(schema)) {
            if (TextUtils.isEmpty(bundle.getString("Uri"))) {
                bundle.putString("Uri", bundle.getString("url"));
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
    }

    @Override
    public void invokeEvent(String event, Bundle bundle) {
        if (TextUtils.equals(event, "global_user_event")) {
            // Login triggers an asynchronous token request; any other state of the flag clears the
            // stored user.
            if (bundle.getBoolean("login")) {
                BrowserBusiness businessApi = new BrowserBusiness();
                businessApi.requestToken(new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject response, String api) {
                        handleFailure(bizResponse, response, api);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject response, String api) {
                        handleSuccess(bizResponse, response, api);
                    }

                    public void handleSuccess(BusinessResponse bizResponse, JSONObject response, String api) {
                        // The token is saved only when the response exists and holds a non-empty
                        // token.
                        if (response == null) {
                            return;
                        }
                        String token = response.getString("token");
                        if (TextUtils.isEmpty(token)) {
                            return;
                        }
                        UserManager.saveToken(token);
                    }

                    // Failures are ignored, so no token is stored and no retry follows.
                    public void handleFailure(BusinessResponse bizResponse, JSONObject response, String api) {

                    }

                });
            } else {
                UserManager.clearUser();
            }
        }
    }


}
