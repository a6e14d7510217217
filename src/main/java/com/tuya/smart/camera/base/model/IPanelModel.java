/*
 * Declares the constants that a camera panel model and the code around it share, along with the
 * accessors and lifecycle hooks that each implementation provides. The constants carry no
 * behaviour. Code that sends a value and code that switches on it must use the same constant, so
 * renumbering one changes what every matching handler receives. The small groups (card states,
 * play states, operation results) reuse values such as 1, so a value only has meaning together
 * with the group it was read from.
 */
package com.tuya.smart.camera.base.model;

public interface IPanelModel {
    /**
     * Key strings. A value stored under one of these keys can only be read back by code that uses
     * the identical string, so no two keys may share the same text.
     */
    String EXTRA_CAMERA_UUID = "extra_camera_uuid";
    String EXTRA_ITEM_POSITION = "extra_position";
    String EXTRA_CAMERA_DAY = "extra_camera_daytime";
    String EXTRA_MULTI_SET = "multi_set";
    String EXTRA_HOME_ID = "homeId";
    String EXTRA_SUB_DEVICE_IDS = "subDeviceIds";

    /**
     * Card state codes run from 1 to 5. They overlap the play states below: EXIST_SDCARD and PLAY
     * are both 1.
     */
    int EXIST_SDCARD = 0x1;
    int ERROR_SDCARD = 0x2;
    int SDCARD_NO_SPACE = 0x3;
    int FORMARTING_SDCARD = 0x4;
    int NO_SDCARD = 0x5;

    /**
     * Play states run from 0 to 4, with NONE at 0.
     */
    int NONE = 0x0;
    int PLAY = 0x1;
    int PAUSE = 0x2;
    int OVER = 0x3;
    int PREPLAY = 0x4;

    /**
     * Operation result codes: success is 0, failure is 1 and error is -1. A check such as "arg1 >
     * 0" therefore catches only the failure case and misses the error case.
     */
    int ARG1_OPERATE_SUCCESS = 0x0;
    int ARG1_OPERATE_FAIL = 0x1;
    int ARG1_OPERATE_ERROR = -0x1;

    int MESSAGE_DELAY_LONG = 6000;

    /**
     * Message codes start here at 1999 and mostly rise by one. The gaps 2006–2013, 2028–2029,
     * 2031–2032, 2034, 2037 and 2069 are used by no constant.
     */
    int MSG_UPDATE_WIFI_SIGNAL_ERROR = 1999;
    int MSG_UPDATE_WIFI_SIGNAL = 2000;
    int MSG_TEMPERATURE_SIGNAL = 2001;
    int MSG_HUMIDITY_SIGNAL = 2002;
    int MSG_TEMEPERATURE_ERROR = 2003;
    int MSG_HUMIDITY_ERROR = 2004;
    int MSG_ALERT_SIREN = 2005;
    int MSG_VIDEO_QUALITY_UPDATE = 2014;
    int MSG_TALK_BACK_VOLUME = 2015;
    int MSG_VIDEO_QUALITY_SHIFT = 2016;
    int MSG_SCREENSHOT = 2017;
    int MSG_VIDEO_RECORD_FAIL = 2018;
    int MSG_VIDEO_RECORD_BEGIN = 2019;
    int MSG_VIDEO_RECORD_OVER = 2020;
    int MSG_TALK_BACK_FAIL = 2021;
    int MSG_TALK_BACK_BEGIN = 2022;
    int MSG_TALK_BACK_OVER = 2023;
    int MSG_MUTE = 2024;
    int MSG_VIDEO_PLAY = 2025;
    int MSG_VIDEO_PAUSE = 2026;
    int MSG_VIDEO_SEEK = 2027;
    int MSG_VIDEO_RESUME = 2030;

