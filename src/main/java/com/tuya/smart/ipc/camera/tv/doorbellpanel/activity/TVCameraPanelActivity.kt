/*
 * Runs a full-screen landscape camera panel driven by a remote control: it shows a live monitor
 * view, turns D-pad presses into pan-tilt start and stop calls on the presenter, and sends the
 * Menu key to the presenter's getVideoClarity. A popup offers SD and HD buttons, and their clicks
 * come back through onClick to the presenter. The Back key first closes an open popup; otherwise
 * its release opens an exit confirmation dialog. The presenter is created in onCreate, gets the
 * monitor view on every resume, and is torn down once through destory.
 */
package com.tuya.smart.ipc.camera.tv.doorbellpanel.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor
import com.tuya.smart.camera.uiview.popupwindow.TVControllerPopUpWindow
import com.tuya.smart.camera.utils.ActivityUtils
import com.tuya.smart.ipc.camera.doorbellpanel.R
import com.tuya.smart.ipc.camera.tv.doorbellpanel.presenter.TVCameraPresenter
import com.tuya.smart.ipc.camera.tv.doorbellpanel.view.ITvCameraPanelView
import com.tuya.smart.ipc.camera.tv.perview.dialog.ExitDialog

class TVCameraPanelActivity : BaseCameraActivity(), View.OnClickListener, ITvCameraPanelView {

    private var mPbLoading: ProgressBar? = null
    private var mErrorTxt: TextView? = null
    private var mTuyaMoniterView: Monitor? = null
    private var mController: TVControllerPopUpWindow? = null
    private var mPresenter: TVCameraPresenter? = null
    private var topIcon: ImageView? = null
    private var bottomIcon: ImageView? = null
    private var leftIcon: ImageView? = null
    private var rightIcon: ImageView? = null
    /**
     * Set by destory after the first teardown, so the second call from onPause or onDestroy does
     * not repeat it.
     */
    private var isDestoryed = false
    /**
     * Set when a Back key-down closed the popup, and cleared when the next Back key-up is
     * swallowed, so closing the popup does not also open the exit dialog.
     */
    private var isBackConsumedByPopup = false

    override fun getPageName(): String {
        return "TVCameraPanelActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Added before super.onCreate so the window starts full screen; initSystemBarColor clears
        // this same flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.camera_tv_activity_panel)
        // The first child of the content frame is the inflated layout; with fitsSystemWindows off,
        // it gets no padding for the system bars.
        val contentView = findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        val mChildView = contentView.getChildAt(0)
        mChildView.fitsSystemWindows = false
        initView()
        initPresenter()
    }

    override fun isDefaultScreenOrientation(): Boolean {
        return false
    }

    override fun isUseCustomTheme(): Boolean {
        return true
    }

    override fun initSystemBarColor() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun initPresenter() {
        // Uses mDevId from the base activity; onCreate creates the presenter only after initView
        // has looked up the views.
        mPresenter = TVCameraPresenter(this, mDevId, this)
    }

    private fun initView() {
        mPbLoading = findViewById(R.id.pb_loading)
        mTuyaMoniterView = findViewById(R.id.camera_tv_monitor)
        mErrorTxt = findViewById(R.id.tv_error_msg_txt)
        mController = TVControllerPopUpWindow()
        // The popup's button clicks are routed to this activity's onClick.
        mController?.initPopupwindow(this)
        mController?.setOnClickListener(this)
        topIcon = findViewById(R.id.iv_top)
        bottomIcon = findViewById(R.id.iv_bottom)
        leftIcon = findViewById(R.id.iv_left)
        rightIcon = findViewById(R.id.iv_right)
    }

    override fun errorMessage(id: Int) {
        // Shows the error text and leaves the progress bar as it is; showLoading and hideLoading
        // hide the text again.
        mErrorTxt?.setText(id)
        mErrorTxt?.visibility = View.VISIBLE
    }

    override fun showLoading() {
        mPbLoading?.visibility = View.VISIBLE
        mErrorTxt?.visibility = View.GONE
    }

