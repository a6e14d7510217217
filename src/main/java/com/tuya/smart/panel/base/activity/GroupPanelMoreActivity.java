/*
 * Panel "more" screen for a device group, extending the base menu activity with a group-specific
 * presenter choice, title, remove button and split menu lists. The base onCreate runs first and
 * calls getPresenter. For panel type 7 the factory may return null, which requests finish, and
 * onCreate then stops early. Otherwise it reapplies the toolbar, sets up the group sections by
 * panel type, binds the remove button and asks the presenter to load; the menu list arrives in
 * updateItemList.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DefaultPanelMorePresenter2;
import unnamed.GroupPanelPresenterFactory;
import unnamed.IPanelMorePresenter;

public class GroupPanelMoreActivity extends PanelMoreActivity {
    private final static String tag = "GroupPanelMoreActivity";
    /**
     * Holds the items moved out of the menu list by getGroupInfo.
     */
    private List<MenuBean> infoList = new ArrayList<>();

    /**
     * Called from the base onCreate after mDevType has been read. When the type 7 factory returns
     * null the screen is told to finish, but a default presenter is still returned so the rest of
     * the base setup has one to use.
     */
    @Override
    public IPanelMorePresenter getPresenter(Context context, IPanelMoreView iPanelMoreView) {
        Intent intent = getIntent();
        IPanelMorePresenter presenter = null;

        // panel type 7 gets its presenter from the factory, falling back to the default one
        if (mDevType == 7) {
            presenter = GroupPanelPresenterFactory.create(this, intent, this);
            if (presenter == null) {
                finish();
            }
        }

        if (presenter == null) {
            presenter = new DefaultPanelMorePresenter2(context, intent, iPanelMoreView);
        }
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPresenter has closed the screen: the type 7 group is gone.
        if (isFinishing()) {
            return;
        }
        initToolbar();
        initView();
        initPresenter();
        initClick();
        initData();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.group_detail));
    }

    /**
     * The loaded menus come back through updateItemList.
     */
    private void initData() {
        mPresenter.loadData();
    }

    /**
     * Both actions are sent to the presenter as view ids: types 3 and 7 send dismiss, every other
     * type sends disconnect.
     */
    private void initClick() {
        removeGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDevType == 3 || mDevType == 7) {//将解绑与解散分开处理
                    mPresenter.onActionClick(R.id.action_group_dismiss);
                } else {
                    mPresenter.onActionClick(R.id.action_unconnect);
                }
            }
        });
    }

    /**
     * Runs from this class's onCreate after the base class has already set mPresenter, so for type
     * 7 the factory is asked a second time and its result replaces the presenter; a null result
     * requests finish. Types other than 5 then show the group section depending on admin rights.
     */
    protected void initPresenter() {
        Intent intent = getIntent();

        if (mDevType == 7) {
            mPresenter = GroupPanelPresenterFactory.create(this, intent, this);
            if (mPresenter == null) {
                finish();
            }
            showGroupView();
        }else if(mDevType == 5) {
            // panel type 5: group section shown, base info hidden, remove button relabelled
            setViewVisible(findViewById(R.id.ll_group));
            mBaseInfoLayout.setVisibility(View.GONE);
            removeGroupView.setText(getString(R.string.ty_share_delete));
        }else {
            showGroupView();
        }
    }

    /**
     * The group section is visible only to admins; getIsAdmin asks the presenter on each call.
     */
    private void showGroupView(){
        if (getIsAdmin()){
            setViewVisible(findViewById(R.id.ll_group));
        } else {
            findViewById(R.id.ll_group).setVisibility(View.GONE);
        }
    }

    /**
     * Relabels the base info header as the group section.
     */
    private void initView() {
        mBaseInfoTv.setText(getString(R.string.ty_device_detail_section_group));
    }

    /**
     * For other types the list is split. For example [Name, Location, Help] gives [Name, Location]
     * to the info adapter and [Help] with thin borders to the main adapter; an empty info part
     * hides the info block.
     */
    @Override
    public void updateItemList(List<MenuBean> list) {
        if (mDevType == 5){//不需要加边框
            mAdapter.setData(list);
        }else {
            infoList = getGroupInfo(list);
            if (infoList==null||infoList.size()==0){
                mBaseInfoLayout.setVisibility(View.GONE);
            }
            mDevInfoAdapter.setData(infoList);
            mAdapter.setData(setThinBorder(list));
        }
    }

    /**
     * Moves every item whose title differs from the localized help-and-feedback string into a new
     * list and removes it from the input through the iterator, which avoids
     * ConcurrentModificationException. For example [Name, Help] returns [Name] and leaves [Help]
     * in the caller's list. Each bean must have data with a title.
     */
    private List<MenuBean> getGroupInfo(List<MenuBean> list){
        List<MenuBean> menuBeans = new ArrayList<>();
        Iterator<MenuBean> listIterator = list.iterator();
        while (listIterator.hasNext()){
            MenuBean bean = listIterator.next();
            if (!bean.getData().getTitle().equals(getString(R.string.help_and_feedback))){
                menuBeans.add(bean);
                listIterator.remove();
            }
        }
        return menuBeans;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request results are also forwarded to the presenter after the base handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageName() {
        return "GroupPanelMoreActivity";
    }


}
