/*
 * Reuses the group device picker with a MeshLocalGroupListPresenter. Its startLocalEdit entry
 * passes a local group id string instead of product and group ids. Its updateAddDeviceList only
 * toggles the empty tip and feeds the adapter. It leaves the list's visibility and the confirm
 * button's state untouched.
 */
package com.tuya.smart.bluemesh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

import unnamed.MeshLocalGroupListPresenter;

public class MeshLocalGroupListActivity extends MeshGroupListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter() {
        // Called from the parent's onCreate after the adapter is set up, so this presenter starts
        // with all views ready.
        mGroupDeviceListPresenter = new MeshLocalGroupListPresenter(this, this);
    }

    public static void startLocalEdit(Context context, String localGroupId, String meshId, String vendor) {
        Intent intent = new Intent(context, MeshLocalGroupListActivity.class);
        intent.putExtra(EXTRA_MESH_ID, meshId);
        intent.putExtra(EXTRA_VENDOR_ID, vendor);
        // The key is a plain literal, not a parent constant, so it must be read back with exactly
        // the same string.
        intent.putExtra("extra_local_group_id", localGroupId);
        context.startActivity(intent);
    }

    @Override
    public void updateAddDeviceList(List<DeviceBean> addedList, List<DeviceBean> candidateList) {
        // Unlike the parent, an empty result does not hide the RecyclerView or disable confirm.
        if (addedList.size() > 0 || candidateList.size() > 0) {
            mEmptyList.setVisibility(View.GONE);
            mGroupDeviceAdapter.updateAddedDevices(addedList);
            mGroupDeviceAdapter.updateCandidateDevices(candidateList);
        } else {
            mEmptyList.setVisibility(View.VISIBLE);
        }
    }
}
