/*
 * Hosts a web page in a bridged WebView and carries out requests the page sends back through
 * JavaScript objects. onCreate wires the WebView clients to the overridable hooks below, builds
 * the MainPresenter from the launch intent and calls its init; webViewLoad, the IMainView
 * callback, sets cookies and loads the presenter's URL with a Referer header. Bridge objects post
 * Message codes to mMainHandler, and handleMessage turns each code into a toolbar, navigation,
 * routing or image-picking action. onPageStarted attaches the bridge objects for hosts that pass
 * WhiteListChecker and removes them for others. Image picking runs permission check, then picker
 * activity, then FileUploadPresenter, which gets the bizCode and the CompletionHandler stored by
 * sendHandler.
 */
package com.tuya.smart.jsbridge;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.api.AlbumApi;
import com.tuya.smart.jsbridge.mvp.IMainView;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsDispatcher;
import unnamed.NavigationApi;
import unnamed.TokenApi;
import unnamed.ToastApi;
import unnamed.AppInfoApi;
import unnamed.FileUploadPresenter;
import unnamed.MainPresenter;
import unnamed.UrlInterceptor;
import unnamed.LoadingDialogUtils;
import unnamed.UrlProcessor;
import unnamed.ToastUtil2;
import unnamed.ActivityNavigator;
import unnamed.WhiteListChecker;

import wendu.dsbridge.CompletionHandler;

@Deprecated
public class OldBaseHyBridBrowserActivity extends BaseActivity implements Handler.Callback, AlbumApi.ImageApiCallBack, IMainView {
    /**
     * Log tag; getPageName returns the same text.
     */
    private static final String TAG = "BaseBrowserActivity";
    protected TuyaWebview mTuyaWebView;

    protected MainPresenter mMainPresenter;
    protected SafeHandler mMainHandler;

    // 网络错误
    protected WebErrorView webErrorView;
    /**
     * URL of the last finished page, recorded in onPageFinished while titles are shown;
     * webViewLoad sends it as the Referer header, so it is empty until a page has finished.
     */
    private String oldUrl = "";

    //上传照片需要
    protected FileUploadPresenter mFileUploadPresenter;
    /**
     * Ties onRequestPermissionsResult back to the storage permission checked in message 31.
     */
    private static final int REQUEST_PREMISSION_CODE = 0x02;
    /**
     * Passed to the image picker; onActivityResult forwards results only for this code to
     * mFileUploadPresenter.
     */
    private static final int REQUEST_IMAGE_CODE = 0x03;
    /**
     * Callback the page supplied through sendHandler; it is handed to the upload presenter so the
     * upload result can be returned to the page.
     */
    protected CompletionHandler<String> imageHandler;
    /**
     * Set from the page's bizCode field in message 31 and kept here because the upload starts
     * later, in onActivityResult.
     */
    protected String bizCode = "";
    /**
     * Right-hand toolbar item found in initMenu; it stays null when isRightMenu returns false, and
     * updateOptionMenu then does nothing.
     */
    protected MenuItem mRightBtn;

    /**
     * Reuses the presenter with the new intent, or creates one if none exists yet, then loads the
     * new URL after UrlProcessor.process; an empty URL keeps the current page, and a null intent
     * skips all of it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null) {
            if (mMainPresenter != null) {
                mMainPresenter.setIntent(intent);
            } else {
                mMainPresenter = new MainPresenter(this, intent, this);
            }

            if (mTuyaWebView != null && !TextUtils.isEmpty(mMainPresenter.getUrl())) {
                mTuyaWebView.loadUrl(UrlProcessor.process(mMainPresenter.getUrl()));
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * Detaches the WebView from the layout before destroying it, then clears the field so later
     * null checks in posted runnables see it gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.layout);
        viewGroup.removeView(mTuyaWebView);

        if (mTuyaWebView != null) {
            mTuyaWebView.destroy();
            mTuyaWebView = null;
        }
    }

    /**
     * Keeps the WebView's resume in step with the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mTuyaWebView != null) {
            mTuyaWebView.onResume();
        }

    }

    /**
     * Keeps the WebView's pause in step with the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mTuyaWebView != null) {
            mTuyaWebView.onPause();
        }
    }

    /**
     * Whether login is needed comes from the presenter's intent data; before the presenter exists
     * the answer is false.
     */
    @Override
    public boolean needLogin() {
        if (mMainPresenter != null) {
            return mMainPresenter.needLogin();
        }

        return false;
    }

