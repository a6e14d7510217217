/*
 * Activity screen that lists the recognised faces of one camera (mDevId), with a switch that turns
 * face recognition on or off and, in some recognition states, a row for a paid service. A
 * FaceDetectPresenter, created in initData, does the loading, merging, deleting and adding.
 * Results come back through the IFaceDetectView callbacks such as updateFaceList,
 * updateServiceState, finishMerge, deleteFace and finishTransform. tvEdit drives an edit mode that
 * slides the face list up over the top area, and cancel slides it back. onStart and onResume rely
 * on mPresenter and recognitionState, which onCreate sets first.
 */
package com.tuya.smart.ipc.recognition.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.recognition.adapter.FaceDetectAdapter
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean
import com.tuya.smart.ipc.recognition.model.CameraFaceDetectModel.AIRecognitionState
import com.tuya.smart.ipc.recognition.presenter.FaceDetectPresenter
import com.tuya.smart.ipc.recognition.view.IFaceDetectView
import com.tuya.smart.ipc.recognition.widget.FaceAddDialog
import com.tuya.smart.ipc.recognition.widget.ShowTipsDialog
import com.tuya.smart.uispecs.component.SwitchButton
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import unnamed.ActivityNavigator

/**
 * <p>人脸识别主界面</p>
 *
 */

class FaceRecognitionActivity : BaseCameraActivity(), IFaceDetectView {
    /**
     * onActivityResult matches these values against the result code, not the request code.
     * BACK_CODE_DELETE_FACE is also used as the request code when the detail screen is opened.
     */
    companion object {
        const val BACK_CODE_DELETE_FACE = 200
        const val BACK_CODE_UPDATE_NAME = 201
        const val BACK_CODE_ADD_FACE = 202

    }

    /**
     * These views are lateinit and are bound in findView or initToolbar. Reading any of them
     * before onCreate has run those methods throws UninitializedPropertyAccessException.
     */
    private lateinit var switchButton: SwitchButton
    private lateinit var addedServiceRl: RelativeLayout
    private lateinit var addedServiceState: TextView
    private lateinit var tvEdit: TextView
    private lateinit var llTop: LinearLayout
    private lateinit var tvTips: TextView
    private lateinit var rvFaceList: RecyclerView
    private lateinit var rlEdit: RelativeLayout
    private lateinit var rlBottom: RelativeLayout
    private lateinit var cvMerge: CardView
    private lateinit var tvDelete: TextView
    private lateinit var tvNone: TextView
    private lateinit var ivArrow: ImageView
    private lateinit var tvCancel: TextView
    /**
     * Stays null until the first non-empty face list arrives, and each click handler returns early
     * while it is null.
     */
    internal var mAdapter: FaceDetectAdapter? = null
    /**
     * clickToTranslateUp stores the top area's height here so that clickToTranslateDown slides
     * back by the same distance. If the slide down runs first, it animates from 0 to 0.
     */
    private var topHeight: Int = 0
    /**
     * Stays empty until updateServiceState runs. In the ALL and SERVICE states, only the value
     * "activated" lets the switch reach the presenter.
     */
    private var serviceState: String = ""
    /**
     * Copied from the presenter in initData. It decides whether the service row is shown and
     * whether onResume fetches the service state.
     */
    private lateinit var recognitionState: AIRecognitionState

    private lateinit var addFaceDialog: FaceAddDialog
    internal lateinit var mPresenter: FaceDetectPresenter

    /**
     * Binds the back arrow and the cancel text from the toolbar, so it must run after
     * setContentView and before initView.
     */
    override fun initToolbar() {
        super.initToolbar()
        setTitle(R.string.ipc_ai_fr)
        ivArrow = mToolBar.findViewById(R.id.iv_menu_left_1)
        tvCancel = mToolBar.findViewById(R.id.tv_cancel)
    }

    /**
     * Must run after setContentView and before initView, which attaches listeners to these views.
     */
    private fun findView() {
        switchButton = findViewById(R.id.sb_open_face_detect)
        addedServiceRl = findViewById(R.id.value_added_service)
        addedServiceState = findViewById(R.id.value_added_service_state)
        tvEdit = findViewById(R.id.tv_edit_face)
        tvNone = findViewById(R.id.tv_no_record)
        rvFaceList = findViewById(R.id.record_face_list)
        rlEdit = findViewById(R.id.rl_edit)
        tvDelete = findViewById(R.id.tv_delete)
        llTop = findViewById(R.id.ll_top)
        cvMerge = findViewById(R.id.cv_merge)
        tvTips = findViewById(R.id.tv_tips)
        rlBottom = findViewById(R.id.face_recognition_record)
    }

