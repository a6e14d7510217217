/*
 * Shows a list of local photos and videos as full-screen pages, inflating a video or photo holder
 * by each item's type. The adapter owns the media list and a single immersion flag; holders reach
 * back to it through weak references to toggle that flag, and the adapter reports changes to one
 * optional listener. Callers send small actions such as page scroll, restart and seek events as
 * integer payloads through partial rebinds. These payloads are routed to the bound holders without
 * rebuilding them. Photo pages get a zoomable Fresco view, and video pages forward playback
 * progress only for the selected item.
 */
package com.tuya.smart.ipc.localphotovideo.adapter

import android.content.Context
import android.net.Uri
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.view.AlbumVideoView
import com.tuya.smart.video.weiget.draweeview.AnimatedZoomableControllerSupport
import com.tuya.smart.video.weiget.draweeview.DoubleTapGestureListener
import com.tuya.smart.video.weiget.draweeview.ZoomableDraweeView

import java.io.File
import java.lang.ref.WeakReference

class AlbumContentAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mMediaList: MutableList<MediaBean> = arrayListOf()
    private var onAlbumContentAdapterListener: OnAlbumContentAdapterListener? = null
    /**
     * Shared immersion state for all pages; it changes only through switchImmersionMode, which
     * keeps it in step with the listener.
     */
    private var isImmersed = false

    /**
     * Host callbacks: the adapter reads seekBarProgress when a seek payload arrives and asks
     * isSelected before forwarding video progress.
     */
    interface OnAlbumContentAdapterListener {
        val seekBarProgress: Int
        fun onVideoProgressChanged(progress: Int, duration: Int)
        fun isSelected(mediaBean: MediaBean): Boolean
        fun onNotifyDataSetChanged()
        fun onSwitchImmersionMode(isImmersed: Boolean, animated: Boolean)
    }

    /**
     * Common contract for both holders so the adapter can bind and broadcast scroll events without
     * knowing the page kind.
     */
    open interface IMediaViewHolder {
        var mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?
        fun onBindViewHolder(bean: MediaBean)
        fun onViewPagerScrolled()
    }

    override fun getItemViewType(position: Int): Int {
        // The bean's type is matched against ParentCatalogAdapter.TYPE_VIDEO in
        // onCreateViewHolder; any other value gives a photo page.
        return mMediaList[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (viewType == ParentCatalogAdapter.TYPE_VIDEO) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.camera_album_recycle_item_video, parent, false)
            // Holders keep only a weak reference, so a recycled or cached holder does not keep the
            // adapter alive.
            holder = VideoViewHolder(view, WeakReference(this))
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.camera_album_recycle_item_photo, parent, false)
            holder = PhotoViewHolder(view, WeakReference(this))
        }
        return holder
    }

    override fun getItemCount(): Int {
        return mMediaList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IMediaViewHolder) {
            holder.onBindViewHolder(mMediaList[position])
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is read. An empty payload list falls back to a full bind, as
        // RecyclerView expects.
        if (payloads.isNotEmpty()) {
            val event = payloads[0]
            // The payload is an Any compared by equals with the Int constants, so a boxed Int such
            // as 100 matches PAYLOAD_PAGE_SCROLLED.
            if (event == PAYLOAD_PAGE_SCROLLED) {
                if (holder is IMediaViewHolder) {
                    holder.onViewPagerScrolled()
                }
            } else if (event == PAYLOAD_PAGE_RESTART) {
                if (holder is VideoViewHolder) {
                    holder.onActivityRestart()
                }
            } else if (event == PAYLOAD_SEEK_PROGRESS_CHANGED) {
                if (holder is VideoViewHolder) {
                    val listener = onAlbumContentAdapterListener
                    // Without a listener there is no progress source, so the seek payload is
                    // dropped.
                    if (listener != null) {
                        holder.onProgressChanged(listener.seekBarProgress)
                    }
                }
            } else if (event == PAYLOAD_SEEK_START) {
                if (holder is VideoViewHolder) {
                    holder.onStartTrackingTouch()
                }
            } else if (event == PAYLOAD_SEEK_STOP) {
                if (holder is VideoViewHolder) {
                    holder.onStopTrackingTouch()
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    fun getItemBean(position: Int): MediaBean? {
        // Out-of-range positions, including -1 and any index when the list is empty, give null
        // instead of throwing.
        if (position < 0 || mMediaList.size <= position) {
            return null
        }
        return mMediaList[position]
    }

    fun getItemIndex(mediaBean: MediaBean): Int {
        // Matches by equals and returns -1 when the bean is not in the list.
        return mMediaList.indexOf(mediaBean)
    }

    fun updateData(mediaList: List<MediaBean>?) {
        // A null list leaves the current data untouched, but an empty list clears every page.
        if (mediaList == null) {
            return
        }
        mMediaList.clear()
        mMediaList.addAll(mediaList)
        notifyDataChanged()
    }

    fun removeItem(mediaBean: MediaBean) {
        // Removes the first equal bean; a full refresh and listener callback happen even if
        // nothing was removed.
        mMediaList.remove(mediaBean)
        notifyDataChanged()
    }

    /**
     * Every data change is a full refresh followed by onNotifyDataSetChanged, so the host can
     * re-sync its own state after the pages reset.
     */
    private fun notifyDataChanged() {
        notifyDataSetChanged()
        if (onAlbumContentAdapterListener != null) {
            onAlbumContentAdapterListener!!.onNotifyDataSetChanged()
        }
    }

    fun setOnAlbumContentAdapterListener(listener: OnAlbumContentAdapterListener) {
        onAlbumContentAdapterListener = listener
    }

    /**
     * Tap toggle: flips the current state and always animates.
     */
    private fun switchImmersionMode() {
        switchImmersionMode(!isImmersed, true)
    }

    internal fun switchImmersionMode(isImmersed: Boolean, animated: Boolean) {
        // Setting the same state again does nothing and does not call the listener.
        if (this.isImmersed == isImmersed) {
            return
        }

        this.isImmersed = isImmersed
        if (onAlbumContentAdapterListener != null) {
            onAlbumContentAdapterListener!!.onSwitchImmersionMode(isImmersed, animated)
        }
    }

    class VideoViewHolder(itemView: View, override var mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?) : RecyclerView.ViewHolder(itemView), IMediaViewHolder {

        override fun onBindViewHolder(bean: MediaBean) {
            val videoView = itemView.findViewById<AlbumVideoView>(R.id.view_album_video)
            videoView.setData(bean)
            // The click toggles the adapter's flag first and then pushes the resulting value into
            // the video view, animated.
            videoView.setOnClickListener(View.OnClickListener {
                val albumContentAdapter = mAlbumContentAdapter?.get()
                if (albumContentAdapter != null) {
                    albumContentAdapter.switchImmersionMode()
                    videoView.onImmersionModeChanged(albumContentAdapter.isImmersed, true)
                }
            })
            videoView.setOnAlbumVideoViewListener(object : AlbumVideoView.OnAlbumVideoViewListener {

                // Any play-state change, playing or paused, forces immersion on without animation.
                override fun onPlayStateChanged(isPlaying: Boolean) {
                    // 播放状态变化时立即切换到沉浸模式
                    mAlbumContentAdapter?.get()?.switchImmersionMode(true, false)
                    videoView.onImmersionModeChanged(true, false)
                }

                override fun onProgressChanged(currentDuration: Int, totalDuration: Int) {
                    val adapter = mAlbumContentAdapter?.get()
                    // Holders that are bound but not selected also report progress; only the
                    // selected bean's progress reaches the host.
                    if (adapter?.onAlbumContentAdapterListener?.isSelected(bean) == true) {
                        mAlbumContentAdapter?.get()?.onAlbumContentAdapterListener?.onVideoProgressChanged(currentDuration, totalDuration);
                    }
                }

                override fun onStartVideoWhenStopTrackingTouch() {
                    // After seeking, immersion is turned back on with animation about 2000 ms
                    // later. It stays a no-op if the user already re-entered immersion.
                    videoView.postDelayed(Runnable { mAlbumContentAdapter?.get()?.switchImmersionMode(true, true) }, 2000L)
                }
            })
        }

        override fun onViewPagerScrolled() {
            // Leaving the page stops playback.
            itemView.findViewById<AlbumVideoView>(R.id.view_album_video).stopVideo()
        }

        fun onActivityRestart() {
            itemView.findViewById<AlbumVideoView>(R.id.view_album_video).onActivityRestart()
        }

        fun onProgressChanged(progress: Int) {
            itemView.findViewById<AlbumVideoView>(R.id.view_album_video).onProgressChanged(progress)
        }

        fun onStartTrackingTouch() {
            itemView.findViewById<AlbumVideoView>(R.id.view_album_video).onStartTrackingTouch()
        }

        fun onStopTrackingTouch() {
            itemView.findViewById<AlbumVideoView>(R.id.view_album_video).onStopTrackingTouch()
        }
    }

    class PhotoViewHolder(itemView: View, override var mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?) : RecyclerView.ViewHolder(itemView), IMediaViewHolder {
        override fun onBindViewHolder(bean: MediaBean) {
            val path = bean.path
            // A bean without a path gives a null Uri for the image request.
            val uri = if (path != null) Uri.fromFile(File(path)) else null
            val request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .build()
            val controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build()
            // The !! throws if newInstance returns null.
            val zoomableController = AnimatedZoomableControllerSupport.newInstance()!!
            // Pinch zoom is capped at three times the fitted size.
            zoomableController.setMaxScaleFactor(3f)
            val zoomableDraweeView = itemView.findViewById<ZoomableDraweeView>(R.id.view_zoomable_image)
            zoomableDraweeView.setZoomableController(zoomableController)
            zoomableDraweeView.findViewById<ZoomableDraweeView>(R.id.view_zoomable_image).controller = controller
            // gesture detection
            zoomableDraweeView.setAllowTouchInterceptionWhileZoomed(false)
            // Double taps are delegated to DoubleTapGestureListener, which acts on the zoomable
            // view.
            val doubleTapGestureListener = DoubleTapGestureListener(zoomableDraweeView)
            zoomableDraweeView.setTapListener(object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                    return doubleTapGestureListener.onDoubleTapEvent(e)
                }

                // A single tap only toggles the adapter's immersion flag. Unlike the video page,
                // the photo view is not told the new state directly.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    mAlbumContentAdapter?.get()?.switchImmersionMode()
                    return true
                }
            })
        }

        /**
         * Photos have no playback to stop when the pager scrolls away.
         */
        override fun onViewPagerScrolled() { // do nothing
        }

    }

    companion object {
        /**
         * Payload codes sent through notifyItemChanged to reach holders without rebinding them.
         */
        const val PAYLOAD_PAGE_SCROLLED = 100
        const val PAYLOAD_PAGE_RESTART = 101
        const val PAYLOAD_SEEK_PROGRESS_CHANGED = 102
        const val PAYLOAD_SEEK_START = 103
        const val PAYLOAD_SEEK_STOP = 104
    }

}
