/*
 * Receives QR-code bitmaps for display and toggles the QR-code progress bar.
 */
package com.tuya.smart.login.base.view;

import android.graphics.Bitmap;

public interface IQRCodeLoginView {

    void refreshQRCode(Bitmap bitmap);

    void refreshDownloadQRCode(Bitmap bitmap);

    void setQrCodeProgressBarVisible(boolean visible);

}
