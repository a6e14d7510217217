package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;
import android.text.format.Formatter;

import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraRecordModeActivity;
import com.tuya.smart.ipc.panelmore.view.IStorageCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * The SD card: asks the camera for the card's state and shows the dialog the state calls for (or
 * the list once the card is fine), lists its capacity (sd_storge "total|used|free" in KB) and the
 * recording settings, and formats it after a confirmation. No answer within the time-out shows
 * the time-out dialog.
 */
public class StoragePresenter extends CameraListPresenter {
    private static final int MSG_STATUS_TIME_OUT = 1;
    private static final long STATUS_TIME_OUT = 10000;
    private static final String RECORD_SWITCH = "record_switch";
    private static final String RECORD_MODE = "record_mode";
    private static final String FORMAT = "sd_format";
    private boolean mWaitingStatus;

    public StoragePresenter(Context context, IStorageCardView view, String devId) {
        super(context, view, devId);
    }

    private IStorageCardView view() {
        return (IStorageCardView) mView;
    }

    public void requestIsExistSDcard() {
        mWaitingStatus = true;
        mHandler.sendEmptyMessageDelayed(MSG_STATUS_TIME_OUT, STATUS_TIME_OUT);
        mMQTTCamera.requestSDStatus();
    }

    public void requestSDStorage() {
        mMQTTCamera.requestSDStorage();
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        List<IDisplayableItem> items = new ArrayList<>();
        Object storage = mMQTTCamera.getSDCardStorageValue();
        String[] sizes = storage == null ? new String[0] : String.valueOf(storage).split("\\|");
        int[] names = {R.string.ipc_sdcard_capacity_total, R.string.ipc_sdcard_capacity_used, R.string.ipc_sdcard_capacity_residue};
        for (int i = 0; i < sizes.length && i < names.length; i++) {
            items.add(DelegateUtil.generateCheckClickItem("", mContext.getString(names[i]),
                    Formatter.formatFileSize(mContext, intOf(sizes[i]) * 1024L), NormaItem.LOCATE.MIDDLE,
                    CheckClickItem.CHECK_STATUS.NONE, false));
        }
        if (mMQTTCamera.isSupportSdCardRecordSwitch()) {
            items.add(DelegateUtil.generateSwitchItem(RECORD_SWITCH, mContext.getString(R.string.ipc_sdcard_record_switch),
                    NormaItem.LOCATE.START, mMQTTCamera.isSDCardRecordSwitch()));
        }
        if (mMQTTCamera.isSupportRecordModel() && mMQTTCamera.isSDCardRecordSwitch()) {
            items.add(DelegateUtil.generateClickItem(RECORD_MODE, mContext.getString(R.string.ipc_sdcard_record_mode_settings),
                    "", NormaItem.LOCATE.MIDDLE, true));
        }
        if (mMQTTCamera.isSupportStorageFormat()) {
            items.add(DelegateUtil.generateClickItem(FORMAT, mContext.getString(R.string.ipc_sdcard_format_action),
                    "", NormaItem.LOCATE.END, true));
        }
        return items;
    }

    @Override
    public void onDeviceDpUpdate(String dps) {
        super.onDeviceDpUpdate(dps);
        Object status = mMQTTCamera.getSDCardStatusValue();
        if (mWaitingStatus && status != null) {
            mWaitingStatus = false;
            mHandler.removeMessages(MSG_STATUS_TIME_OUT);
            switch (intOf(status)) {
                case IPanelModel.EXIST_SDCARD:
                    view().dismissSDCardNoneDialog();
                    break;
                case IPanelModel.ERROR_SDCARD:
                    view().showSDCardErrorDialog();
                    break;
                case IPanelModel.SDCARD_NO_SPACE:
                    view().showSDCardMerroylessDialog();
                    break;
                case IPanelModel.FORMARTING_SDCARD:
                    view().showSDCardFormat();
                    break;
                default:
                    view().showSDCardNoneDialog();
                    break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_STATUS_TIME_OUT && mWaitingStatus) {
            mWaitingStatus = false;
            view().showTimeOutDialog();
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(String id) {
        if (RECORD_MODE.equals(id)) {
            mView.gotoActivity(CameraRecordModeActivity.gotoCameraRecordModeActivity(mDevId, mContext));
        } else if (FORMAT.equals(id)) {
            view().confirmSDCardFormatDialog();
        }
    }

    @Override
    public void onSwitch(String id, boolean isChecked) {
        mMQTTCamera.enableSDCardRecordSwitch(isChecked);
    }

    /**
     * Formats the card; once the camera has taken it the capacity is asked for again.
     */
    public void formatSDcard() {
        mView.showLoading();
        mMQTTCamera.publishDP(FORMAT, true, new IPublishDpsCallback() {
            @Override
            public void onSuccess() {
                mView.hideLoading();
                requestSDStorage();
            }

            @Override
            public void onFailure(String code, String error) {
                mView.hideLoading();
            }
        });
    }
}
