/*
 * Shows an editable time period as two hour-and-minute picker pairs, each with a matching text
 * readout, and an optional AM/PM picker per end. setStartEndTime stores the two times and calls
 * initView, which sets picker ranges, initial values, formatters and change listeners, so the
 * pickers only work after that call. Each picker listener rebuilds the working time string,
 * refreshes tv_day through PeriodTimeFormatter.getDayText and passes the current start and end to
 * the registered listener. In 12-hour mode the shown time and its selected AM/PM label are turned
 * back into 24-hour form with PeriodTimeFormatter.to24Hour before being reported.
 */
package com.tuya.smart.uispecs.component.timepicker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;

import java.util.Locale;

import unnamed.DensityUtil;
import unnamed.PeriodTimeFormatter;

public class SETimerPicker extends LinearLayout {

    /**
     * Times as last passed to setStartEndTime; initView splits them on ':' and compares them with
     * "12:00".
     */
    private String startTime;
    private String endTime;
    /**
     * May be null; every use checks it first.
     */
    private OnTimePickerChangeListener listener;
    private Typeface typeface;
    private Context mContext;
    /**
     * Set on each setStartEndTime call; the two-argument overload always resets it to false.
     */
    private boolean isTimeMode12Hour = false;
    /**
     * Text of the selected AM/PM label for each end; compared with labels[0] to pick the to24Hour
     * mode index (0 for AM, otherwise 1), and left empty until a 12-hour initView runs.
     */
    private String mStartMode = "";
    private String mEndMode = "";
    /**
     * Values handed to onChange; they start equal to the inputs and are replaced as pickers
     * change, in 24-hour form via to24Hour when 12-hour mode is on.
     */
    private String sEndTime, sStartTime;
    /**
     * Working time strings in the shown form: the to12Hour result or the raw input at setup, then
     * zero-padded "hour:minute" rebuilt by the hour and minute listeners; they feed getDayText and
     * to24Hour.
     */
    private String startTimeing = "";
    private String endTimeing = "";

    /**
     * Delegates with no attributes so both constructors share the same setup.
     */
    public SETimerPicker(Context context) {
        this(context, null);
    }

    /**
     * Stores mContext and inflates the layout, and initView needs both to
     * resolve labels and child views.
     */
    public SETimerPicker(Context context, AttributeSet attrs) {
        // Inflation must happen here so initView can later find the child views by id.
        super(context, attrs);
        mContext = context;
        init(context, this);
    }

    /**
     * Same as the three-argument form with 24-hour mode.
     */
    public void setStartEndTime(String startTime, String endTime) {
        setStartEndTime(false, startTime, endTime);
    }

    /**
     * Each call rebuilds the display and installs fresh picker listeners, and resets sStartTime
     * and sEndTime to the inputs, so earlier picker edits are discarded.
     */
    public void setStartEndTime(boolean isTimeMode12Hour, String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.isTimeMode12Hour = isTimeMode12Hour;
        this.sStartTime = startTime;
        this.sEndTime = endTime;
        initView();

    }

