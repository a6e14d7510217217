package com.tuya.smart.scene.base.bean;

import java.io.Serializable;

/**
 * Base of a scene as the menus and the run checks see it: its id and name.
 */
public class SceneMenuBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
