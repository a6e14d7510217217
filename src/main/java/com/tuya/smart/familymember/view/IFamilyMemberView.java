/*
 * Declares nothing beyond IRightSettingView and serves as a type tag.
 */
package com.tuya.smart.familymember.view;

public interface IFamilyMemberView extends IRightSettingView {
}
