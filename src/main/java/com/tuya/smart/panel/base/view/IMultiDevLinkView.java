/*
 * Told which position is current, as an int index.
 */
package com.tuya.smart.panel.base.view;

public interface IMultiDevLinkView {
    void currentPosition(int position);
}
