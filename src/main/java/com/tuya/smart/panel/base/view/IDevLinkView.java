package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.DevLinkBean;

import java.util.List;

public interface IDevLinkView {
    void updateHead(String mainDevId);

    void updateData(List<DevLinkBean> list);
}
