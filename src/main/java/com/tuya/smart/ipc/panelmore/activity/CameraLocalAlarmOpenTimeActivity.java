/*
 * Lets the user choose when the local motion alarm is active: either the "all" option or a start
 * and end window set on a time picker. A CameraLocalAlarmOpenTimePresenter, given this activity as
 * its ILocalAlarmOpenTimeView, drives the screen. It tells the activity which option rows to show,
 * which mode is selected and which times to preload. The activity keeps the current start and end
 * strings. When the toolbar menu item is pressed in window mode, it passes them to the presenter
 * to save; otherwise the same item just closes the screen.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.uispecs.component.timepicker.SETimerPicker;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraLocalAlarmOpenTimePresenter;
import com.tuya.smart.ipc.panelmore.view.ILocalAlarmOpenTimeView;
import com.tuya.smart.uispecs.component.timepicker.OnTimePickerChangeListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class CameraLocalAlarmOpenTimeActivity extends BaseCameraActivity implements View.OnClickListener, ILocalAlarmOpenTimeView {

    private static final String TAG = "CameraLocalAlarmOpenTimeActivity";

    /**
     * True only while the window mode is shown; it decides whether the menu item saves or
     * finishes. Only showAllPanelView sets it.
     */
    private boolean isClickSave;

    private RelativeLayout mRvMotionModelAll;
    private ImageView mIvmotionModelAllSelect;
    private RelativeLayout mRvmotionModelOpentimeSelect;
    private ImageView mIvmotionModeOpenTimeSelect;
    private SETimerPicker mSEmotionTimepicker;
    private CameraLocalAlarmOpenTimePresenter mPresenter;

    /**
     * Start and end times as the picker's strings. setMitionTimePiece seeds them and every picker
     * change updates them, and they are passed unchanged to the presenter on save.
     */
    private String mStartTime;
    private String mEndTime;

    public static Intent gotoCameraLocalAlarmOpenTimeActivity(String uuid, Context context) {
        Intent intent = new Intent(context, CameraLocalAlarmOpenTimeActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar and initView look up views. The presenter
        // comes last so that any view callback it makes finds the fields already bound.
        this.setContentView(R.layout.activity_local_alarm_opentime);
        initToolbar();
        initView();
        initPresenter();
    }

    private void initView() {
        mRvMotionModelAll = (RelativeLayout) findViewById(R.id.rv_motion_model_all);
        mRvMotionModelAll.setOnClickListener(this);
        mRvmotionModelOpentimeSelect = (RelativeLayout) findViewById(R.id.rv_motion_model_opentime_select);
        mRvmotionModelOpentimeSelect.setOnClickListener(this);
        mSEmotionTimepicker = (SETimerPicker) findViewById(R.id.motion_timepicker);
        // Keeps the fields in step with the picker, so the menu handler sends exactly what the
        // user last set.
        mSEmotionTimepicker.setOnTimePickerChangeListener(new OnTimePickerChangeListener() {
            @Override
            public void onChange(String startTime, String endTime) {
                mStartTime = startTime;
                mEndTime = endTime;
            }
        });
        mIvmotionModelAllSelect = (ImageView) findViewById(R.id.iv_motion_model_all_select);
        mIvmotionModeOpenTimeSelect = (ImageView) findViewById(R.id.iv_motion_model_opentime_select);
    }

    @Override
    public void isShowAllOpenTime(boolean show) {
        mRvMotionModelAll.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isShowSelectedOpenTime(boolean show) {
        mRvmotionModelOpentimeSelect.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Tapping the "all" row passes false to setMotionAlarmModelAll and the window row passes
        // true; that boolean matches the isAll argument showAllPanelView uses for the same rows.
        if (R.id.rv_motion_model_all == v.getId()) {
            if (null != mPresenter) {
                mPresenter.setMotionAlarmModelAll(false);
            }
        } else if (R.id.rv_motion_model_opentime_select == v.getId()) {
            if (null != mPresenter) {
                mPresenter.setMotionAlarmModelAll(true);
            }
        }
    }

    @Override
    public void setMitionTimePiece(String[] strings) {
        // Expects at least two entries, start at index 0 and end at index 1. The picker's first
        // argument is true for a 12-hour clock, hence the negated 24-hour check.
        mStartTime = strings[0];
        mEndTime = strings[1];
        mSEmotionTimepicker.setStartEndTime(!DateUtils.is24hoursModel(this), mStartTime, mEndTime);
    }

    @Override
    public void showErrorDialog() {
        // Shown when the presenter reports a wrong window; the message concerns the order of the
        // two times.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ipc_motion_time_order_wrong), "");
    }

    @Override
    public void showAllPanelView(boolean isAll) {
        // false marks the "all" row and hides the picker; true marks the window row and shows the
        // picker. isClickSave follows, so the menu action matches the visible mode.
        if (!isAll) {
            mIvmotionModelAllSelect.setVisibility(View.VISIBLE);
            mIvmotionModeOpenTimeSelect.setVisibility(View.GONE);
            mSEmotionTimepicker.setVisibility(View.GONE);
            isClickSave = false;
        } else {
            mIvmotionModelAllSelect.setVisibility(View.GONE);
            mIvmotionModeOpenTimeSelect.setVisibility(View.VISIBLE);
            mSEmotionTimepicker.setVisibility(View.VISIBLE);
            isClickSave = true;
        }
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        mPresenter = new CameraLocalAlarmOpenTimePresenter(this, this, mDevId);
    }


    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_alarm_timer_settings);
        setDisplayHomeAsUpEnabled(null);
        setMenu(R.menu.camera_alarm_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // With the picker hidden there is nothing to save, so the item only closes the
                // screen; in window mode the presenter receives the current start and end strings.
                if (isClickSave) {
                    mPresenter.setMotionMonitorTimePiece(mStartTime, mEndTime);
                } else {
                    finish();
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume reach the presenter after the base class has handled them, each behind
        // a null check.
        if (null != mPresenter) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mPresenter) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (null != mPresenter) {
            // Destroy is forwarded before super.onDestroy, so the presenter is released while the
            // activity is still intact.
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

}
