/*
 * Shows whether the camera's face recognition service is active and opens the store page when
 * subscribe is tapped. It reuses the face presenter as an IFaceDetectView and acts only on
 * updateServiceState. The face list callbacks do nothing here.
 */
package com.tuya.smart.ipc.recognition.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean
import com.tuya.smart.ipc.recognition.presenter.FaceDetectPresenter
import com.tuya.smart.ipc.recognition.view.IFaceDetectView
import unnamed.ActivityNavigator

/**
 * The camera's face recognition service: whether it is activated, and "subscribe" to open the
 * store's page for it. Only the service calls of the face presenter are used here.
 */
class FaceRecognitionAddedServiceStatueActivity : BaseCameraActivity(), IFaceDetectView {
    private lateinit var mPresenter: FaceDetectPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_face_service)
        initToolbar()
        setTitle(R.string.ipc_ai_fr_value_add_dig_title)
        setDisplayHomeAsUpEnabled(View.OnClickListener { ActivityNavigator.finish(this) })
        // The activity is passed as each of the first three arguments, with the camera id from the
        // base class.
        mPresenter = FaceDetectPresenter(this, this, this, mDevId)
        findViewById<View>(R.id.tv_subscribe).setOnClickListener { mPresenter.gotoBuyAIService() }
    }

    /**
     * The state is asked for again on every resume, including after coming back from the store
     * page.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.getServiceState()
    }

    /**
     * A null bean or any status other than "activated" shows inactive.
     */
    override fun updateServiceState(statue: FaceServiceStatueBean?) {
        findViewById<TextView>(R.id.tv_service_state).setText(
                if ("activated" == statue?.serveStatus) R.string.ipc_ai_fr_service_activated else R.string.ipc_ai_fr_service_inactive)
    }

    /**
     * This screen has no face list, so the list, dialog, delete and merge callbacks are empty.
     */
    override fun updateFaceList(list: MutableList<FaceDetectItem>) {}

    override fun showAddFaceListDialog(type: Int) {}

    override fun deleteFace(list: MutableList<FaceDetectItem>) {}

    override fun finishTransform() {}

    override fun finishMerge(list: MutableList<FaceDetectItem>) {}

    override fun getPageName(): String {
        return "FaceRecognitionAddedServiceStatueActivity"
    }
}
