package com.tuyasmart.stencil.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Helpers of the menu list rows.
 */
public class MenuListAdapter {

    /**
     * Finds a row's child views once and keeps them in the row's tag.
     */
    public static class ViewHolder {

        public static <T extends View> T get(View row, int id) {
            SparseArray<View> views = (SparseArray<View>) row.getTag();
            if (views == null) {
                views = new SparseArray<>();
                row.setTag(views);
            }
            View child = views.get(id);
            if (child == null) {
                child = row.findViewById(id);
                views.put(id, child);
            }
            return (T) child;
        }
    }
}
