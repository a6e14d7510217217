package com.tuya.smart.camera.blackpanel.view;

/**
 * Runs once no recording is going on any more (none ran, or the user stopped it).
 */
public interface RecordDialogConfirmCallback {
    void onConfirm();
}
