/*
 * Runs the network check as soon as it is built, using the "devId" extra. check first tests the
 * phone's connection locally. Only when that passes does it ask the cloud about the device, adding
 * an online step and, for an online device, a signal step. finish ANDs every step's result, hands
 * the list to the view as final and ends the animation with that verdict. The check-again button
 * reruns the whole check with a fresh list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.business.PanelBusiness;
import com.tuya.smart.panel.base.view.INetworkCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the phone's network, then asks the cloud whether the device is online and how strong
 * its signal is. The network is stable when every step passes.
 */
public class NetworkCheckPresenter {
    /**
     * A signal at or above this (dBm) counts as good.
     */
    private static final int GOOD_RSSI = -70;

    private final Activity mActivity;
    private final INetworkCheck.INetworkCheckView mView;
    private final String mDevId;
    private final PanelBusiness mBusiness = new PanelBusiness();

    public NetworkCheckPresenter(Activity activity, Intent intent, INetworkCheck.INetworkCheckView view) {
        mActivity = activity;
        mView = view;
        mDevId = intent.getStringExtra("devId");
        check();
    }

    private void check() {
        mView.setUIAndAnimation(true, true);
        final List<NetworkCheckBean> steps = new ArrayList<>();
        boolean phone = NetworkUtil.isNetworkAvailable(mActivity);
        steps.add(new NetworkCheckBean(mActivity.getString(R.string.panel_check_phone_network), phone, ""));
        // A copy is passed because the callback keeps adding to steps, so the list already handed
        // over does not change later.
        mView.setCheckData(new ArrayList<>(steps), false);
        if (!phone) {
            finish(steps);
            return;
        }
        // Each step is added on completion of this request, so the steps keep their order: phone,
        // online, signal.
        mBusiness.checkNetwork(mDevId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                // With fastjson, a missing key reads as false here and as 0 for rssi. A missing
                // rssi therefore passes, since 0 >= -70.
                boolean online = result.getBooleanValue("online");
                int rssi = result.getIntValue("rssi");
                steps.add(new NetworkCheckBean(mActivity.getString(R.string.panel_check_device_online), online, ""));
                if (online) {
                    // The signal step appears only for an online device. For example, -65 passes
                    // because it is at least -70, while -75 fails; the reading becomes the row's
                    // detail.
                    steps.add(new NetworkCheckBean(mActivity.getString(R.string.panel_check_signal), rssi >= GOOD_RSSI, rssi + " dBm"));
                }
                finish(steps);
            }

            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                // A failed request counts as the device being offline, with the cloud's error
                // message shown as the detail.
                steps.add(new NetworkCheckBean(mActivity.getString(R.string.panel_check_device_online), false, response.getErrorMsg()));
                finish(steps);
            }
        });
    }

    private void finish(List<NetworkCheckBean> steps) {
        boolean stable = true;
        for (NetworkCheckBean step : steps) {
            // One failed step makes the network unstable. The list always holds at least the phone
            // step, so it is never judged on an empty list.
            stable &= step.isPassed();
        }
        mView.setCheckData(steps, true);
        mView.setUIAndAnimation(false, stable);
    }

    public void onCheckAgainClick(int viewId) {
        if (viewId == R.id.btn_check_again) {
            check();
        }
    }
}
