/*
 * Shows the current home's faces that have no name yet in a four-column grid. Tapping one opens a
 * name dialog. When the cloud accepts the name, the screen sets result BACK_CODE_ADD_FACE and
 * closes. If the list request fails, the grid stays empty. If naming fails, a toast shows the
 * cloud's message.
 */
package com.tuya.smart.ipc.recognition.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.recognition.adapter.FaceDetectAdapter
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean
import com.tuya.smart.ipc.recognition.business.AIBusiness
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuyasmart.stencil.base.activity.BaseActivity
import unnamed.ActivityNavigator

/**
 * The faces the home's cameras saw that nobody has named yet. Naming one makes it a known face;
 * the screen then closes with result BACK_CODE_ADD_FACE so the face list reloads.
 */
class FaceRecognitionAddFaceActivity : BaseActivity() {
    /**
     * One instance serves the list and the confirm requests. It is released in onDestroy.
     */
    private val aiBusiness = AIBusiness()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_face_add)
        initToolbar()
        setTitle(R.string.ipc_ai_fr_add_face)
        setDisplayHomeAsUpEnabled(View.OnClickListener { ActivityNavigator.finish(this) })
        val rvFaces = findViewById<RecyclerView>(R.id.rv_face_detect_list)
        rvFaces.layoutManager = GridLayoutManager(this, 4)
        // The adapter is set only when this request succeeds, so on failure the grid has no
        // adapter and stays blank.
        aiBusiness.getUnConfirmFace(FamilyManagerUtils.getCurrentHomeId(), object : Business.ResultListener<ArrayList<AquaintanceFaceBean>> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<AquaintanceFaceBean>?, apiName: String?) {
                // A null result becomes an empty grid. Each face's path becomes the item's
                // picture, and its encryption is kept for decrypting that picture.
                val faces = (bizResult ?: ArrayList()).map {
                    FaceDetectItem(it.name, it.path, FaceDetectItem.STATUS.UNDERMINED, it.id, it.type, it.encryption)
                }
                rvFaces.adapter = FaceDetectAdapter(this@FaceRecognitionAddFaceActivity, faces.toMutableList(), object : FaceDetectAdapter.OnClickListener {
                    override fun onClick(view: View, size: Int, isSelecting: Boolean, position: Int) {
                        // The clicked view's tag has to hold its FaceDetectItem, because only its
                        // id is used when confirming.
                        nameFace(view.tag as FaceDetectItem)
                    }
                })
            }

            // Failure is silent: the grid stays empty.
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<AquaintanceFaceBean>?, apiName: String?) {
            }
        })
    }

    private fun nameFace(item: FaceDetectItem) {
        FamilyDialogUtils.showInputNotEmptyDialog(this, getString(R.string.ipc_ai_fr_list_person_name), "",
                getString(R.string.ipc_ai_fr_list_person_name_tip), "", object : FamilyDialogUtils.SaveListener {
            override fun onSave(text: String?): Boolean {
                // The dialog's text goes to the cloud as the face's name, with the item's id.
                aiBusiness.confirmFace(FamilyManagerUtils.getCurrentHomeId(), item.id, text, object : Business.ResultListener<Boolean> {
                    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                        // The caller checks this code to reload its face list.
                        setResult(FaceRecognitionActivity.BACK_CODE_ADD_FACE)
                        ActivityNavigator.finish(this@FaceRecognitionAddFaceActivity)
                    }

                    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                        // If the response carries no message, the toast is empty.
                        Toast.makeText(this@FaceRecognitionAddFaceActivity, bizResponse?.errorMsg ?: "", Toast.LENGTH_SHORT).show()
                    }
                })
                return true
            }

            override fun onCancel() {}
        })
    }

    override fun getPageName(): String {
        return "FaceRecognitionAddFaceActivity"
    }

    override fun onDestroy() {
        // The business object is released before the activity is torn down.
        aiBusiness.onDestroy()
        super.onDestroy()
    }
}
