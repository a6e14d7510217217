/*
 * Fixes the generic observer-notifier interface to lists of DeviceBizPropBean; it adds no methods.
 */
package com.tuya.smart.commonbiz.api.family.patch;

import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.List;

public interface IDeviceBizPropListPatchObserverNotifier extends IFamilyDetailPatchObserverNotifier<List<DeviceBizPropBean>> {

}
