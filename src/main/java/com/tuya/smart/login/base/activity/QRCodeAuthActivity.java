/*
 * Confirms a QR-code login for a token passed in the intent, using QRCodeAuthPresenter. The login
 * button switches to its loading state and calls presenter.login with the token. The presenter
 * answers through loginSuccess, which stops loading and leaves the page, or loginFailure, which
 * stops loading and shows the message. The app's launcher icon is shown faded to grey by grey.
 */
package com.tuya.smart.login.base.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IQRCodeAuthView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ActivityNavigator;
import unnamed.QRCodeAuthPresenter;

public class QRCodeAuthActivity extends BaseActivity implements View.OnClickListener, IQRCodeAuthView {
    private Context context;

    private LoadingButton btnLogin;
    private Button btnCancel;

    private TextView tvErrorMsg;

    private ImageView ivIcon;

    private QRCodeAuthPresenter presenter;

    private static final String TAG = "QRcodeAuthActivity";
    private String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_qrcode_auth);
        context = this;
        initViews();
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The token is read once here; each login click sends the stored value, which is null if
        // the intent had no "token" extra.
        initData();
        initPresenter(this);
    }

    private void initPresenter(Context context) {
        presenter = new QRCodeAuthPresenter(context, this);
    }

    private void initData() {
        token = getIntent().getStringExtra("token");
    }

    private void initViews() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.login_qr_app_info);
        btnLogin = (LoadingButton) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        btnCancel = (Button) findViewById(R.id.btn_cancel_login);
        btnCancel.setOnClickListener(this);

        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);

        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // The launcher icon is decoded and shown as a faded grey copy.
        ivIcon.setImageBitmap(grey(icon));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            btnLogin.setLoading(true);
            presenter.login(token);
            // A new attempt clears the previous error text.
            tvErrorMsg.setText("");
        } else if (id == R.id.btn_cancel_login) {
            ActivityNavigator.goBack(this);
        }

    }

    @Override
    public void loginSuccess() {
        btnLogin.setLoading(false);
        ActivityNavigator.goBack(this);
    }

    @Override
    public void loginFailure(String errorMsg) {
        btnLogin.setLoading(false);
        tvErrorMsg.setText(errorMsg);
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * Draws the source onto a new ARGB_8888 bitmap of the same size through a colour matrix that
     * sets saturation to zero and then scales alpha by 0.4. With luminance weights 0.213, 0.715
     * and 0.072, an opaque pure red pixel becomes grey near 54 in each channel, and its alpha goes
     * from 255 to 102.
     */
    public static final Bitmap grey(Bitmap bitmap) {
        Bitmap faceIconGreyBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(faceIconGreyBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrix colorScale = new ColorMatrix();
        colorScale.setScale(1, 1, 1, 0.4f);
        // postConcat applies the alpha scale after the desaturation.
        colorMatrix.postConcat(colorScale);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return faceIconGreyBitmap;
    }

}
