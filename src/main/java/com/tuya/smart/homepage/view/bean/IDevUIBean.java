/*
 * The title and online state that a device entry needs.
 */
package com.tuya.smart.homepage.view.bean;

public interface IDevUIBean {

    String getTitle();

    boolean isOnline();
}
