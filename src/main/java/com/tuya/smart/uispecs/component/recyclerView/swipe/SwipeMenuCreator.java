package com.tuya.smart.uispecs.component.recyclerView.swipe;

/**
 * Fills the left and right menus of one row of a SwipeMenuRecyclerView when the row is bound.
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
