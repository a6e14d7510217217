/*
 * Grid of face thumbnails for one date group, each showing a decrypted face image and the clock
 * part of its timestamp. An adapter-wide status switches between plain display (STATUS_SHOW),
 * where selection marks are hidden, and two selection modes, where a tap toggles the bean's
 * isSelect flag and its checked or unchecked icon. transformStatus cycles the modes and cancel
 * returns to display, both followed by a full refresh, while setStatus changes the mode with no
 * refresh. Every tap, in any mode, is also forwarded to the listener with the item's position.
 */
package com.tuya.smart.ipc.recognition.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tuya.drawee.view.DecryptImageView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.utils.WidgetUtil

class FaceDetailChildAdapter(private val context: Context, private val list: List<FaceRecordAllBean>, private val listener:OnClickListener) :RecyclerView.Adapter<FaceDetailChildAdapter.ViewHolder>() {
    companion object {
        const val STATUS_SHOW = 101
        const val STATUS_SELECT_ALL = 102
        const val STATUS_SELECT = 103
    }
    private var status = STATUS_SHOW

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        WidgetUtil.setDecryptImage(list[position].encryption, list[position].facePath, holder.divFace)
        // Drops the first 11 characters of the formatted time, so a "yyyy-MM-dd HH:mm:ss" string
        // leaves "HH:mm:ss". A result shorter than 11 characters throws
        // StringIndexOutOfBoundsException.
        holder.tvDate.text = WidgetUtil.parseTime(list[position].createTime).substring(11)
        // The listener captures position at bind time. Toggling updates the icons directly instead
        // of notifying, so the item is not rebound. In show mode the tap is only forwarded.
        holder.divFace.setOnClickListener {
            if(status != STATUS_SHOW) {
                if(list[position].isSelect) {
                    unSelect(holder)
                    list[position].isSelect = false
                } else {
                    select(holder)
                    list[position].isSelect = true
                }
            }
            listener.onClick(it,position)
        }
        // The bean is stored as the view's tag, so it can be read from the View passed to onClick.
        holder.divFace.tag = list[position]
        // Recycled holders carry the previous item's icon state, so visibility is reset on every
        // bind.
        if(status == STATUS_SHOW) {
            holder.ivUnSelect.visibility = View.GONE
            holder.ivSelect.visibility = View.GONE
        } else {
            if(list[position].isSelect)
                select(holder)
            else
                unSelect(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.camera_new_face_detail_item, parent, false))
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        val divFace:DecryptImageView
        val tvDate:TextView
        val ivUnSelect:ImageView
        val ivSelect:ImageView
        constructor(itemView: View) : super(itemView) {
            this.divFace = itemView.findViewById(R.id.iv_face_item_aver)
            this.tvDate = itemView.findViewById(R.id.tv_date)
            this.ivUnSelect = itemView.findViewById(R.id.iv_face_item_undetermined)
            this.ivSelect = itemView.findViewById(R.id.iv_face_item_selected)
        }
    }

    /**
     * SHOW goes to SELECT and keeps the flags. SELECT goes to SELECT_ALL and marks every bean.
     * SELECT_ALL goes back to SELECT and clears every bean. Any other value stored through
     * setStatus matches no branch and only refreshes.
     */
    fun transformStatus() {
        when(status) {
            STATUS_SHOW -> {
                status = STATUS_SELECT
            }
            STATUS_SELECT_ALL -> {
                status = STATUS_SELECT
                for(i in list.indices) {
                    list[i].isSelect = false
                }
            }
            STATUS_SELECT -> {
                status = STATUS_SELECT_ALL
                for(i in list.indices) {
                    list[i].isSelect = true
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Leaves selection mode and clears every flag in this group before redrawing.
     */
    fun cancel() {
        status = STATUS_SHOW
        for(i in list.indices) {
            list[i].isSelect = false
        }
        notifyDataSetChanged()
    }

    /**
     * Nothing is notified here, so visible items keep their old icons until they are next bound.
     */
    fun setStatus(status:Int) {
        this.status = status
    }

    private fun select(holder: ViewHolder) {
        holder.ivSelect.visibility = View.VISIBLE
        holder.ivUnSelect.visibility = View.GONE
    }

    private fun unSelect(holder:ViewHolder) {
        holder.ivUnSelect.visibility = View.VISIBLE
        holder.ivSelect.visibility = View.GONE
    }

    interface OnClickListener{
        fun onClick(v:View,p:Int)
    }
}
