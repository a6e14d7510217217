/*
 * Holds shared string keys, numeric codes, two writable static globals and two helper methods.
 * translateTemperatureUnit asks getCountryZipCode for a code taken from the SIM country and the
 * CountryCodes resource array. Five codes switch the output to Fahrenheit. Every other code,
 * including an empty one, keeps the input in Celsius. displayElectircValue rescales a raw current
 * reading into a display value.
 */
package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tuya.smart.ipc.camera.ui.R;

import java.text.DecimalFormat;

/**
 * The class is final and its constructor is private, so it is only a holder for static members and
 * is never instantiated.
 */
public final class Constants {

    private Constants() {
    }

    public final static String ACTIVITY_CAMERA_PANEL = "camera_panel";

    public final static String ACTIVITY_CAMERA_PHOTOS = "camera_photos";

    public final static String ACTIVITY_IPC_PANEL = "cameraPanel";

    public static final String ACTIVITY_ADD_FEEDBACK = "helpCenter";

    public static final String ACTIVITY_CAMERA_ACTION = "camera_action";
    public static final String ACTIVITY_CAMERA_ACTION_DOORBELL = "camera_action_doorbell";

    public static final String ACTIVITY_CAMERA_VIDEO_PANEL = "camera_video_panel";
    public static final String ACTIVITY_CAMERA_AUDIO_PANEL = "camera_audio_panel";
    public static final String ACTIVITY_CAMERA_MEDIA_PANEL = "msg_media_play";
    public static final String ACTIVITY_CAMERA_VIDEO_VIEW = "camera_video_view";

    public static final String ACTIVITY_CAMERA_PANELMORE = "camera_panel_more";
    public static final String ACTIVITY_CAMERA_OLD_PANELMORE = "camera_old_panel_more";

    public static final String ACTIVITY_CAMERA_INFO = "camera_panel_info";

    public static final String ACTIVITY_CAMERA_PRESET_POINT = "camera_preset_point";

    public static final String ACTIVITY_CAMERA_LOCAL_VIDEO_PHOTO = "camera_local_video_photo";

    public static final String ACTIVITY_CAMERA_AP = "camera_ap_panel";

    public static final String ACTIVITY_CAMERA_PLAYBACK = "camera_playback_panel";
    public static final String ACTIVITY_CAMERA_PHOTO_PANEL = "camera_photo_panel";
    public static final String ACTIVITY_CAMERA_CLOUD_DISK = "camera_cloud_disk";
    public static final String ACTIVITY_CAMERA_NVR_PLAYBACK_PANEL = "camera_nvr_playback_panel";

    public static final String ACTIVITY_CAMERA_WIFI_SWITCH = "camera_wifi_switch";

    public static final String ACTIVITY_CAMERA_CLOUD_PANEL = "camera_cloud_panel";
    public static final String ACTIVITY_DOORBELL_CAMERA_PANEL = "doorbell_camera_panel";
    public static final String ACTIVITY_DOORBELL_CAMERA_PLAYBACK_PANEL = "doorbell_camera_playback_panel";
    public static final String ACTIVITY_CAMERA_DOOR_BELL = "camera_door_bell";
    public static final String ACTIVITY_DEV_SHARE_EDIT = "dev_share_edit";

    public static final String ACTIVITY_CAMERA_MOTION_MONITOR = "camera_motion_monitor";

    public static final String ACTIVITY_CAMERA_TIME_ZONE_SELECT = "camera_time_zone_select";

    public static final String ACTIVITY_CAMERA_FACE_RECOGNITION = "camera_face_recognition";

    public static final String ACTIVITY_CAMERA_OLD_MOTION_MONITOR = "camera_old_motion_monitor";

    public static final String ACTIVITY_TV_CAMERA_PANEL = "tv_camera_panel";

    public static final String ACTIVITY_CAMERA_PANEL_2 = "camera_panel_2";

    public static final String ACTIVITY_CAMERA_MESSAGE_CENTER_PANEL = "camera_message_panel";

    public static final String ACTIVITY_OLD_FIRWAREINFO_PANEL = "old_firmwareinfo";

    public static final String ACTIVITY_CAMERA_PANEL_3 = "ipc_camera_panel_3";

    public static final String ACTIVITY_CAMERA_MULTI_PANEL = "camera_mutli_panel";

    public static final String ACTIVITY_IPC_ROUTE = "ipcroute";
    public static final String ACTIVITY_TOCO_CAMERA_PANEL = "toco_camera_panel";
    public static final String ACTIVITY_RN_CAMERA_PANEL = "rn_camera_panel";

    public static final String ACTIVITY_AUTO_TEST_CAMERA_PANEL = "auto_test_camera_panel";

    public static final String ACTIVITY_DOORBELL_REMOTE_UNLOCK = "ipc_doorbell_remote_unlock";

    public static final String ACTIVITY_IPC_BASE_STATION = "ipc_base_station";
    public static final String ACTIVITY_IPC_BASE_STATION_STORAGE = "ipc_base_station_storage";

    public static final String EXTRA_CAMERA_TYPE = "extra_camera_type";

    /**
     * Two panel version values; the global mCurrentPanelVersion starts at OLD_PANEL_VERSION (1)
     * until some caller assigns another.
     */
    public final static int NEW_PANEL_VERSION = 2;
    public final static int OLD_PANEL_VERSION = 1;
    public final static String PANEL_SHOW_MODE = "panel_show_mode";

    public final static String MODE_AP_SUPPORT = "mode_ap_support";

    public static final String DUPLEX_MARK = "duplex";
    public static final String IPC_CONFIG_DATA = "ipc_config";
    public static final String CAMERA_CONFIG = "camera_config";
    public static final String IPC_DEV_TIME_ZONE = "ipc_dev_time_zone";

