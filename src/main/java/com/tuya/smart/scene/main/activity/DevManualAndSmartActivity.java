/*
 * Shows the manual scenes and automations linked to one device or group as two non-scrolling
 * two-column grids inside a scroll view, with an empty-state layout when there is nothing to list.
 * The activity reads a device id or group id from the intent extras, builds the presenter from it
 * and asks it to load. The view-interface methods below are how the presenter fills the grids,
 * swaps in the empty page and inserts or removes single items. Clicks on grid items go back to the
 * presenter with the int tag stored on the clicked view, and some of them are gated by a modify
 * permission that is read once at startup. Results from child screens are forwarded to the
 * presenter only when they come back as RESULT_OK.
 */
package com.tuya.smart.scene.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.view.IManualAndSmartView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.DevManualAndSmartPresenter;
import unnamed.SceneDevAdapter;
import unnamed.ToastUtil2;

public class DevManualAndSmartActivity extends BaseActivity implements IManualAndSmartView {

    private DevManualAndSmartPresenter mPresenter;
    private RecyclerView rv_manuals;
    private RecyclerView rv_smarts;
    private RelativeLayout rl_null_dev;

    private SceneDevAdapter manualAdapter;
    private SceneDevAdapter smartAdapter;

    /**
     * Read from the presenter once, when it is created; the click handlers check this cached value
     * and it is not refreshed afterwards.
     */
    private boolean canModify;

    private NestedScrollView sv_dev_list;

    private TextView tv_manual;
    private TextView tv_smart;

