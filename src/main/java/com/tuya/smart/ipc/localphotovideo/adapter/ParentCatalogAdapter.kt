/*
 * Backs a RecyclerView that shows a flat list of local photos and videos with date section headers
 * mixed in. MediaTimeBean entries are drawn as titles and MediaBean entries as Fresco thumbnails
 * with a selection mark. The state field decides whether the marks are visible. transformStatus
 * steps through the states and sets or clears every MediaBean's isSelect flag. A tap flips one
 * bean's flag, rebinds its row and then passes the view to the listener, while a long press goes
 * straight to the listener.
 */
package com.tuya.smart.ipc.localphotovideo.adapter

import android.content.Context
import android.net.Uri
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaTimeBean
import java.io.File

class ParentCatalogAdapter(
        private val mContext: Context,
        private val mOnItemClickListener: OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Width in pixels, re-read on every access.
     */
    private val screenWidth: Int
        get() {
            val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(outMetrics)
            return outMetrics.widthPixels
        }

    /**
     * One of the STATUS_ constants; the marks are hidden only while it is STATUS_SHOW.
     */
    private var state = STATUS_SHOW
    private var mMediaList: MutableList<IMediaBean> = ArrayList()

    /**
     * Stores the state without notifying, so the marks on screen change only when rows are next
     * bound.
     */
    fun setStatus(state: Int) {
        this.state = state
    }

    /**
     * Header entries are skipped, so an empty list or a list of only headers returns true.
     */
    fun checkSelectAll(): Boolean {
        for (iMediaBean in mMediaList) {
            if (iMediaBean is MediaBean) {
                if (!iMediaBean.isSelect) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Clears the flags but neither changes state nor notifies; the caller must refresh the list.
     */
    fun selectNone() {
        for (iMediaBean in mMediaList) {
            if (iMediaBean is MediaBean) {
                val mediaBean = iMediaBean
                mediaBean.isSelect = false
            }
        }
    }

    /**
     * Hides the marks again but keeps each bean's isSelect value.
     */
    fun cancel() {
        state = STATUS_SHOW
        notifyDataSetChanged()
    }

    /**
     * Transitions: SHOW goes to SELECT with flags untouched; SELECT or SELECT_NONE goes to
     * SELECT_ALL and marks every bean; SELECT_ALL goes to SELECT_NONE and clears them. Any other
     * value stays as it is. Returns the new state.
     */
    fun transformStatus(): Int {
        when (state) {
            STATUS_SELECT, STATUS_SELECT_NONE -> {
                state = STATUS_SELECT_ALL
                for (iMediaBean in mMediaList) {
                    if (iMediaBean is MediaBean) {
                        val mediaBean = iMediaBean
                        mediaBean.isSelect = true
                    }
                }
            }
            STATUS_SHOW -> state = STATUS_SELECT
            STATUS_SELECT_ALL -> {
                state = STATUS_SELECT_NONE
                for (iMediaBean in mMediaList) {
                    if (iMediaBean is MediaBean) {
                        val mediaBean = iMediaBean
                        mediaBean.isSelect = false
                    }
                }
            }
            else -> {
            }
        }
        notifyDataSetChanged()
        return state
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        // View type 0 inflates a section header; any other value, including the -1 from
        // getItemViewType, inflates a thumbnail item.
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.photo_thumbnail_section, parent, false)
                holder = TimeViewHolder(view)
            }
            else -> {
                val itemView = LayoutInflater.from(mContext).inflate(R.layout.photo_thumbnail_item, parent, false)
                holder = MediaViewHolder(itemView)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemBean = mMediaList[position]
        // Binds only when the holder kind matches the bean kind at that position; any other
        // pairing binds nothing.
        if (holder is TimeViewHolder && itemBean is MediaTimeBean) {
            onBindTimeHolder(holder, itemBean)
        } else if (holder is MediaViewHolder && itemBean is MediaBean) {
            onBindMediaHolder(holder, itemBean)
        }
    }

    override fun getItemCount(): Int {
        return mMediaList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the end map to -1 instead of indexing the list.
        return if (position < itemCount) {
            mMediaList[position].itemType
        } else -1
    }

    private fun onBindTimeHolder(holder: TimeViewHolder, timeBean: MediaTimeBean) {
        holder.tvTime.text = timeBean.title
    }

    private fun onBindMediaHolder(holder: MediaViewHolder, mediaBean: MediaBean) {
        val uri: Uri
        // TYPE_PHOTO loads the file itself with the duration hidden; every other type shows the
        // duration and loads iconPath as its thumbnail.
        when (mediaBean.type) {
            TYPE_PHOTO -> {
                holder.tvTime.visibility = View.GONE
                // A null path returns before any image, listener or mark is set on this holder.
                val path = mediaBean.path ?: return
                uri = Uri.fromFile(File(path))
            }
            else -> {
                holder.tvTime.visibility = View.VISIBLE
                holder.tvTime.text = mediaBean.duration
                val iconPath = mediaBean.iconPath ?: return
                uri = Uri.fromFile(File(iconPath))
            }
        }
        // Decodes at a quarter of the screen width on both sides, for example 270x270 on a
        // 1080-pixel-wide screen.
        val imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(ResizeOptions(screenWidth / 4, screenWidth / 4))
                .build()
        val controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .build()
        holder.ivItem.controller = controller
        // The view handed to the listener carries its bean as the tag.
        holder.ivItem.tag = mediaBean
        holder.ivItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The flag is flipped before the listener runs, so the listener sees the new
                // selection; notifyItemChanged rebinds the row so the mark image follows.
                mediaBean.isSelect = !mediaBean.isSelect
                notifyItemChanged(holder.adapterPosition, SELECT_TRANSFORMED)
                mOnItemClickListener?.onClick(v)
            }
        })
        holder.ivItem.setOnLongClickListener(mOnItemClickListener)
        holder.ivChoose.setImageResource(if (mediaBean.isSelect) R.drawable.local_album_choose_full else R.drawable.local_album_choose_none_line)
        holder.ivChoose.visibility = if (state == STATUS_SHOW) View.GONE else View.VISIBLE
        holder.ivFullView.visibility = if (mediaBean.isWideAngle) View.VISIBLE else View.GONE
    }

    fun updateFiles(mediaList: List<IMediaBean>) {
        // Copies the references into the adapter's own list, so later changes to the caller's list
        // are not seen.
        mMediaList.clear()
        mMediaList.addAll(mediaList)
        notifyDataSetChanged()
    }

    /**
     * Builds a new list on every access, with headers left out and order kept; the beans
     * themselves are shared with the adapter.
     */
    val allMediaBean: ArrayList<MediaBean>
        get() {
            val list = ArrayList<MediaBean>()
            for (iMediaBean in mMediaList) {
                if (iMediaBean is MediaBean) {
                    list.add(iMediaBean)
                }
            }
            return list
        }

    class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivItem: SimpleDraweeView
        var ivFullView: ImageView
        var ivChoose: ImageView
        var tvTime: TextView

        init {
            ivItem = itemView.findViewById(R.id.photo_thumbnail_item)
            tvTime = itemView.findViewById(R.id.total_time)
            ivFullView = itemView.findViewById(R.id.full_view)
            ivChoose = itemView.findViewById(R.id.item_choose)
        }
    }

    class TimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView

        init {
            tvTime = itemView.findViewById(R.id.time_title)
        }
    }

    interface OnItemClickListener : View.OnClickListener, View.OnLongClickListener

    companion object {
        /**
         * Values compared with MediaBean.type.
         */
        const val TYPE_PHOTO = 1
        const val TYPE_VIDEO = 2
        const val STATUS_SELECT = 100
        const val STATUS_SHOW = 101
        const val STATUS_SELECT_ALL = 102
        const val STATUS_SELECT_NONE = 103
        /**
         * Payload sent with notifyItemChanged after a tap; with no payload-aware bind, the row is
         * fully rebound.
         */
        private const val SELECT_TRANSFORMED = 200
    }
}
