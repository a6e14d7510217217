// Stand-in for the device cloud SDK's listener of a gateway's sub-devices.
package com.tuya.smart.sdk.api;

import java.util.List;

public interface ISubDevListener {
    void onSubDevDpUpdate(String nodeId, String dpStr);

    void onSubDevRemoved(String nodeId);

    void onSubDevAdded(String nodeId);

    void onSubDevInfoUpdate(String nodeId);

    void onSubDevStatusChanged(List<String> onlineNodeIds, List<String> offlineNodeIds);
}
