/*
 * Four no-result calls: show or hide loading, open a URL, show a network error.
 */
package com.tuya.smart.login.base.view;

public interface IGuideView {
    void showLoading();
    void hideLoading();
    void gotoWeb(String url);
    void showNetError();
}
