package com.tuya.smart.framework.router;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.service.SchemeService;

import unnamed.LogUtils;
import unnamed.ServiceManager;

/**
 * Handles action com.tuya.smart.action.router (from shortcuts, push and the splash): the extra
 * "url" goes to the SchemeService, the other extras go along as the route's parameters.
 */
public class SchemeRouterActivity extends Activity {
    private static final String TAG = "SchemeRouterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        Bundle extras = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        extras.remove("url");
        SchemeService schemeService = (SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName());
        if (schemeService != null) {
            schemeService.execute(this, url, extras, -1);
        } else {
            LogUtils.e(TAG, "no SchemeService for " + url);
        }
        finish();
    }
}
