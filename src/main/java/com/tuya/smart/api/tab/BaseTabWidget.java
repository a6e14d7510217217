package com.tuya.smart.api.tab;

/**
 * Base of the shell's tabs: entering and leaving a tab need nothing by default.
 */
public abstract class BaseTabWidget implements ITabGetter {

    @Override
    public void onEnterTab() {
    }

    @Override
    public void onLeaveTab() {
    }
}
