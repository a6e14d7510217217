/*
 * Empty listener interface with no methods, used only as a type.
 */
package com.tuya.smart.commonbiz.api.infrared;

public interface OnInfraredSubDevDisplaySettingsListener {
}
