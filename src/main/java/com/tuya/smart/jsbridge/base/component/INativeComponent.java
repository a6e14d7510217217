/*
 * Native component contract: an integer type plus a handler for numbered actions with arbitrary
 * payloads.
 */
package com.tuya.smart.jsbridge.base.component;

import unnamed.ComponentContext2;

public interface INativeComponent {

    int getType();

    Object handleAction(ComponentContext2 componentContext , int actionId, Object actionData);
}
