package com.tuya.smart.homepage.view.api;

import android.view.View;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.List;

/**
 * A view that lists the devices and groups of the current home.
 */
public interface IHomeListView {

    View getView();

    void showItems(List<HomeItemUIBean> items);
}
