/*
 * Extends the patch observer with a second callback taking type and subType strings.
 */
package com.tuya.smart.commonbiz.api.family.patch;

public interface OnFamilyDetailPatchExObserver<T> extends OnFamilyDetailPatchObserver<T> {

    void onFamilyDetailPatchEx(String type, String subType);
}
