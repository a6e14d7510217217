/*
 * Marker subtype of OnCurrentFamilyGetter that adds no methods of its own.
 */
package com.tuya.smart.commonbiz.api.family;

public interface OnCurrentFamilyDefaultGetter extends OnCurrentFamilyGetter {
}
