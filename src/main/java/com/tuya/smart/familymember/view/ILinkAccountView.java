/*
 * Empty extension of IRightSettingView with no methods of its own.
 */
package com.tuya.smart.familymember.view;

public interface ILinkAccountView extends IRightSettingView {

}
