/*
 * Shows local photos and videos in a full-screen pager that starts at the position given in the
 * intent, with share, delete and a seek panel for videos. onCreate reads the list and position,
 * builds the ViewPager2 and seek bar, then creates the presenter. Page changes update
 * mCurrentPosition and mCurrentMediaBean, and share, delete and seek events all read these two
 * fields. Seek and lifecycle events reach the visible page only as payloads sent through
 * notifyItemChanged. Deletion goes through a confirm dialog to the presenter, which reports back
 * through onDeleteMediaFinish.
 */
package com.tuya.smart.ipc.localphotovideo.activity

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.camera.utils.DateUtils
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.localphotovideo.adapter.AlbumContentAdapter
import com.tuya.smart.ipc.localphotovideo.adapter.ParentCatalogAdapter
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.presenter.AlbumContentPresenter
import com.tuya.smart.ipc.localphotovideo.utils.AlbumTools
import com.tuya.smart.ipc.localphotovideo.utils.CameraAlbumFileProvider
import com.tuya.smart.ipc.localphotovideo.view.IAlbumContentView
import com.tuya.smart.uispecs.component.SeekBar
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuyasmart.stencil.base.activity.BaseActivity

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import unnamed.StatusBarUtils
import unnamed.ActivityNavigator

class AlbumContentActivity : BaseActivity(), AlbumContentAdapter.OnAlbumContentAdapterListener, IAlbumContentView {

    companion object {
        const val TAG = "AlbumContentActivity"

        /**
         * Intent extra keys: a Parcelable list of MediaBean and the index of the item to open
         * first.
         */
        const val ACTIVITY_EXTRA_BEAN_LIST = "mediaBeanList"
        const val ACTIVITY_EXTRA_POSITION = "position"

        /**
         * Shown as the total time when the current media has no duration.
         */
        private const val PROGRESS_0 = "00:00"
    }

    private var mPresenter: AlbumContentPresenter? = null

    /**
     * The list from the intent; the adapter receives it through updateData, and every position
     * indexes into it.
     */
    private var mMediaList: MutableList<MediaBean>? = null
    private var mAlbumContentAdapter: AlbumContentAdapter? = null

    /**
     * Index of the page on screen; the seek listener and onRestart use it to pick which item gets
     * notifyItemChanged.
     */
    private var mCurrentPosition = 0
    private var mCurrentMediaBean: MediaBean? = null

