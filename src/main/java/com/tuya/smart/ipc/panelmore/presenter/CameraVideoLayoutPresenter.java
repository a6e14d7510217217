/*
 * Builds the video layout check list from the camera's supported range and current value, and
 * sends the layout of a checked row to the camera.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * Check list of the video layout; checking a row sets it on the camera.
 */
public class CameraVideoLayoutPresenter extends CameraListPresenter {

    public CameraVideoLayoutPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        return checkList(mMQTTCamera.getVideoLayoutRange(), mMQTTCamera.getVideoLayoutValue(), VideoLayoutMode.values(),
                VideoLayoutMode::getDpValue, R.array.ipc_video_layout_modes);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // isChecked is not read. The row id is mapped back to a VideoLayoutMode through the same
        // getDpValue used to build the list, so both calls must use one getter.
        mMQTTCamera.setVideoLayoutMode(mode(VideoLayoutMode.values(), VideoLayoutMode::getDpValue, id));
    }
}
