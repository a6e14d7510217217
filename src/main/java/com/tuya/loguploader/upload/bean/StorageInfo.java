/*
 * Bean for one stored log file: object key, name and size, with getters and setters so the JSON
 * layer can fill it and write it.
 */
package com.tuya.loguploader.upload.bean;

/**
 * Where the cloud keeps an uploaded log file.
 */
public class StorageInfo {
    private String objectKey;
    private String name;
    private long size;

    public String getObjectKey() { return objectKey; }
    public void setObjectKey(String objectKey) { this.objectKey = objectKey; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
}
