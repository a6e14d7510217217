/*
 * Shows the editor for one scene operation. The editor is either a list of choices or a number
 * picker in one of four modes: percent 0–100, percent 1–100, hour/minute/second time, or a stepped
 * value. The OperatePresenter, built last in onCreate, drives the screen through the
 * IOperateListView callbacks. showNumPicker stores the range in mNumberMinValue, mNumberMaxValue
 * and mNumberStep. The label formatter, setNumPikerDefaultValue and getChoose all read that range,
 * so showNumPicker must run before the other two. On back, unless isConditionPage says otherwise,
 * the current choice is read through getChoose and saved by the presenter.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.OperateAdapter;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.OperateHelper;
import unnamed.RangeUtil;
import unnamed.OperatePresenter;
import unnamed.TimeConverter;

public class OperateListActivity extends BaseActivity implements IOperateListView {
    protected OperateAdapter mAdapter;
    protected OperatePresenter mPresenter;

    private NumberPicker mNumberPicker_choose;         // 普通数字选择器
    protected RecyclerView mOperateList;               // 可选项列表

    protected int mNumberMinValue = 0;                  //属性的类型为value时，最小值
    protected int mNumberMaxValue = 0;                  //属性的类型为value时，最大值
    /**
     * Stays 0 until showNumPicker sets it, and several methods divide by it, so showNumPicker must
     * run before them.
     */
    protected int mNumberStep = 0;                      //属性的类型为value时，步长

    // 应传入nps值的区间范围，最大值
    private int mMapMaxValue;

    private NumberPicker mNumberPicker_hour;          // 时选择器
    private NumberPicker mNumberPicker_minute;        // 分选择器
    private NumberPicker mNumberPicker_second;        // 秒选择器
    private TextView tvHumidityTip;

    private LinearLayout mLlNpsTime;                   // 时间选择布局

    private View mNumberPickLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_operate_list);

        // initView runs before initPresenter so the adapter and pickers exist by the time the
        // presenter starts calling back into this view.
        initToolbar();
        initMenu();
        initView();
        initPresenter();
    }

    protected void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    protected void initPresenter() {
        mPresenter = new OperatePresenter(this,this);
        // Data is loaded only when the presenter reports it is not ready yet, so a ready presenter
        // adds no second load.
        if (!mPresenter.isDataReady()){
            mPresenter.loadData();
        }
    }

    protected void initView() {
        mNumberPickLayout = findViewById(R.id.rl_number_picker);

        mOperateList = (RecyclerView) findViewById(R.id.rv_func_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mOperateList.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list; showChooseList fills it later through setData.
        ArrayList<OperateBean> arrayList = new ArrayList<>();
        mAdapter = new OperateAdapter(this, arrayList);
        mOperateList.setAdapter(mAdapter);

        mNumberPicker_choose = (NumberPicker)findViewById(R.id.np_integer_choose);
        mNumberPicker_choose.disableInput();

        mLlNpsTime = findViewById(R.id.ll_nps_time);
        mNumberPicker_hour = (NumberPicker) findViewById(R.id.np_hour);
        mNumberPicker_hour.disableInput();

        mNumberPicker_minute = (NumberPicker) findViewById(R.id.np_minute);
        mNumberPicker_minute.disableInput();

        mNumberPicker_second = (NumberPicker) findViewById(R.id.np_second);
        mNumberPicker_second.disableInput();

        // A row tap only forwards the bean to the presenter, which decides what the screen shows
        // next.
        mAdapter.setOnItemClickListener(new OperateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OperateBean operateBean) {
                mPresenter.onItemSelected(operateBean);
            }
        });
        tvHumidityTip = findViewById(R.id.tv_humidity_tip);
    }

    /**
     * Turns a picker index into the displayed value: (min + index * step) / p, capped at
     * mNumberMaxValue. For example, min 10, step 5, index 3 and p 10 give 2.5. The cap compares
     * the scaled value against the unscaled maximum.
     */
    protected double getShowValue(double value, double p) {
        return ((double) mNumberMinValue + (value * mNumberStep)) / p > mNumberMaxValue ?
                mNumberMaxValue : ((double) mNumberMinValue + (value * mNumberStep)) / p;

    }

    @Override
    public void setNumPikerDefaultValue(int value) {
        // A value below the minimum is ignored, and the picker keeps its current position.
        if (value >= mNumberMinValue) {
            if (mPresenter.isPercentMode()) {
                int percentInt = RangeUtil.valueToPercent(value, mNumberMinValue, mNumberMaxValue);
                mNumberPicker_choose.setValue(percentInt);
            } else if (mPresenter.isPercentFromOneMode()) {
                int percentInt = RangeUtil.valueToPercentFromOne(value, mNumberMinValue, mNumberMaxValue);
                mNumberPicker_choose.setValue(percentInt);
            } else if (mPresenter.isTimeMode()) {
                // In time mode the stored value is divided by the step before TimeConverter splits
                // it. Entries 0, 1 and 2 of each split array feed the hour, minute and second
                // pickers.
                int timeInt = value / mNumberStep;
                int[] time = TimeConverter.splitTime(timeInt);
                int[] minTime = TimeConverter.splitTime(mNumberMinValue);
                int[] maxTime = TimeConverter.splitTime(mNumberMaxValue);
                mNumberPicker_hour.setValue(time[0]);
                // setValue does not call the hour listener, so the minute range is set for this hour here.
                mNumberPicker_minute.setMinValue(time[0] == minTime[0] ? minTime[1] : 0);
                mNumberPicker_minute.setMaxValue(time[0] == maxTime[0] ? maxTime[1] : 59);
                mNumberPicker_minute.setValue(time[1]);
                mNumberPicker_second.setValue(time[2]);
            } else {
                // The index is (value - min) / step with integer division. With min 10 and step 5,
                // a value of 27 gives index 3, which is then shown as 25.
                int dpInt = (value - mNumberMinValue) / mNumberStep;
                mNumberPicker_choose.setValue(dpInt);
            }
        }
    }

    @Override
    public void showNumPicker(int maxValue, int minValue, int step, int unitDigital) {
        // Shows the picker and hides the list, the reverse of showChooseList.
        mNumberPickLayout.setVisibility(View.VISIBLE);
        mOperateList.setVisibility(View.GONE);

        mNumberMinValue = minValue;
        mNumberMaxValue = maxValue;
        mNumberStep = step;
        // Percent mode shows 0 to 100 on the picker, and RangeUtil maps it to and from the
        // real range.
        if (mPresenter.isPercentMode()) {
            // Here the picker index is the percent itself, and getChoose maps it back with
            // RangeUtil.indexToPercent.
            this.mMapMaxValue = 100;
            NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "%";
                }
            };
            mNumberPicker_choose.setVisibility(View.VISIBLE);
            mLlNpsTime.setVisibility(View.GONE);
            mNumberPicker_choose.setFormatter(formatter);
            mNumberPicker_choose.setMinValue(0);
            mNumberPicker_choose.setMaxValue(mMapMaxValue);
        } else if(mPresenter.isPercentFromOneMode()){
            this.mMapMaxValue = 100;
            NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "%";
                }
            };
            mNumberPicker_choose.setVisibility(View.VISIBLE);
            mLlNpsTime.setVisibility(View.GONE);
            mNumberPicker_choose.setFormatter(formatter);
            // Same labels as percent mode, but the lowest choice is 1 percent rather than 0,
            // matching the FromOne helpers in RangeUtil.
            mNumberPicker_choose.setMinValue(1);
            mNumberPicker_choose.setMaxValue(mMapMaxValue);
        } else if (mPresenter.isTimeMode()) {
            this.mMapMaxValue = (mNumberMaxValue - mNumberMinValue) / mNumberStep;
            // Only the minute and second entries of these defaults are read below: 0 to 59
            // whenever the hour or minute is not on a boundary.
            int[] mDefaultMaxTime = {24, 59, 59};
            final int[] mDefaultMinTime = {0, 0, 0};
            final int[] mMaxTime = TimeConverter.splitTime(maxValue);
            final int[] mMinTime = TimeConverter.splitTime(minValue);

            // The three formatters print the plain number with no unit or padding.
            NumberPicker.Formatter nFormatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return "" + value;
                }
            };

            NumberPicker.Formatter mFormatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return "" + value;
                }
            };

            NumberPicker.Formatter ntFormatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return "" + value;
                }
            };

            mNumberPicker_choose.setVisibility(View.GONE);
            mLlNpsTime.setVisibility(View.VISIBLE);

            mNumberPicker_hour.setFormatter(nFormatter);
            // The hour range comes straight from the split minimum and maximum values.
            mNumberPicker_hour.setMinValue(mMinTime[0]);
            mNumberPicker_hour.setMaxValue(mMaxTime[0]);

            mNumberPicker_minute.setFormatter(mFormatter);
            // The minute range starts narrowed to the boundary minute when the current hour sits on
            // a boundary hour. The listeners below narrow it again once the hour changes.
            if (mMaxTime[0] == 0) {
                mNumberPicker_minute.setMaxValue(mMaxTime[1]);
                mNumberPicker_minute.setMinValue(mMinTime[1]);
            } else {
                // The picker's current value decides the starting minute range. The hour listener
                // only fires on later changes.
                int startHour = mNumberPicker_hour.getValue();
                mNumberPicker_minute.setMinValue(startHour == mMinTime[0] ? mMinTime[1] : mDefaultMinTime[1]);
                mNumberPicker_minute.setMaxValue(startHour == mMaxTime[0] ? mMaxTime[1] : mDefaultMaxTime[1]);
            }

            mNumberPicker_second.setFormatter(ntFormatter);
            // Seconds are narrowed at setup only when the whole maximum sits in hour 0, minute 0.
            // Otherwise they start at 0–59 and the minute listener narrows them later.
            if (mMaxTime[0] == 0 && mMaxTime[1] == 0) {
                mNumberPicker_second.setMaxValue(mMaxTime[2]);
                mNumberPicker_second.setMinValue(mMinTime[2]);
            } else {
                mNumberPicker_second.setMinValue(mDefaultMinTime[2]);
                mNumberPicker_second.setMaxValue(mDefaultMaxTime[2]);
            }
            // Re-narrows the minutes each time the hour changes. For a range of 0:05:00 to
            // 2:30:00, hour 0 gives minutes 5–59, hour 1 gives 0–59 and hour 2 gives 0–30.
            mNumberPicker_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (newVal == mMaxTime[0]) {
                        mNumberPicker_minute.setMaxValue(mMaxTime[1]);
                    } else {
                        mNumberPicker_minute.setMaxValue(mDefaultMaxTime[1]);
                    }

                    if (newVal == mMinTime[0]) {
                        mNumberPicker_minute.setMinValue(mMinTime[1]);
                    } else {
                        mNumberPicker_minute.setMinValue(mDefaultMinTime[1]);
                    }
                }
            });

            // Narrows the seconds only when both hour and minute sit on a boundary. In every other
            // case the seconds span 0–59.
            mNumberPicker_minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (mNumberPicker_hour.getValue() == mMaxTime[0] && newVal == mMaxTime[1]) {
                        mNumberPicker_second.setMaxValue(mMaxTime[2]);
                    } else {
                        mNumberPicker_second.setMaxValue(mDefaultMaxTime[2]);
                    }

                    if (mNumberPicker_hour.getValue() == mMinTime[0] && newVal == mMinTime[1]) {
                        mNumberPicker_second.setMinValue(mMinTime[2]);
                    } else {
                        mNumberPicker_second.setMinValue(mDefaultMinTime[1]);
                    }
                }
            });
        } else {
            // The picker holds positions 0 through (max - min) / step. For example, min 10, max
            // 100 and step 5 give 18 as the top index, so 19 positions.
            this.mMapMaxValue = (mNumberMaxValue - mNumberMinValue) / mNumberStep;
            // Labels divide by 10^unitDigital. With unitDigital 1 the scale is 10, so index 3 with
            // min 10 and step 5 shows "2.5" followed by the unit.
            final double scale = Math.pow(10.0d, (double) unitDigital);
            NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // A scale of 1 means unitDigital is 0, so the label is an integer with no
                    // decimal point.
                    if (scale == 1.0) {
                        return String.valueOf((int) getShowValue(value, scale)) + mPresenter.getUnit();
                    } else {
                        return String.format("%." + unitDigital + "f", getShowValue(value, scale)) + mPresenter.getUnit();
                    }
                }
            };
            mNumberPicker_choose.setVisibility(View.VISIBLE);
            mLlNpsTime.setVisibility(View.GONE);
            mNumberPicker_choose.setFormatter(formatter);
            mNumberPicker_choose.setMinValue(0);
            mNumberPicker_choose.setMaxValue(mMapMaxValue);
        }
    }

    /**
     * Returns null when no row is chosen. saveOperation reads that null as "nothing to save" in
     * list mode.
     */
    protected Object getChooseKey(){
        OperateBean bean = mAdapter.getChooseBean();
        if (bean==null){
            return null;
        }
        return bean.getKey();
    }

    public void setOperaBean(OperateBean operaBean) { }

    protected boolean isExistChoose() {
        return mAdapter.hasChoose();
    }

    public void showOperateList(List<String> list) { }

    public void showLocation() { }

    public void setLocationCityName(String locationFlag) { }

    public void showDurationView() { }

    public void setOperatePickerDefaultValue(int index) { }

    public void showGotoSetFamilyPosition() { }

    @Override
    public void showChooseList(List<OperateBean> list) {
        // Shows the list and hides the picker, the reverse of showNumPicker.
        mOperateList.setVisibility(View.VISIBLE);
        mAdapter.setData(list);
        mNumberPickLayout.setVisibility(View.GONE);
    }

    /**
     * 默认定位的城市
     */
    public void setLocationCityName(PlaceFacadeBean placeFacadeBean) {

    }

    public void showCurrentLocation() {

    }

    /**
     * 清除高亮
     */
    public void clearChoose() {

    }

    public String getLocationCityName() {
        return null;
    }

    @Override
    public void setBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public Object getChoose(boolean isNumberType) {
        // Number modes reverse the mappings applied in setNumPikerDefaultValue. List mode returns
        // the chosen bean's key, or null when nothing is chosen.
        if (isNumberType) {
            if (mPresenter.isPercentMode()) {
                int percentInt = mNumberPicker_choose.getValue();
                return RangeUtil.indexToPercent(percentInt, mNumberMinValue, mNumberMaxValue);
            } else if (mPresenter.isPercentFromOneMode()) {
                int percentInt = mNumberPicker_choose.getValue();
                return RangeUtil.indexToEnum(percentInt, mNumberMinValue, mNumberMaxValue);
            } else if (mPresenter.isTimeMode()) {
                int time[] = {mNumberPicker_hour.getValue(), mNumberPicker_minute.getValue(), mNumberPicker_second.getValue()};
                // The joined time is multiplied by the step, undoing the division applied when the
                // default value was set.
                return TimeConverter.joinTime(time) * mNumberStep;
            } else {
                // Stepped mode maps back as min + index * step. For example, 10 + 3 * 5 gives 25.
                return mNumberMinValue + mNumberPicker_choose.getValue() * mNumberStep;
            }
        } else {
            return getChooseKey();
        }
    }

    public int getOperater() {
        return 0;
    }

    public String getResString(int id) {
        return getString(id);
    }

    @Override
    public void hideFinishMenu() {
        // Clearing the toolbar menu removes every menu item, not only a finish button.
        getToolBar().getMenu().clear();
    }

    @Override
    public void showDpChanged() {
        // Confirming goes through onBackPressed, so leaving this dialog also runs the save path in
        // nextFinish.
        FamilyDialogUtils.showConfirmAndCancelDialog(OperateListActivity.this, getString(R.string.scene_dp_not_exist), "", new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                onBackPressed();
            }
        });
    }

    @Override
    public void showHumidityTip() {
        tvHumidityTip.setVisibility(View.VISIBLE);
    }

    public void adapterNotify() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The activity is finished first, and the save runs afterwards through nextFinish.
        super.onBackPressed();
        nextFinish();
    }

    public void nextFinish(){
        // Only non-condition pages save on back. This class returns false from isConditionPage, so
        // it always attempts the save.
        if (!isConditionPage()){
            saveOperation();
        }
    }

    protected void saveOperation(){
        // isValueMode chooses between the numeric reading and the list key. saveChoose takes no
        // argument, so the value read here serves only as the null check.
        Object choose = getChoose(mPresenter.isValueMode());
        if (choose!=null){
            mPresenter.saveChoose();
            OperateHelper.notifyChanged();
        }
    }

    protected boolean isConditionPage() {
        return false;
    }

    @Override
    public void finishActivity() {
        // Calls the parent's back handling directly, skipping this class's onBackPressed. The
        // screen therefore closes without running nextFinish or saving.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown, so no callback should touch
        // the views past this point.
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "OperateListActivity";
    }
}
