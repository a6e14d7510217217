/*
 * Device detail screen built on PanelMoreActivity. The presenter is chosen by mDevType: types 6
 * and 8 try the group presenter factory, and anything else, or a failed factory, gets the default
 * presenter. Type 4 uses the shared-device layout, which has no basic info section and a
 * share-removal action. For other types the menu list is split: rename, network check and position
 * items go to the basic info adapter, and the rest goes to the main adapter. Third-party controls
 * appear in a paged horizontal list with a page indicator.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.base.view.horizontalPage.HorizontalPageLayoutManager;
import com.tuya.smart.panel.base.view.horizontalPage.PagingScrollHelper;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DefaultPanelMorePresenter;
import unnamed.GroupPanelPresenterFactory;
import unnamed.IPanelMorePresenter;
import unnamed.RecyclerViewHelper;
import unnamed.ViewUtil;

public class DevPanelMoreActivity extends PanelMoreActivity implements IPanelMoreExtensionView {


    private static final String tag = "DevPanelMoreActivity";
    private List<MenuBean> infoList = new ArrayList<>();
    private String mDevId;
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();
    /**
     * Page currently marked by the indicator; reset to 0 when indicators are rebuilt.
     */
    private int indicatorIndex = 0;
    private ThirdControlAdapter availableControlAdapter;

    @Override
    public IPanelMorePresenter getPresenter(Context context, IPanelMoreView view) {
        Intent intent = getIntent();
        IPanelMorePresenter presenter = null;
        // Types 6 and 8 try the group presenter factory first.
        if (mDevType == 6 || mDevType == 8) {
            presenter = GroupPanelPresenterFactory.create(this, intent, this);
            if (presenter == null) {
                // The screen is asked to finish, but a default presenter is still created below,
                // so this method never returns null.
                finish();
            }
        }
        if (presenter == null) {
            presenter = new DefaultPanelMorePresenter(context, intent, view);
        }
        return presenter;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        initView();
        initClick();
        initData();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.device_detail));
    }

    private void initData() {
        // init runs for every presenter; setup and start run only for the default presenter.
        mPresenter.init();
        if (mPresenter instanceof DefaultPanelMorePresenter) {
            ((DefaultPanelMorePresenter) mPresenter).setup();
            ((DefaultPanelMorePresenter) mPresenter).start();
        }
    }

    private void initView() {
        mDevId = getIntent().getStringExtra("extra_panel_dev_id");

        mBaseInfoTv.setText(getString(R.string.ty_device_detail_section_name));
        // Types 6 and 8 show the device section only to admins and hide factory reset; type 4
        // hides reset and basic info and switches to share labels; other types only apply the
        // admin check.
        if (mDevType == 6 || mDevType == 8) {
            showDevView();
            setViewGone(resetView);
        } else if (mDevType == 4) {
            ViewUtil.hide(resetView);
            mBaseInfoLayout.setVisibility(View.GONE);
            setViewVisible(findViewById(R.id.ll_dev));
            updateShareDevUI();
        } else {
            showDevView();
        }
    }

    private void initClick() {
        removeDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared devices (type 4) remove the share; every other type unbinds the device.
                if (mDevType == 4) {
                    mPresenter.onAction(R.id.action_remove_share);
                } else {
                    mPresenter.onAction(R.id.action_unconnect);
                }
            }
        });
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onAction(R.id.action_resume_factory_reset);
            }
        });
    }

    private void updateShareDevUI() {
        removeDeviceView.setText(getString(R.string.ty_share_delete));
        //共享设备不展示基本信息
        mBaseInfoLayout.setVisibility(View.GONE);
        //由于没有基本信息，第三方服务需要顶到最上面
        ViewGroup.LayoutParams layoutParams = mThirdControlTv.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        // The view's own margin params are reused when possible, so the zero top margin is written
        // into the object the view already holds.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        marginLayoutParams.topMargin = 0;
    }

    private void showDevView() {
        if (getIsAdmin()) {
            setViewVisible(findViewById(R.id.ll_dev));
        } else {
            findViewById(R.id.ll_dev).setVisibility(View.GONE);
        }
    }


    @Override
    public void updateItemList(List<MenuBean> list) {
        // Shared devices show the full list in one adapter, because they have no basic info
        // section.
        if (mDevType == 4) {
            mAdapter.setData(list);
        } else {
            // getDevInfo removes the info items from list, so the main adapter below gets only the
            // remaining items.
            infoList = getDevInfo(list);
            // If no info item matched, the basic info block is hidden.
            if (infoList == null || infoList.size() == 0) {
                mBaseInfoLayout.setVisibility(View.GONE);
            }
            mDevInfoAdapter.setData(infoList);
            mAdapter.setData(setThinBorder(list));
        }
    }

    //dp list 给出基本信息所需要的菜单项：名称修改，离线检查，位置信息
    private List<MenuBean> getDevInfo(List<MenuBean> list) {
        // Items are matched against localized strings, so a menu title or subtitle that differs
        // from these resources stays in the main list.
        List<MenuBean> infoList = new ArrayList<>();
        Iterator<MenuBean> it = list.iterator();
        while (it.hasNext()) {
            MenuBean item = it.next();
            if (item.getData().getTitle().equals(getString(R.string.rename_device))) {
                infoList.add(item);
                it.remove();
            } else if (item.getData().getSubTitle().equals(getString(R.string.ty_device_network_check_immediately))) {
                // The network check item is always removed from the main list, but it is added to
                // info only for a non-empty id that does not contain "vdevo". Example: [rename,
                // network check, other] with such an id gives info [rename] and leaves list
                // [other].
                if (!TextUtils.isEmpty(mDevId) && !mDevId.contains("vdevo")) {
                    infoList.add(item);
                }
                it.remove();
            } else if (item.getData().getTitle().equals(getString(R.string.device_position))) {
                infoList.add(item);
                it.remove();
            }
        }
        return infoList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to the presenter after the base class has handled them.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return tag;
    }

    @Override
    public void showAvailableThirdControl(List<ThirdControlBean> controls) {
        showThirdControl(controls);
    }

    private void showThirdControl(final List<ThirdControlBean> controls) {
        // A null or empty list hides the whole third-party section.
        if (controls == null || controls.size() == 0) {
            mThirdControlView.setVisibility(View.GONE);
            return;
        }

        mThirdControlView.setVisibility(View.VISIBLE);

        // The indicator appears only for more than four controls, matching the layout manager
        // built with (1, 4). Example: 6 controls show it, 4 do not.
        if (controls.size() > 4) {
            mThirdControlIndicator.setVisibility(View.VISIBLE);
        } else {
            mThirdControlIndicator.setVisibility(View.GONE);
        }
        // The RecyclerView is reset before a new layout manager and adapter are attached, since
        // this runs again each time controls are shown.
        RecyclerViewHelper.resetRecycler(mThirdControlRecyclerView);
        HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(1, 4);
        mThirdControlRecyclerView.setLayoutManager(layoutManager);
        availableControlAdapter = new ThirdControlAdapter(this);
        mThirdControlRecyclerView.setAdapter(availableControlAdapter);
        availableControlAdapter.setControls(controls);
        availableControlAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ThirdControlBean controlBean) {
                mPresenter.openThirdControl(controlBean.getUrl());
            }
        });
        scrollHelper.attachToRecyclerView(mThirdControlRecyclerView);
        scrollHelper.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                // The indicator is updated only when the page actually changes.
                if (indicatorIndex != index) {
                    indicatorIndex = index;
                    mThirdControlIndicator.updateIndicators(index);
                }
            }
        });

        // Deferred to the view's message queue, so the page count is read after the new adapter
        // and layout manager are attached.
        mThirdControlRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (controls.size() > 4) {
                    indicatorIndex = 0;
                    mThirdControlIndicator.createIndicators(scrollHelper.getPageCount(), 0);
                }
            }
        });
    }
}
