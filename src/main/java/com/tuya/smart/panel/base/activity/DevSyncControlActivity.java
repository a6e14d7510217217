/*
 * Shows the devices and groups that can be linked for synchronized control with one device, and
 * passes user actions to a presenter built from the devId intent extra. onCreate wires the views,
 * then initData creates the presenter, starts loading and shows a loading dialog. Results come
 * back through the view callbacks showData, updateTextState and finishOut. Clicks, item checks,
 * back presses and destruction go to that presenter, with fallbacks for when no devId was supplied
 * and so no presenter exists.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.DevSyncControlAdapter;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;
import com.tuya.smart.panel.base.view.IDevSyncControl;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.DevSyncControlPresenter;
import unnamed.LoadingDialogUtils;
import unnamed.TextViewClickBinder;

public class DevSyncControlActivity extends BaseActivity implements View.OnClickListener, DevSyncControlAdapter.onItemCheckListener, IDevSyncControl.IDevSyncControlView {

    /**
     * Also returned as the page name by getPageName.
     */
    private final String TAG="DevSyncControlActivity";
    private TextView mSaveTv,mCancelTv;
    private LinearLayout mDeviceListLl,mEmptyListLl;
    private TextView mClearChooseTv;
    private DevSyncControlAdapter mDevSyncControlAdapter;
    private RecyclerView mDeviceRv;
    /**
     * Passed to the adapter when it is created; this class never assigns it, so list content
     * arrives through showData instead.
     */
    private DeviceSyncControlBean mDevSyncControlBean;
    /**
     * Stays null when the devId extra is missing, which is why onClick, onBackPressed and
     * onDestroy check it first.
     */
    private DevSyncControlPresenter devSyncControlPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_sync_control);
        initToolbar();
        initView();
        initData();
    }

    /**
     * Without a devId this returns before anything is built, so there is no presenter, no adapter
     * and no loading dialog, and the list stays empty.
     */
    private void initData() {
        String devId=getIntent().getStringExtra("devId");
        if(devId==null) return;

        devSyncControlPresenter =new DevSyncControlPresenter(this,this,devId);
        devSyncControlPresenter.loadData(devId);
        mDevSyncControlAdapter=new DevSyncControlAdapter(this,mDevSyncControlBean);
        mDevSyncControlAdapter.setOnItemCheckListener(this);
        // Children that carry no layout params of their own fill the list width and wrap their
        // height.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDeviceRv.setLayoutManager(layoutManager);
        DevSyncControlAdapter.ItemDecoration dividerItemDecoration=new DevSyncControlAdapter.ItemDecoration();
        mDeviceRv.addItemDecoration(dividerItemDecoration);
        mDeviceRv.setAdapter(mDevSyncControlAdapter);
        // The dialog stays up until showData hides it.
        LoadingDialogUtils.showLoading(this);

    }

    private void initView() {
        mDeviceRv=findViewById(R.id.ry_devices);
        mDeviceListLl=findViewById(R.id.ll_device_list);
        mEmptyListLl=findViewById(R.id.ll_empty_list);
        mClearChooseTv=findViewById(R.id.tv_clear_choose);
        mClearChooseTv.setOnClickListener(this);
        mCancelTv=findViewById(R.id.tv_cancel);
        // The toolbar title view acts as the save button; it has no click listener until
        // updateTextState(true) binds one.
        mSaveTv=findViewById(R.id.menu_title);
        mCancelTv.setOnClickListener(this);
    }


    /**
     * Hides the loading dialog first, then shows the empty view only when both lists are empty;
     * for example, 0 groups and 2 devices still go to the adapter.
     */
    @Override
    public void showData(DeviceSyncControlBean deviceSyncControlBean) {
        LoadingDialogUtils.hideLoading();
        if((deviceSyncControlBean.getMcGroups().size() == 0) && (deviceSyncControlBean.getDeviceList().size() == 0)){
            //没有可以同控的设备和组
            mEmptyListLl.setVisibility(View.VISIBLE);
            mDeviceListLl.setVisibility(View.GONE);
            return ;
        }else {
            mDevSyncControlAdapter.setData(deviceSyncControlBean);
        }
    }

    /**
     * Enabled gives primary colour and binds clicks to this activity, so save taps reach onClick
     * and then the presenter; disabled gives menu colour and drops the listener. The presenter
     * learns the new state in both cases.
     */
    @Override
    public void updateTextState(boolean enable) {
        if(enable){
            mSaveTv.setTextColor(getResources().getColor(R.color.primary_button_bg_color));
            TextViewClickBinder.bind(mSaveTv, this);
        }else {
            mSaveTv.setTextColor(getResources().getColor(R.color.panel_menu_text_color));
            mSaveTv.setOnClickListener(null);
        }
        devSyncControlPresenter.setSaveEnabled(enable);
    }

    /**
     * Clear-choice, cancel and save taps all land here and go to the presenter as views, which it
     * tells apart; without a presenter only cancel does anything.
     */
    @Override
    public void onClick(View v) {
        if(devSyncControlPresenter==null){
            if(v.getId()==R.id.tv_cancel) finishOut();
            return;
        }
        devSyncControlPresenter.onViewClick(v);

    }

    /**
     * Forwards the adapter row position that was checked or unchecked.
     */
    @Override
    public void onItemChecked(View v,int position) {
        devSyncControlPresenter.onItemChecked(v,position);
    }

    /**
     * View callback the presenter uses to close the screen.
     */
    @Override
    public void finishOut() {
        finish();
    }

    /**
     * Back is left to the presenter so it can decide whether to close; without one the default
     * back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if(devSyncControlPresenter==null){
            super.onBackPressed();
            return;
        }
        devSyncControlPresenter.onBackPressed();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * The presenter is released before the activity is torn down.
     */
    @Override
    public void onDestroy() {

        if(devSyncControlPresenter!=null) devSyncControlPresenter.onDestroy();
        super.onDestroy();
    }
}