    /**
     * The order matters. initView needs the views from initToolbar and findView, and checkHaveFace
     * needs the presenter that initData creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_face_recogntion)
        initToolbar()
        findView()
        initView()
        initData()
        mPresenter.checkHaveFace()
    }

    override fun onStart() {
        super.onStart()
        // setCheckedNoEvent syncs the switch without firing its listener, so neither setOpen nor
        // the buy dialog is triggered here.
        switchButton.setCheckedNoEvent(mPresenter.getIsOpen())
    }

    override fun onResume() {
        super.onResume()
        // Only the states that include the paid service refresh its status on each resume. The
        // answer arrives in updateServiceState.
        when (recognitionState) {
            AIRecognitionState.ALL, AIRecognitionState.SERVICE -> {
                mPresenter.getServiceState()
            }
            else -> {
            }
        }
    }

    private fun initData() {
        mPresenter = FaceDetectPresenter(baseContext, this, this, mDevId)
        // Starts the first load; the list is delivered through updateFaceList.
        mPresenter.getFaceList()

        recognitionState = mPresenter.recognitionState

        // In ALL or SERVICE with an inactive service, the toggle never reaches the presenter; the
        // buy dialog opens instead. Its cancel button resets the switch to off.
        switchButton.setOnCheckedChangeListener({ button, check ->
            when (recognitionState) {
                AIRecognitionState.ALL, AIRecognitionState.SERVICE -> {
                    if ("activated" == serviceState) {
                        mPresenter.setOpen(check)
                    } else {
                        showBuyDialog()
                    }
                }

                else -> {
                    mPresenter.setOpen(check)
                }
            }
        })

        // FACE and NONE hide the service row, and every other state shows it.
        when (recognitionState) {
            AIRecognitionState.FACE, AIRecognitionState.NONE -> {
                addedServiceRl.visibility = View.GONE
            }

            else -> {
                addedServiceRl.visibility = View.VISIBLE
            }
        }

    }

    private fun initView() {
        ivArrow.visibility = View.VISIBLE
        ivArrow.setOnClickListener {
            ActivityNavigator.back(this@FaceRecognitionActivity)
        }
        // Opens the service status screen and passes the device id under "extra_camera_uuid".
        addedServiceRl.setOnClickListener(View.OnClickListener {
            ActivityNavigator.startActivity(this@FaceRecognitionActivity, Intent(this@FaceRecognitionActivity, FaceRecognitionAddedServiceStatueActivity::class.java)
                    .putExtra("extra_camera_uuid", mDevId), 0, false)
        })

        // tvEdit works as a three-state button keyed on adapter.status. STATUS_SHOW enters select
        // mode, STATUS_SELECT selects all, and STATUS_SELECT_ALL clears the selection.
        tvEdit.setOnClickListener(View.OnClickListener {
            val adapter = mAdapter ?: return@OnClickListener
            when (adapter.status) {
                FaceDetectAdapter.STATUS_SHOW -> {
                    title = getString(R.string.ipc_ai_fr_list)
                    tvEdit.text = getString(R.string.ty_ez_select_all)
                    ivArrow.visibility = View.GONE
                    tvCancel.visibility = View.VISIBLE
                    rlEdit.visibility = View.VISIBLE
                    adapter.status = FaceDetectAdapter.STATUS_SELECT
                    adapter.notifyDataSetChanged()
                    tvTips.visibility = View.GONE
                    clickToTranslateUp(rlBottom, llTop)
                }

                FaceDetectAdapter.STATUS_SELECT -> {
                    // Merge is enabled only when selectAll returns 2 or more. For example, a list
                    // of three faces gives 3 and turns the card blue, while a single face gives 1
                    // and keeps it grey and unclickable.
                    if (adapter.selectAll() >= 2) {
                        cvMerge.isClickable = true
                        cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_blue))
                    } else {
                        cvMerge.isClickable = false
                        cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
                    }
                    tvEdit.text = getString(R.string.ty_ez_deselect)
                }

                FaceDetectAdapter.STATUS_SELECT_ALL -> {
                    adapter.selectNone()
                    tvEdit.text = getString(R.string.ty_ez_select_all)
                    cvMerge.isClickable = false
                    cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
                }
            }
        })

        cvMerge.setOnClickListener {
            val adapter = mAdapter ?: return@setOnClickListener
            // Hands the adapter's data to the presenter.
            mPresenter.mergeFace(adapter.getData())
        }

        tvDelete.setOnClickListener {
            val adapter = mAdapter ?: return@setOnClickListener
            // A total below 1 means nothing to delete, so no confirmation dialog is shown.
            if (adapter.getTotal() < 1) return@setOnClickListener
            // Deletion runs only when the dialog is confirmed, and the merge card is then reset to
            // grey and unclickable.
            ShowTipsDialog(this@FaceRecognitionActivity, R.style.face_delete_affirm_dialog, View.OnClickListener {
                mPresenter.deleteFace(adapter.getData())
                cvMerge.isClickable = false
                cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
            }).show()
        }
        tvCancel.setOnClickListener {
            cancel()
        }

    }

    /**
     * A count of zero or less shows nothing. The dialog is sized from the screen width and
     * anchored at the bottom, and its click listener calls addFace on the presenter.
     */
    override fun showAddFaceListDialog(num: Int) {
        if (num <= 0) return
        addFaceDialog = FaceAddDialog(this@FaceRecognitionActivity, R.style.face_detect_dialog, baseContext.resources.displayMetrics.widthPixels, num, View.OnClickListener {
            mPresenter.addFace(this@FaceRecognitionActivity)
        })
        addFaceDialog.window?.attributes?.gravity = Gravity.BOTTOM
        addFaceDialog.setFaceNum(num)
        addFaceDialog.show()
    }


