/*
 * Callback reporting that the current family switched, with its id and name.
 */
package com.tuya.smart.commonbiz.api.family;

public interface OnFamilyChangeObserver {

    void onFamilyShift(long familyId, String familyName);
}
