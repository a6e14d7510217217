package com.tuya.smart.uispec.list.bean;

/**
 * One row of a delegate list; the delegate that takes it builds and binds its view.
 */
public interface IUIItemBean {
}
