/*
 * Provides the shared screen for creating or editing a scene in one of four modes, which a
 * subclass picks by overriding getType. The mode decides which cards are visible and whether the
 * manual or the smart widgets hold the scene name and image. onCreate builds the views in a fixed
 * order and then asks the presenter from initPresenter to load the scene. The presenter pushes
 * data back through the ISceneEditView callbacks, such as updateTaskList, updateConditionList,
 * showSceneName and updateEffectivePeriod. Taps, swipes, drags, renames, saves and the back key
 * are passed to the presenter, but a drag also writes the new action order into the editing scene
 * held by SceneDataCache. The hasClickOnce flag stops a second save request until a presenter
 * callback such as showToast clears it.
 */
package com.tuya.smart.scene.edit.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.SceneDeviceTaskAdapter;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.condition.adapter.SceneConditionAdapter;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.imagetext.ImageTextView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.CrashReporter;
import unnamed.DensityUtil;
import unnamed.DrawableLoader;
import unnamed.RecyclerViewHelper;
import unnamed.SceneEditPresenter;
import unnamed.SceneDataCache;
import unnamed.ServiceManager;
import unnamed.SwipeMenuBridge;
import unnamed.SwipeMenuItemBuilder;
import unnamed.TimeFormatUtils;
import unnamed.ToastUtil2;
import unnamed.AnalyticsDispatcher;

/**
 * Subclasses must implement initPresenter so that it assigns mPresenter, and they override getType
 * to pick a mode. Nearly every method here then branches on that mode, either by name or by the
 * manual/smart grouping.
 */
public abstract class BaseSceneActivity extends BaseActivity implements ISceneEditView {

    /**
     * Mode values returned by getType. The ADD/EDIT split decides the title, the shared-element
     * transitions and the validation type. The MANUAL/SMART split decides which name and
     * background widgets are read or written, and whether addTask and editTask get 0 or 1.
     */
    protected static final int MANUAL_ADD = 0;
    protected static final int MANUAL_EDIT = 1;
    protected static final int SMART_ADD = 2;
    protected static final int SMART_EDIT = 3;
    protected SimpleDraweeView mManualBg;
    protected ImageTextView mManualName;
    private RelativeLayout mRl_add_condition;
    protected SwipeMenuRecyclerView mConditionList;
    protected TextView mConditionTip;
    protected ImageView mAddCondition;
    protected View mConditionLine;
    private RelativeLayout mRl_add_action;
    protected TextView mActionTip;
    protected ImageView mAddAction;
    protected View mActionLine;
    protected SwipeMenuRecyclerView mActionList;
    private View mSmartView;
    private CardView mSmartSceneTitle;
    protected SimpleDraweeView mSmartSceneBg;
    protected ImageTextView mSmartSceneName;
    protected SwitchButton mSmartSceneSwitch;
    protected SwitchButton mShowHomeSwitch;
    private ScrollView mScrollview;
    private TextView mTvDelete;
    private TextView mTvManualTips;
    private TextView mTvSmartTips;
    private RelativeLayout mRlCondition;
    private RelativeLayout mRlTask;
    protected TextView mTvEffectivePeriodSetting;
    private TextView mTv_smart_local;
    private TextView mTv_manual_local;
    private ImageView mIv_smart_cover;
    private TextView mTv_condition_selector;
    private TextView mTv_update_tips;

    private View mManaul_gray_bg;
    private ImageView mIvManualCover;

    private CardView mManualSceneTitle;
    private CardView mShowHome;
    protected CardView mEffectivePeriod;
    /**
     * Looked up once in onCreate and may be null. Every analytics call below checks it first, so a
     * missing service only drops events and the UI keeps working.
     */
    private StatService statService;

    protected SceneEditPresenter mPresenter;

    /**
     * Set by displaySceneImage, even to an empty or null value, and returned by getBgUrl. It stays
     * null until the presenter calls displaySceneImage.
     */
    private String mBgUrl;

    protected SceneDeviceTaskAdapter mActionAdapter;
    private SceneConditionAdapter mConditionAdapter;
    /**
     * Fades in the tip under the scene card once the shared-element enter transition has finished.
     * It is created only for MANUAL_EDIT and SMART_EDIT.
     */
    ObjectAnimator animatorTvManualTips;
    /**
     * onSharedElementEnd can be called more than once, so this flag lets the refresh and the
     * fade-in run a single time. It is cleared after the first run.
     */
    boolean first = true;
    /**
     * Guards against a double save. It becomes true whenever saveScene is requested, and it
     * returns to false when the presenter reports back through showToast, showEditNameDialog or
     * either zigbee validation dialog. While it stays true, further save taps do nothing.
     */
    private boolean hasClickOnce = false;


    /**
     * Shared by the condition list and the action list. Each row gets a single red delete item on
     * its right-hand menu and nothing on the left.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int
                viewType) {

            // The width comes from a dimension resource, so it is in pixels for the current
            // density. The height fills the row.
            int width = getResources().getDimensionPixelSize(R.dimen.mg_68);
            // 添加一个删除Item到右侧菜单。
            rightMenu.addMenuItem(new SwipeMenuItemBuilder(BaseSceneActivity.this)
                    .setBackground(R.drawable.scene_shape_delete_red)
                    .setText(R.string.ty_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));

        }
    };

    /**
     * Handles the delete item on action rows. The menu is closed first so that the row is not left
     * open after its data changes.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();// 关闭被点击的菜单。

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。

            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。

            int menuPosition = menuBridge.getMenuPosition(); // 菜单在RecyclerView的Item中的Position。

            // The delete item lives on the right menu, and the handlers read that side as
            // direction -1.
            if (direction == -1) {
                SceneTask task = mActionAdapter.getTask(adapterPosition);
                String devId = task.getEntityId();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                // A ZigBee sub-device that the SDK cache reports as offline blocks the delete with
                // a toast. A task whose device is missing from the cache (deviceBean is null)
                // passes straight to deleteTask.
                if (deviceBean != null && deviceBean.isZigBeeSubDev() && !deviceBean.getIsOnline()) {
                    ToastUtil2.showToast(getApplicationContext(), R.string.scene_zigbee_offline);
                } else {
                    mPresenter.deleteTask(task, adapterPosition);
                }
            } else if (direction == 1) {
                ToastUtil2.showToast(getApplicationContext(), "list " + adapterPosition + "; left " + menuPosition);
            }
        }
    };

    /**
     * Same flow as the action handler, but condition rows are deleted without any device check.
     * The presenter receives both the condition and its position.
     */
    private SwipeMenuItemClickListener mMenuItemConditionClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();// 关闭被点击的菜单。

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。

            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。

