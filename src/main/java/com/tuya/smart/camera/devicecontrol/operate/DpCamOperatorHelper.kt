/*
 * Reads and writes a camera's data points by their code. Each call fetches the device's DeviceBean
 * from TuyaHomeSdk's data instance, finds the SchemaBean whose code matches, and uses that
 * schema's id as the key into the device's dps map. querySupportByDPCode gates every read and
 * write. A code passes only if its schema exists, it has a current value (raw types excepted) and
 * its type is one of the five in DPModel. Raw data points travel as hex: generatePublishDps
 * hex-encodes the value's string bytes, and getCurrentValue decodes them back before parsing.
 * Nothing is cached, so every call looks the device up again.
 */
package com.tuya.smart.camera.devicecontrol.operate

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.HexUtil
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * devId is the device id passed to the SDK on every lookup, so the helper always reflects the
 * latest device state.
 */
class DpCamOperatorHelper (@JvmField val devId: String) {


    private fun getDeviceBean(): DeviceBean? {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
    }

    private fun getSchemaBean(dpCode: String?): SchemaBean? {
        // Scans the schema values linearly and returns the first whose code equals dpCode, or null
        // when the device, its schema map or a match is absent.
        return getDeviceBean()?.schemaMap?.values?.firstOrNull { it.code == dpCode }
    }

    fun generatePublishDps(dpCode: String?, value: Any?): String {
        // Builds a one-entry JSON object keyed by schema id, e.g. code with id "150" and value
        // "ab" (raw) gives the hex of bytes 0x61 0x62 under key "150". An unknown code, an
        // unsupported code and a put failure all return "", so callers cannot tell them apart.
        getSchemaBean(dpCode)?.let {
            if (!querySupportByDPCode(dpCode)) return ""

            var publishDp: Any? = value
            if (it.type == DPModel.SCHEMA_TYPE_RAW) {
                val hex: String = HexUtil.bytesToHexString(value.toString().toByteArray())
                publishDp = hex
            }

            val dps = JSONObject()
            try {
                dps.put(it.id, publishDp)
            } catch (e: JSONException) {
                return ""
            }

            L.d(TAG, "generateDps:$dps")

            return dps.toString()
        } ?: return ""
    }

    /**
     * Reads dps[schema id], hex-decodes raw values into a String, then returns toString() when
     * tClass is String or lets fastjson parse the text into tClass otherwise. For example, a
     * stored true with Boolean gives true. It returns null on an empty or unsupported code, a
     * missing value or a parse failure.
     */
    fun <T> getCurrentValue(dpCode: String?, tClass: Class<T>): T? {
        if ((dpCode.isNullOrEmpty()) || (!querySupportByDPCode(dpCode))) {
            return null
        }
        getSchemaBean(dpCode)?.let {
            getDeviceBean()?.dps?.let { dps ->
                var value: Any? = dps[it.id]
                if (it.getType() == DPModel.SCHEMA_TYPE_RAW && value != null) {
                    val by = HexUtil.hexStringToBytes(value.toString())
                    // When hex decoding yields null the undecoded text is kept and parsed as is.
                    if (by != null) value = String(by)
                }

                return value?.let { v ->
                    try {
                        return@let if (tClass == String::class.java) {
                            L.d(TAG, "getCurrentValue:$v")
                            // The unchecked cast holds because this branch runs only when tClass
                            // is String.
                            v.toString() as T
                        } else {
                            val result = JSON.parseObject(v.toString(), tClass)
                            L.d(TAG, "getCurrentValue:$result")
                            result
                        }
                    } catch (e: Exception) {
                        L.e(TAG, "getCurrentValue Json parsing failed")
                        e.printStackTrace()
                        return@let null
                    }
                }
            }
        }
        return null
    }
    /**
     * Reverse lookup: returns the code of the first schema whose id equals dpId. It returns null
     * if no schema matches or the device is unknown.
     */
    fun getDPCodeById(dpId: String?): String? {
        getDeviceBean()?.schemaMap?.let {
            var schema: SchemaBean? = null
            for(d in it){
                if (d.value.id == dpId){
                    schema = d.value
                    break
                }
            }
            return schema?.code
        }
        return null
    }


    /**
     * Parses the schema's property JSON text into tClass, not the current value. It uses the same
     * support gate as getCurrentValue, so a non-raw data point with no current value yields null
     * even though its schema and property exist.
     */
    fun <T> getSchemaProperty(dpCode: String?, tClass: Class<T>): T? {
        if ((dpCode.isNullOrEmpty()) || (!querySupportByDPCode(dpCode))) {
            return null
        }
        getSchemaBean(dpCode)?.let {
            it.property?.let { property ->
                return try {
                    val result = JSON.parseObject(property, tClass)
                    L.d(TAG, "getSchemaProperty:$result")
                    result
                } catch (e: Exception) {
                    L.e(TAG, "getSchemaProperty Json parsing failed")
                    e.printStackTrace()
                    null
                }
            }
        }
        return null
    }

    fun querySupportByDPCode(dpCode: String?): Boolean {
        if (dpCode != null) {
            val schemaBean: SchemaBean? = getSchemaBean(dpCode)
            if (schemaBean != null) {
                val value = getDeviceBean()?.dps?.get(schemaBean.id)

                // A non-raw data point must already have a value in dps to count as supported; a
                // raw one passes without a value.
                if (value != null || schemaBean.getType() == DPModel.SCHEMA_TYPE_RAW) {
                    if (schemaBean.getType() == DPModel.SCHEMA_TYPE_RAW || schemaBean.getSchemaType() == DPModel.SCHEMA_TYPE_BOOL
                        || schemaBean.getSchemaType() == DPModel.SCHEMA_TYPE_ENUM
                        || schemaBean.getSchemaType() == DPModel.SCHEMA_TYPE_VALUE
                        || schemaBean.getSchemaType() == DPModel.SCHEMA_TYPE_STRING
                    ) {
                        L.d(TAG, "is support")
                        return true
                    }
                }
            }
            L.d(TAG, "is not support")
        }
        return false
    }

    companion object {
        const val TAG = "DPCameraHelper"
    }
}
