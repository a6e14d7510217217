/*
 * Builds two lists at construction from the current home's devices that share the intent's mesh
 * id: devices already in the group and devices not yet in it, the latter filtered by product id
 * when one is given. onSelectDevice moves a device between the lists and redraws. onConfirm writes
 * the added ids through save and closes on success. Subclasses change where membership is read and
 * written by overriding members and save. load runs inside the constructor, so an overridden
 * members must not rely on the subclass's own fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.presenter.IMeshGroupListPresenter;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the devices of a mesh group: the group's devices are "added", the other devices of the
 * same mesh and product are candidates; confirm saves the added list to the group.
 */
public class MeshGroupListPresenter implements IMeshGroupListPresenter {
    /**
     * Status values the view passes to onSelectDevice to say which list the tapped device is in.
     */
    protected static final int STATUS_ADDED = 1;
    protected static final int STATUS_CANDIDATE = 2;

    protected final Activity mActivity;
    protected final IMeshGroupDeviceListView mView;
    protected final String mMeshId;
    protected final String mProductId;
    protected final long mGroupId;
    protected final List<DeviceBean> mAdded = new ArrayList<>();
    protected final List<DeviceBean> mCandidates = new ArrayList<>();

    public MeshGroupListPresenter(Activity activity, IMeshGroupDeviceListView view) {
        mActivity = activity;
        mView = view;
        Intent intent = activity.getIntent();
        mMeshId = intent.getStringExtra(MeshGroupListActivity.EXTRA_MESH_ID);
        mProductId = intent.getStringExtra(MeshGroupListActivity.EXTRA_PRODUCT_ID);
        // 0 when the extra is absent.
        mGroupId = intent.getLongExtra(MeshGroupListActivity.EXTRA_GROUP_ID, 0);
        load();
        show();
    }

    /**
     * The ids of the devices in the group now.
     */
    protected List<String> members() {
        List<String> ids = new ArrayList<>();
        // An unknown group id or a group without devices gives an empty list, so every matching
        // device becomes a candidate.
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (group != null && group.getDeviceBeans() != null) {
            for (DeviceBean device : group.getDeviceBeans()) {
                ids.add(device.getDevId());
            }
        }
        return ids;
    }

    private void load() {
        List<String> members = members();
        HomeBean home = PanelMorePresenter.currentHome();
        // Without a current home both lists stay empty, and the view is still shown, empty.
        if (home == null || home.getDeviceList() == null) {
            return;
        }
        for (DeviceBean device : home.getDeviceList()) {
            // TextUtils.equals treats two nulls as equal, so when the intent has no mesh id, only
            // devices without a mesh id match.
            if (!TextUtils.equals(device.getMeshId(), mMeshId)) {
                continue;
            }
            // Members are kept regardless of product; only candidates are filtered, and an empty
            // product id accepts every product.
            if (members.contains(device.getDevId())) {
                mAdded.add(device);
            } else if (TextUtils.isEmpty(mProductId) || TextUtils.equals(mProductId, device.getProductId())) {
                mCandidates.add(device);
            }
        }
    }

    protected void show() {
        mView.updateAddDeviceList(mAdded, mCandidates);
        mView.loadFinish();
    }

    @Override
    public void onSelectDevice(int status, DeviceBean device) {
        // remove relies on DeviceBean equality; a device not found in the named list is not moved,
        // but the view is refreshed anyway.
        if (status == STATUS_ADDED && mAdded.remove(device)) {
            mCandidates.add(device);
        } else if (status == STATUS_CANDIDATE && mCandidates.remove(device)) {
            mAdded.add(device);
        }
        show();
    }

    protected List<String> addedIds() {
        List<String> ids = new ArrayList<>();
        for (DeviceBean device : mAdded) {
            ids.add(device.getDevId());
        }
        return ids;
    }

    /**
     * Saves the added devices as the group's devices (devices that could not be reached are
     * reported), then closes.
     */
    protected void save(final Runnable done) {
        TuyaHomeSdk.newGroupInstance(mGroupId).updateDeviceList(addedIds(), new ITuyaDataCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> failedIds) {
                // failedIds lists devices that could not be updated; after the toast, done still
                // runs and the screen closes.
                if (!failedIds.isEmpty()) {
                    ToastUtil2.showToast(mActivity, mActivity.getString(R.string.panel_group_update_failed));
                }
                done.run();
            }

            @Override
            public void onError(String code, String error) {
                // On error done is not run, so the screen stays open.
                ToastUtil2.showToast(mActivity, error);
            }
        });
    }

    @Override
    public void onConfirm() {
        save(new Runnable() {
            @Override
            public void run() {
                mView.finishActivity();
            }
        });
    }

    @Override
    public void onBack() {
        mView.finishActivity();
    }

    @Override
    public void onDestroy() {
    }
}
