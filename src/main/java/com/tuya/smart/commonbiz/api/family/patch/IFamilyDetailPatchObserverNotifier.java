/*
 * Generic marker interface with no methods, keyed by the patch data type.
 */
package com.tuya.smart.commonbiz.api.family.patch;

public interface IFamilyDetailPatchObserverNotifier<T> {
}
