/*
 * Empty marker interface for the TV scene execution model; it declares no methods.
 */
package com.tuya.smart.scene.tv.model;

public interface ISceneExecuteModel {
}
