/*
 * Lets the preset point list screen receive the point values from its presenter.
 */
package com.tuya.smart.ipc.presetpoint.contract;

import java.util.List;

public interface CameraPresetPointContract {

    interface ICameraPresetPointView {
        void updatePresetPoint(List<String> presetList);
    }
}
