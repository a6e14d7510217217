/*
 * Lets the user pick when an automation may run and writes the choice back as a single timeCheck
 * precondition. onCreate fills the radio group, time pickers, loops and city from the editing
 * scene's first precondition, or selects all day when there is none. Saving builds a new
 * PreConditionExpr from the current widgets and fields and replaces the whole preconditions list
 * with it. It then posts SceneConditionRefreshEventModel on the SDK event bus and closes.
 * mTimeZoneId and mLoops keep loaded values that have no widget, so those values survive the round
 * trip.
 */
package com.tuya.smart.scene.edit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.edit.view.IEffectivePeriodView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.SceneConditionRefreshEventModel;
import unnamed.SceneDataCache;

/**
 * When an automation may run: all day, by day, by night, or from a start to an end time. "next"
 * stores it as the editing scene's first precondition.
 */
public class EffectivePeriodActivity extends BaseActivity implements IEffectivePeriodView {
    private RadioGroup mChoices;
    private TimePicker mStart;
    private TimePicker mEnd;
    private TextView mCity;
    /**
     * This defaults to the device's time zone, and a non-null stored zone id replaces it through
     * setTimeZoneId.
     */
    private String mTimeZoneId = TimeZone.getDefault().getID();
    /**
     * The default is all seven days. Only a non-null stored value replaces it, and this screen has
     * no control that changes it.
     */
    private String mLoops = "1111111";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_effective_period);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.scene_effective_period);
        mChoices = findViewById(R.id.rg_period);
        mStart = findViewById(R.id.tp_start);
        mEnd = findViewById(R.id.tp_end);
        mCity = findViewById(R.id.tv_city_name);
        // Both pickers use 24-hour mode, matching the HH:mm strings that format writes and set
        // reads.
        mStart.setIs24HourView(true);
        mEnd.setIs24HourView(true);
        mChoices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The start and end pickers show only for the custom choice; other choices hide
                // them but keep their values.
                int visibility = checkedId == R.id.rb_custom ? View.VISIBLE : View.GONE;
                mStart.setVisibility(visibility);
                mEnd.setVisibility(visibility);
            }
        });
        TextView next = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The save button is relabelled next, and tapping it runs save.
        next.setText(R.string.next);
        SmartSceneBean scene = SceneDataCache.getInstance().getEditingScene();
        // Only the first precondition is read, and any later ones are dropped when save replaces
        // the list.
        if (scene.preConditions != null && !scene.preConditions.isEmpty()) {
            PreConditionExpr expr = scene.preConditions.get(0).getExpr();
            setStartTime(expr.getStart());
            setEndTime(expr.getEnd());
            setTimeZoneId(expr.getTimeZoneId());
            setRepeateTime(expr.getLoops());
            setLocationCityName(expr.getCityName());
            // Selecting the choice fires the change listener when the choice differs from the
            // current one, and the listener shows or hides the pickers.
            initChooseState(expr.getTimeInterval());
        } else {
            initChooseState("allDay");
        }
    }

    private void save() {
        PreConditionExpr expr = new PreConditionExpr();
        // Start and end are written for every choice, not just custom, and are taken from the
        // pickers as they stand.
        expr.setTimeInterval(getTimeInterval());
        expr.setStart(getStartTime());
        expr.setEnd(getEndTime());
        expr.setTimeZoneId(getTimeZone());
        expr.setLoops(mLoops);
        // The city is whatever the label shows, which is empty when a null place was set.
        expr.setCityName(mCity.getText().toString());
        PreCondition preCondition = new PreCondition();
        preCondition.setCondType("timeCheck");
        preCondition.setExpr(expr);
        List<PreCondition> preConditions = new ArrayList<>();
        preConditions.add(preCondition);
        // The list is replaced rather than edited, so after saving the stored period is exactly
        // one precondition.
        SceneDataCache.getInstance().getEditingScene().setPreConditions(preConditions);
        // The event is posted after the scene is updated, so a subscriber that reads the editing
        // scene sees the new precondition.
        TuyaSdk.getEventBus().post(new SceneConditionRefreshEventModel());
        finish();
    }

    private static String format(TimePicker picker) {
        // Locale.US keeps ASCII digits whatever the device locale, so for example 7:05 gives
        // 07:05.
        return String.format(Locale.US, "%02d:%02d", picker.getHour(), picker.getMinute());
    }

    private static void set(TimePicker picker, String time) {
        // For example, 22:30 sets the hour to 22 and the minute to 30. Null, or text without a
        // colon, leaves the picker as it is, and a part that is not a number throws
        // NumberFormatException.
        if (time != null && time.contains(":")) {
            picker.setHour(Integer.parseInt(time.split(":")[0]));
            picker.setMinute(Integer.parseInt(time.split(":")[1]));
        }
    }

    @Override
    public String getStartTime() {
        return format(mStart);
    }

    @Override
    public String getEndTime() {
        return format(mEnd);
    }

    @Override
    public String getTimeInterval() {
        // Maps the checked button to the stored word. No selection, or an unknown one, gives
        // allDay, the same word initChooseState falls back to.
        int checked = mChoices.getCheckedRadioButtonId();
        if (checked == R.id.rb_daytime) {
            return "daytime";
        } else if (checked == R.id.rb_night) {
            return "night";
        } else if (checked == R.id.rb_custom) {
            return "custom";
        }
        return "allDay";
    }

    @Override
    public String getTimeZone() {
        return mTimeZoneId;
    }

    @Override
    public void setEndTime(String endTime) {
        set(mEnd, endTime);
    }

    @Override
    public void setStartTime(String startTime) {
        set(mStart, startTime);
    }

    @Override
    public void setRepeateTime(String timeToString) {
        if (timeToString != null) {
            mLoops = timeToString;
        }
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean value) {
        // A null place clears the label rather than failing.
        mCity.setText(value == null ? "" : value.getCity());
    }

    @Override
    public void setTimeZoneId(String timezoneId) {
        if (timezoneId != null) {
            mTimeZoneId = timezoneId;
        }
    }

    @Override
    public void setLocationCityName(String cityName) {
        mCity.setText(cityName);
    }

    @Override
    public void initChooseState(String choose) {
        // This is the inverse of getTimeInterval, and null or an unknown word selects all day.
        if ("daytime".equals(choose)) {
            mChoices.check(R.id.rb_daytime);
        } else if ("night".equals(choose)) {
            mChoices.check(R.id.rb_night);
        } else if ("custom".equals(choose)) {
            mChoices.check(R.id.rb_custom);
        } else {
            mChoices.check(R.id.rb_all_day);
        }
    }

    @Override
    public String getPageName() {
        return "EffectivePeriodActivity";
    }
}
