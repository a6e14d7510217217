/*
 * Shows one camera's cloud disk storage page. It switches between a panel for a service that is
 * not opened or has expired and a panel for an active service that shows usage figures and a
 * switch list of sub-devices. onCreate binds the views and the adapter, then creates the
 * presenter, which fills the page through the ICameraCloudDiskView callbacks. Flipping a switch
 * goes to the presenter's setCloudDiskProperty. The result comes back through setDiskStatus, which
 * asks for the property list again so the list is redrawn from the presenter's data.
 */
package com.tuya.smart.ipc.camera.clouddisk.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.camera.base.utils.StatusBarCompat
import com.tuya.smart.camera.uiview.view.ProgressView
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.ipc.camera.clouddisk.adapter.CameraCloudDiskDevicesAdapter
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.presenter.CameraCloudDiskPresenter
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import java.util.Locale

class CameraCloudDiskActivity : BaseCameraActivity(), ICameraCloudDiskView {

    /**
     * Returned by getPageName as this screen's page name.
     */
    private val TAG = "CameraCloudDiskActivity"

    private var mCloudDiskRecyclerDevices: RecyclerView? = null

    private var mCloudDiskImgServiceStatus: ImageView? = null

    private var mCloudDiskTxtServiceStatusTitle: TextView? = null

    private var mCloudDiskTxtServiceStatusContent: TextView? = null

    private var mClouddiskBtnBuy: TextView? = null

    private var mUnOpenedFrameLayout: FrameLayout? = null

    private var mOpenedFrameLayout: LinearLayout? = null

    private var mProgressView: ProgressView? = null

    private var mClouddiskTxtServiceName: TextView? = null

    private var mClouddiskTxtCapacity: TextView? = null

    private var mClouddiskTxtExpiredTime: TextView? = null

    private var mCloudDiskTxtLeftChanel: TextView? = null

    private var mCloudDiskPresenter: CameraCloudDiskPresenter? = null

