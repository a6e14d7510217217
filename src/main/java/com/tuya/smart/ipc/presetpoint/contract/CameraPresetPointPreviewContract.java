/*
 * The callbacks the preset preview presenter uses to drive the live view screen: loading,
 * connection and playback errors, offline, and playing.
 */
package com.tuya.smart.ipc.presetpoint.contract;

public interface CameraPresetPointPreviewContract {

    interface ICameraPresetPointPreviewView {
        /**
         * The presenter passes mode 1 and a string resource id as who.
         */
        void showVideoLoading(int loadingMode, int who);

        void errorCameraLiveUI(int errorIcon, int errorInfo);

        void noDeviceOnline();

        void showCameraLiveUI();

        void errorMonitorUI(int errorIcon, int errorInfo);
    }
}
