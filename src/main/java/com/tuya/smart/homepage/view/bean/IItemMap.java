/*
 * Gives the home page item that a mapping points to.
 */
package com.tuya.smart.homepage.view.bean;

public interface IItemMap {

    IHomeUIItem getItem();
}
