/*
 * Holds an id and an input type, read and written through getters and setters.
 */
package com.tuya.smart.commonbiz.bean;

/**
 * One entry of a product's schemaExt JSON array.
 */
public class SchemaExt {
    private int id;
    private String inputType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }
}
