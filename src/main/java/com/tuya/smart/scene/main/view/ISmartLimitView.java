/*
 * Prompts to show when the manual-scene or total-scene count limit is exceeded.
 */
package com.tuya.smart.scene.main.view;

public interface ISmartLimitView {

    void showExceedManualNumLimitView();

    void showExceedSceneNumLimitView();

}
