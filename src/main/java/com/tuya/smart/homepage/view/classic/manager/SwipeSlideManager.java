/*
 * Holder class with no state or behavior that nests two empty callback marker interfaces.
 */
package com.tuya.smart.homepage.view.classic.manager;

public class SwipeSlideManager {

    public interface OnSwipeRefreshEnable {
    }

    public interface OnListStatusListener {
    }
}
