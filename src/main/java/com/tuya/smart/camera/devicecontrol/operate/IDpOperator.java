package com.tuya.smart.camera.devicecontrol.operate;

import java.util.Map;

/**
 * One camera feature carried by one data point: whether the device has it, its value and range,
 * the dps that set it, and the event that reports a result.
 */
public interface IDpOperator {
    boolean isSupport();

    Object getCurValue();

    void updateCurValue(Object data);

    /**
     * {code: value}.
     */
    Map<String, Object> generateDpsByName(Object value);

    /**
     * {"id": value} as JSON, ready to publish.
     */
    String generateDps(Object value);

    String getDevId();

    int getMax();

    int getMultiple();

    int getMin();

    int getStep();

    String getUnit();

    String getName();

    String getID();

    void notifySuccess(int requestID);

    void notifyFail(String code, String error, int requestID);
}
