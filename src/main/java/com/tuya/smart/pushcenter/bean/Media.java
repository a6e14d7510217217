package com.tuya.smart.pushcenter.bean;

import java.io.Serializable;

/**
 * The sound a pop window plays (a ringtone uri).
 */
public class Media implements Serializable {
    private final String sound;

    public Media(String sound) {
        this.sound = sound;
    }

    public String getSound() {
        return sound;
    }
}
