/*
 * Renders one scene task's execution state as a leanback card: device icon, a name, an action
 * summary, and a status area that shows a spinner, a rotating delay indicator, or a status text
 * with an ok or failure drawable on its right. update chooses a branch from the task's action
 * executor. Scene enable or disable tasks and scene trigger tasks show the target scene's name
 * from the given map and mark the task done, posting a SceneTaskEvent on the SDK event bus. Device
 * group tasks show a group flag and fall back through group icons. Every other executor is treated
 * as a device action, whose status comes from the device's cached online state, schema and dps. In
 * all branches a delayed task that hasn't finished animates the rotating image and hides the
 * status text.
 */
package com.tuya.smart.scene.tv.card;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.ModeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.tv.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.rotateImg.RotateImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BleMeshUtils;
import unnamed.SceneTaskEvent;
import unnamed.TemperatureConverter;
import unnamed.TempUnitHelper;

public class TvSceneExecuteCardView extends BaseCardView {

    /**
     * These views are looked up once in initView. Each update branch sets only the views it
     * touches, so any other view keeps what the previous call left on it.
     */
    SimpleDraweeView ivDevIcon;
    TextView tvDevGroup;
    TextView tvDevName;
    TextView tvTaskOperate;
    ProgressBar pbLoading;
    TextView tvStatus;
    RotateImage rotateImage;

    public TvSceneExecuteCardView(Context context) {
        super(context);
        initView();
    }

