package com.tuya.smart.camera.devicecontrol.bean;

/**
 * Who asked for a device operation: the identity hash the result event is tagged with.
 */
public class OperatorMsgBean {
    private final int hashCode;

    public OperatorMsgBean(int hashCode) {
        this.hashCode = hashCode;
    }

    public int getHashCode() {
        return hashCode;
    }
}
