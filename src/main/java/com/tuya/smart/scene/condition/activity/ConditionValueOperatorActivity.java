/*
 * Edits the value of a condition: an operator choice, a value widget and a display row with left
 * and right step buttons, plus an optional location row. ConditionValueOperatorPresenter, built in
 * initData, decides which parts appear by calling the show* methods. The value widget has to exist
 * before the display row, because showDisplayDataView reads its formatted text. Changes from the
 * slider or the step buttons refresh the display row. For slider widgets a floating label is shown
 * and hidden on a delay through FloaterHandler, with a static flag recording whether it is up.
 * Save passes the operator index and the current value to the presenter.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ShowValueBean;
import com.tuya.smart.scene.condition.view.IConditionValueOperatorView;
import com.tuya.smart.uispecs.component.iview.IDisplayView;
import com.tuya.smart.uispecs.component.iview.IOperatorView;
import com.tuya.smart.uispecs.component.iview.IValueView;
import com.tuya.smart.uispecs.component.iview.UIFormatter;
import com.tuya.smart.uispecs.component.iviewImpl.DisplayDataView;
import com.tuya.smart.uispecs.component.iviewImpl.DragSeekBar;
import com.tuya.smart.uispecs.component.iviewImpl.SingleChooseBar;
import com.tuya.smart.uispecs.component.iviewImpl.TimeNumberPicker;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ConditionValueOperatorPresenter;
import unnamed.LocationHelper;
import unnamed.OperatorListUtils;
import unnamed.RangeUtil;
import unnamed.TimeFormatUtils;

public class ConditionValueOperatorActivity extends BaseActivity implements IConditionValueOperatorView,
        IDisplayView.OnLRClickListener, IOperatorView.OnSelectListener, IValueView.OnChangeListener {
    private static final int WHAT_SHOW_FLOATER = 10001;
    private static final int WHAT_HIDE_FLOATER = WHAT_SHOW_FLOATER + 1;

    /**
     * Static, so it is shared by every instance of this activity; only FloaterHandler sets it,
     * when it shows or hides a floater.
     */
    private static boolean isShowing;
    private View mFlLocation;
    private FrameLayout mFlOperatos;
    private FrameLayout mFlValueView;
    private FrameLayout mFlDisplayData;
    private TextView mCityName;
    private ConditionValueOperatorPresenter mPreseneter;
    private IOperatorView mOperatorView;
    private IDisplayView mDisplayView;
    private IValueView mValueView;
    /**
     * Built with the no-argument Handler constructor in a field initializer, so it uses the looper
     * of the thread that creates the activity, and floater messages run there.
     */
    private Handler mHandler = new FloaterHandler();
    private ShowValueBean mValueBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_value_operator);
        initToolbar();
        initView();
        initData();
    }


    @Override
    public void setToolBarTitle(String title) {
        setTitle(title);
    }

    private void initView() {
        setDisplayHomeAsUpEnabled();
        TextView right = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no operator view the index falls back to 0; mValueView must already be set
                // by showValueTypeView.
                mPreseneter.saveCondition(mOperatorView == null ? 0 : mOperatorView.getCurrentPosition(), mValueView.getCurrentValue());
            }
        });
        right.setText(R.string.next);
        mFlLocation = findViewById(R.id.fl_location);
        mFlOperatos = (FrameLayout) findViewById(R.id.fl_operators);
        mFlDisplayData = (FrameLayout) findViewById(R.id.fl_displayData);
        mFlValueView = (FrameLayout) findViewById(R.id.fl_valueView);
        mCityName = (TextView) findViewById(R.id.tv_city_name);
    }

    private void initData() {
        mPreseneter = new ConditionValueOperatorPresenter(this, this);
    }

    @Override
    public String getPageName() {
        return ConditionValueOperatorActivity.class.getName();
    }

    @Override
    public void showLocationView() {
        mFlLocation.setVisibility(View.VISIBLE);
        mFlLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPreseneter.requestLocation();
            }
        });
    }

    @Override
    public void showValueTypeView(ShowValueBean valueBean) {
        mValueBean = valueBean;
        View view = getValueView(valueBean);
        // Both widget types built by getValueView implement IValueView, so this listener feeds
        // onChange.
        if (view instanceof IValueView) {
            mValueView = (IValueView) view;
            mValueView.setOnChangeListener(this);
        }
        mFlValueView.addView(view);
    }

    @Override
    public void showDisplayDataView() {
        View view = getDisplayView();
        if (view instanceof IDisplayView) {
            mDisplayView = (IDisplayView) view;
            mDisplayView.setOnLRClickListener(this);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mFlDisplayData.setVisibility(View.VISIBLE);
        mFlDisplayData.addView(view, params);
        // Reads mValueView, so showValueTypeView has to be called before this method.
        mDisplayView.setCurrentValue(mValueView.getFormatString());
    }

    @Override
    public void showOperatorsView(List<String> operators, String describedOperator) {
        View view = getOperatorView(OperatorListUtils.toDisplayOperators(operators));
        if (view instanceof IOperatorView) {
            mOperatorView = (IOperatorView) view;
            mOperatorView.setOnSelectListener(this);

            // The match runs over the raw operator strings, while the bar shows the converted
            // list, so the indexes of the two lists are taken to line up. If the same string
            // appears twice, the later index wins; an empty described operator selects index 0.
            if (!TextUtils.isEmpty(describedOperator)) {
                for (int i = 0; i < operators.size(); i++) {
                    if (TextUtils.equals(describedOperator, operators.get(i))) {
                        mOperatorView.setCurrentPosition(i);
                    }
                }
            } else {
                mOperatorView.setCurrentPosition(0);
            }

        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mFlOperatos.setVisibility(View.VISIBLE);
        mFlOperatos.addView(view, params);
    }

    @Override
    public void setLocationCityName(String cityName) {
        mCityName.setText(cityName);
    }

    private View getDisplayView() {
        return new DisplayDataView(this);
    }

    private View getOperatorView(List<String> operators) {
        SingleChooseBar bar = new SingleChooseBar(this);
        bar.setOperators(operators);
        return bar;
    }

    private View getValueView(ShowValueBean bean) {
        // Countdown beans get a time picker whose type is 0 or 1 and whose formatter parses the
        // label as an int seconds count; every other bean gets a DragSeekBar.
        if (bean.isCountDown() || bean.isCountDown1()) {
            TimeNumberPicker picker = new TimeNumberPicker(this);
            picker.setTimeType(bean.isCountDown() ? 0 : 1);
            picker.setFormatter(new UIFormatter() {
                @Override
                public String format(String format) {
                    return TimeFormatUtils.formatTime(getApplicationContext(), Integer.parseInt(format));
                }
            });
            picker.setMaxValue(bean.getMaxValue());
            picker.setMinValue(bean.getMinValue());
            picker.setCurrentValue(bean.getCurrentValue());
            return picker;
        } else {
            DragSeekBar bar = new DragSeekBar(this);
            bar.setFormatter(bean.getFormatter());
            // The first matching flag picks the setup, so a bean that is both common and percent
            // is set up as common; isPercentBar checks the flags in the same order.
            if (bean.isCommon()) {
                bar.setStep(bean.getStep());
                bar.setScale(bean.getScale());
                bar.setUnit(bean.getUnit());
                bar.setMinValue(bean.getMinValue());
                bar.setMaxValue(bean.getMaxValue());
                bar.setCurrentValue(bean.getCurrentValue());
            } else if (bean.isPersent() || bean.isPersent1()) {
                if (bean.isInputStyleBright()) {
                    bar.setSeekType(1);
                    showFloater(bar);
                } else if (bean.isInputStyleTemp()) {
                    bar.setSeekType(2);
                    showFloater(bar);
                }
                // Percent bars show 0–100 (or 1–100 for the second percent kind) in steps of 1,
                // and the bean's raw current value is first scaled into that range by RangeUtil.
                bar.isPercent(true);
                bar.setMaxValue(100);
                if (bean.isPersent()) {
                    bar.setCurrentValue(RangeUtil.valueToPercent(bean.getCurrentValue(), bean.getMinValue(), bean.getMaxValue()));
                    bar.setMinValue(0);
                } else {
                    bar.setCurrentValue(RangeUtil.valueToPercentFromOne(bean.getCurrentValue(), bean.getMinValue(), bean.getMaxValue()));
                    bar.setMinValue(1);
                }
                bar.setStep(1);
            } else if (bean.isInputStyleTemp() || bean.isInputStyleBright()) {
                if (bean.isInputStyleTemp()) {
                    bar.setSeekType(2);
                } else {
                    bar.setSeekType(1);
                }
                bar.setStep(bean.getStep());
                bar.setScale(bean.getScale());
                bar.setUnit(bean.getUnit());
                bar.setMinValue(bean.getMinValue());
                bar.setMaxValue(bean.getMaxValue());
                bar.setCurrentValue(bean.getCurrentValue());
                showFloater(bar);
            }
            return bar;
        }
    }

    /**
     * If a floater is already up, only its hide is pushed back, to 1 s from now. Otherwise it is
     * shown after 100 ms and hidden after 1500 ms. For example, with two taps 300 ms apart, the
     * first shows the floater at 100 ms; the second then finds isShowing true, drops the pending
     * hide, and hides it at 1300 ms.
     */
    private void showFloater(DragSeekBar view) {
        if (isShowing) {
            mHandler.removeMessages(WHAT_HIDE_FLOATER);
            Message msg = mHandler.obtainMessage();
            msg.obj = view;
            msg.what = WHAT_HIDE_FLOATER;
            mHandler.sendMessageDelayed(msg, 1000l);
        } else {
            Message msg = mHandler.obtainMessage();
            msg.obj = view;
            msg.what = WHAT_SHOW_FLOATER;

            Message msg2 = mHandler.obtainMessage();
            msg2.obj = view;
            msg2.what = WHAT_HIDE_FLOATER;
            mHandler.sendMessageDelayed(msg, 100l);
            mHandler.sendMessageDelayed(msg2, 1500l);
        }
    }

    @Override
    public void onLeftClick() {
        int value = mValueView.getCurrentValue();
        if (mValueBean != null) {
            // The lower bound follows the widget: 0 or 1 for percent bars, the bean's minimum
            // otherwise; the value drops by 1 on percent bars and by the bean's step on all
            // others.
            int min = isPercentBar() ? (mValueBean.isPersent() ? 0 : 1) : mValueBean.getMinValue();
            if (value > min) {
                value = value - (isPercentBar() ? 1 : mValueBean.getStep());
                mValueView.setCurrentValue(value);
                mDisplayView.setCurrentValue(mValueView.getFormatString());
                if (mValueView instanceof DragSeekBar) {
                    showFloater((DragSeekBar) mValueView);
                }
            }
        }
    }

    @Override
    public void onRightClick() {
        int value = mValueView.getCurrentValue();
        if (mValueBean != null) {
            // The upper bound is 100 for percent bars and the bean's maximum otherwise; a click at
            // the bound changes nothing.
            if (value < (isPercentBar() ? 100 : mValueBean.getMaxValue())) {
                value = value + (isPercentBar() ? 1 : mValueBean.getStep());
                mValueView.setCurrentValue(value);
                mDisplayView.setCurrentValue(mValueView.getFormatString());
                if (mValueView instanceof DragSeekBar) {
                    showFloater((DragSeekBar) mValueView);
                }
            }

        }
    }

    private boolean isPercentBar() {
        // Repeats getValueView's branch order: countdown and common beans are never percent bars,
        // even when a percent flag is also set.
        return !mValueBean.isCountDown() && !mValueBean.isCountDown1() && !mValueBean.isCommon()
                && (mValueBean.isPersent() || mValueBean.isPersent1());
    }

    @Override
    public void onSelect(int position) {
        //nothing
    }

    @Override
    public void onChange(int value) {
        if (mDisplayView != null) {
            mDisplayView.setCurrentValue(mValueView.getFormatString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPreseneter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Location starts only for request code 1, and only when the first permission in the
        // result was granted.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LocationHelper.getInstance(this).startLocation();
        }
    }

    /**
     * Static, so it holds no reference to the activity; the bar to show or hide travels in
     * msg.obj.
     */
    static class FloaterHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SHOW_FLOATER:
                    DragSeekBar showBar = (DragSeekBar) msg.obj;
                    if (showBar != null) {
                        showBar.showFloater();
                        isShowing = true;
                    }
                    break;
                case WHAT_HIDE_FLOATER:
                    DragSeekBar hideBar = (DragSeekBar) msg.obj;
                    if (hideBar != null) {
                        hideBar.hideFloater();
                        isShowing = false;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
