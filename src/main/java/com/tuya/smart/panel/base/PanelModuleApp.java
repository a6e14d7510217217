/*
 * Routes named paths to this panel module's screens and actions. The static map gives each fixed
 * path the activity class it starts. If the path is not in the map, "more" opens the panel
 * settings screen. "panelAction" reads an action string from the bundle and either runs it here or
 * posts it as an event on the SDK event bus. Any other path is ignored.
 */
package com.tuya.smart.panel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppRouteModule;
import unnamed.GeneralEventData;
import unnamed.CreateSceneEventData;
import unnamed.SceneAutoEventData;
import unnamed.PanelInitHelper;

public class PanelModuleApp extends AppRouteModule {

    /**
     * Filled once when the class loads and only read afterwards. Each key is a route path and each
     * value is the activity that path starts.
     */
    private final static Map<String, Class<? extends Activity>> routeActivities = new HashMap<>();

    static {
        routeActivities.put("panel_h5", SmartDeviceActivity.class);
        routeActivities.put("panel_rn", TYRCTSmartPanelActivity.class);
        routeActivities.put("addAlarm", AlarmSettingActivity.class);
        routeActivities.put("alarm", AlarmActivity.class);
        routeActivities.put("group", GroupDeviceListActivity.class);
        routeActivities.put("panel_more", DevPanelMoreActivity.class);
        routeActivities.put("device_info", DevInfoActivity.class);
    }

    @Override
    public void route(Context context, String path, Bundle bundle, int requestCode) {
        // A null result means the path is not a plain screen route, so the special paths "more"
        // and "panelAction" are checked next.
        Class clz = routeActivities.get(path);
        if (clz != null) {
            Intent intent = new Intent(context, clz);
            intent.putExtras(bundle);
            // Starting an activity from a non-Activity context, such as the application or a
            // service, requires FLAG_ACTIVITY_NEW_TASK, so the flag is set only in that case.
            boolean flag = context instanceof Activity;
            if (!flag) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A result is asked for only when the caller is an Activity and the request code is
            // positive. For example, code 0 from an Activity still uses a plain startActivity.
            if (flag && requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else if ("more".equals(path)) {
            // PanelMoreActivity is abstract: this opens the group's settings for a group id above
            // 0, else the device's.
            PanelMoreActivity.gotPanelMoreActivity((Activity) context, bundle.getInt("extra_panel_more_type"),
                    bundle.getString("extra_panel_dev_id"), bundle.getString("extra_panel_name"), bundle.getLong("extra_panel_group_id"));
        } else if ("panelAction".equals(path)) {
            // The action string is first turned into a code, and the second switch acts on that
            // code. An unknown action keeps -1 and does nothing.
            int actionCode = -1;
            String action = bundle.getString("action");
            switch (action) {
                case "initFresco":
                    actionCode = 0;
                    break;
                case "createScene":
                    actionCode = 1;
                    break;
                case "autoEvent":
                    actionCode = 2;
                    break;
                case "gotoPanelMore":
                    actionCode = 3;
                    break;
                case "createFamilyMember":
                    actionCode = 4;
                    break;
                case "linkMember":
                    actionCode = 5;
                    break;
                default:
                    break;
            }
            switch (actionCode) {
                case 0:
                    PanelInitHelper.init(context);
                    break;
                case 1: {
                    // Bundle.getBoolean returns false when "suc" is missing, so the event then
                    // reports failure.
                    Boolean suc = bundle.getBoolean("suc");
                    TuyaSdk.getEventBus().post(new CreateSceneEventData(suc));
                    break;
                }
                case 2: {
                    // A missing sceneId is replaced by an empty string, so the event is always
                    // built with a non-null id.
                    Object sceneId = bundle.get("sceneId");
                    if (sceneId == null) {
                        sceneId = "";
                    }
                    // Bundle.getInt returns 0 when "autoType" is absent.
                    int autoType = bundle.getInt("autoType");
                    TuyaSdk.getEventBus().post(new SceneAutoEventData((String) sceneId, autoType));
                    break;
                }
                // Takes the same bundle keys as the "more" path, so both routes open the same
                // settings screen.
                case 3: {
                    int panelMoreType = bundle.getInt("extra_panel_more_type");
                    String devId = bundle.getString("extra_panel_dev_id");
                    long groupId = bundle.getLong("extra_panel_group_id");
                    String name = bundle.getString("extra_panel_name");
                    PanelMoreActivity.gotPanelMoreActivity((Activity) context, panelMoreType, devId, name, groupId);
                    break;
                }
                // Both family-member actions forward the whole bundle unchanged. Subscribers tell
                // them apart from its own contents.
                case 4:
                case 5:
                    TuyaSdk.getEventBus().post(new GeneralEventData(bundle));
                    break;
                default:
                    break;
            }
        }
    }


}
