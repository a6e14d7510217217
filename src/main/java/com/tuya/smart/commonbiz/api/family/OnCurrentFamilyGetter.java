/*
 * Callback that receives the current family's id and name.
 */
package com.tuya.smart.commonbiz.api.family;

public interface OnCurrentFamilyGetter {

    void onCurrentFamilyInfoGet(long familyId, String familyName);
}
