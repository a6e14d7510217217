/*
 * Empty view contract for the scene list; it declares no methods.
 */
package com.tuya.smart.scene.main.view;

public interface ISceneListView {

}
