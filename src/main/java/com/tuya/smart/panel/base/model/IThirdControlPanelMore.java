/*
 * Adds to the menu contract a method producing a ThirdControlBean list from a local id and a given
 * list.
 */
package com.tuya.smart.panel.base.model;

import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.ArrayList;
import java.util.List;

public interface IThirdControlPanelMore extends IPanelMoreModel{
    List<ThirdControlBean> getThirdControlList(String localId, ArrayList<ThirdControlBean> beanList);
}
