/*
 * Card view for one manual scene. setData fills in the background image, cover color band and
 * gradient, icon, name and action count from a SmartSceneBeanWrapper. It also wires three click
 * targets to an OnManualClickListener. Recommended scenes show an add button in place of the more
 * button. Scenes with a geofence condition are shown at 60% opacity and made non-clickable when
 * GeofenceUtil reports no support. The listener may be set before or after setData, because each
 * handler reads the field only when clicked.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;
import com.tuya.smart.scene.widget.interfaces.OnManualClickListener;
import com.tuya.smart.uispecs.component.AnimCardView;

import java.util.Locale;

import unnamed.ValueFormatter;
import unnamed.SceneActionUtils;
import unnamed.ViewClickUtils;
import unnamed.GeofenceUtil;

public class ManualSceneCardView extends FrameLayout {

    private SimpleDraweeView sceneBg;
    private View viewColor;
    private View viewGradient;
    private SimpleDraweeView sdvIcon;
    private TextView tvTitle;
    private TextView tvActionNum;
    private ImageView ivMore;
    private AnimCardView itemLay;
    private Context mContext;
    private OnManualClickListener mOnManualClickListener;
    private ImageView ivRecomandAdd;

    public ManualSceneCardView(Context context) {
        this(context, null);
    }

    public ManualSceneCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManualSceneCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflates into this frame with attachToRoot true, so the returned view is this layout
        // itself and the lookups search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.scene_widget_list_manual_item, this, true);
        sceneBg = view.findViewById(R.id.scene_bg);
        viewColor = view.findViewById(R.id.view_color);
        viewGradient = view.findViewById(R.id.view_gradient);
        sdvIcon = view.findViewById(R.id.sdv_icon);
        tvTitle = view.findViewById(R.id.tv_title);
        tvActionNum = view.findViewById(R.id.tv_action_num);
        ivMore = view.findViewById(R.id.iv_more);
        itemLay = view.findViewById(R.id.itemLay);
        ivRecomandAdd = view.findViewById(R.id.iv_recomand_add);
    }

    public void setOnManualClickListener(OnManualClickListener onManualClickListener) {
        mOnManualClickListener = onManualClickListener;
    }

    public void setData(SmartSceneBeanWrapper wrapper) {
        final SmartSceneBean sceneBean = wrapper.getSmartSceneBean();
        // A wrapper without a scene bean returns early and leaves the card showing whatever it was
        // given before.
        if (sceneBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(sceneBean.getBackground())) {
            Uri uri = Uri.parse(sceneBean.getBackground());
            sceneBg.setImageURI(uri);
        } else {
            sceneBg.setImageURI("res:///" + R.drawable.scene_bg_gray);
        }
        // The cover color is stored without a leading #. An empty value defaults to 63A993, giving
        // #63A993.
        String color = "#" + (TextUtils.isEmpty(sceneBean.getCoverColor()) ? "63A993" : sceneBean.getCoverColor());
        // Color.parseColor throws on a malformed string. The catch then leaves both color views as
        // they were and lets binding continue.
        try {
            viewColor.setBackgroundColor(Color.parseColor(color));
            int[] patternColorInts = new int[]{
                    Color.parseColor(color),
                    mContext.getResources().getColor(R.color.transparent),
            };
            // Fades horizontally from the cover color on the left to transparent on the right.
            GradientDrawable patternDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, patternColorInts);
            viewGradient.setBackground(patternDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(sceneBean.getCoverIcon())) {
            Uri uri = Uri.parse(sceneBean.getCoverIcon());
            sdvIcon.setImageURI(uri);
            sdvIcon.setColorFilter(Color.WHITE);
        } else {
            // Clears the icon so that an image from an earlier binding does not remain.
            sdvIcon.setImageURI((String) null);
        }

        tvTitle.setText(sceneBean.getName());
        // The action count from SceneActionUtils fills the format string resource, using the
        // default locale.
        String actionsCount = String.format(Locale.getDefault(), mContext.getString(R.string.ty_scene_action_count), SceneActionUtils.getActionCount(sceneBean.getActions()));
        tvActionNum.setText(actionsCount);
        if (sceneBean.isRecommended()) {
            ivMore.setVisibility(GONE);
            ivRecomandAdd.setVisibility(VISIBLE);
        } else {
            ivRecomandAdd.setVisibility(GONE);
            ivMore.setVisibility(VISIBLE);
        }
        // scenes whose conditions are not supported here are dimmed and not clickable
        boolean hasGeofence = ValueFormatter.containsGeofence(sceneBean.getConditions());
        // Example: a geofence scene on a platform without support gets alpha 0.6, and any other
        // scene gets 1.
        setAlpha(hasGeofence && !GeofenceUtil.isSupported() ? 0.6f : 1f);
        ViewClickUtils.setClickListener(itemLay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnManualClickListener != null) {
                    // Each handler captures this call's sceneBean and wrapper, and checks for a
                    // listener only when clicked.
                    mOnManualClickListener.onItemClick(sceneBean, wrapper.getItemType());
                }
            }
        });
        ViewClickUtils.setClickListener(ivMore, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnManualClickListener != null) {
                    mOnManualClickListener.onMoreClick(sceneBean, wrapper.getItemType());
                }
            }
        });
        ViewClickUtils.setClickListener(ivRecomandAdd, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnManualClickListener != null) {
                    mOnManualClickListener.onRecommendAddClick(sceneBean, wrapper.getItemType());
                }
            }
        });
        // These flags are applied after the listeners are attached, so they decide clickability.
        // They are false only for a geofence scene on a platform without support.
        itemLay.setClickable((!hasGeofence || GeofenceUtil.isSupported()));
        ivMore.setClickable((!hasGeofence || GeofenceUtil.isSupported()));
        ivRecomandAdd.setClickable((!hasGeofence || GeofenceUtil.isSupported()));


    }
}
