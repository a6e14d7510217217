/*
 * Lets the user tick household members in a list and hands the ticked ones to the presenter when
 * the toolbar's next item is tapped. The view and adapter are built before the presenter, which
 * fills the list through updateData. Member ids already chosen are read from the presenter after
 * init and, once read, are re-selected each time updateData brings a new list.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IDoorRecoginitionView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.DoorMemberAdapter;
import unnamed.DoorRecognitionPresenter;

public class DoorRecoginitionActivity extends BaseActivity implements IDoorRecoginitionView {

    private RecyclerView mRcv_door_recoginition;
    private DoorMemberAdapter mAdapter;
    private DoorRecognitionPresenter mPresenter;
    private List<Long> mChooseMembers;
    public static final String EXTRA_CONDTION_DATA = "extra_condtion_data";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_door_recoginition);
        initToolbar();
        initView();
        initData();
        setDisplayHomeAsUpEnabled();
        // The next item saves and closes in one step; returning true marks the click as handled.
        setMenu(R.menu.toolbar_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // What gets saved is the adapter's selection at tap time, not mChooseMembers, so
                // any changes made on screen are what reach the presenter.
                mPresenter.save(mAdapter.getSelectedMembers());
                finish();
                return true;
            }
        });
        setTitle(R.string.family_member);
    }

    private void initView() {
        mRcv_door_recoginition = findViewById(R.id.rcv_door_recoginition);
        mRcv_door_recoginition.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DoorMemberAdapter(this);
        mRcv_door_recoginition.setAdapter(mAdapter);
    }

    /**
     * Runs after initView so mAdapter already exists if the presenter calls back into updateData
     * during init.
     */
    private void initData() {
        mPresenter = new DoorRecognitionPresenter(this, this);
        mPresenter.init();
        mChooseMembers = mPresenter.getChooseMembers();
    }

    @Override
    public String getPageName() {
        return DoorRecoginitionActivity.class.getName();
    }

    @Override
    public void updateData(List<MemberBean> memberBeans) {
        mAdapter.setData(memberBeans);
        // setData runs first, so the selections are applied to the new list; with no saved ids
        // (null or empty) the list is shown with nothing selected.
        if (mChooseMembers != null && !mChooseMembers.isEmpty()) {
            for (Long member :
                    mChooseMembers) {
                mAdapter.selectMember(member);
            }
        }
    }
}
