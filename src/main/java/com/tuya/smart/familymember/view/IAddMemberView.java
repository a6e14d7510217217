/*
 * Adds no methods to IRightSettingView, so it only tags a type.
 */
package com.tuya.smart.familymember.view;

public interface IAddMemberView extends IRightSettingView {
}
