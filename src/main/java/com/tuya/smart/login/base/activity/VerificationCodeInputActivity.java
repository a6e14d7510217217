/*
 * Runs the verification-code step for a phone or email account. getData fills a shared map, obj,
 * either from the "obj" intent extra or, when that extra is absent, from the signed-in user with
 * mode 3. onCreate starts a 60-second countdown on a background executor that redraws the resend
 * line on the UI thread; at zero the resend link turns colored and can send again. When every box
 * is filled, mode 2 checks the code and logs in, while other modes verify it;
 * VerificationCodePresenter answers through modelResult. A verify success forwards obj, now
 * holding the code, to PasswordInputActivity.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.mist.util.UiThreadUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AccountValidator;
import unnamed.ActivityNavigator;
import unnamed.ErrorLogger;
import unnamed.InputShakeHelper;
import unnamed.LoadingDialogUtils;
import unnamed.PanelCacheUtil;
import unnamed.VerificationCodePresenter;

public class VerificationCodeInputActivity extends BaseActivity implements IVertificationInputView {

    private Context mContext;
    private VerificationCodeView verificationCodeView;
    private VerificationCodePresenter mPresenter;
    private TextView tvTitle;
    private TextView tvErrorMsg;
    private TextView tvSendInfo;
    private String title;
    /**
     * Captured in inputComplete and copied into obj under "vertificationcode" before the password
     * screen opens.
     */
    String vertificationCode;
    private String countryCode;
    boolean isPhoneType;
    private String username;
    private String sendInfoPre;
    private String sendInfoUname;
    /**
     * Core pool size for the countdown executor.
     */
    private final int EXECUTOR_COUNT = 2;
    private ScheduledThreadPoolExecutor mExcutor;
    /**
     * -1 until getData runs; 3 when built from the current user, otherwise read from obj; 2
     * selects the login path in inputComplete.
     */
    private int mode = -1;
    /**
     * Data carried between screens as a Serializable extra, with keys mode, countryCode,
     * isPhoneType, username, title, select_region_code and vertificationcode.
     */
    Map obj = new HashMap();
    private String mRegion;


    private static String TAG = "VerificationCodeInputActivity";

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.login_activity_verification_code_input);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        getData();
        initView();
        initPresenter();
        disableGetValidateCode();//出发执行time thread
    }

    private void initPresenter() {
        mPresenter = new VerificationCodePresenter(this, this);
    }

    private void initView() {
        verificationCodeView = (VerificationCodeView) findViewById(R.id.verification_code);
        verificationCodeView.setPwdMode(false);
        verificationCodeView.setInputCompleteListener(inputCompleteListener);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        tvSendInfo = (TextView) findViewById(R.id.tv_info_resend);
    }


    public void getData() {
        Intent intent = getIntent();
        // When the extra is missing this is null, and the signed-in user supplies the values.
        obj = (Map) intent.getSerializableExtra("obj");
        if (obj == null) {
            obj = new HashMap();
            mode = 3;

                User user = TuyaHomeSdk.getUserInstance().getUser();
                countryCode =  user.getPhoneCode();
                L.i(TAG, "username:" + user.getPhoneCode());
                if(!TextUtils.isEmpty(user.getMobile())&&user.getMobile().length()>0){
                    try{
                        // Mobile numbers are split on "-": "86-13800000000" yields "13800000000".
                        // With no dash, index 1 throws ArrayIndexOutOfBoundsException, so the
                        // whole string is kept and logged.
                        username = user.getMobile().split("-")[1];
                    }catch (Exception e){
                        username = user.getMobile();
                        ErrorLogger.logMessage(mContext,"username:"+username);
                        ErrorLogger.logException(mContext, e);
                        e.printStackTrace();
                    }
                    isPhoneType = true;
                }else {
                    // With no mobile number the account is treated as email.
                    username = user.getEmail();
                    isPhoneType = false;
                }
                title = mContext.getResources().getString(R.string.ty_input_validate_code);
                L.i(TAG, "countryCode :" + countryCode + " username" + username + " isPhoneType:" + isPhoneType + "   title:" + title + "  mode:" + mode);

            // Written back so gotoPasswordActivity forwards the same values as an incoming map
            // would.
            obj.put("mode", mode);
            obj.put("countryCode", countryCode);
            obj.put("isPhoneType", isPhoneType);
            obj.put("username", username);
            mRegion = user.getDomain().getRegionCode();
            obj.put("select_region_code", mRegion);

        } else {
            countryCode = (String) obj.get("countryCode");
            // The extra must hold isPhoneType and mode, because unboxing a missing value throws
            // NullPointerException.
            isPhoneType = (boolean) obj.get("isPhoneType");
            username = (String) obj.get("username");
            title = (String) obj.get("title");
            mode = (int) obj.get("mode");
            mRegion = (String) obj.get("select_region_code");
        }

        // A phone shows as code-dash-number, e.g. "86" and "13800000000" give "86-13800000000"; an
        // email shows unchanged.
        if (isPhoneType) {
            sendInfoPre = getString(R.string.code_has_send_to_phone);
            sendInfoUname = countryCode + "-" + username;
        } else {
            sendInfoPre = getString(R.string.code_has_send_to_email);
            sendInfoUname = username;
        }
        L.i(TAG, obj.toString());
    }

    public void gotoPasswordActivity() {
        Intent intent = new Intent(mContext, PasswordInputActivity.class);
        // The whole map goes to the next screen, with the entered code, a replaced title and the
        // region added.
        obj.put("vertificationcode", vertificationCode);
        //设置新密码的title
        obj.put("title", mContext.getString(R.string.ty_set_password));
        obj.put("select_region_code", mRegion);
        intent.putExtra("obj", (Serializable) obj);
        ActivityNavigator.startActivity((Activity) mContext, intent, 0, false);
    }


    VerificationCodeView.InputCompleteListener inputCompleteListener = new VerificationCodeView.InputCompleteListener() {

        @Override
        public void inputComplete() {
            vertificationCode = verificationCodeView.getInputContent();
            clearErrorMsg();
            // Compares the entered length with the box count, so a 6-box view holding 5 digits
            // does nothing.
            if ((vertificationCode.length() + "").equals(verificationCodeView.getEtNumber() + "")) {
                L.e(TAG, "goto check veritification code mode:" + mode);
                // Mode 2 checks the code and shows a loading dialog; the login results in
                // modelResult dismiss it. Other modes verify the code instead.
                if (mode == 2) {
                    // In this path the email/phone choice comes from AccountValidator on username,
                    // not from isPhoneType.
                    if (AccountValidator.isEmail(username)) {
                        mPresenter.checkEmailCode();
                    }else {
                        mPresenter.checkPhoneCode(countryCode, username,vertificationCode);
                    }
                    LoadingDialogUtils.showLoading(mContext);
                } else {
                    if (isPhoneType) {
                        mPresenter.verifyPhoneCode(countryCode, username, mRegion, vertificationCode, mode);
                    } else {
                        mPresenter.verifyEmailCode(countryCode, username, mRegion, vertificationCode, mode);
                    }
                    // The title is set before the verify result arrives; gotoPasswordActivity
                    // writes the same value again.
                    obj.put("title", mContext.getString(R.string.ty_set_password));
                }

            }
        }

        @Override
        public void deleteContent() {
            L.i(TAG, "deleteContent");
            clearErrorMsg();
        }
    };

    public void setErrorMsg(String text) {
        tvErrorMsg.setText(text);
        // Shows the error and shakes the boxes, then a single 1000 ms timer clears them in
        // onFinish so the code can be retyped.
        InputShakeHelper.shake(verificationCodeView);

        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {


            }

            @Override
            public void onFinish() {
                verificationCodeView.clearInputContent();
            }
        }.start();
    }

    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    @Override
    public String getValidateCode() {
        // Reads the live content of the view, not the stored vertificationCode.
        return verificationCodeView.getInputContent();
    }

    @Override
    public void checkValidateCode() {

    }

    @Override
    public void enableGetValidateCode() {

    }

    @Override
    public void disableGetValidateCode() {
        // The null check stops a second executor from starting while a countdown runs. mExcutor is
        // set back to null only when the countdown ends, so MSG_SEND_SUCCESS can start a new one.
        if (mExcutor == null) {
            mExcutor = new ScheduledThreadPoolExecutor(EXECUTOR_COUNT);
            // The first tick runs at once (delay 0), then one runs every second.
            mExcutor.scheduleAtFixedRate(excutorRunnable, 0, 1, TimeUnit.SECONDS);

        }
    }

    /**
     * Seconds left in the countdown, 60 when idle. It is written on the executor and UI threads
     * and read by clickListener.
     */
    private int index = 60;
    private Runnable excutorRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks at 0 s through 59 s lower index from 60 to 0 and show "(59s)" down to "(0s)";
            // the tick at 60 s takes the else branch.
            if (index > 0) {

                index--;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvSendInfo != null) {
                            String pre = sendInfoPre + " " + sendInfoUname + ", ";
                            String textResend = mContext.getString(R.string.login_getcode_resend) + "(" + index + "s)";
                            setInfoText(tvSendInfo, pre, textResend, false);
                        }
                    }
                });
            } else {
                // Stops its own executor and clears the reference, so a later
                // disableGetValidateCode can start a fresh countdown.
                mExcutor.shutdownNow();
                mExcutor = null;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvSendInfo != null) {
                            String pre = sendInfoPre + " " + sendInfoUname + ", ";
                            String textResend = mContext.getString(R.string.login_getcode_resend);
                            setInfoText(tvSendInfo, pre, textResend, true);
                        }
                        // The reset happens after the final text, leaving index at 60, where
                        // clickListener's guard allows a resend.
                        index = 60;
                    }
                });
            }
        }
    };

    /**
     * 1 for phone, 0 for email.
     */
    public int getPlatform() {
        if (isPhoneType) {
            return 1;
        }
        return 0;
    }

    @Override
    public String getUserName() {
        return username;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public void setCountdown(int s) {

    }

    public boolean getIsPhoneType() {
        return isPhoneType;
    }

    @Override
    public void modelResult(int what, Result result) {
        switch (what) {
            case VerificationCodePresenter.MSG_SEND_SUCCESS:
                disableGetValidateCode();
                break;
            case VerificationCodePresenter.MSG_SEND_FAILURE:
                tvErrorMsg.setText(result.getError());
                // Zeroing index makes the next tick take the stop branch, ending the countdown
                // early and enabling resend.
                if (mExcutor != null) {
                    index = 0;
                }
                break;
            case VerificationCodePresenter.MSG_LOGIN_SUCCESS:
                LoadingDialogUtils.dismissLoading();

                if (isPhoneType) {
                    // Records the login channel: 0 for phone, 1 for email.
                    PanelCacheUtil.put("login_from", 0);
                } else {
                    PanelCacheUtil.put("login_from", 1);
                }

                break;
            case VerificationCodePresenter.MSG_LOGIN_FAILURE:
                LoadingDialogUtils.dismissLoading();
                setErrorMsg(result.error);
                break;
            case VerificationCodePresenter.MSG_VERIFY_FAILURE:
                L.i(TAG, "MSG_VERTIFY_CODE_ERROR");
                // Falls back to the generic verify-code message when the presenter gives no text.
                if (TextUtils.isEmpty(result.getError())) {
                    setErrorMsg(getString(R.string.login_error_verify_code));
                } else {
                    setErrorMsg(result.getError());
                }

                break;
            case VerificationCodePresenter.MSG_VERIFY_SUCCESS:
                // Only a verify success moves on to setting the password.
                gotoPasswordActivity();
                break;
        }


    }

    @Override
    public int getMode() {
        return mode;
    }


    public void setInfoText(TextView tvTest, String test0, String test1, final boolean mcanResend) {
        tvTest.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Only test1 is clickable. With test0 of length n and test1 "Resend(42s)", the span covers
        // [n, n+11). The transparent highlight hides the press flash, and LinkMovementMethod is
        // needed for span clicks to reach the listener.
        SpannableString ss = new SpannableString(test0 + test1);
        int startIndex = test0.length();
        int endIndex = (test0 + test1).length();
        ClickableSpan clickableSpan = new ColoredClickableSpan(clickListener, mcanResend);
        ss.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTest.setText(ss);
        tvTest.setMovementMethod(LinkMovementMethod.getInstance());

    }

    class ColoredClickableSpan extends ClickableSpan {
        private final View.OnClickListener listener;
        private boolean colored = false;

        public ColoredClickableSpan(View.OnClickListener listener, boolean colored) {
            this.listener = listener;
            this.colored = colored;
        }

        @Override
        public void onClick(View view) {
            listener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super skips ClickableSpan's default link color and underline; the custom
            // color appears only when resend is allowed.
            if (colored) {
                ds.setColor(getResources().getColor(R.color.video_comment_like_number));
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks while 1 to 59 seconds remain are ignored; at 60 (idle) or 0 a new code is
            // requested.
            if (index < 60 && index > 0) {
                L.i(TAG, "click return");
                return;
            }
            clearErrorMsg();
            if (isPhoneType) {
                mPresenter.sendPhoneCode(countryCode, username, mode);
            } else {
                mPresenter.sendEmailCode(countryCode, username, mode);
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy");
        if (mExcutor != null) {
            // shutdown also ends the periodic tick, since ScheduledThreadPoolExecutor drops
            // periodic tasks after shutdown by default.
            mExcutor.shutdown();
        }
        // Closes the mode 2 loading dialog in case no login result dismissed it.
        LoadingDialogUtils.dismissLoading();
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public boolean needLogin() {
        return false;
    }

}
