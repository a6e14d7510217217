/*
 * Holds the item builders for a single swipe menu, together with the SwipeMenuLayout and adapter
 * position it belongs to. Items are kept in the order they were added.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import unnamed.SwipeMenuItemBuilder;

public class SwipeMenu {

    private SwipeMenuLayout swipeMenuLayout;

    private int position;

    /**
     * Nothing in this class changes it, so getOrientation always returns 0.
     */
    private int orientation = 0;

    /**
     * getMenuItems returns this list itself, so a caller's changes to it alter the menu.
     */
    private List<SwipeMenuItemBuilder> menuItems = new ArrayList<>(2);

    public SwipeMenu(SwipeMenuLayout swipeMenuLayout, int position) {
        this.swipeMenuLayout = swipeMenuLayout;
        this.position = position;
    }

    @OrientationMode
    public int getOrientation() {
        return orientation;
    }

    public void addMenuItem(SwipeMenuItemBuilder menuItem) {
        menuItems.add(menuItem);
    }

    public List<SwipeMenuItemBuilder> getMenuItems() {
        return menuItems;
    }

    /**
     * With SOURCE retention this annotation is not kept in class files and only marks values in
     * source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationMode {

    }
}
