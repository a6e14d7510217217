package com.tuya.homepage.view.tv.view;

/**
 * The TV launcher that hosts the home rows.
 */
public interface IHomeTabLauncherView {

    /**
     * The home rows fragment is built and attached to its presenter.
     */
    void onHomeFragmentReady();
}
