package com.tuya.smart.homepage.view.tv;

import androidx.fragment.app.Fragment;

import com.tuya.homepage.view.tv.fragment.HomeTvLauncherFragment;
import com.tuya.smart.homepage.view.tv.api.AbsTvLauncherService;

/**
 * Hands the TV home its launcher fragment and tells whether the launcher's header column has the
 * focus.
 */
public class TvLauncherService extends AbsTvLauncherService {
    private HomeTvLauncherFragment launcherFragment;

    @Override
    public Fragment getLauncherFragment() {
        launcherFragment = new HomeTvLauncherFragment();
        return launcherFragment;
    }

    @Override
    public boolean isTabHeaderFocus() {
        return launcherFragment != null && launcherFragment.isHeaderFocused();
    }

    @Override
    public void onDestroy() {
        launcherFragment = null;
    }
}
