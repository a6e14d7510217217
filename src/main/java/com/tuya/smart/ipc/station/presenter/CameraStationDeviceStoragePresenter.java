/*
 * Drives the station storage-card screen. The model is built with the inherited mHandler, and its
 * results, along with the presenter's own timed poll and refresh messages, come back through
 * handleMessage, which routes them by message code. A card check leads, through the card-status
 * code, to a capacity read, a format prompt or an error dialog. Formatting shows a ProgressView,
 * then polls the percentage every few seconds until it reaches 100, turns negative or hits the
 * poll limit. queryTime and mProgressView hold the state of that loop and are reset when it
 * succeeds, fails or times out.
 */
package com.tuya.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageContract;
import com.tuya.smart.ipc.station.model.CameraStationDeviceStorageModel;
import com.tuya.smart.uispecs.component.ProgressView;

import unnamed.ToastUtil2;

public class CameraStationDeviceStoragePresenter extends BasePresenter {

    /**
     * Codes the presenter posts to itself: 1025 triggers one format-progress poll, and 1026
     * triggers a fresh capacity read.
     */
    private static final int MSG_REQUEST_SD_FORMAT_PERCENT = 1025;
    private static final int MSG_REQUEST_SD_STORGE = 1026;
    /**
     * Values of the Integer card status carried by MSG_STATION_STORAGE_STATUS; any other integer
     * counts as a normal, usable card.
     */
    private static final int ERROR_EXCEPTION_CODE = 2;
    private static final int ERROR_INSUFFICIENT_CODE = 3;
    private static final int ERROR_FORMATTING_CODE = 4;
    private static final int ERROR_NO_SD_CODE = 5;
    private static final int TIME_SPACE = 150;
    private static final int FULL_PERCENT = 100;
    /**
     * Poll limit for format progress; with polls at least 3 s apart, the loop gives up after about
     * 180 s or more.
     */
    private static final int QUERY_TIME_OUT_COUNT = 60;
    private CameraStationDeviceStorageContract.ICameraStationDeviceStorageModel model;
    private CameraStationDeviceStorageContract.ICameraStationDeviceStorageView mView;
    private Context context;
    private int storageType;
    /**
     * Number of format-progress polls sent since formatSDcard. It is raised before each poll
     * request and checked in updateFormatCallback.
     */
    private int queryTime;
    private static final int MESSAGE_DELAY_SHORT = 3000;
    private static final int MESSAGE_DELAY_LONG = 5000;

    /**
     * Format progress dialog. It is set only by formatSDcard and cleared when the loop ends, and
     * progress answers are acted on only while it exists.
     */
    private ProgressView mProgressView;

    public CameraStationDeviceStoragePresenter(Context context, String devID, CameraStationDeviceStorageContract.ICameraStationDeviceStorageView iCameraDeviceStorageView, int gatewayStorageType) {
        super(context);
        this.context = context;
        this.mView = iCameraDeviceStorageView;
        this.storageType = gatewayStorageType;
        // The model gets mHandler so its asynchronous answers arrive as messages in handleMessage.
        model = new CameraStationDeviceStorageModel(context, devID, mHandler);
    }

    /**
     * The answer arrives as MSG_STATION_STORAGE_STATUS; handleStorageStatus hides the loading view
     * and picks the next step.
     */
    public void isStorageExit() {
        mView.showLoading();
        model.isExistStorage(storageType);
    }

