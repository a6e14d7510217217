/*
 * Shows the alarm timers for one device or group and lets the user add, open or long-press them.
 * onCreate reads the intent extras first, then builds the views, the AlarmPresenter and finally
 * the list adapter, which forwards item clicks and timer edits to the presenter. The
 * IAlarmListView callbacks update, updateListSwitchButton and delete feed timers into the adapter
 * and switch between the list and the empty-data tip. The DP list parsed from the intent is given
 * to both the presenter and the adapter.
 */
package com.tuya.smart.panel.alarm.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.recyclerView.OnItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.OnItemLongClickListener;
import com.tuya.smart.uispecs.component.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.tuya.smart.utils.DialogUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmPresenter;
import unnamed.AlarmTimeFormatUtil;
import unnamed.ColorResourceUtil;
import unnamed.EmptyViewUtil;

public class AlarmActivity extends BaseActivity implements IAlarmListView {

    protected RecyclerView mRecyclerView;
    protected View mNoneDataTip;

    protected AlarmPresenter mAlarmPresenter;

    protected String mGwId;
    protected String mDevId;
    protected String mTaskName;
    protected long mGroupId;
    /**
     * DP descriptions parsed from the EXTRA_DP JSON array; after getExtraData this is never null,
     * because a parse result of null is replaced by an empty list.
     */
    protected List<AlarmDpBean> mAlarmDpBeanList;
    private TextView mTVTipView;
    private AlarmListAdapter mAlarmListAdapter;

    public final static String EXTRA_TASK_NAME = "extra_task_name";
    public final static String EXTRA_DP = "extra_dp";
    public final static String EXTRA_REPEAT_MODE = "extra_repeat_mode";
    public final static String EXTRA_GWID = "extra_gwid";
    public final static String EXTRA_DEVID = "extra_devid";
    public final static String EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";
    /**
     * Toolbar background colour from the intent; 0 means keep the default colour, as tested in
     * initView.
     */
    private int mTitleColor = 0;

