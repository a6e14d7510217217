/*
 * Drives the multi-area motion detection screen. At construction it shows the stored snapshot
 * image. Once the view reports its size, it fetches the areas and relays add, remove and save to
 * ScreenMultiNapShotModel, refreshing the view when the model's list changes. Removal asks for
 * confirmation first, and the dialog is dismissed on pause. A successful save arrives as
 * MSG_SCREENSHOT_SET through handleMessage and closes the screen.
 */
package com.tuya.smart.ipc.panelmore.presenter

import android.app.Dialog
import android.content.Context
import android.os.Message
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.BitmapUtils as ImageUtils
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.contract.CameraMultiScreenNapShotContract
import com.tuya.smart.ipc.panelmore.model.ScreenMultiNapShotModel
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class ScreenMultiNapShotPresenter(mContext: Context, devId: String, private val mView: CameraMultiScreenNapShotContract.View) : BasePanelMorePresenter(mContext) {

    private val mContext: Context = mContext

    private var mModel: ScreenMultiNapShotModel? = null

    private var mRemoveDialog: Dialog? = null

    init {
        mModel = ScreenMultiNapShotModel(mContext, devId, mHandler)
        setmModel(mModel)
        renderBitmap()
    }

    override fun onPause() {
        super.onPause()
        mRemoveDialog?.dismiss()
    }

    private fun renderBitmap() {
        // The path joins the directory that IPCCameraUtils gives for this device with a fixed file
        // name; when no image comes back, no bitmap is set.
        ImageUtils.getImage(IPCCameraUtils.silenceSnapshotPath(mModel?.devId) + "tuya_camera.png")?.let {
            mView.setRenderBitmap(it)
        }
    }

    fun save() {
        mModel?.save()
    }

    /**
     * The view size passed here is the size the model uses for every area it builds, so this must
     * run before addItem can succeed.
     */
    fun getData(mWidth: Int, mHeight: Int) {
        mModel?.getData(mWidth, mHeight) { isSupportMultipleDetectionAreas, list ->
            mView.setMultipleDetectionAreasViewVisibility(isSupportMultipleDetectionAreas)
            mView.updateItems(list)
        }
    }

    fun addItem() {
        mModel?.let {
            if (it.addItem()) {
                // notifyDataSetChanged is enough because the view already holds the model's list
                // from updateItems.
                mView.notifyDataSetChanged()
            }
        }
    }

    fun removeItem() {
        // Returns early while a dialog is showing, so repeated taps do not stack dialogs.
        mRemoveDialog?.let {
            if (it.isShowing) {
                return
            }
        }
        mModel?.let {
            // Checked before prompting, so no dialog appears when only one area is left.
            if (it.canRemoveItem()) {
                mRemoveDialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                    mContext,
                    mContext.getString(R.string.ipc_strong_prompt_title),
                    mContext.getString(R.string.ipc_strong_prompt_content),
                    mContext.getString(R.string.ipc_cloud_delete),
                    mContext.getString(R.string.cancel),
                    object : BooleanConfirmAndCancelListener {
                        override fun onConfirm(data: Any): Boolean {
                            if (mModel?.removeItem() == true) {
                                mView.notifyDataSetChanged()
                            }
                            return true
                        }

                        override fun onCancel(data: Any): Boolean = true
                    })
                mRemoveDialog?.show()
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            ScreenMultiNapShotModel.MSG_SCREENSHOT_SET -> handleScreenSet()
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel?.onDestroy()
    }

    /**
     * Called only after the model's publish succeeded, so the screen closes only once the areas
     * are saved.
     */
    private fun handleScreenSet() {
        mView.finish()
    }
}
