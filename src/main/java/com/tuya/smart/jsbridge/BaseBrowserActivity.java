/*
 * Hosts a page in a TuyaWebview behind a domain white list. onCreate reads the target URL and
 * title from the intent and sets up the web view and toolbar. It then loads the page either at
 * once from a stored white list or after the server's list request finishes. From then on the
 * white list gates everything: pages on listed hosts get the "nav" JavaScript bridge, navigation
 * to other hosts is refused, and their resource requests get an empty reply. The later public
 * methods set the title, toolbar colour and layout, close the page, or relay API calls that need
 * the user's session.
 */
package com.tuya.smart.jsbridge;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.NavJsBridge;
import unnamed.BrowserBusiness;
import unnamed.WhiteListChecker;
import unnamed.WhiteListPreference;
import unnamed.UrlProcessor;
import unnamed.UrlInterceptor;
import unnamed.StatusBarUtils;
import unnamed.ToastUtil2;
import unnamed.ActivityNavigator;

import wendu.dsbridge.CompletionHandler;

@Deprecated
public class BaseBrowserActivity extends BaseActivity implements IHyBridBrowserView {
    private static final String TAG = "BaseBrowserActivity";
    /**
     * Intent extras read by init, initView and initTitleBar; EXTRA_TOOLBAR defaults to true, while
     * EXTRA_LOGIN and EXTRA_FROM_PANNEL default to false.
     */
    public static final String EXTRA_URI = "Uri";
    public static final String EXTRA_TITLE = "Title";
    public static final String EXTRA_TOOLBAR = "Toolbar";
    public static final String EXTRA_LOGIN = "Login";
    /**
     * Preference file name, and the key under which the downloaded domain white list is stored;
     * the same key names the list in the server reply.
     */
    public static final String SHARE_PREFRENCE_WHITE_LIST = "whiteList";
    public static final String DOMAIN_WHITE_LIST = "domainWhiteList";
    public static final String EXTRA_FROM_PANNEL = "from_pannel";

    /**
     * Page to load: the EXTRA_URI value, or "about:blank" when that value is empty or fails the
     * URL check.
     */
    protected String mUrl;
    /**
     * Title taken from the URL's "Title" query parameter, replaced by EXTRA_TITLE when that extra
     * is present.
     */
    private String mTitle;
    public TuyaWebview mTuyaWebview;
    private boolean needlogin;
    private BrowserBusiness mBrowserBusiness;

