/*
 * Model contract with a single call that starts loading the cover images.
 */
package com.tuya.smart.scene.edit.model;

public interface ICoverSettingModel {

    void loadCovers();
}
