/*
 * A plain holder with no logic; it is filled by setters and read by getters. Both range lists
 * start as empty lists, so a fresh bean returns non-null lists until a setter replaces them.
 */
package com.tuyasmart.stencil.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of a bottom picker dialog: the keys and their display values, the selected index, and the
 * dialog's texts.
 */
public class AlertPickBean {
    private String title;
    private String confirmText;
    private String cancelText;
    private List<String> rangeKeys = new ArrayList<>();
    private List<String> rangeValues = new ArrayList<>();
    /**
     * Defaults to 0, the first entry; nothing here checks that it lies inside the lists.
     */
    private int selected;
    private boolean loop;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public List<String> getRangeKeys() {
        return rangeKeys;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to that list
     * show through getRangeKeys; passing null makes the getter return null.
     */
    public void setRangeKeys(List<String> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    /**
     * Like setRangeKeys, keeps the caller's list as given; no check ties its length to rangeKeys.
     */
    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }
}
