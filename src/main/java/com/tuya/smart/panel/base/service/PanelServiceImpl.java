/*
 * Forwards each scan result to a newly created PanelScanHandler and keeps only the latest one,
 * which onDestroy destroys and drops, so a second onDestroy does nothing.
 */
package com.tuya.smart.panel.base.service;

import com.tuya.smart.panelapi.AbsPanelService;
import com.tuyasmart.stencil.event.type.ScanEventModel;

import unnamed.PanelScanHandler;

public class PanelServiceImpl extends AbsPanelService{
    private PanelScanHandler scanHandler;
    @Override
    public void sendScanResult(ScanEventModel scanEventModel) {
        scanHandler= new PanelScanHandler();
        scanHandler.handleScanResult(scanEventModel);
    }

    @Override
    public void onDestroy() {
        if(scanHandler!=null){
            scanHandler.onDestroy();
            scanHandler=null;
        }
    }
}
