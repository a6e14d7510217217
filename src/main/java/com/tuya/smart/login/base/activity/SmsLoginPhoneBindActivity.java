/*
 * Collects a phone number to bind, using one account field, a country selector and a complete
 * button that is enabled only when the trimmed text parses as a number. Country selection, code
 * sending and activity results go to PhoneBindPresenter, which answers through the
 * IAccountInputView callbacks. setCountryInfo stores the country name and code that later feed
 * sendVerifyCode and the verification screen. In onCreate, getData must run before initView
 * because initView writes the title that getData prepares.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ActivityNavigator;
import unnamed.InputShakeHelper;
import unnamed.KeyboardHelper;
import unnamed.PhoneBindPresenter;

/**
 * sms login
 */

public class SmsLoginPhoneBindActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IAccountInputView {

    /**
     * The only input; its trimmed text is what getAccount returns and what reaches the presenter
     * and the next screen.
     */
    private EditText edtUserName;
    private PhoneBindPresenter mPresenter;
    private LoadingButton btnComplate;
    private TextView tvCountryInfo;
    private TextView tvTitle;
    private TextView tvErrorMsg;
    private RelativeLayout rlCountryCode;
    /**
     * Set only by setCountryInfo; passed to sendVerifyCode and forwarded as the "countrycode"
     * extra.
     */
    private String countryCode;
    private String countryName;
    /**
     * Recomputed from the current text on every click; the complete button only acts when this is
     * true.
     */
    private boolean isPhoneType;
    private Context mContext;
    private String title;
    private ImageView imgClear;
    private String username;


    private final static String TAG = "SmsLoginPhoneBindActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_account_input);
        mContext = this;
        initToolbar();
        setDisplayHomeAsUpEnabled();
        getData();
        initView();
        initPresenter();
    }

    /**
     * Only prepares the title string, which initView then writes into tvTitle.
     */
    public void getData() {
        Intent intent = getIntent();
        title = mContext.getString(R.string.mobile_binding);

    }

    private void initPresenter() {
        mPresenter = new PhoneBindPresenter(this, this);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        tvCountryInfo = (TextView) findViewById(R.id.tv_country_info);
        edtUserName = (EditText) findViewById(R.id.edt_account);
        btnComplate = (LoadingButton) findViewById(R.id.btn_complate);

        rlCountryCode = (RelativeLayout) findViewById(R.id.rl_country_code);
        rlCountryCode.setOnClickListener(this);
        btnComplate.setOnClickListener(this);

        imgClear = (ImageView) findViewById(R.id.img_clear);
        imgClear.setOnClickListener(clearClick);

        edtUserName.addTextChangedListener(this);
        edtUserName.setFocusable(true);
        edtUserName.setFocusableInTouchMode(true);
        edtUserName.requestFocus();

        KeyboardHelper.showKeyboard(edtUserName, this);


        // Computes the button state once before any typing, from whatever username holds; here an
        // email also counts as valid, unlike in onTextChanged.
        boolean mBtnState = false;
        if (ValidatorUtil.isEmail(username)) {
            mBtnState = true;
        } else {
            try {
                Long number = Long.valueOf(username);
                mBtnState = true;
            } catch (Exception e) {
                mBtnState = false;
            }
        }

        btnComplate.setEnabled(mBtnState);

        if (TextUtils.isEmpty(username)) {
            imgClear.setVisibility(View.GONE);
        } else {
            imgClear.setVisibility(View.VISIBLE);
        }

        // The label joins name and code, e.g. "Canada" and "1" give "Canada +1"; setCountryInfo
        // rewrites it the same way.
        tvCountryInfo.setText(countryName + " +" + countryCode);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including request 1001 from gotoVertifyCodeActivity, is handed to the
        // presenter unfiltered.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit removes the previous error text.
        clearErrorMsg();
        username = s.toString().trim();
        boolean mBtnState = false;

            if (TextUtils.isEmpty(username)) {
                imgClear.setVisibility(View.GONE);
                mBtnState = false;
            } else {
                imgClear.setVisibility(View.VISIBLE);
                // An email disables the button. Otherwise Long.valueOf decides: "13800000000" and
                // "-5" parse and enable it, while "12a" or a 20-digit number (over the long range)
                // throws NumberFormatException and disables it.
                if (ValidatorUtil.isEmail(username)) {
                    mBtnState = false;
                } else {
                    try {
                        Long number = Long.valueOf(username);
                        mBtnState = true;
                    } catch (Exception e) {
                        mBtnState = false;
                    }
                }
            }
        if (mBtnState) {
            btnComplate.setEnabled(true);
        } else {
            btnComplate.setEnabled(false);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    View.OnClickListener clearClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Emptying the field fires onTextChanged, which hides this icon and disables the
            // button.
            edtUserName.setText("");
        }
    };

    @Override
    public void onClick(View v) {
        // Hides the keyboard before either action so it doesn't cover the picker or the next
        // screen.
        if (KeyboardHelper.isKeyboardShown(this)) {
            KeyboardHelper.hideKeyboard(edtUserName, this);
        }
        username = getAccount();
            // The phone/email decision reads the trimmed value from getAccount.
            if (ValidatorUtil.isEmail(username)) {
                isPhoneType = false;
            } else {
                isPhoneType = true;
            }
        int id = v.getId();
        if (id == R.id.rl_country_code) {
            mPresenter.selectCountry();
        } else if (id == R.id.btn_complate && isPhoneType) {
            mPresenter.sendVerifyCode(countryCode, username);
        }
    }

    @Override
    public void setCountryInfo(String countryName, String countryCode, String countryAbbr, boolean needGotoAccountLogin) {
        L.i(TAG, "setCountryInfo" + countryName);
        tvCountryInfo.setText(countryName + " +" + countryCode);
        this.countryCode = countryCode;
        this.countryName = countryName;

    }

    @Override
    public String getAccount() {
        return edtUserName.getText().toString().trim();
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public void gotoVertifyCodeActivity() {
        // Passes the trimmed account under "user_name" and the stored code under "countrycode",
        // with request code 1001.
        Intent intent = new Intent(this, BindPhoneVerificationCodeActivity.class);
        intent.putExtra("user_name", getAccount());
        intent.putExtra("countrycode", countryCode);
        ActivityNavigator.startActivityForResult(this, intent, 1001, 0, false);
    }

    @Override
    public void modelResult(int what, Result result) {
        L.i(TAG, "modelResult:" + result.getError() + " " + result.getErrorCode());
        switch (what) {
            // Only MSG_ACCOUNT_ERROR is handled: the error is shown and the field shakes. Every other code
            // is ignored.
            case PhoneBindPresenter.MSG_ACCOUNT_ERROR:
                setErrorMsg(result.getError(),true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
        ActivityNavigator.finishActivity((Activity) mContext, 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (KeyboardHelper.isKeyboardShown(this)) {
            KeyboardHelper.hideKeyboard(edtUserName, this);
        }
    }

    /**
     * Always 0 for this screen.
     */
    public int getMode() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against mPresenter being unset, since it is assigned only at the end of onCreate.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * isShow only controls the shake; modelResult always passes true.
     */
    public void setErrorMsg(String text,boolean isShow) {
        tvErrorMsg.setText(text);
        if (isShow) {
            InputShakeHelper.shake(edtUserName);
        }
    }

    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    @Override
    public void btnLoading(boolean isShowLoading) {
        btnComplate.setLoading(isShowLoading);
    }

    @Override
    public String getPageName() {
        return "SmsLoginPhoneBindActivity";
    }
}
