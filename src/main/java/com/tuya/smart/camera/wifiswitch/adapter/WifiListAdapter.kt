/*
 * Binds a list of Wi-Fi networks to rows and appends one trailing row for adding a network
 * manually. Positions below beans.size show a network's signal icon and SSID. The last position
 * shows the manual-add text. Row clicks go to the owner's OnClickListener. The adapter never calls
 * any notify method, so the owner refreshes it by creating a new adapter.
 */
package com.tuya.smart.camera.wifiswitch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.ipc.camera.ui.R

class WifiListAdapter(private val context: Context, private val beans: List<WifiValueBean>, private val listener: OnClickListener) : RecyclerView.Adapter<WifiListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.camera_layout_wifi_list_item, parent, false))
    }

    // One extra row at the end for adding a network manually
    override fun getItemCount(): Int {
        return beans.size + 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With 3 beans the count is 4: positions 0–2 are networks and position 3 is the footer.
        if (position < beans.size) {
            val level = WifiSwitchUtils.getSignalLevel(beans[position].signal)
            when(level){
                // Only levels 1–3 set an image; any other level leaves whatever icon the recycled
                // row last had.
                1 -> holder.ivSignal.setImageResource(R.drawable.camera_wifi_signal_1)
                2 -> holder.ivSignal.setImageResource(R.drawable.camera_wifi_signal_2)
                3 -> holder.ivSignal.setImageResource(R.drawable.camera_wifi_signal_3)
            }
            // Recycled rows may come from the footer with the icon GONE, so visibility is restored
            // here.
            holder.ivSignal.visibility = View.VISIBLE
            holder.ivName.text = beans[position].ssid
            holder.rlItem.setOnClickListener {
                listener.onItemClick(beans[position])
            }
        } else {
            // The footer has no signal, so its icon is removed from the layout rather than left
            // blank.
            holder.ivSignal.visibility = View.GONE
            holder.ivName.text = context.getString(R.string.ipc_settings_switch_wf_manual_add)
            holder.rlItem.setOnClickListener {
                listener.onFooterClick()
            }
        }
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivSignal: ImageView = itemView.findViewById(R.id.iv_item_signal)
        val ivName: TextView = itemView.findViewById(R.id.tv_item_wifi_name)
        val rlItem: RelativeLayout = itemView.findViewById(R.id.rl_wifi_item)
    }

    interface OnClickListener{
        fun onItemClick(valueBean: WifiValueBean)
        fun onFooterClick()
    }
}
