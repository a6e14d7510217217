/*
 * Presenter for the cloud disk home screen. The model receives mHandler, so every request it makes
 * is answered through handleMessage. Construction requests the service status, and message 30002
 * then picks one of three view states. Only the activated state goes on to request capacity and
 * property, whose JSON answers arrive as 30003 and 30004 and are mapped into beans for the view.
 * 30005 hands a single sub-id property bean to the view, and 30001 opens a storage URL or shows a
 * toast.
 */
package com.tuya.smart.ipc.camera.clouddisk.presenter

import android.content.Context
import android.os.Message

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.camera.uiview.view.ToastUtil
import com.tuya.smart.camera.utils.DateUtils
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskCapacityBean
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.model.CameraCloudDiskModel
import com.tuya.smart.ipc.camera.clouddisk.model.ICameraCloudDiskModel
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskView
import com.tuya.smart.ipc.camera.ui.R

/**
 * 云存储主页 presenter
 */
class CameraCloudDiskPresenter(context: Context?, devId: String, view: ICameraCloudDiskView): BasePresenter(context) {

    private var mModel: ICameraCloudDiskModel? = null
    private var mView: ICameraCloudDiskView? = null
    private lateinit var mContext: Context

    init {
        this.mView = view
        // A null context throws before the model exists, because the lateinit mContext is used by
        // the model and by the failure toast.
        if (context == null) {
            throw NullPointerException()
        }
        mContext = context
        mModel = CameraCloudDiskModel(mContext, mHandler, devId)
        mModel?.getCloudDiskServiceStatus()
    }

    fun gotoCloudStorage() {
        mModel?.getCloudStorageUrl()
    }


    fun getCloudDiskProperty() {
        mModel?.getCloudDiskProperty()
    }


    fun getCloudDiskCapacity() {
        mModel?.getCloudDiskCapacity()
    }

    /**
     * The argument order flips here: callers pass the flag first, while the model takes the bean
     * first.
     */
    fun setCloudDiskProperty(checked: Boolean, subIdPropertyBean: DiskSubIdPropertyBean) {
        mModel?.setCloudDiskProperty(subIdPropertyBean, checked)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {

            //展示地址
            30001 -> {
                if (msg.arg1 == 0) {
                    UrlRouterUtils.gotoCloudHybridActivity(msg.obj as String)
                } else {
                    ToastUtil.showToast(mContext, R.string.ty_add_wifi_id)
                }
            }

            //获取服务服务
            30002 -> {
                if (msg.arg1 == 0) {
                    // Unlike in the manager presenter, obj here is a plain status string, not
                    // JSON.
                    val status = msg.obj as String
                    when {
                        "activated" == status -> {//激活
                            mView?.showActivationCloudDisk()
                            // Capacity and property are fetched only once activation is confirmed;
                            // their results come back later as 30003 and 30004.
                            getCloudDiskCapacity()
                            getCloudDiskProperty()
                        }
                        "nonactivated" == status -> {//过期
                            mView?.showExpiredCloudDisk()
                        }

                        "non-existent" == status -> {//未开通
                            // A status outside these three strings updates nothing.
                            mView?.showUnOpenedCloudDisk()
                        }
                    }
                }
            }

            30003 -> {
                // arg1 is not checked for this message. The JSON is serialized back to text and
                // bound to DiskCapacityBean. Any parse or date-format exception is printed, and
                // the view is not updated.
                val data = msg.obj as JSONObject
                try {
                    val diskCapacityBean = JSONObject.parseObject(data.toJSONString(), DiskCapacityBean::class.java)
                    val time = DateUtils.parseDateToString(diskCapacityBean.expireData, "yyyy/MM/dd")
                    // The view takes capacities as Strings, so the bean fields are passed through
                    // unchanged.
                    mView?.showActivationCloudDiskCapacity(diskCapacityBean.usedCapacity, diskCapacityBean.capacity, diskCapacityBean.serviceName, time)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            30004 -> {
                val data = msg.obj as JSONObject
                try {
                    val diskPropertyBean = JSONObject.parseObject(data.toJSONString(), DiskPropertyBean::class.java)
                    // The device counts are converted with toString to match the view's String
                    // parameters.
                    mView?.showActivationCloudDiskProperty(diskPropertyBean.usedDeviceCount.toString(), diskPropertyBean.deviceCount.toString(), diskPropertyBean.propertyList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            30005 -> {
                // obj must already be a DiskSubIdPropertyBean; no parsing happens for this
                // message.
                val subIdPropertyBean = msg.obj as DiskSubIdPropertyBean
                mView?.setDiskStatus(subIdPropertyBean)
            }

            else -> {}

        }
        // All messages, including unmatched ones, still reach the base handler.
        return super.handleMessage(msg)
    }
}
