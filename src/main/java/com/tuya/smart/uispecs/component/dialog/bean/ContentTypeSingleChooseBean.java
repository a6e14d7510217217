/*
 * Holds the choices and the chosen index without checks: items is null until set, and chooseItem,
 * 0 by default, is not checked against its length.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A choice among items; chooseItem is the chosen index.
 */
public class ContentTypeSingleChooseBean {
    private String[] items;
    private int chooseItem;

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public int getChooseItem() {
        return chooseItem;
    }

    public void setChooseItem(int chooseItem) {
        this.chooseItem = chooseItem;
    }
}
