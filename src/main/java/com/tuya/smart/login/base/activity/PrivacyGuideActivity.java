/*
 * Shows a privacy policy page and returns the user's agree or disagree choice as the activity
 * result. On creation it fetches common config from the home SDK's user service and caches the
 * privacy and FAQ URLs in PanelCacheUtil. It then loads the cached privacy URL into a web view
 * whose client shows and hides a loading dialog. A config failure shows a network error dialog
 * whose confirm action opens the network diagnosis route. Web load errors open that route
 * directly. Back press counts as disagree.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.uispecs.component.loading.dialog.LoadingStyleDialog;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ActivityNavigator;
import unnamed.AnalyticsDispatcher;
import unnamed.LoginBusiness;
import unnamed.PanelCacheUtil;

public class PrivacyGuideActivity extends BaseActivity implements View.OnClickListener {
    private Button btnAgree;
    private Button btnDisAgree;
    private TuyaWebview webPrivacy;
    private static String TAG = "PrivacyGuideActivity";
    private Context mContext;
    /**
     * Result codes for the caller: 2 means agreed, 1 means disagreed.
     */
    public final static int RESULT_CODE_AGREE = 2;
    public final static int RESULT_CODE_DISAGREE = 1;
    /**
     * Route name handed to AnalyticsDispatcher.build to open the network diagnosis page.
     */
    public static final String URL_ROUTER_TO_NET_CHECK = "netdiagnosis_home";
    private LoginBusiness loginBusiness;
    private LoadingStyleDialog loadingDialog;
    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        L.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_privacy_guide);
        mContext = this;
        initToolbar();
        initMenu();
        // initView must run before initBusiness, because initBusiness shows the dialog that
        // initView creates and its callback loads into webPrivacy.
        initView();
        initBusiness();
    }

    private void initBusiness() {
        L.i(TAG, "initBusiness");
        loginBusiness = new LoginBusiness();
        CountryUtils.getCountryData(mContext).getCountryCode();

        // The dialog stays up until the page finishes loading or the config request fails.
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean bean) {
                // The privacy URL is cached first and then read back, so the web view loads
                // whatever the cache returns for that key.
                PanelCacheUtil.put("common_config_privacy", bean.getPrivacy());

                String faqsdk = PanelCacheUtil.getString("common_config_faq");
                String faqSdkApi = bean.getFaq();
                // The FAQ URL is written only when it differs from the cached one.
                if (!TextUtils.equals(faqsdk, faqSdkApi)) {
                    PanelCacheUtil.put("common_config_faq", faqSdkApi);
                }
                String WebUrl = PanelCacheUtil.getString("common_config_privacy");
                webPrivacy.loadUrl(WebUrl);
                // The client attached here dismisses the loading dialog once the page finishes.
                webPrivacy.setWebViewClient(webViewClient);
            }

            @Override
            public void onError(String code, String error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    L.i(TAG, "onFailure");
                }
                // On failure the dialog is dismissed before the error dialog appears, so the two
                // are never shown together.
                showNetWorkError();
            }
        });

    }

    private void showNetWorkError() {
        String errorOne = mContext.getString(R.string.network_error);
        String btnOne = mContext.getString(R.string.ty_alert_confirm);

        String btnTwo = mContext.getString(R.string.Help);
        L.i(TAG, "showNetWorkError");
        // No dialog is shown if the activity is already finishing.
        if (!((Activity) mContext).isFinishing()) {
            // Only onConfirmClick acts, by opening network diagnosis; the cancel choice just
            // closes the dialog.
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, errorOne, btnTwo, btnOne, new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    gotoNetCheckActivity();
                }

                @Override
                public void onCancelClick() {
                }
            });
        }
    }

    private void gotoNetCheckActivity() {
        AnalyticsDispatcher.open(AnalyticsDispatcher.build(mContext, URL_ROUTER_TO_NET_CHECK));
    }

    private void initView() {
        btnAgree = (Button) findViewById(R.id.btn_agree);
        btnDisAgree = (Button) findViewById(R.id.btn_disagree);
        webPrivacy = (TuyaWebview) findViewById(R.id.web_privacy);

        btnAgree.setOnClickListener(this);
        btnDisAgree.setOnClickListener(this);

        loadingDialog = new LoadingStyleDialog(this, getString(R.string.loading));

    }

    private void initMenu() {
        setTitle(getString(R.string.privacy));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_agree) {
            agreeResult();
        } else if (id == R.id.btn_disagree) {
            disaagreeResult();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is treated as an explicit disagree and does not call super.
        disaagreeResult();
    }

    public void disaagreeResult() {
        Intent intent = new Intent();

        setResult(RESULT_CODE_DISAGREE, intent);

        ActivityNavigator.finishPage(this);
    }

    public void agreeResult() {
        Intent intent = new Intent();
        setResult(RESULT_CODE_AGREE, intent);
        // Agree finishes through an ActivityNavigator overload that takes an extra argument,
        // unlike disagree.
        ActivityNavigator.finishPage(this, 4);
    }

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The dialog is shown again for each page start, including later navigations inside
            // the web view.
            if (loadingDialog != null) {
                loadingDialog.show();
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadingDialog != null) {
                loadingDialog.dismiss();

            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This older callback acts only below API 23; newer systems deliver the request-based
            // overload below, so each error opens diagnosis once.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                L.e(TAG, "onReceivedError: ------->errorCode" + errorCode + ":" + description);
                gotoNetCheckActivity();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload opens diagnosis whenever any load error is reported on API 23 and
            // above.
            super.onReceivedError(view, request, error);
            gotoNetCheckActivity();
            L.i(TAG, "onReceivedError: ------->errorCode" + error.getErrorCode() + ";" + error.getDescription());

        }
    };

    @Override
    public void onDestroy() {
        L.i(TAG, "onDestroy");
        // The web view is torn down and the dialog is dismissed and nulled before super.onDestroy;
        // the null checks in callbacks then skip the dialog.
        if (webPrivacy != null) {
            webPrivacy.removeAllViews();
            webPrivacy.destroy();
        }

        if (loginBusiness != null) {
            loginBusiness.onDestroy();
            L.i(TAG, " loginBusiness onDestroy");
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }
}
