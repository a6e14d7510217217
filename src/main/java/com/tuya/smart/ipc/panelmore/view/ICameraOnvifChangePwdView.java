package com.tuya.smart.ipc.panelmore.view;

/**
 * The ONVIF password change screen.
 */
public interface ICameraOnvifChangePwdView {
    String getCurrentPwd();

    String getNewPwd();

    void changeSucc();
}
