/*
 * Builds multi-step link records per session: startLink caches a LinkBigData under a key derived
 * from the session object, appendLink adds steps to it, and endLink removes it, runs an
 * interceptor over its attributes, writes it through FileCore and requests a count-checked upload.
 * Attributes hold a "list" of step maps and a "data" list of extra maps. All three methods lock
 * the singleton, so they never interleave on pendingData.
 */
package com.tuya.smart.statsdk.analysis;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.encrypteddb.set.LogSetAsyn;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.FileCore;
import com.tuya.smart.statsdk.api.LinkAnalysis;
import com.tuya.smart.statsdk.bean.BigData;
import com.tuya.smart.statsdk.bean.LinkBigData;
import com.tuya.smart.statsdk.intercept.ILinkInterceptor;
import com.tuya.smart.statsdk.report.UploadCoreImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DefaultLinkInterceptor;

public class LinkAnalysisImpl implements LinkAnalysis{
    private LinkAnalysisImpl(){}

    public static LinkAnalysis getInstance(){
        return LinkAnalysisFactory.instance;
    }

    interface LinkAnalysisFactory{
        LinkAnalysisImpl instance=new LinkAnalysisImpl();
    }

    private static final Long DEFAULT_TIMEOUT =120L;

    /**
     * Open links by session key; an entry lives from startLink until endLink removes it.
     */
    private Map<String ,BigData> pendingData=new HashMap<>();

    private Long counter=0L;

    private ILinkInterceptor defaultInterceptor=new DefaultLinkInterceptor();

    /**
     * 开始一条链路，以sessionId为键缓存，attr中包含list和data两个列表
     */
    @Override
    public void startLink(String tag, Map<String, Object> point, Map<String, Object> data, Object sessionId,Long time){
        synchronized (LinkAnalysisImpl.this){
            if(sessionId==null){
                return;
            }
            if(point==null){
                point=new HashMap<>();
            }
            // Writes into the caller's point map, overwriting any timestamp key it had, and that
            // same map object is what gets stored in the step list.
            point.put("timestamp", AnalysisManager.getApiProvider().getCurrentTimeStamp());
            String key= toKey(sessionId);
            LinkBigData data1=new LinkBigData();
            data1.setEventTag(tag);
            data1.setTimestamp(String.valueOf(AnalysisManager.getApiProvider().getCurrentTimeStamp()));
            if(time!=null){
                data1.timeout=time;
            }
            // The session key is stored as the event name, so EventType.parseInt gives these rows
            // type 0 when FileCore stores them, unless the key equals one of its note strings.
            data1.setEvent(key);
            data1.setAttributes(new HashMap<String, Object>());
            List<Object> map=new ArrayList<>();
            map.add(point);
            data1.getAttributes().put("list",map);
            List<Object> data2=new ArrayList<>();
            // Null or empty data maps are skipped, so the data list can stay empty while the step
            // list always holds the start point.
            if(data!=null&&data.size()>0){
                data2.add(data);
            }
            data1.getAttributes().put("data",data2);
            // Starting again with the same key replaces the open record and discards its steps.
            pendingData.put(key,data1);
        }
    }

    /**
     * 向已缓存的链路追加节点，不更新时间戳
     */
    @Override
    public void appendLink(Map<String, Object> point, Map<String, Object> data, Object sessionId) {
        synchronized (LinkAnalysisImpl.this){
            if(sessionId==null){
                return;
            }
            if(point==null){
                point=new HashMap<>();
            }
            point.put("timestamp", AnalysisManager.getApiProvider().getCurrentTimeStamp());
            String key= toKey(sessionId);
            BigData data1=pendingData.get(key);
            if(data1!=null){
                List<Object> map= (List<Object>) data1.getAttributes().get("list");
                map.add(point);
                List<Object> data2=(List<Object>)data1.getAttributes().get("data");
                if(data!=null&&data.size()>0){
                    data2.add(data);
                }
            }
            pendingData.put(key,data1);
        }
    }

    /**
     * 结束链路：从缓存中移除，经拦截器处理后写入本地并触发上报检查。
     * 未传入拦截器时使用默认拦截器。
     */
    @Override
    public void endLink(Map<String, Object> point, Map<String, Object> data, Object sessionId, ILinkInterceptor interceptor) {
        synchronized (LinkAnalysisImpl.this){

            if(sessionId==null){
                return;
            }
            if(point==null){
                point=new HashMap<>();
            }
            point.put("timestamp", AnalysisManager.getApiProvider().getCurrentTimeStamp());
            String key= toKey(sessionId);
            // Removing first means a second endLink for the same key finds nothing and writes no
            // duplicate.
            BigData data1=pendingData.remove(key);
            if(data1!=null){
                List<Object> map= (List<Object>) data1.getAttributes().get("list");
                map.add(point);
                data1.setTimestamp(String.valueOf(AnalysisManager.getApiProvider().getCurrentTimeStamp()));
                List<Object> data2=(List<Object>)data1.getAttributes().get("data");
                if(data!=null&&data.size()>0){
                    data2.add(data);
                }
                // The interceptor can change the attributes in place before they are serialized.
                if(interceptor==null){
                    defaultInterceptor.intercept(data1.getAttributes());
                }else{
                    interceptor.intercept(data1.getAttributes());
                }
                FileCore.getInstance().writeEvent(data1, new LogSetAsyn.InsertFinishListener() {
                    @Override
                    public void onInsertFinish(long id) {
                        // Unlike EventAnalysisImpl, the upload is requested whatever row id comes
                        // back.
                        UploadCoreImpl.getInstance().requestUpload(false);
                    }
                });
            }
        }
    }

    private String toKey(Object value) {
        // String ids are used directly; any other object maps to the Base64 MD5 of its class name,
        // "@" and hex hashCode, e.g. an Integer 255 hashes "java.lang.Integer@ff", so equal
        // hashCodes within one class share a key.
        if (value instanceof String) {
            return (String) value;
        }

        return MD5Util.md5AsBase64(value.getClass().getName() + "@" + Integer.toHexString(value.hashCode()));
    }

}
