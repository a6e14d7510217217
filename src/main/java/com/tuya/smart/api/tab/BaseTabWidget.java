package com.tuya.smart.api.tab;

/**
 * Base of a home tab: knows whether it is the tab shown.
 */
public abstract class BaseTabWidget {
    private boolean entered;

    public void onEnterTab() {
        entered = true;
    }

    public void onLeaveTab() {
        entered = false;
    }

    public boolean isEntered() {
        return entered;
    }
}