    public TvSceneExecuteCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TvSceneExecuteCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // The card is made focusable so that D-pad navigation on a TV can select it.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Inflating with this card as the root attaches the layout's children to the card, which
        // the findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.scene_tv_recycle_item_matrix_excute, this);
        ivDevIcon = findViewById(R.id.iv_dev_icon);
        tvDevGroup = findViewById(R.id.tv_dev_group);
        tvDevName = findViewById(R.id.tv_dev_name);
        tvTaskOperate = findViewById(R.id.tv_task_describe);
        pbLoading = findViewById(R.id.pb_scene_execute);
        tvStatus = findViewById(R.id.tv_scene_status);
        rotateImage = (RotateImage) findViewById(R.id.rotateImage);
    }

    public void update(Map<String, SmartSceneBean> sceneBeanMap, SceneTaskWrapper item) {
        // The task's own icon URL is used first, and the placeholder drawable is used when it is
        // empty. The group branch below replaces the icon only when this URL is empty.
        String url = item.getDevIconUrl();
        // 修改dev这个icon的图标
        if (!TextUtils.isEmpty(url)) {
            ivDevIcon.setImageURI(Uri.parse(url));
        } else {
            ivDevIcon.setImageResource(R.drawable.scene_mist_icon_qt);
        }


        // 处理智能场景的启用/禁用。
        if (TextUtils.equals(item.getActionExecutor(), "ruleEnable") ||
                TextUtils.equals(item.getActionExecutor(), "ruleDisable")) {
            // Without a scene map this branch changes nothing beyond the icon, and no event is
            // posted.
            if (sceneBeanMap != null) {
                SmartSceneBean sceneBean = sceneBeanMap.get(item.getEntityId());
                if (sceneBean != null) {
                    tvDevName.setText(sceneBean.getName());
                }
                tvDevGroup.setVisibility(View.GONE);


                pbLoading.setVisibility(View.GONE);
                // For example, a delayed enable task shows the scene_delay string, a space, then
                // the ty_touch string. A disable task uses ty_disable instead.
                String operateStr = "";
                if (item.isDelay()) {
                    operateStr = getContext().getString(R.string.scene_delay) + " ";
                }

                tvTaskOperate.setText(operateStr + getContext().getString(TextUtils.equals(item.getActionExecutor(), "ruleEnable")
                        ? R.string.ty_touch : R.string.ty_disable));

                tvStatus.setText("");
                // This is the shared delay rule: while a delayed task is still waiting, the
                // spinner icon rotates and the status text is hidden but still takes up space.
                if (item.isDelay() && !item.isDelayFinish()) {
                    rotateImage.startAnim();
                    rotateImage.setVisibility(VISIBLE);
                    tvStatus.setVisibility(View.INVISIBLE);
                } else {
                    rotateImage.stopAnim();
                    rotateImage.setVisibility(GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                }
                // The ok drawable is set as the right compound drawable, so it appears after the
                // status text, which is empty here.
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, getContext().getResources().getDrawable(R.drawable.scene_execute_ok), null
                );

                // The event carries the scene id and true for an enable task, or false for a
                // disable task.
                TuyaSdk.getEventBus().post(new SceneTaskEvent(item.getEntityId(),
                        TextUtils.equals(item.getActionExecutor(), "ruleEnable")));
            }
        } else if (TextUtils.equals(item.getActionExecutor(), "ruleTrigger")) {
            // 处理智能场景的触发。
            if (sceneBeanMap != null) {
                SmartSceneBean sceneBean = sceneBeanMap.get(item.getEntityId());
                if (sceneBean != null) {
                    tvDevName.setText(sceneBean.getName());
                }
                tvDevGroup.setVisibility(View.GONE);
                pbLoading.setVisibility(View.GONE);
                String operateStr = "";
                if (item.isDelay()) {
                    operateStr = getContext().getString(R.string.scene_delay) + " ";
                }

                // A trigger is labelled with ty_exe, prefixed with the delay string when the task
                // is delayed.
                tvTaskOperate.setText(operateStr + getContext().getString(R.string.ty_exe));

                tvStatus.setText("");
                if (item.isDelay() && !item.isDelayFinish()) {
                    rotateImage.startAnim();
                    rotateImage.setVisibility(VISIBLE);
                    tvStatus.setVisibility(View.INVISIBLE);
                } else {
                    rotateImage.stopAnim();
                    rotateImage.setVisibility(GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                }
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, getContext().getResources().getDrawable(R.drawable.scene_execute_ok), null
                );

                // The executor here is ruleTrigger, so the boolean in this event is always false.
                TuyaSdk.getEventBus().post(new SceneTaskEvent(item.getEntityId(),
                        TextUtils.equals(item.getActionExecutor(), "ruleEnable")));
            }
            /*
             * 设备组控制的时候的显示。
             */
        } else if (TextUtils.equals(item.getActionExecutor(), "deviceGroupDpIssue")) {
            // For a device group, the group flag label is shown and the name comes from the task's
            // entity name.
            tvDevGroup.setText(R.string.group_item_flag);
            tvDevGroup.setVisibility(View.VISIBLE);
            tvDevName.setText(item.getEntityName());
            pbLoading.setVisibility(View.GONE);

            // The entity id is parsed as the numeric group id, and a non-numeric id makes
            // Long.parseLong throw NumberFormatException.
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(item.getEntityId()));
            // The icon falls back in this order: the group's icon, then the first member device's
            // icon, then the placeholder.
            if (null != groupBean && TextUtils.isEmpty(url)) {

                if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                    ivDevIcon.setImageURI(groupBean.getIconUrl());
                } else {
                    if (groupBean.getDeviceBeans() != null && !groupBean.getDeviceBeans().isEmpty()
                            && !TextUtils.isEmpty(groupBean.getDeviceBeans().get(0).getIconUrl())) {
                        ivDevIcon.setImageURI(groupBean.getDeviceBeans().get(0).getIconUrl());
                    } else {
                        ivDevIcon.setImageResource(R.drawable.scene_mist_icon_qt);
                    }
                }
            }

            StringBuilder actionBuilder = new StringBuilder();
            Map<String, List<String>> actions = item.getActionDisplayNew();

            if (actions != null && actions.size() > 0) {
                // 首先处理温度单位的问题
                Map<String, String> temperatureStrs = new HashMap<>();
                Map<String, Object> extraProperty = item.getExtraProperty();
                // Conversion happens only when the task records an originTempUnit that differs
                // from the current unit. dpScale defaults to 0 when it is absent.
                if (extraProperty != null && extraProperty.get("originTempUnit") != null) {
                    String originUnit = (String) extraProperty.get("originTempUnit");
                    String currentUnit = TempUnitHelper.getCurrentTempUnit();
                    if (!TextUtils.equals(originUnit, currentUnit)) {
                        Integer scale = (Integer) extraProperty.get("dpScale");
                        if (scale == null) {
                            scale = 0;
                        }
                        // Every Integer executor value is converted and kept under its dp key, so
                        // each action entry below shows its own converted value.
                        for (Map.Entry<String, Object> entry : item.getExecutorProperty().entrySet()) {
                            // Only Integer values are converted, and other values keep the display
                            // text from actionDisplayNew. The key is the dp id that is looked up
                            // against the action map's keys.
                            if (entry.getValue() instanceof Integer) {
                                int temperature = (int) entry.getValue();
                                temperatureStrs.put(entry.getKey(), TemperatureConverter.convert(originUnit, currentUnit, String.valueOf(temperature), scale)
                                        + TempUnitHelper.getTempUnitSuffix());
                            }
                        }
                    }
                }
                for (Map.Entry<String, List<String>> entry : actions.entrySet()) {
                    List<String> list = entry.getValue();
                    // In this branch, entries with fewer than two elements are skipped. For
                    // example, {"1":["Temp","20"],"2":["Switch","On"]} with no conversion builds
                    // "Temp:20/Switch:On/", and a converted dp 1 would replace "20" with the
                    // converted string.
                    if (list == null || list.size() <= 1) continue;
                    String temperatureStr = temperatureStrs.get(entry.getKey());

                    if (!TextUtils.isEmpty(temperatureStr)) {
                        actionBuilder.append(list.get(0)).append(":").append(temperatureStr).append("/");
                    } else {
                        actionBuilder.append(list.get(0)).append(":").append(list.get(1)).append("/");
                    }
                }
                // tvTaskOperate is set only when at least one segment was appended, and otherwise
                // it keeps its previous text.
                if (!TextUtils.isEmpty(actionBuilder)) {
                    String operateStr = "";
                    if (item.isDelay()) {
                        operateStr = getContext().getString(R.string.scene_delay) + " ";
                    }
                    // 去除末尾的斜杠“/”
                    tvTaskOperate.setText(operateStr + actionBuilder.substring(0, actionBuilder.length() - 1));
                }
            } else {
                tvTaskOperate.setText("");
            }

            // Group tasks are always shown as done once the delay rule has run, without checking
            // execution feedback.
            tvStatus.setText("");
            if (item.isDelay() && !item.isDelayFinish()) {
                rotateImage.startAnim();
                rotateImage.setVisibility(VISIBLE);
                tvStatus.setVisibility(View.INVISIBLE);
            } else {
                rotateImage.stopAnim();
                rotateImage.setVisibility(GONE);
                tvStatus.setVisibility(View.VISIBLE);
            }

            tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getContext().getResources().getDrawable(R.drawable.scene_execute_ok), null
            );
        } else {
            // This is the device action branch, used for every executor not matched above.
            tvDevName.setText(item.getEntityName());
            tvDevGroup.setVisibility(View.GONE);
            StringBuilder actionBuilder = new StringBuilder();
            Map<String, List<String>> actions = item.getActionDisplayNew();
            if (actions != null && actions.size() > 0) {
                // 首先处理温度单位的问题
                Map<String, String> temperatureStrs = new HashMap<>();
                Map<String, Object> extraProperty = item.getExtraProperty();
                if (extraProperty != null && extraProperty.get("originTempUnit") != null) {
                    String originUnit = (String) extraProperty.get("originTempUnit");
                    String currentUnit = TempUnitHelper.getCurrentTempUnit();
                    if (!TextUtils.equals(originUnit, currentUnit)) {
                        Integer scale = (Integer) extraProperty.get("dpScale");
                        if (scale == null) {
                            scale = 0;
                        }
                        for (Map.Entry<String, Object> entry : item.getExecutorProperty().entrySet()) {
                            if (entry.getValue() instanceof Integer) {
                                int temperature = (int) entry.getValue();
                                temperatureStrs.put(entry.getKey(), TemperatureConverter.convert(originUnit, currentUnit, String.valueOf(temperature), scale)
                                        + TempUnitHelper.getTempUnitSuffix());
                            }
                        }
                    }
                }

                for (Map.Entry<String, List<String>> entry : actions.entrySet()) {
                    List<String> list = entry.getValue();
                    // Unlike the group branch, an entry with an empty value renders just its name.
                    // For example, ["Reset",""] becomes "Reset/". Single-element lists are still
                    // skipped.
                    if (list == null) continue;
                    String temperatureStr = temperatureStrs.get(entry.getKey());
                    if (list.size() > 1) {
                        if (TextUtils.isEmpty(list.get(1))) {
                            actionBuilder.append(list.get(0)).append("/");
                        } else {
                            if (!TextUtils.isEmpty(temperatureStr)) {
                                actionBuilder.append(list.get(0)).append(":").append(temperatureStr).append("/");
                            } else {
                                actionBuilder.append(list.get(0)).append(":").append(list.get(1)).append("/");
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(actionBuilder)) {
                    String operateStr = "";
                    if (item.isDelay()) {
                        operateStr = getContext().getString(R.string.scene_delay) + " ";
                    }
                    // 去除末尾的斜杠“/”
                    tvTaskOperate.setText(operateStr + actionBuilder.substring(0, actionBuilder.length() - 1));
                }
            } else {
                tvTaskOperate.setText("");
            }

            // The device is looked up in the SDK's cached data by entity id, and a null result
            // leads to the device-null message at the end.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(item.getEntityId());
            if (deviceBean != null) {
                boolean isOnline = deviceBean.getIsOnline();
                // For BLE mesh devices, the device counts as online when either the mesh reports
                // it online or it is locally online, replacing the plain online flag.
                if (deviceBean.isBleMesh()) {
                    isOnline = BleMeshUtils.isMeshOnline(deviceBean) || deviceBean.getIsLocalOnline();
                }

                if (isOnline) {
                    // 这个可写模式判断，如果一个设备的某个dp是可写模式，那么，这个可以写模式为true
                    boolean isAllWritable = false;
                    if (deviceBean.getProductBean() != null) {
                        Map<String, SchemaBean> schemaBeanMap = deviceBean.getProductBean().getSchemaInfo().getSchemaMap();
                        if (schemaBeanMap != null && !schemaBeanMap.isEmpty()) {
                            // 是如果一个设备的某个dp是可写模式，那么，这个可以写模式为true
                            for (Map.Entry<String, SchemaBean> entry : schemaBeanMap.entrySet()) {
                                if (entry.getValue().getMode().equals(ModeEnum.WR.getType())) {
                                    isAllWritable = true;
                                    break;
                                }
                            }
                        }
                    }

                    // This becomes true when any executor dp equals the device's current cached dp
                    // value, using Object.equals, so an Integer never equals a Long of the same
                    // number.
                    boolean isDpEqual = false;
                    for (Map.Entry<String, Object> entry : item.getExecutorProperty().entrySet()) {
                        Object executorDp = entry.getValue();
                        Object deviceBeanDp = deviceBean.getDps().get(entry.getKey());
                        if (deviceBeanDp != null && executorDp != null && executorDp.equals(deviceBeanDp)) {
                            isDpEqual = true;
                        }
                    }

                    // The task is shown as done at once if the product capability equals 8192, any
                    // dp is writable, or some dp already matches. Otherwise the card falls through
                    // to the success, timeout and pending feedback states.
                    if ((deviceBean.getProductBean() != null && deviceBean.getProductBean().getCapability() == 8192) || isAllWritable || isDpEqual) {
                        pbLoading.setVisibility(View.GONE);
                        tvStatus.setText("");
                        if (item.isDelay() && !item.isDelayFinish()) {
                            rotateImage.startAnim();
                            rotateImage.setVisibility(VISIBLE);
                            tvStatus.setVisibility(View.INVISIBLE);
                        } else {
                            rotateImage.stopAnim();
                            rotateImage.setVisibility(GONE);
                            tvStatus.setVisibility(View.VISIBLE);
                        }
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                                null, null, getContext().getResources().getDrawable(R.drawable.scene_execute_ok), null
                        );
                    } else {
                        if (item.isExecuteSuccess()) {
                            pbLoading.setVisibility(View.GONE);
                            // On success the text and ok drawable are set only in the non-delayed
                            // arm. In the delayed arm the status text is hidden anyway.
                            if (item.isDelay() && !item.isDelayFinish()) {
                                rotateImage.startAnim();
                                rotateImage.setVisibility(VISIBLE);
                                tvStatus.setVisibility(View.INVISIBLE);
                            } else {
                                rotateImage.stopAnim();
                                rotateImage.setVisibility(GONE);
                                tvStatus.setVisibility(View.VISIBLE);
                                tvStatus.setText("");
                                tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                                        null, null, getContext().getResources().getDrawable(R.drawable.scene_execute_ok), null
                                );
                            }
                        } else if (item.isTimeOut()) {
                            pbLoading.setVisibility(View.GONE);
                            // The no-response text is set before the delay check, so it is already
                            // in place when a later update makes the status text visible.
                            tvStatus.setText(getContext().getString(R.string.ty_smart_scene_feedback_no_respond));
                            if (item.isDelay() && !item.isDelayFinish()) {
                                rotateImage.startAnim();
                                rotateImage.setVisibility(VISIBLE);
                                tvStatus.setVisibility(View.INVISIBLE);
                            } else {
                                rotateImage.stopAnim();
                                rotateImage.setVisibility(GONE);
                                tvStatus.setVisibility(View.VISIBLE);
                                tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                                        null, null, getContext().getResources().getDrawable(R.drawable.scene_execute_ill), null
                                );
                            }
                        } else {
                            // The task is neither successful nor timed out, so it is still
                            // pending: the spinner shows unless the delay rotation is running
                            // instead.
                            tvStatus.setVisibility(View.INVISIBLE);
                            if (item.isDelay() && !item.isDelayFinish()) {
                                rotateImage.startAnim();
                                rotateImage.setVisibility(VISIBLE);
                                pbLoading.setVisibility(GONE);
                            } else {
                                rotateImage.stopAnim();
                                rotateImage.setVisibility(GONE);
                                pbLoading.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    pbLoading.setVisibility(View.GONE);
                    // An offline mesh device reports that it is not connected to a gateway, and
                    // any other device reports that it is offline.
                    if (deviceBean.isBleMesh()) {
                        tvStatus.setText(getContext().getString(R.string.ty_mesh_ble_not_cnnct_gw));
                    } else {
                        tvStatus.setText(getContext().getString(R.string.ty_smart_scene_feedback_offline));
                    }
                    if (item.isDelay() && !item.isDelayFinish()) {
                        rotateImage.startAnim();
                        rotateImage.setVisibility(VISIBLE);
                        tvStatus.setVisibility(View.INVISIBLE);
                    } else {
                        rotateImage.stopAnim();
                        rotateImage.setVisibility(GONE);
                        tvStatus.setVisibility(View.VISIBLE);
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                                null, null, getContext().getResources().getDrawable(R.drawable.scene_execute_ill), null
                        );
                    }
                }
            } else {
                // A device missing from the cache stops any delay animation even for delayed tasks
                // and shows the device-null text. The compound drawable is left as it was.
                pbLoading.setVisibility(View.GONE);
                rotateImage.stopAnim();
                rotateImage.setVisibility(GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(getContext().getString(R.string.ty_smart_scene_device_null));
            }
        }
    }


}
