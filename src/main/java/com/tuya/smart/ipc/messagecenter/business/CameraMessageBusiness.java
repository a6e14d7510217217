package com.tuya.smart.ipc.messagecenter.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.ArrayList;

/**
 * The cloud requests of the camera message center.
 */
public class CameraMessageBusiness extends Business {

    public void queryMessageClassify(String devId, ResultListener<ArrayList<CameraMessageClassifyBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.msg.classify.list", "1.0");
        params.putPostData("devId", devId);
        asyncArrayList(params, CameraMessageClassifyBean.class, listener);
    }

    /**
     * The messages from startTime (included) to endTime (excluded), in seconds, newest first;
     * msgCodes joined by ",", empty for all.
     */
    public void queryMessageList(String devId, long startTime, long endTime, String msgCodes, int offset, int limit,
                                 ResultListener<ArrayList<CameraMessageBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.msg.list", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        params.putPostData("msgCodes", msgCodes);
        params.putPostData("offset", offset);
        params.putPostData("limit", limit);
        asyncArrayList(params, CameraMessageBean.class, listener);
    }

    /**
     * The days ("dd") of the month ("yyyyMM") that have messages, in the time zone given by id.
     */
    public void queryMessageDays(String devId, String month, String timeZone, ResultListener<ArrayList<String>> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.msg.days", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("month", month);
        params.putPostData("timeZone", timeZone);
        asyncArrayList(params, String.class, listener);
    }

    /**
     * @param ids message ids joined by ","
     */
    public void deleteMotionMessageList(String ids, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.msg.delete", "1.0");
        params.putPostData("ids", ids);
        asyncRequest(params, Boolean.class, listener);
    }
}
