/*
 * Three flows share the handler and the data-point updates. requestIsExistSDcard sets
 * mWaitingStatus and arms a time-out message; the next update that carries a card status clears
 * both and picks the dialog, and a time-out that fires first shows its own dialog instead.
 * formatSDcard creates mProgressView once the camera takes the command, and while it exists each
 * update feeds the format state into followFormat, which drops it on failure or completion.
 * getItems rebuilds the list from the storage, record and format values the camera has reported.
 */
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
import com.tuya.smart.uispecs.component.ProgressView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil2;

/**
 * The SD card: asks the camera for the card's state and shows the dialog the state calls for (or
 * the list once the card is fine), lists its capacity (sd_storge "total|used|free" in KB) and the
 * recording settings, and formats it after a confirmation, showing the progress the camera reports
 * on sd_format_state (a negative value is a failure) until it reaches 100. No answer within the
 * time-out shows the time-out dialog.
 */
public class StoragePresenter extends CameraListPresenter {
    private static final int MSG_STATUS_TIME_OUT = 1;
    /**
     * The card status has ten seconds to arrive.
     */
    private static final long STATUS_TIME_OUT = 10000;
    private static final String RECORD_SWITCH = "record_switch";
    private static final String RECORD_MODE = "record_mode";
    private static final String FORMAT = "sd_format";
    private static final String FORMAT_STATE = "sd_format_state";
    private static final int FULL_PERCENT = 100;
    private static final int TIME_SPACE = 150;
    /**
     * True from a status request until a status arrives or the time-out fires; only the first of
     * the two then acts.
     */
    private boolean mWaitingStatus;
    /**
     * Not null only while a format is being followed; onDeviceDpUpdate uses it as the flag to read
     * the format state.
     */
    private ProgressView mProgressView;
    /**
     * Set once a percent below 100 has arrived, so a 100 seen before the format has begun does not
     * end it.
     */
    private boolean mFormatStarted;

    public StoragePresenter(Context context, IStorageCardView view, String devId) {
        super(context, view, devId);
    }

    private IStorageCardView view() {
        return (IStorageCardView) mView;
    }

    public void requestIsExistSDcard() {
        mWaitingStatus = true;
        // The flag and the time-out are set before the request, so an answer that arrives at once
        // is still handled and cancels the time-out.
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
        // Both bounds are checked, so fewer than three parts give fewer rows and any extra parts
        // are ignored.
        for (int i = 0; i < sizes.length && i < names.length; i++) {
            // Sizes are in KB. Multiplying by 1024L gives a long, so a card of 2 GB or more does
            // not overflow an int; for example, 4194304 KB becomes 4294967296 bytes.
            items.add(DelegateUtil.generateCheckClickItem("", mContext.getString(names[i]),
                    Formatter.formatFileSize(mContext, intOf(sizes[i]) * 1024L), NormaItem.LOCATE.MIDDLE,
                    CheckClickItem.CHECK_STATUS.NONE, false));
        }
        if (mMQTTCamera.isSupportSdCardRecordSwitch()) {
            items.add(DelegateUtil.generateSwitchItem(RECORD_SWITCH, mContext.getString(R.string.ipc_sdcard_record_switch),
                    NormaItem.LOCATE.START, mMQTTCamera.isSDCardRecordSwitch()));
        }
        // The record mode row appears only while recording is on.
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
        if (mProgressView != null) {
            followFormat(intOf(mMQTTCamera.queryValueByDPCode(FORMAT_STATE, String.class)));
        }
        Object status = mMQTTCamera.getSDCardStatusValue();
        // Only the first status after a request is acted on; later updates are ignored until the
        // next request.
        if (mWaitingStatus && status != null) {
            mWaitingStatus = false;
            // Cancels the pending time-out so it cannot show its dialog after the answer.
            mHandler.removeMessages(MSG_STATUS_TIME_OUT);
            // Any status without a case shows the no-card dialog.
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
        // A time-out that fires after the status has arrived finds mWaitingStatus false and does
        // nothing.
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
        // The id is not checked; record_switch is the only switch row.
        mMQTTCamera.enableSDCardRecordSwitch(isChecked);
    }

    /**
     * Formats the card; once the camera has taken it its progress is shown until it is done, and
     * then the capacity is asked for again.
     */
    public void formatSDcard() {
        mView.showLoading();
        mMQTTCamera.publishDP(FORMAT, true, new IPublishDpsCallback() {
            @Override
            public void onSuccess() {
                mView.hideLoading();
                mProgressView = new ProgressView(mContext);
                mProgressView.init();
                mProgressView.setMessage(mContext.getString(R.string.pps_formate_sd));
                mProgressView.show();
                // Cleared so that a 100 still being reported from before is not taken as
                // completion.
                mFormatStarted = false;
                mMQTTCamera.requestFormatStatus();
            }

            @Override
            public void onFailure(String code, String error) {
                mView.hideLoading();
            }
        });
    }

    /**
     * The progress of the format under way: 100 ends it once it has begun (below 100).
     */
    private void followFormat(int percent) {
        // For example, a 100 before any lower value returns with nothing changed; 30 shows 30 and
        // marks the start; a later 100 shows success and asks for the capacity; -1 shows failure
        // at any point.
        if (percent < 0) {
            ToastUtil2.showToast(mContext, R.string.fail);
        } else if (percent < FULL_PERCENT) {
            mFormatStarted = true;
            mProgressView.setProgress(percent, TIME_SPACE);
            return;
        } else if (mFormatStarted) {
            ToastUtil2.showToast(mContext, R.string.pps_format_succeed);
            requestSDStorage();
        } else {
            return;
        }
        // Failure and completion both end here; clearing the field stops onDeviceDpUpdate from
        // following the format.
        mProgressView.dismiss();
        mProgressView = null;
    }
}
