package com.tuya.smart.panel.webview.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuyasmart.stencil.bean.GWDetailMenuBean;
import com.tuyasmart.stencil.component.webview.BrowserHybridWebView;

import java.util.ArrayList;

/**
 * View contract for a device panel page: its web view, title, left button, full-screen state and
 * right menu are driven through it.
 */
public interface ISmartDeviceView extends IView {
    /**
     * 设置是否是全屏
     * @param isFullScreen
     */
    void setFullScreen(boolean isFullScreen);
    /**
     * 更新title显示
     * @param title
     */
    void updateTitle(String title);

    /**
     * update left navigation button
     * @param text
     * @param isShow
     * @param uri
     */
    void updateLeftButton(String text, boolean isShow, String uri);

    /**
     * 设备退出
     */
    void deviceExit();

    BrowserHybridWebView getWebView();

    void setRightMenuList(ArrayList<GWDetailMenuBean> rightMenuList);

    String getDeviceTitle();

    void colorChange(int color);
}
