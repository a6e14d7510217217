package com.tuya.loguploader.upload.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What one upload sent: the app, the user, the extra infos and the stored files.
 */
public class LogIndex {
    public String appId;
    public String appVersion;
    public int appVersionCode;
    public String platform;
    public String date;
    public String uid;
    public HashMap<String, Serializable> extra = new HashMap<>();
    public List<StorageInfo> storageInfos = new ArrayList<>();

    public synchronized void addStorageInfo(StorageInfo info) {
        storageInfos.add(info);
    }
}
