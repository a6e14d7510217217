package com.tuya.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * One tab of the home tab bar: its bar item, its page and the enter/leave calls.
 */
public interface ITabGetter {

    View createTabView(Context context);

    Fragment createTabFragment();

    void onEnterTab();

    void onLeaveTab();
}
