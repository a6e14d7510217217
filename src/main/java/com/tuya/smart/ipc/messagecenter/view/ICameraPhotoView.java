package com.tuya.smart.ipc.messagecenter.view;

/**
 * The photo message screen, closed once its message is deleted.
 */
public interface ICameraPhotoView {
    void finishActivity();
}
