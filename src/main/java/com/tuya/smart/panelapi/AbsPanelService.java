/*
 * Abstract service whose subclasses must supply a destroy step and accept forwarded scan results.
 */
package com.tuya.smart.panelapi;

import com.tuyasmart.stencil.event.type.ScanEventModel;

import unnamed.BaseService;

public abstract class AbsPanelService extends BaseService {

    @Override
    public abstract void onDestroy();

    public abstract void sendScanResult(ScanEventModel model);


}
