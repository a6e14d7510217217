/*
 * Base screen for firmware updates: it builds the page, applies night colours when the launching
 * intent asks, and exposes view operations that a presenter drives through IOtaUpdateView.
 * Subclasses plug in behaviour through initPresenter, startOTA, onAutoUpgradeSwitchChange,
 * isControl and isForceUpdate. The operation button goes through a confirm dialog before calling
 * startOTA. mOTAStatus, set through setOTAStatus, drives the back-button choice, the result handed
 * to the previous page, and whether a notification is posted on stop. The device's type decides at
 * start whether the animated or the plain progress bar is used.
 */
package com.tuya.smart.panel.newota.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.NotificationBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.view.DynamicProgressBar;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.AnalyticsDispatcher;
import unnamed.ServiceManager;
import unnamed.ViewUtil;
import unnamed.ToastUtil2;

/**
 * Implements IOtaUpdateView so a presenter can drive all visible state without knowing the layout.
 */
public abstract class BaseOtaUpdateActivity extends BaseActivity implements View.OnClickListener, IOtaUpdateView {
    protected static final String TAG = "BaseOtaUpdateActivity";
    private TextView mSubTitleTv;
    private TextView mDescriptionTv;
    private TextView mOperationTv;
    private TextView mProgressLeftTv;
    private TextView mProgressRightTv;

    private RelativeLayout mUpdatingRl;
    private DynamicProgressBar mProgressBar;
    /**
     * Plain progress bar used instead of the animated one when showProgressAnim is false.
     */
    private ProgressBar ordineryProgressBar;

    private TextView mBottomMessageTv;

    private ImageView mLoadingIv;
    private LinearLayout mLatestVersionLl;
    private TextView mLatestVersionInfoTv;
    private TextView mLatestVersionTitleTv;
    private LinearLayout mAutoUpgradeLl;
    /**
     * Device ID from the "devId" intent extra; may be null or empty, in which case the device
     * lookups are skipped.
     */
    protected String devId;

