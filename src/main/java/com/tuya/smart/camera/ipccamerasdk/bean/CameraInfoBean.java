/*
 * Carries one camera's connection settings as plain fields with getters and setters. It also has
 * two nested groups, P2pConfig and AudioAttributes, and a FishEyeClarity entry type. The only
 * derived value is getP2PConfigStr, which serializes the P2pConfig group to JSON with fastjson;
 * everything else is stored and returned unchanged. Primitive fields read 0 and references read
 * null until set, so callers must handle an absent p2pConfig or audioAttributes.
 */
package com.tuya.smart.camera.ipccamerasdk.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * A camera's connection config from the cloud (tuya.m.rtc.config.get / session.init).
 */
public class CameraInfoBean {
    private String id;
    private String p2pId;
    private String password;
    private int p2pSpecifiedType;
    private int p2pPolicy;
    private String skill;
    /**
     * The name is spelled as it stands, and getVedioClarity/setVedioClarity match it. This matters
     * when the bean is bound to JSON by property name.
     */
    private int vedioClarity;
    private int videoNum;
    private int localStorage;
    /**
     * Stored as raw text; nothing in this class parses it into FishEyeClarity entries.
     */
    private String panoramicInfo;
    /**
     * Kept as a nested object; getP2PConfigStr turns it into text on demand.
     */
    private P2pConfig p2pConfig;
    private AudioAttributes audioAttributes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getP2pId() {
        return p2pId;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getP2pSpecifiedType() {
        return p2pSpecifiedType;
    }

    public void setP2pSpecifiedType(int p2pSpecifiedType) {
        this.p2pSpecifiedType = p2pSpecifiedType;
    }

    /**
     * 1 prefers the LAN connection when the device is online locally.
     */
    public int getP2pPolicy() {
        return p2pPolicy;
    }

    public void setP2pPolicy(int p2pPolicy) {
        this.p2pPolicy = p2pPolicy;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public int getVedioClarity() {
        return vedioClarity;
    }

    public void setVedioClarity(int vedioClarity) {
        this.vedioClarity = vedioClarity;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getLocalStorage() {
        return localStorage;
    }

    public void setLocalStorage(int localStorage) {
        this.localStorage = localStorage;
    }

    public String getPanoramicInfo() {
        return panoramicInfo;
    }

    public void setPanoramicInfo(String panoramicInfo) {
        this.panoramicInfo = panoramicInfo;
    }

    public P2pConfig getP2pConfig() {
        return p2pConfig;
    }

    public void setP2pConfig(P2pConfig p2pConfig) {
        this.p2pConfig = p2pConfig;
    }

    /**
     * The P2P config as the JSON token the player connects with.
     */
    public String getP2PConfigStr() {
        // Returns null, not "null" or "{}", when no config is set. fastjson writes the bean
        // through its getters, giving keys initStr, p2pKey and ices. By default it leaves out null
        // fields, so a config with only initStr set yields an object with that one key.
        return p2pConfig == null ? null : JSONObject.toJSONString(p2pConfig);
    }

    public AudioAttributes getAudioAttributes() {
        return audioAttributes;
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    /**
     * Static nested, so it can be created without an enclosing CameraInfoBean. All three fields
     * stay null until set.
     */
    public static class P2pConfig {
        private String initStr;
        private String p2pKey;
        /**
         * Typed as List<Object>, so no element type is checked when entries are stored or read.
         */
        private List<Object> ices;

        public String getInitStr() {
            return initStr;
        }

        public void setInitStr(String initStr) {
            this.initStr = initStr;
        }

        public String getP2pKey() {
            return p2pKey;
        }

        public void setP2pKey(String p2pKey) {
            this.p2pKey = p2pKey;
        }

        public List<Object> getIces() {
            return ices;
        }

        public void setIces(List<Object> ices) {
            this.ices = ices;
        }
    }

    /**
     * Both lists hold integers whose meaning this class does not define, and either may be null
     * when unset.
     */
    public static class AudioAttributes {
        private List<Integer> callMode;
        private List<Integer> hardwareCapability;

        public List<Integer> getCallMode() {
            return callMode;
        }

        public void setCallMode(List<Integer> callMode) {
            this.callMode = callMode;
        }

        public List<Integer> getHardwareCapability() {
            return hardwareCapability;
        }

        public void setHardwareCapability(List<Integer> hardwareCapability) {
            this.hardwareCapability = hardwareCapability;
        }
    }

    /**
     * One entry of panoramicInfo: a fish-eye correction template for a clarity ("SD", "HD").
     */
    public static class FishEyeClarity {
        private String clarity;
        /**
         * Kept as an unparsed string.
         */
        private String param;

        public String getClarity() {
            return clarity;
        }

        public void setClarity(String clarity) {
            this.clarity = clarity;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }
    }
}
