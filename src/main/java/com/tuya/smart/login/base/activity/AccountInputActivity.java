/*
 * Collects a phone number or email, checks it through a PhoneBindPresenter, and then either moves
 * on to code entry or offers registration. The launching Intent carries a Serializable map under
 * "obj" that supplies country, username, title and mode. The screen updates this same map on each
 * click and forwards it whole to VerificationCodeInputActivity. Text changes keep the submit
 * button enabled only for an email or for a value that parses as a long. The presenter reports
 * back through setCountryInfo, btnLoading, modelResult and gotoVertifyCodeActivity, and activity
 * results are passed straight through to it.
 */
package com.tuya.smart.login.base.activity;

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

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.io.Serializable;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.InputShakeHelper;
import unnamed.KeyboardHelper;
import unnamed.PhoneBindPresenter;
import unnamed.ShowRegisterEvent;

public class AccountInputActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IAccountInputView {

    private final static String TAG = "AccountInputActivity";
    private TextView tvTitle;
    private TextView tvErrorMsg;
    private EditText edtUserName;
    private LoadingButton btnComplate;
    private RelativeLayout rlCountryCode;
    private TextView tvCountryInfo;
    private PhoneBindPresenter mPresenter;
    private ImageView imgClear;
    private String title;
    private int mode;
    /**
     * A shared map that getData reads, onClick writes and gotoVertifyCodeActivity passes on whole,
     * so its keys are exactly what the next screen receives.
     */
    private Map obj;
    private String username;
    private String countryCode;
    private String countryName;
    private boolean isPhoneType;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_account_input);
        mContext = this;
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // getData must run before initView and initPresenter, because both read the username,
        // title, countryCode and countryName fields it fills.
        getData();
        initView();
        initPresenter();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard that initView opened, once the screen leaves the foreground.
        if (KeyboardHelper.isKeyboardShown(this)) {
            KeyboardHelper.hideKeyboard(edtUserName, this);
        }
    }

    private void initPresenter() {
        // The country code and name come from the intent map; the presenter can later replace them
        // through setCountryInfo.
        mPresenter = new PhoneBindPresenter(this, this, countryCode, countryName);
    }

    /**
     * init views
     */
    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvErrorMsg = findViewById(R.id.tv_error_msg);
        tvCountryInfo = findViewById(R.id.tv_country_info);
        edtUserName = findViewById(R.id.edt_account);
        edtUserName.setText(username);
        btnComplate = findViewById(R.id.btn_complate);
        rlCountryCode = findViewById(R.id.rl_country_code);
        rlCountryCode.setOnClickListener(this);
        btnComplate.setOnClickListener(this);
        imgClear = findViewById(R.id.img_clear);
        imgClear.setOnClickListener(clearClick);
        edtUserName.addTextChangedListener(this);
        //edittext自动获取焦点，软键盘弹出
        edtUserName.setFocusable(true);
        edtUserName.setFocusableInTouchMode(true);
        edtUserName.requestFocus();
        KeyboardHelper.showKeyboard(edtUserName, this);
        tvTitle.setText(title);
        // Applies the same rule as onTextChanged to the prefilled username. "13800000000" enables
        // the button. "138-0000" makes Long.valueOf throw and disables it, and so does a digit
        // string past the long range, such as one of 20 digits.
        if (ValidatorUtil.isEmail(username)) {
            btnComplate.setEnabled(true);
        } else {
            try {
                Long.valueOf(username);
                btnComplate.setEnabled(true);
            } catch (Exception e) {
                btnComplate.setEnabled(false);
            }
        }

        if (TextUtils.isEmpty(username)) {
            imgClear.setVisibility(View.GONE);
        } else {
            imgClear.setVisibility(View.VISIBLE);
        }
        tvCountryInfo.setText(countryName + " +" + countryCode);


    }


    public void getData() {
        obj = (Map) getIntent().getSerializableExtra("obj");
        countryCode = (String) obj.get("countryCode");
        countryName = (String) obj.get("countryName");
        username = (String) obj.get("username");
        title = (String) obj.get("title");
        // The unboxing cast requires the map to hold an Integer under "mode".
        mode = (int) obj.get("mode");
        L.i(TAG, "title:" + title);
        L.i(TAG, obj.toString());

    }

    @Override
    public void setCountryInfo(String countryName, String countryCode, String phoneCode, boolean isAllowTu) {
        L.i(TAG, "setCountryInfo" + countryName);
        // Keeps the label and the fields in step, so later clicks put the newly chosen country
        // code into obj and into the presenter checks.
        tvCountryInfo.setText(countryName + " +" + countryCode);
        this.countryCode = countryCode;
        this.countryName = countryName;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Clearing the text triggers onTextChanged, which hides this icon and disables submit.
     */
    View.OnClickListener clearClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            edtUserName.setText("");
        }
    };

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public String getAccount() {
        return edtUserName.getText().toString();
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void gotoVertifyCodeActivity() {
        // By this point the map holds the title, username, isPhoneType and countryCode written in
        // onClick.
        Intent intent = new Intent(this, VerificationCodeInputActivity.class);
        intent.putExtra("obj", (Serializable) obj);
        ActivityNavigator.startActivity(this, intent, 0, false);
    }

    @Override
    public void modelResult(int mApiID, Result result) {
        L.i(TAG, "modelResult:" + result.getError() + " " + result.getErrorCode());
        // Only responses for API id 13 are handled. An error code of NOT_EXISTS asks whether to
        // register; any other error is shown under the field with a shake.
        if (mApiID == 13) {
            if (result.getErrorCode().equals("NOT_EXISTS")) {
                userExistDialog();
            } else {
                setErrorMsg(result.getError(), true);
            }
        }
    }

    public void setErrorMsg(String errorMsg, boolean isShake) {
        tvErrorMsg.setText(errorMsg);
        if (isShake) {
            InputShakeHelper.shake(edtUserName);
        }
    }

    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    @Override
    public void btnLoading(boolean isLoading) {
        btnComplate.setLoading(isLoading);
    }

    @Override
    public void onClick(View v) {
        if (KeyboardHelper.isKeyboardShown(AccountInputActivity.this)) {
            KeyboardHelper.hideKeyboard(edtUserName, AccountInputActivity.this);
        }
        // This runs for both clickable views before branching, so even a click on the country row
        // refreshes username, isPhoneType and countryCode in obj.
        username = edtUserName.getText().toString().trim();
        // Anything not recognised as an email counts as a phone number. Submit is otherwise
        // enabled only for input Long.valueOf accepts, so this branch sees numeric text.
        if (ValidatorUtil.isEmail(username)) {
            isPhoneType = false;
        } else {
            isPhoneType = true;
        }
        obj.put("title", getString(R.string.ty_input_validate_code));
        obj.put("username", username);
        obj.put("isPhoneType", isPhoneType);
        obj.put("countryCode", countryCode);
        int id = v.getId();
        if (id == R.id.rl_country_code) {
            mPresenter.selectCountry();

        } else if (id == R.id.btn_complate) {
            btnComplate.setLoading(true);
            if (isPhoneType) {
                mPresenter.checkPhoneAccount(countryCode, username, mode);
            } else {
                mPresenter.checkEmailAccount(countryCode, username, mode);
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on unchanged; the activity itself handles no request codes.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recomputed on every edit. It clears the error, shows the clear icon only for non-blank
        // text, and enables submit only for an email or a string Long.valueOf accepts. For
        // example, "12345" enables it and "12a45" does not.
        String account = s.toString().trim();
        clearErrorMsg();
        boolean isUserName = false;
        if (!TextUtils.isEmpty(account)) {
            imgClear.setVisibility(View.VISIBLE);
            if (ValidatorUtil.isEmail(account)) {
                isUserName = true;
            } else {
                try {
                    Long.valueOf(account);
                    isUserName = true;
                } catch (Exception e) {
                    isUserName = false;
                }
            }
        } else {
            imgClear.setVisibility(View.GONE);
            isUserName = false;
        }
        if (isUserName) {
            btnComplate.setEnabled(true);
        } else {
            btnComplate.setEnabled(false);
        }
    }


    public void userExistDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                mContext,
                "",
                mContext.getString(R.string.login_error_gotoreg),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirming opens RegisterActivity with the account entered here, then
                        // posts a ShowRegisterEvent on the SDK event bus.
                        Intent intent = new Intent(AccountInputActivity.this, RegisterActivity.class);
                        intent.putExtra("isPhoneType", isPhoneType);
                        intent.putExtra("username", username);
                        intent.putExtra("countryCode", countryCode);
                        intent.putExtra("countryName", countryName);
                        ActivityNavigator.startActivity(AccountInputActivity.this, intent, 0, true);
                        TuyaSmartSdk.getEventBus().post(new ShowRegisterEvent());
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }


    @Override
    public boolean needLogin() {
        // The screen is reachable without a logged-in user.
        return false;
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
