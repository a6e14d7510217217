// Stand-in for the device cloud SDK's log interceptor contract.
package com.tuya.smart.android.common.utils.log;

public interface ILogInterception {
    void log(int level, String tag, String msg);
}
