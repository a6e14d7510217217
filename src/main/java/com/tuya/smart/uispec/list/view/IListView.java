package com.tuya.smart.uispec.list.view;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

import java.util.List;

/**
 * A screen showing a delegate list.
 */
public interface IListView {
    void updateDataNotify(List<IUIItemBean> list);
}
