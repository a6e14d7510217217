/*
 * View contract for scene creation that can show face-detect and family-home conditions, plus the
 * inherited limit prompts.
 */
package com.tuya.smart.scene.main.view;

public interface ISmartCreateView extends ISmartLimitView {

    void showFaceDetectAndDoorReconition(boolean showFaceDetect, boolean showFamilyGoHome);

    void showConditionView();
}
