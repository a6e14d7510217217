package com.tuya.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * One tab of the app shell: its bar item and its page.
 */
public interface ITabGetter {

    View createTabView(Context context);

    Fragment createTabFragment();

    void onEnterTab();

    void onLeaveTab();
}
