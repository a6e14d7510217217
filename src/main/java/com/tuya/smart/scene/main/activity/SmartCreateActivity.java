/*
 * Runs a two-page scene builder: the pager's first page offers trigger choices and the second
 * offers task choices. Taps on adapter items are forwarded to SmartCreatePresenter with a numeric
 * entity type or a string id, and the presenter calls back through ISmartCreateView to show limit
 * dialogs, toggle items or advance to the task page. The editing scene's condition list in
 * SceneDataCache is shared state that this class mutates in place. It is cleared when the first
 * page is reselected and trimmed to a single entry when a condition is shown. A template drawer
 * below the pager feeds template and recommended scenes to the presenter.
 */
package com.tuya.smart.scene.main.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.widget.ClickableSlidingDrawer;
import com.tuya.smart.scene.base.widget.CustomScrollViewPager;
import com.tuya.smart.scene.base.widget.FixedSpeedScroller;
import com.tuya.smart.scene.main.adapter.SmartCreateAdapter;
import com.tuya.smart.scene.main.adapter.delegate.OnCreateByTemplateItemListener;
import com.tuya.smart.scene.main.view.ISmartCreateView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ToastCompat;
import unnamed.SceneDataCache;
import unnamed.TemplateAdapter;
import unnamed.TemplateItemDecoration;
import unnamed.SmartCreatePresenter;
import unnamed.StatusBarUtils;
import unnamed.DensityUtil;

/**
 * Two-page scene creation screen. Page 0 picks the trigger condition and page 1 picks the tasks.
 * The current scene's condition list from SceneDataCache is shared and edited in place here.
 */
public class SmartCreateActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SmartCreateAdapter.OnConditionAndActionClickListener, ISmartCreateView {

    /**
     * Page indices used with the pager; onPageSelected treats any index other than
     * CREATE_CONDITION as the task page.
     */
    private static final int CREATE_CONDITION = 0;
    private static final int CREATE_TASK = 1;

    private TextView mTv_set_condition;
    private TextView mTv_set_task;
    private TextView mTv_condition_desc;
    private ClickableSlidingDrawer mSlidingdrawer;
    private ImageView mIv_condition_task;
    private CustomScrollViewPager mVp_smart;
    private View mFl_grey;

    /**
     * Pager adapter that builds both pages and reports item taps back to this activity through
     * OnConditionAndActionClickListener.
     */
    private SmartCreateAdapter mAdapter;
    /**
     * Created in initData after the views exist; template and adapter callbacks use it only at tap
     * time, so it is set before any user input arrives.
     */
    private SmartCreatePresenter mPresenter;

    @Override
    public String getPageName() {
        return SmartCreateActivity.class.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must create mAdapter and find the text views before initData
        // calls selectCondition, which recolors them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_create_smart);
        StatusBarUtils.setStatusBarColor(this, 15790320, false, true);
        initToolbar();
        hideTitleBarLine();
        initView();
        initData();
        initSlidingData();
    }

