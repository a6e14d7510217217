package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.base.view.IBaseListView;

/**
 * The SD card screen: its list and the dialogs for each state of the card.
 */
public interface IStorageCardView extends IBaseListView {
    void confirmSDCardFormatDialog();

    void showSDCardErrorDialog();

    void showSDCardMerroylessDialog();

    void showSDCardFormat();

    void showSDCardNoneDialog();

    void dismissSDCardNoneDialog();

    void showRecycleView();

    void showTimeOutDialog();
}
