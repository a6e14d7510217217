/*
 * Empty interface with no methods; it only gives the more-manager a type.
 */
package com.tuya.smart.mesh;

public interface IBlueMeshMoreManager {
}
