/*
 * Empty interface that the add-member, family-member and link-account views extend.
 */
package com.tuya.smart.familymember.view;

public interface IRightSettingView {}
