/*
 * Adds a no-family callback flagged by home removal, and a callback that receives the full home
 * list together with the current home.
 */
package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

public interface OnFamilyChangeExObserver2 extends OnFamilyChangeExObserver {

    void onNoFamily(boolean triggerFromHomeRemoved);

    void onFamilyListChanged(List<HomeBean> homeBeans, HomeBean currentHomeBean);
}
