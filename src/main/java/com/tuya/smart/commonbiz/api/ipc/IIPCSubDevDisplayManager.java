/*
 * Empty interface with no methods, used only as a type.
 */
package com.tuya.smart.commonbiz.api.ipc;

public interface IIPCSubDevDisplayManager {
}
