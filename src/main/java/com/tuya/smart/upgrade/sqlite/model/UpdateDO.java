/*
 * Plain record with public fields plus getter and setter pairs that only read or write them, so
 * field access and accessors reach the same state. No accessor checks, copies or converts a value.
 */
package com.tuya.smart.upgrade.sqlite.model;

import java.util.Date;

/**
 * Download record of the install package, one per running app version (currentVersion).
 */
public class UpdateDO {
    /**
     * 0 until set; nothing here assigns it.
     */
    public long id;
    /**
     * downloadId is a String, unlike the numeric id.
     */
    public String downloadId;
    /**
     * The field and accessor names keep this spelling.
     */
    public String dowloadFile;
    /**
     * status and silent are plain ints; nothing here defines their values.
     */
    public int status;
    public int silent;
    public String version;
    public String currentVersion;
    public String message;
    public int upgradeLevel;
    public String url;
    public String md5;
    /**
     * The stored Date itself is handed out and taken in, so changing it later changes the record.
     */
    public Date gmtCreate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getDowloadFile() {
        return dowloadFile;
    }

    public void setDowloadFile(String dowloadFile) {
        this.dowloadFile = dowloadFile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSilent() {
        return silent;
    }

    public void setSilent(int silent) {
        this.silent = silent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
