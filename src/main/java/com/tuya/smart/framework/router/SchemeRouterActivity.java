package com.tuya.smart.framework.router;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyDefaultGetter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.LogUtils;
import unnamed.ServiceManager;

/**
 * Handles action com.tuya.smart.action.router (from shortcuts, push and the splash): the extra
 * "url" goes to the SchemeService, the other extras go along as the route's parameters. On a start
 * by URL the route waits until the current home is chosen, as the routes of panels and scenes need
 * it (the screen, which shows nothing, has finished by then).
 */
public class SchemeRouterActivity extends Activity {
    private static final String TAG = "SchemeRouterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AbsFamilyService familyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if (familyService != null && familyService.getCurrentHomeId() == AbsFamilyService.NONE_FAMILY_ID && TuyaHomeSdk.getUserInstance().isLogin()) {
            familyService.requestCurrentFamilyInfo(new OnCurrentFamilyDefaultGetter() {
                @Override
                public void onCurrentFamilyInfoGet(long homeId, String homeName) {
                    familyService.cancelRequestCurrentFamilyInfo(this);
                    route();
                }
            });
        } else {
            route();
        }
        finish();
    }

    private void route() {
        String url = getIntent().getStringExtra("url");
        Bundle extras = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        extras.remove("url");
        SchemeService schemeService = (SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName());
        if (schemeService != null) {
            schemeService.execute(this, url, extras, -1);
        } else {
            LogUtils.e(TAG, "no SchemeService for " + url);
        }
    }
}
