/*
 * Runs as a startup pipeline step on login. It looks up the registered device-property decorator
 * service and forwards the login event to it, and does nothing when no such service is registered.
 */
package com.tuya.smart.commonbiz.family;

import com.tuya.smart.commonbiz.api.family.patch.AbsFamilyServiceDeviceBizPropListDecorator;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import unnamed.ServiceManager;

public class FamilyLoginPipeline extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        AbsFamilyServiceDeviceBizPropListDecorator decorator = (AbsFamilyServiceDeviceBizPropListDecorator) ServiceManager.getInstance().getService(AbsFamilyServiceDeviceBizPropListDecorator.class.getName());
        if (null != decorator)
            decorator.onLogin();
    }
}
