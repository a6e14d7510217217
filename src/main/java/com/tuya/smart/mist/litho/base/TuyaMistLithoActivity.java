/*
 * Shows a page rendered with Litho from a Mist template whose id, optional JSON and data arrive as
 * Intent extras. loadTemplate feeds them to mockRpcExecute, which downloads the template and
 * builds a MistComponentItem on a background AsyncTask; reload then swaps the rendered LithoView
 * into R.id.main_content on the UI thread. While the activity is between onResume and onStop, a
 * local "com.tuya.mist.update" broadcast naming this page's template starts a fresh load. The
 * shown item and its view are kept in mMistItem and mRender, and both are released on replacement
 * and in onDestroy. Subclasses may supply an ItemController through getDynamicController.
 */
package com.tuya.smart.mist.litho.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.facebook.litho.ComponentManager;
import com.facebook.litho.LithoView;
import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.litho.mist.api.Env;
import com.tuya.smart.litho.mist.api.MistCore;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.litho.mist.core.TemplateSystem;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class TuyaMistLithoActivity extends BaseActivity {
    public static final String TEMPLATE_JSON = "_template_json_";
    public static final String TEMPLATE_ID = "_template_id_";
    public static final String TEMPLATE_DATA = "_template_data_";
    public static final String TITLE = "_title_";
    public static final String NEED_SCROLL = "_scroll_";
    /**
     * Passed to the template system and the background task instead of the activity itself; it is
     * cleared in onDestroy, after which get() returns null.
     */
    final WeakReference<TuyaMistLithoActivity> mActivity = new WeakReference<>(this);
    /**
     * Holds the most recent load; each mockRpcExecute call overwrites it, so onDestroy cancels
     * only the latest task.
     */
    protected AsyncTask<Void, Void, Object> task;
    /**
     * The item currently on screen; its component is released from ComponentManager by uuid before
     * it is replaced or the activity is destroyed.
     */
    protected MistComponentItem mMistItem;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "com.tuya.mist.update")) {
                String templateName = intent.getStringExtra("template_name");
                // Updates for other templates are ignored; TextUtils.equals treats two nulls as
                // equal, so a broadcast without "template_name" reloads a page opened without
                // TEMPLATE_ID.
                if (TextUtils.equals(templateName, getPageTemplateName())) {
                    loadTemplate();
                }
            }
        }
    };
    private LithoView mRender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // NEED_SCROLL defaults to true, so the scrolling layout is used unless the extra is
        // explicitly false.
        setContentView(needScroll() ? R.layout.mist_litho_activity_scroll : R.layout.mist_litho_activity_common);
        // Must follow setContentView because reload later looks up R.id.main_content in this
        // layout.
        loadTemplate();
        setMenuLine(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("com.tuya.mist.update");
        // Registered on every resume and paired with the unregister in onStop, so update
        // broadcasts sent while the activity is stopped are missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Runs before mActivity.clear(), while get() still returns this activity.
        TemplateSystem.getInstance().clearTemplateModelImpl(mActivity.get());
        if (mMistItem != null) {
            ComponentManager.getInstance().releaseComponent(mMistItem.getUuid());
            mMistItem.destroy();
        }
        // Passing true lets a download still in progress be interrupted; a cancelled AsyncTask
        // does not run onPostExecute, so reload is never reached.
        task.cancel(true);
        super.onDestroy();
        mActivity.clear();
        if (mRender != null) {
            mRender.release();
        }
    }

    protected void loadTemplate() {
        Intent intent = getIntent();
        String json = intent.getStringExtra(TEMPLATE_JSON);
        Serializable map = intent.getSerializableExtra(TEMPLATE_DATA);
        Object data = new HashMap<>();
        // The serialized extra is used as the data object unchanged, or an empty JSONObject when
        // it is absent.
        data = map == null ? new JSONObject() : map;
        mockRpcExecute(getPageTemplateName(), json, data);
    }

    /**
     * Re-renders with data holding only isSecure, the inverse of copy (copy true gives isSecure
     * false), and with no template JSON.
     */
    void updateTemplate(boolean copy) {
        Object data = new JSONObject();
        JSONObject jsonObject = (JSONObject) data;
        jsonObject.put("isSecure", !copy);
        mockRpcExecute(getPageTemplateName(), null, data);
    }

    protected void mockRpcExecute(final String templateName, final String templateJson, final Object data) {
        Env env = new Env();
        env.packageName = getPackageName();
        final Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        task = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                Env env = new Env();
                env.packageName = getPackageName();
                // A missing JSON extra becomes an empty string for the TemplateModel.
                TemplateModel templateModel = new TemplateModel(templateName, templateJson == null ? "" : templateJson, null);
                // Download and building the display node run off the UI thread; only attaching the
                // view happens in onPostExecute.
                boolean download = MistCore.getInstance().downloadTemplate(mActivity.get(), env, Collections.singletonList(templateModel));
                if (download) {
                    MistComponentItem mistItem = MistComponentItem.createMistComponentItem(mActivity.get(), templateModel, env, data, getDynamicController());
                    mistItem.buildDisplayNode();
                    return mistItem;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // A null result, meaning the download reported failure, is shown as a long
                // "Failure!" toast.
                if (result instanceof MistComponentItem) {
                    reload((MistComponentItem) result);
                } else {
                    Toast.makeText(getApplicationContext(), "Failure!", Toast.LENGTH_LONG).show();
                }
            }
        };
        task.execute();
    }

    private void reload(MistComponentItem mistItem) {
        // The old component and LithoView are released before being replaced so they do not
        // outlive the new render.
        if (mMistItem != null) {
            ComponentManager.getInstance().releaseComponent(mMistItem.getUuid());
            mMistItem.destroy();
        }
        if (mRender != null) {
            mRender.release();
        }
        mMistItem = mistItem;
        mRender = mistItem.render();
        ViewGroup layout = (ViewGroup) findViewById(R.id.main_content);
        // Clears the container so only the newest render is shown.
        layout.removeAllViews();
        layout.addView(mRender);
    }

    @Override
    public void setMenuLine(boolean isShow) {
        // false hides the divider line under the title bar; true shows it.
        if (!isShow) {
            setViewGone(findViewById(R.id.v_title_down_line));
        } else {
            setViewVisible(findViewById(R.id.v_title_down_line));
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Forces the action bar layout visible after the base toolbar setup.
        findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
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

    /**
     * Default is no controller; subclasses override to pass one into createMistComponentItem.
     */
    protected ItemController getDynamicController() {
        return null;
    }
}