    /**
     * The field is read each time a picker changes, so this may be called before or after
     * setStartEndTime.
     */
    public void setOnTimePickerChangeListener(OnTimePickerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up every child view and reloads the typeface from assets on each call; all listeners
     * close over these locals and the shared fields.
     */
    private void initView() {
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
        // 开始时间
        TextView tv_start_hour = (TextView) findViewById(R.id.tv_start_hour);
        TextView tv_start_minute = (TextView) findViewById(R.id.tv_start_minute);
        TextView tv_start_mh = (TextView) findViewById(R.id.tv_start_mh);
        tv_start_hour.setTypeface(typeface);
        tv_start_minute.setTypeface(typeface);
        tv_start_mh.setTypeface(typeface);
        tv_start_mh.setText(":");

        // 结束时间
        TextView tv_end_hour = (TextView) findViewById(R.id.tv_end_hour);
        TextView tv_end_minute = (TextView) findViewById(R.id.tv_end_minute);
        TextView tv_end_mh = (TextView) findViewById(R.id.tv_end_mh);
        tv_end_hour.setTypeface(typeface);
        tv_end_minute.setTypeface(typeface);
        tv_end_mh.setTypeface(typeface);
        tv_end_mh.setText(":");
        TextView tv_day = (TextView) findViewById(R.id.tv_day);

        NumberPicker start_hour = (NumberPicker) findViewById(R.id.start_hour);
        NumberPicker start_minute = (NumberPicker) findViewById(R.id.start_minute);
        NumberPicker start_day_mode_picker = (NumberPicker) findViewById(R.id.start_time_mode);
        TextView tv_start_day_mode = (TextView) findViewById(R.id.tv_start_day_mode);

        NumberPicker end_hour = (NumberPicker) findViewById(R.id.end_hour);
        NumberPicker end_minute = (NumberPicker) findViewById(R.id.end_minute);
        NumberPicker end_day_mode_picker = (NumberPicker) findViewById(R.id.end_time_mode);
        TextView tv_end_day_mode = (TextView) findViewById(R.id.tv_end_day_mode);

        // Index 0 is AM and 1 is PM. The mode index handed to to24Hour is 0 only when the current
        // label equals labels[0].
        final String[] labels = new String[]{
                mContext.getString(R.string.timer_am),
                mContext.getString(R.string.timer_pm),
        };
        // Each holds [hour, minute] text; an input without ':' makes the [1] lookups below throw
        // ArrayIndexOutOfBoundsException.
        String[] start_t = null;
        String[] end_t = null;
        // 12-hour branch: readouts take the to12Hour text and the AM/PM pickers are shown and
        // wired.
        if (isTimeMode12Hour) {
            start_t = PeriodTimeFormatter.to12Hour(startTime).split(":");
            end_t = PeriodTimeFormatter.to12Hour(endTime).split(":");

            tv_start_hour.setText(start_t[0]);
            tv_start_minute.setText(start_t[1]);
            startTimeing = PeriodTimeFormatter.to12Hour(startTime);

            tv_end_hour.setText(end_t[0]);
            tv_end_minute.setText(end_t[1]);
            endTimeing = PeriodTimeFormatter.to12Hour(endTime);

            start_day_mode_picker.setVisibility(VISIBLE);
            start_day_mode_picker.setMaxValue(1);
            start_day_mode_picker.setMinValue(0);
            // Plain string ordering, which matches time order only for zero-padded hours: "09:30"
            // gives 0 (AM), while "12:00" and "13:05" give 1 (PM).
            start_day_mode_picker.setValue(startTime.compareTo("12:00") < 0 ? 0 : 1);
            // The picker keeps values 0 and 1 but displays the AM and PM labels in their place.
            start_day_mode_picker.disableInput();
            start_day_mode_picker.setDisplayedValues(labels);
            tv_start_day_mode.setText(startTime.compareTo("12:00") < 0 ? R.string.timer_am : R.string.timer_pm);
            mStartMode = tv_start_day_mode.getText().toString();

            end_day_mode_picker.setVisibility(VISIBLE);
            end_day_mode_picker.setMaxValue(1);
            end_day_mode_picker.setMinValue(0);
            end_day_mode_picker.disableInput();
            end_day_mode_picker.setDisplayedValues(labels);
            tv_end_day_mode.setVisibility(VISIBLE);
            end_day_mode_picker.setValue(endTime.compareTo("12:00") < 0 ? 0 : 1);
            tv_end_day_mode.setText(endTime.compareTo("12:00") < 0 ? R.string.timer_am : R.string.timer_pm);
            mEndMode = tv_end_day_mode.getText().toString();

            // With the mode pickers visible, the end hour loses its left margin and the end minute
            // gets a right margin of 25 dp converted to pixels by DensityUtil.dip2px.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) end_hour.getLayoutParams();
            layoutParams.leftMargin = 0;
            end_hour.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams1 = (LayoutParams) end_minute.getLayoutParams();
            layoutParams1.rightMargin = DensityUtil.dip2px(getContext(), 25.0F);
            end_minute.setLayoutParams(layoutParams1);
            // Switching AM/PM keeps the shown hour and minute and only changes the mode index
            // passed to to24Hour with startTimeing, so sStartTime moves between halves of the day.
            start_day_mode_picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Guards the labels index; the picker range 0..1 already keeps newVal inside
                    // it.
                    if (newVal < labels.length) {
                        tv_start_day_mode.setText(labels[newVal]);
                        mStartMode = labels[newVal];
                    }
                    if (isTimeMode12Hour) {
                        sStartTime = PeriodTimeFormatter.to24Hour(TextUtils.equals(mStartMode, labels[0]) ? 0 : 1, startTimeing);
                    }
                    if (listener != null) {
                        listener.onChange(sStartTime, sEndTime);
                    }
                    // Day text is computed from both mode picker positions and both working
                    // strings.
                    tv_day.setText(PeriodTimeFormatter.getDayText(getContext(), isTimeMode12Hour, start_day_mode_picker.getValue(), end_day_mode_picker.getValue(), startTimeing, endTimeing));
                }
            });