    /**
     * The answer arrives as MSG_STATION_STORAGE, and handleStorageValues hides the loading view.
     */
    public void getStorageValues() {
        mView.showLoading();
        model.requestStorage(storageType);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_SD_STORGE:
                getStorageValues();
                break;
            case MSG_REQUEST_SD_FORMAT_PERCENT:
                // The count rises before the request, so the answer to the 60th poll is the first
                // one the timeout check rejects.
                queryTime++;
                model.requestFormatPercent(storageType);
                break;
            case IPanelModel.MSG_STATION_STORAGE_STATUS:
                handleStorageStatus(storageType, msg);
                break;
            case IPanelModel.MSG_STATION_STORAGE:
                handleStorageValues(msg);
                break;
            case IPanelModel.MSG_STATION_STORAGE_FORMAT: {
                mView.hideLoading();
                // A failed format request shows the model's message text; an accepted one starts
                // the progress loop after 3 s.
                if (IPanelModel.ARG1_OPERATE_FAIL == msg.arg1) {
                    ToastUtil2.showToast(context, (String) msg.obj);
                } else {
                    // 未成功不给提示,运动延时时间
                    if (mHandler.hasMessages(MSG_REQUEST_SD_FORMAT_PERCENT)) {
                        mHandler.removeMessages(MSG_REQUEST_SD_FORMAT_PERCENT);
                    }
                    // The pending poll was dropped just above, so at most one progress poll is
                    // queued at a time.
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                }
                break;
            }
            case IPanelModel.MSG_STATION_STORAGE_FORMAT_STATE:
                updateFormatCallback(msg);
                break;
            case IPanelModel.MSG_STATION_STORAGE_UNINSTALL:
                handleStorageUninstall(msg);
                break;
            default:
                break;
        }
        // The switch only reacts; the base class still receives every message, including the ones
        // handled here.
        return super.handleMessage(msg);
    }

    private void handleStorageUninstall(Message msg) {
        // On success the card has been removed, so the storage screen closes.
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            ToastUtil2.showToast(context, R.string.ipc_sdcard_remove);
            mView.finish();
        } else {
            ToastUtil2.showToast(context, R.string.fail);
        }
    }

    private void handleStorageValues(Message msg) {
        mView.hideLoading();
        CameraSDInfoBean deptMsg = (CameraSDInfoBean) msg.obj;
        // A missing bean or a total space of "0" is treated as no card; for example, totalSpace
        // "0" opens the no-card dialog instead of the capacity view.
        if (deptMsg != null && !"0".equals(deptMsg.getTotalSpace())) {
            mView.updateStorageView(deptMsg);
        } else {
            mView.showSDCardNoneDialog();
        }
    }

    private void updateFormatCallback(Message msg) {
        // The timeout check comes first: once 60 polls have been sent, any later answer ends the
        // loop with a failure toast, whatever percent it carries.
        if (queryTime >= QUERY_TIME_OUT_COUNT) {
            if (mProgressView != null) {
                ToastUtil2.showToast(context, R.string.fail);
                mProgressView.dismiss();
                mProgressView = null;
            }
            queryTime = 0;
            return;
        }
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            // Example: obj 45 moves the bar to 45 and schedules the next poll in 3 s. A value of
            // 100 or more reports success, closes the dialog and rereads capacity after 1 s. A
            // negative value reports failure. Values above 100 finish without moving the bar.
            int percent = Integer.parseInt(String.valueOf(msg.obj));
            if (mProgressView != null) {
                if (percent >= 0 && percent <= FULL_PERCENT) {
                    mProgressView.setProgress(percent, TIME_SPACE);
                }
                if (percent >= 0 && percent < FULL_PERCENT) {
                    if (mHandler.hasMessages(MSG_REQUEST_SD_FORMAT_PERCENT)) {
                        mHandler.removeMessages(MSG_REQUEST_SD_FORMAT_PERCENT);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                } else if (percent >= FULL_PERCENT) {
                    ToastUtil2.showToast(context, R.string.pps_format_succeed);
                    mProgressView.dismiss();
                    mProgressView = null;
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_STORGE, 1000);
                    queryTime = 0;
                } else {
                    ToastUtil2.showToast(context, R.string.fail);
                    mProgressView.dismiss();
                    mProgressView = null;
                    queryTime = 0;
                }
            }

        } else {
            if (mHandler.hasMessages(MSG_REQUEST_SD_FORMAT_PERCENT)) {
                mHandler.removeMessages(MSG_REQUEST_SD_FORMAT_PERCENT);
            }
            // A failed progress read is retried after the longer 5 s delay, and that retry still
            // counts toward the 60-poll limit.
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_LONG);
        }
    }

    private void handleStorageStatus(int storageType, Message msg) {
        mView.hideLoading();
        // arg1 chooses between success and failure, and failure is shown as a timeout. On success
        // an Integer in obj picks the dialog, and any other obj is also shown as a timeout.
        switch (msg.arg1) {
            case IPanelModel.ARG1_OPERATE_SUCCESS:
                if (msg.obj instanceof Integer) {
                    // 返回错误
                    int errorType = (int) msg.obj;
                    if (errorType == ERROR_EXCEPTION_CODE) {
                        // 无状态为异常
                        mView.showSDCardErrorDialog();
                    } else if (errorType == ERROR_INSUFFICIENT_CODE) {
                        // sd卡警告
                        mView.showSDCardMerroylessDialog();
                        // A nearly full card still has capacity to show, so the warning is
                        // followed by a capacity read.
                        getStorageValues();
                    } else if (errorType == ERROR_FORMATTING_CODE) {
                        // 有SD卡但可能格式化中
                        if (mProgressView == null || !mProgressView.isShowing()) {
                            mView.showSDCardFormat();
                        }
                    } else if (errorType == ERROR_NO_SD_CODE) {
                        mView.showSDCardNoneDialog();
                    } else {
                        // 有Sd卡及正常格式下
                        mView.dismissSDCardNoneDialog();
                        getStorageValues();
                    }
                } else {
                    // 未知格式
                    mView.showTimeOutDialog();
                }
                break;
            case IPanelModel.ARG1_OPERATE_FAIL:
                // TimeOUt
                mView.showTimeOutDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Lets the model release its own resources before the base presenter is destroyed.
        model.onDestroy();
        super.onDestroy();
    }

    /**
     * 格式化SDCard
     */
    public void formatSDcard() {
        // The dialog exists before the request, so the progress loop has something to update.
        // queryTime is reset after the call, which gives the new format a full 60 polls.
        mProgressView = new ProgressView(context);
        mProgressView.init();
        mProgressView.setMessage(context.getString(R.string.pps_formate_sd));
        mProgressView.show();
        model.format(storageType);
        queryTime = 0;
    }

    public boolean isSupportUmountSDCard() {
        return model.isSupportUmountSDCard();
    }

    public void umountSDCard() {
        // The outcome arrives as MSG_STATION_STORAGE_UNINSTALL; success closes the screen.
        model.requestUmountSDCard();
    }
}
