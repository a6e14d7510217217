/*
 * Declares the callbacks for a camera message list screen: calendar data as lists of strings keyed
 * by string, classification and message lists, the delete count, loading indicators, and
 * navigation through an Intent.
 */
package com.tuya.smart.ipc.messagecenter.view;

import android.content.Intent;

import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.List;
import java.util.Map;

public interface IMoreMotionView {
    void showToast(int code, int type);

    void setMenuTitle(int id);

    void updateCalendarData(Map<String, List<String>> dataMap);

    void updateClassifyData(List<CameraMessageClassifyBean> caList);

    void updateMotionView(List<CameraMessageBean> monthList);

    void updateDeleteMessageCount(int count);

    void changeMotionRecycleView(boolean show);

    void queryCalendarData();

    void gotoActivity(Intent intent);

    void showLoading();

    void hideLoading();

    void deleteAllView();
}
