/*
 * Empty callback interface; it declares no methods to implement.
 */
package com.tuya.smart.quiclib.callback;

public interface OnQuicConnectionCallback {}
