/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package com.tuya.smart.familymember.view;

public interface IRoomPickView {}
