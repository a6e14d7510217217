/*
 * Stores the searchable entries, a listener for a picked entry and a toolbar that the caller
 * gives; setData replaces the whole list each time.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.uispecs.component.searchview.ISearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The search bar above a list: holds what can be searched, the listener of a picked entry and the
 * page's toolbar.
 */
public class SearchViewLayout extends LinearLayout {
    private final List<ISearchBean> data = new ArrayList<>();
    private SearchSelectListener listener;
    private Toolbar toolbar;

    public SearchViewLayout(Context context) {
        super(context);
    }

    public SearchViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void handleToolbarAnimation(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setSearchSelectListener(SearchSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the entries into its own list, so later changes to the caller's list don't reach it;
     * a null list throws from addAll.
     */
    public void setData(List<ISearchBean> beans) {
        data.clear();
        data.addAll(beans);
    }

    public interface SearchSelectListener {
        void onSearchSelect(ISearchBean bean);
    }
}
