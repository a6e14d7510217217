/*
 * Backs a RecyclerView of face tiles whose name, decrypted avatar and selection marks come from a
 * mutable list of FaceDetectItem. The status field switches between plain display and two edit
 * modes. selectAll, selectNone and cancel each set it, rewrite every item's select flag and redraw
 * all rows. A tap on an avatar goes to the OnClickListener along with the count of selected items
 * from getTotal; in edit mode the item's flag is flipped first. setData swaps the whole list and
 * redraws, while removeData and updateName change single entries.
 */
package com.tuya.smart.ipc.recognition.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.tuya.drawee.view.DecryptImageView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem

/**
 * 人脸列表每项显示的适配器
 */
class FaceDetectAdapter(private val context: Context, private var list: MutableList<FaceDetectItem>, private val listener: OnClickListener) : RecyclerView.Adapter<FaceDetectAdapter.ViewHolder>() {
    companion object{
        const val STATUS_SHOW =  101//正常展示时的样式
        const val STATUS_SELECT =  102//编辑时的样式
        const val STATUS_SELECT_ALL =  103//编辑时全部选择后的样式
    }

    /**
     * Read on every bind and every click, so a change only shows in rows after a notify call;
     * starts in plain display mode.
     */
    var status: Int = STATUS_SHOW
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.camera_new_recycler_item_face, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * An index outside the list throws inside the try, is printed, and leaves both the list and
     * the rows unchanged.
     */
    fun updateName(position: Int, name: String){
        try {
            list[position].setName(name)
            notifyItemChanged(position)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Marks every item selected and returns the list size, which then equals getTotal; for
     * example, 12 items returns 12.
     */
    fun selectAll(): Int {
       status = STATUS_SELECT_ALL
       list.indices.forEach {
           list[it].setSelect(true)
       }
       notifyDataSetChanged()
       return list.size
   }

    fun selectNone(){
        status = STATUS_SELECT
        list.indices.forEach {
            list[it].setSelect(false)
        }
        notifyDataSetChanged()
    }

    /**
     * Clears every flag like selectNone, but also leaves edit mode, so bind hides both selection
     * icons.
     */
    fun cancel(){
        status = STATUS_SHOW
        list.indices.forEach {
            list[it].setSelect(false)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the list object the adapter itself holds, so a caller's changes to it act on the
     * adapter's data directly.
     */
    fun getData(): MutableList<FaceDetectItem> = list

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //未命名
        holder.tvName.text = if (TextUtils.isEmpty(list[position].getName())) {
            context.getString(R.string.ipc_ai_fr_list_person_unnamed)
        }else{
            list[position].getName()
        }
        // The encryption value must be a JSONObject or the cast throws; a missing "key" entry
        // selects the plain image load below.
        val jsonObject = list[position].getEncryption() as JSONObject
        val key: String? = if(jsonObject.get("key") != null){
            jsonObject.get("key").toString()
        }else{
            null
        }
        if (key == null){
            try {
                holder.divFace.setImageURI(list[position].getAver())
            }catch (e: Exception){
                e.printStackTrace()
            }
        }else{
            // The key string's bytes, in the platform default charset, are handed to
            // DecryptImageView together with the avatar path.
            holder.divFace.setImageURI(list[position].getAver(), key.toByteArray())
        }

        if (status != STATUS_SHOW) {
            //选中的样式
            if (list[position].isSelect()) {
                holder.ivUnSelect.visibility = View.GONE
                holder.ivSelect.visibility = View.VISIBLE
            } else {
                holder.ivSelect.visibility = View.GONE
                holder.ivUnSelect.visibility = View.VISIBLE
            }
        } else {
            //还没有进入编辑模式的样式
            holder.ivUnSelect.visibility = View.GONE
            holder.ivSelect.visibility = View.GONE
        }
        holder.divFace.tag = list[position]
        // The lambda captures the position passed to this bind, so it keeps using that index until
        // the row is bound again.
        holder.divFace.setOnClickListener {
            //如果不是编辑模式的点击事件
            if (status == STATUS_SHOW) {
                listener.onClick(it, getTotal(), false, position)
            } else {
                //编辑模式下的点击事件
                if (list[position].isSelect()) {
                    holder.ivUnSelect.visibility = View.VISIBLE
                    holder.ivSelect.visibility = View.GONE
                } else {
                    holder.ivSelect.visibility = View.VISIBLE
                    holder.ivUnSelect.visibility = View.GONE
                }
                list[position].setSelect(!list[position].isSelect())
                listener.onClick(it, getTotal(), true, position)
            }
        }
    }

    /**
     * Recounts with a full pass over the list on every call.
     */
    fun getTotal(): Int{
        var count = 0
        list.forEach {
            if(it.isSelect()){
                count ++
            }
        }
        return count
    }

    fun setData(list: MutableList<FaceDetectItem>){
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * Only removes the entry from the backing list and, unlike setData, calls no notify method; an
     * index out of range is caught and printed.
     */
    fun removeData(position: Int){
        try {
            list.removeAt(position)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_face_item)
        val ivUnSelect: ImageView = itemView.findViewById(R.id.iv_face_item_undetermined)
        val ivSelect: ImageView = itemView.findViewById(R.id.iv_face_item_selected)
        val divFace: DecryptImageView = itemView.findViewById(R.id.iv_face_item_aver)
    }

    interface OnClickListener{
        fun onClick(view: View, size: Int, isSelecting: Boolean, position: Int)
    }
}
