/*
 * Screen that shows a confirm dialog with the timeout message, reports the expiry to analytics,
 * and closes itself when the user confirms.
 */
package com.tuya.smart.hometab.activity;

import android.os.Bundle;

import com.tuya.smart.hometab.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.AnalyticsHelper;

public class ExpireActivity extends com.tuyasmart.stencil.base.activity.BaseActivity {

    private static final String TAG = "ExpireActivity";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expire);
        showExpireTimeOutDialog();
        AnalyticsHelper.reportExpire();
    }

    private void showExpireTimeOutDialog() {
        // Confirm finishes this activity; cancel does nothing, so the screen stays open.
        FamilyDialogUtils.showDefaultConfirmDialog(this, "", getString(R.string.app_experience_timeout), false, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                finish();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