            int menuPosition = menuBridge.getMenuPosition(); // 菜单在RecyclerView的Item中的Position。

            if (direction == -1) {
                // adapterPosition indexes the adapter's current list, so it must be read before
                // the presenter changes that list.
                mPresenter.deleteCondition(mConditionAdapter.getCondition(adapterPosition), adapterPosition);
            } else if (direction == 1) {
                ToastUtil2.showToast(getApplicationContext(), "list " + adapterPosition + "; left " + menuPosition);
            }
        }
    };

    /**
     * A dragged row gets the drag background. When the row returns to idle, its background is
     * reset and the adapter is reloaded from the scene bean held by SceneDataCache, so the rows
     * show the order the swaps stored.
     */
    private OnItemStateChangedListener mDragItemSateChangeListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // 2: dragging, 1: swiping, 0: idle
            if (actionState == 2) {
                viewHolder.itemView.setBackgroundResource(R.drawable.scene_bg_drag);
            } else if (actionState == 1) {

            } else if (actionState == 0) {
                ViewCompat.setBackground(viewHolder.itemView, DrawableLoader.getDrawable(getApplicationContext(), R.drawable.scene_selector_drag_white));
                SmartSceneBean smartSceneBean = SceneDataCache.getInstance().getEditingScene();
                List<SceneTask> tasks = smartSceneBean.getActions();
                // If the editing scene has no action list, the adapter keeps whatever order
                // notifyItemMoved left it in.
                if (tasks != null) {
                    mActionAdapter.setTasks(tasks);
                    mActionAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * The default is MANUAL_ADD. A subclass that does not override this gets the manual-add layout
     * and behaviour.
     */
    protected int getType() {
        return MANUAL_ADD;
    }

    /**
     * Called in onCreate before any view setup. mPresenter must be non-null afterwards, because
     * initMenu's listeners, the adapters and loadScene all use it.
     */
    protected abstract void initPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_base_scene);
        getWindow().setBackgroundDrawableResource(R.color.white);
        // Shared-element transitions exist from Lollipop onward. They are set up only for the edit
        // modes, where the screen opens from an existing scene card and the background image
        // scales with CENTER_CROP both ways.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getType() == MANUAL_EDIT || getType() == SMART_EDIT) {
                getWindow().setSharedElementEnterTransition(DraweeTransition.createTransitionSet(
                        ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP));
                getWindow().setSharedElementExitTransition(DraweeTransition.createTransitionSet(
                        ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP));
            }
            // The callback is registered for every mode on Lollipop and later, but it only acts
            // when the enter transition delivers onSharedElementEnd.
            setEnterSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onSharedElementEnd(List<String> names, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    super.onSharedElementEnd(names, sharedElements, sharedElementSnapshots);
                    // The action adapter is refreshed here, after the transition, and the
                    // condition adapter is refreshed only for SMART_EDIT. This is the point where
                    // the rows get drawn after the animated entry.
                    if (first) {
                        mActionAdapter.notifyDataSetChanged();
                        if (getType() == MANUAL_EDIT) {
                            animatorTvManualTips = ObjectAnimator.ofFloat(mTvManualTips, "alpha", 0f, 1f);
                        } else if (getType() == SMART_EDIT) {
                            animatorTvManualTips = ObjectAnimator.ofFloat(mTvSmartTips, "alpha", 0f, 1f);
                            mConditionAdapter.notifyDataSetChanged();
                        }
                        animatorTvManualTips.setDuration(500);
                        animatorTvManualTips.start();
                        mTvManualTips.setVisibility(View.VISIBLE);
                        first = false;
                    }
                }
            });
        }
        // Fetched before initListener and setListener, which capture it. If it is null, their
        // analytics calls are skipped.
        statService = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        initToolbar();
        hideTitleBarLine();
        // Order matters. The presenter must exist before the menu listeners, findView must run
        // before initView and the listeners touch views, and both adapters must be set before
        // loadScene. loadScene's callbacks (updateTaskList, updateConditionList) write straight
        // into the adapters.
        initPresenter();
        initMenu();
        findView();
        initView();
        initListener();
        initConditionAdapter();
        initActionAdapter();
        // Starts the data flow. The presenter answers through the view callbacks, which fill the
        // name, the image, the lists and the switches.
        mPresenter.loadScene();
        setListener();
    }

    /**
     * The left title becomes a plain "cancel" label with no drawables, and it goes through
     * onBackPressed, so the unsaved-changes dialog also applies here.
     */
    protected void initMenu() {
        TextView tvBack = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvBack.setContentDescription(getResources().getString(R.string.auto_test_scene_cancel));
        tvBack.setText(getResources().getString(R.string.cancel));
        tvBack.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        tvBack.setCompoundDrawables(null, null, null, null);

        // A second tap while a save is in flight is ignored until a presenter callback resets
        // hasClickOnce.
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasClickOnce) {
                    hasClickOnce = true;
                    mPresenter.saveScene();

                }
                // This event is recorded on every tap, including taps ignored by the guard.
                CrashReporter.onEvent(BaseSceneActivity.this.getApplicationContext(), "ty_event_scene_save");
            }
        }).setContentDescription(getString(R.string.auto_test_toolbar_menu));
        // The toolbar and its parent are made fully transparent (alpha 0), so the scene card
        // behind them shows through.
        mToolBar.setBackgroundColor(0x00000000);
        ViewGroup parent = (ViewGroup) mToolBar.getParent();
        parent.setBackgroundColor(0x00000000);

    }

    /**
     * Binds both the manual and the smart widgets for every mode. initView later hides the set
     * that the mode does not use, so none of these fields is null afterwards.
     */
    private void findView() {
        mSmartView = findViewById(R.id.smart_view);
        //手动编辑
        mManualSceneTitle = findViewById(R.id.manual_scene_title);
        //智能编辑
        mSmartSceneTitle = findViewById(R.id.smart_scene_title);
        mSmartSceneBg = findViewById(R.id.smart_scene_bg);
        mSmartSceneName = findViewById(R.id.smart_scene_name);
        mSmartSceneSwitch = findViewById(R.id.smart_scene_switch);
        mIv_smart_cover = findViewById(R.id.iv_smart_cover);
        //条件
        mTv_condition_selector = findViewById(R.id.tv_condition_selector);
        mAddCondition = findViewById(R.id.add_condition);
        // Both add icons are tinted with the primary button colour at runtime instead of using the
        // drawable's own colour.
        mAddCondition.setColorFilter(getResources().getColor(R.color.primary_button_bg_color));
        mRl_add_condition = findViewById(R.id.rl_add_condition);
        mConditionTip = findViewById(R.id.condition_tip);
        mConditionLine = findViewById(R.id.condition_line);
        mConditionList = findViewById(R.id.condition_list);
        //手动编辑
        mManualBg = findViewById(R.id.manual_scene_bg);
        mManualName = findViewById(R.id.manual_scene_name);
        mIvManualCover = findViewById(R.id.iv_manual_cover);
        mManaul_gray_bg = findViewById(R.id.manaul_gray_bg);
        //任务
        mAddAction = findViewById(R.id.add_action);
        mAddAction.setColorFilter(getResources().getColor(R.color.primary_button_bg_color));
        mRl_add_action = findViewById(R.id.rl_add_action);
        mActionTip = findViewById(R.id.action_tip);
        mActionLine = findViewById(R.id.action_line);
        mActionList = findViewById(R.id.action_list);
        //更新提示
        mTv_update_tips = findViewById(R.id.tv_update_tips);
        //添加到首页
        mShowHome = findViewById(R.id.show_home);
        mShowHomeSwitch = findViewById(R.id.show_home_switch);

        mTvDelete = findViewById(R.id.tv_delete);
        mTvManualTips = findViewById(R.id.tv_manual_tips);
        mTvSmartTips = findViewById(R.id.tv_smart_tips);
        mRlCondition = findViewById(R.id.rl_condition);
        mRlTask = findViewById(R.id.rl_task);
        mTv_smart_local = findViewById(R.id.tv_smart_local);
        mTv_manual_local = findViewById(R.id.tv_manual_local);
        //生效时段
        mEffectivePeriod = (CardView) findViewById(R.id.effective_period);
        mTvEffectivePeriodSetting = (TextView) findViewById(R.id.tv_effective_period_setting);

        mScrollview = findViewById(R.id.scrollview);
        // Starts the scroll view at the top, so the scene card is visible first.
        mScrollview.smoothScrollTo(0, 0);

    }

    /**
     * Sets the title and card visibility for the mode. In the edit modes it also sets the
     * background before any data arrives, so the shared-element transition has an image to
     * animate.
     */
    protected void initView() {
        switch (getType()) {
            case MANUAL_ADD:
                setTitle(R.string.ty_smart_setting);
                showManualAdd();
                break;
            case MANUAL_EDIT:
                setTitle(R.string.edit);
                showManualEdit();
                break;
            case SMART_ADD:
                setTitle(R.string.ty_smart_setting);
                showSmartAdd();
                break;
            case SMART_EDIT:
                setTitle(R.string.edit);
                showSmartEdit();
                break;
        }
        // The base getImageUri returns an empty string, so these branches show the default
        // background drawable unless a subclass overrides getImageUri.
        if (getType() == MANUAL_EDIT) {
            if (getImageUri().isEmpty()) {
                mManualBg.setActualImageResource(R.drawable.scene_shape_default_bg);
            } else {
                mManualBg.setImageURI(getImageUri());
            }
        } else if (getType() == SMART_EDIT) {
            if (getImageUri().isEmpty()) {
                mSmartSceneBg.setActualImageResource(R.drawable.scene_shape_default_bg);
            } else {
                mSmartSceneBg.setImageURI(getImageUri());
            }
        }
    }

    /**
     * Wires the rename, cover, show-on-home and condition-type controls. Renaming here updates
     * only the labels, and nothing is saved until the save button or the back dialog asks the
     * presenter.
     */
    private void initListener() {
        mManualName.setOnImageClickListener(new ImageTextView.ImageClickListener() {
            @Override
            public void onImageClick(String leftText, String[] rightText, int position) {
                if (statService != null) {
                    statService.event("4GJIWBWQiQNzDIhEIamlx");
                }
                // If the label still shows the ty_edit_scene placeholder, the input starts empty.
                // Otherwise the current name is prefilled.
                FamilyDialogUtils.showInputDialog(BaseSceneActivity.this, getString
                                (R.string.ty_update_name), "", getString(R.string.ty_input_name),
                        TextUtils.equals(mManualName.getImageText(), getString(R.string.ty_edit_scene)) ?
                                "" : mManualName.getImageText(), new FamilyDialogUtils.SaveListener() {
                            @Override
                            public boolean onSave(String text) {
                                // An empty name is refused. A confirm dialog explains why, and
                                // false is returned so the text is not applied.
                                if (TextUtils.isEmpty(text)) {
                                    FamilyDialogUtils.showConfirmDialog(BaseSceneActivity.this,
                                            getString(R.string.scene_name_not_empty), "",
                                            new FamilyDialogUtils
                                                    .ConfirmListener() {
                                                @Override
                                                public void onConfirmClick() {

                                                }
                                            });
                                    return false;
                                } else {
                                    mManualName.setImageText(text);
                                    // The tip puts the name in quotes in place of "%s". For
                                    // example, the name Home turns a tip of "Run %s" into "Run
                                    // "Home"".
                                    mTvManualTips.setText(getString(R.string.ty_manual_tips).replace("%s", "\"" + text + "\""));
                                    return true;
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        // The manual and the smart cover images both log the same event and call chooseCover. The
        // chosen image comes back through displaySceneImage.
        mIvManualCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statService != null) {
                    statService.event("5411ae13d06cf645b227f9b7cb116cb1");
                }
                mPresenter.chooseCover();
            }
        });
        mSmartSceneName.setOnImageClickListener(new ImageTextView.ImageClickListener() {
            @Override
            public void onImageClick(String leftText, String[] rightText, int position) {
                if (statService != null) {
                    statService.event("42t4UfIKmitcAZMEKpuRQ");
                }
                FamilyDialogUtils.showInputDialog(BaseSceneActivity.this, getString
                                (R.string.ty_update_name), "", getString(R.string.ty_input_name),
                        TextUtils.equals(mSmartSceneName.getImageText(), getString(R.string.ty_edit_scene)) ?
                                "" : mSmartSceneName.getImageText(), new FamilyDialogUtils.SaveListener() {
                            @Override
                            public boolean onSave(String text) {
                                if (TextUtils.isEmpty(text)) {
                                    FamilyDialogUtils.showConfirmDialog(BaseSceneActivity.this,
                                            getString(R.string.scene_name_not_empty), "",
                                            new FamilyDialogUtils
                                                    .ConfirmListener() {
                                                @Override
                                                public void onConfirmClick() {

                                                }
                                            });
                                    return false;
                                } else {
                                    mSmartSceneName.setImageText(text);
                                    mTvSmartTips.setText(getString(R.string.ty_manual_tips).replace("%s", "\"" + text + "\""));
                                    return true;
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        mIv_smart_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statService != null) {
                    statService.event("5411ae13d06cf645b227f9b7cb116cb1");
                }
                mPresenter.chooseCover();
            }
        });
        // The switch has already toggled when the click arrives, so isChecked is the new state
        // that gets passed to the presenter.
        mShowHomeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statService != null) {
                    statService.event("48Q0dcOvjmHKXZLizsqcY");
                }
                boolean checked = mShowHomeSwitch.isChecked();
                mPresenter.setShowHome(checked);
            }
        });

        mTv_condition_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers two choices in a fixed order: "and" at index 0 and "or" at index 1.
                FamilyDialogUtils.showSingleChooseDialog(BaseSceneActivity.this, getString(R.string.scene_condition_type), "", new String[]{getString(R.string.scene_condition_type_and), getString(R.string.scene_condition_type_or)}, new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int which) {
                        if (which == 0) {
                            if (statService != null) {
                                statService.event("4MZhFBLuaGyQcpnWFBSwP");
                            }
                            // The presenter codes "and" as 2 and "or" as 1, the same codes that
                            // updateConditionType reads back. Picking index 0 sends 2, and
                            // updateConditionType(2) then shows the "and" label.
                            mPresenter.setConditionType(2);
                        } else if (which == 1) {
                            if (statService != null) {
                                statService.event("4se0csIYqDvL1DxvgL3VI");
                            }
                            mPresenter.setConditionType(1);
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        });

    }

    /**
     * The presenter calls this when a save needs a name, so hasClickOnce is cleared first to let
     * the user save again. isRegular picks the manual name widget when true and the smart one when
     * false.
     */
    @Override
    public void showEditNameDialog(boolean isRegular) {
        hasClickOnce = false;
        if (isRegular) {
            FamilyDialogUtils.showInputDialog(this, getString
                            (R.string.ty_update_name), "", getString(R.string.ty_input_name),
                    !TextUtils.equals(mManualName.getImageText(), getString(R.string.ty_edit_scene)) ?
                            mManualName.getImageText() : "", new FamilyDialogUtils.SaveListener() {
                        @Override
                        public boolean onSave(String text) {
                            if (TextUtils.isEmpty(text)) {
                                FamilyDialogUtils.showConfirmDialog(BaseSceneActivity.this,
                                        getString(R.string.scene_name_not_empty), "",
                                        new FamilyDialogUtils
                                                .ConfirmListener() {
                                            @Override
                                            public void onConfirmClick() {

                                            }
                                        });
                                return false;
                            } else {
                                mManualName.setImageText(text);
                                mTvManualTips.setText(getString(R.string.ty_manual_tips).replace("%s", "\"" + text + "\""));
                                // In the add modes, confirming a name goes straight on to
                                // saveScene with the guard set. In the edit modes only the label
                                // changes, and the user must save again.
                                if (getType() == MANUAL_ADD) {
                                    hasClickOnce = true;
                                    mPresenter.saveScene();
                                }
                                return true;
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            FamilyDialogUtils.showInputDialog(this, getString
                            (R.string.ty_update_name), "", getString(R.string.ty_input_name),
                    !TextUtils.equals(mSmartSceneName.getImageText(), getString(R.string.ty_edit_scene)) ?
                            mSmartSceneName.getImageText() : "", new FamilyDialogUtils.SaveListener() {
                        @Override
                        public boolean onSave(String text) {
                            if (TextUtils.isEmpty(text)) {
                                FamilyDialogUtils.showConfirmDialog(BaseSceneActivity.this,
                                        getString(R.string.scene_name_not_empty), "",
                                        new FamilyDialogUtils
                                                .ConfirmListener() {
                                            @Override
                                            public void onConfirmClick() {

                                            }
                                        });
                                return false;
                            } else {
                                mSmartSceneName.setImageText(text);
                                mTvSmartTips.setText(getString(R.string.ty_manual_tips).replace("%s", "\"" + text + "\""));
                                // The smart branch checks SMART_ADD in the same way. A valid name
                                // in SMART_EDIT only updates the label and the smart tip.
                                if (getType() == SMART_ADD) {
                                    hasClickOnce = true;
                                    mPresenter.saveScene();

                                }
                                return true;
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * Conditions get the shared delete menu but no drag. A row tap hands the condition and its
     * position to editCondition.
     */
    private void initConditionAdapter() {
        mConditionAdapter = new SceneConditionAdapter(this);
        mConditionList.setSwipeMenuItemClickListener(mMenuItemConditionClickListener);
        mConditionList.setSwipeMenuCreator(mSwipeMenuCreator);
        mConditionList.setAdapter(mConditionAdapter);
        mConditionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerViewHelper.configure(mConditionList);
        mConditionAdapter.setItemClickListener(new SceneConditionAdapter.OnSceneConditionItemClickListener() {
            @Override
            public void onConditionClick(SceneCondition sceneCondition, int taskPosition) {
                mPresenter.editCondition(sceneCondition, taskPosition);
            }
        });
    }

    /**
     * Swipe deletes go through mMenuItemClickListener. Drag state changes go through
     * mDragItemSateChangeListener, which reloads the rows from the editing scene when the drag
     * ends.
     */
    private void initActionAdapter() {
        // Actions are reordered by long press. The order lives in the SceneDataCache editing scene,
        // not only in the adapter.
        mActionList.setLongPressDragEnabled(true);
        mActionList.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mActionList.setSwipeMenuCreator(mSwipeMenuCreator);
        mActionList.setOnItemStateChangedListener(mDragItemSateChangeListener);
        mActionList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 不同的ViewType不能拖拽换位置。
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType())
                    return false;
                // Positions are read from the holders at move time, so each step of a long drag
                // swaps two neighbouring rows.
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                SmartSceneBean smartSceneBean = SceneDataCache.getInstance().getEditingScene();
                // The swap in the cached scene happens only when both positions fall inside its
                // action list. For example, with 3 actions a move from 1 to 2 is swapped, because
                // max 2 is below size 3, but a move that reaches index 3 is not.
                if (smartSceneBean != null && smartSceneBean.getActions() != null && smartSceneBean.getActions().size() > Math.max(fromPosition, toPosition)) {
                    Collections.swap(smartSceneBean.getActions(), fromPosition, toPosition);
                }
                // The adapter is told about the move even when the cached list was not swapped.
                // The idle callback later reloads the rows from the cache, so the cache order is
                // what the user ends up seeing.
                mActionAdapter.notifyItemMoved(fromPosition, toPosition);
                // 第三个到第四个，第三个是position：2。第四个是position：3。
                mPresenter.onActionOrderChanged();
                return true;// 返回true表示处理了。
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                L.i("HHHH", srcHolder.toString());
            }
        });

        mActionAdapter = new SceneDeviceTaskAdapter(this);
        mActionList.setAdapter(mActionAdapter);
        mActionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerViewHelper.configure(mActionList);

        mActionAdapter.setItemClickListener(new SceneDeviceTaskAdapter.OnSceneTaskItemClickListener() {
            @Override
            public void onTaskClick(SceneTask task, int taskPosition) {
                // For a group action the entity ID is parsed as a numeric group ID. A group that
                // is missing, or that has no devices, shows a toast and stops here.
                if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                    if (groupBean == null || groupBean.getDeviceBeans() == null || groupBean.getDeviceBeans().isEmpty()) {
                        ToastUtil2.showToast(getApplicationContext(), R.string.group_no_device);
                        return;
                    }
                }
                // The same offline ZigBee sub-device check as the delete handler. An offline one
                // cannot be edited, and any other task goes to editTask with its position.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if (deviceBean != null && deviceBean.isZigBeeSubDev() && !deviceBean.getIsOnline()) {
                    ToastUtil2.showToast(getApplicationContext(), R.string.scene_zigbee_offline);
                } else {
                    // 0: manual scene, 1: smart scene
                    if (getType() == MANUAL_ADD || getType() == MANUAL_EDIT) {
                        mPresenter.editTask(task, 0, taskPosition);
                    } else {
                        mPresenter.editTask(task, 1, taskPosition);
                    }
                }
            }
        });
    }

    /**
     * The whole add row and the empty-list tip text do the same thing, for both conditions and
     * actions, so either one can be tapped.
     */
    private void setListener() {
        mRl_add_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statService != null) {
                    statService.event("42QSz8eYDiJoQavgHOwjD");
                }
                mPresenter.addCondition();
            }
        });

        mConditionTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statService != null) {
                    statService.event("42QSz8eYDiJoQavgHOwjD");
                }
                mPresenter.addCondition();
            }
        });

        mRl_add_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event depends on manual versus smart. The CrashReporter event and
                // the addTask call are the same for both, apart from the 0/1 scene kind.
                if (getType() == SMART_ADD || getType() == SMART_EDIT) {
                    if (statService != null) {
                        statService.event("4lv1hVttYrkNwo0xiaFOK");
                    }
                } else if (getType() == MANUAL_ADD || getType() == MANUAL_EDIT) {
                    if (statService != null) {
                        statService.event("4T2ZmIoUCTvxdfjncDSg1");
                    }
                }
                CrashReporter.onEvent(BaseSceneActivity.this.getApplicationContext(), "ty_event_add_work");
                // 0: manual scene, 1: smart scene
                if (getType() == MANUAL_ADD || getType() == MANUAL_EDIT) {
                    mPresenter.addTask(0);
                } else {
                    mPresenter.addTask(1);
                }
            }
        });

        mActionTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getType() == SMART_ADD || getType() == SMART_EDIT) {
                    if (statService != null) {
                        statService.event("4lv1hVttYrkNwo0xiaFOK");
                    }
                } else if (getType() == MANUAL_ADD || getType() == MANUAL_EDIT) {
                    if (statService != null) {
                        statService.event("4T2ZmIoUCTvxdfjncDSg1");
                    }
                }
                CrashReporter.onEvent(BaseSceneActivity.this.getApplicationContext(), "ty_event_add_work");
                // 0: manual scene, 1: smart scene
                if (getType() == MANUAL_ADD || getType() == MANUAL_EDIT) {
                    mPresenter.addTask(0);
                } else {
                    mPresenter.addTask(1);
                }
            }
        });

        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scene name comes from getSceneName, so a placeholder or empty name shows as
                // "" inside the quotes. Deletion starts only after the user confirms.
                FamilyDialogUtils.showConfirmAndCancelDialog(BaseSceneActivity.this, getString(R.string.ty_sure_delete_scene).replace("%s", "\"" + getSceneName() + "\""), getString(R.string.ty_delete_scene_tips), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        if (getType() == SMART_EDIT) {
                            if (statService != null) {
                                statService.event("4jqvdOq4Eqj6blCQBhEa6");
                            }
                        } else if (getType() == MANUAL_EDIT) {
                            if (statService != null) {
                                statService.event("428GW0VwesvXd2VIf0BAv");
                            }
                        }
                        mPresenter.deleteScene();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });

            }
        });
        // Opens the effective-period editor. The result comes back through updateEffectivePeriod.
        mEffectivePeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.editEffectivePeriod();
            }
        });
    }

    // test only
    private void irDataTest() {
        Bundle param = new Bundle();
        param.putString("devId", "vdevo154155968681063");
        param.putInt("taskPosition", -1);
        param.putString("actionExcutor", "irIssueVii");

        Map<String, String> propertyMap = new HashMap<>();
        propertyMap.put("1", "send_ir");
        param.putString("executorProperty", JSONObject.toJSONString(propertyMap));

        propertyMap = new HashMap<>();
        propertyMap.put("devTypeId", "devTypeId");
        propertyMap.put("keyId", "keyId");
        propertyMap.put("gwId", "gwId");
        propertyMap.put("vender", "vender");
        param.putString("extraProperty", JSONObject.toJSONString(propertyMap));

        Map<String, List> displays = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add("voice+");
        list.add("");
        displays.put("keyId", list);
        JSONObject.toJSONString(displays);
        param.putString("actionDisplay", JSONObject.toJSONString(displays));

        AnalyticsDispatcher.dispatch(AnalyticsDispatcher.createEvent(this, "createRNSceneTask").setExtras(param));
    }

    /**
     * Manual add hides the smart card, the action line and list, the delete button and the
     * effective period. It also gives the condition area a 16dp bottom padding, because its list
     * starts empty.
     */
    private void showManualAdd() {
        mSmartView.setVisibility(View.GONE);
        mSmartSceneTitle.setVisibility(View.GONE);
        mActionLine.setVisibility(View.GONE);
        mActionList.setVisibility(View.GONE);
        mTvDelete.setVisibility(View.GONE);
        mRlCondition.setPadding(mRlCondition.getPaddingLeft(),
                mRlCondition.getPaddingTop(),
                mRlCondition.getPaddingRight(),
                DensityUtil.dip2px(this, 16.0F));
        mEffectivePeriod.setVisibility(View.GONE);
    }

    /**
     * Manual edit keeps the lists and the delete button. It hides the empty-action tip, and
     * updateTaskList shows that tip again if there are no tasks.
     */
    private void showManualEdit() {
        mSmartView.setVisibility(View.GONE);
        mSmartSceneTitle.setVisibility(View.GONE);
        mActionTip.setVisibility(View.GONE);
        mEffectivePeriod.setVisibility(View.GONE);
    }

    /**
     * Smart add hides the manual card, both lists and their lines, show-on-home, delete and the
     * smart tip. Both sections get 16dp bottom padding to match their empty state.
     */
    private void showSmartAdd() {
        mConditionLine.setVisibility(View.GONE);
        mConditionList.setVisibility(View.GONE);
        mManualBg.setVisibility(View.GONE);
        mManualName.setVisibility(View.GONE);
        mActionLine.setVisibility(View.GONE);
        mActionList.setVisibility(View.GONE);
        mShowHome.setVisibility(View.GONE);
        mIvManualCover.setVisibility(View.GONE);
        mTvDelete.setVisibility(View.GONE);
        mManaul_gray_bg.setVisibility(View.GONE);
        mTvSmartTips.setVisibility(View.GONE);
        mRlCondition.setPadding(mRlCondition.getPaddingLeft(),
                mRlCondition.getPaddingTop(),
                mRlCondition.getPaddingRight(),
                DensityUtil.dip2px(this, 16.0F));
        mRlTask.setPadding(mRlTask.getPaddingLeft(),
                mRlTask.getPaddingTop(),
                mRlTask.getPaddingRight(),
                DensityUtil.dip2px(this, 16.0F));

    }

    /**
     * Smart edit hides the manual widgets, both empty-list tips and show-on-home. The lists, the
     * delete button and the effective period stay visible.
     */
    private void showSmartEdit() {
        mConditionTip.setVisibility(View.GONE);

        mManualBg.setVisibility(View.GONE);
        mManualName.setVisibility(View.GONE);
        mActionTip.setVisibility(View.GONE);
        mShowHome.setVisibility(View.GONE);
        mIvManualCover.setVisibility(View.GONE);
        mManaul_gray_bg.setVisibility(View.GONE);
        mTvSmartTips.setVisibility(View.GONE);

    }

    /**
     * With unsaved changes the user is asked whether to save. Saving keeps the screen open until
     * the presenter finishes it, while declining closes it with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (mPresenter.isSceneChanged()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(BaseSceneActivity.this, "", getString(R.string.is_save_smart_update),
                    getString(R.string.save), getString(R.string.not_save), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            // The same double-save guard as the toolbar save button. The
                            // CrashReporter save event below still fires on every confirm.
                            if (!hasClickOnce) {
                                if (getType() == SMART_ADD || getType() == SMART_EDIT) {
                                    if (statService != null) {
                                        statService.event("4dKK12y8znX9q3jCvwFoT");
                                    }
                                } else if (getType() == MANUAL_ADD || getType() == MANUAL_EDIT) {
                                    if (statService != null) {
                                        statService.event("4ZKJYy2aKCnD3dFfZUMOF");
                                    }
                                }

                                hasClickOnce = true;
                                mPresenter.saveScene();
                            }
                            CrashReporter.onEvent(BaseSceneActivity.this.getApplicationContext(), "ty_event_scene_save");
                        }

                        @Override
                        public void onCancelClick() {
                            if (getType() == SMART_ADD || getType() == SMART_EDIT) {
                                if (statService != null) {
                                    statService.event("4XXQzOcNSvcNSiyGIV49b");
                                }
                            } else if (getType() == MANUAL_EDIT || getType() == MANUAL_ADD) {
                                if (statService != null) {
                                    statService.event("4B4oY13VplwkBRosMNYUP");
                                }
                            }

                            CrashReporter.onEvent(BaseSceneActivity.this.getApplicationContext(), "ty_event_scene_cancel");
                            // The result is set before finishing, so the caller sees a cancel
                            // rather than RESULT_OK.
                            BaseSceneActivity.this.setResult(Activity.RESULT_CANCELED);
                            ActivityNavigator.finish(BaseSceneActivity.this, 4);
                        }
                    });
        } else {
            // With no changes, the screen closes at once. For SMART_ADD the event is logged after
            // the finish request, which still runs because finishing is not immediate.
            BaseSceneActivity.this.setResult(Activity.RESULT_CANCELED);
            ActivityNavigator.finish(BaseSceneActivity.this, 4);
            if (getType() == SMART_ADD) {
                if (statService != null) {
                    statService.event("efa837b09dbfdfd8f1cc57088b32c71e");
                }
            }
        }

    }


    /**
     * Filters the incoming list, then shows either the empty-state tip or the list with a fresh
     * copy of the tasks.
     */
    @Override
    public void updateTaskList(List<SceneTask> sceneTaskBeans) {
        ArrayList<SceneTask> removeTask = new ArrayList<>();
        Iterator<SceneTask> iterator = sceneTaskBeans.iterator();
        // Removal happens through the iterator of the passed list, so the caller's list shrinks as
        // well. The only tasks removed are those with an empty executor whose device ID is not in
        // the SDK device cache.
        while (iterator.hasNext()) {
            SceneTask task = iterator.next();
            String devId = task.getEntityId();
            String actionExcutor = task.getActionExecutor();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (TextUtils.isEmpty(actionExcutor)) {
                if (deviceBean == null) {
                    iterator.remove();
                    continue;
                } else {
                    if (task.getActionDisplayNew() != null && task.getActionDisplayNew().size() > 1) {
                        removeTask.add(task);
                    }
                    continue;
                }
            }
            if (actionExcutor.startsWith("rule")) {
                if (task.getActionDisplayNew() != null && task.getActionDisplayNew().size() > 1) {
                    removeTask.add(task);
                }
                continue;
            } else if (TextUtils.equals(actionExcutor, "appPushTrigger")) {
                removeTask.add(task);
                continue;
            }
        }

        // The adapter gets a new list that holds the same task objects, so later changes to the
        // presenter's list do not reorder the rows.
        List<SceneTask> tasks = new ArrayList<>();
        tasks.addAll(sceneTaskBeans);
        // An empty list shows the add tip and sets the 16dp bottom padding. A non-empty list
        // removes that padding because the list itself fills the space.
        if (tasks.size() == 0) {
            mActionTip.setVisibility(View.VISIBLE);
            mActionLine.setVisibility(View.GONE);
            mActionList.setVisibility(View.GONE);
            mRlTask.setPadding(mRlTask.getPaddingLeft(),
                    mRlTask.getPaddingTop(),
                    mRlTask.getPaddingRight(),
                    DensityUtil.dip2px(this, 16.0F));

        } else {
            mActionTip.setVisibility(View.GONE);
            mActionLine.setVisibility(View.VISIBLE);
            mActionList.setVisibility(View.VISIBLE);
            mActionAdapter.setTasks(tasks);
            mActionAdapter.notifyDataSetChanged();
            mRlTask.setPadding(mRlTask.getPaddingLeft(),
                    mRlTask.getPaddingTop(),
                    mRlTask.getPaddingRight(),
                    0);
        }
    }

    /**
     * A null list is treated as empty. The adapter is given the empty list too, so no stale
     * conditions stay behind if the list is shown again.
     */
    @Override
    public void updateConditionList(List<SceneCondition> conditions) {
        if (conditions == null) {
            conditions = new ArrayList<>();
        }

        // In the empty case the list is hidden, so the adapter is not notified. The next non-empty
        // update calls notifyDataSetChanged.
        if (conditions.size() == 0) {
            mConditionAdapter.setConditions(conditions);
            mConditionTip.setVisibility(View.VISIBLE);
            mConditionLine.setVisibility(View.GONE);
            mConditionList.setVisibility(View.GONE);
            mRlCondition.setPadding(mRlCondition.getPaddingLeft(),
                    mRlCondition.getPaddingTop(),
                    mRlCondition.getPaddingRight(),
                    DensityUtil.dip2px(this, 16.0F));
        } else {
            mConditionTip.setVisibility(View.GONE);
            mConditionLine.setVisibility(View.VISIBLE);
            mConditionList.setVisibility(View.VISIBLE);
            mConditionAdapter.setConditions(conditions);
            mConditionAdapter.notifyDataSetChanged();
            mRlCondition.setPadding(mRlCondition.getPaddingLeft(),
                    mRlCondition.getPaddingTop(),
                    mRlCondition.getPaddingRight(),
                    0);
        }
    }

    /**
     * The manual tip is rewritten only for a non-empty name, so an empty name keeps the old tip.
     * The smart branch sets only the name widget.
     */
    @Override
    public void showSceneName(String sceneName) {
        if (getType() == MANUAL_ADD || getType() == MANUAL_EDIT) {
            mManualName.setImageText(sceneName);
            if (!TextUtils.isEmpty(sceneName)) {
                mTvManualTips.setText(getString(R.string.ty_manual_tips).replace("%s", "\"" + sceneName + "\""));
            }
        } else {
            mSmartSceneName.setImageText(sceneName);
        }
    }

    /**
     * Reads the name widget for the mode. An empty name, or one equal to the ty_edit_scene
     * placeholder, comes back as "", so callers never get the placeholder as a real name.
     */
    @Override
    public String getSceneName() {
        String sceneName = "";
        if (getType() == MANUAL_ADD || getType() == MANUAL_EDIT) {
            sceneName = mManualName.getImageText();
        } else {
            sceneName = mSmartSceneName.getImageText();
        }

        if (TextUtils.isEmpty(sceneName) || TextUtils.equals(sceneName, getString(R.string.ty_edit_scene))) {
            return "";
        }
        return sceneName;
    }

    /**
     * The URL is stored even when it is empty, so getBgUrl reports it. Only a non-empty value is
     * parsed and shown, in the manual or the smart background for the mode.
     */
    @Override
    public void displaySceneImage(String bg) {
        mBgUrl = bg;
        if (!TextUtils.isEmpty(bg)) {
            Uri uri = Uri.parse(bg);
            if (getType() == MANUAL_ADD || getType() == MANUAL_EDIT) {
                mManualBg.setImageURI(uri);
            } else {
                mSmartSceneBg.setImageURI(uri);
            }
        }
    }

    @Override
    public String getPageName() {
        return "BaseSceneActivity";
    }

    @Override
    public void finishActivity() {
        ActivityNavigator.finish(this, 4);
    }

    /**
     * The presenter is released and the reference cleared after the superclass teardown. Nothing
     * may call mPresenter after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        mPresenter = null;
    }

    /**
     * Consulted by initView in the edit modes. An empty result selects the default background
     * drawable.
     */
    @Override
    public String getImageUri() {
        return "";
    }

    @Override
    public String getBgUrl() {
        return mBgUrl;
    }

    /**
     * The presenter reports save errors and results through toasts, so showing one also clears the
     * double-save guard.
     */
    @Override
    public void showToast(String toast) {
        super.showToast(toast);
        hasClickOnce = false;
    }

    @Override
    public void showToast(int toast) {
        super.showToast(toast);
        hasClickOnce = false;
    }

    /**
     * Sets the show-on-home switch from loaded data without going through the click listener, so
     * setShowHome is not called back.
     */
    @Override
    public void isTop(boolean isTop) {

        mShowHomeSwitch.setCheckedImmediately(isTop);

    }

    @Override
    public boolean getSwitchTop() {
        return mShowHomeSwitch.isChecked();

    }

    /**
     * Any code other than 2 shows the "or" label. For example, 1 gives "or", and so would an
     * unexpected 0.
     */
    @Override
    public void updateConditionType(int conType) {
        if (conType == 2) {
            mTv_condition_selector.setText(R.string.scene_condition_type_and);
        } else {
            mTv_condition_selector.setText(R.string.scene_condition_type_or);
        }
    }

    /**
     * Shows a modal progress dialog with the scene name and a looping animation while the
     * presenter validates ZigBee tasks. It also clears the save guard, and the dialog is kept in
     * mDialog so hideLoadingDialog can close it.
     */
    @Override
    public void showZigbeeValidateView() {
        hasClickOnce = false;
        // Each call replaces mDialog, so hideLoadingDialog reaches only the most recently shown
        // validation dialog.
        mDialog = new Dialog(this);
        View view = View.inflate(this, R.layout.scene_dialog_zigbee_validate, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_scene_name);
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_validate_anim);
        String sceneName = "";
        if (getType() == MANUAL_ADD || getType() == MANUAL_EDIT) {
            sceneName = mManualName.getImageText();
        } else {
            sceneName = mSmartSceneName.getImageText();
        }
        iconView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_scene_zigbee_alpha));
        textView.setText(sceneName);
        mDialog.setContentView(view);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    /**
     * The same dialog layout as showZigbeeValidateView, with its status text switched to the
     * deleting message.
     */
    @Override
    public void showDeleteZigbeeValidateView() {
        hasClickOnce = false;
        mDialog = new Dialog(this);
        View view = View.inflate(this, R.layout.scene_dialog_zigbee_validate, null);
        TextView tipView = (TextView) view.findViewById(R.id.tv_is_validating);
        tipView.setText(R.string.scene_is_deleting);

        TextView textView = (TextView) view.findViewById(R.id.tv_scene_name);
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_validate_anim);
        String sceneName = "";
        if (getType() == MANUAL_ADD || getType() == MANUAL_EDIT) {
            sceneName = mManualName.getImageText();
        } else {
            sceneName = mSmartSceneName.getImageText();
        }
        iconView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_scene_zigbee_alpha));
        textView.setText(sceneName);
        mDialog.setContentView(view);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    /**
     * Closes the progress dialog and opens the ZigBee validation screen with the pending task map.
     * The map must hold serializable values for the intent extra.
     */
    @Override
    public void hideZigbeeView(Map<String, Object> zigbeeTask) {
        hideLoadingDialog();
        Intent intent = new Intent(this, SceneZigbeeValidateActivity.class);
        intent.putExtra("zigbeeTask", (Serializable) zigbeeTask);
        // The add modes pass type 0x14 and the edit modes pass 0x1e.
        if (getType() == MANUAL_ADD || getType() == SMART_ADD) {
            intent.putExtra("type", 0x14);
        } else {
            intent.putExtra("type", 0x1e);
        }

        ActivityNavigator.startActivity(BaseSceneActivity.this, intent, 0, false);

    }

    /**
     * After validation the delete goes back to the presenter through onDeleteValidated. No screen
     * is opened.
     */
    @Override
    public void hideZigbeeViewDelete(Map<String, Object> zigbeeTask) {
        hideLoadingDialog();
        mPresenter.onDeleteValidated();
    }

    /**
     * Shows the local-smart label only in the smart modes, and hides the manual one. The click
     * listener that explains the label is attached in every mode.
     */
    @Override
    public void showSmartTips() {
        if (getType() == SMART_EDIT || getType() == SMART_ADD) {
            mTv_smart_local.setVisibility(View.VISIBLE);
            mTv_manual_local.setVisibility(View.GONE);
            mTv_smart_local.setText(getString(R.string.scene_local_smart));
        }
        mTv_smart_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FamilyDialogUtils.showConfirmDialog(BaseSceneActivity.this, getString(R.string.scene_local_smart_info), "",
                        new FamilyDialogUtils
                                .ConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                            }
                        });
            }
        });
    }

    /**
     * The mirror of showSmartTips. In the manual modes it shows the local-manual label and hides
     * the smart one, and tapping the label opens an info dialog.
     */
    @Override
    public void showManualTips() {

        if (getType() == MANUAL_EDIT || getType() == MANUAL_ADD) {
            mTv_manual_local.setVisibility(View.VISIBLE);
            mTv_smart_local.setVisibility(View.GONE);
            mTv_manual_local.setText(getString(R.string.scene_local_manual));
        }
        mTv_manual_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FamilyDialogUtils.showConfirmDialog(BaseSceneActivity.this, getString(R.string.scene_local_manual_info), "",
                        new FamilyDialogUtils
                                .ConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                            }
                        });
            }
        });
    }

    /**
     * Holds the last validation dialog created by either zigbee view method. It stays null until
     * one of them runs.
     */
    Dialog mDialog = null;

    /**
     * Safe to call before any dialog exists, because the null check makes it do nothing. It does
     * not clear mDialog, so a later call dismisses the same dialog again.
     */
    @Override
    public void hideLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Reads the effective period from the first precondition of the editing scene. If there are no
     * preconditions, the label keeps its current text.
     */
    @Override
    public void updateEffectivePeriod() {
        SmartSceneBean smartSceneBean = SceneDataCache.getInstance().getEditingScene();
        List<PreCondition> conditions = smartSceneBean.preConditions;
        if (conditions != null && conditions.size() > 0) {
            // Only the first precondition is shown. An interval value other than the four handled
            // below leaves the text unchanged.
            PreConditionExpr preConditionExpr = conditions.get(0).getExpr();
            if (TextUtils.equals(preConditionExpr.getTimeInterval(), "custom")) {
                // A custom period shows start, an em dash, end and a suffix from TimeFormatUtils.
                // For example, start "08:00" and end "18:00" give "08:00—18:00 " followed by that
                // suffix.
                mTvEffectivePeriodSetting.setText(
                        preConditionExpr.getStart() + "\u2014" +
                                preConditionExpr.getEnd() + " " + TimeFormatUtils.getPeriodSuffix(this, preConditionExpr.getStart(), preConditionExpr.getEnd())
                );
            } else if (TextUtils.equals(preConditionExpr.getTimeInterval(), "allDay")) {
                mTvEffectivePeriodSetting.setText(getResources().getString(R.string.scene_all_day));
            } else if (TextUtils.equals(preConditionExpr.getTimeInterval(), "daytime")) {
                mTvEffectivePeriodSetting.setText(getResources().getString(R.string.scene_day));
            } else if (TextUtils.equals(preConditionExpr.getTimeInterval(), "night")) {
                mTvEffectivePeriodSetting.setText(getResources().getString(R.string.scene_night));
            }
        }
    }

    @Override
    public void needShowUpdateTips(boolean needShow) {
        if (needShow) {
            mTv_update_tips.setVisibility(View.VISIBLE);
        } else {
            mTv_update_tips.setVisibility(View.GONE);
        }
    }
}
