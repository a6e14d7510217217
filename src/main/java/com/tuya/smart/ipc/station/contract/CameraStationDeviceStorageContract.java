/*
 * Declares the view and model roles for a station's storage-card screen. The model checks for a
 * card, reads its capacity, formats it, polls format progress and can unmount the card. The view
 * answers with capacity, a format prompt, dialogs for a missing, full, faulty or unanswered card,
 * loading states and closing.
 */
package com.tuya.smart.ipc.station.contract;

import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;

public interface CameraStationDeviceStorageContract {

    interface ICameraStationDeviceStorageView {

        void showSDCardFormat();

        void updateStorageView(CameraSDInfoBean deptMsg);

        void showSDCardMerroylessDialog();

        void showSDCardNoneDialog();

        void dismissSDCardNoneDialog();

        void confirmSDCardFormatDialog();

        void showSDCardErrorDialog();

        void showTimeOutDialog();

        void showLoading();

        void hideLoading();

        void finish();
    }

    interface ICameraStationDeviceStorageModel extends IPanelModel {

        void isExistStorage(int storageType);

        void requestStorage(int storageType);

        void format(int storageType);

        void requestFormatPercent(int storageNum);

        boolean isSupportUmountSDCard();

        void requestUmountSDCard();
    }
}
