/*
 * Binds a RecyclerView list of alarm timers. Each row shows the time (optionally in 12-hour form),
 * a repeat-day label, an on/off switch and a text naming the dp values the timer sets. setDpBeans
 * must run before setData or any bind, because both look dps up in the map it builds. setData also
 * drops every timer that uses a dp missing from that map. The group id and device id choose which
 * schema gives each dp its type. Switch toggles go out through OnModifyTimerListener with status 1
 * or 0.
 */
package com.tuya.smart.panel.alarm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import android.text.TextUtils;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.recyclerView.OnItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.OnItemLongClickListener;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AlarmTimeFormatUtil;
import unnamed.AlarmViewHolder;
import unnamed.BaseRecyclerAdapter;
import unnamed.GroupSchemaUtil;

public class AlarmListAdapter extends BaseRecyclerAdapter<AlarmTimerBean, AlarmViewHolder> {

    public interface OnModifyTimerListener {
        void onStatusChanged(AlarmTimerBean bean, int status);
    }

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnModifyTimerListener modifyTimerListener;
    /**
     * Keyed by dp id and null until setDpBeans is called. Dereferencing it earlier in setData or
     * binding throws.
     */
    private Map<String, AlarmDpBean> dpBeanMap;
    private String taskName;
    /**
     * Only a value above 0 makes buildSchemaDescription look up a group schema. The default 0
     * means the device schema is used.
     */
    private long groupId;
    private String devId;

    private boolean use12HourFormat = false;

    public AlarmListAdapter(Context context, int layoutId, List<AlarmTimerBean> list, boolean use12HourFormat) {
        super(context, layoutId, list);
        this.use12HourFormat = use12HourFormat;
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = mInflater.inflate(mLayoutId, null);
        return new AlarmViewHolder(contentView, itemClickListener, itemLongClickListener);
    }

    /**
     * Assumes the time is "H:mm" or "HH:mm". minuteString keeps the colon. For example, "13:05"
     * becomes pm text plus " 1:05", "00:30" becomes am text plus " 12:30", and "12:00" stays hour
     * 12 under pm. A time without a colon, or with a non-numeric hour, throws.
     */
    private String formatTime(AlarmTimerBean bean){
        String result = bean.getTime();
        if(use12HourFormat){
            String hourString = bean.getTime().split(":")[0];
            int hour = Integer.valueOf(hourString);
            String minuteString = result.substring(result.indexOf(":"),result.length());
            if(hour >= 12){
                result = mContext.getString(R.string.timer_pm);
                hour = (hour == 12) ? hour : (hour - 12);
            }else{
                result = mContext.getString(R.string.timer_am);
                hour = (hour == 0) ? 12 : hour;
            }
            result += (" " + hour + minuteString);
        }
        return result;
    }

    @Override
    public void onBindViewHolder(AlarmViewHolder holder, final int position) {

        final AlarmTimerBean bean = mData.get(position);
        // Status 1 means the timer is on; any other value shows it as off.
        holder.setOpened(bean.getStatus() == 1);
        holder.getTimeView().setText(formatTime(bean));
        holder.getLoopsView().setText(loopsToText(bean.getLoops()));
        holder.getSwitchButton().setCheckedImmediatelyNoEvent(bean.getStatus() == 1);
        // A failure here (a dp missing from the schema or dp beans, or a value of the wrong type)
        // clears the dp text while the rest of the row still binds.
        try {
            holder.getDpView().setText(buildSchemaDescription(bean));
        } catch (Exception e) {
            e.printStackTrace();
            holder.getDpView().setText("");
        }

        // A new listener is attached on every bind, so a recycled holder reports for the bean it
        // now shows. It is attached after the checked state is set, so the bind's own update does
        // not pass through it.
        holder.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (modifyTimerListener != null) {
                    modifyTimerListener.onStatusChanged(bean, isChecked ? 1 : 0);
                }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.itemLongClickListener = longClickListener;
    }

    /**
     * Rebuilds the whole map. If two beans share a dp id, the later one wins. A null list throws.
     */
    public void setDpBeans(List<AlarmDpBean> dpBeanList) {
        dpBeanMap = new HashMap<>(dpBeanList.size());
        for (AlarmDpBean dpBean : dpBeanList) {
            dpBeanMap.put(dpBean.getDpId(), dpBean);
        }
    }

