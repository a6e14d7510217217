package com.tuya.smart.homepage.view.api;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import unnamed.BaseService;

/**
 * Gives other modules the home page fragment, the list view and the indicator view.
 */
public abstract class AbsHomePageViewService extends BaseService {

    /**
     * Device and group bean UI view for home page list
     */
    public abstract IHomeListView getFamilyHomeListFragmentView();

    public abstract View getIndicatorView(Context context);

    public abstract Fragment getHomepageFragment();

    /**
     * Redeclared abstract so every subclass must supply its own cleanup.
     */
    @Override
    public abstract void onDestroy();
}
