package com.tuya.smart.homepage.view.bean;

import java.io.Serializable;

/**
 * Maps a home card to the item it shows.
 */
public class FamilyItemMap implements IItemMap, Serializable {
    private final HomeItemUIBean item;

    public FamilyItemMap(HomeItemUIBean item) {
        this.item = item;
    }

    @Override
    public IHomeUIItem getItem() {
        return item;
    }
}
