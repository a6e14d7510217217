/*
 * Lists the motion alarm intervals the camera offers as check rows and sends the one that is
 * checked.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * Check list of the motion alarm intervals (minutes) the camera offers.
 */
public class CameraMotionAlarmInterValPresenter extends CameraListPresenter {

    public CameraMotionAlarmInterValPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        // Each title is the value followed by the minute unit string, and the current interval is
        // found by comparing text.
        return checkList(mMQTTCamera.getMotionMonitorSeparationRangeList(),
                mMQTTCamera.getMotionMonitorSeparationValue(), mContext.getString(R.string.ipc_unit_minute));
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The row id, which is the interval as text, is sent unchanged; isChecked is ignored.
        mMQTTCamera.setMotionMonitorSeparation(id);
    }
}
