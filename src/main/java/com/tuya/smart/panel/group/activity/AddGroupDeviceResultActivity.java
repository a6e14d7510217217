/*
 * Lists the devices whose addition to or removal from a group failed. It reads two devId lists
 * from intent extras and looks up each device, its room and the current home through the Tuya home
 * SDK. It turns each device into an UpdateGroupDeviceFailBean, with failType 0 for add and 1 for
 * delete, and hands the list to the adapter. Short lists shrink the content panel; the confirm
 * button closes the screen. The activity stays registered with EventBusHelper from onCreate to
 * onDestroy.
 */
package com.tuya.smart.panel.group.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.bean.UpdateGroupDeviceFailBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceManager;
import unnamed.GroupDeviceResultAdapter;
import unnamed.EventBusHelper;
import unnamed.RecyclerViewHelper;

public class AddGroupDeviceResultActivity extends AppCompatActivity{
    /**
     * Keys for ArrayList<String> extras of device ids whose group update failed.
     */
    public static final String ADD_GROUP_DEVICE_FAIL_RESULT = "add_group_device_fail_result";
    public static final String DEL_GROUP_DEVICE_FAIL_RESULT = "del_group_device_fail_result";

    private GroupDeviceResultAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mConfirmView;

    /**
     * The rl_content panel; initData resizes its height for short lists.
     */
    private RelativeLayout layout_2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_add_group_device_result);
        // Views and adapter must exist before initData, which resizes layout_2 and fills mAdapter.
        initView();
        initAdapter();
        initData();
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            // With no intent or no home, the adapter keeps the empty list it was built with and
            // the panel keeps its layout height.
            return;
        }
        // Stays 0 when the family service cannot be found, and the home is then looked up with id
        // 0.
        long homeId = 0;
        AbsFamilyService familyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if(familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean == null) {
            return;
        }
        List<String> addFailedDevIds = intent.getStringArrayListExtra(ADD_GROUP_DEVICE_FAIL_RESULT);
        List<String> delFailedDevIds = intent.getStringArrayListExtra(DEL_GROUP_DEVICE_FAIL_RESULT);
        List<UpdateGroupDeviceFailBean> updateGroupDeviceFailBeans = new ArrayList<>();
        if(addFailedDevIds != null && addFailedDevIds.size() > 0) {
            for (String devId : addFailedDevIds) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                // Ids that no longer resolve to a cached device are skipped, so the list can be
                // shorter than the input.
                if (deviceBean == null) {
                    continue;
                }
                UpdateGroupDeviceFailBean updateGroupDeviceFailBean = new UpdateGroupDeviceFailBean();
                updateGroupDeviceFailBean.setFailType(0);
                updateGroupDeviceFailBean.setDevName(deviceBean.getName());
                RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(deviceBean.getDevId());
                // When the device has no room, the room name is left unset.
                if (roomBean != null) {
                    updateGroupDeviceFailBean.setBelongRoomName(roomBean.getName());
                }
                updateGroupDeviceFailBean.setBelongHomeName(homeBean.getName());
                updateGroupDeviceFailBean.setIconUrl(deviceBean.getIconUrl());
                updateGroupDeviceFailBeans.add(updateGroupDeviceFailBean);
            }
        }
        if (delFailedDevIds != null && delFailedDevIds.size() > 0) {
            for (String devId : delFailedDevIds) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean == null) {
                    continue;
                }
                UpdateGroupDeviceFailBean updateGroupDeviceFailBean = new UpdateGroupDeviceFailBean();
                // failType 1 marks a failed removal, while the add loop above uses 0.
                updateGroupDeviceFailBean.setFailType(1);
                updateGroupDeviceFailBean.setDevName(deviceBean.getName());
                RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(deviceBean.getDevId());
                if (roomBean != null) {
                    updateGroupDeviceFailBean.setBelongRoomName(roomBean.getName());
                }
                updateGroupDeviceFailBean.setBelongHomeName(homeBean.getName());
                updateGroupDeviceFailBean.setIconUrl(deviceBean.getIconUrl());
                updateGroupDeviceFailBeans.add(updateGroupDeviceFailBean);
            }
        }

        // Below 5 entries the panel gets 60dp per entry plus two more 60dp rows; for 3 entries
        // that is 60*5 = 300dp, or 600px at density 2.0. Five or more keep the layout's own
        // height. The cast requires the panel's parent to be a FrameLayout.
        if(updateGroupDeviceFailBeans.size()<5){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)layout_2.getLayoutParams();
            layoutParams.height = dip2px(this,60*(updateGroupDeviceFailBeans.size()+2));
            layout_2.setLayoutParams(layoutParams);
        }

        mAdapter.setData(updateGroupDeviceFailBeans);
        mAdapter.notifyDataSetChanged();

    }
    public static int dip2px(Context context, float dipValue) {
        // The +0.5f rounds to the nearest pixel for positive values, for example 10dp at density
        // 1.5 gives 15.0 + 0.5 = 15.5, which truncates to 15.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private void initAdapter() {
        mAdapter = new GroupDeviceResultAdapter(this, new ArrayList<>());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewHelper.setup(mRecyclerView);
        // Zero offsets on every side, so rows are laid out with no extra spacing.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 0);
            }
        });
    }

    private void initView() {
        layout_2 = (RelativeLayout)findViewById(R.id.rl_content);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_fail_result_list);
        mConfirmView = (TextView) findViewById(R.id.tv_confirm);
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddGroupDeviceResultActivity.this.finish();
            }
        });

    }
}
