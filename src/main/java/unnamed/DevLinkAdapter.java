/*
 * Shows SceneDeviceBean rows in a RecyclerView, either as a plain list or, in choose mode, with
 * check boxes that toggle each bean's selected flag. Selection lives in the beans themselves, so
 * getSelectedDevs reads it back from the current list. setData and setDevList both replace the
 * list and redraw everything.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices with icon, name and room; type 1 lists linked devices, type 2 lets devices be chosen.
 */
public class DevLinkAdapter extends RecyclerView.Adapter<DevLinkAdapter.Holder> {
    public static final int TYPE_LIST = 1;
    public static final int TYPE_CHOOSE = 2;

    /**
     * Fixed for the adapter's life, so every holder it creates has the same check box visibility.
     */
    private final int mType;
    /**
     * Holds the caller's bean objects, not copies of them, so selection toggles change those
     * beans.
     */
    private final List<SceneDeviceBean> mDevs = new ArrayList<>();

    public DevLinkAdapter(Context context, int type) {
        mType = type;
    }

    /**
     * Clears before adding, so the adapter shows exactly the given list.
     */
    public void setData(List<SceneDeviceBean> list) {
        mDevs.clear();
        mDevs.addAll(list);
        notifyDataSetChanged();
    }

    public void setDevList(List<SceneDeviceBean> list) {
        setData(list);
    }

    public String getItem(int position) {
        return mDevs.get(position).getDevId();
    }

    public ArrayList<String> getSelectedDevs() {
        ArrayList<String> ids = new ArrayList<>();
        for (SceneDeviceBean bean : mDevs) {
            if (bean.isSelected()) {
                ids.add(bean.getDevId());
            }
        }
        // Ids come in list order; an empty list means nothing is selected.
        return ids;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent, mType == TYPE_CHOOSE);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final SceneDeviceBean bean = mDevs.get(position);
        holder.bind(bean.getName(), bean.getRoomName(), bean.getIconUrl());
        // The check state is set in both modes, though the box is visible only in choose mode.
        holder.check.setChecked(bean.isSelected());
        if (mType == TYPE_CHOOSE) {
            // Only choose mode gets a click listener; since the mode is fixed, recycled rows never
            // carry one in list mode.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setSelected(!bean.isSelected());
                    // Redraws every row after one toggle so the check box reflects the new flag.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDevs.size();
    }

    /**
     * A device row (panel_recycler_item_dev_link): icon, name, room and, when checkable, a check box.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView icon;
        public final TextView name;
        public final TextView room;
        public final CheckBox check;

        public Holder(ViewGroup parent, boolean checkable) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.panel_recycler_item_dev_link, parent, false));
            icon = itemView.findViewById(R.id.sd_dev_icon);
            name = itemView.findViewById(R.id.tv_dev_name);
            room = itemView.findViewById(R.id.tv_dev_room);
            check = itemView.findViewById(R.id.cb_dev_choose);
            // Visibility is set once at creation, not on each bind.
            check.setVisibility(checkable ? View.VISIBLE : View.GONE);
        }

        /**
         * Shows the name, the room (hidden when there is none) and the icon, when there is one.
         */
        public void bind(String nameText, String roomText, String iconUrl) {
            name.setText(nameText);
            room.setText(roomText);
            // An empty or null room hides the room view.
            room.setVisibility(TextUtils.isEmpty(roomText) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(iconUrl)) {
                icon.setImageURI(iconUrl);
            } else {
                // A null URI clears the image, so a recycled row does not keep the previous
                // device's icon.
                icon.setImageURI((String) null);
            }
        }
    }
}
