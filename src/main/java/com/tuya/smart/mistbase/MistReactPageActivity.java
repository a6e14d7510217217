/*
 * Shows a page built from a Mist template into a plain Android view. loadTemplate reads the
 * template id, JSON and Map data from Intent extras, adds the title and screen measurements in dp,
 * and hands everything to mockRpcExecute. That method downloads the template on an AsyncTask,
 * creates a MistItem and lays it out to the window width and either a fixed large height or the
 * screen height minus action and status bars; reload then puts the rendered view into
 * R.id.main_content. The page reloads when any options item is selected or when a local update
 * broadcast names its template while the activity is between onResume and onStop. Whether login is
 * required comes from an extra.
 */
package com.tuya.smart.mistbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.core.internal.TemplateSystem;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

import unnamed.MistEnvManager;
import unnamed.MistViewUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastUtil2;

public class MistReactPageActivity extends BaseActivity {
    public static final String TEMPLATE_JSON = "_template_json_";
    public static final String NEED_LOGIN = "_needlogin_";
    public static final String TEMPLATE_ID = "_template_id_";
    public static final String TEMPLATE_DATA = "_template_data_";
    public static final String TITLE = "_title_";
    public static final String NEED_SCROLL = "_scroll_";
    public static final String TAG = MistReactPageActivity.class.getSimpleName();
    protected MistItem mMistItem;
    AsyncTask<Void, Void, Object> task;
    String[] states = new String[]{"1", "2"};
    final WeakReference<MistReactPageActivity> mActivity = new WeakReference<>(MistReactPageActivity.this);
    /**
     * Template name captured by each loadTemplate; updateTemplate reuses it instead of reading the
     * Intent again.
     */
    private String mCurName = "";
    private String mTitle;
    /**
     * Stays true unless the NEED_LOGIN extra is false.
     */
    private boolean needLogin = true;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "com.tuya.mist.update")) {
                String templateName = intent.getStringExtra("template_name");
                L.i(TAG, "UPDATE:" + templateName);
                if (TextUtils.equals(templateName, getPageTemplateName())) {
                    loadTemplate();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that needLogin() already returns the extra's value while
        // the base class's onCreate runs.
        needLogin = getIntent().getBooleanExtra(NEED_LOGIN, true);
        super.onCreate(savedInstanceState);
        mTitle = getIntent().getStringExtra(TITLE);
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        } else {
            // Keeps mTitle non-null so the "title" data field is always a string.
            mTitle = "";
        }
        setContentView(needScroll() ? R.layout.activity_launcher_scroll : R.layout.activity_launcher);
        loadTemplate();
        setMenuLine(false);

    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
    }

    void loadTemplate() {
        Intent intent = getIntent();
        String json = intent.getStringExtra(TEMPLATE_JSON);
        Serializable map = intent.getSerializableExtra(TEMPLATE_DATA);
        Object data;
        // Only a Map extra is copied into a JSONObject; any other Serializable is ignored and the
        // data starts empty.
        if (map != null && map instanceof Map) {
            data = new JSONObject((Map) map);
        } else {
            data = new JSONObject();
        }
        final Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics needs API 17, so below that "realHeight" is left out; otherwise it is in
        // dp, e.g. 1920 px at density 3.0 gives 640.0.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(outMetrics);
            ((JSONObject) data).put("realHeight", outMetrics.heightPixels / outMetrics.density);
        }
        int statusHeight = StatusBarUtils.getStatusBarHeight(TuyaSdk.getApplication());
        // getDimension returns pixels, which is why it is divided by density below, as the status
        // bar height is; e.g. 72 px at density 3.0 gives 24.0.
        float dpHeight = getResources().getDimension(R.dimen.toolbar_height);
        ((JSONObject) data).put("title", mTitle);
        ((JSONObject) data).put("statusHeight", statusHeight / getResources().getDisplayMetrics().density);
        ((JSONObject) data).put("toolbarHeight", dpHeight / getResources().getDisplayMetrics().density);
        // Recorded here so a later updateTemplate targets the page that was actually loaded.
        mCurName = getPageTemplateName();
        L.d(TAG, "current page name:" + mCurName);
        mockRpcExecute(getPageTemplateName(), json, data);
    }

    public void initMistView(ViewGroup viewGroup, String url) {
        MistViewUtils.initView(viewGroup, url);
    }

    @Override
    public boolean needLogin() {
        return needLogin;
    }

    void mockRpcExecute(final String templateName, final String templateJson, final Object data) {
        final Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        task = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                TemplateModel templateModel = new TemplateModel(templateName, templateJson, null);
                boolean download = MistCore.getInstance().downloadTemplate(mActivity.get(), MistEnvManager.getInstance().getEnv(), Collections.singletonList(templateModel));
                if (download) {
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    // Window width in dp, e.g. 1080 px at density 3.0 gives 360.0.
                    float pWidth = displayMetrics.widthPixels * 1.0f / displayMetrics.density;
                    //header height
                    TypedValue typedValue = new TypedValue();
                    int actionBarHeight = 0;
                    // If the theme does not resolve actionBarSize, the action bar height counts as
                    // 0.
                    if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                        actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, displayMetrics);
                    }
                    //statusbar height
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    int statusBarHeight = 0;
                    if (resourceId > 0) {
                        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                    } else {
                        // Fallback of 25 dp rounded up to whole pixels, e.g. density 2.625 gives
                        // 65.625, so 66 px.
                        statusBarHeight = (int) Math.ceil(25 * displayMetrics.density);
                    }
                    // This local is not the field; the field is set only in reload, on the UI
                    // thread.
                    MistItem mMistItem = MistCore.getInstance().createMistItem(mActivity.get(), templateModel, MistEnvManager.getInstance().getEnv(), data);
                    // Without scrolling the height is screen minus action and status bars in dp,
                    // e.g. (1920 - 168 - 72) / 3.0 = 560.0; with scrolling the fixed 999998 is
                    // passed instead.
                    mMistItem.buildDisplayNode(pWidth, needScroll() ? 999998 : (displayMetrics.heightPixels - actionBarHeight - statusBarHeight) * 1.0f / displayMetrics.density);
                    return mMistItem;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // A null result from a failed download shows a "Failure!" toast instead.
                if (result instanceof MistItem) {
                    reload((MistItem) result);
                } else {
                    ToastUtil2.showToast(MistReactPageActivity.this, "Failure!");
                }
            }
        };
        task.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item reloads the template from the Intent extras and is reported as
        // handled.
        loadTemplate();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void reload(MistItem mistItem) {
        mMistItem = mistItem;
        ViewGroup layout = (ViewGroup) findViewById(R.id.main_content);
        layout.removeAllViews();
        View view = mistItem.render(mActivity.get(), layout);
        // render may hand back a view already attached elsewhere; Android's addView throws if the
        // child still has a parent, so it is detached first.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        layout.addView(view);
    }

    @Override
    public void setMenuLine(boolean isShow) {
        if (!isShow) {
            setViewGone(findViewById(R.id.v_title_down_line));
        } else {
            setViewVisible(findViewById(R.id.v_title_down_line));
        }
    }

    void updateTemplate(boolean copy) {
        Object data = new JSONObject();
        JSONObject jsonObject = (JSONObject) data;
        jsonObject.put("isSecure", !copy);
        // Uses mCurName rather than the Intent, with data holding only isSecure, the inverse of
        // copy.
        mockRpcExecute(mCurName, null, data);
    }

    @Override
    public void onDestroy() {
        if (null != mMistItem) {
            // The item is cleared before the template models tied to this activity are dropped and
            // the running load is cancelled.
            mMistItem.clear();
        }
        TemplateSystem.getInstance().clearTemplateModelImpl(this);
        task.cancel(true);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        // Page name is the simple class name, the same value as TAG.
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("com.tuya.mist.update");
        // Registered on each resume and removed in onStop, so updates sent while the activity is
        // stopped are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onStop();
    }

    protected String getPageTemplateName() {
        return getIntent().getStringExtra(TEMPLATE_ID);
    }

    /**
     * 是否要滚动
     */
    protected boolean needScroll() {
        return getIntent().getBooleanExtra(NEED_SCROLL, true);
    }
}
