/*
 * Marker subtype of OnFamilyDetailObserver that declares no further methods.
 */
package com.tuya.smart.commonbiz.api.family;

public interface OnFamilyDetailCloudObserver extends OnFamilyDetailObserver {

}