    override fun hideLoading() {
        super.hideLoading()
        mPbLoading?.visibility = View.GONE
        mErrorTxt?.visibility = View.GONE
    }


    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
        // When the activity is finishing, teardown starts here rather than waiting for onDestroy;
        // destory then ignores the later call.
        if (isFinishing) {
            destory()
        }
    }

    private fun destory() {
        // hideLoading runs before the guard, so it repeats on every call, even after teardown.
        hideLoading()
        if (isDestoryed) {
            return
        }
        mPresenter?.onDestroy()
        ActivityUtils.finishCamera()
        isDestoryed = true
    }

    override fun onResume() {
        super.onResume()
        // Gives the monitor view to the presenter before its onResume, on every resume.
        mPresenter?.generateCameraView(mTuyaMoniterView)
        mPresenter?.onResume()
    }

    override fun onDestroy() {
        destory()
        super.onDestroy()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Swallows the Back key-up that follows a key-down which closed the popup, so onKeyUp does
        // not open the exit dialog.
        if (event != null && event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK && isBackConsumedByPopup) {
            isBackConsumedByPopup = false
            return true
        }
        // The Menu key, and Back while the popup is open, are handled on key-down here and return
        // true, so onKeyDown never sees them.
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_MENU) {
                mPresenter?.getVideoClarity()
                return true
            } else if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                // mController is set in initView during onCreate, so it is non-null here. When the
                // key-down closes the popup, the matching key-up is consumed before onKeyUp.
                if (mController!!.showPopWindow()) {
                    isBackConsumedByPopup = true
                    mController?.dismissPopUpWindow()
                    return true
                }
            }
        }
        // All other keys take the normal path; for Back with no popup open, onKeyDown consumes it
        // and onKeyUp opens the exit dialog.
        return super.dispatchKeyEvent(event)
    }

    override fun openVideoClarityWindow(mode: Int) {
        // Toggles the popup: it is dismissed when showPopWindow() returns true, otherwise it is
        // opened with the given mode.
        if (mController!!.showPopWindow()) {
            mController?.dismissPopUpWindow()
        } else {
            mController?.openPopUpWindow(mode)
        }
    }

    override fun onClick(v: View?) {
        // Both buttons set the clarity and then close the popup; btn_sd passes false and btn_hd
        // passes true.
        when (v?.getId()) {
            R.id.btn_sd -> {
                mPresenter?.setVideoClarity(false)
                mController?.dismissPopUpWindow()
            }
            R.id.btn_hd -> {
                mPresenter?.setVideoClarity(true)
                mController?.dismissPopUpWindow()
            }
            else -> {
            }
        }
    }


    /**
     * Starts pan-tilt in the same direction as onKeyDown does; the superclass result is returned
     * either way.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP ->
                mPresenter?.startPtz(PTZDirection.UP)
            KeyEvent.KEYCODE_DPAD_DOWN ->
                mPresenter?.startPtz(PTZDirection.DOWN)
            KeyEvent.KEYCODE_DPAD_LEFT ->
                mPresenter?.startPtz(PTZDirection.LEFT)
            KeyEvent.KEYCODE_DPAD_RIGHT ->
                mPresenter?.startPtz(PTZDirection.RIGHT)
        }
        return super.onKeyLongPress(keyCode, event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Each D-pad press starts pan-tilt in that direction until the matching key-up; Back
        // returns true here so that the exit dialog waits for the key-up.
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP ->
                mPresenter?.startPtz(PTZDirection.UP)
            KeyEvent.KEYCODE_DPAD_DOWN ->
                mPresenter?.startPtz(PTZDirection.DOWN)
            KeyEvent.KEYCODE_DPAD_LEFT ->
                mPresenter?.startPtz(PTZDirection.LEFT)
            KeyEvent.KEYCODE_DPAD_RIGHT ->
                mPresenter?.startPtz(PTZDirection.RIGHT)
            KeyEvent.KEYCODE_BACK -> return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Any D-pad release stops pan-tilt, whichever direction was running.
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP ->
                mPresenter?.stopPtz()
            KeyEvent.KEYCODE_DPAD_DOWN ->
                mPresenter?.stopPtz()
            KeyEvent.KEYCODE_DPAD_LEFT ->
                mPresenter?.stopPtz()
            KeyEvent.KEYCODE_DPAD_RIGHT ->
                mPresenter?.stopPtz()
            KeyEvent.KEYCODE_BACK -> {
                dialog()
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun showDirectionIcon() {
        // Shows all four direction arrows; no code in this class hides them again.
        topIcon?.visibility = View.VISIBLE
        bottomIcon?.visibility = View.VISIBLE
        leftIcon?.visibility = View.VISIBLE
        rightIcon?.visibility = View.VISIBLE
    }


    fun dialog() {
        val dialog = ExitDialog(this)
        // Only the confirm action is handled: it dismisses the dialog and finishes the activity,
        // which then tears down through onPause and destory.
        dialog.setListener(object : ExitDialog.ClickListener {
            override fun onclickEnter() {
                dialog.dismiss()
                finish()
            }
        })
        dialog.show()
    }

}
