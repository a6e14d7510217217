/*
 * Drives the face list screen of one camera device. User actions start requests on three models
 * that share mHandler, and their replies come back to handleMessage, which casts each payload and
 * forwards it to IFaceDetectView. Delete and merge send the ids of items flagged isSelect as one
 * bracketed, comma-separated string. A successful merge shows a ShowResultDialog that TimeCount
 * closes after two seconds. The buy-service flow first fetches a cloud URL, then opens it with
 * device, language and home parameters appended.
 */
package com.tuya.smart.ipc.recognition.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Message
import androidx.appcompat.app.AlertDialog
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionAddFaceActivity
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean
import com.tuya.smart.ipc.recognition.model.CameraFaceDetectModel
import com.tuya.smart.ipc.recognition.model.FaceRecognitionModel
import com.tuya.smart.ipc.recognition.model.FaceServiceStatueModel
import com.tuya.smart.ipc.recognition.view.IFaceDetectView
import com.tuya.smart.ipc.recognition.widget.ShowResultDialog
import unnamed.ActivityNavigator
import unnamed.AnalyticsDispatcher
import java.util.Locale

class FaceDetectPresenter(
    private val mContext: Context,
    private val activity: Activity,
    private val mView: IFaceDetectView,
    deviceId: String
) : BasePresenter() {
    private val mCameraFaceDetectModel: CameraFaceDetectModel =
            CameraFaceDetectModel(mContext, mHandler, deviceId)
    private val faceServiceStatueModel: FaceServiceStatueModel =
        FaceServiceStatueModel(mContext, deviceId, mHandler)
    private val newFaceRecognitionModel: FaceRecognitionModel =
            FaceRecognitionModel(mContext, deviceId, mHandler)

    /**
     * Each branch casts msg.obj to the type its model posts, and a different payload type throws
     * ClassCastException. Every message, handled here or not, is still passed on to
     * super.handleMessage.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            FaceRecognitionModel.MSG_AI_GET_FACE_NUM_SUCCESS -> {
                val result = msg.obj as Result
                showAddFaceDialog(result.obj as Int)
            }
            FaceRecognitionModel.MSG_AI_GET_FACE_LIST_SUCCESS -> {
                val result = msg.obj as Result
                mView.updateFaceList(result.obj as MutableList<FaceDetectItem>)

            }
            FaceRecognitionModel.MSG_AI_GET_SERVICE_SUCCESS -> {
                val result = msg.obj as Result
                mView.updateServiceState(result.obj as FaceServiceStatueBean)
            }
            // A new dialog and timer are created for each merge, and the timer dismisses the
            // dialog after SHOW_TIME. The view is told the transform finished right away, not when
            // the dialog closes.
            FaceRecognitionModel.MSG_AI_MERGE_FACE_SUCCESS -> {
                val dialog = ShowResultDialog(
                    activity,
                    R.style.face_detect_dialog
                )
                val count: TimeCount =
                    TimeCount(
                        SHOW_TIME.toLong(),
                        SHOW_INTERVAL.toLong(),
                        dialog
                    )
                dialog.show();
                count.start();
                mView.finishTransform()
            }
            FaceRecognitionModel.MSG_AI_UPDATE_FACE_LIST_SUCCESS -> {
                val result = msg.obj as Result
                mView.finishMerge(result.obj as MutableList<FaceDetectItem>)
            }
            FaceServiceStatueModel.MSG_AI_SERVICE_URL -> {
                val cloudUrl = msg.obj as String
                val instanceId = faceServiceStatueModel.getUUID()
                val deviceId = faceServiceStatueModel.getUUID()
                // 打开H5购买页，拼接instanceId等参数
                val url = cloudUrl + "?instanceId=" + instanceId + "&deviceId=" + deviceId + "&lang=" + Locale.getDefault().language + "&serveType=ai_vision&homeId=" + FamilyManagerUtils.getCurrentHomeId()
                // The URL is built by appending a '?' query string directly to cloudUrl, with the
                // language read from the default locale when the reply arrives. It is opened with
                // the application context rather than the activity.
                AnalyticsDispatcher.openUrl(AppUtils.getContext(), url)
            }
        }
        return super.handleMessage(msg)
    }

    fun addFace(activity: Activity) {
        // Starts the add-face screen for a result with request code 200, so the caller's result
        // handling must check for that code.
        ActivityNavigator.navigateForResult(
            activity,
            Intent(activity, FaceRecognitionAddFaceActivity::class.java),
            200,
            0,
            false
        )
    }

    private fun showAddFaceDialog(count: Int) {
        mView.showAddFaceListDialog(count)
    }

    /**
     * getFaceList and updateFaceList differ only in the 0 or 1 passed to
     * FaceRecognitionModel.getFaceList. Neither returns data; the list arrives later through
     * mHandler.
     */
    fun getFaceList() {
        newFaceRecognitionModel.getFaceList(0)
    }

    fun updateFaceList() {
        newFaceRecognitionModel.getFaceList(1)
    }

    fun checkHaveFace() {
        newFaceRecognitionModel.getFaceNum()
    }

    /**
     * Reads through to the model on every access, so it reflects the model's current state rather
     * than a cached value.
     */
    val recognitionState: CameraFaceDetectModel.AIRecognitionState
        get() = mCameraFaceDetectModel.recognitionState

    fun getServiceState() {
        newFaceRecognitionModel.getServiceState()
    }

    fun gotoBuyAIService() {
        // Only requests the URL. The page opens in the MSG_AI_SERVICE_URL branch of handleMessage
        // once the URL is posted.
        faceServiceStatueModel.getAiAddedServiceUrl()
    }

    fun getIsOpen():Boolean{
        return mCameraFaceDetectModel.isOpenFace
    }

    fun setOpen(isOpen:Boolean){
        mCameraFaceDetectModel.setOpenFace(isOpen)
    }

    /**
     * Serves only to close the dialog: onTick does nothing and onFinish dismisses it. With 2000 ms
     * and a 1000 ms interval, the dialog closes about two seconds after start().
     */
    class TimeCount(millisInFuture: Long, countDownInterval: Long, alertDialog: AlertDialog) :
        CountDownTimer(millisInFuture, countDownInterval) {
        private val alertDialog: AlertDialog

        override fun onFinish() {
            alertDialog.dismiss()
        }

        override fun onTick(millisUntilFinished: Long) {}

        init {
            this.alertDialog = alertDialog
        }
    }

    /**
     * The view receives the unselected items at once, without waiting for any reply to the delete
     * request.
     */
    fun deleteFace(selectList: MutableList<FaceDetectItem>) {
        val ids = getSelectedIds(selectList)
        newFaceRecognitionModel.deleteFace(ids)
        val result = mutableListOf<FaceDetectItem>()
        for (item in selectList) {
            if (!item.isSelect) {
                result.add(item)
            }
        }
        mView.deleteFace(result)
    }

    fun mergeFace(selectList: MutableList<FaceDetectItem>) {
        val ids = getSelectedIds(selectList)
        newFaceRecognitionModel.mergeFace(ids)
    }

    /**
     * Skips items that are not selected. Length 1 means only '[' has been written, so the first
     * selected id gets no comma. Items 1 (selected), 2 and 5 (selected) give "[1,5]", and no
     * selection gives "[]".
     */
    private fun getSelectedIds(selectList: MutableList<FaceDetectItem>): String {
        val sb = StringBuilder()
        sb.append('[')
        for (item in selectList) {
            if (item.isSelect) {
                if (sb.length == 1) {
                    sb.append(item.id)
                } else {
                    sb.append(',')
                    sb.append(item.id)
                }
            }
        }
        sb.append(']')
        return sb.toString()
    }

    companion object {
        /**
         * Total dialog lifetime and tick interval for TimeCount, in milliseconds.
         */
        private const val SHOW_TIME = 2000
        private const val SHOW_INTERVAL = 1000
        const val STATUS_ACTIVATED = "activated"
    }
}
