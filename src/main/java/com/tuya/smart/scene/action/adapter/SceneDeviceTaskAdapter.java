/*
 * Renders a list of scene actions in a RecyclerView, with one row per SceneTask. bindHolder sorts
 * each task by its action executor string into a type code and a group flag. The type code is -1
 * for unknown, 0 for a device or group data point, 1 for a scene or automation, 2 for a
 * notification and 3 for a delay. TaskViewHolder.bind takes both values, resets the shared row
 * state, and then fills the title, subtitle, status, icon and offline hint. That data comes from
 * the SDK data cache, the scene cache or the task itself. setTasks copies tasks into an internal
 * list, and row clicks go to the listener given to setItemClickListener.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BleMeshUtils;
import unnamed.ColorUtil;
import unnamed.SceneDataCache;
import unnamed.ValueFormatter;

/**
 *
 * Description: 用户自动化列表操作
 *
 */
public class SceneDeviceTaskAdapter extends RecyclerView.Adapter<SceneDeviceTaskAdapter.TaskViewHolder> {

    /**
     * Created once from the constructor's context; createHolder uses it for every row.
     */
    private final LayoutInflater inflater;
    /**
     * Set through setItemClickListener and called directly by the click handler that bindHolder
     * attaches to each row.
     */
    private OnSceneTaskItemClickListener itemClickListener;

    private Context context;

    /**
     * Type code of the row being bound. bindHolder overwrites it on every bind before passing it
     * to bind, so it only carries the value for the current call.
     */
    private int taskType = 0;


    /**
     * Owned list created in the constructor and never replaced. setTasks clears and refills this
     * same instance, which getItemCount and getTask read.
     */
    private List<SceneTask> tasks;

    /**
     * Recomputed on every bind, like taskType. It is true only when the executor is exactly
     * "deviceGroupDpIssue".
     */
    private boolean groupMode = false;

