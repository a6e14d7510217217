/*
 * Builds the list of devices a user can put in a group and saves the choice back to the group. The
 * constructor reads the group id and an optional product id from the launching intent and loads at
 * once. load lists every device of the current home that has the chosen product id, checks those
 * already in the group, and pushes the list to the view. save reads the view's list back and adds
 * the members the list did not show. It sends the whole set to the group, and on success opens a
 * result screen for any ids reported as failed before closing.
 */
package com.tuya.smart.panel.group.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.group.activity.AddGroupDeviceResultActivity;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil2;

/**
 * The devices of the group's product in the home, checked when in the group; save makes the
 * checked devices (and the members not listed) the group's and lists the devices that could not
 * be added or removed.
 */
public class GroupDeviceListPresenter {
    private final Activity mActivity;
    private final IGroupDeviceListView mView;
    private final long mGroupId;

    public GroupDeviceListPresenter(Activity activity, IGroupDeviceListView view) {
        mActivity = activity;
        mView = view;
        Intent intent = activity.getIntent();
        // A missing extra gives group id 0.
        mGroupId = intent.getLongExtra("groupId", 0);
        // Runs only after mView is set, because load ends by handing the list to the view.
        load(intent.getStringExtra("productId"));
    }

    private void load(String productId) {
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        // The intent's product id wins, and only an empty one falls back to the group's product.
        // With neither, productId stays as it is and only devices whose product id equals it pass
        // the filter below.
        if (TextUtils.isEmpty(productId) && group != null) {
            productId = group.getProductId();
        }
        List<String> members = new ArrayList<>();
        if (group != null) {
            for (DeviceBean device : group.getDeviceBeans()) {
                members.add(device.getDevId());
            }
        }
        List<GroupDeviceDetailBean> list = new ArrayList<>();
        HomeBean home = PanelMorePresenter.currentHome();
        if (home != null) {
            for (DeviceBean device : home.getDeviceList()) {
                if (!TextUtils.equals(productId, device.getProductId())) {
                    continue;
                }
                GroupDeviceDetailBean bean = new GroupDeviceDetailBean();
                bean.setDeviceBean(device);
                bean.setProductId(device.getProductId());
                // The checked state mirrors current membership, so saving an untouched list sends
                // the same members again.
                bean.setChecked(members.contains(device.getDevId()));
                bean.setBelongHomeName(home.getName());
                // The room is looked up per device, and a device with no room gets a null room
                // name.
                RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(device.getDevId());
                bean.setBelongRoomName(room == null ? null : room.getName());
                list.add(bean);
            }
        }
        mView.updateDeviceList(list);
    }

    public void save() {
        final List<String> ids = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        // shown holds every listed id, checked or not, so the later loop can tell members hidden
        // from this list apart from members the user unchecked.
        for (GroupDeviceDetailBean bean : mView.getDeviceList()) {
            shown.add(bean.getDeviceBean().getDevId());
            if (bean.isChecked()) {
                ids.add(bean.getDeviceBean().getDevId());
            }
        }
        // Members the list does not show (of another product or home) stay in the group.
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        // If the group is no longer cached, only the checked ids are sent.
        if (group != null) {
            for (DeviceBean device : group.getDeviceBeans()) {
                if (!shown.contains(device.getDevId())) {
                    ids.add(device.getDevId());
                }
            }
        }
        mView.loadStart();
        // The call gets the full wanted member list, not a change set, and its success result
        // carries the ids that could not be applied.
        TuyaHomeSdk.newGroupInstance(mGroupId).updateDeviceList(ids, new ITuyaDataCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> failedIds) {
                mView.loadFinish();
                if (!failedIds.isEmpty()) {
                    ArrayList<String> addFailed = new ArrayList<>();
                    ArrayList<String> delFailed = new ArrayList<>();
                    // A failed id that is in ids was meant to be in the group, so it failed to
                    // add; any other failed id was being removed. For example, with ids [a, b] and
                    // failed [b, c], addFailed is [b] and delFailed is [c].
                    for (String id : failedIds) {
                        (ids.contains(id) ? addFailed : delFailed).add(id);
                    }
                    Intent intent = new Intent(mActivity, AddGroupDeviceResultActivity.class);
                    intent.putStringArrayListExtra(AddGroupDeviceResultActivity.ADD_GROUP_DEVICE_FAIL_RESULT, addFailed);
                    intent.putStringArrayListExtra(AddGroupDeviceResultActivity.DEL_GROUP_DEVICE_FAIL_RESULT, delFailed);
                    mActivity.startActivity(intent);
                }
                // Runs whether or not there were failures; the result screen is started first so
                // it opens over the closing list.
                mView.finishActivity();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On error the screen stays open with the user's choices, so saving can be tried
                // again.
                mView.loadFinish();
                ToastUtil2.showToast(mActivity, errorMessage);
            }
        });
    }
}
