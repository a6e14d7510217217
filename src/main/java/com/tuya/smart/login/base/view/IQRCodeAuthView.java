/*
 * Two outcome callbacks for a QR-code authorisation: success, or failure with a message.
 */
package com.tuya.smart.login.base.view;

public interface IQRCodeAuthView {

    void loginSuccess();

    void loginFailure(String error);

}
