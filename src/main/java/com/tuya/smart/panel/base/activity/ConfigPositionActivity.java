/*
 * Lets the user choose the room for one device or for one group, picked from the intent extras. If
 * no group id is supplied, groupId defaults to -1 and the screen works on the device id. The
 * presenter loads the rooms and calls back into updateRoomList, which builds the selectable list
 * and preselects the current room. Taps on rows toggle a single selection through updateData. The
 * save button reads the selection state and asks the presenter to change or assign the room, or
 * simply closes when there is nothing to save.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.ConfigDevicePostionAdapter;
import com.tuya.smart.panel.base.bean.RoomInfoBean;
import com.tuya.smart.panel.base.view.IConfigRoomDevView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfigRoomDevPresenter;
import unnamed.RecyclerViewHelper;

public class ConfigPositionActivity extends BaseActivity implements IConfigRoomDevView {


    /**
     * Request code for moving a device to another room.
     */
    public static final int INTENT_ACTION_CONFIG_DEVICE_POSITION = 1005;

    /**
     * Request code for moving a group to another room.
     */
    public static final int INTENT_ACTION_CONFIG_GROUP_POSITION = 1006;

    public static final String INTENT_ACTION_GROUPID = "intent_action_groupid";
    public static final String INTENT_ACTION_DEVICEID = "intent_action_deviceid";
    public static final String INTENT_ACTION_ROOMID = "intent_action_roomid";
    private static final String TAG = "ConfigPositionActivity";
    public static final String INTENT_ACTION_ROOMNAME = "intent_action_roomname";
    private ConfigDevicePostionAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ConfigRoomDevPresenter mPresenter;
    private String devId;
    /**
     * -1 means no group id was passed, so saves use devId.
     */
    private long groupId;
    /**
     * -1 means the target was not in a room when the screen opened.
     */
    private long currentRoomId;
    /**
     * True only while exactly one room row is selected. It decides which branch of the save
     * handler runs.
     */
    private boolean hasChecked;
    /**
     * Still holds the last selected room after that room is deselected. Only hasChecked shows
     * whether it is current.
     */
    private long checkedRoomId = -1;
    private View noRoomView;
    private String checkedRoomName;
    private List<RoomInfoBean> mRoomInfoList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_config_device_postion);
        // initView must run before initAdapter, because initAdapter uses mRecyclerView. The
        // presenter must exist before initData asks it for rooms.
        initToolbar();
        initMenu();
        initView();
        initAdapter();
        initPresenter();
        initData();

    }


    private void initData() {
        mRoomInfoList = new ArrayList<>();
        mPresenter.loadRooms();
    }

    private void initPresenter() {
        mPresenter = new ConfigRoomDevPresenter(this, this);
    }

    private void initMenu() {
        setTitle(getString(R.string.device_position));
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: if the target is in room 7 and the user picks room 9, changeRoom runs
                // with room 9. If room 7 stays selected, the screen just closes.
                if (hasChecked) {

                    if (checkedRoomId == currentRoomId) {
                        finish();
                        return;
                    }

                    if (groupId != -1) {
                        mPresenter.changeRoom(checkedRoomId, groupId, checkedRoomName);
                    } else {
                        mPresenter.changeRoom(checkedRoomId, devId, checkedRoomName);
                    }
                } else {
                    // Nothing is selected and the target had no room, so there is nothing to send.
                    if (currentRoomId == -1) {
                        finish();
                    } else {
                        // The user cleared the current room's selection, so the presenter gets the
                        // current room id with an empty name.
                        if (groupId != -1) {
                            mPresenter.assignRoom(currentRoomId, groupId, "");
                        } else {
                            mPresenter.assignRoom(currentRoomId, devId, "");
                        }
                    }
                }
            }
        }).setContentDescription(getString(R.string.auto_test_location_save));
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        noRoomView = findViewById(R.id.no_room);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_rooms);
        Intent intent = getIntent();
        devId = intent.getStringExtra(INTENT_ACTION_DEVICEID);
        groupId = getIntent().getLongExtra(INTENT_ACTION_GROUPID, -1);
        currentRoomId = intent.getLongExtra(INTENT_ACTION_ROOMID, -1);
    }

    private void initAdapter() {
        mAdapter = new ConfigDevicePostionAdapter(this, new ArrayList<RoomInfoBean>());
        mAdapter.setItemClickListener(new ConfigDevicePostionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                updateData(position);
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewHelper.setup(mRecyclerView);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds zero offsets around each item, so this decoration adds no spacing between
                // rows.
                outRect.set(0, 0, 0, 0);
            }
        });
    }

    @Override
    public void updateRoomList(List<RoomBean> list) {
        // The empty view is shown, but the adapter below is still given the list, even when it is
        // empty.
        if (list == null || list.size() == 0) {
            noRoomView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }


        if (list != null) {
            for (RoomBean roomBean : list) {
                RoomInfoBean roomInfoBean = new RoomInfoBean();
                roomInfoBean.setRoomId(roomBean.getRoomId());
                roomInfoBean.setRoomName(roomBean.getName());
                // The current room is preselected, so saving with no change just closes the
                // screen.
                if (currentRoomId == roomInfoBean.getRoomId()) {
                    roomInfoBean.setSelected(true);
                    hasChecked = true;
                    checkedRoomId = currentRoomId;
                } else {
                    roomInfoBean.setSelected(false);
                }
                mRoomInfoList.add(roomInfoBean);
            }
        }
        mAdapter.replaceRooms(mRoomInfoList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Single-choice toggle. Every other row is cleared, and the tapped row flips. Example: with
     * room 7 selected, tapping 7 again deselects it and leaves hasChecked false. Tapping room 9
     * instead clears 7, selects 9, and records 9 and its name.
     */
    public void updateData(int position) {
        hasChecked = false;
        for (int i = 0; i < mRoomInfoList.size(); i++) {
            RoomInfoBean info = mRoomInfoList.get(i);
            if (i != position) {
                info.setSelected(false);
            } else {
                info.setSelected(!info.isSelected());
                if (info.isSelected()) {
                    checkedRoomId = info.getRoomId();
                    checkedRoomName = info.getRoomName();
                    hasChecked = true;
                }
            }
        }
        mAdapter.replaceRooms(mRoomInfoList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
