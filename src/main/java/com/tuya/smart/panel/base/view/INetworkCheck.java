/*
 * Network check screen: gets step results, with a flag for whether they are final, and switches
 * between checking and result states, stable or not.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.NetworkCheckBean;

import java.util.List;

public interface INetworkCheck {
    interface INetworkCheckView {
        void setCheckData(List<NetworkCheckBean> data, boolean isFinalData);

        void setUIAndAnimation(boolean isChecking, boolean isNetStable);
    }
}
