package com.tuya.smart.scene.base.bean;

import java.util.List;

/**
 * Who a phone-call notice rings, and the account the call package comes from.
 */
public class VoiceUserBean {
    private List<String> userList;
    private String voicePackageUser;

    public List<String> getUserList() {
        return userList;
    }

    public void setUserList(List<String> userList) {
        this.userList = userList;
    }

    public String getVoicePackageUser() {
        return voicePackageUser;
    }

    public void setVoicePackageUser(String voicePackageUser) {
        this.voicePackageUser = voicePackageUser;
    }
}
