/*
 * Pages device lists in a ViewPager: page 0 lists every device, and each later page lists the
 * devices of one room, in the room order given to updateData. Each page is a new RecyclerView
 * whose inner row adapter shows a device's name and room name. A tap on a row goes to the listener
 * set on this outer adapter, which is read at tap time, so release stops further taps.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.SceneDeviceListAdapter;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of devices for all rooms, then one per room; a tap on a device goes to the listener.
 */
public class RoomDeviceAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Rooms in page order: page n (n ≥ 1) shows rooms[n - 1].
     */
    private final List<RoomUIBean> rooms = new ArrayList<>();
    private final List<SceneDeviceBean> devices = new ArrayList<>();
    private SceneDeviceListAdapter.OnItemClickListener listener;

    public RoomDeviceAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(SceneDeviceListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies both lists in without notifying the pager; pages change only after
     * notifyDataSetChanged, which rebuilds every page because getItemPosition answers
     * POSITION_NONE.
     */
    public void updateData(List<RoomUIBean> roomList, List<SceneDeviceBean> deviceList) {
        rooms.clear();
        rooms.addAll(roomList);
        devices.clear();
        devices.addAll(deviceList);
    }

    private List<SceneDeviceBean> devicesOf(int page) {
        if (page == 0) {
            // Page 0 gets the adapter's own devices list rather than a copy, so its rows share
            // what updateData puts into it.
            return devices;
        }
        List<SceneDeviceBean> list = new ArrayList<>();
        for (SceneDeviceBean bean : devices) {
            // Example: with rooms [A, B], page 2 keeps the devices whose room id equals B's id; a
            // device in no listed room shows only on page 0.
            if (bean.getRoomId() == rooms.get(page - 1).getId()) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        // One page more than there are rooms, for the all-devices page; with no rooms only that
        // page exists.
        return rooms.size() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? context.getString(R.string.scene_all_devices) : rooms.get(position - 1).getName();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The row list for a room page is filtered once, when the page is created.
        list.setAdapter(new DeviceRowAdapter(devicesOf(position)));
        container.addView(list);
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void release() {
        listener = null;
    }

    private class DeviceRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<SceneDeviceBean> rows;

        DeviceRowAdapter(List<SceneDeviceBean> rows) {
            this.rows = rows;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the platform's two-line layout: text1 takes the device name and text2 its room
            // name. ViewHolder is abstract, hence the empty subclass.
            return new RecyclerView.ViewHolder(View.inflate(context, android.R.layout.simple_list_item_2, null)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SceneDeviceBean bean = rows.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(bean.getName());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(bean.getRoomName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After release the listener is null, so a tap does nothing.
                    if (listener != null) {
                        listener.onItemClick(bean);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
