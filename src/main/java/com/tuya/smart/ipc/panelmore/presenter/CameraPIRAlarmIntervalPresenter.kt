/*
 * Presenter for a PIR alarm interval settings list: it builds its model on the base presenter's
 * handler, shows the model's list once at construction, forwards clicks and slider changes to the
 * model, and releases the model on destroy.
 */
package com.tuya.smart.ipc.panelmore.presenter

import android.content.Context
import com.tuya.smart.camera.base.view.IBaseListView
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.tuya.smart.ipc.panelmore.model.CameraPIRAlarmIntervalModel

class CameraPIRAlarmIntervalPresenter(context: Context, private var mView: IBaseListView?, devId: String?) : BasePanelMorePresenter(context) {

    private var mModel: CameraPIRAlarmIntervalModel? = null

    init {
        mModel = CameraPIRAlarmIntervalModel(context, devId, mHandler)
        setmModel(mModel)
        mView?.updateSettingList(mModel?.getListShowData())
    }

    fun onClick(item: String?) {
        mModel?.onOperateClickItem(item)
    }

    fun onProgressChanged(item: String?, position: Int) {
        mView?.showLoading()
        // The loading indicator is hidden on both outcomes, and the list is redrawn from the model
        // either way so the view shows whatever value the model now holds.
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

    override fun onDestroy() {
        super.onDestroy()
        mModel?.onDestroy()
    }
}
