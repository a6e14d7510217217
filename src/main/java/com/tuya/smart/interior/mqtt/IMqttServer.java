/*
 * Declares an MQTT client: connection control, status callbacks, raw and device-level publishing,
 * topic subscription, and parsers for incoming messages and flow responses. Each listener type has
 * a matching register and unregister call.
 */
package com.tuya.smart.interior.mqtt;

import com.tuya.smart.mqttclient.mqttv3.IMqttDeliveryToken;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.MqttDevicePublishBean;

public interface IMqttServer {

    void connect();

    void close();

    void justConnect();

    void justClose();

    boolean isRealConnect();

    void registerMqttCallback(IMqttServerStatusCallback iMqttServerStatusCallback);

    void unRegisterMqttCallback(IMqttServerStatusCallback iMqttServerStatusCallback);

    /**
     * Returns the delivery token for the raw byte payload, while callback reports the outcome.
     */
    IMqttDeliveryToken publish(String topic, byte[] message, IResultCallback callback);

    void publishDevice(MqttDevicePublishBean commandBean, IResultCallback iResultCallback);

    /**
     * Same as the two-argument form, with an added PublishAndDeliveryCallback alongside the result
     * callback.
     */
    void publishDevice(MqttDevicePublishBean commandBean, PublishAndDeliveryCallback callback, IResultCallback iResultCallback);

    void subscribe(String topic, IResultCallback iResultCallback);

    void unSubscribe(String topic, IResultCallback iResultCallback);

    void registerMqttMessageParserListener(MqttMessageRespParseListener mqttMessageRespParseListener);

    void unRegisterMqttMessageParserListener(MqttMessageRespParseListener mqttMessageRespParseListener);

    void registerMqttFlowRespParseListener(MqttFlowRespParseListener mqttFlowRespParseListener);

    void unRegisterMqttFlowRespParseListener(MqttFlowRespParseListener mqttFlowRespParseListener);

}