    int MSG_CONNECT = 2033;
    int MSG_DATA_DATE = 2035;
    int MSG_TIME_COUNT = 2036;
    int MSG_REQUEST_PLAY = 2038;
    int MSG_VIDEO_PLAY_FAIL = 2039;
    int MSG_VIDEO_PLAY_OVER = 2040;
    int MSG_PLAY_MONITOR = 2041;
    int MSG_CAMERA_MOVE = 2042;
    int MSG_GET_CURRENT_BACK_DATA_PLAY_TIME = 2043;
    int MSG_VIDEO_FRAGMENT_PLAY_OVER = 2044;
    int MSG_DATA_DATE_BY_DAY_SUCC = 2045;
    int MSG_DATA_DATE_BY_DAY_FAIL = 2046;
    int MSG_BULB_OPERATE_SUCC = 2047;
    int MSG_BULB_OPERATE_FAIL = 2048;
    int MSG_UPDATE_ELECTRIC = 2049;
    int MSG_WIRELESS_AWAKE_OPERATE_SUCC = 2050;
    int MSG_WIRELESS_AWAKE_OPERATE_FAIL = 2051;
    int MSG_FRAME_DATA = 2052;
    int MSG_GET_CAMERAINFO = 2053;
    int MSG_GET_CLARITY = 2054;
    int MSG_CONTROLBORAD_START_PLAY = 2055;
    int MSG_CONTROLBORAD_STOP_PLAY = 2056;
    int MSG_CONTROLBORAD_REQUEST_DAY = 2057;
    int MSG_REQUEST_WIFI_SIGNAL = 2058;
    int MSG_FORMAT_SDCARD_SUCC = 2059;
    int MSG_SD_STATUS = 2060;
    int MSG_SDCARD_STATUS = 2061;
    int MSG_SD_FROMAT_PERCENT_UPDATE = 2062;
    int MSG_SD_FORMAT = 2063;
    int MSG_CONFIRM_FORMAT = 2064;
    int MSG_REQUEST_TEMPERATURE = 2065;
    int MSG_REQUEST_HUMIDITY = 2066;
    /**
     * REQUEST_CAMERA_SETTING has no MSG_ prefix, but it sits in the same run of message numbers at
     * 2067.
     */
    int REQUEST_CAMERA_SETTING = 2067;
    int MSG_WAITING_WAKE_UP = 2068;
    /**
     * Marked deprecated. It is declared before 2070, so the order of declaration here is not the
     * numeric order.
     */
    @Deprecated
    int MSG_CLOUD_STORAGE_SERVICED = 2071;  // 已过时
    int MSG_DEVICE_UPDATE = 2070;

    /**
     * MSG_DEVICE_STATUS (2097) is declared between 2070 and 2072, far from its neighbours in
     * value. A new code has to be checked against the whole list, not just the lines near it.
     */
    int MSG_DEVICE_STATUS = 2097;

    int MSG_CLOUD_DAY_LIST = 2072;
    int MSG_CLOUD_TIME_RANG_LIST = 2073;
    int MSG_CLOUD_TIME_LINE_LIST = 2074;
    int MSG_CLOUD_CONFIG_DATA = 2075;
    int MSG_CLOUD_PLAY = 2076;
    int MSG_CLOUD_PAUSE = 2077;
    int MSG_CLOUD_RESUME = 2078;
    int MSG_CLOUD_PLAY_STOP = 2079;
    int MSG_CLOUD_VIDEO_INFO = 2080;
    int MSG_GET_MOTION = 2081;
    int MSG_SLEEP = 2082;
    int MSG_WAITING_DELETE = 2083;
    int MSG_MOTION_NONE = 2084;
    int MSG_DELETE_MOTION = 2085;
    @Deprecated
    int MSG_QUERY_CLOUD_DAY_SUCCESS = 2086;
    int MSG_QUERY_CLOUD_TIME_RANGE_SUCCESS = 2087;
    int MSG_CAMERA_CLOUD_INIT = 2088;
    int MSG_CAMERA_CLOUD_INIT_FAILURE = 2089;
    int MSG_GET_MUTE = 2090;
    int MSG_HIDE_SCREEN_OPERATE = 2091;
    int MSG_GOTO_HYBRID = 2092;
    int MSG_BASIC_CALIBRATE=2093;
    int MSG_CALL_MODE=2094;
    int MSG_NETWORK_STATUS=2095;
    int MSG_DISMISS_PHOTO=2096;
    int MSG_ELECTRIC_CHANGED = 2098;
    int MSG_CREATE_DEVICE = 2099;
    int MSG_QUERY_CLOUD_STATE = 2100;
    int MSG_FETCH_DATA = 2101;
    int MSG_MULTI_ERROR_PREVIEW = 2102;
    int MSG_MULTI_ERROR_CONNECT = 2103;
    int MSG_CLOUD_AUDIO_INFO = 2104;
    int MSG_DATA_DATE_BY_DAY_EMPTY = 2105;  // 天视频为空，当天没有事件
    int MSG_PLAY_SPEED = 2106;
    // 云存视频下载
    int MSG_CLOUD_VIDEO_DOWNLOAD = 2200; // 开始下载
    int MSG_CLOUD_VIDEO_DOWNLOAD_PROGRESS = 2201; // 进度更新
    int MSG_CLOUD_VIDEO_DOWNLOAD_FINISH = 2202; // 下载完成
    int MSG_CLOUD_VIDEO_DOWNLOAD_STOP = 2203; // 下载停止