    /**
     * A null bean is ignored and leaves serviceState as it was. An inactive service forces the
     * switch off without firing its listener.
     */
    override fun updateServiceState(bean: FaceServiceStatueBean?) {
        if (bean != null) {
            serviceState = bean.serveStatus
            if ("activated" == serviceState) {
                addedServiceState.text = getString(R.string.ipc_ai_fr_service_activated)
                switchButton.setCheckedNoEvent(mPresenter.getIsOpen())
            } else {
                addedServiceState.text = getString(R.string.ipc_ai_fr_service_inactive)
                switchButton.setCheckedNoEvent(false)
            }

        }
    }

    /**
     * An empty list only greys and disables tvEdit; it does not hide the grid or show tvNone. A
     * non-empty list builds a new adapter each time, so its selection starts fresh.
     */
    override fun updateFaceList(faceList: MutableList<FaceDetectItem>) {
        if (faceList.size == 0) {
            tvEdit.setTextColor(Color.GRAY)
            tvEdit.isClickable = false
        } else {
            tvEdit.isClickable = true
            tvEdit.setTextColor(resources.getColor(R.color.face_TC1))
            tvNone.visibility = View.GONE
            rvFaceList.visibility = View.VISIBLE
            mAdapter = FaceDetectAdapter(this@FaceRecognitionActivity, faceList, object : FaceDetectAdapter.OnClickListener {
                // With isCheck true, count drives the state. For example, with 4 items, a count of
                // 3 gives STATUS_SELECT and enables merge, while a count of 4 gives
                // STATUS_SELECT_ALL and tvEdit shows deselect.
                override fun onClick(v: View, count: Int, isCheck: Boolean, position: Int) {
                    if (isCheck) {
                        mAdapter ?: return
                        if (count < mAdapter!!.getItemCount()) {
                            mAdapter?.status = FaceDetectAdapter.STATUS_SELECT
                            tvEdit.text = getString(R.string.ty_ez_select_all)
                        } else {
                            mAdapter?.status = FaceDetectAdapter.STATUS_SELECT_ALL
                            tvEdit.text = getString(R.string.ty_ez_deselect)
                        }
                        if (count >= 2) {
                            cvMerge.isClickable = true
                            cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_blue))
                        } else {
                            cvMerge.isClickable = false
                            cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
                        }
                    } else {
                        // A plain tap opens the detail screen for the face item held in the view's
                        // tag, along with its position and the device id.
                        val intent = Intent(this@FaceRecognitionActivity, FaceDetailActivity::class.java)
                        val bean = v.tag as FaceDetectItem
                        intent.putExtra("bean", bean)
                        intent.putExtra("position", position)
                        intent.putExtra("extra_camera_uuid", mDevId)
                        ActivityNavigator.startActivityForResult(this@FaceRecognitionActivity, intent, BACK_CODE_DELETE_FACE, 0, false)
                    }
                }
            })

