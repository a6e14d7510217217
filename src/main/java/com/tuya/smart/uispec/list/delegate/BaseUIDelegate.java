package com.tuya.smart.uispec.list.delegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

/**
 * Builds and binds the rows of one kind in a delegate list.
 */
public abstract class BaseUIDelegate<T extends IUIItemBean, VH extends RecyclerView.ViewHolder> {

    public abstract boolean isForViewType(IUIItemBean item);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(T item, VH holder);
}
