/*
 * Serves a fixed, caller-built list of fragments as pager pages, taking item and count straight
 * from that list; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed
 * while the others stay started.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PanelSwitchPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mPages;

    public PanelSwitchPagerAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mPages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return mPages.get(position);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }
}
