/*
 * Lets the user choose devices to link to a main device, whose id arrives as the "main_dev_id"
 * extra. The screen shows a loading dialog while the presenter loads candidate devices. The
 * presenter calls updateData when the load finishes, which hides the dialog. If devices came back,
 * it shows the list and adds a done menu. If none came back, it shows an empty tip. The done menu
 * passes the adapter's selected devices to the presenter to save. Callers start the screen for a
 * result with request code 1001.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.panel.base.view.IDevLinkView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.DevLinkAdapter;
import unnamed.DevLinkPresenter;
import unnamed.LoadingDialogUtils;
import unnamed.EmptyViewUtil;

public class ChooseLinkActivity extends BaseActivity implements IDevLinkView {

    /**
     * Request code used by gotoChooseLinkActivity, so the caller can match the returned result.
     */
    public static final int CHOOSE_LINK_ACTIVITY = 1001;
    private static final String TAG = "ChooseLinkActivity";

    private DevLinkAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mNoneDataTip;
    private DevLinkPresenter mPresenter;
    private String mMainId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_choose_link);
        initToolbar();
        initView();
        initPresenter();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Read here because initToolbar runs before initPresenter in onCreate, and loadDevs needs
        // this id.
        mMainId = getIntent().getStringExtra("main_dev_id");
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.choose_link));
    }

    private void initView() {

        findViewById(R.id.space_line).setVisibility(View.VISIBLE);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_dev_list);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new DevLinkAdapter(this, 2);
        mRecyclerView.setAdapter(mAdapter);

        mNoneDataTip = findViewById(R.id.list_background_tip);
        EmptyViewUtil.setEmptyView(this, mNoneDataTip, R.attr.icon_none_content, getString(R.string.link_device_empty));

        // Stays visible until updateData hides it, whether or not any devices came back.
        LoadingDialogUtils.showLoadingWithMessage(ChooseLinkActivity.this, getString(R.string.data_updating));

    }

    private void initPresenter() {
        mPresenter = new DevLinkPresenter(this, this);
        mPresenter.loadDevs(mMainId);
    }

    @Override
    public void updateHead(String head) {

    }

    @Override
    public void updateData(List<SceneDeviceBean> list) {
        LoadingDialogUtils.hideLoading();
        if (list.size() > 0) {
            mAdapter.setDevList(list);
            mNoneDataTip.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The done menu is added only when there are devices to choose from. The empty state
            // gets no save action.
            setMenu(R.menu.toolbar_top_back_done, new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Whatever saveLinks returns becomes the menu-click result, telling the
                    // toolbar whether the click was handled.
                    return mPresenter.saveLinks(item.getItemId(), mMainId, mAdapter.getSelectedDevs());
                }
            });

        } else {
            mNoneDataTip.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base activity's own teardown.
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    public static void gotoChooseLinkActivity(Activity activity, String devId) {
        Intent intent = new Intent(activity, ChooseLinkActivity.class);
        intent.putExtra("main_dev_id", devId);
        activity.startActivityForResult(intent, CHOOSE_LINK_ACTIVITY);
    }
}
