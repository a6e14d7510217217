/*
 * Runs a paged grid of live camera previews and routes every on-screen control to a
 * CameraMutliPanelPresenter, which calls back through the ICameraMutliView methods here. Those
 * callbacks mostly refresh single adapter items with string payloads such as "fetchPageData" or
 * "startRecord". The adapter's viewType and the grid's span row decide how a page number maps to
 * an item position: four items per page in the 2x2 grid, one per page in the single view. Rotation
 * swaps between a portrait layout and a full-screen layout, and showPTZ then picks which PTZ and
 * zoom controls are shown. Long-press talking, recording and page swiping each disable the other
 * controls until they end.
 */
package com.tuya.smart.ipc.camera.multipanel.activity

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.tuya.smart.camera.base.utils.CameraMultiLifeCycleUtils
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils
import com.tuya.smart.camera.base.utils.StatusBarCompat
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.uiview.tab.TabViewLayout
import com.tuya.smart.camera.utils.DensityUtil
import com.tuya.smart.camera.uiview.view.CameraFullScreenOperateLayout
import com.tuya.smart.camera.uiview.view.CameraFullToolBar
import com.tuya.smart.camera.uiview.view.NewUIPTZControlView
import com.tuya.smart.camera.uiview.view.PhotoLayout
import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.camera.utils.RXClickUtils
import com.tuya.smart.camera.utils.SharedPreferencesUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.camera.multipanel.adapter.CameraMultiPageAdapter
import com.tuya.smart.ipc.camera.multipanel.presenter.CameraMutliPanelPresenter
import com.tuya.smart.ipc.camera.multipanel.view.ICameraMutliView
import com.tuya.smart.ipc.camera.multipanel.widget.PageMultiGridView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panel.api.AbsCameraFloatWindowService
import com.tuya.smart.utils.DialogUtil

import unnamed.ScreenUtils
import unnamed.ServiceManager

/**
 * Acts as the click target for RXClickUtils, the gesture listener for grid items, the presenter's
 * view and the listener for grid page changes.
 */
