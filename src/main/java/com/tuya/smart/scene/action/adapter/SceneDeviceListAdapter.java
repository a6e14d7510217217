/*
 * Renders scene devices through Mist templates, handing each row's MistItem controller a map that
 * holds the device and whether it is the last row. A list with only one device whose id is "-1" is
 * drawn with the second template, and every other list with the first. List updates go through
 * setData, and diffs through SceneDeviceDiffCallback.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseMistAdapter;
import unnamed.DiffCalculator;
import unnamed.SceneDeviceDiffCallback;

public class SceneDeviceListAdapter extends BaseMistAdapter {

    private MistItem mistItem;
    private OnItemClickListener itemClickListener;

    /**
     * groupId is only logged here and passed to the base class.
     */
    public SceneDeviceListAdapter(Context context, List<SceneDeviceBean> data, long groupId) {
        super(context, data, groupId);
        L.i("SSSSSSROOMID", groupId+"");

    }

    @Override
    public void setData(List devices) {
        dataList.clear();
        dataList.addAll(devices);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The template is chosen every time a view holder is created. Example: dataList holding one
     * device with id "-1" gives templates.get(1). The mistItem field is overwritten each time, and
     * bindData reads the row's MistItem from its tag instead.
     */
    public DeviceViewHolder inflateViewHolder(ViewGroup parent, int itemType) {
        // a single placeholder device ("-1") uses the second template
        if (dataList.size() == 1 && "-1".equals(dataList.get(0).getDevId())) {
           mistItem = createMistItem(templates.get(1));
        } else {
            mistItem = createMistItem(templates.get(0));
        }
        return new DeviceViewHolder(createItemView(parent, mistItem));
    }

    public void bindItem(DeviceViewHolder holder, final int position) {
        holder.bindData(dataList.get(position), position);
        // The listener captures the position at bind time and is replaced on every bind.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(dataList.get(position));
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(SceneDeviceBean deviceBean);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        private View contentView;
        /**
         * One map per holder, cleared and refilled on each bind.
         */
        private Map dataMap = new HashMap();

        public DeviceViewHolder(View itemView) {
            super(itemView);
            this.contentView = itemView;
        }

        private void bindData(SceneDeviceBean bean, int position) {
            MistItem mistItem = (MistItem) itemView.getTag();
            dataMap.clear();
            dataMap.put("data", bean);
            // "end" is true only for the last position: with three devices, positions 0 and 1 get
            // false and 2 gets true.
            if (position == getItemCount() - 1) {
                dataMap.put("end", true);
            } else {
                dataMap.put("end", false);
            }
            mistItem.getController().updateState(dataMap);
        }

    }

    @Override
    public DiffCalculator.Result calculateDiff(List objects, List payloads) {
        return DiffCalculator.calculate(new SceneDeviceDiffCallback(objects, payloads));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder convertHolder, int position) {
        bindItem((DeviceViewHolder) convertHolder, position);
    }
}
