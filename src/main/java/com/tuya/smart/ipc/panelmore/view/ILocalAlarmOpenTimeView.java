package com.tuya.smart.ipc.panelmore.view;

/**
 * The motion alarm schedule screen: all day, or a daily time range.
 */
public interface ILocalAlarmOpenTimeView {
    void isShowAllOpenTime(boolean show);

    void isShowSelectedOpenTime(boolean show);

    void setMitionTimePiece(String[] strings);

    void showErrorDialog();

    /**
     * @param isAll false shows all day chosen, true the time range with its picker
     */
    void showAllPanelView(boolean isAll);
}
