package com.tuya.smart.homepage.view;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;

import unnamed.ServiceManager;

/**
 * Home page tab for the main tab bar: its item and page come from the home page service.
 */
public class HomePageTabGetter extends BaseTabWidget {

    private static AbsHomePageViewService service() {
        return (AbsHomePageViewService) ServiceManager.getInstance().getService(AbsHomePageViewService.class.getName());
    }

    @Override
    public View createTabView(Context context) {
        return service() == null ? null : service().getIndicatorView(context);
    }

    @Override
    public Fragment createTabFragment() {
        return service() == null ? null : service().getHomepageFragment();
    }
}
