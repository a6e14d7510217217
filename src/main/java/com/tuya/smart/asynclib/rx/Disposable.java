/*
 * Marker interface that declares no methods, so it serves only as a type.
 */
package com.tuya.smart.asynclib.rx;

public interface Disposable {
}
