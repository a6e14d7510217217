package unnamed;

import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeSwitch;

/**
 * A tapped swipe menu item: which side (1 left, -1 right), which item of the menu, which row, and
 * the row's menu to close.
 */
public class SwipeMenuBridge {
    private final SwipeSwitch mSwipeSwitch;
    private final int mDirection;
    private final int mMenuPosition;
    private final int mAdapterPosition;

    public SwipeMenuBridge(SwipeSwitch swipeSwitch, int direction, int menuPosition, int adapterPosition) {
        mSwipeSwitch = swipeSwitch;
        mDirection = direction;
        mMenuPosition = menuPosition;
        mAdapterPosition = adapterPosition;
    }

    public void closeMenu() {
        mSwipeSwitch.smoothCloseMenu();
    }

    public void close() {
        closeMenu();
    }

    public int getDirection() {
        return mDirection;
    }

    public int getMenuPosition() {
        return mMenuPosition;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    public int getPosition() {
        return mAdapterPosition;
    }
}
