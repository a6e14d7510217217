/*
 * View callbacks for cover loading: one receives the list of cover strings, the other a failure
 * carrying a background value.
 */
package com.tuya.smart.scene.edit.view;

import java.util.List;

public interface ICoverSettingView {

    void updateData(List<String> covers);

    void getBgFail(String bg);
}
