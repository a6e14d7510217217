/*
 * Shows a country picker: a template-rendered header above a list of countries, where tapping a
 * row hands that country to the presenter. onCreate binds the views, renders the header, sets up
 * the list adapter and click listener, then creates the presenter from the "countryCode" intent
 * extra and asks it to load data. The loaded list comes back through updateView, which sorts it by
 * locale before it reaches the adapter. The presenter is created after the click listener is
 * registered, but taps can only arrive once onCreate has finished, so the presenter exists by
 * then.
 */
package com.tuya.smart.login.base.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.view.ICountryView;
import com.tuya.smart.uispecs.component.recyclerView.OnItemClickListener;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.CountryAdapter;
import unnamed.CountryPresenter;
import unnamed.StatusBarUtils;

public class CountryActivity extends BaseActivity implements ICountryView {
    private RecyclerView mRecyclerView;
    private CountryAdapter mCountryAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private CountryPresenter mCountryPresenter;
    private FrameLayout mFramLayout;
    private final static int ANDROID_API19 = 19;
    private static final String TAG = "CountryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_country_list);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.rl_country_list);
        mFramLayout = (FrameLayout) findViewById(R.id.fl_select_country);
        // Runs only after mFramLayout is bound, because the rendered header view is attached to
        // that frame.
        addCountryList();

        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mCountryAdapter = new CountryAdapter(this, "country.mist");
        mRecyclerView.setAdapter(mCountryAdapter);
        mCountryAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter, so the cast assumes the adapter holds only
                // CountryData items.
                CountryData countryData = (CountryData) mCountryAdapter.getItem(position);
                mCountryPresenter.onCountrySelected(countryData);
            }
        });
        // getData must follow initPresenter, since it calls straight into mCountryPresenter.
        initPresenter(getIntent().getStringExtra("countryCode"));
        getData();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    private void initPresenter(String code) {
        mCountryPresenter = new CountryPresenter(this, this, code);
    }

    private void addCountryList() {
        //解析mist模板，需要加载模板和数据
        TemplateModel templateModel = new TemplateModel("login_countryCode.mist", null, null);
        Env env = new Env();
        env.packageName = getPackageName();
        // The header is built only when downloadTemplate returns true; otherwise the frame stays
        // empty and the list still works. The display node is built before render, and the
        // rendered view is then added to mFramLayout as its child.
        if (MistCore.getInstance().downloadTemplate(this, env, Collections.singletonList(templateModel))) {
            JSONObject ext = new JSONObject();
            MistItem mistItem = MistCore.getInstance().createMistItem(this, templateModel, env, ext);
            mistItem.buildDisplayNode();
            View view = mistItem.render(this, mFramLayout);
            mFramLayout.addView(view);

        }
    }

    @Override
    public void initSystemBarColor() {
        if (Build.VERSION.SDK_INT >= ANDROID_API19) {
            StatusBarUtils.setLightStatusBar(this, true);
        }
    }

    private void getData() {
        mCountryPresenter.loadCountryData();
    }

    @Override
    public void onBackPressed() {
        // The back press is sent to ActivityNavigator and super is not called, so the default
        // finish does not run here.
        ActivityNavigator.goBack(this, 4);
    }

    @Override
    public void updateView(List<CountryData> list) {
        //对list进行排序
        boolean isZhLocale = TuyaUtil.isZh(this);
        // The sort changes the caller's list in place, and the locale is read once before sorting.
        // In Chinese it compares pinyin, otherwise the country name, both with String.compareTo.
        // For example, "Canada" comes before "Chile" because 'a' is less than 'h'.
        Collections.sort(list, new Comparator<CountryData>() {
            @Override
            public int compare(CountryData o1, CountryData o2) {
                if (isZhLocale) {
                    return o1.getPinyin().compareTo(o2.getPinyin());
                } else {
                    return o1.getCountryName().compareTo(o2.getCountryName());
                }
            }
        });
        mCountryAdapter.setData(list);
        mCountryAdapter.notifyDataSetChanged();
    }
}
