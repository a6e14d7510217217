/*
 * Holds the string constants for the camera's data points: data-point code strings, and the schema
 * type names that DpCamOperatorHelper compares against a SchemaBean's type fields to decide
 * whether a code is supported.
 */
package com.tuya.smart.camera.devicecontrol.operate

object DPModel {
    const val DP_DOORBELL_PIC = "doorbell_pic"
    const val DP_POLYGON_SWITCH = "ipc_polygon_switch"
    const val DP_DETECTION_AREA = "ipc_detection_area"
    const val DP_MOTION_AREA = "motion_area"
    const val DP_MULTI_MOTION_AREA = "multi_motion_area"
    const val DP_MOTION_AREA_SWITCH = "motion_area_switch"
    const val DP_PIR_ALARM_INTERVAL = "pir_alarm_interval"
    //录制时长
    const val DP_IPC_RECORDING_TIME = "ipc_recording_time"
    //录制完成
    const val DP_IPC_RECORDING_FINISH  =  "ipc_recording_finish"

    const val DP_RECORD_SWITCH = "record_switch"



    /**
     * 数据类型
     */
    const val SCHEMA_TYPE_BOOL = "bool"
    const val SCHEMA_TYPE_ENUM = "enum"
    /**
     * Raw is compared against SchemaBean.getType() and the other four against getSchemaType() in
     * querySupportByDPCode; raw values are carried as hex text.
     */
    const val SCHEMA_TYPE_RAW = "raw"
    const val SCHEMA_TYPE_VALUE = "value"
    const val SCHEMA_TYPE_STRING = "string"

}
