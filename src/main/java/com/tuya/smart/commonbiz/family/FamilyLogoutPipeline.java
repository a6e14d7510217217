/*
 * Logout counterpart of the login step. It finds the registered device-property decorator service
 * and calls its onLogout, and skips the call when no such service is registered.
 */
package com.tuya.smart.commonbiz.family;

import com.tuya.smart.commonbiz.api.family.patch.AbsFamilyServiceDeviceBizPropListDecorator;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import unnamed.ServiceManager;

public class FamilyLogoutPipeline extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        AbsFamilyServiceDeviceBizPropListDecorator decorator = (AbsFamilyServiceDeviceBizPropListDecorator) ServiceManager.getInstance().getService(AbsFamilyServiceDeviceBizPropListDecorator.class.getName());
        if (null != decorator)
            decorator.onLogout();
    }
}
