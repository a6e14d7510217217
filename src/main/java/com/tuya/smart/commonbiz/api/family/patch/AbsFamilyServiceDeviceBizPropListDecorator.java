/*
 * Decorator over FamilyServiceDecoratorBase for patch observers whose data is a list of
 * DeviceBizPropBean. Register and unregister have empty bodies, so they do nothing unless
 * overridden; subclasses must implement getHomePatch.
 */
package com.tuya.smart.commonbiz.api.family.patch;

import com.tuya.smart.commonbiz.api.family.FamilyServiceDecoratorBase;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.List;

public abstract class AbsFamilyServiceDeviceBizPropListDecorator extends FamilyServiceDecoratorBase implements IDeviceBizPropListPatchObserverMaintainer {
    public  void registerFamilyDetailPatchObserver(OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> listener) {

    }

    public void unregisterFamilyDetailPatchObserver(OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> listener) {

    }

    public abstract void getHomePatch();
}
