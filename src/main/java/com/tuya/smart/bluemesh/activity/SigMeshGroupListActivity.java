/*
 * Works as the same group device picker as MeshGroupListActivity, but supplies
 * SigMeshGroupListPresenter through initPresenter and reports its own TAG as the page name. Its
 * static startAdd and startEdit hide the parent's starters and write the same extras, differing
 * only in the class launched. Callers must use this class's starters to get this presenter.
 */
package com.tuya.smart.bluemesh.activity;

import android.content.Context;
import android.content.Intent;

import unnamed.SigMeshGroupListPresenter;

public class SigMeshGroupListActivity extends MeshGroupListActivity {
    private static final String TAG = "SigMeshGroupListActivity";

    @Override
    protected void initPresenter() {
        // Runs at the end of the parent's onCreate, replacing the presenter the parent would
        // otherwise create.
        mGroupDeviceListPresenter = new SigMeshGroupListPresenter(this, this);
    }

    public static void startAdd(Context context, String productId, String meshId, String vendorId) {
        Intent intent = new Intent(context, SigMeshGroupListActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_MESH_ID, meshId);
        intent.putExtra(EXTRA_VENDOR_ID, vendorId);
        context.startActivity(intent);
    }

    public static void startEdit(Context context, String productId, String meshId, long groupId, String vendorId) {
        Intent intent = new Intent(context, SigMeshGroupListActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_MESH_ID, meshId);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_VENDOR_ID, vendorId);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
