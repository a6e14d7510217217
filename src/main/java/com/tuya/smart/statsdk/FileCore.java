/*
 * Serializes a BigData record to JSON with fastjson and inserts it as a log row through the
 * asynchronous store, stamped with the provider's current time; the insert listener receives the
 * new row id.
 */
package com.tuya.smart.statsdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.encrypteddb.set.LogSetAsyn;
import com.tuya.smart.statsdk.bean.BigData;
import com.tuya.smart.statsdk.bean.EventType;

import unnamed.StatLog;

public class FileCore {

    public static FileCore getInstance(){
        return FileCoreFactory.instance;
    }

    interface FileCoreFactory{
        FileCore instance=new FileCore();
    }

    public void writeEvent(BigData data,LogSetAsyn.InsertFinishListener listener){
        String str= JSON.toJSONString(data);
        StatLog.log("FileCore", "writer event  ==> "+str);
        LogBean bean=new LogBean();
        bean.setT(AnalysisManager.getApiProvider().getCurrentTimeStamp());
        bean.setLog(str);
        // Event names outside EventType's four note strings are stored with type 0.
        bean.setType(EventType.parseInt(data.getEvent()));
        LogSetAsyn.insert(bean,listener);
    }

}
