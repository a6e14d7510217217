/*
 * Abstract service contract whose implementations supply a launcher Fragment and report whether
 * the tab header has focus.
 */
package com.tuya.smart.homepage.view.tv.api;

import androidx.fragment.app.Fragment;

import unnamed.BaseService;

public abstract class AbsTvLauncherService extends BaseService {

    /**
     * get launcher fragment
     */
    public abstract Fragment getLauncherFragment();

    public abstract boolean isTabHeaderFocus();

}
