/*
 * Lists the devices to pick from, grouped under room headings. Rooms and devices can arrive in
 * either order, because each setter rebuilds the flat row list from both. The devices come from
 * the base class. Heading rows are plain TextViews made here; device rows use the base adapter's
 * holder and its bindDevice.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.base.adapter.PanelDeviceListAdapter;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices to pick from, room by room: a room's name, then its devices.
 */
public class PanelRoomAdapter extends PanelDeviceListAdapter {
    private static final int TYPE_ROOM = 1;
    private static final int TYPE_DEVICE = 2;

    /**
     * A copy of the rooms given, kept in their order; a null list leaves it empty.
     */
    private final List<RoomUIBean> mRooms = new ArrayList<>();
    /**
     * The rows: a RoomUIBean or a SceneDeviceBean each.
     */
    private final List<Object> mRows = new ArrayList<>();

    public PanelRoomAdapter(Context context) {
        super(context);
    }

    public void setRooms(List<RoomUIBean> rooms) {
        mRooms.clear();
        if (rooms != null) {
            mRooms.addAll(rooms);
        }
        buildRows();
    }

    @Override
    public void setDevices(List<SceneDeviceBean> devices) {
        super.setDevices(devices);
        buildRows();
    }

    /**
     * Rooms keep their given order, and devices keep the base list's order within a room. For
     * example, rooms A (id 1) and B (id 2) with devices x in room 1 and y in room 3 give the rows
     * [A, x]: B has no device, and y has no listed room.
     */
    private void buildRows() {
        mRows.clear();
        for (RoomUIBean room : mRooms) {
            List<SceneDeviceBean> inRoom = new ArrayList<>();
            for (SceneDeviceBean device : mDevices) {
                if (device.getRoomId() == room.getId()) {
                    inRoom.add(device);
                }
            }
            // A room without devices gets no heading.
            if (!inRoom.isEmpty()) {
                mRows.add(room);
                mRows.addAll(inRoom);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position) instanceof RoomUIBean ? TYPE_ROOM : TYPE_DEVICE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ROOM) {
            TextView title = new TextView(mContext);
            // Padding is in pixels.
            title.setPadding(32, 24, 32, 8);
            // The anonymous subclass exists because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(title) {
            };
        }
        // Device rows are created by the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = mRows.get(position);
        if (row instanceof RoomUIBean) {
            ((TextView) holder.itemView).setText(((RoomUIBean) row).getName());
        } else {
            // Device rows depend on the base creating a DevLinkAdapter.Holder.
            bindDevice((DevLinkAdapter.Holder) holder, (SceneDeviceBean) row);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes room headings, so it is not the number of devices.
        return mRows.size();
    }
}