    /**
     * Holds the views of one scene_recycle_item_device_task row. RecyclerView reuses holders
     * across tasks of different types, so bind resets and refills them each time.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {

        TextView groupView, titleView, subtitleView, outlineView, statusView;

        SimpleDraweeView iconView;

        View itemView;

        ImageView circleView;

        public TaskViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            groupView = (TextView) itemView.findViewById(R.id.tv_group);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
            outlineView = (TextView) itemView.findViewById(R.id.ty_outline);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            circleView = (ImageView) itemView.findViewById(R.id.img_circle);

        }


        /**
         * Fills the row for one task. taskType picks the branch, and isGroup is read only in
         * branch 0. Each branch sets the views it shows so a recycled holder keeps nothing from an
         * earlier task. Example: a delay task with minutes "2" and seconds "0" arrives as type 3,
         * and its status becomes "2" followed by the minute unit.
         */
        public void bind(final SceneTask task, boolean isGroup, int taskType, Context context) {

            // Common reset done before the switch: group label and colour circle hidden, icon
            // background white, status visible in the description colour. Branches 2 and 3 then
            // replace the icon background, and branch 2 replaces the status colour.
            groupView.setVisibility(View.GONE);
            iconView.setBackgroundResource(R.color.white);
            circleView.setVisibility(View.GONE);
            statusView.setTextColor(context.getResources().getColor(R.color.uispecs_text_color_desc));
            statusView.setVisibility(View.VISIBLE);

            //防止复用
            switch (taskType) {
                // Unrecognised executor: title, subtitle, status and icon are blanked and the
                // outline hidden, so nothing from a previous bind shows.
                case -1:
                    groupView.setVisibility(View.GONE);
                    titleView.setText("");
                    subtitleView.setText("");
                    outlineView.setVisibility(View.GONE);
                    statusView.setText("");
                    iconView.setImageURI("");
                    break;
                case 0://普通
                    // A task whose extra properties contain "rgba" shows a colour swatch instead
                    // of a text status. The value is stringified and passed to
                    // ColorUtil.parseColor, and the result tints the circle.
                    Map<String, Object> extroProperty = task.getExtraProperty();
                    if (extroProperty != null && extroProperty.size() > 0 && extroProperty.containsKey("rgba")) {
                        statusView.setText(context.getResources().getString(R.string.scene_color) + "：");

                        circleView.setVisibility(View.VISIBLE);
                        L.d("------color", ColorUtil.parseColor(String.valueOf(extroProperty.get("rgba"))) + "");
                        circleView.setColorFilter(ColorUtil.parseColor(String.valueOf(extroProperty.get("rgba"))));
                    } else {
                        // Otherwise the status comes from getActionDisplayNew. Each entry whose
                        // list has at least two elements writes "first:second", or just "first"
                        // when the second is empty, and entries with fewer elements are skipped.
                        // Each write overwrites the last, so the final qualifying entry in map
                        // iteration order wins. A null or empty map hides the status.
                        Map<String, List<String>> hashMap = task.getActionDisplayNew();
                        if (hashMap != null && hashMap.size() > 0) {
                            statusView.setText("");
                            for (Map.Entry<String, List<String>> entry : hashMap.entrySet()) {
                                List<String> value = entry.getValue();
                                if(value != null && value.size() > 1) {
                                    if (!TextUtils.isEmpty(value.get(1))) {
                                        statusView.setText(value.get(0) + ":" + value.get(1));
                                    } else {
                                        statusView.setText(value.get(0));
                                    }
                                }

                            }

                            statusView.setVisibility(View.VISIBLE);
                        } else {
                            statusView.setVisibility(View.GONE);
                        }
                    }

                    if (isGroup) {
                        // The entity id is parsed as a long group id; Long.parseLong throws
                        // NumberFormatException if the id is not numeric.
                        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                        if (groupBean != null) {
                            groupView.setText(context.getResources().getString(R.string.group_item_flag) + "：");
                            groupView.setVisibility(View.VISIBLE);
                            // Icon and title come from the group itself. When the group lacks
                            // either one, the first member device supplies it in the block below.
                            if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                                iconView.setImageURI(Uri.parse(groupBean.getIconUrl()));
                            } else {
                                //加个默认图片
                                iconView.setImageResource(R.drawable.scene_mist_icon_qt);
                            }
                            if (!TextUtils.isEmpty(groupBean.getName())) {
                                titleView.setText(groupBean.getName());
                            }
                            List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                            if (deviceBeans != null && deviceBeans.size() > 0) {
                                DeviceBean deviceBean = deviceBeans.get(0);
                                // These fallbacks apply only to the field the group left empty, so
                                // a group with a name but no icon still keeps its own name.
                                if (TextUtils.isEmpty(groupBean.getIconUrl())) {
                                    iconView.setImageURI(Uri.parse(deviceBean.getIconUrl()));
                                }
                                if (TextUtils.isEmpty(groupBean.getName())) {
                                    titleView.setText(deviceBean.getName());
                                }
                            }
                            // The room query takes a list, so the single group is wrapped in one.
                            // The first returned room names the subtitle, which is hidden when
                            // that name is empty or no room comes back.
                            List<GroupBean> groupBeans = new ArrayList<>();
                            groupBeans.add(groupBean);
                            List<RoomBean> alHomeListBeans = TuyaHomeSdk.newHomeInstance(ValueFormatter.getCurrentHomeId()).queryRoomInfoByGroup(groupBeans);
                            if (alHomeListBeans.size() > 0) {
                                RoomBean roomBean = alHomeListBeans.get(0);
                                subtitleView.setText(roomBean.getName());
                                subtitleView.setVisibility(TextUtils.isEmpty(roomBean.getName()) ? View.GONE : View.VISIBLE);
                            } else {
                                subtitleView.setText("");
                                subtitleView.setVisibility(View.GONE);
                            }
                        } else {
                            // Group not found in the SDK cache: title, icon and subtitle are
                            // cleared.
                            titleView.setText("");
                            iconView.setImageURI("");
                            subtitleView.setText("");
                            subtitleView.setVisibility(View.GONE);
                        }
                        // Group rows never show the offline hint, whatever the state of their
                        // devices.
                        outlineView.setVisibility(View.GONE);
                    } else {
                        // Single device: online state comes from BleMeshUtils for BLE mesh devices
                        // and from getIsOnline for all others. It starts as true, so a device
                        // missing from the cache counts as online.
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                        boolean isOnline = true;
                        if (deviceBean != null) {
                            if (deviceBean.isBleMesh()) {
                                isOnline = BleMeshUtils.isMeshOnline(deviceBean);
                            } else {
                                isOnline = deviceBean.getIsOnline();
                            }
                            titleView.setText(deviceBean.getName());
                            iconView.setImageURI(Uri.parse(deviceBean.getIconUrl()));
                            // The hint text is chosen here for every found device: a mesh-specific
                            // string for mesh devices and the general device-offline string
                            // otherwise. It only becomes visible further down, when isOnline is
                            // false.
                            String out = deviceBean.isBleMesh() ? context.getString(R.string.ty_mesh_ble_not_cnnct_gw) : context.getString(R.string.ty_smart_scene_device_offline);
                            outlineView.setText(out);
                            List<DeviceBean> deviceBeans = new ArrayList<>();
                            deviceBeans.add(deviceBean);
                            // Same room lookup as for groups, using the device list variant of the
                            // query.
                            List<RoomBean> alHomeListBeans = TuyaHomeSdk.newHomeInstance(ValueFormatter.getCurrentHomeId()).queryRoomInfoByDevice(deviceBeans);
                            if (alHomeListBeans.size() > 0) {
                                RoomBean roomBean = alHomeListBeans.get(0);
                                subtitleView.setText(roomBean.getName());
                                subtitleView.setVisibility(TextUtils.isEmpty(roomBean.getName()) ? View.GONE : View.VISIBLE);
                            } else {
                                subtitleView.setText("");
                                subtitleView.setVisibility(View.GONE);
                            }
                            // Clears the group label text; the label itself was already hidden by
                            // the reset at the top of bind.
                            groupView.setText("");
                        } else {
                            titleView.setText("");
                            iconView.setImageURI("");
                            subtitleView.setText("");
                            subtitleView.setVisibility(View.GONE);
                        }

                        // 设备不存在时按在线处理，不显示离线提示
                        outlineView.setVisibility(!isOnline ? View.VISIBLE : View.GONE);
                    }
                    break;
                case 1://场景
                    // Scene or automation: name and background image come from SceneDataCache when
                    // the scene is cached. Otherwise the task's own entity name and device icon
                    // are used, and the icon is cleared if that is empty.
                    SmartSceneBean smartSceneBean = SceneDataCache.getInstance().getScene(task.getEntityId());
                    if (smartSceneBean != null) {
                        titleView.setText(smartSceneBean.getName());
                        iconView.setImageURI(Uri.parse(smartSceneBean.getBackground()));
                    } else {
                        titleView.setText(task.getEntityName());
                        if (!TextUtils.isEmpty(task.getDevIcon())) {
                            iconView.setImageURI(Uri.parse(task.getDevIcon()));
                        } else {
                            iconView.setImageURI("");
                        }
                    }
                    // The executor picks subtitle and status. "ruleTrigger" shows the scene label
                    // with the execute text. "ruleEnable" and "ruleDisable" show the automation
                    // label with the enable or disable text.
                    if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")) {
                        subtitleView.setText(context.getString(R.string.ty_scene));
                        statusView.setText(context.getString(R.string.ty_exe));
                    } else if (TextUtils.equals(task.getActionExecutor(), "ruleEnable")) {
                        subtitleView.setText(context.getString(R.string.ty_automatic));
                        statusView.setText(context.getString(R.string.ty_touch));
                    } else if (TextUtils.equals(task.getActionExecutor(), "ruleDisable")) {
                        subtitleView.setText(context.getString(R.string.ty_automatic));
                        statusView.setText(context.getString(R.string.ty_disable));
                    }
                    subtitleView.setVisibility(View.VISIBLE);
                    outlineView.setVisibility(View.GONE);
                    break;
                case 2://通知
                    // Notification rows use the fixed push icon, centred on the circular
                    // background.
                    iconView.setImageResource(R.drawable.scene_push);
                    iconView.setScaleType(ImageView.ScaleType.CENTER);
                    iconView.setBackgroundResource(R.drawable.scene_shape_circle_bg);
                    if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
                        titleView.setText(context.getString(R.string.scene_push_message_phone));
                        statusView.setText(context.getString(R.string.scene_push_message_open));
                    } else if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {//语音下发
                        if (task.getActionDisplayNew() != null && !task.getActionDisplayNew().isEmpty()) {
                            // For voice sending, the first element of the
                            // "voice_package_has_expired" entry becomes the status. If that entry
                            // is missing or empty, or the display map is null or empty, the
                            // default "open" text is shown.
                            List<String> action_display_new = task.getActionDisplayNew().get("voice_package_has_expired");
                            if (action_display_new != null && action_display_new.size() > 0) {
                                String expiredStatusText = action_display_new.get(0);
                                statusView.setText(expiredStatusText);
                            } else {
                                statusView.setText(context.getString(R.string.scene_push_message_open));
                            }

                        } else {
                            statusView.setText(context.getString(R.string.scene_push_message_open));
                        }
                        titleView.setText(context.getString(R.string.scene_phone_notice));
                    }
                    // The colour is chosen by comparing the rendered status with the "open"
                    // string. Any other text, such as an expiry message, turns red; the "open"
                    // text stays dark.
                    if (!TextUtils.equals(context.getString(R.string.scene_push_message_open), statusView.getText().toString())) {
                        statusView.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        statusView.setTextColor(context.getResources().getColor(R.color.black_22242C));
                    }
                    subtitleView.setVisibility(View.GONE);
                    outlineView.setVisibility(View.GONE);
                    break;
                case 3://延时
                    iconView.setImageResource(R.drawable.scene_delay);
                    iconView.setScaleType(ImageView.ScaleType.CENTER);
                    iconView.setBackgroundResource(R.drawable.scene_shape_circle_bg);
                    // minutes and seconds are cast to String, so a non-String value throws
                    // ClassCastException. Empty or "0" parts are left out: "1" and "30" give "1"
                    // plus the minute unit plus "30" plus the second unit, while "0" and "0" give
                    // an empty status. A null map leaves the status text unchanged.
                    Map<String, Object> map = task.getExecutorProperty();
                    if (map != null) {
                        String minute = (String) map.get("minutes");
                        String second = (String) map.get("seconds");
                        StringBuilder builder = new StringBuilder();
                        if (!TextUtils.isEmpty(minute) && !TextUtils.equals(minute, "0")) {
                            builder.append(minute).append(context.getString(R.string.scene_time_unit_minute));
                        }
                        if (!TextUtils.isEmpty(second) && !TextUtils.equals(second, "0")) {
                            builder.append(second).append(context.getString(R.string.scene_time_unit_second));
                        }
                        statusView.setText(builder);
                    }

                    titleView.setText(context.getString(R.string.scene_delay));
                    subtitleView.setVisibility(View.GONE);
                    outlineView.setVisibility(View.GONE);
                    break;
            }
        }
    }


    /**
     * The context is kept for string, colour and room lookups in bind, and the task list starts
     * empty.
     */
    public SceneDeviceTaskAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        tasks = new ArrayList<>();
    }

    /**
     * Replaces the list contents with the elements of dataTasks. A null argument throws
     * NullPointerException from addAll.
     */
    public void setTasks(List<SceneTask> dataTasks) {
        tasks.clear();
        tasks.addAll(dataTasks);
    }

    public void setItemClickListener(OnSceneTaskItemClickListener callback) {
        itemClickListener = callback;
    }


    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row view itself.
     */
    public TaskViewHolder createHolder(ViewGroup viewGroup, int type) {
        return new TaskViewHolder(inflater.inflate(R.layout.scene_recycle_item_device_task, viewGroup, false));
    }

    /**
     * Classification order matters. Any executor starting with "rule" becomes type 1 before the
     * exact matches are tested. Then the notification, delay and four data-point executors get
     * exact matches. Anything else, including a null or empty executor, becomes -1.
     */
    public void bindHolder(final TaskViewHolder holder, final int position) {
        final SceneTask task = tasks.get(position);
        if (!TextUtils.isEmpty(task.getActionExecutor()) && task.getActionExecutor().startsWith("rule")) {//场景
            taskType = 1;
        } else if (TextUtils.equals("appPushTrigger", task.getActionExecutor()) || TextUtils.equals("mobileVoiceSend", task.getActionExecutor())) {//通知
            taskType = 2;
        } else if (TextUtils.equals("delay", task.getActionExecutor())) {//延迟
            taskType = 3;
        } else if (TextUtils.equals("dpIssue", task.getActionExecutor()) || TextUtils.equals("irIssue", task.getActionExecutor()) || TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor()) || TextUtils.equals("irIssueVii", task.getActionExecutor())) {//普通
            taskType = 0;
        } else {
            taskType = -1;//不做处理
        }
        if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
            groupMode = true;
        } else {
            groupMode = false;
        }
        holder.bind(task, groupMode, taskType, context);
        // A new listener is attached on every bind. It captures the task and the position as they
        // were at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onTaskClick(task, position);
            }
        });
    }


    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // tasks is assigned in the constructor and never set to null, so this returns the list
        // size.
        return tasks == null ? 0 : tasks.size();
    }

    public interface OnSceneTaskItemClickListener {
        void onTaskClick(SceneTask task, int position);
    }

    public interface OnSceneTaskItemLongClickListener {

    }

    /**
     * Returns null for any position at or past the end. A negative position is passed to List.get,
     * which throws IndexOutOfBoundsException.
     */
    public SceneTask getTask(int position) {
        if (tasks.size() > position) {
            return tasks.get(position);
        }
        return null;
    }


}