    private var mClouddiskSubDeviceAdapter: CameraCloudDiskDevicesAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_cloud_disk)
        initToolbar()
        initView()
        // Runs after initView so the view fields and adapter are assigned before the presenter,
        // which receives this activity as its view, can reach them.
        initPresenter()
    }

    private fun initPresenter() {
        // With a null mDevId no presenter is created, and every later mCloudDiskPresenter?. call,
        // such as buy, switch changes and refresh, does nothing.
        mDevId?.let {
            mCloudDiskPresenter = CameraCloudDiskPresenter(this, it, this)
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        this.setTitle(getString(R.string.ipc_cloudstorage_title))
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"))
        this.setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null)
    }

    private fun initView() {
        mCloudDiskImgServiceStatus = findViewById(R.id.cloud_disk_img_service_status)
        mCloudDiskTxtServiceStatusTitle = findViewById(R.id.cloud_disk_txt_service_title)
        mCloudDiskTxtServiceStatusContent = findViewById(R.id.cloud_disk_txt_service_content)
        mClouddiskBtnBuy = findViewById(R.id.cloud_disk_btn_buy)
        mUnOpenedFrameLayout = findViewById(R.id.camera_cloud_disk_unopend)
        mOpenedFrameLayout = findViewById(R.id.camera_cloud_disk_opend)
        mProgressView = findViewById(R.id.camera_cloud_disk_storage_pv)
        mClouddiskTxtServiceName = findViewById(R.id.camera_cloud_disk_txt_service_name)
        mClouddiskTxtCapacity = findViewById(R.id.camera_cloud_disk_capacity)
        mClouddiskTxtExpiredTime = findViewById(R.id.camera_cloud_disk_txt_expired_data)

        // Tapping the expiry date opens the service management page
        mClouddiskTxtExpiredTime?.setOnClickListener {
            gotoActivity(CameraCloudDiskManagerActivity.getGotoCameraCloudDiskManagerActivityIntent(mDevId, this))
        }

        mCloudDiskTxtLeftChanel = findViewById(R.id.camera_cloud_disk_txt_left_ch)
        mCloudDiskRecyclerDevices = findViewById(R.id.camera_cloud_disk_rv_devices)

        initAdapter()
    }

    private fun initAdapter() {
        // A switch change whose bean is null is dropped and never reaches the presenter.
        mClouddiskSubDeviceAdapter = CameraCloudDiskDevicesAdapter(this).apply {
            setOncheckedChangeListener(object : CameraCloudDiskDevicesAdapter.OnCheckedChangeListener {
                override fun onCheckedChanged(isChecked: Boolean, bean: DiskSubIdPropertyBean?) {
                    bean?.let {
                        mCloudDiskPresenter?.setCloudDiskProperty(isChecked, it)
                    }
                }

            })
        }.also {
            mCloudDiskRecyclerDevices?.layoutManager = LinearLayoutManager(this)
            mCloudDiskRecyclerDevices?.adapter = it
        }
    }

    /**
     * The not-opened and expired states share the same panel and differ only in icon and texts;
     * both give the buy button the same listener.
     */
    override fun showUnOpenedCloudDisk() {
        mUnOpenedFrameLayout?.visibility = View.VISIBLE
        mOpenedFrameLayout?.visibility = View.GONE

        mCloudDiskImgServiceStatus?.setImageResource(R.drawable.cloud_disk_service_close)
        mCloudDiskTxtServiceStatusTitle?.setText(R.string.ipc_cloud_disk_service_unactivated)
        mCloudDiskTxtServiceStatusContent?.setText(R.string.ipc_cloud_disk_service_unactivated_hint)
        // clickListener is a property, so it is set during construction, before onCreate and any
        // presenter callback can use it.
        mClouddiskBtnBuy?.setOnClickListener(clickListener)
    }

    override fun showExpiredCloudDisk() {
        mUnOpenedFrameLayout?.visibility = View.VISIBLE
        mOpenedFrameLayout?.visibility = View.GONE

        mCloudDiskImgServiceStatus?.setImageResource(R.drawable.cloud_disk_expired)
        mCloudDiskTxtServiceStatusTitle?.setText(R.string.ipc_cloud_disk_service_expired)
        mCloudDiskTxtServiceStatusContent?.setText(R.string.ipc_cloud_disk_service_expired_hint)
        mClouddiskBtnBuy?.setOnClickListener(clickListener)
    }


    override fun showActivationCloudDisk() {
        mUnOpenedFrameLayout?.visibility = View.GONE
        mOpenedFrameLayout?.visibility = View.VISIBLE
        // The listener is removed so the buy button does nothing while the active panel is shown.
        mClouddiskBtnBuy?.setOnClickListener(null)
    }

    override fun setDiskStatus(diskSubIdPropertyBean: DiskSubIdPropertyBean) {
        // Only the error code DEVICE_OVERRUN opens the over-limit dialog. The property list is
        // fetched again in every case, so each switch ends up showing the presenter's state rather
        // than the tapped one.
        if ("DEVICE_OVERRUN" == diskSubIdPropertyBean.errorLocalCode){
            showOverLimitDialog()
        }
        mCloudDiskPresenter?.getCloudDiskProperty()
    }

    override fun showActivationCloudDiskCapacity(
        usedCapacity: String,
        capacity: String,
        serviceName: String,
        expireData: String
    ) {
        mClouddiskTxtServiceName?.text = serviceName
        // Both values go through translateSpaceGB and are joined as used/total before being put
        // into the usage format string.
        mClouddiskTxtCapacity?.text = String.format(getString(R.string.ipc_cloud_disk_usage_data), IPCCameraUtils.translateSpaceGB(usedCapacity) + "/" + IPCCameraUtils.translateSpaceGB(capacity))
        mClouddiskTxtExpiredTime?.text = String.format(getString(R.string.ipc_cloud_disk_expired_data), expireData)
        try {
            // Capacity strings are parsed as doubles, and a non-numeric value throws here and is
            // caught below, leaving the progress bar unchanged.
            val usedF = usedCapacity.toDouble()
            val capacityF = capacity.toDouble()
            // Usage ratio rounded to two decimals
            String.format(Locale.US, "%.2f", usedF / capacityF).toFloat().apply {
                mProgressView?.setProgress(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showActivationCloudDiskProperty(
        usedDeviceCount: String,
        deviceCount: String,
        propertyList: List<DiskSubIdPropertyBean>
    ) {
        // Reuses the usage format string with device counts, for example usedDeviceCount "3" and
        // deviceCount "4" give "3/4".
        mCloudDiskTxtLeftChanel?.text = String.format(
            getString(R.string.ipc_cloud_disk_usage_data),
            "$usedDeviceCount/$deviceCount"
        )
        // Hands the full sub-device list to the adapter for the switch rows.
        mClouddiskSubDeviceAdapter?.updateData(propertyList)
    }

    override fun showOverLimitDialog() {
        FamilyDialogUtils.showDefaultConfirmDialog(this, getString(R.string.fail),
            getString(R.string.ipc_errmsg_cloud_disk_limit_ch),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                }

                override fun onCancelClick() {
                }
            })
    }

    /**
     * Hides both panels, so neither the not-opened state nor the active state is shown.
     */
    override fun showFailureCloudDisk() {
        mUnOpenedFrameLayout?.visibility = View.GONE
        mOpenedFrameLayout?.visibility = View.GONE

    }

    override fun getPageName(): String {
        return TAG
    }

    /**
     * The buy button listener shared by the not-opened and expired states; it asks the presenter
     * to open cloud storage purchase.
     */
    private val clickListener = View.OnClickListener {
        mCloudDiskPresenter?.gotoCloudStorage()
    }

}
