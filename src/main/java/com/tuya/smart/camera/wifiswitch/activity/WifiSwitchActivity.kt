/*
 * Shows the device's current Wi-Fi network and a list of other networks to switch to. The network
 * name and signal strength come from the launching intent's extras, and the list comes from the
 * presenter, which calls back into updateList. updateList removes the current network, builds a
 * fresh adapter and hides the loading indicator that each request shows. Choosing a network, or
 * the manual-add footer, opens ConnectNetworkActivity. Result codes 100 and 101 returned to this
 * screen either close it with success or reload the list.
 */
package com.tuya.smart.camera.wifiswitch.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.camera.uiview.utils.ThemeUtils
import com.tuya.smart.camera.wifiswitch.adapter.WifiListAdapter
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean
import com.tuya.smart.camera.wifiswitch.presenter.WifiSwitchPresenter
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.camera.wifiswitch.view.IWifiSwitchView
import com.tuya.smart.ipc.camera.ui.R

import unnamed.ActivityNavigator
import unnamed.LazyFactory

class WifiSwitchActivity : BaseWifiActivity(), IWifiSwitchView {

    /**
     * This activity is passed to the presenter as itself and as the IWifiSwitchView that receives
     * results in updateList.
     */
    private val mPresenter: WifiSwitchPresenter by LazyFactory.create {
        return@create WifiSwitchPresenter(this,this,mDevId)
    }

    /**
     * The toolbar's right-hand text slot, which initView turns into a refresh button.
     */
    private val flush: TextView by LazyFactory.create {
        findViewById<TextView>(R.id.tv_right_color)
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitle(getString(R.string.ipc_settings_switch_wf))
        setDisplayHomeAsUpEnabled(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage).resourceId, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initToolbar and initView look up views in it.
        setContentView(R.layout.camera_activity_wifi_switch)
        initToolbar()
        initView()
        mPresenter.getWifiList()
        // Shown after the request is sent; only updateList hides it again.
        showLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked and requestCode is ignored, so any returning screen with 100
        // or 101 triggers these branches; other codes do nothing.
        when (resultCode) {
            BACK_CODE_LINK_SUCCESS -> {
                // Passes the success code on to this screen's own caller before closing.
                setResult(BACK_CODE_LINK_SUCCESS)
                ActivityNavigator.finish(this)
            }
            BACK_CODE_LINK_FAIL -> {
                showLoading()
                mPresenter.getWifiList()
            }
        }
    }

    override fun getPageName(): String {
        return "WifiSwitchActivity"
    }

    private fun initView() {
        // A missing extra gives 0, and the level is mapped from it; levels other than 1–3 keep the
        // layout's default icon.
        val signal = intent.getIntExtra("signal",0)
        val level = WifiSwitchUtils.getSignalLevel(signal)
        when(level){
            1 -> findViewById<ImageView>(R.id.iv_signal).setImageResource(R.drawable.camera_wifi_signal_1)
            2 -> findViewById<ImageView>(R.id.iv_signal).setImageResource(R.drawable.camera_wifi_signal_2)
            3 -> findViewById<ImageView>(R.id.iv_signal).setImageResource(R.drawable.camera_wifi_signal_3)
        }
        findViewById<TextView>(R.id.tv_wifi_name).text = intent.getStringExtra("name")
        flush.visibility = View.VISIBLE
        flush.text = getString(R.string.toolbar_menu_refresh)
        // Refresh repeats the onCreate sequence: show loading, then request the list again.
        flush.setOnClickListener {
            showLoading()
            mPresenter.getWifiList()
        }
    }

    /**
     * The list is changed in place, so the presenter's list loses the current network too.
     */
    override fun updateList(list: MutableList<WifiValueBean>) {
        val layoutManager = LinearLayoutManager(this)

        // The currently connected network is not offered as a switch target
        for((index,value) in list.withIndex()){
            if(value.ssid == intent.getStringExtra("name")){
                list.removeAt(index)
                break
            }
        }

        // An item click sends from=102 with the chosen SSID, while the footer sends from=101 and
        // no name.
        val adapter = WifiListAdapter(this, list, object : WifiListAdapter.OnClickListener{
            override fun onItemClick(valueBean: WifiValueBean) {
                ActivityNavigator.startActivity(
                        this@WifiSwitchActivity,
                        Intent(this@WifiSwitchActivity, ConnectNetworkActivity::class.java).apply {
                            putExtra("from",102)
                            putExtra("name",valueBean.ssid)
                            putExtra("extra_camera_uuid",mDevId)
                        },
                        0, 0, false
                )
            }

            override fun onFooterClick() {
                ActivityNavigator.startActivity(
                        this@WifiSwitchActivity,
                        Intent(this@WifiSwitchActivity, ConnectNetworkActivity::class.java).apply {
                            putExtra("from",101)
                            putExtra("extra_camera_uuid",mDevId)
                        },
                        0, 0, false
                )
            }
        })
        // Each call installs a new layout manager and adapter, so a refresh replaces the previous
        // list entirely.
        findViewById<RecyclerView>(R.id.rv_wifi_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_wifi_list).adapter = adapter
        hideLoading()
    }

    companion object{
        /**
         * These result codes are expected back from the connect screen.
         */
        const val BACK_CODE_LINK_SUCCESS = 100
        const val BACK_CODE_LINK_FAIL = 101
    }
}