    private static final String TAG = "AlarmActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm);
        // Extras must be read first, since initPresenter and initAdapter both consume the ids,
        // task name and DP list set here.
        getExtraData();
        initToolbar();
        initView();
        // The presenter must exist before initAdapter, which registers it as the adapter's
        // modify-timer listener.
        initPresenter();
        initAdapter();
    }

    protected void getExtraData() {
        mGwId = getIntent().getStringExtra(EXTRA_GWID);
        mDevId = getIntent().getStringExtra(EXTRA_DEVID);
        // The group id is read with NewDpAlarmActivity's extra key rather than one of this class's
        // constants, and falls back to -1 when absent.
        mGroupId = getIntent().getLongExtra(NewDpAlarmActivity.EXTRA_GROUP_ID, -1);
        mTaskName = getIntent().getStringExtra(EXTRA_TASK_NAME);
        String alarmDps = getIntent().getStringExtra(EXTRA_DP);
        mAlarmDpBeanList = JSONObject.parseArray(alarmDps, AlarmDpBean.class);
        if (mAlarmDpBeanList == null) {
            mAlarmDpBeanList = new ArrayList<>();
        }
        mTitleColor = getIntent().getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR, 0);
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .color(ColorResourceUtil.getColor(TuyaSdk.getApplication(), R.color.line_color))
                .sizeResId(R.dimen.single_pix)
                .build();
        mRecyclerView.addItemDecoration(horizontalDividerItemDecoration);
        boolean is24Hour = AlarmTimeFormatUtil.is24Hour(getApplicationContext());
        // The adapter starts with an empty timer list, and timers arrive later through update; the
        // 24-hour flag is read once here.
        mAlarmListAdapter = new AlarmListAdapter(this, R.layout.panel_list_device_detail_time, new ArrayList<>(), is24Hour);
        mAlarmListAdapter.setDpBeans(mAlarmDpBeanList);
        mAlarmListAdapter.setTaskName(mTaskName);
        mAlarmListAdapter.setDevId(mDevId);
        mAlarmListAdapter.setGroupId(mGroupId);
        mAlarmListAdapter.setOnModifyTimerListener(mAlarmPresenter);
        mAlarmListAdapter.setOnItemClickListener(new com.tuya.smart.uispecs.component.recyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 点击整个定时
                if (mAlarmListAdapter.getTimerBeans() != null && mAlarmListAdapter.getTimerBeans().size() > position) {
                    // Forwarded only when the position indexes into the adapter's current timers;
                    // with three timers, a click reported for position 3 is dropped.
                    mAlarmPresenter.onItemClick(mAlarmListAdapter.getTimerBeans().get(position));
                }
            }
        });
        mAlarmListAdapter.setOnItemLongClickListener(new com.tuya.smart.uispecs.component.recyclerView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // 长按整个定时
                if (mAlarmListAdapter.getTimerBeans() != null && mAlarmListAdapter.getTimerBeans().size() > position) {
                    // Uses the same bounds check as a normal click before handing the timer to the
                    // presenter.
                    mAlarmPresenter.onItemLongClick(mAlarmListAdapter.getTimerBeans().get(position));
                }
            }
        });
        mRecyclerView.setAdapter(mAlarmListAdapter);
    }

    public void addAlarm() {
        mAlarmPresenter.openAddAlarm();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.lv_clock_time);
        mNoneDataTip = findViewById(R.id.list_background_tip);
        View view = findViewById(R.id.tv_add_clock_time);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is allowed only while fewer than 30 timers exist; at 30 or more the limit
                // dialog is shown instead.
                if (mAlarmListAdapter.getTimerBeans().size() < 30) {
                    addAlarm();
                } else {
                    showAlarmOutLimitDialog();
                }
            }
        });
        mTVTipView = (TextView) findViewById(R.id.tv_timer_tip);
        setTitle(getString(R.string.add_alarm_timer));
        setDisplayHomeAsUpEnabled();
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor);
        }
        // Only fills the empty-data tip; whether it is visible is decided later by update and
        // delete.
        EmptyViewUtil.showEmptyView(this, mNoneDataTip, R.attr.icon_none_content, getString(R.string.no_timer_data));
    }

    private void showAlarmOutLimitDialog() {
        // Message-only dialog whose single cancel button has a listener that does nothing.
        DialogUtil.createDialog(this,
                null,
                this.getString(R.string.timer_add_out_limited),
                this.getString(R.string.cancel_tip),
                null,
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
        ).show();
    }

    protected void initPresenter() {
        mAlarmPresenter = new AlarmPresenter(this, this, mGwId, mDevId, mTaskName, mAlarmDpBeanList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAlarmPresenter.onDestroy();
    }

    /**
     * A null or empty list shows the empty tip and hides both the list and the timer tip;
     * otherwise the adapter receives the beans and the list is shown. The adapter null check
     * covers a call made before initAdapter has created it.
     */
    @Override
    public void update(ArrayList<AlarmTimerBean> alarmTimerBeans) {
        //如果定时数据为空则显示默认提示
        if (alarmTimerBeans != null && alarmTimerBeans.size() > 0) {
            if (mAlarmListAdapter != null) {
                mAlarmListAdapter.setTimerBeans(alarmTimerBeans);
                mAlarmListAdapter.notifyDataSetChanged();
            }
            mNoneDataTip.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mTVTipView.setVisibility(View.VISIBLE);
        } else {
            mNoneDataTip.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mTVTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes one changed timer to the adapter without touching any visibility.
     */
    @Override
    public void updateListSwitchButton(AlarmTimerBean bean) {
        mAlarmListAdapter.refresh(bean);
    }

    /**
     * After the adapter refreshes with the removed bean, an item count below one switches the page
     * to the empty state; this method never makes the list visible again.
     */
    @Override
    public void delete(AlarmTimerBean bean) {
        if (mAlarmListAdapter != null) {
            mAlarmListAdapter.refresh(bean);
            if (mAlarmListAdapter.getItemCount() < 1) {
                mNoneDataTip.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mTVTipView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getTitleColorSegment() {
        return mTitleColor;
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
