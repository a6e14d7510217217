/*
 * Callback that receives one family-detail patch, typed by T.
 */
package com.tuya.smart.commonbiz.api.family.patch;

public interface OnFamilyDetailPatchObserver<T> {

    void onFamilyDetailPatch(T data);

}