    /**
     * Kept so that a new immersion toggle can cancel an animation that is still running.
     */
    private var mImmersionAnimator: ValueAnimator? = null
    private var onPageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_content)
        StatusBarUtils.setStatusBarTranslucent(this, true)

        // initData must run first, because initView reads the list and the position.
        initData()
        initView()
        initPresenter()
    }

    override fun onRestart() {
        super.onRestart()
        // Tells the visible page, through a payload rather than a full rebind, that the activity
        // is back in the foreground.
        mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, AlbumContentAdapter.PAYLOAD_PAGE_RESTART)
    }

    private fun initData() {
        // -1 is the default, so it means the extra was absent.
        mCurrentPosition = intent.getIntExtra(ACTIVITY_EXTRA_POSITION, -1)
        mMediaList = intent.getParcelableArrayListExtra(ACTIVITY_EXTRA_BEAN_LIST)
        if (mCurrentPosition == -1 || mMediaList == null) {
            ActivityNavigator.finish(this)
            return
        }
        // The list must contain mCurrentPosition; an index past its size throws here.
        mCurrentMediaBean = mMediaList!![mCurrentPosition]
    }

    private fun initView() {
        // 1、toolBar
        findViewById<ImageView>(R.id.album_back).setOnClickListener {
            // 关闭
            ActivityNavigator.finish(this)
        }

        findViewById<ImageView>(R.id.album_share).setOnClickListener {
            // 分享
            mCurrentMediaBean?.path?.let { shareMedia(it) }
        }

        findViewById<ImageView>(R.id.album_delete).setOnClickListener {
            // 删除
            deleteCurrentMedia()
        }

        // 2、图片内容
        mAlbumContentAdapter = AlbumContentAdapter(this)
        mAlbumContentAdapter?.updateData(mMediaList)
        // Immersion, progress, selection and data-change callbacks from the adapter come back to
        // this activity.
        mAlbumContentAdapter?.setOnAlbumContentAdapterListener(this)

        val mAlbumViewPager2 = findViewById<ViewPager2>(R.id.album_viewpager2)
        mAlbumViewPager2.adapter = mAlbumContentAdapter
        // 设置到指定位置
        mAlbumViewPager2.setCurrentItem(mCurrentPosition, false)
        // 翻页时切换当前媒体，开始滑动时通知上一页
        onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            // Page last reported by onPageSelected, or -1 once that page has been told about the
            // scroll.
            private var currentPosition = -1

            override fun onPageSelected(position: Int) {
                currentPosition = position
                mCurrentPosition = position
                mCurrentMediaBean = mAlbumContentAdapter?.getItemBean(position)

                onCurrentMediaChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // The first non-idle state after a selection tells the selected page it is being
                // scrolled away from. Resetting to -1 stops the dragging-then-settling sequence
                // from sending the notice twice. Example: select page 3, then drag: page 3 gets
                // PAYLOAD_PAGE_SCROLLED once, then nothing more until another page is selected.
                if (state != ViewPager2.SCROLL_STATE_IDLE) {
                    if (currentPosition >= 0) {
                        mAlbumContentAdapter?.notifyItemChanged(currentPosition, AlbumContentAdapter.PAYLOAD_PAGE_SCROLLED)
                        currentPosition = -1
                    }
                }
            }
        }
        onPageChangeCallback?.let {
            mAlbumViewPager2.registerOnPageChangeCallback(it)
        }

        // 3、动态视频
        val seekBarProgressListener = object : SeekBar.OnProgressChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // 触摸seekBar引起的状态改变
                if (fromUser) {
                    // Only touches on the bar are forwarded to the page, so progress set by
                    // onVideoProgressChanged does not echo back. The time label below updates in
                    // both cases.
                    mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, AlbumContentAdapter.PAYLOAD_SEEK_PROGRESS_CHANGED)
                }
                findViewById<TextView>(R.id.mg_current_time).text = AlbumTools.parseDuration(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, AlbumContentAdapter.PAYLOAD_SEEK_START)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, AlbumContentAdapter.PAYLOAD_SEEK_STOP)
            }
        }

        val album_seek_bar = findViewById<SeekBar>(R.id.mg_video_seek_bar)
        album_seek_bar.setScrubberColor(Color.WHITE)
        album_seek_bar.setTrackColor(Color.WHITE)
        album_seek_bar.setRippleColor(Color.WHITE)
        album_seek_bar.setThumbColor(Color.WHITE, Color.WHITE)
        album_seek_bar.setIndicatorPopupEnabled(false)
        album_seek_bar.setOnProgressChangeListener(seekBarProgressListener)

        // Fills the header and seek panel for the starting page directly instead of waiting for a
        // page callback.
        onCurrentMediaChanged()
    }

    @SuppressLint("SimpleDateFormat")
    private fun onCurrentMediaChanged() {
        // 切换标题
        val timeFormat = if (DateUtils.is24hoursModel(this)) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd a hh:mm"
        val timeContent = SimpleDateFormat(timeFormat, Locale.getDefault()).format(mCurrentMediaBean?.createTime)
        findViewById<TextView>(R.id.album_title).text = timeContent.substring(0, 11)
        findViewById<TextView>(R.id.album_subtitle).text = timeContent.substring(11)

        // 1、仅视频显示进度面板
        val exoPlayerVisibility = if (mCurrentMediaBean?.type == ParentCatalogAdapter.TYPE_VIDEO) View.VISIBLE else View.INVISIBLE
        // 2、根据resId赋值
        findViewById<SeekBar>(R.id.mg_video_seek_bar).visibility = exoPlayerVisibility
        findViewById<TextView>(R.id.mg_total_time).visibility = exoPlayerVisibility
        findViewById<TextView>(R.id.mg_current_time).visibility = exoPlayerVisibility
        // 3、seekbar赋值
        findViewById<SeekBar>(R.id.mg_video_seek_bar).progress = 0
        findViewById<TextView>(R.id.mg_total_time).text = mCurrentMediaBean?.duration ?: PROGRESS_0
    }

    private fun initPresenter() {
        mPresenter = AlbumContentPresenter(this, this)
    }

    private fun deleteCurrentMedia() {
        // The presenter deletes the file only after confirmation, and it reports back through
        // onDeleteMediaFinish.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this, "", getString(R.string.ipc_album_delete_hint), getString(R.string.ty_delete),
            getString(R.string.ty_cancel), true,
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    mPresenter?.deleteFile(mCurrentMediaBean)
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    return true
                }
            })
    }

    private fun shareMedia(path: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // 7.0及以上需通过FileProvider获取Uri
                val uri = CameraAlbumFileProvider.getUriForFile(
                    applicationContext,
                    AppUtils.getContext().packageName + ".provider", File(path)
                )
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // Anything that is not TYPE_PHOTO is shared as video/mp4.
                intent.type = if (mCurrentMediaBean?.type == ParentCatalogAdapter.TYPE_PHOTO) "image/jpeg" else "video/mp4"
                startActivity(intent)
            } catch (e: Exception) {
                // A failure, for instance getUriForFile rejecting a path outside the provider's
                // roots, is only printed, and no share sheet opens.
                e.printStackTrace()
            }
        } else {
            // Below N a plain file URI can still be passed to other apps.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(path)))
            intent.type = if (mCurrentMediaBean?.type == ParentCatalogAdapter.TYPE_PHOTO) "image/jpeg" else "video/mp4"
            startActivity(intent)
        }
    }

    override fun onDeleteMediaFinish(mediaBean: MediaBean) {
        // 1、如果删除的是最后一项，finish
        mAlbumContentAdapter?.let {
            // If the deleted item sits before the last index, it is removed and the pager stays
            // open; otherwise the activity sets result 100 and finishes. Example: with 5 items,
            // deleting index 2 removes it, while deleting index 4 finishes the activity.
            val itemIndex = it.getItemIndex(mediaBean)
            if (itemIndex < it.itemCount - 1) {
                mAlbumContentAdapter?.removeItem(mediaBean)
            } else {
                setResult(100)
                ActivityNavigator.finish(this)
            }
        }
    }

    override fun getPageName(): String {
        return "AlbumContentActivity"
    }

    override fun onSwitchImmersionMode(hideImmersionMode: Boolean, anim: Boolean) {
        // Cancelling first stops an earlier animator from overwriting the alphas this call sets.
        mImmersionAnimator?.cancel()
        val targetAlpha = if (hideImmersionMode) 0f else 1f
        if (anim) {
            // Starts from the share icon's current alpha, so a reversal mid-fade continues from
            // where it stands. The same value goes to every overlay view over 300 ms.
            mImmersionAnimator = ValueAnimator.ofFloat(
                findViewById<ImageView>(R.id.album_share).alpha, targetAlpha
            ).setDuration(300)
            mImmersionAnimator?.addUpdateListener { animation ->
                val alpha = animation.animatedValue as Float
                findViewById<ImageView>(R.id.album_share).alpha = alpha
                findViewById<ImageView>(R.id.album_delete).alpha = alpha
                findViewById<ConstraintLayout>(R.id.cl_tool_bar).alpha = alpha
                findViewById<SeekBar>(R.id.mg_video_seek_bar).alpha = alpha
                findViewById<TextView>(R.id.mg_total_time).alpha = alpha
                findViewById<TextView>(R.id.mg_current_time).alpha = alpha
            }
            mImmersionAnimator?.start()
        } else {
            findViewById<ImageView>(R.id.album_share).alpha = targetAlpha
            findViewById<ImageView>(R.id.album_delete).alpha = targetAlpha
            findViewById<ConstraintLayout>(R.id.cl_tool_bar).alpha = targetAlpha
            findViewById<SeekBar>(R.id.mg_video_seek_bar).alpha = targetAlpha
            findViewById<TextView>(R.id.mg_total_time).alpha = targetAlpha
            findViewById<TextView>(R.id.mg_current_time).alpha = targetAlpha
        }
    }

    /**
     * Lets users of IAlbumContentView read the bar's current position.
     */
    override val seekBarProgress: Int
        get() = findViewById<SeekBar>(R.id.mg_video_seek_bar).progress

    override fun onVideoProgressChanged(newPosition: Int, maxProgress: Int) {
        // Driven by playback; the page is not notified, because onProgressChanged forwards only
        // fromUser changes.
        findViewById<SeekBar>(R.id.mg_video_seek_bar).progress = newPosition
        findViewById<SeekBar>(R.id.mg_video_seek_bar).max = maxProgress
    }

    override fun isSelected(mediaBean: MediaBean): Boolean {
        // Compared with == (equals), so the adapter can ask whether a given bean is the one on
        // screen.
        return mCurrentMediaBean == mediaBean
    }

    override fun onNotifyDataSetChanged() {
        // Replays the selection for the pager's current item, so the position, bean, header and
        // seek panel catch up after the adapter's data changes, for example after removeItem.
        onPageChangeCallback?.onPageSelected(findViewById<ViewPager2>(R.id.album_viewpager2).currentItem)
    }
}
