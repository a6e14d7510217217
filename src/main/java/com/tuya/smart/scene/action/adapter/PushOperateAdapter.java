/*
 * Shows the notice options as checkbox rows, and the OperateBean items themselves hold the chosen
 * state. A row click reads the bean from the row's tag and updates the choices: normally single
 * choice, but when the first two items are both chosen only the clicked one is cleared. It then
 * calls the listener and redraws every row. So the listener sees the state after the change, and
 * any change it makes to a bean is drawn by the redraw that follows.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.List;

public class PushOperateAdapter extends RecyclerView.Adapter {

    /**
     * Used only to look up content-description strings.
     */
    private Context context;
    /**
     * The list passed in at construction; setItems refills it in place, so holders of that
     * reference see the new contents.
     */
    private List<OperateBean> operateList;
    private final LayoutInflater inflater;
    /**
     * Compared both with the row position in bindItem and with each bean's location mode in
     * bindData.
     */
    private static final int LOCATION_TOP = 0;
    private static final int LOCATION_END = 1;
    /**
     * Set by each click and also by bindData for every chosen bean it draws; toggleChoose uses the
     * value set by the click.
     */
    private OperateBean selectedBean;
    private OnItemClickListener onItemClickListener;

    public PushOperateAdapter(Context context, List<OperateBean> data) {
        this.context = context;
        this.operateList = data;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<OperateBean> list) {
        if (operateList != null) {
            operateList.clear();
        } else {
            operateList = new ArrayList<>();
        }
        operateList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedBean = (OperateBean) v.getTag();
            // Only the first two items are checked. Example: both chosen, a click on the second
            // clears it and the first stays chosen. Otherwise the click toggles.
            if (operateList.size() > 1) {
                boolean first = operateList.get(0).isChoose();
                boolean last = operateList.get(1).isChoose();
                // with both items chosen, a click only unchooses the clicked one
                if (first && last) {
                    for (OperateBean bean : operateList) {
                        // Matches by key, so every item sharing the clicked key is cleared.
                        if (bean.getKey().equals(selectedBean.getKey())) {
                            bean.setChoose(false);
                        }
                    }
                } else {
                    toggleChoose();
                }
            } else {
                toggleChoose();
            }


            // The listener runs after the choice changed and before the redraw.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(selectedBean);
            }
            notifyDataSetChanged();
        }
    };

    /**
     * The clicked key flips and every other item is cleared. Example: [push chosen, phone not], a
     * click on phone gives [false, true], and a second click on phone gives [false, false].
     */
    private void toggleChoose() {
        for (OperateBean bean : operateList) {
            if (bean.getKey().equals(selectedBean.getKey())) {
                if (!bean.isChoose()) {
                    bean.setChoose(true);
                } else {
                    bean.setChoose(false);
                }
            } else {
                bean.setChoose(false);
            }
        }
    }

    /**
     * Returns the live list, so changes made through it show on the next redraw.
     */
    public List<OperateBean> getOperateList() {
        return operateList;
    }

    public interface OnItemClickListener {
        void onItemClick(OperateBean operateBean);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((OperateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public OperateViewHolder inflateViewHolder(ViewGroup parent, int itemType) {
        // Every row uses one layout and shares the same click listener; itemType is ignored.
        return new OperateViewHolder(inflater.inflate(R.layout.scene_operate_push_list_item, parent, false), clickListener);
    }

    public void bindItem(OperateViewHolder holder, int position) {
        // Position 0 gets one description and every other position gets the other.
        if (position == LOCATION_TOP) {
            holder.itemView.setContentDescription(context.getString(R.string.auto_test_send_message_center));
        } else {
            holder.itemView.setContentDescription(context.getString(R.string.auto_test_send_phone));
        }
        holder.bindData(operateList.get(position));
    }

    @Override
    public int getItemCount() {
        // Guards against a null list by reporting zero rows.
        return operateList == null ? 0 : operateList.size();
    }

    class OperateViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView titleView;
        private CheckBoxWithAnim checkBox;
        private View dividerStart;
        private View dividerMid;

        public OperateViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            rootView = itemView;
            rootView.setOnClickListener(clickListener);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            checkBox = (CheckBoxWithAnim) itemView.findViewById(R.id.checkbox);
            // Not clickable, so taps reach the row's listener instead of toggling the box alone.
            checkBox.setClickable(false);
            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);

        }

        public void bindData(OperateBean bean) {
            // The tag is how clickListener finds the bean behind a tapped row.
            rootView.setTag(bean);

            titleView.setText(bean.getTitle());

            if (bean.isChoose()) {
                selectedBean = bean;
                // A chosen state is set with animation and an unchosen one without.
                checkBox.setChecked(true, true);
            } else {
                checkBox.setChecked(false);
            }

            // Location modes other than the two constants leave both dividers as they were.
            switch (bean.getLocationMode()) {
                case LOCATION_TOP:
                    dividerStart.setVisibility(View.VISIBLE);
                    dividerMid.setVisibility(View.GONE);
                    break;
                case LOCATION_END:
                    dividerStart.setVisibility(View.GONE);
                    dividerMid.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

}
