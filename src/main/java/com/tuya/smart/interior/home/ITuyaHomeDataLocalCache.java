/*
 * Declares lookups scoped by home id that deliver standard product configurations, or product
 * references for given product ids, through an ITuyaDataCallback.
 */
package com.tuya.smart.interior.home;

import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;

public interface ITuyaHomeDataLocalCache {

    void getStandardProductConfigList(long homeId, ITuyaDataCallback<ArrayList<ProductStandardConfig>> callback);

    void getProductRefList(ArrayList<String> productIdList, long homeId, ITuyaDataCallback<ArrayList<ProductRefBean>> callback);
}
