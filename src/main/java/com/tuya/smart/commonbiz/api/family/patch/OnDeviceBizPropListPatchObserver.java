/*
 * Observer whose patch callback receives a list of DeviceBizPropBean, with nothing added.
 */
package com.tuya.smart.commonbiz.api.family.patch;

import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.List;

public interface OnDeviceBizPropListPatchObserver extends OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> {
}
