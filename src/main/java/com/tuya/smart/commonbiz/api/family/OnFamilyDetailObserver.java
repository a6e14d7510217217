/*
 * Callback that receives a family's details as a HomeBean.
 */
package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

public interface OnFamilyDetailObserver {

    void onFamilyDetail(HomeBean homeBean);
}
