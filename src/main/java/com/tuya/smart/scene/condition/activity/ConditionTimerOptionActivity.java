/*
 * Lets the user choose the repeat days for a timer condition. The day mask arrives as the
 * "extra_choose_day_mode" intent extra, or defaults to all zeros when that extra is missing or
 * empty. The mask goes to TimerOptionPresenter and to the TimerOptionAdapter that draws the list.
 * List clicks are forwarded to the presenter, and pressing Back asks the presenter to save the
 * choice before the activity closes.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.adapter.TimerOptionAdapter;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.TimerOptionPresenter;

public class ConditionTimerOptionActivity extends BaseActivity {

    private static final String TAG = ConditionTimerOptionActivity.class.getSimpleName();
    private ListView mLv_choose_clock_day;
    private TimerOptionPresenter mPresenter;

    public static final String EXTRA_CHOOSE_DAY = "extra_choose_day";
    /**
     * Seven-character day mask; the all-zero default is the same string the timer screen labels as
     * a one-time run.
     */
    private String mItemOption = "0000000";

    private TextView mTv_tip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_timer_option);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        initView();
        // Runs before initData, because initData hands the adapter to mPresenter and asks it
        // whether to hide the tip.
        initPresenter();
        initData();
    }

    private void initView() {
        mLv_choose_clock_day = (ListView) findViewById(R.id.lv_choose_clock_day);
        mTv_tip = (TextView) findViewById(R.id.tv_tip);
    }

    private void initPresenter() {
        mPresenter = new TimerOptionPresenter(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_choose_day_mode"))) {
            mItemOption = getIntent().getStringExtra("extra_choose_day_mode");
        }
        mPresenter.setItemOption(mItemOption);
    }

    private void initData() {
        setTitle(R.string.repeat);
        TimerOptionAdapter adapter = new TimerOptionAdapter(this, mItemOption);
        mLv_choose_clock_day.setAdapter(adapter);
        mPresenter.setAdapter(adapter);
        mLv_choose_clock_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.onItemClick(view, position);
            }
        });
        // The tip's visibility is decided once here from the presenter and is not updated later.
        mTv_tip.setVisibility(mPresenter.shouldHideTip() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Saving comes before super.onBackPressed, which finishes the activity, so the choice is
        // stored before the screen closes.
        mPresenter.saveOption();
        mPresenter.onDestroy();
        super.onBackPressed();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
