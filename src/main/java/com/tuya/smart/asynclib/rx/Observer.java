/*
 * Generic marker interface over T that declares no methods.
 */
package com.tuya.smart.asynclib.rx;

public interface Observer<T> {
}
