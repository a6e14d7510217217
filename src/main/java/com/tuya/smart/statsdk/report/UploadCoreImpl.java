/*
 * Sends stored log rows to the server from a dedicated HandlerThread. start creates the thread and
 * its handler once; requestUpload posts message 1000 carrying the now flag, which the handler
 * turns into an immediate upload or a row-count check; uploadLogs parses each queried row back
 * into BigData, sends the batch as one JSON array through the API provider and deletes those rows
 * only on success. Requests before start or after stop are dropped, and every entry point holds
 * the class lock.
 */
package com.tuya.smart.statsdk.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.encrypteddb.set.LogSetAsyn;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.api.UploadCore;
import com.tuya.smart.statsdk.bean.BigData;

import java.util.ArrayList;
import java.util.List;

import unnamed.IdGenerator;
import unnamed.LogQuery;
import com.tuya.smart.android.common.utils.NetworkUtil;

/**
 * 上报：now为true时立即上报，否则本地日志数达到20条时才上报
 */
public class UploadCoreImpl implements UploadCore {

    private Handler handler;
    private HandlerThread handlerThread;

    public static UploadCore getInstance(){
        return UploadCoreFactory.instance;
    }

    interface UploadCoreFactory{
        UploadCoreImpl instance=new UploadCoreImpl();
    }

    private UploadCoreImpl(){}

    @Override
    public void start() {
        synchronized (UploadCoreImpl.class){
            // Guarded so repeated start calls reuse one thread; stop clears it so a later start
            // builds a new one.
            if (handlerThread == null){
                handlerThread=new HandlerThread(IdGenerator.generate());
                handlerThread.start();
                handler=new Handler(handlerThread.getLooper()){
                    @Override
                    public void handleMessage(Message msg) {
                        if(msg.what==1000){
                            if((Boolean) msg.obj){
                                uploadLogs();
                            }else{
                                LogSetAsyn.findCount(new LogSetAsyn.FindCountFinishListener() {
                                    @Override
                                    public void onFindCountFinish(long count) {
                                        // Below 20 rows nothing is sent; the rows wait for a later
                                        // request.
                                        if(count>=20){
                                            uploadLogs();
                                        }
                                    }
                                });
                            }
                        }
                    }
                };
            }
        }
    }

    private void uploadLogs(){
        synchronized (UploadCoreImpl.class) {
            ArrayList<LogBean> list=LogQuery.query(0,20);

            List<BigData> datas=new ArrayList<>();
            for (LogBean bean:list
                    ) {
                datas.add(JSON.parseObject(bean.getLog(),BigData.class));
            }

            BusinessResult<Boolean> result= AnalysisManager.getApiProvider().reportLog(JSON.toJSONString(datas));
            // A null or false result keeps the rows, so the same batch is sent again on the next
            // upload.
            if(result.getBizResult()!=null&&result.getBizResult()){
                LogQuery.delete(list);
            }
        }
    }

    @Override
    public void requestUpload(boolean now) {
        synchronized (UploadCoreImpl.class){
            // A network type of 0 drops the request without queuing it.
            if(NetworkUtil.getNetworkType(AnalysisManager.getContext())==0){
                return ;
            }
            // After stop, handlerThread is null even though handler still exists, so this check is
            // what blocks posting to a quit looper.
            if(handlerThread ==null||handler==null){
                return ;
            }
            handler.sendMessage(handler.obtainMessage(1000,now));
        }
    }


    @Override
    public void stop() {
        synchronized (UploadCoreImpl.class){
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread=null;
            }
        }
    }
}
