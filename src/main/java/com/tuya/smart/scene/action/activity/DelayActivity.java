/*
 * Screen for picking a delay in minutes and seconds. Two number pickers cover 0–59 each and start
 * at one minute. DelayPresenter, created last in initData, may overwrite the values through
 * showTime. The Next button rejects a zero delay with a toast; otherwise it passes both values to
 * saveDelay and closes the screen.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IDelayView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.Locale;

import unnamed.DelayPresenter;
import unnamed.ToastUtil2;

public class DelayActivity extends BaseActivity implements IDelayView {

    private NumberPicker mNp_minute, mNp_second;
    private DelayPresenter mPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_delay);
        initToolbar();
        // initMenu only registers the button listener. The pickers it reads are found later in
        // initView, before any tap can happen.
        initMenu();
        setTitle(R.string.scene_delay);
        setDisplayHomeAsUpEnabled();
        initView();
        initData();
    }

    private void initMenu() {
        TextView tvSaveMenu = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only 00:00 is rejected; for example, 0 minutes 5 seconds passes.
                boolean isZero = mNp_second.getValue() == 0 && mNp_minute.getValue() == 0;
                if (isZero) {
                    ToastUtil2.showToast(DelayActivity.this, R.string.scene_delay_not_zero);
                    return;
                }
                // Minutes and seconds are passed as separate values, and the screen closes right
                // after saving.
                mPresenter.saveDelay(mNp_minute.getValue(), mNp_second.getValue());
                finish();
            }
        });
        tvSaveMenu.setText(getString(R.string.next));
        tvSaveMenu.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    private void initView() {
        mNp_minute = (NumberPicker) findViewById(R.id.np_minute);
        mNp_second = (NumberPicker) findViewById(R.id.np_second);
    }

    private void initData() {

        mNp_minute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads to two digits, so 5 shows as "05". Locale.US keeps the digits ASCII.
                return String.format(Locale.US, "%02d", value);
            }
        });
        mNp_second.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Both ranges are 0–59, so the longest delay that can be chosen is 59 minutes 59 seconds.
        mNp_minute.setMinValue(0);
        mNp_minute.setMaxValue(59);
        mNp_second.setMinValue(0);
        mNp_second.setMaxValue(59);

        // The one-minute default is set before the presenter exists, so any later showTime call
        // replaces it.
        mNp_minute.setValue(1);
        mPresenter = new DelayPresenter(this, this);

    }


    @Override
    public String getPageName() {
        return DelayActivity.class.getName();
    }


    @Override
    public void showTime(int minutes, int seconds) {
        // Both pickers are set together, replacing whatever the user or the default had chosen.
        mNp_minute.setValue(minutes);
        mNp_second.setValue(seconds);
    }

}
