package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IQRCodeLoginView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ActivityNavigator;
import unnamed.QRCodeLoginPresenter;

/**
 * The login screen of the route login_registerstyle1: the QR code a signed-in phone scans to sign
 * this device in, beside the QR code that downloads the app, and the way to the account screens.
 */
public class QRCodeLoginActivity extends BaseActivity implements IQRCodeLoginView {
    private static final String TAG = "QRCodeLoginActivity";
    private ImageView ivQRCode;
    private ImageView ivDownloadQRCode;
    private View pbQRCode;
    private QRCodeLoginPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_qrcode_login);
        ivQRCode = findViewById(R.id.iv_qrcode);
        ivDownloadQRCode = findViewById(R.id.iv_download_qrcode);
        pbQRCode = findViewById(R.id.pb_qrcode);
        // Phones without a second signed-in device take the account screens instead, from the guide.
        findViewById(R.id.btn_account_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(QRCodeLoginActivity.this, new Intent(QRCodeLoginActivity.this, GuideActivity.class), 0, false);
            }
        });
        presenter = new QRCodeLoginPresenter(this, this);
    }

    @Override
    public void refreshQRCode(Bitmap bitmap) {
        ivQRCode.setImageBitmap(bitmap);
    }

    @Override
    public void refreshDownloadQRCode(Bitmap bitmap) {
        ivDownloadQRCode.setImageBitmap(bitmap);
    }

    @Override
    public void setQrCodeProgressBarVisible(boolean visible) {
        pbQRCode.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
