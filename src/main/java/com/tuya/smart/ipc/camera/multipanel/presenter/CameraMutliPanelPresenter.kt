/*
 * Connects a multi-camera screen to CameraMutliPanelModel. The constructor reads the sub-device
 * ids, the camera uuid and the home id from the launching Intent. It passes the inherited handler
 * to the model, so the model's results come back as messages to handleMessage, which turns them
 * into view updates. Click handlers first check storage or audio permissions and then call the
 * model. onPause clears pending messages and then stops talk and recording, sets the mute state
 * and disconnects cameras.
 */
package com.tuya.smart.ipc.camera.multipanel.presenter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.model.IPanelModel
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.permission.PermissionChecker
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera
import com.tuya.smart.ipc.camera.multipanel.model.CameraMutliPanelModel
import com.tuya.smart.ipc.camera.multipanel.view.ICameraMutliView
import com.tuya.smart.ipc.camera.ui.R
import com.tuyasmart.stencil.utils.CheckPermissionUtils

class CameraMutliPanelPresenter(context: Context?, intent: Intent, private val mView: ICameraMutliView) : BasePresenter(context) {

    /**
     * Used for permission checks and strings, and cast to Activity in talkClick, so it must be an
     * Activity there.
     */
    private var mContext: Context? = null
    private val mModel: CameraMutliPanelModel

    init {
        mContext = context
        val cameraUuidsList = intent.getStringArrayListExtra("subDeviceIds")
        val devId = intent.getStringExtra("extra_camera_uuid")
        // homeId is 0 when the Intent has no such extra.
        val homeId = intent.getLongExtra("homeId", 0)
        // mHandler comes from BasePresenter, so the model's messages arrive in handleMessage
        // below.
        mModel = CameraMutliPanelModel(mContext, homeId, cameraUuidsList, devId, mHandler)
    }

    //首次
    fun getCameraDevices(): List<MutilCamera> {
        // Returns the model's full camera list, while renewCameraDevices asks for the list of one
        // page index.
        return mModel.getCameraList()
    }

