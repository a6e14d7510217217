/*
 * Standalone model that only deletes motion messages and posts the result through mHandler as code
 * 11005, with arg 0 on success and 1 on failure, matching the base media model's deleteMessage but
 * without a player.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness

class CameraPhotoModel(context: Context, safeHandler: SafeHandler) : BaseModel(context, safeHandler) {
    private val mBusiness = CameraMessageBusiness()
    /**
     * Takes a non-null ids string and hands it to the business call as is, even when it is empty.
     */
    fun deleteMessage(ids: String) {
        mBusiness.deleteMotionMessageList(ids, object : Business.ResultListener<Boolean> {
            override fun onSuccess(businessResponse: BusinessResponse?, aBoolean: Boolean?, s: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(11005, 0))
            }

            override fun onFailure(businessResponse: BusinessResponse?, aBoolean: Boolean?, s: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(11005, 1))
            }
        })
    }

    override fun onDestroy() {
        mBusiness.onDestroy()
    }
}
