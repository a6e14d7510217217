/*
 * Lets the user pick a time value, and optionally a comparison operator, for a condition. The
 * activity builds its views and then hands control to ChooseTimePresenter, which calls back
 * through IChooseTimeView to choose one of three picker layouts (minute-second, hour-minute or
 * hour-minute-second), fill the operator list and set the title. Each layout bounds the pickers by
 * a min and max time split by TimeConverter into hour, minute and second slots. It tightens a
 * lower picker's upper bound whenever the higher picker reaches the max. Saving joins the picker
 * values back into one time and passes it to the presenter.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IChooseTimeView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.ChooseTimeAdapter;
import unnamed.ChooseTimePresenter;
import unnamed.OperatorListUtils;
import unnamed.TimeConverter;
import unnamed.ToastUtil2;

public class ChooseTimeActivity extends BaseActivity implements IChooseTimeView {
    /**
     * Public result code and extra key for callers that exchange the chosen time with this screen.
     */
    public static final int CHOOSE_TIME_RESULT_CODE = 20001;
    public static final String CHOOSE_TIME_DATA = "timeWindow";

    private RecyclerView rvOperator;
    private View llOperators;
    private RelativeLayout rlHour;
    private NumberPicker npHour;
    private NumberPicker npMinute;
    private RelativeLayout rlSecond;
    private NumberPicker npSecond;
    private ChooseTimeAdapter chooseTimeAdapter;
    private ChooseTimePresenter mPresenter;


    /**
     * Views are bound before initData because the presenter created there is given this activity
     * as its view and may call the show methods, which use these fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_choose_time);
        initToolbar();
        initView();
        initData();
    }

    private void initData() {
        mPresenter = new ChooseTimePresenter(this, this);
        mPresenter.loadData();
    }

    private void initView() {
        llOperators = findViewById(R.id.ll_operators);
        rvOperator = findViewById(R.id.rv_operator);
        rvOperator.setLayoutManager(new LinearLayoutManager(this));

        rlHour = findViewById(R.id.rl_hour);
        npHour = findViewById(R.id.np_hour);
        npMinute = findViewById(R.id.np_minute);

        rlSecond = findViewById(R.id.rl_second);
        npSecond = findViewById(R.id.np_second);

        // Minute and second pickers start with a 0–59 range, and the show methods narrow it later.
        npMinute.setMaxValue(59);
        npSecond.setMaxValue(59);

        setDisplayHomeAsUpEnabled();
        // The toolbar action, labeled next, saves the picked time.
        TextView textView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTime();
            }
        });
        textView.setText(getString(R.string.next));
        textView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    @Override
    public void showToast(String info) {
        // Shows the message with ToastUtil2 and then also passes it to the base class.
        ToastUtil2.showToast(this, info);
        super.showToast(info);
    }

    private void saveTime() {
        // Order is hour, minute, second, matching the slots of TimeConverter.splitTime. For
        // example, 1 h 2 min 3 s gives {1, 2, 3}. The hour picker is read even when its row is
        // hidden.
        int[] time = {npHour.getValue(), npMinute.getValue(), npSecond.getValue()};
        long timeValue = TimeConverter.joinTime(time);
        mPresenter.saveTime(timeValue);
    }

    /**
     * Minute-second layout: it hides the hour row and uses only slots 1 and 2 of each bound.
     * Example with max split {0, 5, 30} and min {0, 2, 10}: minute max is 5, and second max is 59
     * because the minutes differ. The minute listener lowers the second max to 30 only while
     * minute 5 is shown, and the pickers start at 02:10.
     */
    @Override
    public void showMSNumberPicker(long max, long min) {
        rlHour.setVisibility(View.GONE);
        final int[] maxTime = TimeConverter.splitTime((int) max);
        final int[] minTime = TimeConverter.splitTime((int) min);
        npMinute.setMaxValue(maxTime[1]);
        // When min and max split identically, the second bound is applied on the picker's next
        // layout pass, and the listener then removes itself so it runs once.
        if (TextUtils.equals(Arrays.toString(maxTime), Arrays.toString(minTime))) {
            npSecond.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    npSecond.setMaxValue(maxTime[2]);
                    npSecond.removeOnLayoutChangeListener(this);
                }
            });
        } else if (minTime[1] == maxTime[1]) {
            // Both bounds share the same minute, so seconds may only run up to the max second.
            npSecond.setMaxValue(maxTime[2]);
        } else {
            npSecond.setMaxValue(59);
        }

        // Two-digit zero-padded labels; Locale.US keeps the digits ASCII.
        npMinute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        npSecond.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // The initial position is the lower bound of the range.
        npMinute.setValue(minTime[1]);
        npSecond.setValue(minTime[2]);

        // Seconds stay capped at the max second only while the minute equals the max minute; any
        // other minute allows 0–59.
        npMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == maxTime[1]) {
                    npSecond.setMaxValue(maxTime[2]);
                } else {
                    npSecond.setMaxValue(59);
                }
            }
        });
    }


    /**
     * Hour-minute layout: it hides the seconds row. Example with max {2, 45, 0} and min {1, 0, 0}:
     * hour max is 2, and minute max is 59 because the hours differ. Selecting hour 2 lowers the
     * minute max to 45, and the pickers start at 01:00.
     */
    @Override
    public void showHMNumberPicker(long max, long min) {
        rlSecond.setVisibility(View.GONE);
        final int[] maxTime = TimeConverter.splitTime((int) max);
        final int[] minTime = TimeConverter.splitTime((int) min);
        npHour.setMaxValue(maxTime[0]);
        // Identical bounds defer the minute cap to the next layout pass, with a one-shot listener.
        if (TextUtils.equals(Arrays.toString(maxTime), Arrays.toString(minTime))) {
            npMinute.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    npMinute.setMaxValue(maxTime[1]);
                    npMinute.removeOnLayoutChangeListener(this);
                }
            });
        } else {
            // The same hour in both bounds caps minutes at the max minute; otherwise minutes run
            // 0–59.
            npMinute.setMaxValue(minTime[0] == maxTime[0] ? maxTime[1] : 59);
        }

        npHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        npMinute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        npSecond.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        npHour.setValue(minTime[0]);
        npMinute.setValue(minTime[1]);

        // Reaching the max hour caps minutes at the max minute, and leaving it reopens them to 59.
        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == maxTime[0]) {
                    npMinute.setMaxValue(maxTime[1]);
                } else {
                    npMinute.setMaxValue(59);
                }
            }
        });
    }

    /**
     * Hour-minute-second layout with all three rows and a cascading cap. Example with max {1, 30,
     * 20} and min {1, 30, 0}: hour max is 1. The same hour gives minute max 30, and the same
     * minute gives second max 20.
     */
    @Override
    public void showHMSNumberPicker(long max, long min) {
        final int[] maxTime = TimeConverter.splitTime((int) max);
        final int[] minTime = TimeConverter.splitTime((int) min);
        npHour.setMaxValue(maxTime[0]);
        if (TextUtils.equals(Arrays.toString(maxTime), Arrays.toString(minTime))) {
            npMinute.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    npMinute.setMaxValue(maxTime[1]);
                    npSecond.setMaxValue(maxTime[2]);
                    npMinute.removeOnLayoutChangeListener(this);
                }
            });
        } else {
            // Seconds are capped only when both hour and minute match between the bounds.
            if (minTime[0] == maxTime[0]) {
                npMinute.setMaxValue(maxTime[1]);
                npSecond.setMaxValue(minTime[1] == maxTime[1] ? maxTime[2] : 59);
            } else {
                npMinute.setMaxValue(59);
                npSecond.setMaxValue(59);
            }
        }
        npHour.setValue(minTime[0]);
        npMinute.setValue(minTime[1]);
        npSecond.setValue(minTime[2]);

        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Reaching the max hour restores the minute cap, and caps seconds only if the
                // current minute is already at its max. Any other hour opens both minutes and
                // seconds to 0–59.
                if (newVal == maxTime[0]) {
                    npMinute.setMaxValue(maxTime[1]);
                    if (npMinute.getValue() == maxTime[1])
                        npSecond.setMaxValue(maxTime[2]);
                } else {
                    npMinute.setMaxValue(59);
                    npSecond.setMaxValue(59);
                }
            }
        });

        npMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Seconds are capped only while both hour and minute sit at their max values.
                if (npHour.getValue() == maxTime[0] && newVal == maxTime[1]) {
                    npSecond.setMaxValue(maxTime[2]);
                } else {
                    npSecond.setMaxValue(59);
                }
            }
        });
    }


    /**
     * Keeps the last list entry equal to data, so with duplicates the later position wins. A null
     * data or list, or no match, leaves -1 as the adapter's selection. Example: data ">" in ["<",
     * "=", ">"] gives 2. Each call replaces the adapter.
     */
    @Override
    public void showOperators(String data, List<String> list) {
        llOperators.setVisibility(View.VISIBLE);
        int index = -1;
        if (data != null && list != null) {
            for (int i = 0, n = list.size(); i < n; i++) {
                if (TextUtils.equals(list.get(i), data)) {
                    index = i;
                }
            }
        }

        String[] operatorList = OperatorListUtils.toArray(list);
        chooseTimeAdapter = new ChooseTimeAdapter(this, operatorList, index);
        rvOperator.setAdapter(chooseTimeAdapter);
    }

    /**
     * showOperators must have run first, since the adapter is only created there.
     */
    @Override
    public int getChooseOperator() {
        return chooseTimeAdapter.getSelectedIndex();
    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    @Override
    public String getPageName() {
        return "ChooseTimeActivity";
    }
}
