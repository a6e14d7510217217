/*
 * Front end for page-view, event, error and crash records: every public method funnels into
 * logInternal, which wraps the attributes in a BigData with a generated ID, timestamp and
 * collected infos, writes it through FileCore, and asks UploadCoreImpl for an upload once the
 * insert returns a positive row id. The *Strings variants copy a String-valued map into a fresh
 * Object-valued map before delegating. Crashes request an immediate upload; other records request
 * a count-checked one.
 */
package com.tuya.smart.statsdk.analysis;

import com.tuya.smart.encrypteddb.set.LogSetAsyn;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.FileCore;
import com.tuya.smart.statsdk.api.EventAnalysis;
import com.tuya.smart.statsdk.bean.BigData;
import com.tuya.smart.statsdk.bean.EventType;
import com.tuya.smart.statsdk.report.UploadCoreImpl;

import java.util.HashMap;
import java.util.Map;

import unnamed.IdGenerator;
import unnamed.InfoCollector;

public class EventAnalysisImpl implements EventAnalysis{
    private EventAnalysisImpl(){}

    public static EventAnalysis getInstance(){
        return EventAnalysisFactory.instance;
    }

    /**
     * Holder interface: its constant field creates the single instance when getInstance first
     * reads it.
     */
    interface EventAnalysisFactory{
        EventAnalysisImpl instance=new EventAnalysisImpl();
    }

    public void logCrash(Map<String, Object> attributes) {
        // Crash records carry an empty event tag, and only this path sets the crash flag, which
        // both feeds InfoCollector and makes the upload immediate.
        logInternal("", EventType.TYPE_LOG_CRASH_NOTE, true, attributes);
    }

    @Override
    public void logCrashStrings(Map<String, String> attributes) {
        // Always a new map, so a null or empty input still reaches logCrash as an empty map, and
        // the caller's map itself is not passed on.
        Map<String, Object> attr = new HashMap<>();
        if (attributes != null && attributes.size() > 0) {
            for (Map.Entry<String, String> stringStringEntry : attributes.entrySet()) {
                attr.put(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }
        logCrash(attr);
    }

    public void logError(String eventId, Map<String, Object> attributes) {
        logInternal(eventId, EventType.TYPE_LOG_ERROR_NOTE, false, attributes);
    }

    @Override
    public void logErrorStrings(String eventId, Map<String, String> attributes) {
        Map<String, Object> attr = new HashMap<>();
        if (attributes != null && attributes.size() > 0) {
            for (Map.Entry<String, String> stringStringEntry : attributes.entrySet()) {
                attr.put(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }
        logError(eventId, attr);
    }

    @Override
    public void logEvent(String eventId, Map<String, Object> attributes) {
        logInternal(eventId, EventType.TYPE_EVENT_NOTE, false, attributes);
    }

    @Override
    public void logEventStrings(String eventId, Map<String, String> attributes) {
        Map<String, Object> attr = new HashMap<>();
        if (attributes != null && attributes.size() > 0) {
            for (Map.Entry<String, String> stringStringEntry : attributes.entrySet()) {
                attr.put(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }
        logEvent(eventId, attr);
    }

    @Override
    public void logPageView(String activityName, Map<String, Object> attributes) {
        logInternal(activityName, EventType.TYPE_PV_NOTE, false, attributes);
    }

    /**
     * 构建BigData并写入本地，写入成功后触发上报；crash为true时立即上报
     */
    public void logInternal(String eventId, String eventTag,final boolean crash, Map<String, Object> message) {
        // Null attributes become an empty map so BigData always carries an attributes object; a
        // non-null map is stored as given.
        if(message==null){
            message=new HashMap<>();
        }
        BigData data=new BigData();
        data.setEventID(IdGenerator.generate());
        data.setEventTag(eventId);
        data.setEvent(eventTag);
        data.setTimestamp(String.valueOf(AnalysisManager.getApiProvider().getCurrentTimeStamp()));
        data.setAttributes(message);
        data.setInfos(InfoCollector.collect(crash));
        FileCore.getInstance().writeEvent(data, new LogSetAsyn.InsertFinishListener() {
            @Override
            public void onInsertFinish(long id) {
                // A row id above zero means the insert succeeded; zero or negative ids skip the
                // upload request entirely.
                if(id>0){
                    //拿到行号了 ，即已经保存成功
                    if(crash){
                        UploadCoreImpl.getInstance().requestUpload(true);
                    }else{
                        UploadCoreImpl.getInstance().requestUpload(false);
                    }

                }
            }
        });
    }
}