    /**
     * The back key walks the WebView history first; the activity handles it normally only when
     * there is no earlier page or the activity is finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isFinishing() && keyCode == KeyEvent.KEYCODE_BACK && mTuyaWebView.canGoBack()) {
            mTuyaWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A later call replaces the stored callback, so only the latest image request gets the upload
     * result.
     */
    @Override
    public void sendHandler(CompletionHandler<String> handler) {
        imageHandler = handler;
    }

    /**
     * Writes area code, phone code and token as cookies on the host of the presenter's URL, then
     * loads that URL. Given headers are reused, so the token header and the added Referer travel
     * together; with null headers no token cookie is set and a fresh map carries only the Referer.
     */
    @Override
    public void webViewLoad(Map<String, String> headers) {
        String countryCode = TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode();
        String phoneCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
        setCookie("tuya-area-code=" + countryCode);//储存countryCode
        setCookie("countryCode=" + phoneCode);//储存phoneCode
        if (headers!=null) {
            setCookie("tuya-token=" + headers.get("tuya-token"));//储存tuya-token
        } else {
            headers = new HashMap<>();
        }
        headers.put("Referer", oldUrl);
        mTuyaWebView.loadUrl(mMainPresenter.getUrl(), headers);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request is handled: the picker opens when the first result is granted,
        // otherwise the ty_set_photoalbum toast is shown.
        switch (requestCode) {
            case REQUEST_PREMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//申请成功,可以选择图片
                    mFileUploadPresenter.selectImage(OldBaseHyBridBrowserActivity.this, REQUEST_IMAGE_CODE);
                } else {
                    ToastUtil2.showToast(this, getString(R.string.ty_set_photoalbum));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Picker results go to the upload presenter whatever the resultCode, together with the stored
     * bizCode and callback, so it decides what a cancelled pick means.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_IMAGE_CODE) {
            mFileUploadPresenter.handleActivityResult(bizCode, resultCode, intent, imageHandler);
        }
    }

