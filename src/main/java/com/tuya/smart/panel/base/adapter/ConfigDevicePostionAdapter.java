/*
 * Binds a list of rooms to rows that show each room's name and a checked or unchecked icon, taken
 * from the room's selected flag, and reports row taps to the listener given to
 * setItemClickListener. The list passed to the constructor is kept by reference, so replaceRooms
 * edits that same list in place.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.RoomInfoBean;

import java.util.List;

import androidx.core.graphics.drawable.DrawableCompat;

public class ConfigDevicePostionAdapter extends RecyclerView.Adapter<ConfigDevicePostionAdapter.RoomViewHolder> {

    private Context context;
    private List<RoomInfoBean> rooms;

    private OnItemClickListener itemClickListener = null;

    public ConfigDevicePostionAdapter(Context context, List<RoomInfoBean> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.panel_recycler_item_room, parent, false);
        return new RoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RoomViewHolder holder, int position) {

        RoomInfoBean item = rooms.get(position);
        holder.titleView.setText(item.getRoomName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's adapter position is read at tap time rather than the bound
                // position, so the reported index follows rows that have moved.
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });

        boolean isSelected = item.isSelected();
        // Before Lollipop the check drawable is wrapped, tinted with the primary button color and
        // set as the image; from Lollipop on, the untinted drawable is set as the background, so
        // the two paths fill different ImageView properties.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (isSelected) {
                Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(R.drawable.panel_room_check));
                DrawableCompat.setTint(drawable, context.getResources().getColor(R.color.primary_button_bg_color));
                holder.checkIcon.setImageDrawable(drawable);
            } else {
                Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(R.drawable.panel_room_uncheck));
                holder.checkIcon.setImageDrawable(drawable);
            }
        } else {
            holder.checkIcon.setBackgroundResource(isSelected ? R.drawable.panel_room_check : R.drawable.panel_room_uncheck);
        }
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Empties the list and then copies in the new rooms; null leaves the list empty. It does not
     * notify the adapter, so callers must trigger a notify call to redraw.
     */
    public synchronized void replaceRooms(List<RoomInfoBean> rooms) {
        this.rooms.clear();
        if (rooms != null) {
            this.rooms.addAll(rooms);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class RoomViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView checkIcon;

        RoomViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_room_name);
            checkIcon = (ImageView) view.findViewById(R.id.iv_room_icon);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
