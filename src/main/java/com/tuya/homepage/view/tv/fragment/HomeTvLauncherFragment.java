package com.tuya.homepage.view.tv.fragment;

import android.os.Bundle;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PageRow;

import com.tuya.homepage.view.tv.R;
import com.tuya.homepage.view.tv.view.IHomeTabLauncherView;

import unnamed.TabFragmentFactory;

/**
 * The TV launcher: a header column with the scene tab (id 1) and the home tab (id 2), whose pages
 * come from TabFragmentFactory. It opens on the home tab.
 */
public class HomeTvLauncherFragment extends BrowseSupportFragment implements IHomeTabLauncherView {
    public static final long HEADER_SCENE = 1L;
    public static final long HEADER_HOME = 2L;

    private TabFragmentFactory fragmentFactory;
    private boolean homeReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.homepage_tv_title));
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        ArrayObjectAdapter headers = new ArrayObjectAdapter(new ListRowPresenter());
        headers.add(new PageRow(new HeaderItem(HEADER_SCENE, getString(R.string.homepage_tv_scenes))));
        headers.add(new PageRow(new HeaderItem(HEADER_HOME, getString(R.string.homepage_tv_devices))));
        setAdapter(headers);
        fragmentFactory = new TabFragmentFactory(BackgroundManager.getInstance(getActivity()), getActivity(), this);
        getMainFragmentRegistry().registerFragment(PageRow.class, fragmentFactory);
        if (homeReady) {
            setSelectedPosition(1);
        }
    }

    @Override
    public void onHomeFragmentReady() {
        homeReady = true;
    }

    /**
     * True while the header column has the focus.
     */
    public boolean isHeaderFocused() {
        return isShowingHeaders() && !isInHeadersTransition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragmentFactory != null) {
            fragmentFactory.release();
        }
    }
}
