/*
 * Presenter for the cloud disk management screen. On construction it asks the model for the
 * service status, and both goto methods ask it for a storage URL. The model is given this
 * presenter's mHandler, so every answer comes back as a Message to handleMessage. There, 30001
 * opens the URL in a hybrid page, and 30002 turns the status JSON into a description string
 * resource, a service name and a formatted end date for the view. In both messages an arg1 of 0
 * marks success.
 */
package com.tuya.smart.ipc.camera.clouddisk.presenter

import android.content.Context
import android.os.Message

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.camera.uiview.view.ToastUtil
import com.tuya.smart.camera.utils.DateUtils
import com.tuya.smart.ipc.camera.clouddisk.model.CameraCloudDiskManagerModel
import com.tuya.smart.ipc.camera.clouddisk.model.ICameraCloudDiskManagerModel
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskManagerView
import com.tuya.smart.ipc.camera.ui.R

/**
 * 管理工单服务 presenter
 */
class CameraCloudDiskManagerPresenter(context: Context?, devId: String, view: ICameraCloudDiskManagerView): BasePresenter(context) {

    private var mModel: ICameraCloudDiskManagerModel? = null
    private var mView: ICameraCloudDiskManagerView? = null
    private lateinit var mContext: Context

    init {
        this.mView = view
        // A null context throws here, before the model is built, because the lateinit mContext is
        // needed both by the model and by the failure toast.
        if (context == null) {
            throw NullPointerException()
        }
        mContext = context
        mModel = CameraCloudDiskManagerModel(mContext, mHandler, devId)
        mModel?.getCloudDiskServiceStatus()
    }

    fun gotoCloudStorage() {
        // The empty argument here and "order" below are the only difference between the two entry
        // points; the URL arrives later as message 30001.
        mModel?.getCloudStorageUrl("")
    }
    fun gotoCloudStorageOrder(){
        mModel?.getCloudStorageUrl("order")
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            30001 -> {
                // A non-zero arg1 shows a toast and does not navigate.
                if (msg.arg1 == 0) {
                    UrlRouterUtils.gotoCloudHybridActivity(msg.obj as String)
                } else {
                    ToastUtil.showToast(mContext, R.string.ty_add_wifi_id)
                }
            }

            //获取服务服务
            30002 -> {
                // A non-zero arg1 leaves the view untouched.
                if (msg.arg1 == 0) {
                    // obj must be a fastjson JSONObject carrying ServedStatus, ServedEnd and
                    // ServedName.
                    val data = msg.obj as JSONObject
                    val servedStatus = data.getString("ServedStatus")
                    val expiredTime = data.getLong("ServedEnd")
                    val serveName = data.getString("ServedName")
                    // This is the default for any status not matched below, so an unknown status
                    // reads the same as "activated". For example, "nonactivated" switches it to
                    // ipc_ai_fr_service_expried.
                    var desc = R.string.ipc_ai_fr_renewal
                    val time = DateUtils.parseDateToString(expiredTime, "yyyy/MM/dd")
                    when {
                        "activated" == servedStatus -> {
                            desc = R.string.ipc_ai_fr_renewal
                        }
                        "nonactivated" == servedStatus -> {
                            desc = R.string.ipc_ai_fr_service_expried
                        }

                        "non-existent" == servedStatus -> {
                            desc = R.string.ipc_ai_fr_service_inactive
                        }
                    }
                    mView?.showCloudDiskService(desc, serveName, time)
                }
            }
        }
        // Every message is passed on to the base class, whether or not it was handled above.
        return super.handleMessage(msg)
    }
}
