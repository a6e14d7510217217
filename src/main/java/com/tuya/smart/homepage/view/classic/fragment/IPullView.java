/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.tuya.smart.homepage.view.classic.fragment;

public interface IPullView {
}
