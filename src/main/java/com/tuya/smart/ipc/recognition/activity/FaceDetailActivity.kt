/*
 * Shows one detected face's detail page: its decrypted avatar, its name and a list of record
 * catalogs that a presenter loads, with a select mode for deleting records and actions to rename
 * or delete the whole face. onCreate reads the serialized item from the intent, builds the
 * presenter and asks it for records, then wires the toolbar and views. The presenter reports back
 * through initList, updateList and updateName. The status field is shared by the toolbar button,
 * the adapter's click callback and the delete card, and cancel() returns all of them to show mode.
 * Rename and delete results go back to the caller through setResult, together with the caller's
 * position extra.
 */
package com.tuya.smart.ipc.recognition.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.drawee.view.DecryptImageView
import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.recognition.adapter.FaceDetailAdapter
import com.tuya.smart.ipc.recognition.adapter.FaceDetailChildAdapter
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.presenter.FaceDetailPresenter
import com.tuya.smart.ipc.recognition.utils.WidgetUtil
import com.tuya.smart.ipc.recognition.view.IFaceDetailView
import com.tuya.smart.ipc.recognition.widget.ShowTipsDialog
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import unnamed.ActivityNavigator

class FaceDetailActivity : BaseCameraActivity(), IFaceDetailView {

    private lateinit var mPresenter: FaceDetailPresenter
    private lateinit var divFace: DecryptImageView
    private lateinit var tvName: TextView
    lateinit var ivEdit: ImageView
    /**
     * Item passed in under the "bean" extra; onCreate leaves the page when it is null, and later
     * code relies on that with bean!!.
     */
    private var bean: FaceDetectItem? = null
    /**
     * Delete card for selected records; it is orange and clickable only while the adapter reports
     * a selection, and grey and not clickable otherwise.
     */
    lateinit var cvDelete: CardView
    private lateinit var rvList: RecyclerView
    /**
     * Assigned only in initList, so the toolbar, edit and delete handlers expect the presenter to
     * have delivered the first list.
     */
    lateinit var mAdapter: FaceDetailAdapter

