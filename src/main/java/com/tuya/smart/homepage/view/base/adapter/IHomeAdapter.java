package com.tuya.smart.homepage.view.base.adapter;

/**
 * 首页内容适配器
 *
 */

public interface IHomeAdapter<T> {
}
