/*
 * Lists scenes of one type, manual when the "type" extra is 0 and automatic otherwise, so the user
 * can reorder or delete them. The presenter loads scenes for that type and hands them back through
 * updateData into mDataList. That list is the shared working copy: it is swapped on each move,
 * shrunk after a confirmed delete, and sent to sortScenes when the finish button is tapped. A
 * delete can start from the swipe menu or from the adapter's onDelete. Both show a confirmation,
 * ask the presenter to delete, and remember the bean so removeSuc can take it out of the list.
 */
package com.tuya.smart.scene.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.adapter.SceneSortAdapter;
import com.tuya.smart.scene.main.view.ISceneSortView;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ServiceManager;
import unnamed.SceneSortPresenter;
import unnamed.SwipeMenuBridge;
import unnamed.SwipeMenuItemBuilder;
import unnamed.ToastUtil2;
import unnamed.ActivityNavigator;

public class SceneSortActivity extends BaseActivity implements SceneSortAdapter.SortListener, ISceneSortView {
    /**
     * Created at declaration and only cleared and refilled afterwards, so the reference is never
     * null and the drag and finish handlers always see the current order.
     */
    private List<SmartSceneBean> mDataList = new ArrayList<>();

    private SceneSortPresenter mPresenter;
    private int mType;
    private SwipeMenuRecyclerView mRecyclerView;
    private SceneSortAdapter mAdapter;
    /**
     * Remembers only the most recently confirmed deletion. removeSuc uses it to know which entry
     * to drop.
     */
    private SmartSceneBean mRemovedBean;
    private View  mEmpty;
    private TextView mTv_empty;
    private TextView mRightRedSave;
    private StatService statService;

    /**
     * Builds a single red delete item, width taken from a dimension, in the right-hand menu of
     * each row. The left menu gets no items.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu sLeftMenu, SwipeMenu sRightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.mg_68);

            sRightMenu.addMenuItem(new SwipeMenuItemBuilder(SceneSortActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.red))
                    .setText(R.string.ty_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(-1));

        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge closeable) {
            closeable.closeMenu();
            int direction = closeable.getDirection();
            int position = closeable.getAdapterPosition();
            int menuPosition = closeable.getMenuPosition();

            if (direction == -1) {
                final SmartSceneBean scene = mAdapter.getScene(position);
                if (scene != null) {

                    FamilyDialogUtils.showDeleteConfirmDialog(SceneSortActivity.this,
                            getString(R.string.ty_sure_delete_scene).replace("%s", "\"" + scene.getName() + "\""),
                            getString(R.string.ty_delete_scene_tips),
                            new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                    mPresenter.deleteScene(scene);
                                    mRemovedBean = scene;
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            });
                }
            } else if (direction == 1) {
                ToastUtil2.showToast(getApplicationContext(), "list " + position + "; left "+  menuPosition);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_sort_scene);
        statService = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        initToolbar();
        initMenu();
        initView();
        initData();
        initPresenter();
        setListener();
    }

    private void initView() {
        mEmpty  =findViewById(R.id.rl_empty);
        mTv_empty = (TextView) findViewById(R.id.tv_empty) ;
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLongPressDragEnabled(false);
        mAdapter = new SceneSortAdapter(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setSortListener(this);
    }

    private void initData() {
        // A missing extra defaults to 0, so the manual empty text and title are used.
        mType = getIntent().getIntExtra("type", 0);
        mTv_empty.setText(mType == 0?R.string.ty_no_manual:R.string.ty_no_smart);
    }

    private void initPresenter() {
        mPresenter = new SceneSortPresenter(this, this);
        mPresenter.loadScenes(mType);
        setTitle(getString(mType == 0 ? R.string.scene_ui_one_click_excute : R.string.ty_automatic));
    }

    protected void initMenu() {
        // With no scenes the finish button just leaves. Otherwise the current order of mDataList
        // is passed to the presenter.
        mRightRedSave = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDataList==null || mDataList.size() == 0){
                    finishActivity();
                }else{
                    mPresenter.sortScenes(mDataList);
                }
            }
        });

        mRightRedSave.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        mRightRedSave.setText(R.string.finish);
    }
    private void setListener() {
        mRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder source) {

            }

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder,RecyclerView.ViewHolder targetHolder) {
                // 此方法在Item拖拽换位置的时候被调用。
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();

                // 更新数据源
                Collections.swap(mDataList, fromPosition, toPosition);
                if (statService != null) {
                    statService.event("6ca83b5de2e3b6f38cde7f067de9f314");
                }
                mAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;// 返回true表示处理了并可以换位置，返回false表示你没有处理并不能换位置。
            }

        });
    }

    @Override
    public void updateData(List<SmartSceneBean> scenes) {
        // Clearing and refilling keeps the same list object. scenes must not be null, because
        // addAll and size would throw. An empty result hides the list and shows the type-specific
        // empty view.
        mDataList.clear();

        mDataList.addAll(scenes);
        L.i("HHHHH-","" + scenes.size());
        mAdapter.setSceneList(mDataList);
        if (mDataList.size()>0){
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
        }else{
            mRecyclerView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released and cleared before the base class tears down the activity.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void showToast(int resId) {
        ToastUtil2.showToast(this, resId);
    }

    @Override
    public void removeSuc() {
        if (mDataList != null) {
            // Removes by equality. If no deletion was confirmed, or the bean is no longer in the
            // list, the list stays as it is and is simply rebound.
            mDataList.remove(mRemovedBean);
            mAdapter.setSceneList(mDataList);
        }
    }

    @Override
    public void finishActivity() {
        ActivityNavigator.goBack(SceneSortActivity.this, 4);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onDelete(final SmartSceneBean scene) {
        if (scene != null) {

            FamilyDialogUtils.showDeleteConfirmDialog(SceneSortActivity.this,
                    getString(R.string.ty_sure_delete_scene).replace("%s", "\"" + scene.getName() + "\""),
                    getString(R.string.ty_delete_scene_tips),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            mPresenter.deleteScene(scene);
                            mRemovedBean = scene;
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        }
    }
    @Override
    public String getPageName() {
        return "SceneSortActivity";
    }
}
