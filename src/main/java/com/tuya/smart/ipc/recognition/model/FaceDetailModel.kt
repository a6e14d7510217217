/*
 * Pages through the records of one face from the AI service and keeps every page loaded so far,
 * removing records from it when they are deleted. getMoreRecord asks for FACE_LIMIT records
 * starting at offset index, appends the parsed page to beanList and posts the whole list.
 * deleteFaceRecord drops the deleted ids from beanList and moves index back, so the next page
 * starts at the right place. renameFace posts the new name once the service accepts it. Results
 * reach the caller through resultSuccess under one of the MSG codes.
 */
package com.tuya.smart.ipc.recognition.model

import android.content.Context

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.business.AIBusiness

class FaceDetailModel(context: Context, devId: String, handler: SafeHandler) : BaseFaceModel(context, devId, handler) {
    companion object{
        const val MSG_GET_MORE_FACE_SUCCESS = 101
        const val MSG_GET_MORE_FACE_SUCCESS_HAVE_MORE = 100
        private const val FACE_LIMIT = 30
        const val MSG_RENAME_SUCCESS = 102
        const val MSG_DELETE_FACE_RECORD_SUCCESS = 103
    }

    /**
     * Offset of the next page. It grows by the number of records each page returns, shrinks by the
     * loaded records deleted, and is never reset here.
     */
    private var index = 0
    private val aiBusiness: AIBusiness = AIBusiness()
    /**
     * Holds every page fetched so far, less the records deleted; each success posts the whole list,
     * not just the new page.
     */
    private var beanList: MutableList<FaceRecordAllBean> = mutableListOf()

    fun getMoreRecord(id: String){
        aiBusiness.getRecordByFaceID(FamilyManagerUtils.getCurrentHomeId(), id, index, FACE_LIMIT, object : Business.ResultListener<JSONObject> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                var bean: MutableList<FaceRecordAllBean>? = null
                try {
                    // If the datas field is missing or cannot be parsed, this throws or yields
                    // null; index then stays put and nothing is posted.
                    bean = JSONArray.parseArray(bizResult?.getString("datas"), FaceRecordAllBean::class.java)
                    index += bean.size
                }catch (e:Exception){
                    e.printStackTrace()
                }
                if(bean != null){
                    beanList.addAll(bean)
                    // Trace: after two pages of 30, index is 60, a multiple of 30 above 30, so
                    // HAVE_MORE is posted. After the first 30 alone, or 30 followed by 12 (index
                    // 42), plain SUCCESS is posted.
                    if(index % FACE_LIMIT == 0 && index > FACE_LIMIT){
                        resultSuccess(MSG_GET_MORE_FACE_SUCCESS_HAVE_MORE, beanList)
                    }else{
                        resultSuccess(MSG_GET_MORE_FACE_SUCCESS, beanList)
                    }
                }
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {

            }
        })
    }

    fun renameFace(name: String, id: String){
       aiBusiness.renameAquaintanceFace(FamilyManagerUtils.getCurrentHomeId(), name, id, object : Business.ResultListener<Boolean> {
           override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
               resultSuccess(MSG_RENAME_SUCCESS, name)
           }

           override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {

           }

       })
    }

    fun deleteFaceRecord(faceIds: String){
        aiBusiness.deleteRecordByFaceID(FamilyManagerUtils.getCurrentHomeId(), faceIds, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                // faceIds is read as a bracketed, comma-separated list, so "[a,b]" gives a and b;
                // each piece is compared with the record ids exactly as split.
                val ids = faceIds.removeSurrounding("[", "]").split(",")
                val size = beanList.size
                beanList.removeAll { ids.contains(it.id) }
                // Lowers the offset by the number of records actually removed; with 60 loaded and
                // 3 matched, index becomes 57.
                index -= size - beanList.size
                resultSuccess(MSG_DELETE_FACE_RECORD_SUCCESS, 0)
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {

            }

        })
    }
}
