// Stand-in for the page-template engine's item controller: the state (data) its item is drawn from.
package com.tuya.android.mist.flex;

import java.util.Map;

public class ItemController {
    private final MistItem mItem;

    public ItemController(MistItem item) {
        mItem = item;
    }

    /**
     * Merges the values into the item's data and redraws what shows them.
     */
    public void updateState(Map<String, Object> state) {
        mItem.updateState(state);
    }
}
