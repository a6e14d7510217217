/*
 * Contract for building MenuBean entries from a context, device id, type, name and extra string.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

public interface IPanelMoreModel {
  public List<MenuBean> getMenus(Context context, String deviceId, int type, String name, String extra);
}
