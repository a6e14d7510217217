/*
 * Supplies one face-list fragment per tab, each built for its tab index and the device id. Every
 * fragment it hands out gets the shared recognition listener. The tab count is fixed at
 * construction.
 */
package com.tuya.smart.ipc.recognition.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tuya.smart.ipc.recognition.fragment.FaceRecognitionFragment;
import com.tuya.smart.ipc.recognition.fragment.IFaceRecognitionListener;

import unnamed.FragmentPageAdapter;

public class FaceRecognitionViewPagerAdapter extends FragmentPageAdapter {

    private IFaceRecognitionListener listener;
    private int itemsTab;
    private String devId;

    public FaceRecognitionViewPagerAdapter(FragmentManager fm,IFaceRecognitionListener listener,int itemsTab,String devId) {
        super(fm);
        this.listener = listener;
        this.itemsTab = itemsTab;
        this.devId = devId;
    }

    @Override
    public Fragment getItem(int position) {
        // The page position becomes the fragment's face type, so tab order decides which list each
        // page shows.
        FaceRecognitionFragment  fragment = FaceRecognitionFragment.getInstance(position,devId);
        fragment.setRecognitionListener(listener);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fragment the manager restores comes back without getItem, so it gets the listener here.
        FaceRecognitionFragment fragment = (FaceRecognitionFragment) super.instantiateItem(container, position);
        fragment.setRecognitionListener(listener);
        return fragment;
    }

    @Override
    public int getCount() {
        // Pages 0 through itemsTab minus 1 are requested, and zero gives an empty pager.
        return itemsTab;
    }
}
