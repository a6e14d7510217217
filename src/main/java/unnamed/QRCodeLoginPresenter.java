/*
 * Runs QR sign-in as a loop on the presenter's handler. requestToken fetches a token, shows it as
 * a QR bitmap and schedules poll. pollLogin tries the login with that token, then reschedules
 * itself, hands over to LoginResultHandler, or fetches a new token. The token field links both
 * steps. The constructor also shows a QR code of the download link.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IQRCodeLoginView;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

/**
 * QR-code sign-in: shows a token from the cloud as the QR code of the route login_qrlogin, then
 * asks every two seconds whether a signed-in device has authorised it. An expired token is
 * replaced by a new one.
 */
public class QRCodeLoginPresenter extends BasePresenter {
    private static final String TAG = "QRCodeLoginPresenter";
    private static final long POLL_INTERVAL = 2000;
    private static final int QR_SIZE = 400;
    private final IQRCodeLoginView view;
    /**
     * Null before the first token arrives and after any login error other than QR_NOT_AUTHORIZED;
     * pollLogin then requests a new token instead of logging in.
     */
    private String token;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            pollLogin();
        }
    };

    public QRCodeLoginPresenter(Context context, IQRCodeLoginView view) {
        super(context);
        this.view = view;
        view.refreshDownloadQRCode(encode(context.getString(R.string.login_app_download_url)));
        requestToken();
    }

    private void requestToken() {
        view.setQrCodeProgressBarVisible(true);
        TuyaHomeSdk.getUserInstance().getQRCodeToken(new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                token = result;
                view.refreshQRCode(encode("tuyaSmart://login_qrlogin?token=" + result));
                view.setQrCodeProgressBarVisible(false);
                mHandler.postDelayed(poll, POLL_INTERVAL);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "no QR token: " + errorMessage);
                // On failure the token stays null, so the next poll, two seconds later, requests a
                // token again instead of trying to log in.
                mHandler.postDelayed(poll, POLL_INTERVAL);
            }
        });
    }

    private void pollLogin() {
        if (token == null) {
            requestToken();
            return;
        }
        TuyaHomeSdk.getUserInstance().loginWithQRCodeToken(token, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                LoginResultHandler.onLoginSuccess(mContext);
            }

            @Override
            public void onError(String code, String error) {
                if ("QR_NOT_AUTHORIZED".equals(code)) {
                    // Only QR_NOT_AUTHORIZED keeps the current token and polls again; every other
                    // error discards it and fetches a fresh one.
                    mHandler.postDelayed(poll, POLL_INTERVAL);
                } else {
                    token = null;
                    requestToken();
                }
            }
        });
    }

    /**
     * Renders text as a QR_SIZE by QR_SIZE bitmap with one pixel per matrix cell, black where the
     * cell is set and white elsewhere; for example, 400 x 400 gives 160000 ARGB pixels, with row y
     * starting at index y * 400.
     */
    static Bitmap encode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // A WriterException becomes an unchecked exception, so text the writer cannot encode
            // fails the caller instead of yielding a null bitmap.
            throw new IllegalArgumentException("cannot encode " + text, e);
        }
    }
}
