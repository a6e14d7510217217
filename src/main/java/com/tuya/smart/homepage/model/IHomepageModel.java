/*
 * Contract for the home page model. It loads and refreshes one home chosen by id, tracks
 * first-load and refresh state, and exposes the home's item and room lists, readiness and
 * emptiness flags, and per-item data.
 */
package com.tuya.smart.homepage.model;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.List;

import unnamed.HomepageData;

public interface IHomepageModel {
    long findItemIndex(long id);

    Object getItemData(HomeItemUIBean itemUIBean);

    void setLoadState(boolean isFirstLoad, boolean isRefresh);

    boolean isRefreshing();

    long getHomeId();

    void setHomeId(long homeId);

    void loadHome();

    void refreshData();

    void clearData();

    void onResume();

    List<HomeItemUIBean> getHomeItems();

    List<RoomUIBean> getRooms();

    boolean isEmpty();

    boolean isDataReady();

    HomepageData getHomepageData();

    boolean canOperate();

}
