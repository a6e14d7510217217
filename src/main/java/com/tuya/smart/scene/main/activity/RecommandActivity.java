/*
 * Shows one recommended scene: a coloured header with title, subtitle, a numeric grade and five
 * stars, then its conditions and tasks in two lists, with buttons to add the scene or mark it as
 * not interesting. Layout, views and adapters are set up first; click handling needs those
 * adapters. The presenter is built last and fills the page through initTopView and initBottomView.
 * Clicks on list items, on add and on not-interested go to the presenter. Whether the current
 * home's admin is viewing decides if the not-interested row is shown and if adding is allowed.
 */
package com.tuya.smart.scene.main.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.main.adapter.RecommandTaskAdapter;
import com.tuya.smart.scene.main.view.IRecommandView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ValueFormatter;
import unnamed.RecommandConditionAdapter;
import unnamed.RecommandPresenter;
import unnamed.StatusBarUtils;
import unnamed.DensityUtil;
import unnamed.ToastUtil2;
import unnamed.ActivityNavigator;

public class RecommandActivity extends BaseActivity implements IRecommandView {

    private Toolbar actionBar;
    private SimpleDraweeView sdvBg;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvGrade;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private TextView tvAdd;
    private TextView tvCondition;
    private RecyclerView rvTask;
    private RecommandPresenter mPresenter;
    private CollapsingToolbarLayout collapsingToolbar;
    private List<ImageView> stars;
    private TextView tvTask;
    private ImageView ivArrow;
    private LinearLayout llUninterest;
    private LinearLayout llTop;
    private RecyclerView rvCondition;
    private RecommandConditionAdapter conditionAdapter;
    private RecommandTaskAdapter taskAdapter;
    private View viewCover;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_recommand);
        initView();
        initClick();
        initPresenter();
    }

    /**
     * Must run after initView, because it attaches listeners to the adapters created there.
     * mPresenter is still null at this point, but the listeners only read it when clicked, which
     * is after initPresenter has run.
     */
    private void initClick() {
        actionBar.setNavigationIcon(R.drawable.scene_white_back);
        actionBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The admin check is repeated at click time rather than reused from initView. A
                // missing home bean counts as admin, so only a known non-admin member gets the
                // contact-manager dialog.
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(ValueFormatter.getCurrentHomeId()).getHomeBean();
                if (homeBean != null && !homeBean.isAdmin()) {
                    FamilyDialogUtils.showConfirmDialog(RecommandActivity.this,getString(R.string.ty_member_not_operate),getString(R.string.ty_contact_manager),getString(R.string.got_it),null);
                } else {
                    // The scene is added only once every device referenced by a condition or task
                    // has been added. If either adapter reports a missing one, the toast is shown
                    // and the presenter is never called.
                    if (conditionAdapter.hasUnaddedDevice() || taskAdapter.hasUnaddedDevice()) {
                        ToastUtil2.showToast(getApplicationContext(),R.string.scene_need_add_all_devices);
                        return;
                    }
                    mPresenter.addScene();
                }
            }
        });

        llUninterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.notInterested();
            }
        });

        // Condition and task rows share one listener type and both pass the tapped device id to
        // the same presenter handler.
        conditionAdapter.setRecommandListener(new RecommandTaskAdapter.RecommandListener() {
            @Override
            public void onItemClick(String devId) {
                mPresenter.handleItemClick(devId);
            }
        });

        taskAdapter.setRecommandListener(new RecommandTaskAdapter.RecommandListener() {
            @Override
            public void onItemClick(String devId) {
                mPresenter.handleItemClick(devId);
            }
        });
    }

    private void initPresenter() {
        mPresenter = new RecommandPresenter(this, this);
    }

    /**
     * Finds every view, groups the five star images in order so a grade can be used as a count
     * into them, and gives each list a vertical layout with 20 dp item spacing.
     */
    private void initView() {
        actionBar = findViewById(R.id.action_bar_layout);
        setSupportActionBar(actionBar);

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // 展开和折叠时标题文字均为透明
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.transparent));
        sdvBg = findViewById(R.id.sdv_bg);
        tvTitle = findViewById(R.id.tv_title);
        tvSubtitle = findViewById(R.id.tv_subtitle);
        tvGrade = findViewById(R.id.tv_grade);
        star1 = findViewById(R.id.star_1);
        star2 = findViewById(R.id.star_2);
        star3 = findViewById(R.id.star_3);
        star4 = findViewById(R.id.star_4);
        star5 = findViewById(R.id.star_5);
        tvAdd = findViewById(R.id.tv_add);
        tvCondition = findViewById(R.id.tv_condition);
        rvCondition = findViewById(R.id.rv_condition);
        tvTask = findViewById(R.id.tv_task);
        rvTask = findViewById(R.id.rv_task);
        ivArrow = findViewById(R.id.iv_arrow);
        llUninterest = findViewById(R.id.ll_uninterest);
        llTop = findViewById(R.id.ll_top);
        viewCover = findViewById(R.id.view_cover);

        stars = new ArrayList<ImageView>();
        stars.add(star1);
        stars.add(star2);
        stars.add(star3);
        stars.add(star4);
        stars.add(star5);

        conditionAdapter = new RecommandConditionAdapter(this);
        rvCondition.setLayoutManager(new LinearLayoutManager(this));
        rvCondition.setAdapter(conditionAdapter);
        rvCondition.addItemDecoration(new RecommandTaskAdapter.SpaceItemDecoration(this, DensityUtil.dip2px(this, 20.0F)));

        taskAdapter = new RecommandTaskAdapter(this);
        rvTask.setLayoutManager(new LinearLayoutManager(this));
        rvTask.setAdapter(taskAdapter);
        rvTask.addItemDecoration(new RecommandTaskAdapter.SpaceItemDecoration(this, DensityUtil.dip2px(this, 20.0F)));

        resetTextSize();
        // A null home bean leaves the not-interested row visible, matching the add button's rule
        // that only a known non-admin member is restricted.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(ValueFormatter.getCurrentHomeId()).getHomeBean();
        if (homeBean != null && !homeBean.isAdmin()) {
            llUninterest.setVisibility(View.GONE);
        } else {
            llUninterest.setVisibility(View.VISIBLE);
        }
    }

    // 让条件标题与任务标题宽度一致
    private void resetTextSize() {
        // Waits for the first layout, because widths are zero before it. Both titles then get the
        // larger width; for example 60 px and 80 px both become 80 px. The listener removes itself
        // so the setWidth calls, which cause another layout, do not make it run again.
        tvCondition.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int width = Math.max(tvCondition.getWidth(), tvTask.getWidth());
                tvCondition.setWidth(width);
                tvTask.setWidth(width);
                tvCondition.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void initTopView(String title, String subtitle, int grade, String color, String image) {
        tvAdd.setTextColor(Color.parseColor(color));
        collapsingToolbar.setContentScrimColor(Color.parseColor(color));
        if (!TextUtils.isEmpty(image)) {
            Uri uri = Uri.parse(image);
            sdvBg.setImageURI(uri);
        }

        viewCover.setBackgroundColor(Color.parseColor(color));
        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);
        // A grade of 4 is shown as "4.0". grade is also the number of leading stars switched to
        // the chosen image, so it must lie between 0 and 5, the size of the stars list. Stars
        // after that count keep their layout image.
        DecimalFormat format = new DecimalFormat(".0");
        tvGrade.setText(format.format(Float.valueOf(grade)));
        for (int i = 0; i < grade; i++) {
            stars.get(i).setImageResource(R.drawable.scene_star_choose);
        }
    }

    @Override
    public void initBottomView(List<SceneCondition> condition, List<SceneTask> task) {
        if (task == null || task.isEmpty()) {
            tvTask.setVisibility(View.GONE);
            ivArrow.setVisibility(View.GONE);
            rvTask.setVisibility(View.GONE);
        } else {
            tvTask.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
            rvTask.setVisibility(View.VISIBLE);
            taskAdapter.setData(task);
        }

        if (condition == null || condition.isEmpty()) {
            tvCondition.setVisibility(View.INVISIBLE);
            ivArrow.setVisibility(View.GONE);
            rvCondition.setVisibility(View.GONE);
        } else {
            tvCondition.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(task == null || task.isEmpty() ? View.GONE : View.VISIBLE);
            rvCondition.setVisibility(View.VISIBLE);
            conditionAdapter.setData(condition);
        }
    }

    @Override
    public void showTipDialog(String title, String content) {
        // The confirm callback is empty, so the dialog only informs the user.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, title, content, new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {
            }
        });
    }

    @Override
    public void initSystemBarColor() {
        StatusBarUtils.initSystemBar(this,true);
    }

    @Override
    public void onBackPressed() {
        // The toolbar navigation icon also routes here, so both kinds of back leave through the
        // navigator.
        ActivityNavigator.goBack(this, 4);
    }

    @Override
    public void showExceedManualNumLimitView() {
        // Shows the manual-scene limit text with a single acknowledge label and an empty title and
        // cancel label.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.ty_scene_touch_max_count_limit),
                getString(R.string.ty_smart_scene_pop_know), "", false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object o) {
                        return false;
                    }

                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }
                });
    }

    @Override
    public void showExceedSceneNumLimitView() {
        // Same dialog as the manual limit, but with the automatic-scene limit text.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.ty_scene_auto_max_count_limit),
                getString(R.string.ty_smart_scene_pop_know), "", false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object o) {
                        return false;
                    }

                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }
                });
    }

    @Override
    public String getPageName() {
        // Fixed page name returned to the base activity.
        return "RecommandActivity";
    }
}
