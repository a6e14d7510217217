/*
 * Collects a password for a flow described by an intent map, checks it as the user types, and
 * submits it through PasswordInputPresenter. The activity acts as the presenter's
 * IPasswordInputView: the presenter reads username, country code, platform, mode, verification
 * code, region and password back through the getters. It drives the button through btnLoading and
 * reports outcomes through modelResult. onCreate must run getData before initViews, because
 * initViews puts title into the header, and it creates the presenter before the user can type.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IPasswordInputView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.KeyboardHelper;
import unnamed.PasswordInputPresenter;
import unnamed.RelativeLayoutUtils;

public class PasswordInputActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IPasswordInputView {
    private static final String TAG = "PasswordInputActivity";
    /**
     * The initial empty map holds only until getData replaces it with the map from the "obj"
     * extra.
     */
    private Map obj = new HashMap();
    private Context mContext;
    private TextView tvTitle;
    private TextView tvErrorMsg;
    private EditText edtPassword;
    private LoadingButton btnComplate;
    private ImageView imgClear;
    private RelativeLayout rlPasswordSecure;
    private ToggleButton changeSecureBtn;

    String countryCode = "";
    String username = "";
    String title = "";
    String vertificationCode = "";
    int mode;
    private String mRegion;
    boolean isPhoneType;
    PasswordInputPresenter mPresenter;

    /**
     * Clearing the text fires onTextChanged, which hides this icon again and disables the button
     * if checkPassword rejects the empty string.
     */
    View.OnClickListener clearListenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            edtPassword.setText("");
        }
    };

    CompoundButton.OnCheckedChangeListener changeSecureListenter = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked shows the password as plain text; unchecked masks it again.
            if (isChecked) {
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            } else {
                edtPassword.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            }
            // After the display mode changes, the cursor is put at the end of the text so typing
            // keeps appending.
            edtPassword.setSelection(edtPassword.getText().length());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_password_input);
        mContext = this;
        initToolbar();
        setDisplayHomeAsUpEnabled();
        getData();
        initViews();
        initPreserter();
        L.i(TAG, "PasswordInputActivity");
        // The keyboard opens at once, aimed at the password field.
        KeyboardHelper.showKeyboard(edtPassword, mContext);
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        edtPassword = (EditText) findViewById(R.id.edt_password);
        btnComplate = (LoadingButton) findViewById(R.id.btn_complate);
        changeSecureBtn = (ToggleButton) findViewById(R.id.toggle_password_secure);
        changeSecureBtn.setOnCheckedChangeListener(changeSecureListenter);

        edtPassword.addTextChangedListener(this);
        btnComplate.setOnClickListener(this);
        // The button stays disabled until onTextChanged accepts a password.
        btnComplate.setEnabled(false);

        imgClear = (ImageView) findViewById(R.id.img_clear);
        imgClear.setOnClickListener(clearListenter);

        rlPasswordSecure = (RelativeLayout) findViewById(R.id.ll_password_secure);

    }

    private void initPreserter() {
        mPresenter = new PasswordInputPresenter(this, this);
    }

    public void getData() {
        // The "obj" extra must be a Map with the keys read below. mode and isPhoneType are unboxed
        // into primitives, so a missing value for either throws here.
        obj = (Map) getIntent().getSerializableExtra("obj");
        mode = (int) obj.get("mode");
        countryCode = (String) obj.get("countryCode");
        isPhoneType = (boolean) obj.get("isPhoneType");
        username = (String) obj.get("username");
        title = (String) obj.get("title");
        mode = (int) obj.get("mode");
        mRegion = (String) obj.get("select_region_code");
        vertificationCode = (String) obj.get("vertificationcode");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole current text is checked on each change: a rejection shows the tip and disables
        // the button, and an acceptance clears any message and enables it.
        if (!mPresenter.checkPassword(s.toString())) {
            setErrorMsg(getString(R.string.ty_enter_keyword_tip));
            btnComplate.setEnabled(false);
        } else {
            clearErrorMsg();
            btnComplate.setEnabled(true);
        }

        // The clear icon is visible only while the field holds text.
        if (!TextUtils.isEmpty(s.toString())) {
            RelativeLayoutUtils.showView(imgClear);
        } else {
            RelativeLayoutUtils.hideView(imgClear);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        String simpleString = "[\u4e00-\u9fa5]";
        for (int i = 0; i < getPassword().length(); i++) {
            // Each character is matched alone against the one-character class U+4E00 to U+9FA5.
            // The first match stops the loop; text without one leaves onTextChanged's result as it
            // is.
            if (Pattern.matches(simpleString, String.valueOf(getPassword().charAt(i)))) {
                setErrorMsg(getString(R.string.ty_enter_keyword_tip));
                btnComplate.setEnabled(false);
                return;
            }
        }
    }

    public void setErrorMsg(String errorMsg) {
        tvErrorMsg.setText(errorMsg);
    }

    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    @Override
    public String getPageName() {
        return "PasswordInputActivity";
    }

    @Override
    public int getPlatform() {
        // Phone accounts report platform 1; all others report 0.
        if (isPhoneType) {
            return 1;
        }
        return 0;
    }

    @Override
    public String getUserName() {
        return this.username;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    public boolean getIsPhoneType() {
        return isPhoneType;
    }

    @Override
    public void modelResult(int tab, Result result) {
        // Only the three failures show result.error. Every other tab is ignored here.
        switch (tab) {
            case PasswordInputPresenter.MSG_REGISTER_FAILURE:
            case PasswordInputPresenter.MSG_RESET_FAILURE:
            case PasswordInputPresenter.MSG_LOGIN_FAILURE:
                // The server error uses the same field as the typing tip, so the next keystroke's
                // check replaces or clears it.
                setErrorMsg(result.error);
                break;
        }
    }

    @Override
    public String getPassword() {
        return edtPassword.getText().toString();
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public String getVeitificationCode() {
        return vertificationCode;
    }

    @Override
    public String getRegion() {
        return mRegion;
    }

    @Override
    public void btnLoading(boolean isLoading) {
        // The presenter turns the button's loading state on and off around its requests.
        btnComplate.setLoading(isLoading);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_complate) {
            L.i(TAG, "btn_complate click");
            if (mPresenter != null) {
                // The presenter pulls every input through the getters; the keyboard is hidden
                // after the call returns.
                mPresenter.submit();
                KeyboardHelper.hideKeyboard((android.app.Activity) mContext);
            }
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The keyboard is hidden on pause only if it is showing.
        if (KeyboardHelper.isKeyboardShown((android.app.Activity) mContext)) {
            KeyboardHelper.hideKeyboard(edtPassword, mContext);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class's own teardown.
        mPresenter.onDestroy();
    }

}
