/*
 * Adds three callbacks to the family shift: no family, a name change, and removal of the current
 * family with a flag saying whether it was removed by self.
 */
package com.tuya.smart.commonbiz.api.family;

public interface OnFamilyChangeExObserver extends OnFamilyChangeObserver {

    void onNoFamily();

    void onFamilyNameChanged(String name);

    void onCurrentFamilyRemoved(long familyId, String familyName, boolean removedBySelf);
}
