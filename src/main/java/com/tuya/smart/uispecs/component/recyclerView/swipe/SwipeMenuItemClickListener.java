package com.tuya.smart.uispecs.component.recyclerView.swipe;

import unnamed.SwipeMenuBridge;

/**
 * Single-method interface, so it can be given as a lambda.
 */
public interface SwipeMenuItemClickListener {
    /**
     * Called when a swipe menu item is clicked.
     *
     * @param menuBridge the clicked menu item's bridge.
     */
    void onItemClick(SwipeMenuBridge menuBridge);
}
