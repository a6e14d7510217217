/*
 * Shows the device's locally saved photos in a two-column grid and lets the user select and delete
 * them, leaving the data work to LocalPhotoPresenter. onAttach reads the device id from the
 * hosting LocalPhotoOrVideoActivity before onCreateView builds the widgets and then the presenter,
 * so the presenter is created with that id. The presenter drives the screen back through the
 * IPhotoFragmentView methods: refreshing the list, switching select mode, updating the delete
 * count and opening a viewer. Grid taps and the confirm button route user actions back into the
 * presenter.
 */
package com.tuya.smart.ipc.localphotovideo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.ipc.localphotovideo.R;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.ipc.localphotovideo.adapter.LocalPhotoAdapter;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;
import com.tuya.smart.ipc.localphotovideo.presenter.LocalPhotoPresenter;
import com.tuya.smart.ipc.localphotovideo.view.IPhotoFragmentView;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.BaseFragment;

public class LocalPhotoFragment extends BaseFragment implements RXClickUtils.IRxCallback, IPhotoFragmentView {
    private static final String TAG = "LocalPhotoFragment";
    private LocalPhotoPresenter mPresenter;

    private RecyclerView mRvView;
    private Button mDeleteConfirm;
    private LocalPhotoAdapter mAdapter;
    private String mDevId;

    /**
     * Forwards each grid item tap to the presenter. It reads mPresenter at click time, so it
     * depends on onCreateView having run initPresenter.
     */
    private LocalPhotoAdapter.OnItemClickListener mOnMoreMotionClickListener = new LocalPhotoAdapter.OnItemClickListener() {

        @Override
        public void onClick(MediaBean mediaBean) {
            mPresenter.onMediaClick(mediaBean);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to container here because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_local_photo_layout, container, false);
        initView(view);
        // Runs after initView, so mAdapter and mDeleteConfirm already exist when the presenter
        // calls back into this fragment.
        initPresenter();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host to be LocalPhotoOrVideoActivity, or the cast throws
        // ClassCastException. Android calls onAttach before onCreateView, so mDevId is set before
        // the presenter is built.
        mDevId = ((LocalPhotoOrVideoActivity) context).getDevId();
    }

    private void initView(View view) {
        mDeleteConfirm = (Button) view.findViewById(R.id.camera_photo_delete_confirm);
        mRvView = (RecyclerView) view.findViewById(R.id.rcv_photo_or_video);
        initRecycleView();
    }

    private void initPresenter() {
        mPresenter = new LocalPhotoPresenter(getContext(), this, mDevId);
    }

    private void initRecycleView() {
        mAdapter = new LocalPhotoAdapter(getContext(), mOnMoreMotionClickListener);
        mRvView.setAdapter(mAdapter);
        // Two items per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void updateData(List<MediaBean> newList) {
        mAdapter.updateData(newList);
        // Redraws every cell, since no finer change range is reported.
        mAdapter.notifyDataSetChanged();
        // A null or empty list hides the delete button. A non-empty list leaves its visibility as
        // changeSelectModel last set it.
        if (newList == null || newList.size() == 0) {
            mDeleteConfirm.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateDeleteFileCount(int count) {
        String strDelete = getString(R.string.confirm_delete);
        // For example, a count of 3 gives the confirm text followed by " (3)". A count of 0 or
        // less keeps the plain text. The grid is then redrawn so items reflect the new selection.
        if (count > 0) {
            strDelete = strDelete + " (" + count + ")";
        }
        mDeleteConfirm.setText(strDelete);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeSelectModel(boolean isSelect) {
        // The click callback is bound only while select mode is on; leaving select mode passes a
        // null callback. The presenter is told only after the button has been updated.
        if (isSelect) {
            mDeleteConfirm.setVisibility(View.VISIBLE);
            RXClickUtils.clickView(mDeleteConfirm, this);
        } else {
            mDeleteConfirm.setVisibility(View.GONE);
            RXClickUtils.clickView(mDeleteConfirm, null);
        }
        mPresenter.onSelect(isSelect);
    }

    @Override
    public void rxOnClick(View v) {
        // Reached only through the confirm button, which is bound to this callback in select mode.
        mPresenter.deletePhoto();
    }

    @Override
    public void gotoActivity(Intent imageGallery) {
        // Starts the intent the presenter built, passing zeros and false straight through to
        // ActivityNavigator.
        ActivityNavigator.startActivity(getActivity(), imageGallery, 0, 0, false);
    }

    @Override
    public String getPageName() {
        // The log tag doubles as the page name.
        return TAG;
    }
}
