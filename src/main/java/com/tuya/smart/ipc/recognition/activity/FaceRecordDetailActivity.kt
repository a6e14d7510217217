/*
 * Shows one face-recognition record. onCreate reads a serialized FaceRecordAllBean and a name from
 * the launching intent, loads the decrypted face image into div_face and fills the name, device
 * and time labels. When the image has finished loading, a listener resizes the view to the screen
 * width and scales its height to keep the image's aspect ratio. initToolbar sets the title and a
 * home-as-up action that finishes the screen through ActivityNavigator.
 */
package com.tuya.smart.ipc.recognition.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.imagepipeline.image.ImageInfo
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.utils.WidgetUtil
import com.tuya.smart.ipc.recognition.widget.AdaptiveDecryptImageView
import com.tuyasmart.stencil.base.activity.BaseActivity

import unnamed.ActivityNavigator
import unnamed.ScreenUtils

class FaceRecordDetailActivity : BaseActivity() {
    private var bean: FaceRecordAllBean? = null
    override fun initToolbar() {
        super.initToolbar()
        title = getString(R.string.ipc_ai_fr_record_list_title)
        setDisplayHomeAsUpEnabled(View.OnClickListener { ActivityNavigator.finish(this@FaceRecordDetailActivity) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_new_face_detail)
        initToolbar()
        // The record arrives as a Serializable extra under "bean". If it is missing, bean stays
        // null, so no image is requested, the time label stays unset and the device label gets
        // null.
        bean = intent.getSerializableExtra("bean") as FaceRecordAllBean?
        findViewById<AdaptiveDecryptImageView>(R.id.div_face).hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FOCUS_CROP
        bean?.let {
            // The decrypt-and-load call needs both the key material and the path, so a record
            // lacking either shows no image.
            if (it.encryption != null && it.path != null) {
                WidgetUtil.setDecryptImage(it.encryption, it.path, findViewById<AdaptiveDecryptImageView>(R.id.div_face))
            }
        }

        // Fit the image to the screen width, keeping its aspect ratio
        findViewById<AdaptiveDecryptImageView>(R.id.div_face).setOnFinalImageSetListener(object :AdaptiveDecryptImageView.OnFinalImageSetListener{
            override fun onFinalImageSet(imageInfo: ImageInfo?) {
                findViewById<AdaptiveDecryptImageView>(R.id.div_face).let {
                    val params = it.layoutParams
                    val temp = ScreenUtils.getScreenWidth(this@FaceRecordDetailActivity)
                    params.width = temp
                    imageInfo?.run {
                        // Integer arithmetic. A 1080-pixel-wide screen and a 640x480 image give
                        // 1080*480/640 = 810. If imageInfo is null, only the width is changed.
                        params.height = temp * this.height / this.width
                    }
                    it.layoutParams = params
                }
            }
        })

        // Uses the unnamed-person string when the "name" extra is null or empty, and otherwise
        // reads the extra a second time for the label.
        findViewById<TextView>(R.id.tv_face_name).text = if(TextUtils.isEmpty(intent.getStringExtra("name"))) {getString(R.string.ipc_ai_fr_list_person_unnamed)} else intent.getStringExtra("name")
        findViewById<TextView>(R.id.tv_device_name).text = bean?.devName
        bean?.run {
            // The time label is only set when a record was passed.
            findViewById<TextView>(R.id.tv_time).text = WidgetUtil.parseTime(this.createTime)
        }
    }

    override fun isAdaptTheme(): Boolean {
        return false
    }

    override fun getPageName(): String {
       return "FaceRecordDetailActivity"
    }
}