    public static final String SPU_CAMERA_PANEL_GUIDE = "CameraPanelActivity_tip";
    public static final String SPU_CAMERA_PANEL_GUIDE_KEY = "isFirst";

    public static final int BT_STATUS_NORMAL = 1;
    public static final int BT_STATUS_UNENABLE = 0;
    public static final int BT_STATUS_SELECTED = 2;

    public static final int TIP_SUCCESS = 0;
    public static final int TIP_ERROR = 1;
    public static final int TIP_ALARM = 2;

    public static final int BLACK_THEME_ID = 1;
    public static final int WHITE_THEME_ID = 2;

    public static final String INTENT_MODE = "intent_mode";
    public static final String INTENT_MODE_DEV = "dev";
    public static final String INTENT_DEVID = "intent_devid";
    public static final String EXTRA_URI = "Uri";
    public static final String AC_DOORBELL_START_TIME = "doorbell_start_time";

    public static final int RESULT_UPGRADE_SUCC = 11100;
    public static final int RESULT_REMOVE_DEVICE = 11102;
    public static final int RESULT_RESTART_DEVICE = 11103;

    public static final int DOORBELL_RING_TIMEOUT = 25000;

    // 全局用变量！
    public static int mCurrentPanelVersion = OLD_PANEL_VERSION;// 面板版本，

    /**
     * This is a plain mutable static shared by every caller, so each reader sees whatever was last
     * assigned; it starts at WHITE_THEME_ID (2).
     */
    public static int mCurrentThemeId = WHITE_THEME_ID;// 当前的主题

    public static final String CLOUD_CREATE = "create";
    public static final String CLOUD_RUNNING = "running";
    public static final String CLOUD_EXPIRE = "expire";
    public static final String CLOUD_RELEASE = "release";

    public static final int SELECTED_WRONG_YEAR = -3;

    public static final int CAMERA_CLOUD_POINT_EDIT_NAME_LIMIT = 10;

    public static final int DISMISS_CLOUD_TIP_DELAY_TIME = 6000;

    public static final String EXTRA_HAS_FORMART_SDCARD = "extra_has_formart_sdcard";

    /**
     * Reads the SIM country ISO and upper-cases it. It then scans CountryCodes entries of the form
     * "first,second" and returns the first field of the first entry whose trimmed second field
     * equals that ISO.
     */
    private static String getCountryZipCode(Context context) {
        //获取当前国家的ISO 国家编码
        String iso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase();
        // Resource order sets precedence: if two entries share an ISO, the earlier one wins. Each
        // entry must contain a comma, or reading g[1] fails.
        String[] rl = context.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < rl.length; i++) {
            String[] g = rl[i].split(",");
            if (g[1].trim().equals(iso.trim())) {
                // The first field is returned untrimmed, so the caller's equals checks need
                // entries with no spaces around it.
                return g[0];
            }
        }
        // An empty string means no entry matched; translateTemperatureUnit then takes its Celsius
        // branch.
        return "";
    }

    /**
     * 转换温度单位(°C &  °F)
     */
    public static String translateTemperatureUnit(Context context, String tem) {
        // An empty value or exactly "0" returns "--" before any country lookup, so a zero reading
        // is never converted to 32℉.
        if (TextUtils.isEmpty(tem) || "0".equals(tem)) {
            return "--";
        }
        String cur_countryCode = getCountryZipCode(context);
        // Only these five codes choose Fahrenheit. Any other result, including "" when no entry
        // matched, goes to the Celsius branch.
        if ("1".equals(cur_countryCode) || "242".equals(cur_countryCode)
                || "501".equals(cur_countryCode) || "345".equals(cur_countryCode)
                || "680".equals(cur_countryCode)) {
            // Here tem must parse as a number, or parseFloat throws. Example: "25" gives 32 + 1.8
            // × 25 = 77, formatted as "77.0℉".
            float fTem = 32 + TEMPERATURE_RATIO * Float.parseFloat(tem);
            // The "#.0" pattern always prints one decimal and no forced leading zero, so a result
            // of 0.5 would print ".5"; separators follow the default locale.
            return new DecimalFormat("#.0").format(fTem) + "℉";
        } else {
            // In this branch tem is not parsed, so any non-numeric text is passed through with ℃
            // appended.
            return tem + "℃";
        }
    }

    /**
     * The conversion reads TEMPERATURE_RATIO even though it is declared after the method. That
     * works because a static final float with a constant initializer is a compile-time constant.
     */
    private static final float TEMPERATURE_RATIO = 1.8f;
    private static final int TEMPERATURE_DIFF = 32;

    public static final int SINGLE_SPEAK = 1;
    public static final int DOUBLE_SPEAK = 2;
    public static final int ASPECT_RATIO_DENO=16;
    public static final int ASPECT_RATIO_ELEMENT=9;
    //系统返回电流数值，需要放大才能显示。
    public static int displayElectircValue(int ampere) {
        // Subtracts 1 and divides by 10, then rounds half up to an int. Example: 46 gives 45 / 10
        // = 4.5, which rounds to 5.
        int result = Math.round((ampere - 1) / 10.0F);
        // Any result below 1 returns a fixed 5, including zero or negative readings. Example:
        // inputs 1 to 5 give at most 0.4, which rounds to 0.
        if (result < 1) {
            return 5;
        } else {
            // Scales back up by 10, so outputs other than 5 are multiples of 10 from 10 upward.
            // Example: 16 gives 1.5, which rounds to 2, then 20.
            return result *= 10;
        }
    }

    public static final int REQUEST_ACTIVITY_WIFI_CONNECT = 30003;

}
