/*
 * Callbacks for a region-selection screen: shows a Region and reports region-switch success,
 * errors and service results.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.user.bean.Region;

public interface IDataAreaSelectView {

    void showRegionData(Region region);

    void switchRegionSuc();

    void switchRegionError(String errorMsg);

    void onServiceResult(String msg,int code);
}
