/*
 * Presenter for the recording time settings list. It passes clicks, switches and slider positions
 * to the model, and it redraws the list from the model whenever a publish finishes or the model
 * posts message 1001 or 1002 to the shared handler. The model is created on the base presenter's
 * handler so those messages reach handleMessage here.
 */
package com.tuya.smart.ipc.panelmore.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.camera.base.view.IBaseListView
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.model.CameraRecordingTimeModel
import unnamed.ToastUtil2

class CameraRecordingTimePresenter(val context: Context, private var mView: IBaseListView?, devId: String?) :
    BasePanelMorePresenter(context) {

    private var mModel: CameraRecordingTimeModel? = null

    init {
        mModel = CameraRecordingTimeModel(context, devId, mHandler)
        setmModel(mModel)
        mView?.updateSettingList(mModel?.getListShowData())
    }

    fun onClick(item: String?) {
        mModel?.onOperateClickItem(item)
    }

    fun onSwitch(item: String?, enable: Boolean) {
        mModel?.onOperateSwitchItem(item, enable)
    }

    fun onProgressChanged(item: String?, position: Int) {
        mView?.showLoading()
        // Both outcomes hide the loading indicator and redraw from the model, so the slider falls
        // back to the model's value after a failure.
        mModel?.onProgressChanged(item, position, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                mView?.hideLoading()
                mView?.updateSettingList(mModel?.getListShowData())
            }

            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                mView?.hideLoading()
                mView?.updateSettingList(mModel?.getListShowData())
            }
        })
    }

    override fun handleMessage(msg: Message): Boolean {
        // Codes 1001 and 1002 both redraw the list, and 1002 also shows a failure toast; any other
        // code goes to the base handler unchanged.
        when (msg.what) {
            1001 -> {
                mView?.updateSettingList(mModel?.getListShowData())
            }
            1002 -> {
                mView?.updateSettingList(mModel?.getListShowData())
                ToastUtil2.showToast(context, R.string.fail)
            }
        }
        // The base handler still receives every message, including the two handled here.
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel?.onDestroy()
    }
}
