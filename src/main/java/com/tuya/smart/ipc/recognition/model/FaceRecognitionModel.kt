/*
 * Calls the AI service to fetch the current home's known faces, the count of unconfirmed faces and
 * a device's face service status, and to merge or delete faces. Each call passes a callback whose
 * success branch hands its result to resultSuccess under one of the MSG codes. Known faces are
 * first turned into FaceDetectItem entries. The face list lives in a single field that is cleared
 * and refilled on each successful fetch, so every list message carries that same object.
 */
package com.tuya.smart.ipc.recognition.model

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean
import com.tuya.smart.ipc.recognition.business.AIBusiness

/**
 * 人脸识别相关model
 */
class FaceRecognitionModel(context: Context, devId: String, handler: SafeHandler) : BaseFaceModel(context, devId, handler) {
    companion object {
        const val MSG_AI_GET_FACE_NUM_SUCCESS = 100
        const val MSG_AI_GET_FACE_LIST_SUCCESS = 101
        const val MSG_AI_GET_SERVICE_SUCCESS = 102
        const val MSG_AI_DELETE_FACE_SUCCESS = 104
        const val MSG_AI_MERGE_FACE_SUCCESS = 105
        const val MSG_AI_UPDATE_FACE_LIST_SUCCESS = 106
        const val TAG = "FaceRecognitionModel"
    }

    /**
     * Reused across fetches, so anyone holding the list from an earlier message sees it cleared
     * and refilled by the next success.
     */
    private var faceDetectItemList = ArrayList<FaceDetectItem>()

    private val aiBusiness: AIBusiness = AIBusiness()


    //获取已知人脸
    fun getFaceList(from: Int) {
        aiBusiness.getAquaintanceFace(0, FamilyManagerUtils.getCurrentHomeId(), object : Business.ResultListener<ArrayList<AquaintanceFaceBean>> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<AquaintanceFaceBean>?, apiName: String?) {
                faceDetectItemList.clear()
                // A null result leaves the list empty, and the empty list is still posted.
                bizResult?.let {
                    for (bean in it) {
                        faceDetectItemList.add(convertAcquaintanceToFaceDetectItem(bean))
                    }
                }
                // from only selects the message: 0 posts the list as a first load, any other value
                // as an update; the request itself is the same.
                if (from == 0) {
                    resultSuccess(MSG_AI_GET_FACE_LIST_SUCCESS, faceDetectItemList)
                } else {
                    resultSuccess(MSG_AI_UPDATE_FACE_LIST_SUCCESS, faceDetectItemList)
                }
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<AquaintanceFaceBean>?, apiName: String?) {
            }

        })
    }

    //获取未确认人脸数量
    fun getFaceNum() {
        aiBusiness.getUnConfirmFaceCount(FamilyManagerUtils.getCurrentHomeId(), object : Business.ResultListener<JSONObject> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                // Only a non-null count is posted, so a missing count field sends nothing.
                val num = bizResult?.getInteger("count")
                num?.let {
                    resultSuccess(MSG_AI_GET_FACE_NUM_SUCCESS, it)
                }
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
            }

        })
    }

    private fun convertAcquaintanceToFaceDetectItem(bean: AquaintanceFaceBean): FaceDetectItem {
        // Each new item starts in the UNDERMINED status and carries the bean's name, path, id,
        // type and encryption data unchanged.
        return FaceDetectItem(bean.name, bean.path, FaceDetectItem.STATUS.UNDERMINED, bean.id, bean.type, bean.encryption)
    }

    //获取人脸权益
    fun getServiceState() {
        // Queried by the device id from mDeviceBean rather than by the current home; the result is
        // posted even when it is null.
        aiBusiness.getAIServiceStatue(mDeviceBean.devId, object : Business.ResultListener<FaceServiceStatueBean> {
            override fun onSuccess(bizResponse: BusinessResponse?, result: FaceServiceStatueBean?, apiName: String?) {
                resultSuccess(MSG_AI_GET_SERVICE_SUCCESS, result)
            }

            override fun onFailure(bizResponse: BusinessResponse?, result: FaceServiceStatueBean?, apiName: String?) {
            }

        })
    }

    //合并人脸
    fun mergeFace(faceIds: String) {
        aiBusiness.megreAquaintanceFace(FamilyManagerUtils.getCurrentHomeId(), faceIds, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                // Posts a fixed payload of 0, so the receiver learns only that the merge
                // succeeded.
                resultSuccess(MSG_AI_MERGE_FACE_SUCCESS, 0)
            }

            override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, apiName: String?) {

            }

        })
    }

    //删除人脸
    fun deleteFace(faceIds: String) {
        aiBusiness.deleteAquaintanceFace(FamilyManagerUtils.getCurrentHomeId(), faceIds, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                L.i("deleteFace", "Success")
                resultSuccess(MSG_AI_DELETE_FACE_SUCCESS, 0)
            }

            // Failure is only logged, so no message is posted for it.
            override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                L.i("deleteFace", "Failed")
            }

        })
    }
}
