/*
 * Contract for the sync-control screen: show the data, set a text's enabled state, and close.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;

public interface IDevSyncControl {
    interface IDevSyncControlView {
        void showData(DeviceSyncControlBean bean);

        void updateTextState(boolean enable);

        void finishOut();
    }
}
