/*
 * Hosts the home screen after login. On creation it checks that a user is logged in, closes other
 * screens when asked, and notifies the login, location and personal services. It then either runs
 * an account data upgrade or builds the home presenter at once. Deep-link intents are parsed into
 * a RoutePresenter that is held and runs only after the gesture-password check passes, in either
 * onResume or onActivityResult. A one-time update dialog is driven by values in PanelCacheUtil,
 * and the services' teardown hooks and the view reuse pool are released in onDestroy.
 */
package com.tuya.smart.hometab.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.mist.flex.node.pool.ViewReusePoolManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.R;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.push.api.NotificationPermissionService;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.upgrade.update.UpdateConfirm;
import com.tuyasmart.stencil.location.LocationService;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import unnamed.AnalyticsDispatcher;
import unnamed.ServiceManager;
import unnamed.ActivityStackManager;
import unnamed.HomePresenter;
import unnamed.HomeTabHelper;
import unnamed.LogUtils;
import unnamed.PanelCacheUtil;
import unnamed.RoutePresenter;

public class FamilyHomeActivity extends BaseActivity {
    private static final String TAG = "MistHomeActivity";

    /**
     * Created only in showCommon, so it stays null while an upgrade is pending or has failed;
     * every use here is null-checked.
     */
    private HomePresenter mHomePresenter;
    private AbsLoginEventService loginEventService;
    private PersonalService personalService;
    private AbsDeviceService mDeviceService;
    private AbsFamilyService mFamilyService;

    /**
     * Set once the gesture password check is passed or found unnecessary; it gates execution of a
     * pending routePresenter.
     */
    private boolean mIsGesturePass = false;
    /**
     * Request code passed to checkGesturePassword and matched in onActivityResult.
     */
    private static final int REQUEST_GESTURE_CHECK = 99;

    /**
     * Results for this request code are absorbed in onActivityResult and not forwarded to the
     * superclass.
     */
    private static final int REQUEST_CREATE_FIRST_FAMILY = 12340;

    /**
     * The upgrade views exist only after the upgrade_block stub is inflated in upgrade(); they
     * stay null on the normal path.
     */
    private View mRl_upgrading;
    private View mRl_upgrade_finish;
    private View mRl_error;
    private Button mBtn_retry;

    private SimpleDraweeView mIv_loading;
    private TextView mTv_logout;

    /**
     * Pending deep-link route from the current intent; it is cleared after routing, so each parsed
     * route runs at most once.
     */
    private RoutePresenter routePresenter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        loginEventService = (AbsLoginEventService) ServiceManager.getInstance()
                .getService(AbsLoginEventService.class.getName());
        // With no login the activity is finished and returns before the layout is set, so nothing
        // below runs.
        if (!verifyLogin()) {
            return;
        }
        setContentView(R.layout.hometab_activity_family_home);

        // A killOther extra in the launching intent closes other activities through
        // ActivityStackManager.
        finishOthers(getIntent());
        if (loginEventService != null) {
            loginEventService.onLogin();
        }

        LocationService locationService = (LocationService)
                ServiceManager.getInstance().getService(LocationService.class
                        .getName());

        if (locationService != null) {
            locationService.updateLocation();
        }

        personalService = (PersonalService)
                ServiceManager.getInstance().getService(PersonalService.class.getName());

        if (personalService != null) {
            personalService.addEnterAppMessage();
        }
        // When the SDK reports a pending data upgrade, the home content waits until upgradeVersion
        // succeeds; otherwise it is built at once.
        if (TuyaHomeSdk.getUserInstance().checkVersionUpgrade()) {
            upgrade();
        } else {
            showCommon();
        }

