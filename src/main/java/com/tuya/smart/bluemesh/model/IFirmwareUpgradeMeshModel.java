/*
 * An empty interface with no methods, so implementing it adds no obligations to a class.
 */
package com.tuya.smart.bluemesh.model;

public interface IFirmwareUpgradeMeshModel {
}
