/*
 * Holds the settings for connecting to one camera: device and local ids, the P2P id, type and init
 * string, credentials, the parent and node ids, a LAN flag, a token and a virtual-camera URL with
 * its key. It has no logic. Each field is public and also has a getter and setter, so callers can
 * read or write it either way. Every field is independent, and no setter checks or changes its
 * value.
 */
package com.tuya.smart.camera.ipccamerasdk.bean;

/**
 * Mutable and unsynchronized, so a single instance shared across threads needs outside
 * coordination.
 */
public class ConfigCameraBean {
    public String devId;
    public String localId;
    public String clientTraceId;
    public String initString;
    public String p2pId;
    /**
     * Left unset, this is 0, which getP2pType returns as is; the code gives no meaning to any
     * value.
     */
    public int p2pType;
    public String password;
    public String parentId;
    public String skill;
    public String nodeId;
    /**
     * The accessors follow the boolean bean pattern, isLan() and setLan(boolean), rather than
     * getIsLan.
     */
    public boolean isLan;
    /**
     * Starts as an empty string, so getToken returns "" instead of null until a token is set; the
     * other String fields start as null.
     */
    public String token = "";
    public String localKey;
    public String virtualCameraUrl; // 虚拟摄像机的播放URL
    public String virtualCameraEncryptKey;

    public String getClientTraceId() {
        return clientTraceId;
    }

    public String getDevId() {
        return devId;
    }

    public String getInitString() {
        return initString;
    }

    public String getLocalId() {
        return localId;
    }

    public String getLocalKey() {
        return localKey;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getP2pId() {
        return p2pId;
    }

    public int getP2pType() {
        return p2pType;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPassword() {
        return password;
    }

    public String getSkill() {
        return skill;
    }

    public String getToken() {
        return token;
    }

    public String getVirtualCameraEncryptKey() {
        return virtualCameraEncryptKey;
    }

    public String getVirtualCameraUrl() {
        return virtualCameraUrl;
    }

    public boolean isLan() {
        return isLan;
    }

    public void setClientTraceId(String clientTraceId) {
        this.clientTraceId = clientTraceId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setInitString(String initString) {
        this.initString = initString;
    }

    /**
     * Writes the isLan field; the parameter is named lan, so the field needs no this qualifier.
     */
    public void setLan(boolean lan) {
        isLan = lan;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }

    public void setP2pType(int p2pType) {
        this.p2pType = p2pType;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVirtualCameraEncryptKey(String virtualCameraEncryptKey) {
        this.virtualCameraEncryptKey = virtualCameraEncryptKey;
    }

    public void setVirtualCameraUrl(String virtualCameraUrl) {
        this.virtualCameraUrl = virtualCameraUrl;
    }
}
