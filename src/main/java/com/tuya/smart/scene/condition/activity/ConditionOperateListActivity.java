package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.OperateListActivity;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.List;

import unnamed.ConditionOperatePresenter;
import unnamed.LocationHelper;
import unnamed.OperatorListUtils;
import unnamed.RangeUtil;
import unnamed.SceneUtil;
import unnamed.ToastUtil2;

/**
 * Operation screen for a condition, built on OperateListActivity. It adds a value number picker, a
 * comparison-operator picker, a location row with a city name and a duration row, which the
 * presenter shows through IOperateListView callbacks. The value picker works in index positions.
 * showNumPicker sets the range, setNumPikerDefaultValue maps a stored value to a position, and
 * getChoose maps the position back. Percent and enum types use RangeUtil for this mapping; other
 * types use min plus index times step. Permission and activity results are routed to location
 * start-up and to the presenter.
 */
public class ConditionOperateListActivity extends OperateListActivity implements IOperateListView {


    private TextView mNext;
    private NumberPicker mValueNumberPicker;
    private NumberPicker mOperateNumberPicker;
    private View mConditionNumberPicker;
    private View mLocation;
    private TextView mCityName;
    /**
     * Request code matched in onRequestPermissionsResult to start location.
     */
    public static final int PERMISSION_LOCATION = 1;

    /**
     * Highest position of the value picker, set by showNumPicker: 100 for percent and enum types,
     * otherwise the number of steps.
     */
    private int mMapMaxValue = 0;
    private View mRl_duration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Creates the presenter and asks it for a location only when its permission check fails.
     */
    @Override
    public void initPresenter() {
        mPresenter = new ConditionOperatePresenter(this, this);
        if (!mPresenter.checkLocationPermission()) {
            mPresenter.requestLocation();
        }
    }


