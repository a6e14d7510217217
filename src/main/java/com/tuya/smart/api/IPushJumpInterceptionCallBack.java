package com.tuya.smart.api;

import com.tuya.smart.api.bean.PushBean;

/**
 * Sees a push before its link is opened; true means it handled the push itself.
 */
public interface IPushJumpInterceptionCallBack {
    boolean intercept(PushBean pushBean);
}
