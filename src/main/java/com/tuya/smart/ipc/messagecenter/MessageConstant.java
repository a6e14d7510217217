/*
 * Holds the string identifiers for camera message categories in the nested CameraMessageType
 * class. MessageConstant itself only groups them and cannot be instantiated.
 */
package com.tuya.smart.ipc.messagecenter;

/**
 * 消息中心常量类
 */
public final class MessageConstant {

    /**
     * Private, so the constants are reached only through the class name.
     */
    private MessageConstant() {
    }

    /**
     * Each constant is the category text for one kind of camera message, such as motion, doorbell
     * or connection state.
     */
    public static class CameraMessageType {

        /**
         * 门铃
         */
        public static final String CAMERA_MESSAGE_TYPE_DOORBELL = "ipc_doorbell";
        public static final String CAMERA_MESSAGE_TYPE_LEAVE = "ipc_leave_msg";
        public static final String CAMERA_MESSAGE_TYPE_LINGER = "ipc_linger";
        /**
         * 运动消息
         */
        public static final String CAMERA_MESSAGE_TYPE_MOTION = "ipc_motion";
        /**
         * 疑似路过消息
         */
        public static final String CAMERA_MESSAGE_TYPE_PASSBY = "ipc_passby";

        public static final String CAMERA_MESSAGE_TYPE_CONNECTED = "ipc_connected";

        public static final String CAMERA_MESSAGE_TYPE_UNCONNECTED = "ipc_unconnected";

        /**
         * 被拒绝响应门铃
         */
        public static final String CAMERA_MESSAGE_TYPE_REFUSE = "ipc_refuse";
    }
}