    @Override
    public void initMenu() {
        super.initMenu();
        // Checks run in order. An empty city while the presenter needs location permission shows a
        // permission tip. Otherwise a null choice shows a please-choose toast. Otherwise the
        // operation is saved, nextFinish runs, the screen finishes and the scene cache is cleared.
        mNext = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConditionOperatePresenter presenter = (ConditionOperatePresenter) mPresenter;
                if (TextUtils.isEmpty(mCityName.getText()) && presenter.needLocationPermission()) {
                    ToastUtil2.showTipRes(ConditionOperateListActivity.this, R.string.location_permission);
                } else {
                    if (getChoose(mPresenter.isValueMode()) == null) {
                        ToastUtil2.showToastRes(ConditionOperateListActivity.this, R.string.scene_please_choose_condition);
                    } else {
                        saveOperation();
                        nextFinish();
                        finish();
                        SceneUtil.clearCache();
                    }
                }
            }
        });
        mNext.setText(getString(R.string.next));
        mNext.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    @Override
    public void hideFinishMenu() {
        super.hideFinishMenu();
        // mNext is only assigned in initMenu, so it can still be null here.
        if(null!=mNext){
            mNext.setVisibility(View.GONE);
        }
    }

    /**
     * Same emptiness test the Next button uses before it demands location permission.
     */
    public boolean isCityEmpty() {
        return TextUtils.isEmpty(mCityName.getText());
    }

    @Override
    public void initView() {
        super.initView();
        mConditionNumberPicker = findViewById(R.id.rl_condition_number_picker);
        mValueNumberPicker = findViewById(R.id.np_condition_integer_choose);
        mOperateNumberPicker = findViewById(R.id.np_condition_operater_choose);
        mOperateNumberPicker.disableInput();
        mValueNumberPicker.disableInput();
        mLocation = findViewById(R.id.fl_location);
        mCityName = findViewById(R.id.tv_city_name);
        mLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onLocationClick();

            }
        });
        mRl_duration = findViewById(R.id.rl_duration);

    }


    /**
     * Percent uses positions 0–100 and enum uses 1–100, both labeled with %. Other types use
     * positions 0 to (max − min) / step, so step must be nonzero. Example: min 0, max 100 and step
     * 5 give positions 0–20. The operator list is hidden and the number picker shown.
     */
    @Override
    public void showNumPicker(int maxValue, int minValue, int step, final int precision) {
        int userToSee = 0;
        final double scale = Math.pow(10, precision);
        mNumberMinValue = minValue;
        mNumberMaxValue = maxValue;
        mNumberStep = step;

        NumberPicker.Formatter formatter;
        if (mPresenter.isPercent()) {// 进度，百分数
            userToSee = 0;
            mMapMaxValue = 100;
            formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "%";
                }
            };
        } else if (mPresenter.isEnumType()) {
            userToSee = 1;
            mMapMaxValue = 100;
            formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "%";
                }
            };
        } else {
            mMapMaxValue = (mNumberMaxValue - mNumberMinValue) / mNumberStep;
            formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // scale is 10 to the power of precision, so precision 0 gives 1 and an integer
                    // label. Otherwise the label uses precision decimals, for example one decimal
                    // for scale 10, followed by the presenter's unit.
                    if (scale == 1) {
                        return String.valueOf((int) getShowValue(value, scale)) + mPresenter.getUnit();
                    }
                    return String.format("%." + precision + "f", getShowValue(value, scale)) + mPresenter.getUnit();
                }
            };
        }
        setViewGone(mOperateList);
        setViewVisible(mConditionNumberPicker);
        mValueNumberPicker.setFormatter(formatter);
        mValueNumberPicker.setMinValue(userToSee);
        mValueNumberPicker.setMaxValue(mMapMaxValue);

    }

    /**
     * A default below the minimum selects position 0. Example: min 10, step 5 and default 35 give
     * (35 − 10) / 5 = 5; integer division drops any remainder.
     */
    @Override
    public void setNumPikerDefaultValue(int numPikerDefaultValue) {
        int index = 0;
        if (numPikerDefaultValue >= this.mNumberMinValue) {
            if (mPresenter.isPercent()) {// 进度，百分数
                index = RangeUtil.percentToIndex(numPikerDefaultValue, mNumberMinValue, mNumberMaxValue);
            } else if (mPresenter.isEnumType()) {
                index = RangeUtil.enumToIndex(numPikerDefaultValue, mNumberMinValue, mNumberMaxValue);
            } else {
                index = (numPikerDefaultValue - this.mNumberMinValue) / this.mNumberStep;
            }

        }
        mValueNumberPicker.setValue(index);
    }

    /**
     * In value mode the picker position is mapped back, the reverse of setNumPikerDefaultValue:
     * min 10, step 5 and position 5 give 10 + 5 × 5 = 35. Otherwise it returns getChooseKey, and a
     * null there makes the Next button refuse to continue.
     */
    @Override
    public Object getChoose(boolean isValue) {
        if (isValue) {
            if (mPresenter.isPercent()) {// 进度，百分数
                return RangeUtil.indexToPercent(mValueNumberPicker.getValue(), mNumberMinValue, mNumberMaxValue);

            } else if (mPresenter.isEnumType()) {
                return RangeUtil.indexToEnum(mValueNumberPicker.getValue(), mNumberMinValue, mNumberMaxValue);
            } else {
                return this.mNumberMinValue + mValueNumberPicker.getValue() * this.mNumberStep;
            }
        } else {
            return getChooseKey();
        }
    }

    //比较操作符
    @Override
    public void showOperateList(List<String> operatorList) {
        // The base class handles the list first. An empty list leaves the operator picker
        // unconfigured, since size − 1 would be −1.
        super.showOperateList(operatorList);

        if (operatorList.isEmpty()) {
            return;
        }

        // Picker positions 0 to size − 1 match the list entries one to one.
        mOperateNumberPicker.setMinValue(0);
        mOperateNumberPicker.setMaxValue(operatorList.size() - 1);
        String[] displayedValues = OperatorListUtils.toArray(operatorList);

        mOperateNumberPicker.setDisplayedValues(displayedValues);
    }


    /**
     * 设置比较操作符选择器的默认值
     *
     * @param currentOperator 当前操作符位置
     */
    @Override
    public void setOperatePickerDefaultValue(int currentOperator) {
        mOperateNumberPicker.setValue(currentOperator);
    }

    /**
     * Returns the picker position, an index into the last operator list shown, not the operator
     * text.
     */
    @Override
    public int getOperater() {
        return mOperateNumberPicker.getValue();
    }

    @Override
    public void showLocation() {
        setViewVisible(mLocation);
    }

    /**
     * The base class receives the place first, then its city fills the city label.
     */
    @Override
    public void setLocationCityName(PlaceFacadeBean place) {
        super.setLocationCityName(place);
        mCityName.setText(place.getCity());
    }

    @Override
    public void setLocationCityName(String city) {
        mCityName.setText(city);
    }

    @Override
    public void showDurationView() {
        mRl_duration.setVisibility(View.VISIBLE);
    }


    /**
     * Only the location request code is handled, and location starts only when the first result is
     * granted. Other codes and a denial do nothing, and the base method is not called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSION_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationHelper.getInstance(this).startLocation();
            }
        }
    }

    /**
     * Results reach the presenter only when it is a ConditionOperatePresenter, and the base method
     * is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPresenter instanceof ConditionOperatePresenter) {
            ((ConditionOperatePresenter) mPresenter).handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPageName() {
        return "ConditionOperateListActivity";
    }
}
