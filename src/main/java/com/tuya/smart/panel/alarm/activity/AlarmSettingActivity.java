/*
 * Screen for creating or editing one alarm timer. The wrapper bean comes from the GWTIMER extra,
 * or is created with mode 0 when absent, and mode 0 is treated as adding. onCreate reads the
 * extras, builds the toolbar, pickers and DP list in initView, and then creates the
 * AddAlarmPresenter with the bean and task name. The IAddAlarmView methods expose the picked
 * 24-hour time and accept the repeat text, DP rows and time mode. A timezone tip appears when the
 * phone's timezone differs from the device's or the user's, and it also affects the start time of
 * a new timer.
 */
package com.tuya.smart.panel.alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.AlarmDpListAdapter;
import unnamed.AddAlarmPresenter;
import unnamed.DeviceShareTipHelper;
import unnamed.AlarmTimeFormatUtil;
import unnamed.StringFormatUtil;
import unnamed.TimeZoneFormatUtil;

/**
 * 定时设置页面，包含新增、编辑功能。
 */

public class AlarmSettingActivity extends BaseActivity implements IAddAlarmView {
    public static final String GWTIMER = "GWTIMER";
    public static final String EXTRA_TASK_NAME = "extro_task_name";
    public static final String EXTRA_REPEAT_MODE = "extra_repeat_mode";
    public static final String EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";
    /**
     * A non-zero value hides the repeat row in initView.
     */
    private int mRepeatMode = 0;

    protected AddAlarmPresenter mAddAlarmPresenter;

    private int mTitleColor = 0;
    /**
     * Stays in 24-hour mode until updateTimeMode changes it; getHour and setNumberPicker both
     * branch on it.
     */
    private IAddAlarmView.TimeMode mTimeMode = IAddAlarmView.TimeMode.MODE_24;

    protected AlarmTimerWrapperBean mAlarmTimerWrapperBean;
    public RecyclerView mRecyclerView;
    public TextView mRepeatTextView;
    private String mTaskName;
    private NumberPicker mHourNumberPickerOpen;
    private NumberPicker mMinuteNumberPickerOpen;
    private AlarmDpListAdapter mAlarmDpListAdapter;
    private NumberPicker mNumberPickerOpenMeridiem;
    private static final int MAX_HOUR_24 = 23;
    private static final int MIN_HOUR_24 = 0;
    private static final int MAX_HOUR_12 = 12;
    private static final int MIN_HOUR_12 = 1;
    private static final int MAX_MINUTE = 59;
    private static final int MIN_MINUTE = 0;

