/*
 * Singleton that stores one device and its product for a home through a HomeCacheModel. The model
 * is built once, from the SDK application, when the first instance is created under double-checked
 * locking.
 */
package com.tuya.sdk.home.cache;

import com.tuya.sdk.home.model.HomeCacheModel;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.home.ITuyaHomeDataLocalCache;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaHomeDataLocalCache implements ITuyaHomeDataLocalCache {
    private static volatile TuyaHomeDataLocalCache mInstance;
    private final HomeCacheModel mHomeCacheModel = new HomeCacheModel(TuyaSdk.getApplication());

    public static ITuyaHomeDataLocalCache getInstance() {
        if (mInstance == null) {
            synchronized (TuyaHomeDataLocalCache.class) {
                if (mInstance == null) {
                    mInstance = new TuyaHomeDataLocalCache();
                }
            }
        }
        return mInstance;
    }

    private TuyaHomeDataLocalCache() {
    }


    @Override
    public void saveHomeDevToLocalCache(long homeId, DeviceRespBean device, ProductBean productBean) {
        // Wraps the single device and product in one-element lists so the list-based
        // replaceDeviceResponse can store them under homeId.
        List<DeviceRespBean> deviceRespBeans = new ArrayList<>();
        deviceRespBeans.add(device);
        List<ProductBean> productBeans = new ArrayList<>();
        productBeans.add(productBean);
        mHomeCacheModel.replaceDeviceResponse(homeId, deviceRespBeans, productBeans);
    }
}