    /**
     * 101 查看
     * 102 全选
     * 103 取消全选
     */
    var status = FaceDetailChildAdapter.STATUS_SHOW
    lateinit var ivArrow: ImageView
    lateinit var tvLeft: TextView
    lateinit var tvRight: TextView
    /**
     * Looks up the toolbar views that initView then configures, so it must run before initView.
     */
    override fun initToolbar() {
        super.initToolbar()
        setTitle(getString(R.string.ipc_ai_fr_list_person_toptitle))
        ivArrow = mToolBar.findViewById(R.id.iv_menu_left_1)
        tvLeft = mToolBar.findViewById(R.id.tv_cancel)
        tvRight = mToolBar.findViewById(R.id.tv_right_color)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_new_face_detail_all)
        // Extras may be absent, so the cast stays nullable and falls through to the null check.
        bean = intent.extras?.getSerializable("bean") as FaceDetectItem?
        if (bean == null) {
            onBackPressed()
            return
        }
        // mDevId comes from the base camera activity; the presenter holds the non-null item from
        // here on.
        mPresenter = FaceDetailPresenter(this, this, mDevId, bean!!)
        mPresenter.getMoreFace()
        initToolbar()
        findView()
        initView()
    }

    private fun initView() {
        if (bean != null) {
            WidgetUtil.setDecryptImage(bean!!, divFace)
        }
        // A null name falls back to the localized unnamed label, and the presenter keeps the same
        // text.
        mPresenter.name = (
                bean?.name ?: getString(R.string.ipc_ai_fr_list_person_unnamed)
        )
        tvName.text = mPresenter.name
        tvRight.typeface = Typeface.DEFAULT
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.textColor))

        tvRight.setOnClickListener {
            // Only the two selecting states react; in show mode this button is hidden, so a click
            // does nothing.
            when (status) {
                FaceDetailChildAdapter.STATUS_SELECT -> {
                    // The delete card follows the boolean that selectAll returns, rather than
                    // being enabled unconditionally.
                    val b = mAdapter.selectAll()
                    tvRight.text = getString(R.string.ty_ez_deselect)
                    status = FaceDetailChildAdapter.STATUS_SELECT_ALL
                    if (b) {
                        cvDelete.isClickable = true
                        cvDelete.setCardBackgroundColor(ContextCompat.getColor(this, R.color.orange_58))
                    } else {
                        cvDelete.isClickable = false
                        cvDelete.setCardBackgroundColor(ContextCompat.getColor(this, R.color.merge_gery))
                    }
                }
                FaceDetailChildAdapter.STATUS_SELECT_ALL -> {
                    mAdapter.selectNone()
                    status = FaceDetailChildAdapter.STATUS_SELECT
                    tvRight.text = getString(R.string.ty_ez_select_all)
                    cvDelete.isClickable = false
                    cvDelete.setCardBackgroundColor(ContextCompat.getColor(this, R.color.merge_gery))
                }
            }
        }

        tvLeft.setOnClickListener {
            cancel()
        }
        ivArrow.visibility = View.VISIBLE
        ivArrow.setOnClickListener {
            ActivityNavigator.back(this)
        }
        cvDelete.setOnClickListener {
            // The selected records are copied into a mutable list for the presenter before
            // cancel() clears the selection and restores show mode.
            mPresenter.deleteRecord(mAdapter.deleteSelected().toMutableList())
            cancel()
            mAdapter.cancel()
            status = FaceDetailChildAdapter.STATUS_SHOW
        }
        ivEdit.setOnClickListener {
            val strings = listOf(getString(R.string.ipc_ai_fr_list_person_more_edit), getString(R.string.rename),
                    getString(R.string.ipc_ai_fr_list_person_more_delete))
            FamilyDialogUtils.showBottomChooseDialog(this, "", "", strings.toTypedArray(), getString(R.string.ty_cancel),
                    object : FamilyDialogUtils.SingleChooseListener {
                        override fun onChoose(position: Int) {
                            // Positions follow the order of strings: 0 edit, 1 rename, 2 delete
                            // face.
                            when (position) {
                                // Enters select mode: the edit icon and back arrow are hidden,
                                // cancel and select-all are shown, and the delete card appears
                                // disabled until something is picked.
                                0 -> {
                                    ivEdit.visibility = View.GONE
                                    tvRight.visibility = View.VISIBLE
                                    tvRight.text = getString(R.string.ty_ez_select_all)
                                    status = FaceDetailChildAdapter.STATUS_SELECT

                                    cvDelete.isClickable = false
                                    cvDelete.visibility = View.VISIBLE
                                    ivEdit.visibility = View.GONE
                                    ivArrow.visibility = View.GONE
                                    tvLeft.visibility = View.VISIBLE

                                    // Switches the adapter's children into selectable display.
                                    mAdapter.transformStatus()
                                }
                                1 -> showEditDialog()
                                2 -> showTipDialog()
                            }
                        }

                        override fun onCancelClick() {}
                    })
        }
    }

    override fun updateName(name: String) {
        mPresenter.name = name
        tvName.text = name
        // Passes back the caller's own position (-1 when absent) so the caller can update the
        // matching entry.
        val i = Intent().putExtra("position", intent.getIntExtra("position", -1)).putExtra("name", name)
        setResult(FaceRecognitionActivity.BACK_CODE_UPDATE_NAME, i)
    }

    override fun initList(list: List<FaceDetailCatalogBean>) {
        mAdapter = FaceDetailAdapter(this@FaceDetailActivity, list, object : FaceDetailChildAdapter.OnClickListener {
            override fun onClick(view: View, position: Int) {
                // In show mode the clicked view's tag carries the record to open.
                if (status == FaceDetailChildAdapter.STATUS_SHOW) {
                    mPresenter.gotoRecordActivity(this@FaceDetailActivity, view.tag as FaceRecordAllBean, position)
                } else {
                    // After a child toggles, checkAll decides which label the toolbar shows; for
                    // example, selecting the last unselected record switches it to deselect.
                    if (mAdapter.checkAll()) {
                        status = FaceDetailChildAdapter.STATUS_SELECT_ALL
                        mAdapter.setStatus(status)
                        tvRight.text = getString(R.string.ty_ez_deselect)
                    } else {
                        status = FaceDetailChildAdapter.STATUS_SELECT
                        mAdapter.setStatus(status)
                        tvRight.text = getString(R.string.ty_ez_select_all)
                    }
                }
                // Runs for every click, so the delete card always matches the current selection
                // count.
                if (mAdapter.checkSelectNum() > 0) {
                    cvDelete.isClickable = true
                    cvDelete.setCardBackgroundColor(ContextCompat.getColor(this@FaceDetailActivity, R.color.orange_58))
                } else {
                    cvDelete.isClickable = false
                    cvDelete.setCardBackgroundColor(ContextCompat.getColor(this@FaceDetailActivity, R.color.merge_gery))
                }
            }
        })
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = mAdapter
    }

    private fun findView() {
        divFace = findViewById(R.id.iv_face_item_aver)
        cvDelete = findViewById(R.id.cv_delete)
        rvList = findViewById(R.id.rv_face_list)
        tvName = findViewById(R.id.tv_face_name)
        ivEdit = findViewById(R.id.iv_edit)
    }

    override fun getPageName(): String {
        return "FaceDetailActivity"
    }

    internal fun showTipDialog() {
        // On confirm, this deletes the face by id, reports the position with the delete code and
        // leaves the page at once.
        val dialog = ShowTipsDialog(this, R.style.face_delete_affirm_dialog, View.OnClickListener {
            mPresenter.deleteFace(bean!!.id)
            val i = Intent().putExtra("position", intent.getIntExtra("position", -1))
            setResult(FaceRecognitionActivity.BACK_CODE_DELETE_FACE, i)
            ActivityNavigator.back(this)
        })
        dialog.show()
    }

    internal fun showEditDialog() {
        // The hint is shown only when the current name is empty; the field is prefilled with the
        // existing name or left blank.
        FamilyDialogUtils.showInputNotEmptyDialog(this, getString(R.string.ipc_ai_fr_list_person_name),
                "", if (TextUtils.isEmpty(bean!!.name)) getString(R.string.ipc_ai_fr_list_person_name_tip) else "", bean?.name
                ?: "",
                object : FamilyDialogUtils.SaveListener {
                    // Returning true in both branches closes the dialog; a null name changes
                    // nothing. The label is updated right away, before the presenter finishes.
                    override fun onSave(name: String?): Boolean {
                        if (name != null) {
                            mPresenter.renameFace(name, bean!!.id)
                            tvName.text = name
                            return true
                        }
                        return true
                    }

                    override fun onCancel() {}
                })
    }

    override fun updateList(list: List<FaceDetailCatalogBean>) {
        // Appends only when the adapter already holds items, inserting from the old count; for
        // example, 5 items plus 3 new ones notifies a range of 3 starting at position 5.
        val p = mAdapter.itemCount
        if (p > 0) {
            mAdapter.list += list
            mAdapter.notifyItemRangeInserted(p, list.size)
        }
    }

    /**
     * Restores show mode: clears the adapter's selection, hides the select-mode controls, greys
     * out and disables the delete card, and brings back the arrow and edit icon.
     */
    private fun cancel() {
        mAdapter.cancel()
        status = FaceDetailChildAdapter.STATUS_SHOW
        tvRight.visibility = View.GONE
        cvDelete.visibility = View.GONE
        cvDelete.isClickable = false
        cvDelete.setCardBackgroundColor(ContextCompat.getColor(this@FaceDetailActivity, R.color.merge_gery))
        tvLeft.visibility = View.GONE
        ivArrow.visibility = View.VISIBLE
        ivEdit.visibility = View.VISIBLE
    }
}