    /**
     * Builds text such as "name:On  " for each dp in the timer's JSON value. The dp's schema type
     * picks how the value is matched against the dp bean's range keys, and the title at the
     * matching index is appended. For example, value {"1":true} with range keys [true,false] and
     * titles [On,Off] yields the dp name, ":On" and two spaces. A dp missing from the schema or
     * the map throws, and onBindViewHolder catches that.
     */
    private String buildSchemaDescription(AlarmTimerBean bean) {
        StringBuilder schemaDes = new StringBuilder();
        Map<String, SchemaBean> devSchema = null;

        //从这里判断是否有组id，去获取组的schema或者设备的schema
        if (groupId > 0) {
            GroupBean groupInfo = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            // Groups whose type is 1, and ids with no group bean, fall back to the device's own
            // schema. Other groups use the schema of the device bean built from the group.
            if (groupInfo != null && groupInfo.getType() != 1) {
                devSchema = GroupSchemaUtil.getDeviceBean(groupInfo).getSchemaMap();
            } else {
                devSchema = TuyaHomeSdk.getDataInstance().getSchema(devId);
            }
        } else {
            devSchema = TuyaHomeSdk.getDataInstance().getSchema(devId);
        }

        // With no schema available, no dp is described at all.
        if (devSchema == null) {
            return "";
        }


        Map<String, Object> valueMap = JSONObject.parseObject(bean.getValue(), new TypeReference<Map<String, Object>>() {
        });
        Iterator<Map.Entry<String, Object>> iterator = valueMap.entrySet().iterator();


        // for each dp
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String dpId = entry.getKey();
            SchemaBean schemaBean = devSchema.get(dpId);
            Object valueId = entry.getValue();
            AlarmDpBean dpBean = dpBeanMap.get(dpId);
            List<Object> rangeValues = dpBean.getRangeKeys();
            List<String> rangeTitles = dpBean.getRangeValues();

            if (TextUtils.equals(schemaBean.getSchemaType(), "bool")) {
                boolean value = (boolean) valueId;
                // Every range key equal to the value appends a segment, so duplicate keys add the
                // dp more than once. A value with no matching key adds nothing.
                for (int i = 0; i < rangeValues.size(); ++i) {
                    Boolean rangeValue = (Boolean) rangeValues.get(i);
                    if (rangeValue == null || rangeValue != value) {
                        continue;
                    }

                    schemaDes.append(dpBean.getDpName());
                    schemaDes.append(":");
                    schemaDes.append(rangeTitles.get(i));
                    schemaDes.append("  ");
                }

            } else if (TextUtils.equals(schemaBean.getSchemaType(), "enum") ||
                    TextUtils.equals(schemaBean.getSchemaType(), "string")) {

                String value = (String) valueId;
                for (int i = 0; i < rangeValues.size(); ++i) {
                    String rangeValue = (String) rangeValues.get(i);
                    if (!TextUtils.equals(rangeValue, value)) {
                        continue;
                    }

                    schemaDes.append(dpBean.getDpName());
                    schemaDes.append(":");
                    schemaDes.append(rangeTitles.get(i));
                    schemaDes.append("  ");
                }
            } else if (TextUtils.equals(schemaBean.getSchemaType(), "value")) {
                // Value dps may arrive as a JSON number or as a numeric string, such as "25" read
                // as 25. A string that is not an integer throws.
                int value = valueId instanceof String ? Integer.valueOf((String) valueId)
                        : (int) valueId;
                for (int i = 0; i < rangeValues.size(); ++i) {
                    Integer rangeValue = (Integer) rangeValues.get(i);
                    if (rangeValue == null || rangeValue != value) {
                        continue;
                    }

                    schemaDes.append(dpBean.getDpName());
                    schemaDes.append(":");
                    schemaDes.append(rangeTitles.get(i));
                    schemaDes.append("  ");
                }
            }
        }

        return schemaDes.toString();
    }

    @Override
    public void setData(List list) {
        List<AlarmTimerBean> timerList = filterValidTimers(list);
        super.setData(timerList);
    }

    // keeps only timers whose dps are all known to this adapter
    private List<AlarmTimerBean> filterValidTimers(List<AlarmTimerBean> list) {
        List<AlarmTimerBean> resultList = new ArrayList<>();
        for (AlarmTimerBean timerBean : list) {
            Map<String, Object> valueMap = JSONObject.parseObject(timerBean.getValue(), new TypeReference<Map<String, Object>>() {
            });
            boolean contain = true;
            Iterator iterator = valueMap.entrySet().iterator();
            // A timer whose value map is empty has nothing to reject it, so it is kept.
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                AlarmDpBean dpBean = dpBeanMap.get(entry.getKey());
                if (dpBean == null) {
                    contain = false;
                    break;
                }
            }
            if (contain) {
                resultList.add(timerBean);
            }
        }
        return resultList;
    }

    /**
     * The loops string marks each of seven days with '0' or '1'. Four fixed patterns map to the
     * once, weekday, weekend and everyday labels, and any other pattern is formatted by
     * AlarmTimeFormatUtil. A null string throws in the switch.
     */
    private String loopsToText(String loops) {
        StringBuilder loopText = new StringBuilder();
        switch (loops) {
            case "0000000":
                loopText.append(getString(R.string.clock_timer_once));
                break;
            case "0111110":
                loopText.append(getString(R.string.clock_timer_weekday));
                break;
            case "1000001":
                loopText.append(getString(R.string.clock_timer_weekEND));
                break;
            case "1111111":
                loopText.append(getString(R.string.clock_timer_everyday));
                break;
            default:
                loopText.append(AlarmTimeFormatUtil.formatLoops(mContext, loops));
        }
        return loopText.toString();
    }

    public void setOnModifyTimerListener(OnModifyTimerListener listener) {
        this.modifyTimerListener = listener;
    }

    /**
     * The bean is not used: the whole list is redrawn.
     */
    public void refresh(AlarmTimerBean bean) {
        notifyDataSetChanged();
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
