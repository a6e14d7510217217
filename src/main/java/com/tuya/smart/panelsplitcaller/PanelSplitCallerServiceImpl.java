/*
 * Implements the split caller service by forwarding each call, with its arguments and callbacks
 * unchanged, to the shared SplitCallerManager singleton. This class holds no state of its own, so
 * any ordering or state between these calls is kept by that manager.
 */
package com.tuya.smart.panelsplitcaller;

import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.PanelSplitCallerService;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;

import unnamed.SplitCallerManager;

public class PanelSplitCallerServiceImpl extends PanelSplitCallerService {
    @Override
    public void checkEnableRunSplitServer(EnableSplitCallback callback) {
        SplitCallerManager.getInstance().checkEnableRunSplitServer(callback);
    }
    @Override
    public void linkCurrentPath(String targetVersionName, SymlinkCallback callback) {
        SplitCallerManager.getInstance().linkCurrentPath(targetVersionName, callback);
    }
    @Override
    public void createBaseReactContext() {
        SplitCallerManager.getInstance().createBaseReactContext();
    }
}
