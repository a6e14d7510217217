package com.tuya.smart.commonbiz.family;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import unnamed.ServiceManager;

/**
 * Initializes the family service when it is registered. If it is missing, the step only writes the
 * log line.
 */
public class FamilyManagerPipeline extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        L.i("FamilyManagerPipeline", "running...");
        AbsFamilyService service = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if (null != service) {
            service.initialize();
        }
    }
}
