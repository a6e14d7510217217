/*
 * Shows a base station's sub-cameras as a RecyclerView list of cards, plus an optional trailing
 * "add" card. updateData wraps each DeviceBean in a StationSubDeviceBean with a local snapshot
 * path and -1 battery placeholders. The updateElectric* methods then patch single entries by node
 * id, and updateDeviceCover stores remote cover images and triggers a refresh. At bind time the
 * holders read the adapter-wide flags (offline, nvrDevice, share) and the shared listener. Each
 * card then picks a local or remote snapshot and renders a battery icon and percentage through
 * displayElectricView.
 */
package com.tuya.smart.ipc.station.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.utils.DensityUtil;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.bean.StationSubDeviceBean;
import com.tuya.smart.ipc.station.bean.SubDeviceCoverBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtils;

public class CameraStationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder to choose
     * between the device card and the add footer.
     */
    private static final int NORMAL_VIEW_ITEM = 10000;
    private static final int FOOTER_VIEW_ITEM = 10001;
    /**
     * Same bounds as the literal 36 and 66 used for the battery icon bands in displayElectricView.
     */
    private static final int BATTERY_PERCENT_LOW = 36;
    private static final int BATTERY_PERCENT_MEDIUM = 66;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<StationSubDeviceBean> deviceBeanList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * When true, every card shows as disconnected whatever the device reports, and the add footer
     * is disabled and dimmed.
     */
    private boolean offline;
    /**
     * When true, no add footer is counted and each card shows a channel label derived from its
     * node id.
     */
    private boolean nvrDevice;
    /**
     * When true, the add footer stays in the count but is hidden, as set by AddViewHolder.update.
     */
    private boolean share;
    /**
     * Remote cover entries matched by device id in updateSnapshot; may be null until
     * updateDeviceCover is called.
     */
    private ArrayList<SubDeviceCoverBean> subDeviceCover;

    public interface OnItemClickListener {
        void onClick(DeviceBean deviceBean, int index);

        void onAddClick();

        void onClickSubDeviceSetting(String deviceAliasName);
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public CameraStationAdapter(Context context) {
        this.mContext = context;
        this.deviceBeanList = new ArrayList<>();
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list keeps the previous entries, while a non-null list replaces them all. No notify
     * call is made here, so the cards change only on the next bind. The -1 battery value and mode
     * together make displayElectricView hide the power views until a report arrives.
     */
    public void updateData(List<DeviceBean> dataList, boolean share) {
        this.share = share;
        if (dataList != null) {
            deviceBeanList.clear();
            StationSubDeviceBean stationSubDeviceBean;
            for (DeviceBean deviceBean : dataList) {
                stationSubDeviceBean = new StationSubDeviceBean();
                // The file name is appended directly to the returned directory path, so that path
                // has to end with a separator for the snapshot file to be found.
                stationSubDeviceBean.setSnapshot(IPCCameraUtils.silenceSnapshotPath(deviceBean.getDevId()) + "tuya_camera.png");
                stationSubDeviceBean.setDeviceBean(deviceBean);
                stationSubDeviceBean.setElectricMode(-1);
                stationSubDeviceBean.setElectricValue(-1);
                deviceBeanList.add(stationSubDeviceBean);
            }
        }
    }

    /**
     * Only the first entry whose node id matches is updated. nodeId must be non-null because
     * equals is called on it. Nothing is redrawn until the next bind.
     */
    public void updateElectricValue(String nodeId, int value) {
        if (deviceBeanList == null || deviceBeanList.size() <= 0) return;
        for (int i = 0; i < deviceBeanList.size(); i++) {
            if (nodeId.equals(deviceBeanList.get(i).getDeviceBean().getNodeId())) {
                deviceBeanList.get(i).setElectricValue(value);
                return;
            }
        }
    }

    public void updateElectricMode(String nodeId, int mode) {
        if (deviceBeanList == null || deviceBeanList.size() <= 0) return;
        for (int i = 0; i < deviceBeanList.size(); i++) {
            if (nodeId.equals(deviceBeanList.get(i).getDeviceBean().getNodeId())) {
                deviceBeanList.get(i).setElectricMode(mode);
                return;
            }
        }
    }

    /**
     * A report cap of 1 makes displayElectricView show the stored value unconverted.
     */
    public void updateElectricReportCap(String nodeId, int cap) {
        if (deviceBeanList == null || deviceBeanList.size() <= 0) return;
        for (int i = 0; i < deviceBeanList.size(); i++) {
            if (nodeId.equals(deviceBeanList.get(i).getDeviceBean().getNodeId())) {
                deviceBeanList.get(i).setElectricReportCap(cap);
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the footer code gets a device card, so NORMAL_VIEW_ITEM is never
        // checked explicitly.
        if (viewType == FOOTER_VIEW_ITEM) {
            return new AddViewHolder(mInflater.inflate(R.layout.camera_activity_station_add_item, parent, false));
        } else {
            return new ViewHolder(mInflater.inflate(R.layout.camera_activity_station_list_item, parent,false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only device cards index into deviceBeanList; the footer sits one past the last entry, so
        // indexing it would be out of range.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).update(deviceBeanList.get(position), position);
        } else if (holder instanceof AddViewHolder) {
            ((AddViewHolder) holder).update();
        }
    }

    @Override
    public int getItemCount() {
        // NVR stations never get the add footer, so the count is exactly the number of
        // sub-devices.
        if (nvrDevice) {
            return deviceBeanList.size();
        } else {
            // Non-NVR stations show an extra "add" footer while fewer than four sub-devices exist
            if (deviceBeanList.size() < 4) {
                return deviceBeanList.size() + 1;
            } else {
                return deviceBeanList.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: two devices on a non-NVR station give a count of 3, so position 2 is past the
        // last device index 1 and is the footer, while positions 0 and 1 are cards.
        if (!nvrDevice && deviceBeanList.size() < 4 && position > deviceBeanList.size() -1 && position == getItemCount() - 1) {
            return FOOTER_VIEW_ITEM;
        }
        return NORMAL_VIEW_ITEM;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isNvrDevice() {
        return nvrDevice;
    }

    public void setNvrDevice(boolean nvrDevice) {
        this.nvrDevice = nvrDevice;
    }

    /**
     * Unlike the other data setters, this one redraws the whole list so the new covers are applied
     * right away.
     */
    public void updateDeviceCover(ArrayList<SubDeviceCoverBean> deviceCover) {
        this.subDeviceCover = deviceCover;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView deviceStateIv;
        private TextView deviceStateTxt;
        private ImageView devicePowerIv;
        private TextView devicePowerTxt;
        private TextView deviceNameTxt;
        private DecryptImageView mSnapshot;
        private LinearLayout deviceOffline;
        private TextView channelName;
        private ImageView devicePlayIv;
        private TextView deviceAlert;
        private TextView devicePlayback;
        private TextView deviceCloud;
        private TextView deviceSetting;

        public ViewHolder(View itemView) {
            super(itemView);
            deviceStateIv = itemView.findViewById(R.id.device_state_Iv);
            deviceStateTxt = itemView.findViewById(R.id.device_state_Txt);
            devicePowerIv = itemView.findViewById(R.id.device_power_Iv);
            devicePowerTxt = itemView.findViewById(R.id.device_power_Txt);
            // Only needed here to size the player area, so it is not kept as a field.
            RelativeLayout playRl = itemView.findViewById(R.id.devicePlayer_Rl);
            deviceNameTxt = itemView.findViewById(R.id.device_name_Txt);
            mSnapshot = itemView.findViewById(R.id.device_snapshot_sdv);
            deviceOffline = itemView.findViewById(R.id.device_offline);
            channelName = itemView.findViewById(R.id.channel_name);
            devicePlayIv = itemView.findViewById(R.id.iv_device_play);
            deviceAlert = itemView.findViewById(R.id.device_alert);
            devicePlayback = itemView.findViewById(R.id.device_playback);
            deviceCloud = itemView.findViewById(R.id.device_cloud);
            deviceSetting = itemView.findViewById(R.id.device_setting);

            // Player area fills the width minus margins, with a 16:9 aspect ratio
            int width = ScreenUtils.getScreenWidth(mContext);
            playRl.getLayoutParams().width = width - DensityUtil.dip2px(16);
            // Example: a 1080 px screen where 16 dp is 48 px gives a width of 1032 px and a height
            // of 1032 * 9 / 16 = 580 px, because integer division truncates 580.5.
            playRl.getLayoutParams().height = (width - DensityUtil.dip2px(16))* 9 / 16;
        }

        public void update(StationSubDeviceBean stationSubDeviceBean, int position) {
            if (stationSubDeviceBean == null || stationSubDeviceBean.getDeviceBean() == null) {
                return;
            }
            final DeviceBean cameraMessageBean = stationSubDeviceBean.getDeviceBean();
            // The station-wide offline flag overrides the device's own online state, so a child
            // cannot appear connected under an offline station.
            boolean deviceState = isOffline() ? false :cameraMessageBean.getIsOnline();
            deviceStateIv.setImageResource(deviceState ? R.drawable.camera_station_sub_device_connected : R.drawable.camera_station_sub_device_disconnected);
            deviceStateTxt.setText(deviceState ? R.string.ipc_bases_connected : R.string.ipc_bases_disconnected);
            deviceNameTxt.setText(cameraMessageBean.getName());
            // The cloud button is shown or hidden on every bind because recycled holders keep the
            // visibility from their previous item.
            deviceCloud.setVisibility(isSupportCloudStorage(stationSubDeviceBean.getDeviceBean()) ? View.VISIBLE : View.GONE);

            deviceAlert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouterUtils.gotoCameraMessageCenter(mContext, cameraMessageBean.getDevId(), null);
                }
            });

            devicePlayback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouterUtils.gotoCameraPlaybackActivity(mContext, cameraMessageBean.getDevId(), true);
                }
            });

            deviceCloud.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouterUtils.gotoCameraCloudStorageActivity(mContext, cameraMessageBean.getDevId(), -1, true);
                }
            });

            deviceSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The setting callback is skipped when no listener is set or the device id is
                    // empty.
                    if (mOnItemClickListener != null && !TextUtils.isEmpty(cameraMessageBean.getDevId())) {
                        mOnItemClickListener.onClickSubDeviceSetting(cameraMessageBean.getDevId());
                    }
                }
            });

            // Stores the bound device on the view so other code can read it back from the item
            // view.
            itemView.setTag(cameraMessageBean);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, so it reflects the list as it was
                    // when this card was last bound.
                    mOnItemClickListener.onClick(cameraMessageBean, position);
                }
            });

            updateSnapshot(cameraMessageBean.getDevId(), stationSubDeviceBean.getSnapshot(), mSnapshot);

            if (isNvrDevice()) {
                try {
                    channelName.setVisibility(View.VISIBLE);
                    // The channel number is taken from the last three digits of the node id
                    String nodeId = cameraMessageBean.getNodeId();
                    int channel = 0;
                    if (nodeId.length() >= 3) {
                        // Example: node id "ab0012" is cut to "012", which parses to 12, so the
                        // label is the channel string followed by 12. An id shorter than three
                        // characters is parsed whole.
                        nodeId = nodeId.substring(nodeId.length() - 3);
                    }
                    channel = Integer.parseInt(nodeId);
                    channelName.setText(mContext.getString(R.string.ipc_nvr_channel) + channel);
                } catch (Exception e) {
                    // A null or non-numeric node id throws while parsing and lands here, so the
                    // label is simply hidden.
                    channelName.setVisibility(View.GONE);
                }
            } else {
                channelName.setVisibility(View.GONE);
            }

            // The play icon and the offline overlay are exact opposites, so exactly one of them is
            // visible.
            devicePlayIv.setVisibility(deviceState ? View.VISIBLE : View.GONE);
            deviceOffline.setVisibility(deviceState ? View.GONE : View.VISIBLE);

            displayElectricView(stationSubDeviceBean.getElectricValue(), stationSubDeviceBean.getElectricMode(),
                    stationSubDeviceBean.getElectricReportCap(), devicePowerIv, devicePowerTxt);
        }
    }

    /**
     * Only the first cover whose device id matches is considered. The remote cover is used when no
     * local snapshot file exists or when the cover is newer. Otherwise, or when no cover matches,
     * the local file URI is shown.
     */
    private void updateSnapshot(String devId, String snapshot, DecryptImageView mSnapshot) {
        if (subDeviceCover != null && subDeviceCover.size() > 0) {
            for (int i = 0; i < subDeviceCover.size(); i ++) {
                if (devId.equals(subDeviceCover.get(i).getDevId())) {
                    long timestamp = subDeviceCover.get(i).getTime();
                    File file = new File(snapshot);
                    if (!file.exists()) {
                        showRemoteImg(subDeviceCover.get(i).getPicUrl(), subDeviceCover.get(i).getEncryption().getKey(), mSnapshot);
                        return;
                    }

                    // Cover time is in seconds; prefer the remote cover when it is newer than the local snapshot
                    if (timestamp > file.lastModified() / 1000) {
                        showRemoteImg(subDeviceCover.get(i).getPicUrl(), subDeviceCover.get(i).getEncryption().getKey(), mSnapshot);
                        return;
                    }
                    // A matching cover was found but the local file is at least as new, so the
                    // scan stops and control falls through to the local image.
                    break;
                }
            }
        }

        mSnapshot.setImageURI(Uri.parse("file://" + snapshot));
    }

    private void showRemoteImg(String picUrl, String key, DecryptImageView mSnapshot) {
        // An empty key means the picture is loaded as a plain URL through a Fresco controller.
        // Otherwise the key bytes, in the platform default charset, are passed to
        // DecryptImageView.
        if (TextUtils.isEmpty(key)) {
            Uri uri = Uri.parse(picUrl);
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).build();
            mSnapshot.setController(controller);
        } else {
            mSnapshot.setImageURI(picUrl, key.getBytes());
        }
    }

    public void displayElectricView(int electricValue, int electricMode, int electricReportCap, ImageView devicePowerIv, TextView devicePowerTxt) {
        // Both values at -1 means nothing has been reported yet, so the views are hidden. The icon
        // and text below are still set, keeping them ready if they become visible later.
        if (electricValue == -1 && electricMode == -1) {
            devicePowerIv.setVisibility(View.GONE);
            devicePowerTxt.setVisibility(View.GONE);
        } else {
            devicePowerIv.setVisibility(View.VISIBLE);
            devicePowerTxt.setVisibility(View.VISIBLE);
        }

        int realValue = electricValue;
        // Any report cap other than 1 routes the raw value through Constants.displayElectircValue
        // for display. The icon bands below still use the raw electricValue, not realValue.
        if (electricReportCap != 1) {
            realValue = Constants.displayElectircValue(electricValue);
        }

        int drawableId = 0;
        String valueTxt = "";
        // In mode 1 the icon is always the zero-level drawable, and the percentage text is left
        // empty when the value is 0.
        if (electricMode == 1) {
            drawableId = R.drawable.camera_electric_0;
            if (electricValue != 0) {
                valueTxt = realValue + "%";
            }
        } else {
            valueTxt = realValue + "%";
            // Example: a raw value of 50 falls in the band from 36 up to 66 and gets
            // camera_electric_1, while 20 gets camera_electric_2 and 80 gets camera_electric_3.
            if (electricValue == 0 ) {
                drawableId = R.drawable.camera_electric_0;
            } else if (electricValue > 0 && electricValue < 36) {
                drawableId = R.drawable.camera_electric_2;
            } else if (electricValue >= 36 && electricValue < 66) {
                drawableId = R.drawable.camera_electric_1;
            } else {
                drawableId = R.drawable.camera_electric_3;
            }
        }
        devicePowerIv.setImageResource(drawableId);
        devicePowerTxt.setText(valueTxt);
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        AddViewHolder(View itemView) {
            super(itemView);
        }

        public void update() {
            // Visibility, enabled state and alpha are all reset on every bind so that a recycled
            // footer does not keep stale settings. A disabled view does not deliver the click set
            // below, and 0.4 alpha dims the footer while the station is offline.
            itemView.setVisibility(share ? View.GONE : View.VISIBLE);
            itemView.setEnabled(!isOffline());
            itemView.setAlpha(isOffline() ? 0.4f : 1f);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onAddClick();
                }
            });
        }
    }

    /**
     * For sub-devices under a parent whose category is "nvr" or "dvr", bit 0x2000 of the parent's
     * attribute decides support; for other parents the sub-device's own attribute decides. If the
     * parent found by mesh id is not in the SDK cache, the result is false even when the device's
     * own bit is set. Example: attribute 0x2001 & 0x2000 is 0x2000, which is nonzero, so cloud
     * storage is supported.
     */
    private boolean isSupportCloudStorage(DeviceBean deviceBean) {
        if (deviceBean == null) return false;

        boolean isSupport = false;
        DeviceBean nvrDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
        if (nvrDevice == null) return false;
        String category = nvrDevice.getProductBean().getCategory();
        if (category.equals("nvr") || category.equals("dvr")) {
            isSupport = (nvrDevice.getAttribute() & 0x2000L) != 0L;
        }else {
            isSupport = (deviceBean.getAttribute() & 0x2000L) != 0L;
        }
        return isSupport;
    }
}
