/*
 * Two-level list of face records grouped by date. Each row shows a date header above an inner
 * four-column grid driven by its own FaceDetailChildAdapter. The child adapters are built once per
 * catalog entry and kept in mAdapters, index-aligned with list, so mode changes (transformStatus,
 * setStatus, cancel) fan out to every grid. Selection lives in the isSelect flag of each
 * FaceRecordAllBean, and those beans are shared with the children, so the whole-list queries read
 * exactly what the grids toggle. deleteSelected rebuilds list and mAdapters together to keep that
 * alignment.
 */
package com.tuya.smart.ipc.recognition.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean

/**
 * list is a public var, but assigning it from outside does not rebuild mAdapters. onBindViewHolder
 * indexes mAdapters by the same position as list, so both must keep the same length.
 */
class FaceDetailAdapter(private val context: Context, var list: List<FaceDetailCatalogBean>, private val listener: FaceDetailChildAdapter.OnClickListener) :RecyclerView.Adapter<FaceDetailAdapter.ViewHolder>() {
    /**
     * Kept across binds so each group's status and selection survive row recycling.
     */
    private val mAdapters = ArrayList<FaceDetailChildAdapter>()

    init {
        for(i in list.indices) {
            mAdapters.add(FaceDetailChildAdapter(context, list[i].beanList, listener))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.camera_layout_detail_child_list, parent, false))
    }

    override fun getItemCount(): Int {
       return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvDate.text = list[position].date
        // Every bind attaches a fresh 4-column grid and swaps in the cached child adapter for this
        // position.
        val layoutManager = GridLayoutManager(context, 4)
        holder.rvList.layoutManager = layoutManager
        holder.rvList.adapter = mAdapters[position]
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        val tvDate:TextView
        val rvList:RecyclerView
        constructor(itemView: View) : super(itemView) {
            this.tvDate = itemView.findViewById(R.id.tv_date)
            this.rvList = itemView.findViewById(R.id.rv_face_detail_list)
        }
    }

    fun transformStatus() {
        for(i in mAdapters.indices) {
            mAdapters[i].transformStatus()
        }
    }

    fun setStatus(status:Int) {
        for(i in mAdapters.indices) {
            mAdapters[i].setStatus(status)
        }
    }

    fun cancel() {
        for(i in mAdapters.indices) {
            mAdapters[i].cancel()
        }
    }

    /**
     * True only if every bean in every group is selected. An empty list, or groups with no beans,
     * also returns true.
     */
    fun checkAll():Boolean {
        for(i in list.indices) {
            for(bean in list[i].beanList) {
                if(!bean.isSelect){
                    return false
                }
            }
        }
        return true
    }

    /**
     * With no groups it returns false and changes nothing. Otherwise it marks every bean and
     * refreshes each child grid, not the outer list.
     */
    fun selectAll():Boolean {
        if(list.isNullOrEmpty()) return false
        for(i in list.indices) {
            for(bean in list[i].beanList) {
                bean.isSelect = true
            }
        }
        for(i in mAdapters.indices) {
            mAdapters[i].notifyDataSetChanged()
        }
        return true
    }

    fun checkSelectNum():Int {
        var ret = 0
        for(i in list.indices) {
            for (bean in list[i].beanList) {
                if(bean.isSelect)
                    ret ++
            }
        }
        return ret
    }

    /**
     * Unlike selectAll, this neither checks for an empty list nor reports a result.
     */
    fun selectNone(){
        for(i in list.indices) {
            for(bean in list[i].beanList) {
                bean.isSelect = false
            }
        }
        for(i in mAdapters.indices) {
            mAdapters[i].notifyDataSetChanged()
        }
    }

    /**
     * Splits the beans into kept and removed, and drops groups left empty. For example, groups A[x
     * selected, y] and B[z selected] become list [A'(y)], and the call returns [x, z].
     */
    fun deleteSelected():List<FaceRecordAllBean> {
        val ll = ArrayList<FaceRecordAllBean>()
        val newList = ArrayList<FaceDetailCatalogBean>()
        for(i in list.indices) {
            val newInnerList = ArrayList<FaceRecordAllBean>()
            for(bean in list[i].beanList) {
                if(!bean.isSelect)
                    newInnerList.add(bean)
                else {
                    ll.add(bean)
                }
            }

            if(newInnerList.size > 0) {
                newList.add(FaceDetailCatalogBean(newInnerList, list[i].date))
            }
        }
        list = newList
        // New child adapters start in STATUS_SHOW, so any selection mode is reset unless the
        // caller then calls setStatus.
        mAdapters.clear()
        for(i in list.indices) {
            mAdapters.add(FaceDetailChildAdapter(context, list[i].beanList, listener))
        }
        notifyDataSetChanged()

        return ll
    }
}
