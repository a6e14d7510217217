/*
 * Shows the service management page for one camera's cloud disk, with the service name, a status
 * text and the expiry time. It also has two actions, checking orders and renewing, and both are
 * passed to the presenter. The main cloud disk page opens it through the companion intent factory,
 * which stores the device id under "extra_camera_uuid". The views are bound before the presenter
 * is created, so its showCloudDiskService callback finds the text views assigned.
 */
package com.tuya.smart.ipc.camera.clouddisk.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.camera.base.utils.StatusBarCompat
import com.tuya.smart.ipc.camera.clouddisk.presenter.CameraCloudDiskManagerPresenter
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskManagerView
import com.tuya.smart.ipc.camera.ui.R

class CameraCloudDiskManagerActivity : BaseCameraActivity(), ICameraCloudDiskManagerView {

    private val TAG = "CameraCloudDiskManagerActivity"

    private var mClouddiskTxtServiceName: TextView? = null

    private var mClouddiskTxtServiceStatus: TextView? = null

    private var mClouddiskTxtExpiredTime: TextView? = null

    private var mCloudDiskTxtOrderCheck: TextView? = null

    private var mCloudDiskTxtOrderRenew: TextView? = null

    private var mCloudDiskManagerPresenter: CameraCloudDiskManagerPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_cloud_disk_manager)
        initToolbar()
        initView()
        initPresenter()
    }

    private fun initPresenter() {
        // mDevId is handed over as the device the presenter loads service details for.
        mCloudDiskManagerPresenter = CameraCloudDiskManagerPresenter(this, mDevId, this)
    }

    private fun initView() {
        mClouddiskTxtServiceName = findViewById(R.id.camera_cloud_disk_txt_service_name)
        mClouddiskTxtServiceStatus = findViewById(R.id.camera_cloud_disk_txt_service_status)
        mClouddiskTxtExpiredTime = findViewById(R.id.camera_cloud_disk_txt_expried_date)
        mCloudDiskTxtOrderCheck = findViewById(R.id.camera_cloud_disk_txt_order_check)
        // The order check action calls gotoCloudStorageOrder, while the renew action below goes
        // through clickListener to gotoCloudStorage.
        mCloudDiskTxtOrderCheck?.setOnClickListener {
            mCloudDiskManagerPresenter?.gotoCloudStorageOrder()
        }
        mCloudDiskTxtOrderRenew = findViewById(R.id.camera_cloud_disk_txt_renew)
        mCloudDiskTxtOrderRenew?.setOnClickListener(clickListener)
    }

    override fun initToolbar() {
        super.initToolbar()
        this.setTitle(getString(R.string.ipc_cloud_disk_service_manage))
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"))
        this.setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null)
    }

    /**
     * The presenter picks the status text; resId is a string resource id resolved here with
     * getString.
     */
    override fun showCloudDiskService(resId: Int, serveName: String, expiredTime: String) {
        mClouddiskTxtServiceName?.text = serveName
        mClouddiskTxtServiceStatus?.text = getString(resId)
        mClouddiskTxtExpiredTime?.text = expiredTime
    }

    override fun getPageName(): String {
        return TAG
    }

    /**
     * Set during construction, so it exists before initView attaches it to the renew text.
     */
    private val clickListener = View.OnClickListener {
        mCloudDiskManagerPresenter?.gotoCloudStorage()
    }

    companion object {
        /**
         * Builds the intent that opens this page, putting the device id under the extra key
         * "extra_camera_uuid".
         */
        fun getGotoCameraCloudDiskManagerActivityIntent(devId: String, context: Context): Intent {
            return Intent(context, CameraCloudDiskManagerActivity::class.java).apply {
                putExtra("extra_camera_uuid", devId)
            }
        }
    }

    override fun showFailureCloudDisk() {

    }
}
