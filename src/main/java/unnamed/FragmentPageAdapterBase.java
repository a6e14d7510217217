/*
 * Pager adapter whose getItem just returns the fragment that getFragment builds for that position.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter whose pages are the fragments getFragment gives.
 */
public abstract class FragmentPageAdapterBase extends FragmentPagerAdapter {

    public FragmentPageAdapterBase(FragmentManager fragmentManager) {
        // With this behaviour only the shown page's fragment is resumed; the other pages stay at
        // most started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public abstract Fragment getFragment(int position);

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // getFragment should build a new one each time.
        return getFragment(position);
    }
}