    /**
     * 处理事件
     *
     * @param msg handler 消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Most cases read a Result whose obj text is parsed as a JSON object; returning false
        // tells the Handler this callback did not fully consume the message.
        switch (msg.what) {
            case 21: // 显示加载框
                LoadingDialogUtils.showLoadingWithMessage(this, "");
                break;
            case 22: // 隐藏加载框
                LoadingDialogUtils.dismiss();
                break;
            case 16: { // 设置顶栏背景色
                Result result = (Result) msg.obj;
                JSONObject resultObject = JSONObject.parseObject(result.obj.toString());
                String backGroundStr = resultObject.getString("color");
                // Color.parseColor accepts forms like #RRGGBB, for example #FF0000 for red; other
                // text throws IllegalArgumentException.
                this.getToolBar().setBackgroundColor(Color.parseColor(backGroundStr));
                break;
            }
            case 12: { // 返回
                ActivityNavigator.back(this);
                break;
            }
            case 14: { // 隐藏导航栏
                hideTopBar();
                break;
            }

            case 15: { // 显示导航栏
                showTopBar();
                break;
            }

            case 17: { // 设置导航栏右按钮
                Result result = (Result) msg.obj;
                // Posted to the UI thread because the menu item and toolbar listener change here;
                // an empty title hides and disables the right button instead.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSONObject.parseObject(result.obj.toString());
                        String title = jsonObject.getString("title");//右按钮标题
                        final String url = jsonObject.getString("url");//点击按钮打开的链接
                        if (!TextUtils.isEmpty(title)) {
                            updateOptionMenu(true, title);

                            // Replaces any earlier listener, so only the latest url opens, and it
                            // loads in this WebView.
                            getToolBar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (!TextUtils.isEmpty(url)) {
                                        mTuyaWebView.loadUrl(url);
                                    }
                                    return true;
                                }
                            });
                        } else {
                            updateOptionMenu(false, "");
                        }
                    }
                });
                break;
            }

            case 11: { // 设置标题
                Result result = (Result) msg.obj;
                if (msg != null && result != null) {
                    // A missing payload or an empty title leaves the current title as it is.
                    if (result.obj == null) {
                        break;
                    }
                    JSONObject jsonObject = JSONObject.parseObject(result.obj.toString());
                    String title = jsonObject.getString("title");
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    }
                }
                break;
            }

            case 18: { // 跳转原生页面
                Result result = (Result) msg.obj;
                JSONObject jsonObject = JSONObject.parseObject(result.obj.toString());
                String router = jsonObject.getString("router");//跳转目标界面的地址
                if (router.toLowerCase().startsWith("tuyasmart")) {
                    AnalyticsDispatcher.openRoute(this, router.toLowerCase().replace("tuyasmart", "tuyaSmart"));
                }
                break;
            }
            case 19: { // 前进或后退若干页
                Result result = (Result) msg.obj;
                JSONObject jsonObject = JSONObject.parseObject(result.obj.toString());
                // page is a signed step count, negative for back; getIntValue gives 0 when the
                // field is absent, and the move happens only if the history allows that many
                // steps.
                final int page = jsonObject.getIntValue("page");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTuyaWebView != null && mTuyaWebView.canGoBackOrForward(page)) {
                            mTuyaWebView.goBackOrForward(page);
                        }
                    }
                });
                break;
            }

            case 32: { // 查看视频或图片
                Result result = (Result) msg.obj;
                JSONObject jsonObject = JSONObject.parseObject(result.obj.toString());
                final String cloudUrl = jsonObject.getString("cloudUrl");
                Bundle bundle = new Bundle();
                bundle.putString("message_media_url", cloudUrl);
                // The media type is fixed at "1" for every request from this case.
                bundle.putString("message_media_type", "1");
                Intent intent = AnalyticsDispatcher.buildIntent(this, "video_or_pic", bundle);
                AnalyticsDispatcher.start(intent);
                break;
            }
            case 31: { // 选择图片
                Result result = (Result) msg.obj;
                JSONObject jsonObject = JSONObject.parseObject(result.obj.toString());
                bizCode = jsonObject.getString("bizCode");
                CheckPermissionUtils checkPermissionUtil = new CheckPermissionUtils(this);
                // When this returns false the picker is not opened here;
                // onRequestPermissionsResult opens it later under REQUEST_PREMISSION_CODE if the
                // user grants access.
                boolean isPermission = checkPermissionUtil.checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_PREMISSION_CODE);
                if (isPermission) {
                    mFileUploadPresenter.selectImage(OldBaseHyBridBrowserActivity.this, REQUEST_IMAGE_CODE);
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Order matters: the toolbar and menu exist before initMainPresenter styles them, the WebView
     * clients are set before anything loads, and mMainHandler exists before mMainPresenter.init
     * because addJavaScriptBridge hands it to every bridge object on page start.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tuya_browser_ly);
        initToolbar();
        initMenu();
        showToolBarView();
        webErrorView = (WebErrorView) findViewById(R.id.viewError);
        mTuyaWebView = (TuyaWebview) findViewById(R.id.tuya_browser);
        mTuyaWebView.setBackgroundResource(R.color.white);
        mTuyaWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                L.d(TAG, "onReceivedTitle " + title);
                super.onReceivedTitle(view, title);
                OldBaseHyBridBrowserActivity.this.onReceivedTitle(view, title);
            }
        });
        mTuyaWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                L.d(TAG, "onPageStarted: " + url);
                super.onPageStarted(view, url, favicon);
                // Every page start shows the loading dialog; onPageFinished and onReceivedError
                // both dismiss it.
                LoadingDialogUtils.showLoadingWithMessage(OldBaseHyBridBrowserActivity.this, "");
                OldBaseHyBridBrowserActivity.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                L.d(TAG, "onPageFinished: " + url);
                super.onPageFinished(view, url);
                LoadingDialogUtils.dismiss();
                OldBaseHyBridBrowserActivity.this.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LoadingDialogUtils.dismiss();
                OldBaseHyBridBrowserActivity.this.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.d(TAG, "shouldOverrideUrlLoading: " + url);
                if (OldBaseHyBridBrowserActivity.this.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A true from the helper lets the normal load go ahead; false returns an empty
                // text/plain response with a null body, so the resource is not fetched from the
                // network.
                if (OldBaseHyBridBrowserActivity.this.shouldInterceptRequest(view, request)) return super.shouldInterceptRequest(view, request);
                return new WebResourceResponse("text/plain", "UTF-8", null);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Only adds a log line after the default WebViewClient handling.
                super.onReceivedSslError(view, handler, error);
                L.e(TAG, "onReceivedSslError: " + error);
            }
        });
        initMainPresenter();

        mFileUploadPresenter = new FileUploadPresenter(this);
        mMainHandler = new SafeHandler(this, this);
        mMainPresenter.init();
    }

    /**
     * With isRightMenu true, inflates hy_menu_config and hides its action_commit item until a page
     * asks for a right button; the first listener consumes clicks without acting.
     */
    private void initMenu() {
        hideTitleBarLine();
        if (isRightMenu()) {
            setDisplayHomeAsUpEnabled();
            setMenu(R.menu.hy_menu_config, new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return true;
                }
            });

