/*
 * Builds the request maps sent to a device for its wifi list, its current wifi and a switch to a
 * new wifi, and reads the matching JSON replies. Each request is a map with "reqType", a nested
 * "data" map holding at least "devId", and a "tId" message id. Each reply is read from an outer
 * "data" object whose "respType" must match the request type; the payload sits in a second nested
 * "data". generateTId makes the message id, and getSignalLevel turns a device rssi into a 1 to 3
 * strength level.
 */
package com.tuya.smart.camera.wifiswitch.utils

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean
import java.math.BigInteger
import java.security.MessageDigest

/**
 *Description 消息通介协议工具类
 **/

class WifiSwitchUtils {

    companion object {

        /**
         * 格式化wifi列表消息
         * param devid 设备唯一标识
         * param tId 消息uuid
         *
         * return 需要发送的消息
         */
        fun parseUpGetListJson(devId: String, tId: String): HashMap<String, Any> {
            // The outer map carries the request type and the message id; the device id goes only
            // into the inner map.
            val needSendMap = HashMap<String, Any>()
            val dataMap = HashMap<String, Any>()
            needSendMap["reqType"] = "wifiList"
            dataMap["devId"] = devId
            needSendMap["data"] = dataMap
            needSendMap["tId"] = tId
            return needSendMap
        }

        /**
         * 解析wifi列表消息
         *
         * return [WifiValueBean]
         */
        fun parseLoadGetListJson(jsonObject: JSONObject): List<WifiValueBean>? {
            // The cast throws rather than returning null when "data" is missing or is not a JSON
            // object.
            val data = jsonObject["data"] as JSONObject
            if (data["respType"] != "wifiList") return null
            // The list is written back to a JSON string and parsed again so fastjson can map each
            // entry to a WifiValueBean.
            return data.getJSONObject("data").getJSONArray("list")
                .toJSONString()
                .let { JSONObject.parseArray(it, WifiValueBean::class.java) }
        }

        /**
         * 解析设备当前连接wifi消息
         *
         * return [WifiValueBean]
         */
        fun parseLoadWifiInfo(jsonObject: JSONObject): WifiValueBean? {
            val data = jsonObject["data"] as JSONObject
            if (data["respType"] != "wifiInfo") return null
            // The inner payload is turned into text by string interpolation, then parsed as a
            // single WifiValueBean.
            return JSONObject.parseObject("${data["data"]}", WifiValueBean::class.java)
        }

        /**
         * 格式化连接新wifi消息
         *
         * param devId 设备唯一标识
         * param ssid   ssid
         * param pwd    wifi密码密文
         * param iv   iv
         * param tId 消息uuid
         *
         * return 需要发送的消息数据
         */
        fun parseUpConnectWifi(
            devId: String,
            ssid: String,
            pwd: String,
            tId: String,
            iv: String
        ): HashMap<String, Any> {
            val needSendMap = HashMap<String, Any>()
            val dataMap = HashMap<String, Any>()
            needSendMap["reqType"] = "wifiConnect"
            dataMap["devId"] = devId
            dataMap["ssid"] = ssid
            dataMap["pwd"] = pwd
            dataMap["iv"] = iv
            needSendMap["data"] = dataMap
            needSendMap["tId"] = tId
            return needSendMap
        }

        /**
         * 解析连接新wifi结果
         * param jsonObject 接收到的原始数据
         * param devId 设备唯一标识
         *
         * return 设备返回的resCode；类型或设备不匹配时返回-1
         */
        fun parseLoadConnectWifi(jsonObject: JSONObject, devId: String): Int {
            val data = jsonObject["data"] as JSONObject
            L.d("WifiLinkingPresenter", data.toString())
            // Gives -1 for any other reply type or for a reply about a different device; otherwise
            // the device's resCode, which must be stored as an Int or the cast throws.
            return if (data["respType"] != "wifiConnect") -1
            else if (data.getJSONObject("data")["devId"] == devId) data.getJSONObject("data")["resCode"] as Int
            else -1
        }

        /**
         * 格式化设备当前已连接wifi消息数据
         *
         * param devId 设备唯一标识
         * param tId 消息uuid
         *
         * return 需要发送的消息数据
         */
        fun parseUpWifiInfo(devId: String, tId: String): HashMap<String, Any> {
            val needSendMap = HashMap<String, Any>()
            val dataMap = HashMap<String, Any>()
            needSendMap["reqType"] = "wifiInfo"
            dataMap["devId"] = devId
            needSendMap["data"] = dataMap
            needSendMap["tId"] = tId
            return needSendMap
        }

        /**
         * 生成消息id
         *
         * param devId 设备唯一标识
         * param time 生成消息id的时间依据
         */
        fun generateTId(devId: String, time: Long): String {
            // The device id and the time are joined as text, so "abc" with time 5 hashes "abc5".
            val s = devId + time
            var m = ""
            if (s.isNotEmpty()) {
                val md: MessageDigest = MessageDigest.getInstance("MD5")
                md.update(s.toByteArray())

                // The digest is read as a positive number in hex; leading zero digits are dropped,
                // so the id can be shorter than 32 characters.
                m = BigInteger(1, md.digest()).toString(16)
            }
            return m
        }

        /**
         * 返回wifi强弱，
         *
         * param rssi 信号强度值
         *
         * return 1：弱；2：中；3：强
         */
        fun getSignalLevel(rssi: Int): Int {
            // Level 1 is the default, so rssi 50 gives 2, rssi 95 gives 3, and values outside 0 to
            // 100, such as -60, give 1.
            var level = 1
            if (rssi in 0..39) {
                level = 1
            } else if (rssi in 40..80) {
                level = 2
            } else if (rssi in 81..100) {
                level = 3
            }
            return level
        }

    }
}
