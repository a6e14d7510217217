/*
 * Plain data holder for a face group or a person: a numeric id, a name and a type string.
 */
package com.tuya.smart.scene.base.bean;

/**
 * A face group ("GROUP") or a single person a camera recognises.
 */
public class FacePersonGroupBean {
    private int id;
    private String name;
    private String type;

    /**
     * Leaves id at 0 and name and type null until the setters run.
     */
    public FacePersonGroupBean() {
    }

    public FacePersonGroupBean(int id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
