// Stand-in for the device cloud SDK's robot-vacuum map data listener.
package com.tuya.smart.android.sweeper;

import com.tuya.smart.android.sweeper.bean.SweeperDataBean;

public interface ITuyaSweeperDataListener {
    void onSweeperDataReceived(SweeperDataBean bean);
}
