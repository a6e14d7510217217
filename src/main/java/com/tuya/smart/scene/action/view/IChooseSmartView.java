package com.tuya.smart.scene.action.view;

/**
 * The page-template controller that holds the picked scenes.
 */
public interface IChooseSmartView {
    void choose();
}
