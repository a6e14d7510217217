/*
 * Holds the registered AbsFamilyService that subclasses wrap and delegate to.
 */
package com.tuya.smart.commonbiz.api.family;

import unnamed.ServiceManager;

public abstract class AbsFamilyServiceDecorator extends AbsFamilyService {

    /**
     * Resolved once as each instance is built, so a service registered later is not seen by it.
     */
    protected AbsFamilyService mFamilyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService
            .class
            .getName());

    public final AbsFamilyService getComponent() {
        return mFamilyService;
    }
}
