/*
 * Outward interface of the home page: showing a notice and toggling visibility.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.bean.NoticeMsgBean;

/**
 * 首页对外暴露的接口
 */
public interface IRouterPresenter {

    void showNotice(NoticeMsgBean noticeMsgBean);

    void setVisible(boolean visible);

}
