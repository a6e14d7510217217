/*
 * Builds a web screen from a WebView, an error page and a loading bar stacked in one FrameLayout,
 * then wires the app's bridge around them. onCreateView reuses a WebView waiting in WebViewCache
 * when there is one, registers six native components and the listed JS components on a
 * ComponentContext2, and only then installs the web and chrome clients built on that context.
 * onViewCreated sets up the host's title bar from the arguments and loads "Uri". The inner
 * components answer actions by id and share the fragment's views, arguments and page tag, while
 * the lifecycle overrides forward resume, pause and destruction to the WebView.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.URLInterceptor;
import com.tuya.smart.jsbridge.base.component.FossilJSComponent;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.client.TYChromeClient;
import com.tuya.smart.jsbridge.client.TYWebViewClient;
import com.tuya.smart.jsbridge.event.WebPageCloseEventModel;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * One web page: its WebView, the bridge's components and the page's title bar, loading bar and
 * error page. Arguments as WebViewActivity passes them.
 */
public class WebViewFragment extends Fragment {
    private static final String TAG = "WebViewFragment";

    /**
     * The bridge's component table: the JS components every page gets, by class.
     */
    private static final String[] JS_COMPONENTS = {
            "com.tuya.smart.jsbridge.apm.plugins.APMJSComponent",
            "com.tuya.smart.logupload.LogJSComponent",
            "com.tuya.smart.jsbridge.component.NavigatorJSComponent",
            "com.tuya.smart.jsbridge.component.ApiJSComponent",
            "com.tuya.smart.jsbridge.component.PopupJSComponent"
    };