class CameraMultiPageActivity : BaseMultiCameraActivity(), RXClickUtils.IRxCallback,
    CameraMultiPageAdapter.OnCameraMultiPageGestureListener, ICameraMutliView,
    PageMultiGridView.OnPageChangedListener {
    /**
     * Stays null until initPresenter runs, and initPresenter only runs when checkDevice passes in
     * onCreate.
     */
    private var mPresenter: CameraMutliPanelPresenter? = null

    /**
     * RecyclerView Painted Camera Device
     */
    internal var mMultiCameraAdapter: CameraMultiPageAdapter? = null

    /**
     * Its getSpanRow() returns 2 for the 2x2 grid and 1 for the single view, and the page maths in
     * onPageChanged and fetchPageData depend on that value.
     */
    private var mRVNvrGridView: PageMultiGridView? = null

    private var mToolTitleView: TextView? = null

    private var mCameraPhotoLayout: PhotoLayout? = null

    private var mFullPTZLayout: View? = null
    private var mFullPtzView: NewUIPTZControlView? = null
    private var mFullToolBar: CameraFullToolBar? = null
    private var ptzControlView: NewUIPTZControlView? = null

    private var mCameraFullScreenOperateLayout: CameraFullScreenOperateLayout? = null
    private var mMenuSet: ImageView? = null
    private var mGuildActivatorClose: View? = null
    /**
     * True from a long press on a speak button until the finger lifts; the touch listeners stop
     * talking only when this flag is set.
     */
    private var isSpeakLongClick: Boolean = false
    /**
     * Read by the adapter's gesture code through isLayoutClickable(), so grid gestures are blocked
     * while a long-press talk is running.
     */
    private var isLayoutClickable = true

    private var controlFullEnlargeIv: ImageView? = null
    private var controlEnlargeIv: ImageView? = null
    private var controlShrinkIv: ImageView? = null
    private var controlFullShrinkIv: ImageView? = null
    /**
     * Comes from the "multi_set" intent extra, which defaults to true when absent.
     */
    private var showSetMenu = false

    private var mTabViewLayout: TabViewLayout? = null
    private var muteView: View? = null
    private var snapView: View? = null
    private var speakView: View? = null
    private var recordView: View? = null
    private var fullView: View? = null
    /**
     * now Show NVRPage
     */
    private var mNowPageIndex = 1

    /**
     * Maps the four direction callbacks to setPointDirection and the release to stopPTZ. showPTZ
     * attaches it to either the portrait or the full-screen PTZ view, and layoutClickable detaches
     * it from the portrait view.
     */
    private val ptzTouchListener: NewUIPTZControlView.OnPTZTouchLisenter =
        object : NewUIPTZControlView.OnPTZTouchLisenter {
            override fun onTouchEventUp() {
                mPresenter?.stopPTZ()
            }

            override fun onDown() {
                mPresenter?.setPointDirection(PTZDirection.DOWN)
            }

            override fun onUp() {
                mPresenter?.setPointDirection(PTZDirection.UP)
            }

            override fun onRight() {
                mPresenter?.setPointDirection(PTZDirection.RIGHT)
            }

            override fun onLeft() {
                mPresenter?.setPointDirection(PTZDirection.LEFT)
            }
        }

    /**
     * Zoom runs while a button is held: ACTION_DOWN starts it and ACTION_UP or ACTION_CANCEL stops it. Returning
     * true consumes every event, so no click handling runs on these buttons.
     */
    private val onControlTouchListener = View.OnTouchListener { v, event ->
        when (v?.id) {
            R.id.control_shrink, R.id.cloud_platform_full_control_shrink -> {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> mPresenter?.setFocus(CameraFocus.SHRINK)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mPresenter?.stopFocus()
                    else -> {
                    }
                }
                return@OnTouchListener true
            }
            R.id.control_enlarge, R.id.cloud_platform_full_control_enlarge -> {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> mPresenter?.setFocus(CameraFocus.ENLARGE)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mPresenter?.stopFocus()
                    else -> {
                    }
                }
                return@OnTouchListener true
            }
        }
        // Views with other ids also have their events consumed.
        true
    }

    /**
     * A missing or zero "homeId" extra falls back to the base device check, while any non-zero
     * homeId, for example 5, skips it and returns true.
     */
    override fun checkDevice(): Boolean {
        return if (intent.getLongExtra("homeId", 0) == 0L) {
            super.checkDevice()
        } else true
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate and before setContentView, so the layout is inflated with this
        // theme.
        setTheme(R.style.newCameraTheme)
        setContentView(R.layout.camera_activity_mutil_panel)
        initToolbar()
        // When the check fails, no views are bound and no presenter exists, so the null-safe calls
        // in the other callbacks do nothing.
        if (checkDevice()) {
            initView()
            // initView runs first, so the adapter is built while mPresenter is still null and gets
            // a null device list. initDataSuccess later supplies the real devices.
            initPresenter()
        }
    }

    public override fun onStart() {
        super.onStart()
        // The service is looked up by class name and cast to a nullable type, so nothing is closed
        // when no such service is registered.
        val service = ServiceManager.getInstance()
            .getService(AbsCameraFloatWindowService::class.java.name) as AbsCameraFloatWindowService?
        service?.closeFloatWindow()
    }

    override fun initToolbar() {
        super.initToolbar()
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"))
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null)
        mToolTitleView = findViewById(R.id.tb_title_view)
        RXClickUtils.clickView(mToolTitleView!!, this)
        mMenuSet = findViewById(R.id.menu_set)
        mMenuSet?.setOnClickListener {
            val menuIntent = Intent(this@CameraMultiPageActivity, CameraMultiSetActivity::class.java)
            this@CameraMultiPageActivity.startActivity(menuIntent)
        }
        showSetMenu = intent.getBooleanExtra("multi_set", true)
        if (showSetMenu) {
            mMenuSet?.visibility = View.VISIBLE
            // The margin is set inside post because the settings icon has no measured width until
            // after layout. Posting makes measuredWidth a real value.
            mToolTitleView?.let { titleView ->
                mMenuSet?.let { menuSet ->
                    titleView.post {
                        // keep the title clear of the settings icon
                        (titleView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
                            layoutParams.marginEnd = menuSet.measuredWidth
                            titleView.layoutParams = layoutParams
                        }
                    }
                }
            }
        } else {
            mMenuSet?.visibility = View.GONE
        }
        // Runs on every toolbar init and records whether the settings menu is shown, in the
        // "ipc_multi_wakeup" preferences.
        SharedPreferencesUtil(AppUtils.getContext(), "ipc_multi_wakeup")
            .putBooleanValue("camera_multi_wakeup_set_need", showSetMenu)
    }

    private fun initPresenter() {
        mPresenter = CameraMutliPanelPresenter(this, intent, this)
    }

    private fun initGuide() {
        // The guide shows until it is closed with the checkbox ticked. Closing it without ticking
        // hides it only until the next time the screen is created.
        if (!SharedPreferencesUtil.get("is_multi_guide")) {
            mGuildActivatorClose = findViewById(R.id.guide_tv_activator_close)
            mGuildActivatorClose?.setOnClickListener {
                findViewById<View>(R.id.guide_ll).visibility = View.GONE
                val checkBox = findViewById<CheckBox>(R.id.guide_ch_show)
                if (checkBox?.isChecked!!) {
                    SharedPreferencesUtil.set("is_multi_guide", true)
                }
            }
            findViewById<View>(R.id.guide_ll)?.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.guide_ll)?.visibility = View.GONE
        }
    }

    private fun initView() {
        initGuide()
        mRVNvrGridView = findViewById(R.id.pg_nvr)
        mRVNvrGridView?.setOnPageChangedListener(this)
        mCameraPhotoLayout = findViewById(R.id.camera_nvr_flv_snapshot)
        mTabViewLayout = findViewById(R.id.camera_tab_layout)
        // Tab buttons start disabled. updateTabLayout or isEnabledPreViewTab turn them on once the
        // presenter reports a playable state.
        mTabViewLayout?.isEnabledButton(false)
        mFullPTZLayout = findViewById(R.id.camera_full_ptz_layout)
        mFullPtzView = findViewById(R.id.camera_full_ptz)
        mFullToolBar = findViewById(R.id.camera_full_screen_too_bar)
        ptzControlView = findViewById(R.id.ptz_control)

        controlEnlargeIv = findViewById(R.id.control_enlarge)
        controlShrinkIv = findViewById(R.id.control_shrink)
        controlFullEnlargeIv = findViewById(R.id.cloud_platform_full_control_enlarge)
        controlFullShrinkIv = findViewById(R.id.cloud_platform_full_control_shrink)

        initCameraFulltoolBar()
        mCameraFullScreenOperateLayout = findViewById(R.id.camera_full_screen_ol)
        initCameraFullOperate()
        initTabView()
        mMultiCameraAdapter =
            CameraMultiPageAdapter(mPresenter?.getCameraDevices(), this)
        mMultiCameraAdapter!!.setOnCameraMultiPageGestureListener(this)
        mRVNvrGridView?.setAdapter(mMultiCameraAdapter)
    }

    /**
     * Looks up the device for the presenter's current id and uses its name as the title. Returns
     * false without touching the title when the device is not found.
     */
    private fun initData(): Boolean {
        val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mPresenter?.currentDevId)
        if (null != deviceBean) {
            mToolTitleView?.text = deviceBean.name
        } else {
            return false
        }
        return true
    }

    private fun initTabView() {
        muteView = mTabViewLayout?.getChildView(R.id.camera_iv_mute)
        snapView = mTabViewLayout?.getChildView(R.id.camera_iv_snapshot)
        speakView = mTabViewLayout?.getChildView(R.id.camera_iv_speaker)
        recordView = mTabViewLayout?.getChildView(R.id.camera_iv_record)
        fullView = mTabViewLayout?.getChildView(R.id.camera_iv_fullscreen)

        // These four views send taps to rxOnClick. The speaker view is registered with a null
        // callback below, so a tap on it does nothing and talking starts only through the
        // long-press listener.
        RXClickUtils.clickView(muteView!!, this)
        RXClickUtils.clickView(snapView!!, this)
        RXClickUtils.clickView(recordView!!, this)
        RXClickUtils.clickView(fullView!!, this)

        mTabViewLayout?.setImage(R.id.camera_iv_speaker, R.drawable.camera_speak, "")
        RXClickUtils.clickView(speakView!!, null)
        // A long press starts talking, shows the wave animation on the focused item, sets the flag
        // and locks gestures. The touch listener returns false, so the view still sees the events
        // it needs to detect the long press.
        mTabViewLayout?.setLongClickLisener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                startSingeSpeaking()
                showSingleSpeaking()
                isSpeakLongClick = true
                layoutClickable(false)
                return true
            }
        },
            View.OnTouchListener { view, event ->
                when (event.action) {
                    // Every press on a tab button sends the "showMonidicator" payload to the
                    // focused item, whether or not it turns into a long press.
                    MotionEvent.ACTION_DOWN -> mPresenter?.getCurrentFocusPostion()?.let {
                        mMultiCameraAdapter?.notifyItemChanged(it, "showMonidicator")
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        mPresenter?.getCurrentFocusPostion()?.let {
                            mMultiCameraAdapter?.notifyItemChanged(it, "clearWaveAnimation")
                        }
                        // Only a release that ends a long press stops talking and unlocks
                        // gestures. A short tap just clears the animation.
                        if (isSpeakLongClick) {
                            stopSingleSpeaking()
                            isSpeakLongClick = false
                            layoutClickable(true)
                        }
                    }
                    else -> {
                    }
                }
                false
            })
    }

    /**
     * The presenter passes the item index, and only that item is rebound with the "sleepStatus"
     * payload.
     */
    override fun sleepStatus(index: Int) {
        mMultiCameraAdapter?.notifyItemChanged(index, "sleepStatus")
    }

    /**
     * Paging is locked and the other buttons are disabled before the presenter opens the talk
     * channel, so the focused camera cannot change while the user speaks.
     */
    private fun startSingeSpeaking() {
        mRVNvrGridView?.setCanScroll(false)
        speakControlBtnEnable(false)
        mPresenter?.talkClick()
    }

    /**
     * Reverses startSingeSpeaking, then calls setMuteClick before stopTalkClick.
     */
    private fun stopSingleSpeaking() {
        mRVNvrGridView?.setCanScroll(true)
        speakControlBtnEnable(true)
        mPresenter?.setMuteClick()
        mPresenter?.stopTalkClick()
    }

    /**
     * While recording, paging is locked, the record icon switches to its recording state and the
     * other controls in the full-screen layouts are disabled. stopRecordRefresh undoes each step.
     */
    override fun startRecordRefresh() {
        mRVNvrGridView?.setCanScroll(false)
        mPresenter?.getCurrentFocusPostion()?.let {
            mMultiCameraAdapter?.notifyItemChanged(it, "startRecord")
        }
        mTabViewLayout?.setImage(
            R.id.camera_iv_record,
            R.drawable.camera_recording,
            "tuya_ipc_record_on"
        )
        mCameraFullScreenOperateLayout?.recordState(true)
        mCameraFullScreenOperateLayout?.otherControllerEnableByRecordState(false)
        mFullToolBar?.otherControllerEnableState(false)
    }

    override fun stopRecordRefresh() {
        mRVNvrGridView?.setCanScroll(true)
        mPresenter?.getCurrentFocusPostion()?.let {
            mMultiCameraAdapter?.notifyItemChanged(it, "stopRecord")
        }
        mTabViewLayout?.setImage(
            R.id.camera_iv_record,
            R.drawable.camera_record_video,
            "tuya_ipc_record_off"
        )
        mCameraFullScreenOperateLayout?.recordState(false)
        mCameraFullScreenOperateLayout?.otherControllerEnableByRecordState(true)
        mFullToolBar?.otherControllerEnableState(true)
    }

    /**
     * Disabled buttons are drawn at half alpha, and the record button itself is left alone. Only
     * enabling calls layoutClickable, so disabling here does not block gestures.
     */
    override fun otherControllerBtnEableByRecordState(enable: Boolean) {
        muteView?.isEnabled = enable
        snapView?.isEnabled = enable
        speakView?.isEnabled = enable
        fullView?.isEnabled = enable
        muteView?.alpha = if (enable) 1.0f else 0.5f
        snapView?.alpha = if (enable) 1.0f else 0.5f
        speakView?.alpha = if (enable) 1.0f else 0.5f
        fullView?.alpha = if (enable) 1.0f else 0.5f
        if (enable) layoutClickable(enable)
    }

    /**
     * Mirrors otherControllerBtnEableByRecordState, except that it keeps the speaker button and
     * disables the record button, and it also updates both full-screen control bars.
     */
    private fun speakControlBtnEnable(enable: Boolean) {
        muteView?.isEnabled = enable
        snapView?.isEnabled = enable
        recordView?.isEnabled = enable
        fullView?.isEnabled = enable
        muteView?.alpha = if (enable) 1.0f else 0.5f
        snapView?.alpha = if (enable) 1.0f else 0.5f
        recordView?.alpha = if (enable) 1.0f else 0.5f
        fullView?.alpha = if (enable) 1.0f else 0.5f
        mCameraFullScreenOperateLayout?.otherControllerEnableBySpeakState(enable)
        mFullToolBar?.otherControllerEnableState(enable)
    }

    override fun talkOver() {
        mPresenter?.getCurrentFocusPostion()?.let {
            mMultiCameraAdapter?.notifyItemChanged(it, "hideRippleView")
        }
    }

    private fun showSingleSpeaking() {
        mPresenter?.getCurrentFocusPostion()?.let {
            mMultiCameraAdapter?.notifyItemChanged(it, "showWaveAnimation")
        }
    }

    /**
     * Single handler for every view registered through RXClickUtils. The portrait tab buttons and
     * the full-screen buttons call the same presenter actions.
     */
    override fun rxOnClick(view: View?) {
        when (view?.id) {
            R.id.camera_iv_mute -> {
                mPresenter?.setMuteClick()
            }
            R.id.camera_iv_snapshot -> {
                mPresenter?.snapshotClick()
            }
            R.id.camera_iv_record -> {
                mPresenter?.recordMp4Click()
            }
            R.id.camera_tv_goto_photos -> {
                UrlRouterUtils.gotoLocalVideoPhoto(
                    this,
                    mPresenter?.currentDevId,
                    CameraUIThemeUtils.getCurrentThemeId()
                )
            }
            R.id.camera_full_snapshot_btn -> {
                mPresenter?.snapshotClick()
            }
            R.id.camera_full_record_btn -> {
                mPresenter?.recordMp4Click()
            }
            R.id.camera_iv_fullscreen -> {
                // Only requests landscape. The switch to the full-screen layout happens in
                // onConfigurationChanged.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            }

            R.id.camera_full_mute -> {
                // The loading state stays on until the presenter answers through one of the
                // muteView callbacks.
                mFullToolBar?.showMuteLoading(true)
                mPresenter?.setMuteClick()
            }
            R.id.camera_toolbar_back -> {
                // While recording, back shows a confirm dialog instead of rotating. Confirming
                // only stops the recording, so a second press is needed to return to portrait.
                if (mPresenter?.isRecording!!) {
                    DialogUtil.createConfirmDialog(this, getString(R.string.point_out),
                        getString(R.string.pps_video_shift_tip),
                        getString(R.string.Confirm), getString(R.string.cancel),
                        "", DialogInterface.OnClickListener { dialog, which ->
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mPresenter?.stopVideoRecord()
                            }
                        }).show()
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                }
            }
        }
    }

    /**
     * Disables controls for the duration of a swipe. onPageChanged re-enables the full-screen PTZ
     * layout and the fullscreen button, and updateTabLayout re-enables the rest.
     */
    @Synchronized
    override fun onPageScrolling() {
        mTabViewLayout?.isEnabledButton(false)
        mCameraFullScreenOperateLayout?.allControllerEnableByPlayState(false)
        mFullToolBar?.otherControllerEnableState(false)
        mFullPTZLayout?.isEnabled = false
        fullView?.isEnabled = false
    }

    /**
     * The parameter shadows the field, so this.mNowPageIndex is the previous page. For example, in
     * the 2x2 grid page 3 gives first position (3-1)*4 = 8 and the call changeCameraByPage(3, 2).
     * In the single view page 3 gives position 2 and the call changeCameraByPage(2, 1).
     */
    @Synchronized
    override fun onPageChanged(mNowPageIndex: Int) {
        updateTabLayout(false)
        // Settling on the page already shown only refreshes its items; the presenter does not
        // switch cameras.
        if (this.mNowPageIndex == mNowPageIndex) {
            val fixPosition: Int
            val row = mRVNvrGridView?.getSpanRow()
            fixPosition = if (row == 2) {
                (mNowPageIndex - 1) * 4
            } else {
                mNowPageIndex - 1
            }
            fetchPageData(fixPosition)
        } else {
            this.mNowPageIndex = mNowPageIndex
            var fixPosition: Int
            val spanRow = mRVNvrGridView?.getSpanRow()

            if (spanRow == 2) {
                mPresenter?.changeCameraByPage(mNowPageIndex, 2)
                fixPosition = (mNowPageIndex - 1) * 4
                mPresenter?.changeFocusNvrCamera(fixPosition)
            } else {
                fixPosition = mNowPageIndex - 1
                mPresenter?.changeCameraByPage(fixPosition, 1)
                mPresenter?.changeFocusNvrCamera(fixPosition)
            }
            showPTZ()
            fetchPageData(fixPosition)
        }
        // Runs after every page change, whether or not the page moved.
        mPresenter?.isPreview()
        mFullPTZLayout?.isEnabled = true
        fullView?.isEnabled = true
    }

    /**
     * Posted so the refresh runs after the grid has laid out the new page. In the 2x2 grid, first
     * position 8 refreshes items 8 to 11; otherwise only the single item is refreshed.
     */
    private fun fetchPageData(currentPosition: Int) {
        mRVNvrGridView?.post(Runnable {
            if (mRVNvrGridView?.getSpanRow() == 2) {
                mMultiCameraAdapter?.notifyItemRangeChanged(
                    currentPosition,
                    4,
                    "fetchPageData"
                )
            } else {
                mMultiCameraAdapter?.notifyItemChanged(currentPosition, "fetchPageData")
            }
        })
    }

    override fun enableSleep() {
        mPresenter?.getCurrentFocusPostion()?.let {
            mMultiCameraAdapter?.notifyItemChanged(it, "enableSleep")
        }
    }

    override fun isLayoutClickable(): Boolean {
        return isLayoutClickable
    }

    /**
     * A long press on an item asks the presenter to open that camera's own panel. The last
     * position is not used.
     */
    override fun onLongItemClick(position: Int, last: Int) {
        mPresenter?.gotoCameraPanel(position)
    }

    /**
     * Ignored while recording or when getMutliDeviceId(position) returns true. Otherwise focus
     * moves to the tapped item and that item is rebound with "fetchData".
     */
    override fun onItemClick(position: Int, last: Int) {
        if (mPresenter == null) return
        if (mPresenter!!.isRecording == true) return
        if (mPresenter!!.getMutliDeviceId(position)) {
            return
        }
        mPresenter!!.changeFocusNvrCamera(position)
        mMultiCameraAdapter?.notifyItemChanged(position, "fetchData")
    }

    /**
     * Switches between the 2x2 grid and the single view. It flips viewType, rebuilds the layout
     * manager and renews the device list for the new type. It then maps the last position through
     * countRealPosition, moves the page and focus there and scrolls. The page is set again after a
     * post because notifyDataSetChanged re-lays out the grid.
     */
    override fun onDoubleClick(position: Int, last: Int) {
        var realPosition: Int? = null
        if (mPresenter?.isRecording!!) return
        if (mPresenter?.getMutliDeviceId(position)!!) {
            return
        }
        val current = mRVNvrGridView?.getSpanRow()
        mTabViewLayout?.isEnabledButton(false)
        mMultiCameraAdapter?.updateViewType()
        updateLayoutManager()
        mMultiCameraAdapter?.udpateCameraDevice(mMultiCameraAdapter?.viewType?.let { mPresenter?.renewCameraDevices(it) })
        // realPosition stays null when the grid view is missing, so the page, focus and scroll
        // updates below are skipped.
        if (current != null) {
            realPosition = countRealPosition(last)
        }
        realPosition?.let { mRVNvrGridView?.updatePage(it) }
        showPTZ()

        mPresenter?.changeLastFocusMultiCamera()
        mPresenter?.changeFocusNvrCamera(realPosition)

        mMultiCameraAdapter?.notifyDataSetChanged()
        realPosition?.let { scrollToPosition(it) }
        mRVNvrGridView?.let { gridView ->
            gridView.post {
                realPosition?.let { gridView.updatePage(it) }
            }
        }
    }

    /**
     * Swaps the middle two slots of each group of four and leaves the other two. For example, 5
     * becomes 6, 6 becomes 5, and 4 and 7 stay the same. A negative input gives a negative
     * remainder and returns -1.
     */
    private fun countRealPosition(position: Int): Int {
        var position = position
        when (position % 4) {
            0 -> {
            }
            1 -> position += 1
            2 -> position -= 1
            3 -> {
            }
            else -> {
                position = -1
            }
        }
        return position
    }

    private fun scrollToPosition(position: Int) {
        mRVNvrGridView?.scrollToPosition(position)
    }

    private fun initCameraFulltoolBar() {
        val btnBack = mFullToolBar?.getChildView(R.id.camera_toolbar_back)
        RXClickUtils.clickView(btnBack!!, this)
        val btnMute = mFullToolBar?.getChildView(R.id.camera_full_mute)
        RXClickUtils.clickView(btnMute!!, this)
        // The clarity control in the full-screen toolbar is always hidden on this screen.
        mFullToolBar?.childViewVisibility(R.id.camera_full_clarity, View.GONE)
    }

    private fun initCameraFullOperate() {
        val btnSnapShot = mCameraFullScreenOperateLayout?.getChildView(R.id.camera_full_snapshot_btn)
        RXClickUtils.clickView(btnSnapShot!!, this)

        val btnRecord = mCameraFullScreenOperateLayout?.getChildView(R.id.camera_full_record_btn)
        RXClickUtils.clickView(btnRecord!!, this)

        // Uses the same long-press talk handling as the portrait tab bar, so talking works the
        // same way in full-screen mode.
        mCameraFullScreenOperateLayout?.setLongClickLisener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                startSingeSpeaking()
                showSingleSpeaking()
                isSpeakLongClick = true
                layoutClickable(false)
                return true
            }
        },
            View.OnTouchListener { view, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> mPresenter?.getCurrentFocusPostion()?.let {
                        mMultiCameraAdapter?.notifyItemChanged(it, "showMonidicator")
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        mPresenter?.getCurrentFocusPostion()?.let {
                            mMultiCameraAdapter?.notifyItemChanged(it, "clearWaveAnimation")
                        }
                        if (isSpeakLongClick) {
                            stopSingleSpeaking()
                            isSpeakLongClick = false
                            layoutClickable(true)
                        }
                    }
                    else -> {
                    }
                }
                false
            })
    }

    /**
     * The presenter is torn down before the activity's own teardown.
     */
    public override fun onDestroy() {
        mPresenter?.onDestroy()
        super.onDestroy()
    }

    /**
     * Lets the screen turn off and marks the app as outside the multi-camera panel. The adapter is
     * rebound after the presenter pauses.
     */
    public override fun onPause() {
        super.onPause()
        CameraMultiLifeCycleUtils.getInstance().setInMultiCameraPanel(false)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mPresenter?.onPause()
        mMultiCameraAdapter?.notifyDataSetChanged()
    }

    /**
     * Keeps the screen on while visible and rebinds the grid, with a layout pass posted after it.
     */
    public override fun onResume() {
        super.onResume()
        CameraMultiLifeCycleUtils.getInstance().setInMultiCameraPanel(true)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mMultiCameraAdapter?.notifyDataSetChanged()
        refreshGridView()
    }


    /**
     * Overrides the base version so that only the full-screen flag is cleared.
     */
    public override fun initSystemBarColor() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }


    /**
     * Puts the mute and record icons back to their default states in both layouts and recomputes
     * PTZ visibility.
     */
    override fun resetOperationView() {
        showPTZ()
        mTabViewLayout?.setImage(R.id.camera_iv_mute, R.drawable.camera_mute, "tuya_ipc_mute")
        mTabViewLayout?.setImage(
            R.id.camera_iv_record,
            R.drawable.camera_record_video,
            "tuya_ipc_record_off"
        )
        val imgMute = mFullToolBar?.getChildView(R.id.camera_full_mute)
        (imgMute as ImageView).setImageResource(R.drawable.camera_mute)
        mCameraFullScreenOperateLayout?.recordState(false)
    }

    override fun updateTitleName(name: String) {
        mToolTitleView?.text = name
    }

    /**
     * Applies one enabled state to the tab bar, the full-screen operate layout and the full-screen
     * toolbar together.
     */
    override fun updateTabLayout(enable: Boolean) {
        mTabViewLayout?.isEnabledButton(enable)
        mCameraFullScreenOperateLayout?.allControllerEnableByPlayState(enable)
        mFullToolBar?.otherControllerEnableState(enable)
    }

    /**
     * Runs once the presenter has its devices. It sets the title, hands the list to the adapter,
     * jumps to the focused item and syncs mNowPageIndex and the presenter to the current page.
     * After layout it refreshes four items from (page-1)*4, for example 4 to 7 on page 2, whatever
     * the span row.
     */
    override fun initDataSuccess() {
        initData()
        mMultiCameraAdapter?.udpateCameraDevice(mPresenter?.getCameraDevices())
        mMultiCameraAdapter?.notifyDataSetChanged()
        mPresenter?.getCurrentFocusPostion()?.let {
            mRVNvrGridView?.updatePage(it)
            scrollToPosition(it)
        }
        mRVNvrGridView?.let {
            // the page opened on is the one a later swipe leaves
            mNowPageIndex = it.getCurrentPage()
            mPresenter?.changeCameraByPage(it.getCurrentPage(), it.getSpanRow())
        }
        showPTZ()
        mRVNvrGridView?.post {
            val currentPosition = mRVNvrGridView?.getCurrentPage()?.let { (it - 1) * 4 }
            if (currentPosition != null) {
                mMultiCameraAdapter?.notifyItemRangeChanged(
                    currentPosition,
                    4,
                    "fetchPageData"
                )
            }
        }
    }

    /**
     * Decides by requestedOrientation rather than the current configuration. In portrait the small
     * PTZ and zoom controls follow presenter support. In landscape they appear only in the single
     * view (viewType 2); viewType 1 hides the full-screen PTZ layout, and other values leave it
     * unchanged.
     */
    fun showPTZ() {
        val isSupportPtz: Boolean? = mPresenter?.isSupportPtz()
        val isSupportFocus = mPresenter?.isSupportFocus()
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mFullPTZLayout?.visibility = View.GONE
            mFullPtzView?.setOnPTZTouchLisenter(null)
            if (isSupportPtz == true) {
                ptzControlView?.visibility = View.VISIBLE
                ptzControlView?.setOnPTZTouchLisenter(ptzTouchListener)
            } else {
                ptzControlView?.visibility = View.GONE
                ptzControlView?.setOnPTZTouchLisenter(null)
            }

            if (isSupportFocus == true) {
                controlEnlargeIv?.visibility = View.VISIBLE
                controlShrinkIv?.visibility = View.VISIBLE
                controlEnlargeIv?.setOnTouchListener(onControlTouchListener)
                controlShrinkIv?.setOnTouchListener(onControlTouchListener)
            } else {
                controlEnlargeIv?.visibility = View.GONE
                controlShrinkIv?.visibility = View.GONE
                controlEnlargeIv?.setOnTouchListener(null)
                controlShrinkIv?.setOnTouchListener(null)
            }
        } else {
            ptzControlView?.visibility = View.GONE
            controlEnlargeIv?.visibility = View.GONE
            controlShrinkIv?.visibility = View.GONE
            when (mMultiCameraAdapter?.viewType) {
                2 -> {
                    if (isSupportPtz == true) {
                        mFullPTZLayout?.visibility = View.VISIBLE
                        mFullPtzView?.setOnPTZTouchLisenter(ptzTouchListener)
                    } else {
                        mFullPTZLayout?.visibility = View.GONE
                    }
                    if (isSupportFocus == true) {
                        controlFullEnlargeIv?.visibility = View.VISIBLE
                        controlFullShrinkIv?.visibility = View.VISIBLE
                        controlFullEnlargeIv?.setOnTouchListener(onControlTouchListener)
                        controlFullShrinkIv?.setOnTouchListener(onControlTouchListener)
                    } else {
                        controlFullEnlargeIv?.visibility = View.GONE
                        controlFullShrinkIv?.visibility = View.GONE
                        controlFullEnlargeIv?.setOnTouchListener(null)
                        controlFullShrinkIv?.setOnTouchListener(null)
                    }
                }
                1 -> mFullPTZLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Rebinds the old focused item with "unfocused" and the new one with "focused".
     */
    override fun updateMutliCameraGridViewByItem(currentItem: Int, nextItem: Int) {
        mMultiCameraAdapter?.notifyItemChanged(currentItem, "unfocused")
        mMultiCameraAdapter?.notifyItemChanged(nextItem, "focused")
    }

    override fun showSnapShotView(path: String, url: String) {
        mCameraPhotoLayout?.loadImage(path, url)
        val gotoImageView = mCameraPhotoLayout?.photoBtn
        RXClickUtils.clickView(gotoImageView!!, this)
    }

    /**
     * Status 0 shows the unmute icon, and any other value shows the mute icon, in both the
     * full-screen toolbar and the tab bar.
     */
    override fun muteView(status: Int) {
        mFullToolBar?.showMuteLoading(false)
        if (status == 0) {
            val imgMute = mFullToolBar?.getChildView(R.id.camera_full_mute)
            (imgMute as ImageView).setImageResource(R.drawable.camera_unmute)
            mTabViewLayout?.setImage(R.id.camera_iv_mute, R.drawable.camera_unmute, "tuya_ipc_mute")
        } else {
            val imgMute = mFullToolBar?.getChildView(R.id.camera_full_mute)
            (imgMute as ImageView).setImageResource(R.drawable.camera_mute)
            mTabViewLayout?.setImage(R.id.camera_iv_mute, R.drawable.camera_mute, "tuya_ipc_mute")
        }
    }

    /**
     * The overload without a status only clears the loading state and keeps the current icon.
     */
    override fun muteView() {
        mFullToolBar?.showMuteLoading(false)
    }

    /**
     * The grid is told first so its paging can adapt before the layouts switch. The snapshot
     * preview is hidden on every rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mRVNvrGridView?.onConfigurationChanged()
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitNVRScreen()
        } else {//如果当前是横屏,设置全屏布局
            fullScreen()
        }
        showPTZ()
        mCameraPhotoLayout?.visibility = View.GONE
    }


    /**
     * Restores the toolbar and tab bar, hides the full-screen controls and gives the snapshot
     * preview a 74dp bottom margin.
     */
    private fun portraitNVRScreen() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        mToolBar?.visibility = View.VISIBLE
        mCameraFullScreenOperateLayout?.visibility = View.GONE
        mTabViewLayout?.visibility = View.VISIBLE
        mFullToolBar?.visibility = View.GONE
        mFullPTZLayout?.visibility = View.GONE

        requestNVRLayout(true)

        val mLayoutParams = mCameraPhotoLayout?.layoutParams
        if (mLayoutParams is RelativeLayout.LayoutParams) {
            mLayoutParams.bottomMargin = DensityUtil.dip2px(74f)
            mCameraPhotoLayout?.layoutParams = mLayoutParams
        }
    }

    private fun fullScreen() {
        // Stops the content root from fitting system windows, so the full-screen layout can use
        // the area the status bar gave up.
        val mContentView = findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        mContentView.getChildAt(0).fitsSystemWindows = false
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        mCameraFullScreenOperateLayout?.visibility = View.VISIBLE
        mToolBar?.visibility = View.GONE
        mTabViewLayout?.visibility = View.GONE
        mFullToolBar?.visibility = View.VISIBLE
        ptzControlView?.visibility = View.GONE

        requestNVRLayout(false)

        mCameraPhotoLayout?.let { photoLayout ->
            val mLayoutParams = photoLayout.layoutParams
            if (mLayoutParams is RelativeLayout.LayoutParams) {
                mLayoutParams.bottomMargin = 0
                photoLayout.layoutParams = mLayoutParams
            }
        }
    }

    /**
     * Unlike updateTabLayout, this also toggles the tab layout container itself and the
     * full-screen PTZ layout.
     */
    override fun isEnabledPreViewTab(enable: Boolean) {
        mTabViewLayout?.isEnabled = enable
        mTabViewLayout?.isEnabledButton(enable)
        mCameraFullScreenOperateLayout?.allControllerEnableByPlayState(enable)
        mFullPTZLayout?.isEnabled = enable
        mFullToolBar?.otherControllerEnableState(enable)
    }

    override fun getPageName(): String {
        return TAG
    }

    /**
     * Runs after viewType has been flipped: viewType 2 gets a 1x1 grid and any other value gets
     * 2x2, which sets the span row that the page maths reads.
     */
    private fun updateLayoutManager() {
        when (mMultiCameraAdapter?.viewType) {
            2 -> mRVNvrGridView?.setLayoutManager(1, 1)
            else -> mRVNvrGridView?.setLayoutManager(2, 2)
        }
    }



    /**
     * Portrait gives the grid the full width, its content height and a 100dp top margin. Landscape
     * sizes it to 16:9 from the screen height and centers it, so a height of 1080 gives a width of
     * 1920.
     */
    private fun requestNVRLayout(isPortraitScreen: Boolean) {
        if (isPortraitScreen) {
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.topMargin = DensityUtil.dip2px(100f)
            mRVNvrGridView?.setLayoutParams(params)
        } else {
            val screenHeight: Int = ScreenUtils.getScreenHeight(this)
            val layParams = RelativeLayout.LayoutParams(screenHeight * 16 / 9, screenHeight)
            layParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            mRVNvrGridView?.setLayoutParams(layParams)
        }
        mMultiCameraAdapter?.notifyDataSetChanged()
        refreshGridView()
    }

    /**
     * The layout request is posted so it runs after the adapter changes have been handled.
     */
    private fun refreshGridView() {
        mRVNvrGridView?.let { gridView ->
            gridView.post {
                gridView.requestLayout()
            }
        }
    }

    /**
     * 长按说话开始以后禁止任何手势操作
     * isLayoutClickable true 可以操作 false 不可操作
     */
    private fun layoutClickable(isLayoutClickable: Boolean) {
        // Only the portrait PTZ view is attached or detached here; the full-screen PTZ view keeps
        // its listener.
        this.isLayoutClickable = isLayoutClickable
        if (isLayoutClickable) {
            ptzControlView?.setOnPTZTouchLisenter(ptzTouchListener)
        } else {
            ptzControlView?.setOnPTZTouchLisenter(null)
        }
    }

    companion object {
        /**
         * Returned by getPageName.
         */
        private val TAG = "CameraMultiPageActivity"
    }
}