    int MSG_CLOUD_VIDEO_DELETE = 2210; // 删除视频
    // 门铃
    int MSG_DOORBELL_PLAY_MONITOR = 3001;
    // ai增值
    int MSG_AI_VALUE_ADDED_SERVICE_STATE = 3101;
    /**
     * The AI codes take 3101 and 3102. Codes 3103 to 3105 follow below, declared out of order,
     * with 3104 before 3103.
     */
    int MSG_AI_SERVICE_BUY_HYBRID = 3102;


    // 多摄像机数据初始化成功
    int MSG_MUTLI_CAMERA_DATA_INIT_SUCCESS = 3104;

    /****************************多摄像机相关******************************/
    int MSG_NVR_START_PREVIEW = 3103;       //nvr 开始预览视频
    int MSG_RECEVICE_FRAME = 3105;          //video数据返回


    /**
     * Platform codes form a separate 7xxx range: point handling at 7001–7011 and cruise settings
     * at 7101–7105. MSG_PTZ (7200) and MSG_PRESET_SET (7201) at the end of the constants also fall
     * in this range.
     */
    int CLOUD_PLATFORM_POINT_LIST = 7001;
    int CLOUD_PLATFORM_POINT_MODIFY = 7002;
    int CLOUD_PLATFORM_POINT_OPERATE = 7003;
    int CLOUD_PLATFORM_POINT_CRUISE_STATUE = 7004;
    int CLOUD_PLATFORM_POINT_DELETE = 7006;
    int CLOUD_PLATFORM_HUMAN_FILTER = 7010;
    int CLOUD_PLATFORM_MOVING_TRACK = 7011;

    int CLOUD_PLATFORM_POINT_CRUISE_SETTING = 7101;
    int CLOUD_PLATFORM_POINT_CRUISE_MODE = 7102;
    int CLOUD_PLATFORM_POINT_CRUISE_TIME_MODE = 7103;
    int CLOUD_PLATFORM_POINT_CRUISE_TIME_SETTING = 7104;
    int CLOUD_PLATFORM_TIP_DISMISS = 7105;
    /**
     * Result codes come in success-then-failure pairs, at 8000/8001 and 8100/8101.
     */
    int MOTION_DATE_MONTH_SUCCESS = 8000;
    int MOTION_DATE_MONTH_FAILED = 8001;

    int MOTION_CLASSIFY_SUCCESS = 8100;
    int MOTION_CLASSIFY_FAILED = 8101;
    /**
     * Station codes use the 9xxx range. MSG_STATION_LIST_FINISH (9020) is declared before the
     * storage group at 9010–9014.
     */
    int STATION_SUB_DEVICE_LIST = 9000;
    int MSG_STATION_LIST_FINISH = 9020;


    int MSG_STATION_STORAGE_STATUS = 9010;
    int MSG_STATION_STORAGE_FORMAT = 9011;
    int MSG_STATION_STORAGE_FORMAT_STATE = 9012;
    int MSG_STATION_STORAGE = 9013;
    int MSG_STATION_STORAGE_SELECT = 9014;
    int MSG_STATION_STORAGE_UNINSTALL = 9021;
    int MSG_STATION_SUB_DEVICE_COVER = 9030;

    // ptz   7xxx
    int MSG_PTZ = 7200; // 云台旋转
    int MSG_PRESET_SET = 7201; // 云台预置位

    /**
     * Accessors that every implementation must answer. Each implementation decides what the values
     * are and when they become valid.
     */
    String getDevId();
    String getUUID();
    String getProductId();
    int getSdkProvider();
    boolean inOnline();
    boolean isConnect();
    boolean isShare();
    boolean isInitCamera();

    String getDeviceName();

    void onResume();
    void onPause();
    void onDestroy();
}