    /**
     * Placeholder picker values set in updateTimeMode before setNumberPicker overwrites them with
     * the real start time.
     */
    private static final int NORMAL_HOUR = 8;
    private static final int NORMAL_MINUTE = 0;
    private TextView mGCMTip;
    private static final String TAG = "AddAlarmActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_add_alarm);
        initData();
        initView();
        initPresenter();
    }

    private void initData() {
        mAlarmTimerWrapperBean = getIntent().getParcelableExtra(GWTIMER);
        // A missing parcel means a brand-new timer; mode 0 marks it as an add, which initTitle and
        // updateTimeMode both test.
        if (mAlarmTimerWrapperBean == null) {
            mAlarmTimerWrapperBean = new AlarmTimerWrapperBean();
            mAlarmTimerWrapperBean.setMode(0);
        }
        mTaskName = getIntent().getStringExtra(EXTRA_TASK_NAME);
        mRepeatMode = getIntent().getIntExtra(EXTRA_REPEAT_MODE, 0);
        mTitleColor = getIntent().getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR, 0);
    }

    protected void initPresenter() {
        mAddAlarmPresenter = new AddAlarmPresenter(this, this, mAlarmTimerWrapperBean, mTaskName);
    }

    private void initTitle() {
        if (mAlarmTimerWrapperBean.getMode() == 0) {
            setTitle(getString(R.string.add_alarm_timer));
        } else {
            setTitle(getString(R.string.edit_alarm));
        }
        // Save taps pass through a subject throttled to the first event in each two seconds, so a
        // rapid double tap calls save only once; returning false leaves the menu event unconsumed.
        final PublishSubject clickSubject = PublishSubject.create();
        setMenu(R.menu.panel_toolbar_top_add_alarm, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_menu_save) {
                    clickSubject.onNext("click");
                }
                return false;
            }
        });
        clickSubject.throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<String>() {
            @Override
            public void accept(String event) throws Exception {
                mAddAlarmPresenter.save();
            }
        });
        setDisplayHomeAsUpEnabled();
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor);
        }
        // The tip visibility set by this check is what updateTimeMode later reads when it picks a
        // new timer's start time.
        checkGcmTip();
    }

    /**
     * With group id 0 the phone timezone is compared with the device's; if the device is unknown
     * or has no timezone, no tip is shown, and for a known device that is not shared the share tip
     * runs instead. Otherwise the user's timezone is compared with the phone's; an empty user
     * timezone shows no tip, because initGCMTip returns early, and is then updated to the phone's
     * timezone.
     */
    private void checkGcmTip() {
        if (mAlarmTimerWrapperBean.getGroupId() == 0) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mAlarmTimerWrapperBean.getDevId());
            if (deviceBean == null || TextUtils.isEmpty(deviceBean.getTimezoneId())) {
                if (deviceBean != null && !deviceBean.getIsShare()) {
                    DeviceShareTipHelper mDeviceShareTipHelper = new DeviceShareTipHelper();
                    mDeviceShareTipHelper.showShareTip(deviceBean.getDevId());
                }
                return;
            }
            if (!TextUtils.equals(TyCommonUtil.getTimeZoneId(), deviceBean.getTimezoneId())) {
                //时区不同，显示tip
                initGCMTip(deviceBean.getTimezoneId());
            }
        } else {
            String userTimezoneId = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
            if (!TextUtils.equals(userTimezoneId, TyCommonUtil.getTimeZoneId())) {
                //时区不同，显示tip
                initGCMTip(userTimezoneId);
            }
            if (TextUtils.isEmpty(userTimezoneId)) {
                //缺少用户时区，进行更新
                TuyaHomeSdk.getUserInstance().updateTimeZone(TyCommonUtil.getTimeZoneId(), null);
            }
        }
    }

    /**
     * An empty id leaves the tip hidden; otherwise the tip is shown with the formatted timezone
     * inserted into the message.
     */
    private void initGCMTip(String timezoneId) {
        if (TextUtils.isEmpty(timezoneId)) {
            return;
        }
        setViewVisible(mGCMTip);
        mGCMTip.setText(StringFormatUtil.format(AlarmSettingActivity.this, R.string.ty_tp_timer_zone_remian,
                TimeZoneFormatUtil.formatTimeZone(timezoneId)));
    }

    private void initView() {
        mRepeatTextView = (TextView) findViewById(R.id.add_alarm_repeat_setting);
        // A non-zero repeat mode hides the repeat row, although its click listener is still
        // attached below.
        if(mRepeatMode != 0) {
            View dayView = findViewById(R.id.add_alarm_repeat_layout);
            dayView.setVisibility(View.GONE);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.add_alarm_list);
        View dayView = findViewById(R.id.add_alarm_repeat_layout);
        dayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddAlarmPresenter.showRepeatChooser(mAlarmTimerWrapperBean.getAlarmTimerBean().getLoops());
            }
        });
        // The tip view is looked up before initTitle because checkGcmTip may show it, and
        // initToolbar must run before initTitle sets the menu and colour.
        mGCMTip = (TextView) findViewById(R.id.tv_gcm_tip);
        initToolbar();
        initTitle();

        mHourNumberPickerOpen = (NumberPicker) findViewById(R.id.np_hour);
        mMinuteNumberPickerOpen = (NumberPicker) findViewById(R.id.np_minute);
        mNumberPickerOpenMeridiem = (NumberPicker) findViewById(R.id.np_meridiem);
        // Meridiem picker where 0 is AM and 1 is PM, matching the displayed labels and the checks
        // in getHour and setNumberPicker; typed input is disabled.
        mNumberPickerOpenMeridiem.setMaxValue(1);
        mNumberPickerOpenMeridiem.setMinValue(0);
        mNumberPickerOpenMeridiem.setValue(0);
        mNumberPickerOpenMeridiem.disableInput();
        mNumberPickerOpenMeridiem.setDisplayedValues(new String[]{getString(R.string.timer_am), getString(R.string.timer_pm)});
        // Shows the repeat text for the passed or newly created timer before the presenter exists.
        setRepeatShowTime(mAlarmTimerWrapperBean.getAlarmTimerBean().getLoops());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.line_color))
                .sizeResId(R.dimen.single_pix)
                .build();
        mRecyclerView.addItemDecoration(horizontalDividerItemDecoration);
        // The DP list starts empty and is filled by update.
        mAlarmDpListAdapter = new AlarmDpListAdapter(this, R.layout.panel_list_item_setting, new ArrayList<AlarmDpBean>());
        mRecyclerView.setAdapter(mAlarmDpListAdapter);
    }

    /**
     * The loops value is a seven-character string of 0/1 flags. The four common patterns get named
     * labels, and because 1000001 maps to weekend, the first and last positions are the weekend
     * days. Any other pattern is formatted by AlarmTimeFormatUtil.
     */
    @Override
    public void setRepeatShowTime(String showTime){
        if (TextUtils.equals(showTime, "0111110")) {
            mRepeatTextView.setText(R.string.weekday);
        } else if (TextUtils.equals(showTime, "1000001")) {
            mRepeatTextView.setText(R.string.weekend);
        } else if (TextUtils.equals(showTime, "1111111")) {
            mRepeatTextView.setText(R.string.everyday);
        } else if (TextUtils.equals(showTime, "0000000")) {
            mRepeatTextView.setText(R.string.clock_timer_once);
        } else {
            mRepeatTextView.setText(AlarmTimeFormatUtil.getRepeatText(this, showTime));
        }
    }

    @Override
    public void update(List<AlarmDpBean> alarmDpBeans) {
            if (mAlarmDpListAdapter != null) {
                mAlarmDpListAdapter.setBeans(alarmDpBeans);
                mAlarmDpListAdapter.notifyDataSetChanged();
            }
    }

    /**
     * Converts the picker to a 24-hour value. In 12-hour mode, PM adds 12 except at 12 (3 PM gives
     * 15, 12 PM stays 12), and AM maps 12 to 0 (12 AM gives 0, 7 AM stays 7).
     */
    @Override
    public int getHour() {
        int hour ;
        hour = mHourNumberPickerOpen.getValue();
        if (mTimeMode == TimeMode.MODE_12) {
            if (mNumberPickerOpenMeridiem.getValue() == 1) {
                hour = hour == 12 ? 12 : hour + 12;
            } else {
                hour = hour == 12 ? 0 : hour;
            }
        }
        return hour;
    }


    @Override
    public int getMinute() {
        return mMinuteNumberPickerOpen.getValue();
    }

    /**
     * Sets the hour range for the mode (0 to 23, or 1 to 12) before assigning any value, and
     * formats both pickers as two ASCII digits. It then loads the start time: 00:00 for a new
     * timer while the timezone tip is visible, otherwise the bean's stored time.
     */
    @Override
    public void updateTimeMode(TimeMode mTimeMode) {
        this.mTimeMode = mTimeMode;
        if (this.mTimeMode == TimeMode.MODE_24) {
            mHourNumberPickerOpen.setMaxValue(MAX_HOUR_24);
            mHourNumberPickerOpen.setMinValue(MIN_HOUR_24);
        } else {
            mHourNumberPickerOpen.setMaxValue(MAX_HOUR_12);
            mHourNumberPickerOpen.setMinValue(MIN_HOUR_12);
        }
        mHourNumberPickerOpen.setValue(NORMAL_HOUR);
        mHourNumberPickerOpen.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        mMinuteNumberPickerOpen.setMinValue(MIN_MINUTE);
        mMinuteNumberPickerOpen.setMaxValue(MAX_MINUTE);
        mMinuteNumberPickerOpen.setValue(NORMAL_MINUTE);
        mMinuteNumberPickerOpen.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        if (mAlarmTimerWrapperBean.getMode() == 0 && mGCMTip.getVisibility() == View.VISIBLE) {
            setNumberPicker("00:00");
        } else {
            setNumberPicker(mAlarmTimerWrapperBean.getAlarmTimerBean().getTime());
        }
    }

    /**
     * Expects an HH:mm string split on the colon. In 12-hour mode the hour is folded back, so 15
     * becomes 3 PM, 12 stays 12 PM, 0 becomes 12 AM and 9 stays 9 AM; the AM/PM picker is visible
     * only in 12-hour mode.
     */
    private void setNumberPicker(String startTime) {
        String[] timeString = startTime.split(":");
        mMinuteNumberPickerOpen.setValue(Integer.valueOf(timeString[1]));
        int hour = Integer.valueOf(timeString[0]);
        if (mTimeMode == TimeMode.MODE_12) {
            mNumberPickerOpenMeridiem.setVisibility(View.VISIBLE);
            if (hour >= 12) {
                hour = hour == 12 ? 12 : hour - 12;
                mNumberPickerOpenMeridiem.setValue(1);
            } else {
                hour = hour == 0 ? 12 : hour;
                mNumberPickerOpenMeridiem.setValue(0);
            }
        } else {
            mNumberPickerOpenMeridiem.setVisibility(View.GONE);
        }
        mHourNumberPickerOpen.setValue(hour);
    }

    //活动结果。
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the presenter after the base class has handled them.
        super.onActivityResult(requestCode, resultCode, data);
        mAddAlarmPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Title colour from the intent, 0 when none was supplied.
     */
    @Override
    public int getTitleSegmentColor() {
        return mTitleColor;
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
