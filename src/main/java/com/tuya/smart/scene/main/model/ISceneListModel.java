/*
 * Model contract for the scene list; it declares nothing beyond IModel.
 */
package com.tuya.smart.scene.main.model;

import com.tuya.smart.android.mvp.model.IModel;

public interface ISceneListModel extends IModel {

}
