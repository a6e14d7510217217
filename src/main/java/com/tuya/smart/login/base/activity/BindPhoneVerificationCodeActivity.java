/*
 * Lets the user enter a verification code and binds the phone number passed in the launching
 * Intent. getData decides from the user name whether the target is an email or a phone and builds
 * the "code sent to" text. onCreate then starts a one-second countdown on a
 * ScheduledThreadPoolExecutor, whose ticks post text updates to the UI thread. When the code view
 * reports full input, the presenter's bindPhone is called; modelResult then shows either the error
 * or a success dialog that returns RESULT_OK. Once the countdown ends, the trailing resend text
 * becomes clickable and asks the presenter for a new code.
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
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.mist.util.UiThreadUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityNavigator;
import unnamed.InputShakeHelper;
import unnamed.VerificationCodePresenter;

public class BindPhoneVerificationCodeActivity extends BaseActivity implements IVertificationInputView {
    public static final String KEY_COUNTRYCODE = "countrycode";
    public static final String KEY_USER_NAME = "user_name";
    private static String TAG = "BindPhoneVerificationCodeActivity";

    private VerificationCodeView verificationCodeView;
    private TextView tvErrorMsg;
    private Context mContext;
    private String userName;
    private String countryCode;
    private String vertificationCode;

    private VerificationCodePresenter mPresenter;
    private TextView tvSendInfo;

    /**
     * Non-null only while a countdown runs. The tick that reaches zero sets it back to null, so
     * disableGetValidateCode can start a new countdown.
     */
    private ScheduledThreadPoolExecutor mExcutor;
    private final int EXECUTOR_COUNT = 2;
    /**
     * Seconds left in the countdown. 60 means idle, and values strictly between 0 and 60 block
     * resend taps.
     */
    private int index = 60;
    private String sendInfoPre;
    private String sendInfoUname;
    boolean isPhoneType;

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
        // Starts the countdown right away, so resend stays blocked for the first 60 seconds.
        disableGetValidateCode();
    }

    private void initPresenter() {
        mPresenter = new VerificationCodePresenter(this, this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        verificationCodeView = findViewById(R.id.verification_code);
        verificationCodeView.setPwdMode(false);
        verificationCodeView.setInputCompleteListener(inputCompleteListener);
        tvErrorMsg = findViewById(R.id.tv_error_msg);
        tvSendInfo = findViewById(R.id.tv_info_resend);
    }

    public void setErrorMsg(String errorMsg) {
        tvErrorMsg.setText(errorMsg);
        InputShakeHelper.shake(verificationCodeView);
        // A single timer of 1000 ms with a 1000 ms interval, used only for onFinish. The wrong
        // code stays visible for about one second after the shake and is then cleared.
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
    public void setCountdown(int countdown) {
    }

    @Override
    public String getValidateCode() {
        return vertificationCode;
    }

    @Override
    public void checkValidateCode() {

    }

    @Override
    public void enableGetValidateCode() {
    }

    @Override
    public void disableGetValidateCode() {
        // The null check stops a second call during a running countdown from starting another
        // executor and doubling the tick rate.
        if (null == mExcutor) {
            mExcutor = new ScheduledThreadPoolExecutor(EXECUTOR_COUNT);
            mExcutor.scheduleAtFixedRate(excutorRunnable,
                    0, 1,
                    TimeUnit.SECONDS);
        }
    }

    public boolean getIsPhoneType() {
        return false;
    }

    public int getPlatform() {
        // Returns 1 for a phone target and 0 for an email target, following the choice made in
        // getData.
        if (isPhoneType) {
            return 1;
        } else {
            return 0;
        }
    }


    @Override
    public int getMode() {
        return 4;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getCountryCode() {
        return this.countryCode;
    }

    @Override
    public void modelResult(int apiId, Result result) {
        // API id 19 carries a failure, which is shown on the code view; id 20 means the bind
        // succeeded.
        if (apiId == 19) {
            setErrorMsg(result.getError());
        } else if (apiId == 20) {
            bindPhoneSuccess();
        }
    }

    private void bindPhoneSuccess() {
        FamilyDialogUtils.showDefaultConfirmDialog(
                this,
                null,
                getString(R.string.login_bind_phone_success),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Setting RESULT_OK before going back lets a caller that started this
                        // screen for a result see the success.
                        setResult(RESULT_OK);
                        ActivityNavigator.back((Activity) mContext);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown would otherwise go on touching this screen's views after it is gone.
        if (mExcutor != null) {
            mExcutor.shutdown();
        }
    }

    VerificationCodeView.InputCompleteListener inputCompleteListener = new VerificationCodeView.InputCompleteListener() {
        @Override
        public void inputComplete() {
            vertificationCode = verificationCodeView.getInputContent();
            clearErrorMsg();
            // Submits only when the entered length equals the code view's digit count, e.g. 6 of
            // 6, so partial input never reaches the presenter.
            if (vertificationCode.length() == verificationCodeView.getEtNumber()) {
                mPresenter.bindPhone(countryCode, userName, vertificationCode);
            }
        }

        @Override
        public void deleteContent() {

        }
    };


    public void setInfoText(TextView tv, String preStr, String sufStr, boolean isControl) {
        // A transparent highlight avoids a coloured background flash when the link is tapped.
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // The clickable span covers only sufStr. With a preStr of 20 characters and a sufStr
        // "Resend(59s)" of 11, it spans 20 to 31 and leaves the sent-to text plain.
        SpannableString spanStr = new SpannableString(preStr + sufStr);
        spanStr.setSpan(new ClickableColorSpan(clickListener, isControl), preStr.length(),
                (preStr + sufStr).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanStr);

        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it clickListener
        // never fires.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Routes span taps to the given listener and colours the text only when isControl is true.
     */
    class ClickableColorSpan extends ClickableSpan {
        private final View.OnClickListener clickListener;
        private boolean isControl = false;

        public ClickableColorSpan(View.OnClickListener mlistener, boolean isControl) {
            clickListener = mlistener;
            this.isControl = isControl;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (isControl)
                ds.setColor(getResources().getColor(R.color.video_comment_like_number));
        }
    }

    private Runnable excutorRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs once per second on the executor thread, starting with no delay. The first tick
            // shows 59s and the sixtieth brings index to 0, showing 0s; the next tick ends the
            // countdown.
            if (index > 0) {
                index--;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != tvSendInfo) {
                            String preStr = sendInfoPre + " "
                                    + sendInfoUname
                                    + ", ";
                            String sufStr = mContext.getString(R.string.login_getcode_resend)
                                    + "(" + index + "s)";
                            setInfoText(tvSendInfo, preStr, sufStr, false);
                        }
                    }
                });
            } else {
                // Stops the executor from inside its own task. Then, on the UI thread, it shows
                // the clickable coloured resend text and resets index to 60 so taps are accepted.
                mExcutor.shutdownNow();
                mExcutor = null;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != tvSendInfo) {
                            String preStr = sendInfoPre + " "
                                    + sendInfoUname
                                    + ", ";
                            String sufStr = mContext.getString(R.string.login_getcode_resend);
                            setInfoText(tvSendInfo, preStr, sufStr, true);

                        }
                        index = 60;
                    }
                });
            }
        }
    };


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps while the countdown runs. An index of 60, either reset or not yet
            // ticked, lets the tap through.
            if (index < 60 && index > 0) {
                L.i(TAG, "click return");
                return;
            }

            clearErrorMsg();
            // Only a phone target requests a new code; for an email target the tap just clears the
            // error.
            if (isPhoneType) {
                mPresenter.sendValidateCode(countryCode, userName);
            }
        }
    };

    public void getData() {
        Intent intent = getIntent();
        userName = intent.getStringExtra(KEY_USER_NAME);
        countryCode = intent.getStringExtra(KEY_COUNTRYCODE);
        if (ValidatorUtil.isEmail(userName)) {
            isPhoneType = false;
            sendInfoPre = getString(R.string.code_has_send_to_email);
            sendInfoUname = userName;
        } else {
            isPhoneType = true;
            sendInfoPre = getString(R.string.code_has_send_to_phone);
            // Phone targets show the code and number joined by a dash, e.g. "86-13800000000".
            sendInfoUname = countryCode + "-" + userName;
        }
    }
}
