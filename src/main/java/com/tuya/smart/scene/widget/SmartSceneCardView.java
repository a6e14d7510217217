/*
 * Binds one smart scene to a card. setData reads the SmartSceneBean from its wrapper, paints the
 * background through setCardBackground, and sets the title, action count, switch, countdown and
 * more/add icons. It then fills up to four StatusImageView slots through setDeviceView, which
 * places conditions first, then an arrow, then actions. The setDeviceImage overloads choose each
 * device or group picture through a chain of fallbacks. Clicks go to the OnSmartClickListener set
 * beforehand, and the switch handler changes the bean in place and reruns setCardBackground so the
 * colours follow the new enabled state.
 */
package com.tuya.smart.scene.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;
import com.tuya.smart.scene.widget.interfaces.OnSmartClickListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;
import java.util.Locale;

import unnamed.SceneActionUtils;
import unnamed.ContextColors;
import unnamed.GeofenceUtil;
import unnamed.ValueFormatter;
import unnamed.ViewClickUtils;

public class SmartSceneCardView extends FrameLayout {
    /**
     * Number of StatusImageView slots on the card; setDeviceView caps the icon count at this value
     * and hides every slot past that count.
     */
    private static final int URISIZEMAX = 4;
    private Context mContext;
    private View mLlTitle;
    private SimpleDraweeView sceneBg;
    private View viewColor;
    private View viewGradient;
    private ImageView ivMore;
    private View mLlDevContainer;
    private TextView tvTitle;
    private TextView tvActionNum;
    private ImageView ivSwitch;
    private AnimCardView itemLay;
    private ImageView ivCountDown;
    private ImageView ivRecomandAdd;

    /**
     * The four slots are passed to setDeviceView as an array in this order, so the array index is
     * the display position.
     */
    private StatusImageView sivDevice1;
    private StatusImageView sivDevice2;
    private StatusImageView sivDevice3;
    private StatusImageView sivDevice4;

    /**
     * May stay null; every click handler checks it before forwarding, so a card without a listener
     * ignores taps.
     */
    private OnSmartClickListener mOnSmartClickListener;

    public SmartSceneCardView(Context context) {
        this(context, null);
    }

