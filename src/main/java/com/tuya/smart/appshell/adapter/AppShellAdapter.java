/*
 * Pager adapter backed by a fragment list that setFragments replaces as a whole before notifying
 * the pager. When the base class returns a fragment object other than the one stored at a
 * position, the adapter reports both to the listener and stores the returned one, so getFragment
 * matches what the pager holds.
 */
package com.tuya.smart.appshell.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentPageAdapterBase;

public class AppShellAdapter extends FragmentPageAdapterBase {

    private List<Fragment> fragments = new ArrayList<>();

    private FragmentRestoredListener restoredListener;

    public AppShellAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        // Only in-range positions are synced; for any other position the result is returned and
        // the list is left unchanged.
        if (object != getFragment(position)
                && position >= 0 && position < fragments.size()) {
            if (restoredListener != null) {
                restoredListener.onFragmentRestored(position, getFragment(position), (Fragment) object);
            }
            fragments.set(position, (Fragment)object);
        }
        return object;
    }

    @Override
    public Fragment getFragment(int position) {
        if (position >= 0 && position < fragments.size()) {
            return fragments.get(position);
        }

        // Positions outside the list, for example -1 or size(), give null.
        return null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setFragments(List<Fragment> fragments) {
        // A null argument leaves the adapter empty, with a count of 0.
        this.fragments.clear();
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    public void setRestoredListener(FragmentRestoredListener restoredListener) {
        this.restoredListener = restoredListener;
    }

    public interface FragmentRestoredListener {
        void onFragmentRestored(int position, Fragment oldFragment, Fragment newFragment);
    }
}
