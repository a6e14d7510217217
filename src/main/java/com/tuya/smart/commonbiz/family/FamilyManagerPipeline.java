package com.tuya.smart.commonbiz.family;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import unnamed.ServiceManager;

/**
 * Initializes the family service when it is registered and asks for the current home. If it is
 * missing, the step only writes the log line.
 */
public class FamilyManagerPipeline extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        L.i("FamilyManagerPipeline", "running...");
        AbsFamilyService service = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if (null != service) {
            service.initialize();
            // The current home is chosen at the start, as the home screen does, so that routes that
            // need it (panels, scenes) run before the home screen has been shown.
            service.requestCurrentFamilyInfo(null);
        }
    }
}
