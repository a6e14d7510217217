/*
 * Lists the devices whose group update failed, one row per fail bean, using DevLinkAdapter's
 * holder. Each row shows an add-failed or remove-failed text with the device name, the home and
 * room, and the device icon.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.bean.UpdateGroupDeviceFailBean;

import java.util.List;

/**
 * Devices that could not be added to or removed from a group, with their home and room.
 */
public class GroupDeviceResultAdapter extends RecyclerView.Adapter<DevLinkAdapter.Holder> {
    private final Context mContext;
    private List<UpdateGroupDeviceFailBean> mData;

    public GroupDeviceResultAdapter(Context context, List<UpdateGroupDeviceFailBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Only swaps the list; the caller must notify the adapter for the rows to change.
     */
    public void setData(List<UpdateGroupDeviceFailBean> data) {
        mData = data;
    }

    @Override
    public DevLinkAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DevLinkAdapter.Holder(parent, false);
    }

    @Override
    public void onBindViewHolder(DevLinkAdapter.Holder holder, int position) {
        UpdateGroupDeviceFailBean bean = mData.get(position);
        // With no room the home name stands alone, otherwise it reads "Home · Room".
        String place = TextUtils.isEmpty(bean.getBelongRoomName()) ? bean.getBelongHomeName()
                : bean.getBelongHomeName() + " · " + bean.getBelongRoomName();
        // Fail type 0 picks the add-failed text and any other value picks remove-failed. The
        // device name fills the string's format argument.
        holder.bind(mContext.getString(bean.getFailType() == 0 ? R.string.panel_group_add_failed
                : R.string.panel_group_remove_failed, bean.getDevName()), place, bean.getIconUrl());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
