/*
 * Abstract base for JavaScript components that report themselves as fossil, with an execute hook
 * that handles no action by default and returns false.
 */
package com.tuya.smart.jsbridge.base.component;

import unnamed.BaseJSComponent;
import unnamed.ComponentContext2;

public abstract class FossilJSComponent extends BaseJSComponent {
    public FossilJSComponent(ComponentContext2 componentContext) {
        super(componentContext);
    }


    @Override
    public boolean isFossil() {
        return true;
    }

    public boolean execute(String action, String data) {
        return false;
    }
}
