/*
 * Single-choice list page whose behaviour comes from an AlarmOptionPresenter picked by the
 * EXTRA_MODE extra, either a day-repeat chooser or an on/off chooser. The list view, the presenter
 * and the AlarmOptionAdapter share the option string from the intent. List clicks, the toolbar up
 * button and the back key are all forwarded to the presenter.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.AlarmChooseDayPresenter;
import unnamed.AlarmOnOffPresenter;
import unnamed.AlarmOptionPresenter;

/**
 * 单选列表页面
 */

public class AlarmOptionActivity extends BaseActivity {


    private ListView mChooseClockDayListView;

    private AlarmOptionPresenter mAlarmOptionPresenter;
    private String mItemOption;
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_ITEM_VALUE = "extra_choose_day_mode";
    public static final String EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";
    public static final String MODE_CHOOSE_DAY = "mode_choose_day";
    public static final String MODE_ON_OFF = "mode_on_off";

    private static final String TAG = "AlarmOptionActivity";
    private int mTitleColor = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm_option);
        // initView must come before initData, which attaches the adapter to the list view, and
        // initPresenter must also come before it, because initData hands the option and adapter to
        // the presenter; initToolbar must come before initMenu and initTitle, which use the
        // toolbar.
        initView();
        initPresenter();
        initData();
        initToolbar();
        initMenu();
        initOnClick();
        initTitle();
    }

    private void initPresenter() {
        String mode = getIntent().getStringExtra(EXTRA_MODE);
        if (mode.equals(MODE_CHOOSE_DAY)) {
            mAlarmOptionPresenter = new AlarmChooseDayPresenter(this);
        } else if (mode.equals(MODE_ON_OFF)) {
            mAlarmOptionPresenter = new AlarmOnOffPresenter(this);
        }
    }

    private void initTitle() {
        // The presenter configures the toolbar first; the title is then the repeat string in
        // either mode.
        mAlarmOptionPresenter.bindToolbar(mToolBar);
        setTitle(R.string.repeat);
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor);
        }
    }

    private void initView() {
        mChooseClockDayListView = (ListView) findViewById(R.id.lv_choose_clock_day);
    }

    private void initData() {
        mItemOption = getIntent().getStringExtra(EXTRA_ITEM_VALUE);
        mAlarmOptionPresenter.setItemOption(mItemOption);
        // The colour is read here so that initTitle, which runs later, can apply it; 0 keeps the
        // default colour.
        mTitleColor = getIntent().getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR, 0);
        AlarmOptionAdapter alarmOptionAdapter = new AlarmOptionAdapter(this, mItemOption);
        mChooseClockDayListView.setAdapter(alarmOptionAdapter);
        mAlarmOptionPresenter.setAdapter(alarmOptionAdapter);
    }

    private void initOnClick() {
        mChooseClockDayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAlarmOptionPresenter.onItemClick(view, position);
            }
        });
    }

    private void initMenu() {
        // The up button goes to the same presenter onBack as the hardware back key, so both exits
        // behave alike.
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d(TAG, "initToorBar");
                mAlarmOptionPresenter.onBack();
            }
        });
    }

    /**
     * The back key is consumed and handed to the presenter instead of the default back handling;
     * other keys keep their default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mAlarmOptionPresenter.onBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
