package com.tuya.smart.api.tab;

/**
<<<<<<< HEAD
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
=======
 * Base of the shell's tabs: entering and leaving a tab need nothing by default.
 */
public abstract class BaseTabWidget implements ITabGetter {

    @Override
    public void onEnterTab() {
    }

    @Override
    public void onLeaveTab() {
>>>>>>> area/start-core
    }
}
