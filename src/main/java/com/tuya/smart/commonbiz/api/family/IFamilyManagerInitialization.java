/*
 * A single method with no arguments that runs the initialization.
 */
package com.tuya.smart.commonbiz.api.family;

public interface IFamilyManagerInitialization {

    void initialize();
}
