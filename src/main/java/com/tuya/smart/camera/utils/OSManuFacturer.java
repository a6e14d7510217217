/*
 * Holds four device-manufacturer name strings as public constants; the private constructor keeps
 * the class from being instantiated.
 */
package com.tuya.smart.camera.utils;

public final class OSManuFacturer
{
    private OSManuFacturer(){}

    public static final String MANUFACTURER_HTC = "HTC";//HTC

    public static final String MANUFACTURER_MEIZU = "Meizu";//魅族

    public static final String MANUFACTURER_XIAOMI = "Xiaomi";//小米

    public static final String MANUFACTURER_HUAWEI = "HUAWEI";//华为
}
