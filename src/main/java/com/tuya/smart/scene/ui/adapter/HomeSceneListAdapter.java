/*
 * RecyclerView adapter that shows a list of scene cards, each with a background image, a title,
 * and either an execute label (layout type 0) or an on/off switch icon (layout type 1). setScenes
 * replaces an internal copy of the list and triggers a full rebind. bindScene fills a card and
 * wires its three tap targets to one ManualAndSmartClickListener, while a bind that carries
 * payloads only refreshes the switch icon and the overlay alpha. Scenes whose conditions
 * OperatorListUtils reports as invalid are dimmed and their switch is turned off for input.
 */
package com.tuya.smart.scene.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sceneui.R;
import com.tuya.smart.uispecs.component.AnimCardView;

import java.util.ArrayList;
import java.util.List;

import unnamed.OperatorListUtils;
import unnamed.TextViewClickBinder;

public class HomeSceneListAdapter extends RecyclerView.Adapter<HomeSceneListAdapter.SceneViewHolder> {

    private Context context;
    /**
     * Owned list that setScenes clears and refills, so later changes to the caller's list are not
     * seen until setScenes is called again.
     */
    private List<SmartSceneBean> sceneList;
    /**
     * 0, 手动情景
     * 1, 自动情景
     */
    private int layoutType;

    public HomeSceneListAdapter(Context context, int layoutType) {
        this.context = context;
        this.layoutType = layoutType;
        sceneList = new ArrayList<>();
    }

    @Override
    public HomeSceneListAdapter.SceneViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    /**
     * Read at tap time, so it may be set or replaced after binding; while it is null, taps do
     * nothing.
     */
    private ManualAndSmartClickListener clickListener;

    public void setClickListener(ManualAndSmartClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Every item is rebound through notifyDataSetChanged; scenes must not be null, because addAll
     * is called on it.
     */
    public void setScenes(List<SmartSceneBean> scenes) {
        sceneList.clear();
        sceneList.addAll(scenes);
        L.d("pagerTab-bug", "adapter:mData.size->" + sceneList.size());
        notifyDataSetChanged();
    }

    /**
     * The second argument receives the view type from onCreateViewHolder and is not read. Every
     * item inflates scene_list_item without attaching it, since RecyclerView adds the view itself.
     */
    public HomeSceneListAdapter.SceneViewHolder inflateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.scene_list_item, viewGroup, false);
        return new SceneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SceneViewHolder viewHolder, int position) {
        bindScene(viewHolder, position);
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, final int position, List<Object> payloads) {
        bindScenePayload(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return sceneList.size();
    }

    /**
     * Any non-empty payload list, whatever it holds, only refreshes the switch drawable and the
     * gray overlay alpha: 0.2 when enabled, 0.6 when disabled. Visibility, title, image and
     * listeners stay as last bound.
     */
    public void bindScenePayload(SceneViewHolder holder, final int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            bindScene(holder, position);
        } else {
            //只更新UI部分
            boolean enable = sceneList.get(position).isEnabled();
            if (enable) {
                holder.switchIcon.setImageResource(R.drawable.scene_switch_on);
                holder.grayBg.setAlpha(0.2f);
            } else {
                holder.switchIcon.setImageResource(R.drawable.scene_switch_off);
                holder.grayBg.setAlpha(0.6f);
            }
        }
    }

    public void bindScene(final SceneViewHolder holder, final int position) {
        L.d("pagerTab-bug", "notify......");
        final SmartSceneBean scene = sceneList.get(position);
        //backGround image
        if (!TextUtils.isEmpty(scene.getBackground())) {
            Uri uri = Uri.parse(scene.getBackground());
            holder.bgImage.setImageURI(uri);
        } else {
            holder.bgImage.setActualImageResource(R.drawable.scene_shape_default_bg);
        }
        //title
        holder.titleText.setText(scene.getName());
        //执行图标
        //manual
        if (layoutType == 0) {
            holder.executeText.setVisibility(View.VISIBLE);
            holder.switchIcon.setVisibility(View.GONE);
            // smart
        } else if (layoutType == 1) {
            holder.executeText.setVisibility(View.GONE);
            holder.switchIcon.setVisibility(View.VISIBLE);
            boolean enable = scene.isEnabled();
            if (enable) {
                holder.switchIcon.setImageResource(R.drawable.scene_switch_on);
                holder.grayBg.setAlpha(0.2f);
            } else {
                holder.switchIcon.setImageResource(R.drawable.scene_switch_off);
                holder.grayBg.setAlpha(0.6f);
            }
        }

        // The listeners capture this bind's position and scene, and those are the values the
        // callbacks receive.
        holder.executeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onSceneClick(position,scene, holder.titleText, holder.executeText, holder.itemCard);
                }
            }
        });
        //首页scene switch
        holder.switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSceneSwitch(scene, position);
                }
            }
        });
        // dim the item and lock the switch depending on the scene's conditions
        boolean isExpired = OperatorListUtils.isInvalid(scene.getConditions());
        holder.itemView.setAlpha(isExpired ? 0.6f : 1.0f);
        holder.switchIcon.setEnabled(!isExpired);
        holder.switchIcon.setClickable(!isExpired);
        holder.itemCard.setDelay(true);
        // A tap on the card goes to onSceneExecute, while a tap on the execute label goes to
        // onSceneClick.
        TextViewClickBinder.bindClick(holder.itemCard, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onSceneExecute(position, scene, holder.titleText, holder.executeText, holder.switchIcon, holder.itemCard);
                }

            }
        });
    }

    /**
     * Looks up the item views once per inflation, so later binds reuse them.
     */
    public static class SceneViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView bgImage;
        private ImageView settingButton;
        private TextView titleText;
        private TextView executeText;
        private ImageView switchIcon;
        private View grayBg;
        private AnimCardView itemCard;

        public SceneViewHolder(View itemView) {
            super(itemView);
            bgImage = (SimpleDraweeView) itemView.findViewById(R.id.scene_bg);
            settingButton = (ImageView) itemView.findViewById(R.id.scene_setting);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            executeText = (TextView) itemView.findViewById(R.id.tv_excute);
            switchIcon = (ImageView) itemView.findViewById(R.id.iv_excute);
            grayBg = itemView.findViewById(R.id.gray_bg);
            itemCard = (AnimCardView) itemView.findViewById(R.id.itemLay);

        }
    }

    /**
     * Callbacks for the three tap targets: the execute label, the card and the switch icon.
     */
    public interface ManualAndSmartClickListener {

        void onSceneClick(int position, SmartSceneBean scene, TextView nameText, TextView executeText,CardView itemCard);

        void onSceneExecute(int position, SmartSceneBean scene, TextView textView, TextView textView1, ImageView imageView,CardView itemCard);

        void onSceneSwitch(SmartSceneBean scene, int pos);
    }
}
