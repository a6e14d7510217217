/*
 * Lets the user pick a time of day and a repeat pattern for a timer condition. The activity binds
 * its pickers first and builds ConditionTimerPresenter last; the presenter then pushes the clock
 * mode and starting time through updateTimeMode and the repeat label through setRepeatShowTime. It
 * reads the choice back through getHour and getMinute. In 12-hour mode the meridiem picker holds
 * the AM/PM half, and getHour folds it back into a 0–23 hour. Saving and opening the repeat
 * chooser are handed to the presenter.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IConditionTimerView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.Locale;

import unnamed.AlarmTimeFormatUtil;
import unnamed.ConditionTimerPresenter;

public class ConditionTimerActivity extends BaseActivity implements View.OnClickListener, IConditionTimerView {

    /**
     * Built at the end of onCreate, so it is null while the views are being set up; the click
     * handlers that use it only run later.
     */
    private ConditionTimerPresenter mConditionTimerPresenter;
    private RelativeLayout mRl_add_alarm_repeat;
    private TextView mTv_add_alarm_repeat_setting;
    private NumberPicker mNp_meridiem;
    private NumberPicker mNp_hour;
    private NumberPicker mNp_minute;

    /**
     * Chosen by the presenter in updateTimeMode; setNumberPicker and getHour both branch on it to
     * convert between the 24-hour value and the 12-hour display.
     */
    private IConditionTimerView.TimeMode mTimeMode;

    private static final int MIN_HOUR_24 = 0;
    private static final int MAX_HOUR_24 = 23;
    /**
     * Starting hour, which setNumberPicker overwrites straight away with the time passed in.
     */
    private static final int NORMAL_HOUR = 8;

    private static final int MIN_HOUR_12 = 1;
    private static final int MAX_HOUR_12 = 12;

    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;
    private static final int NORMAL_MINUTE = 0;

    @Override
    public String getPageName() {
        return ConditionTimerActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_timer);
        initToolbar();
        initMenu();
        setDisplayHomeAsUpEnabled();
        initView();
        initData();
        initPresenter();
    }

    private void initMenu() {
        // Saving and then finishing means the entered time is read from the pickers before the
        // screen goes away.
        TextView textView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConditionTimerPresenter.saveCondition();
                finish();
            }
        });
        textView.setText(getString(R.string.next));
        textView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    private void initView() {
        setTitle(R.string.timer);
        mRl_add_alarm_repeat = (RelativeLayout) findViewById(R.id.rl_add_alarm_repeat);
        mTv_add_alarm_repeat_setting = (TextView) findViewById(R.id.tv_add_alarm_repeat_setting);
        mNp_meridiem = (NumberPicker) findViewById(R.id.np_meridiem);
        mNp_hour = (NumberPicker) findViewById(R.id.np_hour);
        mNp_minute = (NumberPicker) findViewById(R.id.np_minute);
    }

    /**
     * Views are already bound here, so any view callback the presenter makes while it is being
     * built finds them ready.
     */
    private void initPresenter() {
        mConditionTimerPresenter = new ConditionTimerPresenter(this, this);
    }

    private void initData() {
        // Index 0 is AM and index 1 is PM; setNumberPicker, getHour and getMeridiem all rely on
        // this order.
        mNp_meridiem.setMaxValue(1);
        mNp_meridiem.setMinValue(0);
        mNp_meridiem.setValue(0);
        mNp_meridiem.disableInput();
        mNp_meridiem.setDisplayedValues(new String[]{getString(R.string.timer_am), getString(R.string.timer_pm)});
        mRl_add_alarm_repeat.setOnClickListener(this);
    }

    @Override
    public void updateTimeMode(TimeMode timeMode, boolean isDefault, String value) {
        mTimeMode = timeMode;
        mNp_hour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // The ranges are set before any value so that the hour given later falls inside the
        // picker's bounds: 0–23 in 24-hour mode, 1–12 in 12-hour mode.
        if (mTimeMode == TimeMode.MODE_24) {
            mNp_hour.setMaxValue(MAX_HOUR_24);
            mNp_hour.setMinValue(MIN_HOUR_24);
        } else {
            mNp_hour.setMaxValue(MAX_HOUR_12);
            mNp_hour.setMinValue(MIN_HOUR_12);
        }
        mNp_hour.setValue(NORMAL_HOUR);
        mNp_minute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        mNp_minute.setMinValue(MIN_MINUTE);
        mNp_minute.setMaxValue(MAX_MINUTE);
        mNp_minute.setValue(NORMAL_MINUTE);
        // Must run after the ranges above, because it writes the converted hour and minute into
        // the pickers.
        setNumberPicker(value);
    }

    @Override
    public String setRepeatShowTime(String repeatTime) {
        // Four exact masks get a fixed label from resources; any other string is passed to
        // AlarmTimeFormatUtil, and the shown text is returned to the caller.
        if (TextUtils.equals(repeatTime, "0111110")) {
            mTv_add_alarm_repeat_setting.setText(R.string.weekday);
        } else if (TextUtils.equals(repeatTime, "1000001")) {
            mTv_add_alarm_repeat_setting.setText(R.string.weekend);
        } else if (TextUtils.equals(repeatTime, "1111111")) {
            mTv_add_alarm_repeat_setting.setText(R.string.everyday);
        } else if (TextUtils.equals(repeatTime, "0000000")) {
            mTv_add_alarm_repeat_setting.setText(R.string.clock_timer_once);
        } else {
            mTv_add_alarm_repeat_setting.setText(AlarmTimeFormatUtil.getRepeatText(this, repeatTime));
        }
        return mTv_add_alarm_repeat_setting.getText().toString();
    }

    /**
     * Expects "hour:minute" with both parts numeric; a string with no colon or with non-digits
     * throws, from the array index or from parseInt.
     */
    private void setNumberPicker(String value) {
        String time[] = value.split(":");
        mNp_minute.setValue(Integer.parseInt(time[1]));

        int hour;
        // When the hour part is longer than two characters, only its last two digits are used, so
        // "123" gives hour 23.
        if (time[0].length() > 2) {
            hour = Integer.parseInt(time[0].substring(time[0].length() - 2, time[0].length()));
        } else {
            hour = Integer.parseInt(time[0]);
        }

        // Converts a 0–23 hour into the 1–12 picker range: 13 becomes 1 PM, 12 stays 12 PM, and 0
        // becomes 12 AM.
        if (mTimeMode == TimeMode.MODE_12) {
            mNp_meridiem.setVisibility(View.VISIBLE);
            if (hour >= 12) {
                if (hour != 12) {
                    hour -= 12;
                }
                mNp_meridiem.setValue(1);
            } else {
                if (hour == 0) {
                    hour = 12;
                }
                mNp_meridiem.setValue(0);
            }
        } else {
            // In 24-hour mode the meridiem picker is hidden and the hour is shown as given.
            mNp_meridiem.setVisibility(View.GONE);
        }

        mNp_hour.setValue(hour);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_add_alarm_repeat) {
            mConditionTimerPresenter.openRepeatOption();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mConditionTimerPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getHour() {
        // Reverses the conversion in setNumberPicker: 1 PM gives 13, 12 PM gives 12, and 12 AM
        // gives 0; in 24-hour mode the picker value is returned unchanged.
        int hour = mNp_hour.getValue();
        if (mTimeMode == TimeMode.MODE_12) {
            if (mNp_meridiem.getValue() == 1) {
                if (hour != 12) {
                    hour += 12;
                }
            } else {
                if (hour == 12) {
                    hour = 0;
                }
            }
        }

        return hour;
    }

    public String getMeridiem() {
        if (mNp_meridiem.getValue() == 0) {
            return getString(R.string.timer_am);
        }
        return getString(R.string.timer_pm);
    }

    @Override
    public int getMinute() {
        return mNp_minute.getValue();
    }
}