    /**
     * A random id that is fixed for this fragment instance; the close-page action posts it so
     * listeners can tell which page asked to close.
     */
    private final String mPageTag = UUID.randomUUID().toString();
    private TuyaWebview mWebView;
    private ComponentContext2 mComponentContext;
    private ProgressBar mLoadingView;
    private WebErrorView mErrorView;
    /**
     * Set by setUrlInterceptor and asked first about every URL the page navigates to; null means
     * no screen-specific interception.
     */
    private URLInterceptor mUrlInterceptor;
    /**
     * Holds the last URL reported through the update-old-url action.
     */
    private String mOldUrl;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Children are stacked in the order they are added, so the error page covers the WebView
        // and the loading bar is drawn on top of both at the top edge.
        FrameLayout root = new FrameLayout(getActivity());
        // A prepared WebView is moved onto this activity's context; when none is waiting, a new
        // one is created here.
        mWebView = WebViewCache.getInstance().take(getActivity());
        if (mWebView == null) {
            mWebView = new TuyaWebview(getActivity());
        }
        // Applies to a cached WebView as well as a new one.
        mWebView.getSettings().setJavaScriptEnabled(true);
        root.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mErrorView = new WebErrorView(getActivity());
        mErrorView.setVisibility(View.GONE);
        // Tapping the error page reloads the page; the error page stays visible until the
        // error-page component receives its hide action.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
            }
        });
        root.addView(mErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts hidden and indeterminate; only the page-loading component makes it visible.
        mLoadingView = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        mLoadingView.setIndeterminate(true);
        mLoadingView.setVisibility(View.GONE);
        root.addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mComponentContext = new ComponentContext2(getActivity(), mWebView);
        mComponentContext.getComponentManager().register(new NavigatorComponent());
        mComponentContext.getComponentManager().register(new PageLoadingComponent());
        mComponentContext.getComponentManager().register(new UrlComponent());
        mComponentContext.getComponentManager().register(new ErrorPageComponent());
        mComponentContext.getComponentManager().register(new FireEventComponent());
        mComponentContext.getComponentManager().register(new PluginDispatchComponent());
        // Each listed class must have a public constructor that takes a ComponentContext2. A class
        // that is missing, or fails to load or construct, is logged and skipped, so the page still
        // opens with fewer JS components.
        for (String name : JS_COMPONENTS) {
            try {
                mComponentContext.getComponentRegistry().register((BaseJSComponent) Class.forName(name)
                        .getConstructor(ComponentContext2.class).newInstance(mComponentContext));
            } catch (ReflectiveOperationException | LinkageError e) {
                L.w(TAG, "no component " + name + ": " + e);
            }
        }
        // The clients are installed after all components are registered, so they are built on a
        // context that already has them.
        mWebView.setWebViewClient(new TYWebViewClient(mComponentContext));
        mWebView.setWebChromeClient(new TYChromeClient(mComponentContext));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Title-bar setup only happens when the host is a BaseActivity; other hosts get just the
        // title and the page.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.initToolbar();
            // The back area is on by default; a leftMenuId of -1, the default, keeps the
            // activity's standard back icon, and any other value is passed as the icon.
            if (args.getBoolean("enableLeftArea", true)) {
                int icon = args.getInt("leftMenuId", -1);
                View.OnClickListener back = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBackPress();
                    }
                };
                if (icon == -1) {
                    activity.setDisplayHomeAsUpEnabled(back);
                } else {
                    activity.setDisplayHomeAsUpEnabled(icon, back);
                }
            }
            // "Toolbar" set to false hides the bar, while the title is still set on the activity
            // below.
            if (!args.getBoolean("Toolbar", true)) {
                activity.hideToolBarView();
            }
        }
        if (!TextUtils.isEmpty(args.getString("Title"))) {
            getActivity().setTitle(args.getString("Title"));
        }
        // The page loads only after the title bar is set up; an empty or missing "Uri" leaves the
        // WebView blank.
        String uri = args.getString("Uri");
        if (!TextUtils.isEmpty(uri)) {
            mWebView.loadUrl(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView resumes and pauses together with the fragment, so the page doesn't keep
        // running while the screen is hidden.
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        // The WebView is detached from the root first and then destroyed, so it can't be used
        // after this.
        mWebView.destroy();
    }

    /**
     * Replaces any earlier interceptor; it affects only URLs checked after this call.
     */
    public void setUrlInterceptor(URLInterceptor urlInterceptor) {
        mUrlInterceptor = urlInterceptor;
    }

    public String getPageTag() {
        return mPageTag;
    }

    public TuyaWebview getWebView() {
        return mWebView;
    }

    /**
     * Back steps back in the page; with no page behind it the screen closes.
     */
    public boolean handleBackPress() {
        // Returns true in every case, so the back press is always consumed; with no page history
        // and no activity, nothing happens.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }

    /**
     * Returns null when the host isn't a BaseActivity or has no toolbar, and menu actions are then
     * skipped.
     */
    private Menu getToolbarMenu() {
        Toolbar toolbar = getActivity() instanceof BaseActivity ? ((BaseActivity) getActivity()).getToolBar() : null;
        return toolbar == null ? null : toolbar.getMenu();
    }

    /**
     * The title bar: the page's title, the right button and the close button.
     */
    private class NavigatorComponent implements INativeComponent {
        @Override
        public int getType() {
            return R.id.navigator_component;
        }

        @Override
        public Object handleAction(ComponentContext2 componentContext, int actionId, Object actionData) {
            Activity activity = getActivity();
            if (activity == null) {
                return null;
            }
            // Serves as the fallback title for the start and reset actions.
            String title = getArguments().getString("Title");
            if (actionId == R.id.navigator_start_title_page_action) {
                if (!TextUtils.isEmpty(title)) {
                    activity.setTitle(title);
                }
            } else if (actionId == R.id.navigator_rest_title_by_page_action) {
                if (getArguments().getBoolean("enableResetTitle", true)) {
                    String pageTitle = (String) actionData;
                    // A non-empty page title wins, then the "Title" argument, then "". For
                    // example, an empty page title with the argument "Help" shows "Help". With
                    // enableResetTitle set to false the title doesn't change.
                    activity.setTitle(TextUtils.isEmpty(pageTitle) ? (title == null ? "" : title) : pageTitle);
                }
            } else if (actionId == R.id.navigator_set_title_action) {
                activity.setTitle((String) actionData);
            } else if (actionId == R.id.navigator_set_righturl_clickurl_action) {
                // actionData carries the URL at index 0 and the label at index 1.
                Object[] button = (Object[]) actionData;
                setRightButton((String) button[0], (String) button[1]);
            } else if (actionId == R.id.navigator_close_icon_display_action) {
                Menu menu = getToolbarMenu();
                if (menu != null) {
                    // The old close item is always removed first, so repeated show actions don't
                    // stack items; only Boolean.TRUE adds it back, and false or null just remove
                    // it.
                    menu.removeItem(R.id.navigator_close_menu);
                    if (Boolean.TRUE.equals(actionData)) {
                        menu.add(Menu.NONE, R.id.navigator_close_menu, Menu.NONE, R.string.web_close)
                                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        getActivity().finish();
                                        return true;
                                    }
                                });
                    }
                }
            } else if (actionId == R.id.navigator_close_page_action) {
                // The event carries this page's tag rather than closing the activity directly.
                TuyaSdk.getEventBus().post(new WebPageCloseEventModel(mPageTag));
            }
            return null;
        }

        private void setRightButton(final String url, String text) {
            Menu menu = getToolbarMenu();
            if (menu == null) {
                return;
            }
            // Each call replaces the previous right button. An empty URL or enableRightMenu set to
            // false only clears it, and an empty label falls back to showing the URL.
            menu.removeItem(R.id.navigator_right_menu);
            if (!TextUtils.isEmpty(url) && getArguments().getBoolean("enableRightMenu", true)) {
                menu.add(Menu.NONE, R.id.navigator_right_menu, Menu.NONE, TextUtils.isEmpty(text) ? url : text)
                        .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // The click loads the URL in this same WebView.
                                mWebView.loadUrl(url);
                                return true;
                            }
                        });
            }
        }
    }

    private class PageLoadingComponent implements INativeComponent {
        @Override
        public int getType() {
            return R.id.pageloading_component;
        }

        @Override
        public Object handleAction(ComponentContext2 componentContext, int actionId, Object actionData) {
            if (actionId == R.id.pageloading_display_action) {
                // The bar shows only for Boolean.TRUE and when enablePageLoading isn't false; any
                // other data hides it.
                boolean show = Boolean.TRUE.equals(actionData) && getArguments().getBoolean("enablePageLoading", true);
                mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
            return null;
        }
    }

    /**
     * Which URLs the page opens itself: the screen's interceptor and app routes take theirs, other
     * apps' schemes go to the system.
     */
    private class UrlComponent implements INativeComponent {
        @Override
        public int getType() {
            return R.id.url_component;
        }

        @Override
        public Object handleAction(ComponentContext2 componentContext, int actionId, Object actionData) {
            // Both actions carry the URL as a String.
            String url = (String) actionData;
            if (actionId == R.id.url_update_old_url_action) {
                mOldUrl = url;
                return null;
            }
            if (actionId != R.id.url_is_override_url_action) {
                return null;
            }
            // The checks run in order: the screen's interceptor, then app links, then the scheme.
            // True claims the URL for the app, and false lets the WebView load it.
            if (mUrlInterceptor != null && mUrlInterceptor.interceptUrl(url)) {
                return true;
            }
            if (UrlInterceptor.intercept(getActivity(), url)) {
                return true;
            }
            String scheme = Uri.parse(url).getScheme();
            if (scheme == null || scheme.matches("(?i)https?|file|data|about|javascript")) {
                return false;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                L.w(TAG, "no app for " + url);
            }
            // True is returned even when no app can open the URL, so the WebView never tries to
            // load an unknown scheme.
            return true;
        }
    }

    private class ErrorPageComponent implements INativeComponent {
        @Override
        public int getType() {
            return R.id.error_page_component;
        }

        @Override
        public Object handleAction(ComponentContext2 componentContext, int actionId, Object actionData) {
            if (actionId == R.id.error_page_show_action) {
                // Any other action id leaves the error page as it is.
                mErrorView.setVisibility(View.VISIBLE);
            } else if (actionId == R.id.error_page_hide_action) {
                mErrorView.setVisibility(View.GONE);
            }
            return null;
        }
    }

    /**
     * Tells the page, once loaded, that the app's bridge is ready.
     */
    private class FireEventComponent implements INativeComponent {
        @Override
        public int getType() {
            return R.id.fire_event_component;
        }

        @Override
        public Object handleAction(ComponentContext2 componentContext, int actionId, Object actionData) {
            if (actionId == R.id.fire_event_ready_action) {
                // Fires a DOM event named TYJSBridgeReady on the page's document; the result of
                // the script is not needed, so no callback is passed.
                mWebView.evaluateJavascript("document.dispatchEvent(new Event('TYJSBridgeReady'))", null);
            }
            return null;
        }
    }

    /**
     * The prompt channel: a message {"plugin","action","data"} for a fossil component.
     */
    private class PluginDispatchComponent implements INativeComponent {
        @Override
        public int getType() {
            return R.id.plugin_dispatch_component;
        }

        @Override
        public Object handleAction(ComponentContext2 componentContext, int actionId, Object actionData) {
            if (actionId != R.id.plugin_dispatch_exe_action) {
                return null;
            }
            // Index 1 of the action data holds the message text; a null text becomes "", which
            // fails to parse and gives false.
            String text = (String) ((Object[]) actionData)[1];
            try {
                JSONObject message = new JSONObject(text == null ? "" : text);
                // optString returns "" for a missing key, so a message without "plugin" finds no
                // component. For example, {"plugin":"p","action":"a","data":"d"} runs action "a"
                // with data "d" on component "p", and only when p is a FossilJSComponent;
                // otherwise the result is false.
                BaseJSComponent component = componentContext.getComponentRegistry().getComponents().get(message.optString("plugin"));
                return component instanceof FossilJSComponent
                        && ((FossilJSComponent) component).execute(message.optString("action"), message.optString("data"));
            } catch (JSONException e) {
                return false;
            }
        }
    }
}
