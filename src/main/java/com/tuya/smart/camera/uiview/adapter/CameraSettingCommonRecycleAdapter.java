/*
 * Binds settings rows to RecyclerView holders, all inflated from one shared row layout. setItems
 * swaps the backing list (null becomes empty) without notifying, so callers must call a notify
 * method after it. Each bind resets the holder, then shows the title, the subtitle and the one end
 * widget the item's class picks, checked in order: switch, slider, check, tappable. User actions
 * reach the OnItemOperateListener keyed by the item's id.
 */
package com.tuya.smart.camera.uiview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.uiview.adapter.item.ButtonItem;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.CheckItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarItem;
import com.tuya.smart.camera.uiview.adapter.item.SwitchItem;
import com.tuya.smart.camera.uiview.adapter.item.TitleItem;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a camera settings list, one row layout for every item kind: a title with its
 * subtitle, and the check mark, arrow, switch or slider the item's class asks for. Taps, switches,
 * checks and slider releases go to the listener with the item's id.
 */
public class CameraSettingCommonRecycleAdapter extends RecyclerView.Adapter<CameraSettingCommonRecycleAdapter.Holder> {
    private final LayoutInflater mInflater;
    private final OnItemOperateListener mListener;
    /**
     * Never null, since setItems replaces null with an empty list. The list is kept by reference,
     * so a caller's edits show on the next bind.
     */
    private List<IDisplayableItem> mItems = new ArrayList<>();

    public CameraSettingCommonRecycleAdapter(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    public void setItems(List<IDisplayableItem> items) {
        mItems = items == null ? new ArrayList<IDisplayableItem>() : items;
    }

    public List<IDisplayableItem> getItems() {
        return mItems;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.camera_recycle_item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * One row's views. A holder is rebound to different items as rows scroll, so bind must undo
     * whatever the previous item set.
     */
    class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subTitle;
        final TextView mark;
        final CompoundButton switchButton;
        final SeekBar seekBar;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_setting_title);
            subTitle = itemView.findViewById(R.id.tv_setting_subtitle);
            mark = itemView.findViewById(R.id.tv_setting_mark);
            switchButton = itemView.findViewById(R.id.sw_setting);
            seekBar = itemView.findViewById(R.id.sb_setting);
        }

        void bind(IDisplayableItem displayable) {
            // Listeners are cleared before the switch and slider values are set below; otherwise
            // setChecked on a recycled row would fire the previous item's listener and report a
            // change the user never made.
            itemView.setOnClickListener(null);
            switchButton.setOnCheckedChangeListener(null);
            seekBar.setOnSeekBarChangeListener(null);
            // All end widgets start hidden, so a row that was a switch loses it when rebound as
            // plain text.
            switchButton.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            mark.setVisibility(View.GONE);
            if (!(displayable instanceof NormaItem)) {
                title.setText(null);
                subTitle.setText(null);
                return;
            }
            final NormaItem item = (NormaItem) displayable;
            final String id = item.getId();
            title.setText(item.getTitle());
            subTitle.setText(item.getSubTitle());
            // Headings draw their title disabled; every other row re-enables it, since the view
            // may come from a heading.
            title.setEnabled(!(item instanceof TitleItem));
            // Subclasses take their parent's branch: SwitchWithSubItem lands here, and
            // SeekBarSubItem and SeekBarWithTitleItem take the slider branch.
            if (item instanceof SwitchItem) {
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setChecked(((SwitchItem) item).isOpen());
                switchButton.setEnabled(item.isClickable());
                switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mListener.onSwitched(id, isChecked);
                    }
                });
            } else if (item instanceof SeekBarItem) {
                seekBar.setVisibility(View.VISIBLE);
                seekBar.setProgress(((SeekBarItem) item).getProgress());
                // Only the release is reported, once per drag, with the final value; moving the
                // thumb sends nothing.
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        mListener.onProgressChanged(id, seekBar.getProgress());
                    }
                });
            } else if (item instanceof CheckItem) {
                // checked is captured at bind time, so a tap asks for the opposite state: an
                // unchecked row reports onChecked(id, true). The mark changes only after the item
                // is updated and rebound.
                final boolean checked = ((CheckItem) item).isChecked();
                // INVISIBLE, not GONE, so an unchecked row keeps the mark's space.
                mark.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                mark.setText(R.string.camera_setting_checked);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onChecked(id, !checked);
                    }
                });
            } else if (item.isClickable() && !(item instanceof TitleItem)) {
                // An arrow unless it is a CheckClickItem with its arrow off; ButtonItem rows take
                // the tap but hide the arrow. Without an arrow, a CheckClickItem shows the check
                // only for CHECK, and NONE and UNCHECK leave the mark hidden.
                if (!(item instanceof CheckClickItem) || ((CheckClickItem) item).isShowArrow()) {
                    mark.setVisibility(item instanceof ButtonItem ? View.GONE : View.VISIBLE);
                    mark.setText(R.string.camera_setting_arrow);
                } else if (((CheckClickItem) item).getCheckStatus() == CheckClickItem.CHECK_STATUS.CHECK) {
                    mark.setVisibility(View.VISIBLE);
                    mark.setText(R.string.camera_setting_checked);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onClick(id);
                    }
                });
            }
            // Set for every NormaItem, so a recycled row stops being selectable when the new item
            // doesn't ask for it.
            subTitle.setTextIsSelectable(item instanceof CheckClickItem && ((CheckClickItem) item).isTextIsSelectable());
        }
    }
}