        // The cached update record is shown as a confirm dialog at most once: the flag is set only
        // after a non-null wrapper is parsed, and a parse failure is printed and tried again on
        // the next creation.
        if (!PanelCacheUtil.getBoolean("UPDATE_DIALOG_SHOWED")) {
            try {
                UpdateDOWrapper wrapper = JSON.parseObject(PanelCacheUtil.getString("updateDOWrapper"), new TypeReference<UpdateDOWrapper>() {
                });

                if (wrapper != null) {
                    UpdateConfirm.updateConfirm(wrapper, this);
                    PanelCacheUtil.putBoolean("UPDATE_DIALOG_SHOWED", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On the upgrade path mHomePresenter has not been created yet, so this check does nothing
        // there.
        checkIsExpire();
        NotificationPermissionService service = (NotificationPermissionService) ServiceManager.getInstance().getService(NotificationPermissionService.class.getName());
        if (service != null) {
            service.permissionCheck(this);
        }

        CheckPermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1000);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Sends a meshAction analytics event with action meshScan each time the screen becomes
        // visible.
        AnalyticsDispatcher.dispatch(AnalyticsDispatcher.createEvent(this, "meshAction").addParam("action","meshScan"));
    }

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        return false;
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    /**
     * Inflates the upgrade overlay, shows the progress state with an animated drawable and starts
     * the upgrade. Retry hides the error view and calls upgradeData again, while the logout text
     * asks the login service to re-login.
     */
    private void upgrade() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.upgrade_block);
        viewStub.inflate();

        mRl_upgrading = findViewById(R.id.rl_upgrading);
        mRl_upgrade_finish = findViewById(R.id.rl_upgrade_finish);
        mRl_error = findViewById(R.id.rl_error);

        mBtn_retry = (Button) findViewById(R.id.btn_retry);

        mIv_loading = (SimpleDraweeView) findViewById(R.id.iv_loading);
        mTv_logout = (TextView) findViewById(R.id.tv_logout);


        mRl_upgrading.setVisibility(View.VISIBLE);
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(Uri.parse("res://" + this.getPackageName() + "/" + R.drawable.homepage_anim_upgrade)).setAutoPlayAnimations(true).build();
        mIv_loading.setController(draweeController);

        upgradeData();
        mBtn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRl_error.setVisibility(View.GONE);
                upgradeData();
            }
        });

        mTv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loginEventService != null) {
                    loginEventService.reLogin(FamilyHomeActivity.this, false);
                }
            }
        });

    }

    /**
     * Each call sends a new upgradeVersion request. On error only the error view with its retry
     * button stays visible; on success all three upgrade views are hidden and the home content is
     * built.
     */
    private void upgradeData() {
        TuyaHomeSdk.getUserInstance().upgradeVersion(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mRl_error.setVisibility(View.VISIBLE);
                mRl_upgrade_finish.setVisibility(View.GONE);
                mRl_upgrading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                mRl_upgrade_finish.setVisibility(View.GONE);
                mRl_error.setVisibility(View.GONE);
                mRl_upgrading.setVisibility(View.GONE);
                showCommon();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHomePresenter != null) {
            mHomePresenter.onResume();
        }
        // Until the check is passed, every resume launches the gesture check again if a gesture
        // password is set; without one the check counts as passed at once.
        if (!mIsGesturePass) {
            if (personalService != null && personalService.isSetGesturePassword()) {
                    LogUtils.d(TAG, "checkGesturePassword");
                    personalService.checkGesturePassword(this, REQUEST_GESTURE_CHECK);
            }else {
                mIsGesturePass = true;
            }
        }
        // Routes only after the gesture gate, then drops the route so later resumes do not repeat
        // it.
        if (mIsGesturePass) {
            if (routePresenter != null) {
                routePresenter.route(this);
                routePresenter = null;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than the gesture check go to the superclass, except the first-family
        // request, which is absorbed here.
        if (requestCode != REQUEST_GESTURE_CHECK) {
            if (requestCode != REQUEST_CREATE_FIRST_FAMILY) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == 100) {
            finishAffinity();
        } else if (resultCode == Activity.RESULT_OK) {
            mIsGesturePass = true;
            if (routePresenter != null) {
                routePresenter.route(this);
                routePresenter = null;
            }
        }
    }

    private void showCommon() {
        // Parses the current intent into routePresenter before the presenter is created; the route
        // itself waits for the gesture gate.
        schemeJump(getIntent());
        mHomePresenter = new HomePresenter(this);
        HomeTabHelper.getInstance().refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent that carries a route is not stored with setIntent and skips finishOthers;
        // its route runs on a later onResume once the gesture gate is open.
        if (schemeJump(intent)) {
            return;
        }

        setIntent(intent);
        finishOthers(intent);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown order is the presenter, then the device and family services looked up again,
        // then the shared view reuse pool.
        if (mHomePresenter != null){
             mHomePresenter.onDestroy();
        }

        mDeviceService = (AbsDeviceService) ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
        if (mDeviceService != null) {
            L.d(TAG,"familyhomeactivity onDestroy");
            mDeviceService.onDestroy();
        }

        mFamilyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if (mFamilyService != null){
            mFamilyService.onDestroy();
        }
        ViewReusePoolManager.getInstance().release();
    }

    /**
     * Returns false and finishes the activity when no user is logged in, first asking the login
     * service to re-login if that service is available.
     */
    private boolean verifyLogin() {
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            L.i(TAG, "relogin");
            if (loginEventService != null) {
                loginEventService.reLogin(FamilyHomeActivity.this, false);
            }
            finish();
            return false;
        }
        return true;
    }

    /**
     * Replaces any earlier pending route; a null result from parseIntent clears it and returns
     * false.
     */
    private boolean schemeJump(Intent intent) {
        routePresenter = RoutePresenter.parseIntent(intent);
        return routePresenter != null;
    }

    private void finishOthers(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // Only the exact string extra "true" triggers this. A missing extra, or any error
            // thrown and logged, leaves other activities open.
            if ("true".equals(intent.getStringExtra("killOther"))) {
                ActivityStackManager.finishActivity(FamilyHomeActivity.this.getLocalClassName());
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "finishOthers", e);
        }
    }

    private void checkIsExpire() {
        if (mHomePresenter != null) {
            mHomePresenter.checkIsExpire();
        }
    }


}