    private static final String TAG = "DevManualAndSmartActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_scene_and_auto);
        findView();
        initPresenter();
        // initPresenter finishes the page and leaves mPresenter null when neither id is present;
        // returning here keeps the toolbar and load steps, which both call the presenter, from
        // running.
        if (mPresenter == null) {
            return;
        }
        initToolbar();
        setToolbarData();
        initRecyclerData();
    }

    private void findView() {
        rv_manuals = findViewById(R.id.rv_manuals);
        rv_smarts = findViewById(R.id.rv_smarts);
        rl_null_dev = findViewById(R.id.rl_dev_null);
        sv_dev_list = findViewById(R.id.sv_dev_list);
        tv_manual = findViewById(R.id.tv_manual);
        tv_smart = findViewById(R.id.tv_smart);
    }

    private void setToolbarData() {
        // A null title is shown as an empty string rather than passed on.
        if (mPresenter.getTitle() == null) {
            this.setTitle("");
        } else {
            this.setTitle(mPresenter.getTitle());
        }
        // The left toolbar icon acts as a back button and only closes the page.
        setDisplayLeftFirstIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRecyclerData() {
        mPresenter.loadData();
    }

    private void initPresenter() {
        Bundle bundle = getIntent().getExtras();
        // The page needs at least one of devId or groupId; a missing bundle, or both ids null or
        // empty, shows a toast and closes the page.
        if (bundle == null || (TextUtils.isEmpty(bundle.getString("devId")) && TextUtils.isEmpty(bundle.getString("groupId")))) {
            ToastUtil2.show(this, getResources().getString(R.string.scene_not_find_dev_info));
            finish();
        } else {
            // The third argument is true when devId is empty, and the fourth is whichever id is
            // present, with devId winning if both are set. Example: devId empty and groupId "g1"
            // gives (true, "g1"); devId "d1" and groupId "g1" gives (false, "d1").
            mPresenter = new DevManualAndSmartPresenter(this, this, TextUtils.isEmpty(bundle.getString("devId")), TextUtils.isEmpty(bundle.getString("devId")) ? bundle.getString("groupId") : bundle.getString("devId"));
            canModify = mPresenter.canModify();
        }
    }

    @Override
    public void setRecycler(List<SmartSceneBean> beans, int type) {
        SceneDevAdapter adapter = new SceneDevAdapter(this, beans, type);
        // Vertical scrolling is switched off and nested scrolling is disabled below, so each grid
        // lays out all its rows and the outer NestedScrollView scrolls both grids as one page.
        GridLayoutManager mManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // An empty list hides its header and grid. An empty manual list returns before any adapter
        // is attached, while an empty automation list still gets one so items can be added later.
        if (beans.size() == 0 && type == 1) {
            tv_manual.setVisibility(View.GONE);
            rv_manuals.setVisibility(View.GONE);
            return;
        }
        if (beans.size() == 0 && type == 2) {
            tv_smart.setVisibility(View.GONE);
            rv_smarts.setVisibility(View.GONE);
        }
        // Type 1 fills the manual grid; any other type, including 2, fills the automation grid.
        if (type == 1) {
            rv_manuals.setLayoutManager(mManager);
            // On the manual grid the action button always reaches onItemClick, while tapping the
            // item itself needs canModify to reach onItemModify.
            adapter.setOnActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onItemClick((int) v.getTag(), type);
                }
            });
            adapter.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canModify) {
                        mPresenter.onItemModify((int) v.getTag());
                    } else {
                        mPresenter.onNoPermission();
                    }
                }
            });
            rv_manuals.setAdapter(adapter);
            rv_manuals.setNestedScrollingEnabled(false);
            // Kept so that updateList can insert and remove items later; it is not assigned when
            // the manual list arrives empty.
            manualAdapter = adapter;
        } else {
            rv_smarts.setLayoutManager(mManager);
            // The automation grid reverses the gating: item taps always go to onSmartItemClick,
            // and the action button needs canModify.
            adapter.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onSmartItemClick((int) v.getTag());
                }
            });
            adapter.setOnActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canModify) {
                        mPresenter.onItemClick((int) v.getTag(), type);
                    } else {
                        mPresenter.onNoPermission();
                    }
                }
            });
            rv_smarts.setAdapter(adapter);
            rv_smarts.setNestedScrollingEnabled(false);
            smartAdapter = adapter;
        }

    }

    @Override
    public void setNullPage() {
        // Posted to the UI thread so the presenter may call this from any thread; it hides the
        // whole scroll view in favour of the empty-state layout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sv_dev_list.setVisibility(View.GONE);
                rl_null_dev.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void updateList(int position, SmartSceneBean manual, int type) {
        // 按类型更新手动场景或自动化列表
        switch (type) {
            // Type 100 shows the automation header and grid again before inserting, because an
            // emptied automation list has hidden them; its insert passes 0 as the last argument,
            // where 102 and 103 pass 1.
            case 100:
                rv_smarts.setVisibility(View.VISIBLE);
                tv_smart.setVisibility(View.VISIBLE);
                smartAdapter.insertItem(manual, position, 0);
                break;
            // Types 101 and 104 always remove the item at position; when a grid drops to zero
            // items its header and grid are hidden, and the presenter is told through
            // onListChanged.
            case 101:
                manualAdapter.removeItem(position);
                if (manualAdapter.getItemCount() <= 0) {
                    rv_manuals.setVisibility(View.GONE);
                    tv_manual.setVisibility(View.GONE);
                }
                mPresenter.onListChanged();
                break;
            // Types 102 and 103 keep the item only if the presenter reports that it still has a
            // task; otherwise it is removed as in 101 and 104. Unlike 100, these paths do not show
            // a hidden grid again.
            case 102:
                if (mPresenter.hasTask(manual)) {
                    manualAdapter.insertItem(manual, position, 1);
                } else {
                    manualAdapter.removeItem(position);
                    if (manualAdapter.getItemCount() <= 0) {
                        rv_manuals.setVisibility(View.GONE);
                        tv_manual.setVisibility(View.GONE);
                    }
                    mPresenter.onListChanged();
                }
                break;
            case 103:
                if (mPresenter.hasTask(manual)) {
                    smartAdapter.insertItem(manual, position, 1);
                } else {
                    smartAdapter.removeItem(position);
                    if (smartAdapter.getItemCount() <= 0) {
                        rv_smarts.setVisibility(View.GONE);
                        tv_smart.setVisibility(View.GONE);
                    }
                    mPresenter.onListChanged();
                }
                break;
            case 104:
                smartAdapter.removeItem(position);
                if (smartAdapter.getItemCount() <= 0) {
                    rv_smarts.setVisibility(View.GONE);
                    tv_smart.setVisibility(View.GONE);
                }
                mPresenter.onListChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void showNoPermissionDialog() {
        // A message-only confirm dialog with a single button label and no click listener passed.
        FamilyDialogUtils.showConfirmDialog(this,getString(R.string.ty_member_not_operate),getString(R.string.ty_contact_manager),
                getString(R.string.got_it),null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the presenter, which reads the returned intent itself.
        if (resultCode == RESULT_OK) {
            mPresenter.onActivityResult(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter is null when initPresenter has already finished the page.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public String getPageName() {
        // Reports the fixed TAG string as this page's name.
        return TAG;
    }
}
