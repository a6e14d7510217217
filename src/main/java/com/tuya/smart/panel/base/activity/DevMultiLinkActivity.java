/*
 * Lets the user pick one switch of a multi-switch device from a horizontally scrolling pager.
 * Below it, a second, non-scrolling pager shows the page for the chosen switch. The presenter is
 * built with the chooser pager and the device id, and it supplies the title and both page lists.
 * It reports the selected position through currentPosition, which moves the lower pager to match.
 * Touches on the surrounding layout are forwarded to the chooser pager.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.panel.R;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.panel.base.view.ClipViewPager;
import com.tuya.smart.panel.base.view.IMultiDevLinkView;
import com.tuya.smart.uispecs.component.NoScrollViewPager;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.DevMultiLinkPresenter;
import unnamed.PanelSwitchPagerAdapter;
import unnamed.ScalePageTransformer;

public class DevMultiLinkActivity extends BaseActivity implements IMultiDevLinkView {
    private static final String TAG = "DevMultiLinkActivity";

    private String mDevId;
    private DevMultiLinkPresenter mDevMultiLinkPresenter;
    /**
     * Chooser pager with a page margin, a custom scroll speed and a scaling page transformer.
     */
    private ClipViewPager mPanelChooseSwitch;
    private PanelSwitchPagerAdapter mPanelSwitchViewPagerAdapter;
    private PanelSwitchPagerAdapter mPanelMultiSwitchViewPagerAdapter;
    /**
     * Shows the content for the selected switch; it does not scroll itself and is moved only by
     * currentPosition.
     */
    private NoScrollViewPager mPanelCurrentSwitchItem;
    private RelativeLayout mPanelChooseSwitchRl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_multi_link);
        initToolbar();
        // initView must come first: it reads mDevId and finds mPanelChooseSwitch, and the
        // presenter constructor below needs both.
        initView();
        mDevMultiLinkPresenter = new DevMultiLinkPresenter(this, this, mPanelChooseSwitch, mDevId);
        // initData reads the title and page lists from the presenter, so it runs after the
        // presenter is constructed.
        initData();
        initListener();
    }

    private void initListener() {
        // Touches anywhere on the wrapping RelativeLayout are handed to the chooser pager, so
        // drags outside its own bounds still scroll it.
        mPanelChooseSwitchRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mPanelChooseSwitch.dispatchTouchEvent(event);
            }
        });
    }

    private void initData() {
        // Reads the same extra that initView already stored.
        mDevId = getIntent().getStringExtra("devId");
        setTitle(mDevMultiLinkPresenter.getTitle());
        mPanelSwitchViewPagerAdapter = new PanelSwitchPagerAdapter(getSupportFragmentManager(), mDevMultiLinkPresenter.getPagerList());
        mPanelChooseSwitch.setPageMargin(20);
        mPanelChooseSwitch.setSpeedScroller(200);
        // The offscreen limit equals the page count, so every page is kept alive rather than
        // recreated while scrolling.
        mPanelChooseSwitch.setOffscreenPageLimit(mPanelSwitchViewPagerAdapter.getCount());
        mPanelChooseSwitch.setPageTransformer(false, new ScalePageTransformer());
        mPanelChooseSwitch.setAdapter(mPanelSwitchViewPagerAdapter);

        mPanelMultiSwitchViewPagerAdapter = new PanelSwitchPagerAdapter(getSupportFragmentManager(), mDevMultiLinkPresenter.getMultiList());
        mPanelCurrentSwitchItem.setAdapter(mPanelMultiSwitchViewPagerAdapter);
        // Every page of the lower pager is also kept alive, so switching positions does not
        // rebuild them.
        mPanelCurrentSwitchItem.setOffscreenPageLimit(mPanelMultiSwitchViewPagerAdapter.getCount());
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
    }

    private void initView() {
        mDevId = getIntent().getStringExtra("devId");
        mPanelChooseSwitch = (ClipViewPager) findViewById(R.id.panel_choose_switch);
        mPanelChooseSwitchRl = (RelativeLayout) findViewById(R.id.panel_choose_switch_rl);
        mPanelCurrentSwitchItem = (NoScrollViewPager) findViewById(R.id.panel_current_switch_item);
    }

    public void updateData(List<SceneDeviceBean> list) {

    }

    @Override
    public void currentPosition(int position) {
        // Jumps without animation, so the lower pager follows the chooser directly.
        mPanelCurrentSwitchItem.setCurrentItem(position, false);
    }

    /**
     * Starts the screen with the device id under "devId", which initView and initData read.
     */
    public static void gotoDevLinkActivity(Activity activity, String devId) {
        Intent intent = new Intent(activity, DevMultiLinkActivity.class);
        intent.putExtra("devId", devId);
        activity.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
