package com.tuya.smart.camera.wifiswitch.manager

import com.alibaba.fastjson.JSONObject
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener
import com.tuya.smart.sdk.api.IResultCallback
import unnamed.DeviceMessageMqttModel

/**
 * The Wi-Fi screens' message channel to the camera over MQTT: requests go out as protocol
 * messages, and one receiver at a time hears the camera's answers.
 */
object WiFiSwitchManager {

    private var mListener: IDeviceMqttProtocolListener<DeviceMessageMqttModel>? = null

    private val deviceMqtt: ITuyaDevicePlugin.DeviceMqtt
        get() = PluginManager.service(ITuyaDevicePlugin::class.java).tuyaSmartDeviceInstance

    /**
     * Hears the answers of the camera devId, in place of the previous receiver.
     */
    fun receiverMqtt(devId: String, receiver: (JSONObject) -> Unit) {
        unReceiverMqtt()
        val listener = IDeviceMqttProtocolListener<DeviceMessageMqttModel> { model ->
            if (model.devId == devId) {
                receiver(model.message)
            }
        }
        mListener = listener
        deviceMqtt.registerDeviceMqttListener(DeviceMessageMqttModel::class.java, listener)
    }

    fun unReceiverMqtt() {
        mListener?.let {
            deviceMqtt.unRegisterDeviceMqttListener(DeviceMessageMqttModel::class.java, it)
        }
        mListener = null
    }

    fun sendMqtt(devId: String, message: Map<String, Any>, callback: IResultCallback?) {
        deviceMqtt.publishDeviceMessage(devId, JSONObject.toJSONString(message), callback)
    }
}
