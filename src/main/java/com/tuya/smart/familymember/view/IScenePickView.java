/*
 * Declares no methods, so implementers gain only this type.
 */
package com.tuya.smart.familymember.view;

public interface IScenePickView {
}