    private void initView() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.scene_create_smart);
        ((ViewGroup) mToolBar.getParent()).setBackgroundColor(Color.TRANSPARENT);

        mIv_condition_task = findViewById(R.id.iv_condition_task);
        mVp_smart = findViewById(R.id.vp_smart);
        mTv_set_condition = findViewById(R.id.tv_set_condition);
        mTv_set_task = findViewById(R.id.tv_set_task);
        mTv_condition_desc = findViewById(R.id.tv_condition_desc);

        mAdapter = new SmartCreateAdapter(this);
        mVp_smart.setAdapter(mAdapter);
        mVp_smart.addOnPageChangeListener(this);
        // Swiping starts disabled so the user can reach the task page only after a condition is
        // picked and showConditionView moves the pager.
        mVp_smart.setScrollable(false);

        mAdapter.setClickListener(this);
        mFl_grey = findViewById(R.id.fl_grey);

        // Replace the pager's scroller with a fixed-duration one
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(
                    mVp_smart.getContext(),
                    new AccelerateInterpolator());
            mField.set(mVp_smart, mScroller);
            mScroller.setmDuration(400);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Starts in the condition state: the task label is greyed and the condition labels use the
        // title color.
        selectCondition();
        mPresenter = new SmartCreatePresenter(this, this);
    }

    private void initSlidingData() {
        mSlidingdrawer = findViewById(R.id.slidingdrawer);
        View transfer = findViewById(R.id.handle);
        // Tapping the handle toggles the drawer, and the status listener below darkens or clears
        // the overlay to match.
        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlidingdrawer.switchDrawer();
            }
        });

        mSlidingdrawer.setOnStatusChangeListener(new ClickableSlidingDrawer.OnStatusChangeListener() {
            @Override
            public void onOpened() {
                addGreyLay();
            }

            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onScrollEnded() {

            }

            @Override
            public void onClosed() {
                rmGreyLay();
            }
        });
        // The closed drawer keeps 61 dp visible, converted to pixels for the current density.
        int closedPostion = DensityUtil.dip2px(this, 61.0F);
        mSlidingdrawer.setClosedPostionHeight(closedPostion);

        List<SmartSceneBean> templateData = SceneDataCache.getInstance().getTemplateScenes();
        List<SmartSceneBean> recommendData = SceneDataCache.getInstance().getRecommendScenes();
        // The drawer is hidden when both cached lists are empty, so the RecyclerView is never set
        // up in that case.
        if (templateData.isEmpty() && recommendData.isEmpty()) {
            mSlidingdrawer.setVisibility(View.GONE);
        } else {
            mSlidingdrawer.setVisibility(View.VISIBLE);

            RecyclerView rv_scene_create_template = findViewById(R.id.rv_scene_create_template);
            TemplateAdapter templateAdapter = new TemplateAdapter(getBaseContext(), new OnCreateByTemplateItemListener() {
                @Override
                public void onItemClick(int position, SmartSceneBean item) {
                    mPresenter.recommendScene(item);
                }

                @Override
                public void onItemEdit(SmartSceneBean item) {
                    mPresenter.editScene(item);
                }
            });
            // A two-column grid whose span lookup comes from TemplateAdapter, so some rows can
            // span both columns.
            GridLayoutManager manager = new GridLayoutManager(getBaseContext(),2);
            manager.setSpanSizeLookup(templateAdapter.getSpanSizeLookup());
            RecyclerView.ItemDecoration itemDecoration = new TemplateItemDecoration(getApplicationContext());
            rv_scene_create_template.addItemDecoration(itemDecoration);
            rv_scene_create_template.setLayoutManager(manager);
            rv_scene_create_template.setAdapter(templateAdapter);
            templateAdapter.setData(templateData,recommendData);
        }
    }

    private void addGreyLay() {
        // 0x7f000000 is black at about half alpha, dimming the content behind the open drawer.
        mFl_grey.setBackgroundColor(0x7f000000);
    }

    private void rmGreyLay() {
        mFl_grey.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    //选择条件的时候
    private void selectCondition() {
        mTv_set_task.setTextColor(this.getResources().getColor(R.color.uispecs_text_color_disabled));
        mTv_set_condition.setTextColor(this.getResources().getColor(R.color.uispecs_text_color_title));
        mTv_condition_desc.setTextColor(this.getResources().getColor(R.color.uispecs_text_color_title));
    }

    //选择动作的时候
    private void selectAction() {
        mTv_set_task.setTextColor(this.getResources().getColor(R.color.uispecs_text_color_title));
        mTv_set_condition.setTextColor(this.getResources().getColor(R.color.uispecs_text_color_disabled));
        mTv_condition_desc.setTextColor(this.getResources().getColor(R.color.uispecs_text_color_disabled));
        List<SceneCondition> conditions = SceneDataCache.getInstance().getEditingScene().getConditions();
        if (null == conditions || conditions.isEmpty()) {
            SceneCondition manualCondition = new SceneCondition();
            manualCondition.setEntityType(99);
            if (conditions == null) {
                conditions = new ArrayList<>();
            }
            conditions.add(manualCondition);
            mAdapter.setActionDisabled(true);
        } else {
            // Only one element is removed here; with three entries, two remain and the check below
            // reads the former second one.
            if (conditions.size() > 1) {
                conditions.remove(0);
            }
            if (conditions.get(0).getEntityType() == 99) {
                mAdapter.setActionDisabled(true);
            } else {
                mAdapter.setActionDisabled(false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Returning to the condition page discards any chosen condition by clearing the shared
        // list, blanks the description and locks swiping again.
        if (position == CREATE_CONDITION) {
            mIv_condition_task.setImageResource(R.drawable.scene_set_condition);
            selectCondition();
            mTv_condition_desc.setText("");
            List<SceneCondition> conditions = SceneDataCache.getInstance().getEditingScene().getConditions();
            if (null != conditions) {
                conditions.clear();
            }
            mVp_smart.setScrollable(false);
        } else {
            mIv_condition_task.setImageResource(R.drawable.scene_set_task);
            selectAction();
            // Swiping is allowed from the task page so the user can go back to the condition page,
            // which resets the condition.
            mVp_smart.setScrollable(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showExceedManualNumLimitView() {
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
    public void showConditionView() {
        List<SceneCondition> conditions = SceneDataCache.getInstance().getEditingScene().getConditions();

        if (null == conditions || conditions.isEmpty()) {
            return;
        }
        int size = conditions.size();
        for (int i = 0; i < size - 1; i++) {
            conditions.remove(0);
        }
        SceneCondition sceneCondition = conditions.get(0);
        //设置手动条件
        if (sceneCondition.getEntityType() == 99) {
            mTv_condition_desc.setText(R.string.scene_click_execute);
            mVp_smart.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVp_smart.setCurrentItem(CREATE_TASK);
                }
            }, 100);
        } else {
            String desc = conditionDescGeneral(sceneCondition);
            mTv_condition_desc.setText(desc);
            mVp_smart.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVp_smart.setCurrentItem(CREATE_TASK);
                }
            }, 300);
        }

    }

    /**
     * Builds the description for the condition page. The default is exprDisplay, or the entity
     * name when exprDisplay is empty. Types 10, 6, 9 and 11 then override or decorate that
     * default.
     */
    private String conditionDescGeneral(SceneCondition sceneCondition) {
        String conditionDesc;
        if (TextUtils.isEmpty(sceneCondition.getExprDisplay())) {
            conditionDesc = sceneCondition.getEntityName();
        } else {
            conditionDesc = sceneCondition.getExprDisplay();
        }
        // For type 10 the first expr item is read as a string list whose third element chooses the
        // arrive text for "enter" and the leave text for any other value. The entity name is
        // appended whenever expr is non-empty, even when that list is too short to pick a verb.
        if (sceneCondition.getEntityType() == 10) {
            List<Object> list = sceneCondition.getExpr();
            if (list != null && list.size() > 0) {
                List<String> exprList = (List<String>) list.get(0);
                if (exprList != null && exprList.size() > 2) {
                    String geoEntityType = exprList.get(2);
                    if (TextUtils.equals(geoEntityType, "enter")) {
                        geoEntityType = getString(R.string.ty_geofence_arrive_desc);
                    } else {
                        geoEntityType = getString(R.string.ty_geofence_leave_desc);
                    }
                    conditionDesc = geoEntityType;
                }
                conditionDesc = conditionDesc + " " + sceneCondition.getEntityName();
            }
        } else if (sceneCondition.getEntityType() == 6) {
            // In 12-hour mode the first expr map's "time" value, split on ':', is reformatted.
            // "18:05" becomes pm 6 with the minute padded, "12:15" stays pm 12 and "00:30" becomes
            // am 12. A parse failure leaves the earlier text. In both modes the result gets the
            // timer label and ':' as a prefix.
            if (StatusBarUtils.is12HourFormat(this)) {

                List<Object> list = sceneCondition.getExpr();
                if (list != null && list.size() > 0) {
                    String time = (String) (((Map<String, Object>) list.get(0)).get("time"));
                    String[] arr = time.split(":");
                    try {
                        Integer hourInt = Integer.valueOf(arr[0]);
                        Integer minuteInt = Integer.valueOf(arr[1]);
                        if (hourInt >= 12) {
                            if (hourInt != 12)
                                hourInt = hourInt - 12;
                            conditionDesc = getString(R.string.timer_pm) + " " + hourInt + ":" + StatusBarUtils.padTwoDigits(minuteInt);
                        } else {
                            if (hourInt.equals(0))
                                hourInt = 12;
                            conditionDesc = getString(R.string.timer_am) + " " + hourInt + ":" + StatusBarUtils.padTwoDigits(minuteInt);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            conditionDesc = getString(R.string.timer) + ":" + conditionDesc;
        } else if (sceneCondition.getEntityType() == 9) {
            conditionDesc = getString(R.string.scene_recognize_face);
        } else if (sceneCondition.getEntityType() == 11) {
            conditionDesc = getString(R.string.ty_scene_member_back_home);
        }
        return conditionDesc;
    }

    @Override
    public void showFaceDetectAndDoorReconition(boolean showFaceDetect, boolean showDoorReconition) {
        // Passes the presenter's visibility flags straight to the adapter, which shows or hides
        // the matching items.
        mAdapter.updateItemVisibility(showFaceDetect, showDoorReconition);
    }

    @Override
    public void onClickExecute() {
        mPresenter.addManualCondition();
    }

    @Override
    public void onWeatherChange() {
        mPresenter.startSceneEdit(3);
    }

    @Override
    public void onPositionChange() {
        mPresenter.startSceneEdit(10);
    }

    @Override
    public void onTimer() {
        mPresenter.startSceneEdit(6);
    }

    @Override
    public void onDeviceStatusChange() {
        mPresenter.startSceneEdit(1);
    }

    @Override
    public void executeDevice() {
        mPresenter.startSceneEditById("dpIssue");
    }

    @Override
    public void executeSmart() {
        List<SceneCondition> conditions = SceneDataCache.getInstance().getEditingScene().getConditions();
        if (null != conditions && !conditions.isEmpty()) {
            SceneCondition sceneCondition = conditions.get(0);
            if (sceneCondition.getEntityType() == 99) {
                mPresenter.startSceneEditById("ruleTrigger");
                return;
            }
        }
        mPresenter.startSceneEditById("ruleEnable");
    }

    @Override
    public void sendMessage() {
        List<SceneCondition> conditions = SceneDataCache.getInstance().getEditingScene().getConditions();
        if (null != conditions && !conditions.isEmpty()) {
            SceneCondition sceneCondition = conditions.get(0);
            if (sceneCondition.getEntityType() == 99) {
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.scene_view_toast, null);
                TextView errorToastView = v.findViewById(R.id.tv_suc);
                errorToastView.setText(getString(R.string.scene_manual_not_support_message));
                Toast toast = new Toast(getApplicationContext());
                ToastCompat.apply(toast);
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                if (null != windowManager) {
                    int screenHeight = windowManager.getDefaultDisplay().getHeight();
                    // The offset is measured from the top, so the toast sits 120 dp above
                    // mid-screen; a 1920 px screen at density 3 gives 960 - 360 = 600 px.
                    toast.setGravity(Gravity.TOP, 0, screenHeight / 2 - DensityUtil.dip2px(getApplicationContext(), 120.0F));
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(v);
                    toast.show();
                }
                // Returns even when the window manager is null, in which case no toast appears and
                // the tap is simply dropped.
                return;
            }
        }
        mPresenter.startSceneEditById("appPushTrigger");
    }

    @Override
    public void delay() {
        mPresenter.startSceneEditById("delay");
    }

    @Override
    public void faceDetect() {
        mPresenter.startSceneEdit(9);
    }

    @Override
    public void memberGoHome() {
        mPresenter.startSceneEdit(11);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

}
