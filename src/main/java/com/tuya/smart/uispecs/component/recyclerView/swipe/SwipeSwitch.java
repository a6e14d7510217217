/*
 * Lets callers check whether a swipe menu is open and close it smoothly.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

public interface SwipeSwitch {

    boolean isMenuOpen();

    void smoothCloseMenu();

}
