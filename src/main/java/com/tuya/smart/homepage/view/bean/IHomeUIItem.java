/*
 * A home page item, known by its string id.
 */
package com.tuya.smart.homepage.view.bean;

public interface IHomeUIItem {

    String getId();
}
