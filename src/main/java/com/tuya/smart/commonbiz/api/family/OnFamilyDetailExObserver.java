/*
 * Adds to the detail observer a callback for a family's locally held detail.
 */
package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

public interface OnFamilyDetailExObserver extends OnFamilyDetailObserver {

    void onLocalFamilyDetail(HomeBean homeBean);
}
