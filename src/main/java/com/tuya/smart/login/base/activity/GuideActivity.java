/*
 * Shows the launch guide screen with a logo, a login button and a register button, and gates both
 * flows behind a privacy consent dialog. onCreate builds the views, creates the presenter, shows
 * any cached update prompt and adjusts the button area. Clicks go through onClick, which opens the
 * consent dialog and then LoginActivity or RegisterActivity. The same listener handles the policy
 * link inside the dialog and passes the country code to the presenter. The presenter calls back
 * through the IGuideView methods to show loading, open the policy page or report a network error.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.utils.rclayout.RCImageView;
import com.tuya.smart.login.base.view.IGuideView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.upgrade.update.UpdateConfirm;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ServiceManager;
import unnamed.AnalyticsDispatcher;
import unnamed.GuidePresenter;
import unnamed.GuideViewUtils;
import unnamed.StatusBarUtils;
import unnamed.DensityUtil;
import unnamed.LoadingDialogUtils;
import unnamed.GuideTracker;
import unnamed.ActivityNavigator;
import unnamed.PanelCacheUtil;

/**
 * Acts as the click listener for both guide buttons and for the privacy link in each inflated
 * consent dialog, so onClick dispatches on the view id.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener, IGuideView {

    private Context context;
    private GuidePresenter guidePresenter;
    private Button btnLogin;
    private Button btnRegister;
    private RelativeLayout rlGuideBtns;
    private RCImageView ivIcon;
    private SimpleDraweeView iconImage;
    private static final String TAG = "GuideActivity";

    /**
     * Logo edge sizes are in dp and are converted to pixels with DensityUtil before being applied
     * to the layout params.
     */
    private final int CUSTOM_LOGO_WIDTH = 114;//114dp
    private final int CUSTOM_LOGO_HEIGHT = 114;//114dp

    private final int DEFAULT_LOGO_WIDTH = 90;//90dp
    private final int DEFAULT_LOGO_HEIGHT = 90;//90dp
    private final int LOGIN_REQUEST_CODE = 102;

    /**
     * Values compared with the hub_page_button_style string resource; only STYLE_BLACK changes the
     * button look, and any other value keeps the layout defaults.
     */
    private static final String STYLE_WHITE = "1";
    private static final String STYLE_BLACK = "2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Status bar styling is applied before super.onCreate.
        StatusBarUtils.setStatusBarStyle(this, 0, 5);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_guide);
        context = this;
        initView();
        //!构建ui后初始化mPresenter
        initPresenter(context, this);
        checkUpdate();
        // Uses rlGuideBtns, which is only assigned inside initView, so this call must stay after
        // initView.
        GuideViewUtils.adjustGuideButtons(rlGuideBtns);
        GuideTracker.onGuideCreated();
    }

    /**
     * Passes the context field rather than the parameter; both refer to this activity once
     * onCreate has set the field.
     */
    private void initPresenter(Context context, IGuideView iGuideView) {
        guidePresenter = new GuidePresenter(this.context, iGuideView);
    }

    private void checkUpdate() {
        try {
            // Flag persisted in PanelCacheUtil, so the update prompt is shown at most once across
            // launches, not once per activity instance.
            boolean isUpdateDialogShowed = PanelCacheUtil.getBoolean("UPDATE_DIALOG_SHOWED");
            // Rebuilds the cached update record from its JSON string; a parse failure is caught
            // below and simply skips the prompt.
            UpdateDOWrapper updateDOWrapper = JSON.parseObject(PanelCacheUtil.getString("updateDOWrapper"), new TypeReference<UpdateDOWrapper>() {
            });
            if (updateDOWrapper != null && !isUpdateDialogShowed) {
                UpdateConfirm.updateConfirm(updateDOWrapper, GuideActivity.this);
                // The flag is set only after updateConfirm returns without throwing; if it throws,
                // the flag stays false and a later launch tries again.
                PanelCacheUtil.putBoolean("UPDATE_DIALOG_SHOWED", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the logo from the package name: the default package shows a fixed family logo in the
     * RCImageView, and any other package uses the SimpleDraweeView with an app-specific image.
     */
    private void initView() {
        iconImage = (SimpleDraweeView) findViewById(R.id.iv_login_guide_oem_icon);
        ivIcon = (RCImageView) findViewById(R.id.iv_login_guide_icon);
        //判断是否为默认包名
        if ("com.tuya.smart".equals(context.getPackageName())) {
            ivIcon.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.GONE);
            ivIcon.setImageResource(R.drawable.login_family_logo);
        } else {
            ivIcon.setVisibility(View.GONE);
            iconImage.setVisibility(View.VISIBLE);
            //检测login_logo是否存在
            int resId = getResources().getIdentifier("login_logo", "drawable", getPackageName());
            if (resId > 0) {
                L.i(TAG, "use login_logo");

                Uri uri = Uri.parse("res://"
                        + ServiceManager.getApplication().getPackageName() + "/" + resId);
                // The layout params are changed in place and then set again, so the new pixel size
                // takes effect.
                ViewGroup.LayoutParams layoutParams = iconImage.getLayoutParams();
                layoutParams.width = DensityUtil.dip2px(context, CUSTOM_LOGO_WIDTH);
                layoutParams.height = DensityUtil.dip2px(context, CUSTOM_LOGO_HEIGHT);
                iconImage.setLayoutParams(layoutParams);
                iconImage.setImageURI(uri);
            } else {
                L.i(TAG, "use ic_launcher");
                Uri uri = Uri.parse("res://"
                        + ServiceManager.getApplication().getPackageName() + "/" + R.drawable.ic_launcher);
                ViewGroup.LayoutParams layoutParams = iconImage.getLayoutParams();
                layoutParams.width = DensityUtil.dip2px(context, DEFAULT_LOGO_WIDTH);
                layoutParams.height = DensityUtil.dip2px(context, DEFAULT_LOGO_HEIGHT);
                iconImage.setLayoutParams(layoutParams);
                iconImage.setImageURI(uri);
            }
        }

        //初始化控件
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        rlGuideBtns = (RelativeLayout)findViewById(R.id.rl_guide_btns);
        // With the black style, the register button gets the dark background drawable, and both
        // buttons get new text colours.
        String style = context.getString(R.string.hub_page_button_style);
        if (STYLE_BLACK.equals(style)) {
            btnRegister.setBackgroundResource(R.drawable.login_bg_radius_button_style_black);
            btnRegister.setTextColor(Color.parseColor("#22242C"));
            btnLogin.setTextColor(Color.parseColor("#666666"));
        }
    }

    @Override
    public void onClick(View view) {
        // Register shows the consent dialog every time, and only confirming opens
        // RegisterActivity; cancelling leaves the user on this screen.
        if (view.getId() == R.id.btn_register) {
            showPrivacyDialog(new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onCancelClick() {
                }

                @Override
                public void onConfirmClick() {
                    Intent intent = new Intent(context, RegisterActivity.class);
                    ActivityNavigator.startActivity((Activity) context, intent, 0, false);
                }
            });
        } else if (view.getId() == R.id.btn_login) {
            // Login asks for consent only until the user first agrees; after that the stored flag
            // sends the user straight to LoginActivity.
            if (!getLoginPravicyShowed()) {
                showPrivacyDialog(new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onConfirmClick() {
                        // The consent flag is stored before navigating, so later taps on login
                        // skip the dialog.
                        setLoginPravicyShowed();
                        gotoLogin();
                    }
                });
            } else {
                gotoLogin();
            }

        } else if (view.getId() == R.id.tv_privacy_link) {
            // This branch is reached from the link inside the consent dialog, not from this
            // activity's own layout.
            if (guidePresenter != null) {
                // The policy request is keyed by the country code from the device's country data;
                // the presenter answers through gotoWeb or showNetError.
                CountryData countryData = CountryUtils.getCountryData(context);
                guidePresenter.requestPrivacyPolicy(countryData.getCountryCode());
            }
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        ActivityNavigator.startActivity(this, intent, 0, false);
    }

    /**
     * The stored flag only covers the login path; the register path does not read or write it.
     */
    private void setLoginPravicyShowed() {
        PanelCacheUtil.putBoolean("login_pravicy_showed", true);
    }

    private boolean getLoginPravicyShowed() {
        return PanelCacheUtil.getBoolean("login_pravicy_showed");
    }

    /**
     * Inflates a new ScrollView body for each dialog and wires its privacy link to this activity's
     * onClick.
     */
    private void showPrivacyDialog(FamilyDialogUtils.ConfirmAndCancelListener listener) {
        ScrollView container = (ScrollView) LayoutInflater.from(context).inflate(R.layout.login_privacy_content,null);
        TextView privacyLink = container.findViewById(R.id.tv_privacy_link);
        privacyLink.setOnClickListener(this);
        String title = context.getString(R.string.login_privacy_title);
        String ensurBtnText = context.getString(R.string.ty_agree);
        String disEnSurBtnText = context.getString(R.string.ty_disagree);
        // The disagree label is passed before the agree label, and the caller's listener receives
        // the confirm and cancel events.
        FamilyDialogUtils.showCustomConfirmAndCancleDialog(context,title,null,container,disEnSurBtnText,ensurBtnText,listener);
    }

    /**
     * The guide screen is reachable without being logged in.
     */
    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public String getPageName() {
        return TAG;
    }


    @Override
    public void showLoading() {
        LoadingDialogUtils.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismiss();
    }

    /**
     * Opens the policy URL with a bundle titled with the privacy string and with the Login flag
     * set to false.
     */
    @Override
    public void gotoWeb(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", context.getString(R.string.privacy));
        bundle.putBoolean("Login", false);
        AnalyticsDispatcher.openUrl(context, url, bundle);
    }

    @Override
    public void showNetError() {
        String message = context.getString(R.string.network_error);
        String btnOk = context.getString(R.string.ty_alert_confirm);
        String btnErr = context.getString(R.string.Help);
        L.i(TAG, "showNetWorkError");
        // Confirming this dialog starts network diagnosis; cancelling only closes it.
        FamilyDialogUtils.showConfirmAndCancelDialog(context, null, message, btnErr, btnOk, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onConfirmClick() {
                gotoNetCheckActivity();
            }
        });
    }
    /**
     * Network diagnosis starts by dispatching the netdiagnosis_home event, not through an explicit
     * Intent.
     */
    private void gotoNetCheckActivity(){
        AnalyticsDispatcher.dispatch(AnalyticsDispatcher.createEvent(context, "netdiagnosis_home"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released on destroy; the null check covers a destroy before
        // initPresenter has run.
        if (guidePresenter != null) {
            guidePresenter.onDestroy();
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