            // Mirror of the start mode listener for the end side, updating mEndMode and sEndTime.
            end_day_mode_picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (newVal < labels.length) {
                        tv_end_day_mode.setText(labels[newVal]);
                        mEndMode = labels[newVal];
                    }
                    if (isTimeMode12Hour) {
                        sEndTime = PeriodTimeFormatter.to24Hour(TextUtils.equals(mEndMode, labels[0]) ? 0 : 1, endTimeing);
                    }
                    if (listener != null) {
                        listener.onChange(sStartTime, sEndTime);
                    }
                    tv_day.setText(PeriodTimeFormatter.getDayText(getContext(), isTimeMode12Hour, start_day_mode_picker.getValue(), end_day_mode_picker.getValue(), startTimeing, endTimeing));
                }
            });
            // Hours run from 1 to 12 in 12-hour mode, so the parsed to12Hour hour must fall in
            // that range.
            start_hour.setMaxValue(12);
            start_hour.setMinValue(1);
            end_hour.setMaxValue(12);
            end_hour.setMinValue(1);
        } else {
            // 24-hour branch: inputs are used as they are, with hours 0 to 23, and the mode
            // pickers are left unconfigured.
            start_t = startTime.split(":");
            end_t = endTime.split(":");
            start_hour.setMaxValue(23);
            start_hour.setMinValue(0);
            end_hour.setMaxValue(23);
            end_hour.setMinValue(0);

            startTimeing = startTime;
            endTimeing = endTime;

            tv_start_hour.setText(start_t[0]);
            tv_start_minute.setText(start_t[1]);

            tv_end_hour.setText(end_t[0]);
            tv_end_minute.setText(end_t[1]);
        }

        // Initial day text uses the raw inputs, not the working strings.
        tv_day.setText(PeriodTimeFormatter.getDayText(getContext(), isTimeMode12Hour, start_day_mode_picker.getValue(), end_day_mode_picker.getValue(), startTime, endTime));

        // Each part must parse as an integer or this throws NumberFormatException. In 12-hour mode
        // it is the hour part of to12Hour's output.
        start_hour.setValue(Integer.parseInt(start_t[0]));
        end_hour.setValue(Integer.parseInt(end_t[0]));
        // In 12-hour mode the hour shows unpadded ("7"); otherwise two digits ("07"); Locale.US
        // keeps the digits ASCII.
        start_hour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (isTimeMode12Hour) {
                    return String.valueOf(value);
                }
                return String.format(Locale.US, "%02d", value);
            }
        });
        start_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Builds a zero-padded "hour:minute": newVal 7 with minute 5 gives "07:05", padded
                // even in 12-hour mode, where the readout shows "7".
                String start_h = (newVal < 10 ? "0" + newVal : newVal) + ":" + (start_minute.getValue() < 10 ? "0" + start_minute.getValue() : start_minute.getValue());
                startTimeing = start_h;
                if (isTimeMode12Hour) {
                    tv_start_hour.setText("" + newVal);
                } else {
                    tv_start_hour.setText(newVal < 10 ? "0" + newVal : newVal + "");
                }
                tv_start_minute.setText(start_minute.getValue() < 10 ? "0" + start_minute.getValue() : start_minute.getValue() + "");

                // In 12-hour mode the reported start is the padded string converted with the
                // current AM/PM index; otherwise the padded string is reported directly.
                if (isTimeMode12Hour) {
                    sStartTime = PeriodTimeFormatter.to24Hour(TextUtils.equals(mStartMode, labels[0]) ? 0 : 1, startTimeing);
                } else {
                    sStartTime = start_h;
                }
                // start_h equals the startTimeing just assigned, so the day text reflects the new
                // start.
                tv_day.setText(PeriodTimeFormatter.getDayText(getContext(), isTimeMode12Hour, start_day_mode_picker.getValue(), end_day_mode_picker.getValue(), start_h, endTimeing));
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });
        // Minutes run from 0 to 59 in both modes and always show two digits.
        start_minute.setMaxValue(59);
        start_minute.setMinValue(0);
        start_minute.setValue(Integer.parseInt(start_t[1]));
        start_minute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        start_minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Minute change: the hour comes from the hour picker, so a minute of 3 under hour
                // 11 gives "11:03".
                String start_m = (start_hour.getValue() < 10 ? "0" + start_hour.getValue() : start_hour.getValue()) + ":" + (newVal < 10 ? "0" + newVal : newVal);
                startTimeing = start_m;
                if (isTimeMode12Hour) {
                    tv_start_hour.setText("" + start_hour.getValue());
                } else {
                    tv_start_hour.setText(start_hour.getValue() < 10 ? "0" + start_hour.getValue() : start_hour.getValue() + "");
                }
                tv_start_minute.setText(newVal < 10 ? "0" + newVal : newVal + "");

                if (isTimeMode12Hour) {
                    sStartTime = PeriodTimeFormatter.to24Hour(TextUtils.equals(mStartMode, labels[0]) ? 0 : 1, startTimeing);
                } else {
                    sStartTime = start_m;
                }
                tv_day.setText(PeriodTimeFormatter.getDayText(getContext(), isTimeMode12Hour, start_day_mode_picker.getValue(), end_day_mode_picker.getValue(), start_m, endTimeing));
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });

        // Same hour formatting rule as the start hour.
        end_hour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (isTimeMode12Hour) {
                    return String.valueOf(value);
                }
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Mirror of the start hour listener for the end side, updating endTimeing and sEndTime
        // with mEndMode.
        end_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String end_m = (newVal < 10 ? "0" + newVal : newVal) + ":" + (end_minute.getValue() < 10 ? "0" + end_minute.getValue() : end_minute.getValue());
                endTimeing = end_m;
                if (isTimeMode12Hour) {
                    tv_end_hour.setText("" + newVal);
                } else {
                    tv_end_hour.setText(newVal < 10 ? "0" + newVal : newVal + "");
                }
                tv_end_minute.setText(end_minute.getValue() < 10 ? "0" + end_minute.getValue() : end_minute.getValue() + "");

                if (isTimeMode12Hour) {
                    sEndTime = PeriodTimeFormatter.to24Hour(TextUtils.equals(mEndMode, labels[0]) ? 0 : 1, endTimeing);
                } else {
                    sEndTime = end_m;
                }
                tv_day.setText(PeriodTimeFormatter.getDayText(getContext(), isTimeMode12Hour, start_day_mode_picker.getValue(), end_day_mode_picker.getValue(), startTimeing, end_m));
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });
        // End minutes use the same 0 to 59 range, parsed from end_t[1].
        end_minute.setMaxValue(59);
        end_minute.setMinValue(0);
        end_minute.setValue(Integer.parseInt(end_t[1]));
        end_minute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Mirror of the start minute listener for the end side; tv_day is refreshed before
        // onChange fires.
        end_minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                String end_m = (end_hour.getValue() < 10 ? "0" + end_hour.getValue() : end_hour.getValue()) + ":" + (newVal < 10 ? "0" + newVal : newVal);
                endTimeing = end_m;

                if (isTimeMode12Hour) {
                    tv_end_hour.setText("" + end_hour.getValue());
                } else {
                    tv_end_hour.setText(end_hour.getValue() < 10 ? "0" + end_hour.getValue() : end_hour.getValue() + "");
                }
                tv_end_minute.setText(newVal < 10 ? "0" + newVal : newVal + "");

                if (isTimeMode12Hour) {
                    sEndTime = PeriodTimeFormatter.to24Hour(TextUtils.equals(mEndMode, labels[0]) ? 0 : 1, endTimeing);
                } else {
                    sEndTime = end_m;
                }
                tv_day.setText(PeriodTimeFormatter.getDayText(getContext(), isTimeMode12Hour, start_day_mode_picker.getValue(), end_day_mode_picker.getValue(), startTimeing, end_m));
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });
    }

    /**
     * Inflates the layout and attaches it to vg, which is this view, so the child ids resolve
     * through findViewById.
     */
    private void init(Context context, ViewGroup vg) {
        LayoutInflater.from(context).inflate(R.layout.uispecs_effective_period, vg);
    }
}
