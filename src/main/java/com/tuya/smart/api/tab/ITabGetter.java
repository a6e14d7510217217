package com.tuya.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
<<<<<<< HEAD
 * One tab of the home tab bar: its bar item, its page and the enter/leave calls.
=======
 * One tab of the app shell: its bar item and its page.
>>>>>>> area/start-core
 */
public interface ITabGetter {

    View createTabView(Context context);

    Fragment createTabFragment();

    void onEnterTab();

    void onLeaveTab();
}