            mRightBtn = getToolBar().getMenu().findItem(R.id.action_commit);
            mRightBtn.setVisible(false);
        }
    }

    /**
     * Builds the presenter from the launch intent and styles the toolbar from it: home-icon mode
     * uses a white back icon and white toolbar, otherwise the up button steps back through WebView
     * history before leaving the activity.
     */
    private void initMainPresenter() {
        mMainPresenter = new MainPresenter(this, getIntent(), this);

        if (mMainPresenter.isHomeIcon()) {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
            hideTitleBarLine();
            if (mToolBar != null) {
                setToolBarColor(Color.WHITE);
            }
        } else {
            setDisplayHomeAsUpEnabled(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFinishing() && mTuyaWebView.canGoBack()) {
                        mTuyaWebView.goBack();
                    } else {
                        if (!isFinishing()) {
                            onBackPressed();
                        }
                    }
                }
            });
        }

        if (mMainPresenter.isToolbarShown()) {
            showToolBarView();
        } else {
            // hideTopBar only resets the WebView margins; the toolbar view itself is not hidden
            // here.
            hideTopBar();
        }

        if (!TextUtils.isEmpty(mMainPresenter.getTitle())) {
            setTitle(mMainPresenter.getTitle());
        }
    }

    /**
     * searchBoxJavaBridge_ is removed first and any exception or error from that removal is
     * ignored. Every object gets the shared handler so its messages reach handleMessage; AlbumApi
     * also gets this activity as its callback, which is how sendHandler receives the page's
     * CompletionHandler.
     */
    protected void addJavaScriptBridge() {
        try {
            mTuyaWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        } catch (Exception | Error ignored) {
        }
        mTuyaWebView.addJavascriptObject(new NavigationApi(mMainHandler), "nav");
        mTuyaWebView.addJavascriptObject(new TokenApi(mMainHandler), "token");
        mTuyaWebView.addJavascriptObject(new ToastApi(mMainHandler), "Toast");
        mTuyaWebView.addJavascriptObject(new AlbumApi(mMainHandler, this), "Image");
        mTuyaWebView.addJavascriptObject(new AppInfoApi(this, mMainHandler), "appInfo");
    }

    /**
     * The names must match those in addJavaScriptBridge, or a page on a non-whitelisted host would
     * keep that object.
     */
    private void removeJavaScriptBridge() {
        mTuyaWebView.removeJavascriptObject("nav");
        mTuyaWebView.removeJavascriptObject("token");
        mTuyaWebView.removeJavascriptObject("Toast");
        mTuyaWebView.removeJavascriptObject("Image");
        mTuyaWebView.removeJavascriptObject("appInfo");
    }



    /**
     * Subclasses switch page titles off by overriding isShowTitle.
     */
    protected void onReceivedTitle(WebView webView, String title) {
        if (!TextUtils.isEmpty(title) && isShowTitle()) {
            setTitle(title);
        }
    }

    /**
     * Visibility swaps are posted to the UI thread; the host of the starting URL then decides
     * whether bridge objects are attached, and a URL without a host passes null to
     * WhiteListChecker.
     */
    protected void onPageStarted(WebView webView, String url, Bitmap favIcon) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webErrorView != null) {
                    webErrorView.setVisibility(View.GONE);
                }
                if (mTuyaWebView != null) {
                    mTuyaWebView.setVisibility(View.VISIBLE);
                }
            }
        });

        String domain = Uri.parse(url).getHost();
        boolean inWhiteList = WhiteListChecker.isInWhiteList(domain);
        if (inWhiteList) {
            addJavaScriptBridge();
        } else if (mTuyaWebView != null) {
            removeJavaScriptBridge();
        }
    }

    /**
     * oldUrl is updated only while titles are shown, so with isShowTitle false the Referer stays
     * empty.
     */
    protected void onPageFinished(WebView webView, String url) {
        if (isShowTitle()) {
            setTitle(webView.getTitle());
            oldUrl = url;
        }
    }

    /**
     * Swaps the WebView for the error view; onPageStarted swaps them back on the next load.
     */
    protected void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webErrorView != null) {
                    webErrorView.setVisibility(View.VISIBLE);
                }
                if (mTuyaWebView != null) {
                    mTuyaWebView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     *
     * is url deal by browser
     */
    protected boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true means this activity handled or blocked the URL. Checks run in order:
        // payment-app schemes, the tuyasmart route scheme, UrlInterceptor, then the host
        // whitelist.
        L.d(TAG, "url " + url);
        Uri uri = Uri.parse(url);

        String domain = uri.getHost();

        // If starting the payment app throws, a toast is shown and the URL falls through to the
        // interceptor and whitelist checks below.
        if (url.contains("weixin://wap/pay?prepayid")) {

            try {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;

            } catch (Exception e) {// 防止没按照微信或者没安装微信

                L.d(TAG, "START ACTIVITY FAILE ");
                ToastUtil2.showLongToast(OldBaseHyBridBrowserActivity.this, getString(R.string.tuyaHybrid_download_latest_wechat));
            }

        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            // This branch returns true whether or not an app opened the link; on failure a dialog
            // offers to open the download page in a browser.
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.tuyaHybrid_alipay_app_no_find_download))
                        .setPositiveButton(getString(R.string.update_install_now_hint), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
            }

            return true;
        } else if (url.startsWith("tuyasmart")) {
            AnalyticsDispatcher.openRoute(this, url.replace("tuyasmart", "tuyaSmart"));
            return true;
        }

        // Any Throwable from the interceptor is logged and treated as not intercepted.
        try {
            if (UrlInterceptor.intercept(this, url)) return true;
        } catch (Throwable e) {
            L.e(TAG, "BrowserUrlInterceptor failed: " + e);
        }

        // Hosts outside the whitelist return true, which stops the WebView from loading them.
        return !WhiteListChecker.isInWhiteList(domain);
    }

    /**
     * Returns false only for a parsed URL whose host is not whitelisted; a whitelisted host or a
     * URL that java.net.URL cannot parse returns true.
     */
    private boolean shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String host = request.getUrl().toString();
        try {
            URL url = new URL(host);
            if (!WhiteListChecker.isInWhiteList(url.getHost())) {
                return false;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 为toolBar留出位置，WebView内容下移
     */
    private void showTopBar() {
        // Reads the toolbar height when the runnable runs, so a toolbar not yet laid out gives a
        // margin of 0; the WebView's params are copied into RelativeLayout params that fill the
        // parent below that margin.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int topMargin = getToolBar().getHeight();
                RelativeLayout.LayoutParams rvLayoutParams = new RelativeLayout.LayoutParams(mTuyaWebView.getLayoutParams());
                rvLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rvLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                rvLayoutParams.setMargins(0, topMargin, 0, 0);
                mTuyaWebView.setLayoutParams(rvLayoutParams);
            }
        });
    }

    /**
     * 不为toolBar留出位置,内容全局显示
     */
    private void hideTopBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                RelativeLayout.LayoutParams rvLayoutParams = new RelativeLayout.LayoutParams(mTuyaWebView.getLayoutParams());
                rvLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rvLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                rvLayoutParams.setMargins(0, 0, 0, 0);
                mTuyaWebView.setLayoutParams(rvLayoutParams);
            }
        });
    }

    /**
     * The title is set even when hiding, and a hidden button is also disabled so it cannot fire.
     */
    private void updateOptionMenu(boolean isVisible, String menuTitle) {
        if (mRightBtn != null) {
            mRightBtn.setTitle(menuTitle);
            if (isVisible) {
                mRightBtn.setVisible(true);
                mRightBtn.setEnabled(true);
            } else {
                mRightBtn.setVisible(false);
                mRightBtn.setEnabled(false);
            }
        }
    }

    /**
     * Parses the same title and url fields as message 17, but a click hands the url to
     * mMainPresenter.openUrl instead of loading it in this WebView; data's toString must yield
     * JSON text.
     */
    public void setRightUrlButton(final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = JSONObject.parseObject(data.toString());
                String title = jsonObject.getString("title");//右按钮标题
                final String url = jsonObject.getString("url");//点击按钮打开的链接
                if (!TextUtils.isEmpty(title)) {
                    updateOptionMenu(true, title);

                    getToolBar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (!TextUtils.isEmpty(url)) {
                                mMainPresenter.openUrl(url);
                            }
                            return true;
                        }
                    });
                } else {
                    updateOptionMenu(false, "");
                }

            }
        });

    }

    /*set cookie to webview*/
    private void setCookie(String mCookie) {
        // The cookie goes on the host of the presenter's URL; an empty URL or cookie, or a URL
        // java.net.URL cannot parse, sets nothing.
        URL mUrl = null;
        if (TextUtils.isEmpty(mMainPresenter.getUrl()) || TextUtils.isEmpty(mCookie)) {
            return;
        }
        try {
            mUrl = new URL(mMainPresenter.getUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (mUrl == null) {
            return;
        }

        String domain = mUrl.getHost();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(domain, mCookie);
    }

    /**
     * Subclasses return false to skip the right-button menu; mRightBtn then stays null.
     */
    protected boolean isRightMenu() {
        return true;
    }

    /**
     * Governs both titles taken from the page and whether oldUrl is recorded.
     */
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
