/*
 * Abstract activity that renders one template page. onCreate builds a white vertical root with the
 * subclass's optional toolbar and calls loadTemplate, which reads the template id, JSON and data
 * from the intent and starts an AsyncTask. In the background the task downloads the template
 * through MistCore and builds a MistComponentItem with its display node. onPostExecute then swaps
 * the rendered LithoView into root, or shows a toast on failure. Between onResume and onStop, a
 * local broadcast receiver reloads the page when an update names this template. onDestroy releases
 * template and component state and cancels the task.
 */
package com.tuya.smart.litho.mist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.facebook.litho.ComponentManager;
import com.facebook.litho.LithoView;
import com.tuya.smart.litho.mist.api.Env;
import com.tuya.smart.litho.mist.api.MistCore;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.core.TemplateSystem;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;

import unnamed.LocalBroadcast;

public abstract class MistReactPageActivity extends AppCompatActivity {
    /**
     * Intent extra keys read by loadTemplate, getPageTemplateName and needScroll.
     */
    public static final String TEMPLATE_DATA = "_template_data_";
    public static final String TITLE = "_title_";
    public static final String TEMPLATE_JSON = "_template_json_";
    public static final String TEMPLATE_ID = "_template_id_";
    public static final String NEED_SCROLL = "_scroll_";
    final WeakReference<MistReactPageActivity> mActivity = new WeakReference<>(this);
    protected MistComponentItem mMistItem;
    protected LinearLayout root;
    /**
     * Holds the most recently started load; onDestroy cancels it.
     */
    protected AsyncTask<Void, Void, Object> task;

    // reloads the page when its template has been updated
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (TextUtils.equals(intent.getAction(), "com.tuya.mist.update")) {
                // Compares against the TEMPLATE_ID extra; TextUtils.equals treats two nulls as
                // equal, so a broadcast without template_name reloads a page opened without an id.
                if (TextUtils.equals(intent.getStringExtra("template_name"), getPageTemplateName())) {
                    loadTemplate();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        root = new LinearLayout(mActivity.get());
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOrientation(LinearLayout.VERTICAL);

        root.setBackgroundColor(Color.WHITE);
        setContentView(root);
        if (getToolbar() != null) {
            root.addView(getToolbar());
        }
        loadTemplate();


    }


    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume and unregistered on stop, so update broadcasts sent while the
        // activity is stopped are not received.
        IntentFilter updateFilter = new IntentFilter("com.tuya.mist.update");
        LocalBroadcast.getInstance(mActivity.get()).registerReceiver(mReceiver, updateFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcast.getInstance(mActivity.get()).unregisterReceiver(mReceiver);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        TemplateSystem.getInstance().clearTemplateModelImpl(mActivity.get());
        if (mMistItem != null) {
            ComponentManager.getInstance().releaseComponent(mMistItem.getUuid());
            mMistItem.destroy();
        }
        // task is set by the loadTemplate call in onCreate, so it is non-null here; cancel(true)
        // also keeps onPostExecute from running afterwards.
        task.cancel(true);
        super.onDestroy();
    }

    void loadTemplate() {
        Intent intent = getIntent();
        String templateJson = intent.getStringExtra(TEMPLATE_JSON);
        Serializable data = intent.getSerializableExtra(TEMPLATE_DATA);
        HashMap extraData = new HashMap<>();

        // Missing data becomes an empty JSONObject, so the component item always gets a non-null
        // business object.
        if (data == null) {
            data = new JSONObject();
        }

        mockRpcExecute(getPageTemplateName(), templateJson, data);
    }

    void mockRpcExecute(final String templateId, final String json, final Object bizData) {
        final Env env = new Env();
        env.packageName = getPackageName();

        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

        task = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                Env env = new Env();
                env.packageName = getPackageName();

                // A missing JSON extra is passed as an empty string.
                TemplateModel templateModel = new TemplateModel(templateId, json == null ? "" : json, null);

                // downloadTemplate receives a one-element list; a false result makes the task
                // return null, which onPostExecute reports with the toast.
                boolean downloadFlag = MistCore.getInstance().downloadTemplate(mActivity.get(), env, Collections.singletonList(templateModel));
                if (downloadFlag) {
                    MistComponentItem mistComponentItem = MistComponentItem.createMistComponentItem(
                            mActivity.get(),
                            templateModel,
                            env,
                            bizData,
                            null);


                    // Building the display node here leaves only render for the main thread in
                    // reload.
                    mistComponentItem.buildDisplayNode();
                    return mistComponentItem;
                }
                return null;

            }

            @Override
            protected void onPostExecute(Object o) {
                if (o instanceof MistComponentItem) {
                    MistComponentItem mistComponentItem = (MistComponentItem) o;
                    reload(mistComponentItem);
                } else {
                    Toast.makeText(getApplicationContext(), "Failure!", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    private void reload(MistComponentItem mistComponentItem) {
        if (mMistItem != null) {
            // The previous item's view is the last child of root, below the optional toolbar.
            root.removeViewAt(root.getChildCount() - 1);
            // The old item's cached component is released by uuid and the item destroyed before
            // the new one takes its place.
            ComponentManager.getInstance().releaseComponent(mMistItem.getUuid());
            mMistItem.destroy();
        }
        this.mMistItem = mistComponentItem;
        LithoView lv = mistComponentItem.render();
        // The new LithoView is appended last, which lets the next reload remove it by index.
        root.addView(lv);
    }

    /**
     * Returns null when the TEMPLATE_ID extra is absent.
     */
    protected String getPageTemplateName() {
        Intent intent = getIntent();
        String templateId = intent.getStringExtra(TEMPLATE_ID);
        return templateId;
    }

    /**
     * Defaults to true when the NEED_SCROLL extra is absent.
     */
    protected boolean needScroll() {
        return getIntent().getBooleanExtra(NEED_SCROLL, true);
    }

    protected abstract Toolbar getToolbar();
}