    public SmartSceneCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the card layout into this view and caches the children; all binding happens later
     * in setData, so the card shows layout defaults until that is called.
     */
    public SmartSceneCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.scene_widget_list_smart_item, this, true);
        sceneBg = (SimpleDraweeView) findViewById(R.id.scene_bg);
        viewColor = findViewById(R.id.view_color);
        viewGradient = findViewById(R.id.view_gradient);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        mLlTitle = findViewById(R.id.ll_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvActionNum = (TextView) findViewById(R.id.tv_action_num);
        ivSwitch = (ImageView) findViewById(R.id.iv_switch);
        itemLay = (AnimCardView) findViewById(R.id.itemLay);
        ivCountDown = (ImageView) findViewById(R.id.iv_count_down);
        ivRecomandAdd = (ImageView) findViewById(R.id.iv_recomand_add);
        mLlDevContainer = findViewById(R.id.ll_dev_container);
        sivDevice1 = (StatusImageView) findViewById(R.id.siv_dev_1);
        sivDevice2 = (StatusImageView) findViewById(R.id.siv_dev_2);
        sivDevice3 = (StatusImageView) findViewById(R.id.siv_dev_3);
        sivDevice4 = (StatusImageView) findViewById(R.id.siv_dev_4);

    }

    public void setOnSmartClickListener(OnSmartClickListener onSmartClickListener) {
        mOnSmartClickListener = onSmartClickListener;
    }

    /**
     * May be called again on the same view; visible state is rewritten from the bean and the click
     * listeners are replaced on each call. If the wrapper holds no bean, the method returns at
     * once and the previous binding stays untouched.
     */
    public void setData(final SmartSceneBeanWrapper wrapper) {
        final SmartSceneBean bean = wrapper.getSmartSceneBean();
        if (bean == null) {
            return;
        }
        // 背景
        setCardBackground(bean);

        // Recommended scenes hide the switch, and below they swap the more button for the add
        // button; all other scenes show the switch and the more button.
        ivSwitch.setVisibility(bean.isRecommended() ? View.GONE : View.VISIBLE);

        // 更多
        if (bean.isRecommended()) {
            ivMore.setVisibility(View.GONE);
            ivRecomandAdd.setVisibility(View.VISIBLE);
        } else {
            ivRecomandAdd.setVisibility(View.GONE);
            ivMore.setVisibility(View.VISIBLE);
        }

        // 标题
        mLlTitle.setAlpha((bean.isRecommended() || bean.isEnabled()) ? 1f : 0.8f);
        // The title block above is dimmed to 0.8 alpha only when the scene is neither recommended
        // nor enabled.
        tvTitle.setText(bean.getName());

        // 操作数
        String actionFormat = String.format(Locale.getDefault(),
                mContext.getString(R.string.ty_scene_action_count),
                SceneActionUtils.getActionCount(bean.getActions()));
        // The count substituted into the format string is whatever SceneActionUtils derives from
        // the action list, formatted with the default locale.
        tvActionNum.setText(actionFormat);

        // 开关
        if (bean.isEnabled()) {
            ivSwitch.setImageResource(R.drawable.scene_switch_on);
        } else {
            ivSwitch.setImageResource(R.drawable.scene_switch_off);
        }

        // The countdown icon shows only while the scene is enabled and its disable time, compared
        // in epoch milliseconds with the current clock, is still ahead. For example, a disable
        // time one hour ahead on an enabled scene shows it, and a disabled scene hides it whatever
        // the time.
        ivCountDown.setVisibility((bean.getDisableTime() > System.currentTimeMillis() && bean.isEnabled()) ? View.VISIBLE : View.GONE);

        // 设备容器
        mLlDevContainer.setAlpha((bean.isRecommended() || bean.isEnabled()) ? 1f : 0.8f);

        // The array order decides which slot shows which item; the placement rule is in
        // setDeviceView.
        setDeviceView(new StatusImageView[]{sivDevice1, sivDevice2, sivDevice3, sivDevice4}, bean.getConditions(),
                bean.getActions());

        // 电子围栏或者定位给不支持的机器上做限制
        final boolean isLimited = ValueFormatter.isConditionLimited(bean.getConditions());
        // isLimited, computed above from the conditions, matters only when GeofenceUtil reports no
        // support; in that case the whole card drops to 0.6 alpha and the card, switch, more and
        // add views are set non-clickable.
        this.setAlpha((isLimited == true && !GeofenceUtil.isSupported()) ? 0.6f : 1);
        ivSwitch.setClickable((isLimited == false || GeofenceUtil.isSupported()));

        // 点击事件
        ViewClickUtils.setClickListener(itemLay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSmartClickListener != null) {
                    // Reads the bean from the wrapper at click time rather than using the captured
                    // local, so the listener gets whatever the wrapper holds when tapped.
                    mOnSmartClickListener.onItemClick(wrapper.getSmartSceneBean(), wrapper.getItemType());
                }
            }
        });

        ViewClickUtils.setClickListener(ivMore, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSmartClickListener != null) {
                    mOnSmartClickListener.onMoreClick(wrapper.getSmartSceneBean(), wrapper.getItemType());
                }
            }
        });

        ViewClickUtils.setClickListener(ivRecomandAdd, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSmartClickListener != null) {
                    mOnSmartClickListener.onAddClick(wrapper.getSmartSceneBean(), wrapper.getItemType());
                }
            }
        });

        itemLay.setClickable((isLimited == false || GeofenceUtil.isSupported()));
        ivMore.setClickable((isLimited == false || GeofenceUtil.isSupported()));
        ivRecomandAdd.setClickable((isLimited == false || GeofenceUtil.isSupported()));

        // The switch branches three ways: a limited scene on an unsupported device only gets a
        // dialog; an enabled scene with a pending disable time asks for confirmation before
        // turning off; any other scene flips state at once.
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSmartClickListener != null) {
                    if (isLimited == true && !GeofenceUtil.isSupported()) {
                        // The confirm callback is empty, so this dialog only informs and changes
                        // no state.
                        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                                mContext.getString(R.string.scene_android_not_support), "", new FamilyDialogUtils.ConfirmListener() {
                                    @Override
                                    public void onConfirmClick() {

                                    }
                                });
                    } else {
                        // Same countdown test as the one for ivCountDown; stopping the scene early
                        // needs the user's confirmation.
                        if (bean.getDisableTime() > System.currentTimeMillis() && bean.isEnabled()) {
                            FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                                    mContext.getResources().getString(R.string.ty_scene_stop_ahead_of_time), "", new FamilyDialogUtils.ConfirmAndCancelListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            // This branch is reached only when the bean is
                                            // enabled, so the toggle always turns it off. That is
                                            // why the off icon is set directly and the countdown
                                            // icon is hidden.
                                            bean.setEnabled(!bean.isEnabled());
                                            setCardBackground(bean);
                                            ivSwitch.setImageResource(R.drawable.scene_switch_off);
                                            mOnSmartClickListener.onSwitchClick(wrapper.getSmartSceneBean(), wrapper.getItemType());
                                            ivCountDown.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                        } else {//开关处理
                            // The bean is flipped before onSwitchClick is called, and
                            // setCardBackground repaints for the new state before the icon is
                            // chosen from it.
                            bean.setEnabled(!bean.isEnabled());
                            setCardBackground(bean);
                            if (bean.isEnabled()) {
                                ivSwitch.setImageResource(R.drawable.scene_switch_on);
                            } else {
                                ivSwitch.setImageResource(R.drawable.scene_switch_off);
                            }
                            mOnSmartClickListener.onSwitchClick(wrapper.getSmartSceneBean(), wrapper.getItemType());
                        }
                    }
                }
            }
        });
    }

    /**
     * Enabled or recommended cards load the scene background and tint it with the cover colour.
     * Other cards get a fixed disabled tint and no gradient, and sceneBg keeps whatever image it
     * already holds, because that branch does not touch it.
     */
    private void setCardBackground(SmartSceneBean bean) {
        if (bean.isRecommended() || bean.isEnabled()) {
            // Fallback cover colour, used when the bean has none; a '#' is prepended below before
            // parsing.
            String coverColor = "63A993";
            if (TextUtils.isEmpty(bean.getBackground())) {
                sceneBg.setImageURI("res:///" + R.drawable.scene_bg_gray);
            } else {
                Uri uri = Uri.parse(bean.getBackground());
                sceneBg.setImageURI(uri);
            }
            // Normalizes the colour to the leading-# form Color.parseColor expects: for example
            // 'FF8800' becomes '#FF8800', and '#FF8800' is used as is. A value parseColor cannot
            // read throws IllegalArgumentException.
            if (TextUtils.isEmpty(bean.getCoverColor())) {
                coverColor = "#" + coverColor;
            } else {
                if (!bean.getCoverColor().startsWith("#")) {
                    coverColor = "#" + bean.getCoverColor();
                } else {
                    coverColor = bean.getCoverColor();
                }
            }
            viewColor.setBackgroundColor(Color.parseColor(coverColor));
            viewColor.setAlpha(0.9f);

            // The gradient runs from the cover colour at the left edge to transparent at the
            // right.
            int[] colors = new int[]{Color.parseColor(coverColor), mContext.getResources().getColor(R.color.transparent)};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            viewGradient.setBackground(gradientDrawable);
        } else {
            viewColor.setBackgroundColor(ContextColors.getColor(getContext(), R.color.scene_card_disabled_color));
            viewColor.setAlpha(0.9f);
            viewGradient.setBackground(null);
        }
    }

    /**
     * 场景条件 + 执行的图 加设备图<br/>
     * 上限4个
     */
    private void setDeviceView(StatusImageView[] statusImageViews, List<SceneCondition> conditions, List<SceneTask> actions) {
        // itemNum counts conditions plus actions plus one arrow slot, capped at URISIZEMAX, and
        // null lists count as empty. For example, 1 condition and 2 actions give 4 slots:
        // condition, arrow, action 0, action 1. Two conditions and 5 actions also give 4: both
        // conditions, the arrow, then only action 0. No conditions and 1 action give 2: the arrow,
        // then action 0.
        int itemNum = 0;
        if (conditions != null) {
            itemNum = itemNum + conditions.size();
        }
        if (actions != null) {
            itemNum = itemNum + actions.size();
        }
        itemNum += 1; //加一为了显示箭头
        int length = (itemNum > URISIZEMAX ? URISIZEMAX : itemNum);
        for (int i = 0; i < length; i++) {
            // Each slot is reset to the white background and FIT_CENTER first, because a slot
            // reused from an earlier bind may still carry the arrow's style.
            statusImageViews[i].setBackgroundStyle(StatusImageView.BACKGROUND_STYLE_WHITE);
            statusImageViews[i].setMainImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            // Slots below conditions.size() show the conditions in list order.
            if (conditions != null && !conditions.isEmpty() && i < conditions.size()) {
                //如果条件存在
                SceneCondition conditionBean = conditions.get(i);
                if (conditionBean == null) {
                    // A null condition ends the whole loop. This slot and any later ones below
                    // length are neither reassigned nor made visible, and because the hiding loop
                    // below starts at length, they keep their previous state.
                    break;
                }

                // The status badge shows only for conditions carrying the device-delete mark, and
                // then uses the removal icon.
                statusImageViews[i].setStatusVisible(conditionBean.isDevDelMark());
                if (conditionBean.isDevDelMark()) {
                    statusImageViews[i].setStatusIcon(R.drawable.scene_device_remove_status_icon);
                }
                // These entity types are looked up as devices in the SDK data cache by entity id;
                // a null result is handled by the fallbacks in setDeviceImage.
                if (conditionBean.getEntityType() == 1
                        || conditionBean.getEntityType() == 11
                        || conditionBean.getEntityType() == 9
                        || conditionBean.getEntityType() == 13
                        || conditionBean.getEntityType() == 7) {
                    //取设备信息
                    DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(conditionBean.getEntityId());
                    setDeviceImage(statusImageViews[i], conditionBean, bean);
                } else if (conditionBean.getEntityType() == 6) {
                    statusImageViews[i].setMainImage(R.drawable.scene_timer);
                } else if (10 == conditionBean.getEntityType()) {
                    statusImageViews[i].setMainImage(R.drawable.scene_geofence_location);
                } else {
                    // Any other entity type uses the condition's own icon URL, then its product
                    // picture, then the default device drawable.
                    if (!TextUtils.isEmpty(conditionBean.getIconUrl())) {
                        statusImageViews[i].setMainImage(conditionBean.getIconUrl());
                    } else if (!TextUtils.isEmpty(conditionBean.getProductPic())) {
                        statusImageViews[i].setMainImage(conditionBean.getProductPic());
                    } else {
                        statusImageViews[i].setMainImage(R.drawable.scene_control_device);
                    }
                }
            } else if ((conditions == null || conditions.isEmpty()) && i == 0 ||
                    conditions != null && !conditions.isEmpty() && i == conditions.size()) {
                //判断标准为如果条件为空,展示箭头,如果条件不为空,前条件显示完毕后显示箭头
                statusImageViews[i].setMainImage(R.drawable.scene_smart_arrow);
                // The arrow sits at index 0 when there are no conditions, and otherwise right
                // after the last condition at index conditions.size(). It has no background, is
                // centered without scaling and never shows a badge.
                statusImageViews[i].setBackgroundStyle(StatusImageView.BACKGROUND_STYLE_NONE);
                statusImageViews[i].setMainImageScaleType(ScalingUtils.ScaleType.CENTER);
                statusImageViews[i].setStatusVisible(false);

            } else if (actions != null && !actions.isEmpty()) {
                // The action index is the slot minus the number of conditions shown minus the
                // arrow slot; for example, with 2 conditions, slot 3 maps to action 0.
                SceneTask taskBean = actions.get(i - (conditions == null || conditions.isEmpty() ? 0 : conditions.size()) - 1);
                statusImageViews[i].setStatusVisible(taskBean.isDevDelMark());
                if (taskBean.isDevDelMark()) {
                    statusImageViews[i].setStatusIcon(R.drawable.scene_device_remove_status_icon);
                }
                // Device and infrared executors resolve the entity id against the SDK device
                // cache; the group executor parses the id as a long and looks up the group
                // instead.
                if (TextUtils.equals("dpIssue", taskBean.getActionExecutor())
                        || TextUtils.equals("irIssue", taskBean.getActionExecutor())
                        || TextUtils.equals("deviceGroupDpIssue", taskBean.getActionExecutor())
                        || TextUtils.equals("irIssueVii", taskBean.getActionExecutor())) {
                    if (TextUtils.equals("deviceGroupDpIssue", taskBean.getActionExecutor())) {
                        GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(taskBean.getEntityId()));
                        setDeviceImage(statusImageViews[i], taskBean, bean);
                    } else {
                        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(taskBean.getEntityId());
                        setDeviceImage(statusImageViews[i], taskBean, bean);
                    }
                } else if (!TextUtils.isEmpty(taskBean.getActionExecutor()) && taskBean.getActionExecutor().startsWith("rule")) {
                    if (TextUtils.equals("ruleTrigger", taskBean.getActionExecutor())) {
                        statusImageViews[i].setMainImage(R.drawable.scene_manual);
                    } else {
                        statusImageViews[i].setMainImage(R.drawable.scene_smart);
                    }
                } else if (TextUtils.equals("appPushTrigger", taskBean.getActionExecutor())) {
                    statusImageViews[i].setMainImage(R.drawable.scene_action_message);
                } else if (TextUtils.equals("mobileVoiceSend", taskBean.getActionExecutor())) {
                    statusImageViews[i].setMainImage(R.drawable.scene_action_phone);
                } else if (TextUtils.equals("smsSend", taskBean.getActionExecutor())) {
                    statusImageViews[i].setMainImage(R.drawable.scene_action_sms);
                } else if (TextUtils.equals("delay", taskBean.getActionExecutor())) {
                    statusImageViews[i].setMainImage(R.drawable.scene_delay);
                } else {
                    // Unknown executors pass an empty path, which StatusImageView still forwards
                    // to the drawee as an empty Uri.
                    statusImageViews[i].setMainImage("");
                }
            }
            statusImageViews[i].setVisibility(VISIBLE);
        }
        // Slots from length up to URISIZEMAX are hidden, so a scene with fewer items leaves no
        // icons from a previous bind.
        for (int i = length; i < URISIZEMAX; i++) {
            statusImageViews[i].setVisibility(GONE);
        }
    }

    /**
     * Uses the first available source: the cached device's icon, then the condition's product
     * picture, then its deleted-device icon, then the bundled default.
     */
    private void setDeviceImage(StatusImageView statusImageView, SceneCondition conditionBean, DeviceBean bean) {
        if (bean != null) {
            statusImageView.setMainImage(bean.getIconUrl());
        } else if (!TextUtils.isEmpty(conditionBean.getProductPic())) {
            statusImageView.setMainImage(conditionBean.getProductPic());
        } else if (!TextUtils.isEmpty(conditionBean.getDeleteDevIcon())) {
            statusImageView.setMainImage(conditionBean.getDeleteDevIcon());
        } else {
            statusImageView.setMainImage(R.drawable.scene_control_device);
        }
    }

    /**
     * Same fallback order as the condition overload, reading the product picture and
     * deleted-device icon from the task instead.
     */
    private void setDeviceImage(StatusImageView statusImageView, SceneTask taskBean, DeviceBean bean) {
        if (bean != null) {
            statusImageView.setMainImage(bean.getIconUrl());
        } else if (!TextUtils.isEmpty(taskBean.getProductPic())) {
            statusImageView.setMainImage(taskBean.getProductPic());
        } else if (!TextUtils.isEmpty(taskBean.getDeleteDevIcon())) {
            statusImageView.setMainImage(taskBean.getDeleteDevIcon());
        } else {
            statusImageView.setMainImage(R.drawable.scene_control_device);
        }
    }

    /**
     * A cached group uses its own icon, or else the first member device's icon; a group with no
     * members gives no URL. A group missing from the cache uses the task's deleted-device icon.
     * Any empty result falls back to the default drawable.
     */
    private void setDeviceImage(StatusImageView statusImageView, SceneTask taskBean, GroupBean bean) {
        String url = "";
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getIconUrl())) {
                url = bean.getIconUrl();
            } else {
                List<DeviceBean> beans = bean.getDeviceBeans();
                if (beans != null && beans.size() > 0) {
                    DeviceBean beanTemp = beans.get(0);
                    url = TextUtils.isEmpty(bean.getIconUrl()) ? beanTemp.getIconUrl() : "";
                }
            }
        } else {
            url = taskBean.getDeleteDevIcon();
        }
        if (!TextUtils.isEmpty(url)) {
            statusImageView.setMainImage(url);
        } else {
            statusImageView.setMainImage(R.drawable.scene_control_device);
        }
    }
}