    public static final int OTA_PROGRESS = 1;
    public static final int OTA_SUCCESS = 2;
    public static final int OTA_FAILED = 3;
    public static final int OTA_WAKING = 6;
    /**
     * Holds one of the OTA_* constants once a presenter reports a status; 0 before any report,
     * which is treated as not updating.
     */
    protected int mOTAStatus = 0;
    /**
     * Same ID is used to post the leave-app notification and to cancel it in onDestroy, so both
     * must keep matching.
     */
    protected int notifId = 100011;
    /**
     * Chooses between DynamicProgressBar (true) and the plain ProgressBar (false) in every
     * progress method.
     */
    protected boolean showProgressAnim = true;
    /**
     * Read from the device in initData; controls whether the auto-upgrade footer is shown.
     */
    protected boolean supportAutoUpgrade = false;
    protected boolean isNightTheme;
    private RelativeLayout mAutoUpgradeSwitchRl;
    private SwitchButton mAutoUpgradeSwitcher;
    /**
     * While true, the next checked-change event of the auto-upgrade switch is swallowed instead of
     * being passed to onAutoUpgradeSwitchChange.
     */
    private boolean switchInitial = true;
    /**
     * Current loading rotation, kept so hideLoadingView can cancel it.
     */
    private Animation animation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ota_activity_update_ota);
        L.d(TAG, "BaseOtaUpdateActivity onCreate ......");
        // initData must run before initView, because initView reads supportAutoUpgrade to show or
        // hide the footer; the presenter is created last so that all views exist when it starts
        // calling back.
        initData();
        initToolbar();
        initView();
        initPresenter();
    }

    @Deprecated
    private void updateConfig(int configuration) {
        Configuration config = new Configuration(getResources().getConfiguration());
        config.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        config.uiMode = config.uiMode | configuration;
        getResources().updateConfiguration(config, null);
    }

    @Override
    public void initSystemBarColor() {
        if (useNightMode()) {
            setStatusBarColor(this, getResources().getColor(R.color.ota_update_status_bar_night_mode_color));
        } else {
            super.initSystemBarColor();
        }
    }

    @Override
    public boolean isUseCustomTheme() {
        return useNightMode();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.check_firmware_update));
        // The up arrow goes through onBackPressed, so it gets the same dialog and result handling
        // as the hardware back key.
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        hideTitleBarLine();
        // Night mode repaints the shared toolbar views by ID: dark background, white title and
        // white back icon.
        if (useNightMode()) {
            View actionBarLayout = findViewById(R.id.action_bar_layout);
            actionBarLayout.setBackgroundColor(getResources().getColor(R.color.ota_update_firmware_item_bg_dark));
            TextView title = (TextView) actionBarLayout.findViewById(R.id.toolbar_title);
            title.setTextColor(getResources().getColor(R.color.white));
            Toolbar toolBar = (Toolbar) actionBarLayout.findViewById(R.id.toolbar_top_view);
            toolBar.setNavigationIcon(R.drawable.tysmart_back_white);
        }
    }

    protected void initData() {
        devId = getIntent().getStringExtra("devId");
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (null != deviceBean) {
                // Plain BLE mesh devices that are not sig-mesh Wi-Fi, and devices whose ability
                // equals 5, use the plain progress bar; onStop tests the same condition.
                if ((deviceBean.isBleMesh() && !deviceBean.isSigMeshWifi()) || deviceBean.getAbility() == 5) {
                    showProgressAnim = false;
                }
            }
            // An unknown device leaves supportAutoUpgrade false, so the footer stays hidden.
            if (deviceBean != null) {
                supportAutoUpgrade = deviceBean.isSupportAutoUpgrade();
            }
        }
    }

    private void initView() {
        mSubTitleTv = findViewById(R.id.tv_sub_title);
        mDescriptionTv = findViewById(R.id.tv_description);
        mOperationTv = findViewById(R.id.tv_operation);
        mProgressLeftTv = findViewById(R.id.tv_progress_left_text);
        mProgressRightTv = findViewById(R.id.tv_progress_right_text);
        mProgressBar = findViewById(R.id.pb_progress);
        mBottomMessageTv = findViewById(R.id.tv_bottom_message);
        mLoadingIv = findViewById(R.id.iv_loading);
        ordineryProgressBar = findViewById(R.id.pb_progress_);
        mLatestVersionLl = (LinearLayout) findViewById(R.id.ll_latest_version);
        mLatestVersionInfoTv = (TextView) findViewById(R.id.ota_tv_latest_version_info);
        mLatestVersionTitleTv = findViewById(R.id.ota_tv_latest_version_title);
        mAutoUpgradeLl = (LinearLayout) findViewById(R.id.ll_update_footer);
        mAutoUpgradeSwitchRl = (RelativeLayout) findViewById(R.id.ota_switch_box);
        mAutoUpgradeSwitcher = (SwitchButton) findViewById(R.id.ota_sb_auto_update);
        mUpdatingRl = findViewById(R.id.rl_ota_update);
        LinearLayout pageContainer = findViewById(R.id.ota_upgrade_page_container);
        LinearLayout contentBox = findViewById(R.id.ota_upgrade_content_box);
        TextView switchDesc = (TextView) findViewById(R.id.ota_switch_desc);
        TextView switchTitle = findViewById(R.id.ota_switch_title);
        mOperationTv.setOnClickListener(this);
        //初始化暗黑
        if (useNightMode()) {
            pageContainer.setBackgroundColor(getResources().getColor(R.color.ota_ipc_bg_color_dark));
            contentBox.setBackgroundColor(getResources().getColor(R.color.ota_ipc_bg_color_dark));
            mOperationTv.setBackgroundResource(R.drawable.ota_dark_blue_color);
            mOperationTv.setTextColor(Color.WHITE);
            mUpdatingRl.setBackgroundColor(getResources().getColor(R.color.ota_update_firmware_item_bg_dark));
            mSubTitleTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color1_dark));
            mDescriptionTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color1_dark));
            mProgressLeftTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color1_dark));
            mProgressRightTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color2_dark));
            mBottomMessageTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color2_dark));
            mLatestVersionLl.setBackgroundColor(getResources().getColor(R.color.ota_update_firmware_item_bg_dark));
            mAutoUpgradeSwitchRl.setBackgroundColor(getResources().getColor(R.color.ota_update_firmware_item_bg_dark));
            mLatestVersionTitleTv.setTextColor(Color.WHITE);
            mLatestVersionInfoTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color2_dark));
            mAutoUpgradeSwitcher.setBackDrawable(ContextCompat.getDrawable(this, R.drawable.ota_dark_switch_bg));
            switchDesc.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color2_dark));
            switchTitle.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color1_dark));
        }
        // The first event after initialisation, or the one raised by showAutoUpgradeStateAfterChange,
        // is consumed here.
        mAutoUpgradeSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (switchInitial) {
                    setSwitchInitialState(false);
                    return;
                }
                onAutoUpgradeSwitchChange(isChecked);
            }
        });
        // The footer is hidden with GONE, so it also takes no layout space when unsupported.
        mAutoUpgradeLl.setVisibility(supportAutoUpgrade ? View.VISIBLE : View.GONE);
    }

    private void setSwitchInitialState(boolean state) {
        switchInitial = state;
    }

    public boolean isSupportAnim() {
        return showProgressAnim;
    }

    //region 内容设置
    @Override
    public void setBottomText(String text) {
        mBottomMessageTv.setText(text);
    }

    /**
     * Sets the activity title, which the base toolbar shows.
     */
    public void setTitleText(String text) {
        setTitle(text);
    }

    @Override
    public void setSubTitle(String text) {
        mSubTitleTv.setText(text);
    }

    @Override
    public void setDescription(String content) {
        mDescriptionTv.setText(content);
    }

    //endregion

    //region UI显示设置
    @Override
    public void showUpdatingUI() {
        mUpdatingRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUpdatingUI() {
        mUpdatingRl.setVisibility(View.GONE);
    }

    @Override
    public void showLatestVersionUI(String versionInfo) {
        mLatestVersionLl.setVisibility(View.VISIBLE);
        // A null or empty version string is shown as blank text.
        mLatestVersionInfoTv.setText(TextUtils.isEmpty(versionInfo) ? "" : versionInfo);
    }

    @Override
    public void hideLatestVersionUI() {
        mLatestVersionLl.setVisibility(View.GONE);
    }

    @Override
    public void showAutoUpgradeStateAfterChange(boolean state) {
        // The flag is set before setChecked, and only when the state really changes, so the
        // resulting change event is consumed and no later event is swallowed.
        setSwitchInitialState(mAutoUpgradeSwitcher.isChecked() != state);
        mAutoUpgradeSwitcher.setChecked(state);
    }


    @Override
    public void showProgressBar() {
        if (isSupportAnim()) {
            ViewUtil.showView(mProgressBar);
        } else {
            ViewUtil.showView(ordineryProgressBar);
        }
    }

    @Override
    public void hideProgressBar() {
        if (isSupportAnim()) {
            ViewUtil.hideView(mProgressBar);
        } else {
            ViewUtil.hideView(ordineryProgressBar);
        }
    }

    @Override
    public void setCurrentProgress(int progress) {

        if (isSupportAnim()) {
            mProgressBar.setCurrentProgress(progress);
        } else {
            ordineryProgressBar.setProgress(progress);
        }
    }

    private void setAnimation(final ProgressBar progressBar, int progress) {
        // Animates the bar from its current value to the target over 700 ms, setting the bar on
        // each frame.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(progressBar.getProgress(), progress).setDuration(700);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((int) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    public void setMaxProgress(int progress) {
        // Negative maximums are clamped to 0, for example -5 becomes 0.
        if (progress < 0) {
            progress = 0;
        }
        if (isSupportAnim()) {
            mProgressBar.setMax(progress);
        } else {
            ordineryProgressBar.setMax(progress);
        }
    }

    @Override
    public void setProgressBarLeftText(boolean visibility, String progressText) {
        // Visibility and text are set together; passing false hides the label with GONE but still
        // stores the text.
        mProgressLeftTv.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mProgressLeftTv.setText(progressText);
    }

    @Override
    public void setProgressBarRightText(boolean visibility, String progressText) {
        mProgressRightTv.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mProgressRightTv.setText(progressText);
    }

    @Override
    public void showOperationButton() {
        ViewUtil.showView(mOperationTv);
    }

    @Override
    public void setOperationButtonText(String operateText) {
        mOperationTv.setText(operateText);
    }

    @Override
    public void hideOperationButton() {
        ViewUtil.hideView(mOperationTv);
    }
    //endregion

    public boolean useNightMode() {
        isNightTheme = getIntent().getBooleanExtra("isNight", false);
        return isNightTheme;
    }


    /**
     * The button always asks for confirmation first; startOTA runs only when the user confirms.
     */
    public void onOperationButtonClick() {
        showDialogBeforeOTA();
    }

    /**
     * Subclasses override this to begin the upgrade, as NBDeviceOTAActivity does; it is called
     * from the confirm button of the pre-upgrade dialog.
     */
    public void startOTA() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_operation) {
            onOperationButtonClick();
        }
    }

    @Override
    public void showStatusToast(final String toastMsg) {

        // Posts to the UI thread so a presenter may report status from a background thread.
        runOnUiThread(new Runnable() {
            public void run() {
                ToastUtil2.showToast(BaseOtaUpdateActivity.this, toastMsg);
            }
        });
    }

    @Override
    public void onStatusChanged(final int status) {

    }

    @Override
    public void setOTAStatus(int status) {
        mOTAStatus = status;
    }

    protected boolean isUpdating() {
        // Status 1 is OTA_PROGRESS, the only status counted as updating.
        return mOTAStatus == 1;
    }

    public void showDialogBeforeOTA() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ota_update_warning), getString(R.string.ota_update_warning_txt), getString(R.string.ota_update_begin), getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                startOTA();
                // Returning true from either button lets the dialog close.
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
    }

    @Override
    public void showDialog(String title, String message, String positiveBtn, String negativeBtn, BooleanConfirmAndCancelListener listener) {

    }

    @Override
    public void showDialog(String title, String message, BooleanConfirmAndCancelListener listener) {

    }

    protected void switchAutoUpgradeButtonState(boolean state) {
        // setChecked fires the switch listener, so while switchInitial is false this change also
        // reaches onAutoUpgradeSwitchChange.
        mAutoUpgradeSwitcher.setChecked(state);
    }

    /**
     * Receives only user-driven switch changes; events swallowed through switchInitial never reach
     * it.
     */
    protected void onAutoUpgradeSwitchChange(boolean isChecked) {

    }

    public void showBackDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ota_back_to_home_title), getString(R.string.ota_back_to_home_content), getString(R.string.ty_confirm), getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onCancel(Object data) {
                return true;
            }

            @Override
            public boolean onConfirm(Object data) {
                // Confirming opens the home route and then finishes this page; cancel only closes
                // the dialog.
                AnalyticsDispatcher.openUrl(BaseOtaUpdateActivity.this, "tuyaSmart://home");
                BaseOtaUpdateActivity.this.finish();
                return true;
            }
        });
    }

    @Override
    public void showLoadingView() {
        // The operation button is hidden while loading, and hideLoadingView does not bring it
        // back; the caller must call showOperationButton.
        mOperationTv.setVisibility(View.GONE);
        mLoadingIv.setVisibility(View.VISIBLE);
        mLoadingIv.startAnimation(getRotateAnim());
    }

    public Animation getRotateAnim() {
        // A new animation is loaded on each call with a linear interpolator and a 1000 ms
        // duration, replacing the resource's own timing, and is stored for cancellation.
        animation = AnimationUtils.loadAnimation(this, R.anim.ota_update_loading_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(1000);
        return animation;
    }

    @Override
    public void hideLoadingView() {
        mLoadingIv.setVisibility(View.GONE);
        if (animation != null) {
            // Cancelling and clearing the field make a second hideLoadingView harmless.
            animation.cancel();//恢复到开始状态
            animation = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: while updating with isControl false, the warning dialog shows; with isControl
        // true and no forced update, the page returns its status instead. When not updating, a
        // forced update opens the home route without finishing this page.
        if (isUpdating() && (!isControl() || isForceUpdate())) {
            showBackDialog();
        } else if (isForceUpdate()) {
            AnalyticsDispatcher.openUrl(BaseOtaUpdateActivity.this, "tuyaSmart://home");
        } else {
            L.d(TAG, "--- Back to previous page with ota state: " + mOTAStatus);
            Intent i = new Intent();
            // The previous page receives the current status under "ota_upgrade_state", for example
            // 2 after OTA_SUCCESS.
            i.putExtra("ota_upgrade_state", mOTAStatus);
            setResult(Activity.RESULT_OK, i);
            finish();
        }
    }

    public void showNotification() {
        //ota升级离开应用时，发送推送通知
        PushCenterService mPushCenterService = (PushCenterService) ServiceManager.getInstance().getService(PushCenterService.class.getName());
        // Nothing is posted when no PushCenterService is registered.
        if (mPushCenterService != null) {
            NotificationBean bean = new NotificationBean();
            bean.setContent(getResources().getString(R.string.ty_ota_ble_push_content));
            bean.setTitle(getResources().getString(R.string.ty_ota_ble_push_title));
            bean.setId(notifId);
            // The intent targets the runtime subclass with MAIN/LAUNCHER, so tapping the
            // notification opens this same update screen type.
            Intent intent = new Intent(this, this.getClass());
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            bean.setIntent(intent);
            mPushCenterService.showNotificaion(bean);
        }
    }

    protected boolean isOperateForCancelButton() {
        // Detects cancel mode by comparing the button text with the localised cancel string, so it
        // depends on setOperationButtonText having used that exact string.
        return TextUtils.equals(mOperationTv.getText(), this.getString(R.string.cancel));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                // Only devices that use the plain progress bar post a notification when the user
                // leaves mid-update.
                if ((deviceBean.isBleMesh() && !deviceBean.isSigMeshWifi()) || deviceBean.getAbility() == 5) {
                    if (isUpdating()) {
                        showNotification();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes any notification posted by showNotification, using the shared notifId.
        notificationManager.cancel(notifId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void stopProgressAnim() {
        // Always acts on the animated bar, even when the plain bar is the one shown.
        mProgressBar.stopAnim();
    }

    @Override
    public void refreshPage() {
        // Restarts the page with the same intent and no transition, so onCreate re-reads every
        // extra.
        finish();
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * 设置沉浸式状态栏
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(color);
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        // The content root's first child stops fitting system windows, and insets are requested
        // again so the layout updates; an empty content view skips this step.
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * Subclasses create their presenter here; it runs last in onCreate, after the views are bound.
     */
    protected void initPresenter() {
    }

    /**
     * Used with isUpdating in onBackPressed to decide whether leaving mid-update needs the warning
     * dialog.
     */
    public abstract boolean isControl();

    public abstract boolean isForceUpdate();
}
