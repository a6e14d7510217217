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
import com.tuya.smart.panel.base.bean.DevLinkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices with icon, name and room; type 1 lists linked devices, type 2 lets devices be chosen.
 */
public class DevLinkAdapter extends RecyclerView.Adapter<DevLinkAdapter.Holder> {
    public static final int TYPE_LIST = 1;
    public static final int TYPE_CHOOSE = 2;

    private final Context mContext;
    private final int mType;
    private final List<DevLinkBean> mDevs = new ArrayList<>();

    public DevLinkAdapter(Context context, int type) {
        mContext = context;
        mType = type;
    }

    public void setData(List<DevLinkBean> list) {
        mDevs.clear();
        mDevs.addAll(list);
        notifyDataSetChanged();
    }

    public void setDevList(List<DevLinkBean> list) {
        setData(list);
    }

    public String getItem(int position) {
        return mDevs.get(position).getDevId();
    }

    public ArrayList<String> getSelectedDevs() {
        ArrayList<String> ids = new ArrayList<>();
        for (DevLinkBean bean : mDevs) {
            if (bean.isSelected()) {
                ids.add(bean.getDevId());
            }
        }
        return ids;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.panel_recycler_item_dev_link, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final DevLinkBean bean = mDevs.get(position);
        holder.name.setText(bean.getName());
        holder.room.setText(bean.getRoomName());
        holder.room.setVisibility(TextUtils.isEmpty(bean.getRoomName()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(bean.getIconUrl())) {
            holder.icon.setImageURI(bean.getIconUrl());
        }
        holder.check.setVisibility(mType == TYPE_CHOOSE ? View.VISIBLE : View.GONE);
        holder.check.setChecked(bean.isSelected());
        if (mType == TYPE_CHOOSE) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setSelected(!bean.isSelected());
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDevs.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView icon;
        final TextView name;
        final TextView room;
        final CheckBox check;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sd_dev_icon);
            name = itemView.findViewById(R.id.tv_dev_name);
            room = itemView.findViewById(R.id.tv_dev_room);
            check = itemView.findViewById(R.id.cb_dev_choose);
        }
    }
}
