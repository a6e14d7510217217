package com.tuya.smart.ipc.recognition.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;

import java.util.ArrayList;

/**
 * The cloud requests of face recognition. The faces and their records belong to the home; face
 * and record ids go as a JSON list, e.g. "[f1,f2]".
 */
public class AIBusiness extends Business {

    private static ApiParams params(String api, long homeId) {
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData("homeId", homeId);
        return params;
    }

    /**
     * The known faces from offset on.
     */
    public void getAquaintanceFace(int offset, long homeId, ResultListener<ArrayList<AquaintanceFaceBean>> listener) {
        ApiParams params = params("tuya.m.ipc.ai.face.list", homeId);
        params.putPostData("offset", offset);
        asyncArrayList(params, AquaintanceFaceBean.class, listener);
    }

    /**
     * The faces the cameras saw that nobody has named yet, as {"count": n}.
     */
    public void getUnConfirmFaceCount(long homeId, ResultListener<JSONObject> listener) {
        asyncRequest(params("tuya.m.ipc.ai.face.unconfirm.count", homeId), JSONObject.class, listener);
    }

    public void getUnConfirmFace(long homeId, ResultListener<ArrayList<AquaintanceFaceBean>> listener) {
        asyncArrayList(params("tuya.m.ipc.ai.face.unconfirm.list", homeId), AquaintanceFaceBean.class, listener);
    }

    /**
     * Names a face nobody has named yet: it becomes a known face.
     */
    public void confirmFace(long homeId, String faceId, String name, ResultListener<Boolean> listener) {
        ApiParams params = params("tuya.m.ipc.ai.face.confirm", homeId);
        params.putPostData("faceId", faceId);
        params.putPostData("name", name);
        asyncRequest(params, Boolean.class, listener);
    }

    public void getAIServiceStatue(String devId, ResultListener<FaceServiceStatueBean> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.ai.service.status", "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, FaceServiceStatueBean.class, listener);
    }

    /**
     * The faces become the first one: their records go to it.
     */
    public void megreAquaintanceFace(long homeId, String faceIds, ResultListener<Boolean> listener) {
        ApiParams params = params("tuya.m.ipc.ai.face.merge", homeId);
        params.putPostData("faceIds", faceIds);
        asyncRequest(params, Boolean.class, listener);
    }

    public void deleteAquaintanceFace(long homeId, String faceIds, ResultListener<Boolean> listener) {
        ApiParams params = params("tuya.m.ipc.ai.face.delete", homeId);
        params.putPostData("faceIds", faceIds);
        asyncRequest(params, Boolean.class, listener);
    }

    public void renameAquaintanceFace(long homeId, String name, String faceId, ResultListener<Boolean> listener) {
        ApiParams params = params("tuya.m.ipc.ai.face.rename", homeId);
        params.putPostData("faceId", faceId);
        params.putPostData("name", name);
        asyncRequest(params, Boolean.class, listener);
    }

    /**
     * A page of the face's records, newest first, as {"datas": [...]}.
     */
    public void getRecordByFaceID(long homeId, String faceId, int offset, int limit, ResultListener<JSONObject> listener) {
        ApiParams params = params("tuya.m.ipc.ai.face.record.list", homeId);
        params.putPostData("faceId", faceId);
        params.putPostData("offset", offset);
        params.putPostData("limit", limit);
        asyncRequest(params, JSONObject.class, listener);
    }

    /**
     * @param recordIds the records to delete, e.g. "[r1,r2]"
     */
    public void deleteRecordByFaceID(long homeId, String recordIds, ResultListener<Boolean> listener) {
        ApiParams params = params("tuya.m.ipc.ai.face.record.delete", homeId);
        params.putPostData("recordIds", recordIds);
        asyncRequest(params, Boolean.class, listener);
    }
}
