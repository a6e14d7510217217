/*
 * Shows the device's local photos and videos in a four-column grid and switches between browsing
 * and a multi-select delete mode. The activity builds the adapter, the toolbar and then the
 * presenter, which is created with the device id and delivers items through updateData. Tapping an
 * item in browse mode opens AlbumContentActivity, and on return the presenter is asked to reload.
 * Long press, the toolbar menu, the cancel text and the delete dialog all route mode changes
 * through setViewStatus, which keeps the local status field, the toolbar and the delete bar in
 * step with the adapter.
 */
package com.tuya.smart.ipc.localphotovideo.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.camera.uiview.utils.ThemeUtils
import com.tuya.smart.camera.uiview.utils.ViewUtils
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.localphotovideo.adapter.ParentCatalogAdapter
import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.presenter.LocalPhotoOrVideoPresenter
import com.tuya.smart.ipc.localphotovideo.view.ILocalPhotoOrVideoView
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener

import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import unnamed.ActivityNavigator

/**
 * 本地视频图片列表页
 */
class LocalPhotoOrVideoActivity : BaseCameraActivity(), ILocalPhotoOrVideoView {
    /**
     * Created in initRecyclerView and read by the toolbar listeners, so initView must run before
     * any toolbar click can arrive.
     */
    internal var mParentCatalogAdapter: ParentCatalogAdapter? = null
    // 101 浏览, 102 全选, 100 选择中
    private var status: Int = ParentCatalogAdapter.STATUS_SHOW
    internal var mPresenter: LocalPhotoOrVideoPresenter? = null
    /**
     * Assigned in initToolbar; setViewStatus and the item click handler use it, so neither may run
     * before initToolbar.
     */
    private lateinit var itemSelect: MenuItem
    private lateinit var tvCancel: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_album)

        initView()
        initToolbar()
        initPresenter()

        // The loading indicator stays until updateData hides it.
        showLoading()
    }

    private fun initPresenter() {
        mPresenter = LocalPhotoOrVideoPresenter(this, this, mDevId)
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled(
            ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage).resourceId,
            null
        )
        setTitle(R.string.ipc_photo_album_title)
        // The cancel text replaces the back arrow while selecting. It clears the adapter's
        // selection and returns to browse mode. It starts hidden because the page opens in browse
        // mode.
        tvCancel = setDisplayHomeAsCancel(object : View.OnClickListener {
            override fun onClick(v: View) {
                mParentCatalogAdapter?.cancel()
                setViewStatus(ParentCatalogAdapter.STATUS_SHOW)
            }
        })
        ViewUtils.setViewGone(tvCancel)
        val listener = object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Mode toggling is ignored on an empty list. If transformStatus yields null, the
                // click is consumed with no change.
                if (mParentCatalogAdapter != null && mParentCatalogAdapter!!.itemCount > 0) {
                    val status: Int = mParentCatalogAdapter?.transformStatus() ?: return true
                    setViewStatus(status)
                }
                return true
            }
        }
        setMenu(R.menu.camera_localvideo_menu_toolbar, listener)
        itemSelect = mToolBar.menu.findItem(R.id.action_choice)
    }

    private fun initView() {
        initRecyclerView()
        findViewById<RelativeLayout>(R.id.delete_files).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A null presenter also passes this check. The dialog only opens when there is no
                // presenter or it reports selected files.
                if (mPresenter?.hasSelectFiles() != false) {
                    val cancel: String = getString(R.string.ty_cancel)
                    val confirm: String = getString(R.string.ty_delete)
                    val confirmAndCancelListener = object : BooleanConfirmAndCancelListener {
                        // After deleting, the selection is cancelled and the page drops back to
                        // browse mode, hiding the delete bar again.
                        override fun onConfirm(obj: Any?): Boolean {
                            mPresenter?.deleteFiles()
                            mParentCatalogAdapter?.cancel()
                            setViewStatus(ParentCatalogAdapter.STATUS_SHOW)
                            return true
                        }

                        override fun onCancel(obj: Any?): Boolean = true
                    }
                    val message: String =
                        getString(R.string.ipc_album_delete_hint)
                    FamilyDialogUtils.showConfirmAndCancelDialog(this@LocalPhotoOrVideoActivity, "", message,
                        confirm, cancel, true, confirmAndCancelListener)
                }
            }
        })
    }

    private fun initRecyclerView() {
        mParentCatalogAdapter = ParentCatalogAdapter(
            this@LocalPhotoOrVideoActivity,
            object : ParentCatalogAdapter.OnItemClickListener {
                override fun onClick(v: View) {
                    // In browse mode a tap opens the viewer. In either select mode it only
                    // re-evaluates the select-all state.
                    if (status == ParentCatalogAdapter.STATUS_SHOW) {
                        //点击事件,进入相册内容界面
                        val mediaBean = v.getTag() as MediaBean
                        val allMediaBeanList = mParentCatalogAdapter?.allMediaBean

                        val intent = Intent(this@LocalPhotoOrVideoActivity, AlbumContentActivity::class.java)
                        // The position is the index of the tapped bean in the adapter's full list,
                        // or -1 if it is not found there.
                        intent.putExtra("position", allMediaBeanList?.indexOf(mediaBean))
                        intent.putParcelableArrayListExtra(
                            "mediaBeanList",
                            allMediaBeanList
                        )
                        // RESULT_DELETE is the request code, so onActivityResult reloads the data
                        // when this screen returns.
                        ActivityNavigator.navigate(
                            this@LocalPhotoOrVideoActivity,
                            intent,
                            RESULT_DELETE,
                            0,
                            false
                        )
                    } else {
                        //修改全选与取消全选的文案,选中文件条目修改状态
                        if (mParentCatalogAdapter?.checkSelectAll() == true) {
                            mParentCatalogAdapter?.setStatus(ParentCatalogAdapter.STATUS_SELECT_ALL)
                            status = ParentCatalogAdapter.STATUS_SELECT_ALL
                            itemSelect.setTitle(getString(R.string.ty_ez_deselect))
                        } else if (status == ParentCatalogAdapter.STATUS_SELECT_ALL) {
                            mParentCatalogAdapter?.setStatus(ParentCatalogAdapter.STATUS_SELECT)
                            status = ParentCatalogAdapter.STATUS_SELECT
                            itemSelect.setTitle(getString(R.string.ty_ez_select_all))
                        }
                    }

                }

                override fun onLongClick(v: View): Boolean {
                    // Long press only enters selection from browse mode. It returns false, so the
                    // event is not reported as consumed.
                    if (status == ParentCatalogAdapter.STATUS_SHOW) {
                        mParentCatalogAdapter?.transformStatus()?.let { setViewStatus(it) }
                        ViewUtils.setViewVisible(findViewById<RelativeLayout>(R.id.delete_files))
                    }
                    return false
                }
            })
        val layoutManager = GridLayoutManager(this@LocalPhotoOrVideoActivity, 4)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemViewType = mParentCatalogAdapter?.getItemViewType(position)
                // With 4 spans, a view type 0 item takes the whole row, and every other item takes
                // one cell, so four items fit per row.
                return if (itemViewType == 0) 4 else 1
            }
        }
        val decoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                //最后条目增加50dp的空白区域
                val mPosition = parent.getChildAdapterPosition(view)
                if (parent.adapter == null) {
                    return
                }
                // Only the last adapter position gets 50dp of bottom padding, for example position
                // 11 of 12 items. All other items are reset to zero offsets.
                if (mPosition == parent.adapter?.getItemCount()?.minus(1)) {
                    outRect.bottom = resources.getDimension(R.dimen.dp_50).toInt()
                } else {
                    outRect.set(0, 0, 0, 0)
                }
            }
        }
        val recyclerView = findViewById<RecyclerView>(R.id.album_list)
        recyclerView.addItemDecoration(decoration)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(mParentCatalogAdapter)
    }

    override fun getPageName(): String = getString(R.string.ipc_photo_album_title)

    override fun updateData(mediaBeans: List<IMediaBean>) {
        hideLoading()
        mParentCatalogAdapter?.updateFiles(mediaBeans)
        // An empty result hides the list, leaving it INVISIBLE rather than GONE, and shows the
        // empty-album text instead.
        if (!mediaBeans.isEmpty()) {
            findViewById<RecyclerView>(R.id.album_list).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.album_empty).setVisibility(View.GONE)
        } else {
            findViewById<RecyclerView>(R.id.album_list).setVisibility(View.INVISIBLE)
            findViewById<TextView>(R.id.album_empty).setVisibility(View.VISIBLE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for this request reloads, whatever the result code.
        if (requestCode == RESULT_DELETE) {
            mPresenter?.update()
        }
    }

    /**
     * The first branch depends on the old status. Leaving browse mode for any new status shows the
     * delete bar and cancel text, removes the back arrow, clears the selection and sets the
     * select-all title. Only when already selecting do the other branches look at the new status.
     * For example, going from select-all to SHOW hides the bar and restores the back arrow, while
     * going from select to select-all only changes the title.
     */
    internal fun setViewStatus(status: Int) {
        if (this.status == ParentCatalogAdapter.STATUS_SHOW) {
            //显示删除模块
            ViewUtils.setViewVisible(findViewById<RelativeLayout>(R.id.delete_files))
            ViewUtils.setViewVisible(tvCancel)
            mToolBar.setNavigationIcon(null)
            mToolBar.setNavigationOnClickListener(null)
            itemSelect.setTitle(getString(R.string.ty_ez_select_all))
            mParentCatalogAdapter?.selectNone()
        } else if (status == ParentCatalogAdapter.STATUS_SHOW) {
            //隐藏删除模块
            ViewUtils.setViewGone(findViewById<RelativeLayout>(R.id.delete_files))
            ViewUtils.setViewGone(tvCancel)
            setDisplayHomeAsUpEnabled(
                ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage)
                    .resourceId,
                null
            )
            mParentCatalogAdapter?.selectNone()
            itemSelect.setTitle(getString(R.string.select_more))
        } else if (status == ParentCatalogAdapter.STATUS_SELECT_ALL) {
            itemSelect.setTitle(getString(R.string.ty_ez_deselect))
        } else {
            itemSelect.setTitle(getString(R.string.ty_ez_select_all))
        }
        // The new status is stored last because every branch above compares against the previous
        // value.
        this.status = status
    }

    companion object {
        /**
         * This value is used as a request code for the viewer, not as a result code.
         */
        const val RESULT_DELETE = 100
    }
}
