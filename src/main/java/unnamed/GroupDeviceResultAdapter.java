package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.bean.UpdateGroupDeviceFailBean;

import java.util.List;

/**
 * Devices that could not be added to or removed from a group, with their home and room.
 */
public class GroupDeviceResultAdapter extends RecyclerView.Adapter<GroupDeviceResultAdapter.Holder> {
    private final Context mContext;
    private List<UpdateGroupDeviceFailBean> mData;

    public GroupDeviceResultAdapter(Context context, List<UpdateGroupDeviceFailBean> data) {
        mContext = context;
        mData = data;
    }

    public void setData(List<UpdateGroupDeviceFailBean> data) {
        mData = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.panel_recycler_item_dev_link, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        UpdateGroupDeviceFailBean bean = mData.get(position);
        holder.name.setText(mContext.getString(bean.getFailType() == 0 ? R.string.panel_group_add_failed
                : R.string.panel_group_remove_failed, bean.getDevName()));
        String place = TextUtils.isEmpty(bean.getBelongRoomName()) ? bean.getBelongHomeName()
                : bean.getBelongHomeName() + " · " + bean.getBelongRoomName();
        holder.room.setText(place);
        if (!TextUtils.isEmpty(bean.getIconUrl())) {
            holder.icon.setImageURI(bean.getIconUrl());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView icon;
        final TextView name;
        final TextView room;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sd_dev_icon);
            name = itemView.findViewById(R.id.tv_dev_name);
            room = itemView.findViewById(R.id.tv_dev_room);
            itemView.findViewById(R.id.cb_dev_choose).setVisibility(View.GONE);
        }
    }
}