    //后续
    fun renewCameraDevices(viewPageIndex: Int): List<MutilCamera> = mModel.getExistCameraMultiDevices(viewPageIndex)

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // arg1 of 0 marks success, and obj must then be an Int mute state, or the cast throws.
            IPanelModel.MSG_MUTE -> if (msg.arg1 == 0) { //声音
                val muteState = msg.obj as Int
                mView.muteView(muteState)
            } else {
                //设置声音失败
                mView.showToast(R.string.fail)
                // On failure, muteView is called with no state so the view redraws its current
                // state.
                mView.muteView()
            }
            IPanelModel.MSG_TALK_BACK_OVER -> mView.talkOver()       //说话
            IPanelModel.MSG_SCREENSHOT -> if (msg.arg1 == 0) {
                val filePath = msg.obj as String
                mView.showSnapShotView(filePath, mContext?.getString(R.string.ipc_screenshot_saved_tips_android).orEmpty())
            } else {
                mView.showToast(R.string.fail)
            }
            IPanelModel.MSG_MUTLI_CAMERA_DATA_INIT_SUCCESS -> mView.initDataSuccess()      //成功初始化数据
            // Recording disables the other control buttons, and both the fail and the over cases
            // enable them again.
            IPanelModel.MSG_VIDEO_RECORD_BEGIN -> {
                mView.startRecordRefresh()
                mView.otherControllerBtnEableByRecordState(false)
            }
            IPanelModel.MSG_VIDEO_RECORD_FAIL -> {
                mView.stopRecordRefresh()
                mView.showToast(R.string.fail)
                mView.otherControllerBtnEableByRecordState(true)
            }
            IPanelModel.MSG_VIDEO_RECORD_OVER -> {
                mView.stopRecordRefresh()
                mView.otherControllerBtnEableByRecordState(true)
                // obj is only read as the saved file path when arg1 is 0.
                if (msg.arg1 == 0) {
                    val recordPath = msg.obj as String
                    val showTips = mContext?.resources?.getString(R.string.ipc_video_saved_tips_android)
                    mView.showSnapShotView(recordPath, showTips.orEmpty())
                } else {
                    mView.showToast(R.string.ipc_errmsg_record_failed)
                }
            }
            // arg1 of 0 enables the preview tab, and any other value disables it.
            10001 -> if (msg.arg1 == 0) {
                mView.isEnabledPreViewTab(true)
            } else {
                mView.isEnabledPreViewTab(false)
            }
            10002 -> mView.isEnabledPreViewTab(false) //离线
            10003 -> handleSleep(msg)        //休眠
        }
        // Every message, handled here or not, is still passed to the base handler, and its result
        // is returned.
        return super.handleMessage(msg)
    }

    /**
     * Compares each camera's devId with msg.obj by equality and marks every matching index as
     * sleeping. When nothing matches, the view is left unchanged.
     */
    private fun handleSleep(msg: Message) {
        val sleepDevId = msg.obj //休眠
        val itemList = mModel.getCameraList()
        val length = itemList.size
        for (i in 0 until length) {
            if (itemList[i].devId == sleepDevId) {
                //该相机已经休眠,更新UI
                mView.sleepStatus(i)
            }
        }

    }

    /**
     * 停止录像
     */
    fun stopVideoRecord() {
        mModel.stopRecordLocalMp4(true)
    }

    fun recordMp4Click() {
        // Acts only when the permission call returns true. Request code 10 is shared with
        // snapshotClick.
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            // Throws if the model reports a null recording state.
            if (mModel.isRecording()!!) {
                mModel.stopRecordLocalMp4(true)
            } else {
                // The file path comes from the focused camera's devId. The result arrives later as
                // MSG_VIDEO_RECORD_BEGIN or MSG_VIDEO_RECORD_FAIL.
                val recordPath: String = IPCCameraUtils.recordPath(currentDevId)
                mModel.startRecordLocalMp4(recordPath)
            }
        }
    }

    val isRecording: Boolean?
        get() = mModel.isRecording()

    fun isPreview() {
        if (mModel.getCurrentCameraDevice() != null) {
            // The focused camera's isPreview value selects the bottom tab.
            val index = mModel.getCurrentCameraDevice()?.isPreview
            mView.updateTabLayout(index!!)
        }
    }

    fun getCurrentFocusPostion(): Int? {
        return mModel.getCurrentFocusPostion()
    }

    val currentDevId: String?
        get() = mModel.getCurrentCameraDevice()?.devId

    //更新
    fun changeLastFocusMultiCamera() {
        mModel.changeLastFocusMultiCamera()
    }

    //更新相机
    fun changeFocusNvrCamera(postion: Int?): Boolean {
        //同一个直接不操作
        val currentFocus = mModel.getCurrentFocusPostion()
        // A null position always re-runs selection. For example, with focus at 2, a position of 2
        // only refreshes the tab and returns false, while a position of 5 moves the focus and
        // returns true.
        if (postion == null || currentFocus != postion) {
            mModel.setFocusMutliCamera(postion)
            val currentCameraDevice = mModel.getCurrentCameraDevice()
            currentCameraDevice?.deviceBean?.name?.let {
                mView.updateTitleName(it)
            }
            // Read after setFocusMutliCamera, so the grid redraw covers both the cell given by
            // lastFocus and the new position.
            val lastFocus = mModel.getLastFocusPostion()
            //更新底部显示相机
            postion?.let { mView.updateMutliCameraGridViewByItem(lastFocus, it) }
            //切换相机时,初始化底部操作到停止状态
            mView.resetOperationView()

            //更新底部操作tab切换到正确的页面上
            val previwIndex = mModel.getCurrentCameraDevice()?.isPreview
            if (previwIndex != null) {
                mView.updateTabLayout(previwIndex)
            }
            return true
        }
        val previwIndex = mModel.getCurrentCameraDevice()?.isPreview
        if (previwIndex != null) {
            mView.updateTabLayout(previwIndex)
        }
        return false
    }

    //切换相机viewpager
    fun changeCameraByPage(lastFocus: Int, viewPageIndex: Int) {
        // Page 1 maps the focus index to a page number by integer division: lastFocus 5 gives
        // 5/4+1 = 2, and lastFocus 3 gives 1. Page 2 passes lastFocus unchanged. Any other page
        // index does nothing.
        if (viewPageIndex == 1) {
            val current = lastFocus / 4 + 1
            //先关闭之前的相机连接
            mModel.disconnectCurrentPageCamera(current)

            //更新当前页面的有效列表
            mModel.updateCurrentPageCameraList(current)
        } else if (viewPageIndex == 2) {
            mModel.disconnectCurrentPageCamera(lastFocus)
            mModel.updateCurrentPageCameraList(lastFocus)
        }
    }

    /**
     * Returns true when the model's id for that position is empty, despite the name.
     */
    fun getMutliDeviceId(lastFocus: Int): Boolean = TextUtils.isEmpty(mModel.getMutliDeviceId(lastFocus))

    fun setMuteClick() {
        mModel.setMute()
    }

    fun snapshotClick() {
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            // The saved path or the failure comes back as MSG_SCREENSHOT.
            mModel.snapshot()
        }
    }

    fun talkClick() {
        val isTalking = mModel.isTalking()
        // A null talking state is treated as not talking, so it takes the start path.
        if (isTalking == true) {
            mModel.stopTalk(true)
        } else {
            run<Unit> {
                // The context must be an Activity here, or the cast throws.
                if (CheckPermissionUtils(mContext as Activity).checkPermission(Manifest.permission.RECORD_AUDIO)) {
                    mModel.startTalk()
                    val isMute = mModel.getMute()
                    // After talk starts, a mute state of 0 is switched to 1 in live mode.
                    if (isMute != null && isMute == 0) {
                        mModel.setMute(ICameraP2P.PLAYMODE.LIVE, 1)
                    }
                } else {
                    // Uses request code 11 to keep this apart from the storage requests.
                    PermissionChecker.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording)
                }
            }
        }
    }

    fun stopTalkClick() {
        val isTalking = mModel.isTalking()
        // Stops talk only when the model reports true, and skips null.
        if (isTalking != null && isTalking) {
            mModel.stopTalk(true)
        }
    }

    fun setPointDirection(direction: PTZDirection) {
        mModel.startPtz(direction)
    }

    fun setFocus(index: CameraFocus) {
        mModel.setFocus(index)
    }

    fun stopFocus() {
        mModel.stopFocus()
    }

    fun isSupportPtz(): Boolean? = mModel.issupportPtz()

    fun isSupportFocus(): Boolean? = mModel.issupportFocus()

    fun stopPTZ() {
        mModel.stopPtz()
    }

    fun onPause() {
        // Clearing queued messages first stops results that arrive after the pause from reaching
        // the view.
        mHandler?.removeCallbacksAndMessages(null)
        mModel.stopTalk(true)
        mModel.stopRecordLocalMp4(true)
        mModel.setMute(ICameraP2P.PLAYMODE.LIVE, 1)
        // Unlike changeCameraByPage, this passes 0 rather than a computed page.
        mModel.disconnectCurrentPageCamera(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }

    fun gotoCameraPanel(position: Int) {
        val deviceId = mModel.getCameraDeviceId(position)
        // A null device bean skips the navigation.
        val device = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId)
        device?.let {
            UrlRouterUtils.gotoCameraTypeActivity(mContext, deviceId, it.uiType, it.uiName)
        }
    }
}
