/*
 * Turns a list of scene conditions into RecyclerView rows, each with an icon, a title, a subtitle,
 * an optional time line and a trailing arrow. onCreateViewHolder inflates one shared row layout.
 * onBindViewHolder hands the condition at a position to the holder's bindCondition, then wires
 * click and long-click handlers that pass that condition to optional listeners. bindCondition
 * works in two passes keyed on the condition's entity type: the first picks the icon and, for
 * device-backed types, may rewrite the temperature text; the second fills the title and subtitle.
 * The condition list is shared with the caller by reference and must be set before the adapter is
 * counted or bound.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.widget.StatusImageView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.GeofenceUtil;
import unnamed.StatusBarUtils;
import unnamed.SunTimeFormatter;
import unnamed.TempUnitHelper;
import unnamed.TemperatureConverter;
import unnamed.ValueFormatter;

/**
 * Extends the raw RecyclerView.Adapter, so the overrides below work with the base ViewHolder type
 * and cast it to ConditionViewHolder; every holder this adapter creates is of that type.
 */
public class SceneConditionAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, read string resources and check the 12-hour clock setting.
     */
    private Context context;
    private List<SceneCondition> conditions;

    /**
     * Both listeners are optional, and the row handlers check each one for null before calling it.
     */
    private OnSceneConditionItemClickListener clickListener;
    private OnSceneConditionItemLongClickListener longClickListener;

    public SceneConditionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference: the list is not copied and no change notification is sent, so the
     * caller refreshes the adapter itself.
     */
    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    /**
     * Reads the same shared list, so an out-of-range position fails as List.get does.
     */
    public SceneCondition getCondition(int position) {
        return conditions.get(position);
    }

    public void setItemClickListener(OnSceneConditionItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Inner class, so it can read the adapter's context; it caches the row's child views once per
     * inflated layout.
     */
    class ConditionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows ViewHolder.itemView and holds the same root view.
         */
        View itemView;
        TextView titleView;
        TextView subtitleView;
        TextView timeView;
        TextView statusView;
        StatusImageView iconView;
        ImageView arrowView;

        ConditionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            iconView = (StatusImageView) itemView.findViewById(R.id.siv_icon);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_grey_arrow);
        }

        /**
         * Holders are recycled, so alpha, time visibility and arrow visibility are reset first;
         * otherwise a row dimmed or stripped of its arrow earlier would keep that look.
         */
        public void bindCondition(SceneCondition condition) {
            itemView.setAlpha(1f);
            timeView.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
            // The status badge shows only for conditions flagged as deleted devices, and it uses
            // the removal icon.
            iconView.setStatusVisible(condition.isDevDelMark());
            if (condition.isDevDelMark()) {
                iconView.setStatusIcon(R.drawable.scene_device_remove_status_icon);
            }
            // Entity types 1, 11, 9, 13 and 7 with a non-empty id are looked up in the SDK's
            // cached device data; the result is used only to choose the icon in this pass.
            if ((condition.getEntityType() == 1 || condition.getEntityType() == 11
                    || condition.getEntityType() == 9 || condition.getEntityType() == 13
                    || condition.getEntityType() == 7) && !TextUtils.isEmpty(condition.getEntityId())) {//设备类型
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(condition.getEntityId());

                ConditionExtraInfoBean conditionExtraInfoBean = condition.getExtraInfo();
                // Conversion runs only when the condition records an origin temperature unit and
                // that unit differs from the current display unit.
                if (conditionExtraInfoBean != null && !TextUtils.isEmpty(conditionExtraInfoBean.getOriginTempUnit()) ) {
                    int temperatureScale = conditionExtraInfoBean.getDpScale();
                    if(!TextUtils.equals(conditionExtraInfoBean.getOriginTempUnit(), TempUnitHelper.getCurrentTempUnit())){
                        String temperatureSub = condition.getExprDisplay();
                        List<Object> expr = condition.getExpr();
                        if(expr!=null && expr.size() > 0){
                            // The first expression item must be a three-element list: index 1 is
                            // the operator and index 2 the raw value. The raw value is converted
                            // with the stored dp scale and joined to the formatted operator and
                            // the current unit suffix.
                            List schemaExpr = (List) expr.get(0);
                            if(schemaExpr!=null && schemaExpr.size() == 3){
                                String formatValue = TemperatureConverter.convert(conditionExtraInfoBean.getOriginTempUnit(),
                                        TempUnitHelper.getCurrentTempUnit(), String.valueOf(schemaExpr.get(2)), temperatureScale);
                                // Both the ASCII and the full-width colon are accepted as the
                                // label separator, and the rebuilt text always uses the ASCII one.
                                // For example, "Temp：>20" becomes "Temp:" plus the operator, the
                                // converted value and the suffix. The result is written back into
                                // the condition. Because it is built from the raw expression and
                                // not from the displayed text, binding the row again yields the
                                // same string.
                                if (temperatureSub.contains(":")) {
                                    String preText = temperatureSub.split(":")[0];
                                    condition.setExprDisplay(preText+":"+ ValueFormatter.formatOperator(String.valueOf(schemaExpr.get(1))) +  formatValue + TempUnitHelper.getTempUnitSuffix());
                                } else if (temperatureSub.contains("："))  {
                                    String preText = temperatureSub.split("：")[0];
                                    condition.setExprDisplay(preText+":"+ ValueFormatter.formatOperator(String.valueOf(schemaExpr.get(1))) +   formatValue + TempUnitHelper.getTempUnitSuffix());
                                }
                            }
                        }
                    }


                }

                // Icon fallback order: the live device's icon URL, then the icon stored for a
                // deleted device, then a bundled default drawable.
                if (deviceBean != null) {
                    iconView.setMainImage(deviceBean.getIconUrl());
                } else {
                    if (!TextUtils.isEmpty(condition.getDeleteDevIcon())) {
                        iconView.setMainImage(condition.getDeleteDevIcon());
                    } else {
                        iconView.setMainImage(R.drawable.scene_control_device);
                    }

                }

            } else if (condition.getEntityType() == 6) {// 定时器
                iconView.setMainImage(R.drawable.scene_timer);
            } else if (condition.getEntityType() == 99) {// 手动执行
                // Manual-execution rows are not meant to be drilled into, so the arrow is hidden.
                iconView.setMainImage(R.drawable.scene_click_execute);
                arrowView.setVisibility(View.GONE);
            } else {
                // Any other type uses its own icon URL, or the default condition drawable when the
                // URL is empty.
                if (!TextUtils.isEmpty(condition.getIconUrl())) {
                    iconView.setMainImage(condition.getIconUrl());
                } else {
                    iconView.setMainImage(R.drawable.scene_condition_default);
                }
            }

            // Second pass: picks the title and subtitle text.
            if (condition.getEntityType() == 6) {
                List<Object> exprlist = condition.getExpr();
                if (exprlist != null && exprlist.size() > 0) {
                    // The timer expression is a map read for the keys "loops", "time" and "date".
                    Map<String, String> expr = (Map<String, String>) exprlist.get(0);

                    String repeat = expr.get("loops");
                    String time = expr.get("time");
                    if (!TextUtils.isEmpty(time)) {
                        String suffix = "";
                        // Converts "HH:mm" for 12-hour clocks. "14:05" gives the PM label followed
                        // by " 2:" and the padded minute. "12:10" stays 12 with PM, and "00:30"
                        // becomes 12 with AM.
                        if (StatusBarUtils.is12HourFormat(context)) {
                            try {
                                String[] vs = time.split(":");
                                Integer hour = Integer.valueOf(vs[0]);
                                Integer minute = Integer.valueOf(vs[1]);

                                if (hour >= 12) {
                                    Integer altHour = hour == 12 ? 12 : hour - 12;
                                    suffix = context.getString(R.string.timer_pm);
                                    time = suffix + " " + altHour + ":" + StatusBarUtils.padTwoDigits(minute);
                                } else {
                                    Integer altHour = hour.equals(0) ? 12 : hour;
                                    suffix = context.getString(R.string.timer_am);
                                    time = suffix + " " + altHour + ":" + StatusBarUtils.padTwoDigits(minute);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        timeView.setVisibility(View.GONE);
                    }


                    String repeatTv = "";
                    if (!TextUtils.isEmpty(repeat)) {
                        repeatTv = ValueFormatter.formatLoops(repeat);
                    }

                    // The repeat text is replaced by a month and day only when formatLoops gave
                    // non-empty text and the loop pattern is exactly seven zeros. The "date" value
                    // is parsed as yyyyMMdd and formatted with a localized pattern resource or
                    // with "MM/dd".
                    if (!TextUtils.isEmpty(repeatTv) && TextUtils.equals(repeat, "0000000")) { //若是单次执行，则显示相应的月  和天
                        try {
                            String date = expr.get("date");
                            if (!TextUtils.isEmpty(date)) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                                final Date startDate = sdf.parse(date
                                );

                                SimpleDateFormat sdf2 = null;
                                if (StatusBarUtils.useLocalizedMonthDay()) {
                                    sdf2 = new SimpleDateFormat(context.getString(R.string.scene_month_day));
                                    repeatTv = sdf2.format(startDate);
                                } else {
                                    sdf2 = new SimpleDateFormat("MM/dd");
                                    repeatTv = sdf2.format(startDate);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Subtitle is the timer label, a colon and the time (empty if none); the title
                    // carries the repeat or date text.
                    subtitleView.setText(context.getString(R.string.timer) + ":" + (TextUtils.isEmpty(time) ? "" : time));
                    subtitleView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(TextUtils.isEmpty(repeatTv) ? "" : repeatTv);
                }

            } else if (16
                    == condition.getEntityType()) { //日出
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(condition.getEntityName());
                timeView.setVisibility(View.GONE);
                // The formatter reads the whole expression list. An empty result hides the
                // subtitle, but the label text is still assigned.
                final String st = SunTimeFormatter.getInstance().format(context,
                        condition.getExpr());
                if (TextUtils.isEmpty(st)) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                subtitleView.setText(context.getString(R.string.scene_sunsetrise)
                        + ":" +
                        st);
            } else if (99
                    == condition.getEntityType()) { //手动执行
                titleView.setVisibility(View.GONE);
                subtitleView.setText(R.string.scene_click_execute);
                subtitleView.setVisibility(View.VISIBLE);
            } else if (10 == condition.getEntityType()) { // 电子围栏
                // When geofencing is unavailable, the row is heavily dimmed and shows only the
                // entity name.
                if (GeofenceUtil.isSupported()) {
                    iconView.setMainImage(R.drawable.scene_geofence_location);
                    titleView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                    try {
                        final List<Object> expr = condition.getExpr();
                        String subTitle = "";
                        if (expr != null && expr.size() > 0) {
                            // The first expression item is a list of strings. Only index 2 is
                            // read: "enter" selects the arrive text, and any other value selects
                            // the leave text.
                            final List<String> geoExpr = (List<String>) expr.get(0);
                            if (geoExpr != null && geoExpr.size() > 2) {
                                if (TextUtils.equals(geoExpr.get(2), "enter")) {
                                    subTitle = context.getString(R.string.ty_geofence_arrive_desc);
                                } else {
                                    subTitle = context.getString(R.string.ty_geofence_leave_desc);
                                }
                            }
                        }

                        String geoTitle = "";
                        ConditionExtraInfoBean extraInfo = condition.getExtraInfo();
                        if (extraInfo != null && !TextUtils.isEmpty(extraInfo.getGeotitle())) {
                            geoTitle = extraInfo.getGeotitle();
                        }

                        // Direction text and the geofence title are joined with a space, and
                        // either part may be empty.
                        subtitleView.setText(subTitle + " " + geoTitle);
                        subtitleView.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    itemView.setAlpha(0.2f);
                    titleView.setVisibility(View.GONE);
                    subtitleView.setText(condition.getEntityName());
                    subtitleView.setVisibility(View.VISIBLE);
                }

            } else if (condition.getEntityType() == 11) {
                titleView.setVisibility(View.VISIBLE);

                ConditionExtraInfoBean extraInfo = condition.getExtraInfo();
                if (extraInfo != null) {
                    String location = extraInfo.getMembers();
                    if (!TextUtils.isEmpty(location)) {
                        titleView.setText(location);
                    }
                }

                if (TextUtils.isEmpty(condition.getExprDisplay())) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                subtitleView.setText(condition.getExprDisplay());

            } else if (condition.getEntityType() == 9) {
                // Starts with the entity name, then replaces it with the members string when extra
                // info provides a non-empty one.
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(condition.getEntityName());

                ConditionExtraInfoBean extraInfo = condition.getExtraInfo();
                if (extraInfo != null) {
                    String location = extraInfo.getMembers();
                    if (!TextUtils.isEmpty(location)) {
                        titleView.setText(location);
                    }
                }

                if (TextUtils.isEmpty(condition.getExprDisplay())) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                subtitleView.setText(condition.getExprDisplay());

            } else if (condition.getEntityType() == 1 ||
                    condition.getEntityType() == 7) {
                subtitleView.setText(condition.getEntityName());
                subtitleView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(condition.getExprDisplay())) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
                titleView.setText(condition.getExprDisplay());

                String entityId = condition.getEntityId();
                final DeviceBean deviceBean
                        = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                // A device missing from the cache is dimmed to 0.4 unless it is already flagged as
                // deleted, in which case the status badge marks it instead.
                if (deviceBean == null && !condition.isDevDelMark()) {
                    itemView.setAlpha(.4f);
                }

            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(condition.getEntityName());
                timeView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(condition.getExprDisplay())) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                subtitleView.setText(condition.getExprDisplay());
            }

            // The status text is hidden for every row.
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindConditionViewHolder((ConditionViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                                          viewGroup, int viewType) {
        // viewType is ignored, because all rows share one layout.
        return createConditionViewHolder(viewGroup, viewType);
    }

    public ConditionViewHolder createConditionViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // so the layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.scene_recycle_itemdevice_condition,
                parent, false);
        return new ConditionViewHolder(view);
    }

    public void bindConditionViewHolder(ConditionViewHolder holder, final int position) {
        // The position is captured at bind time, so the click callback reports the index the row
        // had when it was last bound.
        final SceneCondition condition = conditions.get(position);
        holder.bindCondition(condition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onConditionClick(condition, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(condition);
                }
                // Returning false reports the long click as not consumed, whether or not a
                // listener ran.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so setConditions must be called before the RecyclerView first
        // asks for the count.
        return conditions.size();
    }


    /**
     * Receives the clicked condition and the adapter position it was bound at.
     */
    public interface OnSceneConditionItemClickListener {
        void onConditionClick(SceneCondition condition, int index);
    }

    /**
     * Receives the long-pressed condition; its return value has no effect on the event.
     */
    public interface OnSceneConditionItemLongClickListener {
        void onItemLongClick(SceneCondition condition);
    }
}