            // Lays the faces out in a grid of four columns.
            rvFaceList.layoutManager = GridLayoutManager(this@FaceRecognitionActivity, 4)
            rvFaceList.adapter = mAdapter
        }
    }

    /**
     * An empty merge result greys and disables tvEdit. Otherwise the adapter's data is replaced,
     * and tvEdit's state is left as it is.
     */
    override fun finishMerge(mutableList: MutableList<FaceDetectItem>) {
        if (mutableList.size == 0) {
            tvEdit.setTextColor(Color.GRAY)
            tvEdit.isClickable = false
        } else {
            mAdapter?.setData(mutableList)
        }

    }

    /**
     * Confirming hands off to the presenter's purchase flow. Cancelling sets the switch back to
     * off without firing its listener.
     */
    private fun showBuyDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ipc_ai_fr_value_add_dig_title), getString(R.string.ipc_ai_fr_value_add_dig_body), getString(R.string.ipc_ai_fr_subscribe_now), getString(R.string.ty_cancel), object : FamilyDialogUtils.ConfirmAndCancelListener {
            override fun onConfirmClick() {
                mPresenter.gotoBuyAIService()
            }

            override fun onCancelClick() {
                switchButton.setCheckedNoEvent(false)
            }
        })
    }

    override fun getPageName(): String {
        return "FaceRecognitionActivity"
    }

    /**
     * Reloads the list through the presenter and resets the merge card to grey and unclickable.
     */
    override fun finishTransform() {
        mPresenter.updateFaceList()
        cvMerge.isClickable = false
        cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is the default for a missing position, so a result without a valid position is
        // ignored.
        when (resultCode) {
            BACK_CODE_DELETE_FACE -> { //删除人脸
                if (data != null && data.getIntExtra("position", -1) > -1) {
                    // The same position is removed from the adapter's data and announced with
                    // notifyItemRemoved, so only that row is animated out.
                    mAdapter?.removeData(data.getIntExtra("position", -1))
                    mAdapter?.notifyItemRemoved(data.getIntExtra("position", -1))
                }
            }

            BACK_CODE_UPDATE_NAME -> { //修改名称
                if (data != null && data.getIntExtra("position", -1) > -1) {
                    val position: Int = data.getIntExtra("position", -1)
                    val name: String = data.getStringExtra("name")!!
                    // The adapter updates the name at the returned position in place.
                    mAdapter?.updateName(position, name)
                }
            }

            // After a face is added, the whole list is reloaded from the presenter.
            BACK_CODE_ADD_FACE ->
                mPresenter.getFaceList()
        }
    }

    /**
     * Reverses everything the STATUS_SHOW branch did: it restores the title, the edit label and
     * the back arrow, hides the edit bar and slides the list back down.
     */
    fun cancel() {
        setTitle(R.string.ipc_ai_fr)
        tvEdit.text = getString(R.string.edit)
        tvCancel.visibility = View.GONE
        ivArrow.visibility = View.VISIBLE
        mAdapter?.cancel()
        rlEdit.visibility = View.GONE
        clickToTranslateDown(rlBottom, llTop)
        cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
        cvMerge.isClickable = false
    }


    /**
     * Slides the bottom view up by the top view's height over 500 ms while the top view fades out.
     * fillAfter keeps it transparent, and at the end it becomes INVISIBLE and the tips are hidden.
     */
    private fun clickToTranslateUp(view: View, topView: View) {
        topHeight = topView.height.toInt()
        val translateAnimation = ObjectAnimator.ofFloat(view, "translationY", 0f, -topHeight.toFloat())
        translateAnimation.duration = 500
        translateAnimation.start()
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = 500
        alphaAnimation.fillAfter = true
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                topView.visibility = View.INVISIBLE
                tvTips.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
        topView.animation = alphaAnimation
        topView.startAnimation(alphaAnimation)
    }

    /**
     * Mirror of the slide up: the view moves from -topHeight back to 0. The top view becomes
     * visible as the fade-in starts, and the tips reappear when it ends.
     */
    private fun clickToTranslateDown(view: View, topView: View) {
        val translateAnimation = ObjectAnimator.ofFloat(view, "translationY", -topHeight.toFloat(), 0f)
        translateAnimation.duration = 500
        translateAnimation.start()
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 500
        alphaAnimation.fillAfter = true
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                tvTips.visibility = View.VISIBLE
            }

            override fun onAnimationStart(animation: Animation) {
                topView.visibility = View.VISIBLE
            }
        })
        topView.animation = alphaAnimation
        topView.startAnimation(alphaAnimation)
    }

    /**
     * Replaces the adapter's data with the list that the presenter passes back after a deletion.
     */
    override fun deleteFace(list: MutableList<FaceDetectItem>) {
        mAdapter?.setData(list)
    }

}
