package com.tuya.smart.scene.action.view;

/**
 * Told when the call package was bought.
 */
public interface IPhoneBuyView {
    void showSuc();
}
