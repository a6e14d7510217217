/*
 * Abstract service contract that SplitCallerServiceImpl fulfils by delegating every method to
 * SplitCallerManager.
 */
package com.tuya.smart.panelsplitcaller.api;

import unnamed.BaseService;

public abstract class PanelSplitCallerService extends BaseService {

    public abstract void checkEnableRunSplitServer(EnableSplitCallback callback);

    public abstract void linkCurrentPath(String targetVersionName, SymlinkCallback callback);

    public abstract void createBaseReactContext();

}