    private Toolbar toolbar=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: init fills mUrl and mBrowserBusiness, initView creates mTuyaWebview, and
        // only then can requestWhiteList load the page.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuya_browser_ly);
        init();
        initView();
        initTitleBar(getIntent());
        requestWhiteList();
    }

    protected void requestWhiteList() {
        // the page is loaded right away when a stored white list exists, otherwise after the request
        final boolean[] shouldLoad = {!updateWhiteList()};
        // With a stored list, updateWhiteList returns true, so the page loads here and the reply
        // only refreshes the list. Without one, the page waits for the reply, whether it succeeds
        // or fails. The one-element array lets the anonymous listener read that choice.
        if (!shouldLoad[0]) {
            loadWebUrl();
        }
        mBrowserBusiness.getDomainWhiteList(new Business.ResultListener() {
            // Helper reached from onSuccess. It stores the server list only when the list is
            // non-empty and differs from the stored one, then reloads the checker from
            // preferences.
            public void onWhiteListSuccess(BusinessResponse businessResponse,
                                           JSONObject jsonObject, String s) {

                if (jsonObject.containsKey(DOMAIN_WHITE_LIST)) {

                    String whiteList = jsonObject.getString(DOMAIN_WHITE_LIST);
                    if (!TextUtils.isEmpty(whiteList)) {
                        WhiteListPreference preference = new WhiteListPreference(BaseBrowserActivity.this, SHARE_PREFRENCE_WHITE_LIST);
                        String whitelist = preference.getString(DOMAIN_WHITE_LIST, null);
                        if (whitelist == null) {
                            preference.putString(DOMAIN_WHITE_LIST, whiteList);
                        } else {
                            if (!whitelist.equals(whiteList)) {
                                preference.putString(DOMAIN_WHITE_LIST, whiteList);
                            }
                        }
                        // Reloading makes the new list apply to later checks, including the page
                        // load just below when it was waiting.
                        updateWhiteList();
                    }
                }
                if (shouldLoad[0]) {
                    loadWebUrl();
                }

            }

            // A failed request keeps whatever list is already loaded and still loads the page if
            // it was waiting.
            public void onWhiteListFailure(BusinessResponse businessResponse,
                                           JSONObject jsonObject, String s) {
                if (shouldLoad[0]) {
                    loadWebUrl();
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object bizResult, String apiName) {
                onWhiteListSuccess(businessResponse,
                        (JSONObject) bizResult, apiName);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, Object bizResult, String apiName) {
                onWhiteListFailure(businessResponse,
                        (JSONObject) bizResult, apiName);
            }
        });
    }

    private boolean updateWhiteList() {
        return WhiteListChecker.loadWhiteList(this, SHARE_PREFRENCE_WHITE_LIST, DOMAIN_WHITE_LIST);
    }

    public void initView() {
        needlogin = getIntent().getBooleanExtra(EXTRA_LOGIN,false);
        toolbar = (Toolbar) findViewById(R.id.toolbar_top_view);
        mTuyaWebview = (TuyaWebview) findViewById(R.id.tuya_browser);

        mTuyaWebview.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        mTuyaWebview.setBackgroundResource(R.color.white);
        mTuyaWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                L.d(TAG, "onReceivedTitle " + title);
                super.onReceivedTitle(view, title);

                // Page titles reach the toolbar only in subclasses whose isShowTitle returns true.
                if (!TextUtils.isEmpty(title)) {
                    if (isShowTitle()) {
                        setTitle(title);
                    }
                }
            }


        });

        mTuyaWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The title is cleared at each page start so the previous page's title does not
                // linger.
                setTitle("");
                String host = Uri.parse(url).getHost();
                // The bridge is added at page start, and only for white-listed hosts; others lose it.
                if (WhiteListChecker.isInWhiteList(host)) {
                    addJavaScriptBridge();
                } else {
                    mTuyaWebview.removeJavascriptObject("nav");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.d(TAG, "url " + url);
                String host = Uri.parse(url).getHost();
                // Checks run in order: the pay link matched here, URLs starting with "alipay",
                // UrlInterceptor, then the white list. Returning true keeps the WebView from
                // loading the URL.
                if (url.contains("weixin://wap/pay?prepayid")) {

                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        // If no app can open the link, a toast is shown and the URL goes on to the
                        // checks below.
                        return true;
                    } catch (Exception e) {
                        L.d(TAG, "START ACTIVITY FAILE ");
                        ToastUtil2.showToast(BaseBrowserActivity.this, getString(R.string.tuyaHybrid_download_latest_wechat));
                    }
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        // The prefix "alipay" also covers "alipays:". The method returns true
                        // whether or not an app opens, and when no app is found a download prompt
                        // appears.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(BaseBrowserActivity.this)
                                .setMessage(getString(R.string.tuyaHybrid_alipay_app_no_find_download))
                                .setPositiveButton(getString(R.string.update_install_now_hint), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri uri = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), null)
                                .show();
                    }
                    return true;
                }

                try {
                    // An interceptor error is logged, and the URL falls through to the white-list
                    // check.
                    if (UrlInterceptor.intercept(BaseBrowserActivity.this, url)) {
                        return true;
                    }
                } catch (Throwable e2) {
                    L.e(TAG, "BrowserUrlInterceptor failed: " + e2);
                }

                // Hosts outside the list are never loaded, so a link to such a host leaves the
                // current page in place.
                if (!WhiteListChecker.isInWhiteList(host)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Runs for each resource the page requests, including the main document.
                String urlString = request.getUrl().toString();

                try {
                    URL url = new URL(urlString);
                    if (!WhiteListChecker.isInWhiteList(url.getHost())) {
                        // An unlisted host gets an empty text/plain response instead of a network
                        // fetch.
                        return new WebResourceResponse("text/plain", "UTF-8", null);
                    }

                } catch (MalformedURLException e) {
                    // A string that java.net.URL cannot parse gets the default handling.
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    /**
     * Hook for subclasses; returning true lets page titles replace the toolbar title.
     */
    protected boolean isShowTitle() {
        return false;
    }

    protected void init() {
        String uriString = getIntent().getStringExtra(EXTRA_URI);
        // Anything StatusBarUtils.isValidUrl rejects is replaced by about:blank.
        if (TextUtils.isEmpty(uriString) || !StatusBarUtils.isValidUrl(uriString)) {
            uriString = "about:blank";
        }

        mUrl = uriString;
        // For about:blank the parse gives an opaque URI whose query lookup throws, so
        // getTitleByUri returns null and no URL title is used.
        mTitle = getTitleByUri(mUrl);
        mBrowserBusiness = new BrowserBusiness();

    }

    private String getTitleByUri(String uriString) {
        try {
            Uri uri = Uri.parse(uriString);
            return uri.getQueryParameter("Title");
        } catch (Exception e) {

        }
        return null;
    }

    protected void initTitleBar(Intent intent) {
        boolean isShowToolbar = intent.getBooleanExtra(EXTRA_TOOLBAR, true);
        boolean isFromPannel = intent.getBooleanExtra(EXTRA_FROM_PANNEL, false);
        String title = intent.getStringExtra(EXTRA_TITLE);

        initToolbar();
        showToolBarView();
        // The URL title is set first so that EXTRA_TITLE, when present, overrides it and also
        // replaces mTitle.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        if (!TextUtils.isEmpty(title)) {
            mTitle = title;
            setTitle(title);
        }

        // Callers from a panel get a white back arrow, no divider line and a white toolbar.
        if (isFromPannel) {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
            hideTitleBarLine();
            if (mToolBar != null) {
                setToolBarColor(Color.WHITE);
            }
        } else {
            setDisplayHomeAsUpEnabled();
        }

        // The toolbar is hidden last, after it has been fully set up, when EXTRA_TOOLBAR is false.
        if (!isShowToolbar) {
            hideToolBarView();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first, and only with no history left does the key close the
        // activity.
        if (!isFinishing() && keyCode == KeyEvent.KEYCODE_BACK && mTuyaWebview.canGoBack()) {
            mTuyaWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null) {
            String uriString = intent.getStringExtra(EXTRA_URI);
            L.d(TAG, "Browser : onNewIntent 2:" + uriString);
            if (mTuyaWebview != null && uriString != null && StatusBarUtils.isValidUrl(uriString)) {
                // A new URI replaces the page directly: the white list is not refreshed and no
                // Accept-Language header is sent, unlike loadWebUrl.
                mTuyaWebview.loadUrl(UrlProcessor.process(uriString));
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is detached from its parent before it is destroyed, and the field is
        // cleared so the pause and resume hooks skip it afterwards.
        ViewGroup viewRoot = (ViewGroup) findViewById(R.id.layout);
        viewRoot.removeView(mTuyaWebview);
        if (mTuyaWebview != null) {
            mTuyaWebview.destroy();
            mTuyaWebview = null;
        }
    }

    public void onResume() {
        super.onResume();
        if (mTuyaWebview != null) {
            mTuyaWebview.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTuyaWebview != null) {
            mTuyaWebview.onPause();
        }
    }

    public String getPageName() {
        return "BaseBrowserActivity";
    }

    public boolean needLogin() {
        return needlogin;
    }

    public void addJavaScriptBridge() {
        // Registered under the name "nav", the same name onPageStarted removes for unlisted hosts.
        this.mTuyaWebview.addJavascriptObject(new NavJsBridge(this), "nav");
    }

    public void loadWebUrl() {

        Map<String, String> extraHeader = new HashMap<>();
        // Adds the app's language as Accept-Language on the initial load.
        extraHeader.put("Accept-Language", TyCommonUtil.getLang(this));
        mTuyaWebview.loadUrl(mUrl, extraHeader);

    }

    public void setTopTitle(Object jsonObject) {
        // Expects JSON text with a "title" field; for example, {"title":"Help"} sets the toolbar
        // title to Help.
        String title = JSONObject.parseObject(jsonObject.toString()).getString("title");
        this.setTitle(title);
    }

    public void hideTopBar() {
        // Layout changes are posted to the UI thread, because views may only be changed there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mTuyaWebview.getLayoutParams());
                // Zero margins let the page cover the toolbar area.
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, 0, 0, 0);
                mTuyaWebview.setLayoutParams(layoutParams);
            }
        });
    }

    public void showTopBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The top margin equals the toolbar's current height; for example, a 56 px toolbar
                // puts the page's top edge just below it.
                int toolbarHeight = toolbar.getHeight();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mTuyaWebview.getLayoutParams());
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, toolbarHeight, 0, 0);
                mTuyaWebview.setLayoutParams(layoutParams);
            }
        });
    }

    public void topBarBgColor(Object jsonObject) {
        // Reads "color" and hands it to Color.parseColor, which accepts forms such as "#RRGGBB" or
        // "#AARRGGBB".
        String colorStr = JSONObject.parseObject(jsonObject.toString()).getString("color");
        setToolBarColor(Color.parseColor(colorStr));
    }

    public void startFinish() {
        ActivityNavigator.finishActivity(this);
    }

    /**
     * Relays an API call from the page: "a" is the API name, "v" the version (default "1.0"), and
     * "postData" a JSON object of parameters. Every path, input errors included, answers exactly
     * once through handler.complete.
     */
    public void apiRequest(Object jsonObject, final CompletionHandler<String> handler) {
        JSONObject jsonObj;
        try {
            jsonObj = JSONObject.parseObject(jsonObject.toString());
        } catch (Exception e) {
            jsonObj = null;
        }
        if (jsonObj == null) {
            handler.complete("params is error");
            return;
        }

        // Example: {"a":"x.get","postData":"{\"id\":1}"} builds a request for x.get, version 1.0,
        // with post field id = 1.
        String apiName = jsonObj.getString("a");
        String postData = jsonObj.getString("postData");
        String apiVersion = jsonObj.getString("v");
        if (TextUtils.isEmpty(apiName)) {
            handler.complete("Api is empty");
            return;
        }
        if (TextUtils.isEmpty(apiVersion)) {
            apiVersion = "1.0";
        }
        ApiParams apiParams = new ApiParams(apiName, apiVersion);
        // postData is optional; when present it must parse as a JSON object, and keys with null
        // values are left out.
        if (!TextUtils.isEmpty(postData)) {
            JSONObject jsonObject1;
            try {
                jsonObject1 = JSONObject.parseObject(postData);
            } catch (Exception e) {
                jsonObject1 = null;
            }
            if (jsonObject1 != null) {
                Set<String> set = jsonObject1.keySet();
                for (String key : set) {
                    Object obj = jsonObject1.get(key);
                    if (obj != null) {
                        apiParams.putPostData(key, obj);
                    }

                }
            } else {
                handler.complete("postData is error");
                return;
            }
        }
        // Flagged as an H5 request that needs the user's session.
        apiParams.setIsN4H5Request(true);
        apiParams.setSessionRequire(true);
        mBrowserBusiness.asyncRequest(apiParams, String.class, new Business.ResultListener() {
            public void replySuccess(BusinessResponse businessResponse, String s, String s2) {
                // A successful reply hands the result string back to the page unchanged.
                handler.complete(s);
            }

            public void replyFailure(BusinessResponse businessResponse, String s, String s2) {
                handler.complete(s2);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object bizResult, String responseApiName) {
                replySuccess(businessResponse, (String) bizResult, responseApiName);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, Object bizResult, String responseApiName) {
                replyFailure(businessResponse, (String) bizResult, responseApiName);
            }
        });

    }
}
