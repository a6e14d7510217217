/*
 * Drives the account-and-password sign-in screen. onCreate wires the views and listeners, builds
 * the clickable agreement text, creates the LoginPresenter, then pre-fills the username and
 * country from the launching Intent. The two TextWatchers and the agreement-row click keep the
 * login button enabled only while three things hold: the trimmed username passes the email or
 * mobile check, the password is non-empty, and the agreement toggle is checked. A single onClick
 * routes taps by view id, either to the presenter or to AccountInputActivity. The ILoginView
 * overrides let outside code set the country, report login failures, build the social buttons and
 * show or hide loading.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.adapter.SocialLoginAdapter;
import com.tuya.smart.login.base.bean.SocialItemBean;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AccountInputConfig;
import unnamed.AccountValidator;
import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;
import unnamed.ActivityNavigator;
import unnamed.GridSpacingDecoration;
import unnamed.InputShakeHelper;
import unnamed.KeyboardHelper;
import unnamed.LoadingDialogUtils;
import unnamed.LoginPresenter;
import unnamed.LoginResultHandler;
import unnamed.SocialLoginProviders;
import unnamed.SpannableTextBuilder;

/**
 * @Description: login activity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, ILoginView {

    /**
     * Used as the log tag and also returned as the page name.
     */
    public static final String TAG = "LoginActivity";
    /**
     * Either provider may be null, so every use below checks for null first.
     */
    ITuyaTwitterLogin iTuyaTwitterLogin = SocialLoginProviders.getTwitterLogin();
    ITuyaFacebookLogin iTuyaFacebookLogin = SocialLoginProviders.getFacebookLogin();
    /**
     * Set to this in onCreate before any init step, so the (Activity) casts below always hold.
     */
    private Context mContext;
    private TextView tvCountry;
    private EditText edtUserName;
    private EditText edtPassword;
    private ImageView ivUserNameClear;
    private ImageView ivPasswordClear;
    private ToggleButton tglPasswordShow;
    private LoginPresenter loginPresenter;
    /**
     * Both stay null until setCountry runs. They are passed as-is to social login, to the
     * agreement pages and to the AccountInputActivity extras, so those may receive null.
     */
    private String countryCode;
    private String countryName;
    private RelativeLayout rlCountry;
    private TextView tvPrivacy;
    private ToggleButton tglPrivacyCheck;
    private LoadingButton btnLogin;
    private LinearLayout llPrivacyCheck;
    private TextView tvErrorMsg;
    private TextView tvForgetPwd;
    private TextView tvSmsLogin;
    private RecyclerView rcySocials;
    private LinearLayout llSNS;
    private SocialLoginAdapter socialLoginAdapter;
    /**
     * Consumes only IME_ACTION_GO, and only hides the keyboard without submitting; any other
     * action returns false so the field's default handling runs.
     */
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                KeyboardHelper.hideKeyboard((Activity) mContext);
                return true;
            }
            return false;
        }
    };
    /**
     * Builds an analytics event carrying the tapped item's tag and seven config strings. For
     * "social_twitter" and "social_facebook" the provider's own login runs and the event is never
     * sent; every other tag sends the event.
     */
    SocialLoginAdapter.OnItemClickListener socialItemClickListener = new SocialLoginAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(SocialItemBean socialItemBean, int position) {
            L.i(TAG, socialItemBean.toString());
            String tag = socialItemBean.getTag();
            AnalyticsEvent event = AnalyticsDispatcher.newEvent(mContext, "social").addParam("platform_key", tag);
            Bundle bundle = new Bundle();
            // ids and keys are parallel arrays read by the same index i, so both must gain or lose
            // entries together. If keys were shorter, the loop would throw
            // ArrayIndexOutOfBoundsException.
            int[] ids = new int[]{R.string.wxAppKey, R.string.qqAppKey, R.string.twAppKey, R.string.twAppSecret,
                    R.string.instagram_client_id,
                    R.string.instagram_client_secret, R.string.instagram_redirect_uri};
            String[] keys = new String[]{"wx_app_id", "qq_app_id",
                    "twitter_key", "twitter_secret",
                    "instagram_id", "instagram_secret", "instagram_uri"};
            for (int i = 0; i < ids.length; i++) {
                bundle.putString(keys[i], mContext.getString(ids[i]));
            }
            event.setType(11);
            event.setExtras(bundle);
            // These tag strings must match the ones set in initSocialLogin, or the tap falls
            // through to sending the event.
            if ("social_twitter".equals(tag)) {
                if (iTuyaTwitterLogin != null) {
                    iTuyaTwitterLogin.login((Activity) mContext, countryCode);
                }
            } else if ("social_facebook".equals(tag)) {
                if (iTuyaFacebookLogin != null) {
                    iTuyaFacebookLogin.login((Activity) mContext, countryCode);
                }
            } else {
                AnalyticsDispatcher.send(event);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. initViews must run first because initPrivacy writes into tvPrivacy, and
        // initData's setText fires the username watcher, which reads tglPrivacyCheck and btnLogin.
        setContentView(R.layout.login_activity_login);
        mContext = this;
        initViews();
        initPrivacy();
        initPresenter();
        initData(mContext);
    }

    /**
     * Setting the username fires userNameTextChangeListener, which shows the clear icon and
     * recomputes the button state; the cursor is then moved to the end. The country is applied
     * only when both code and name are non-empty.
     */
    private void initData(Context context) {
        Intent intent = getIntent();
        String username = intent.getStringExtra("username");
        String code = intent.getStringExtra("countryCode");
        String name = intent.getStringExtra("countryName");
        L.i(TAG, "username: " + username + "  countryCode: " + code + "  countryName: " + name);
        if (!TextUtils.isEmpty(username)) {
            edtUserName.setText(username);
            edtUserName.requestFocus();
            edtUserName.setSelection(username.length());
        }
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
            setCountry(name, code, "", false);
        }
    }

    /**
     * The clear icons and the show-password toggle start hidden; the watchers reveal them once
     * text is typed.
     */
    private void initViews() {
        initToolbar();
        setDisplayHomeAsUpEnabled();

        tvCountry = findViewById(R.id.tv_country_info);
        edtUserName = findViewById(R.id.edt_username);
        edtUserName.addTextChangedListener(userNameTextChangeListener);
        edtUserName.setOnFocusChangeListener(this);
        edtPassword = findViewById(R.id.edt_password);
        edtPassword.addTextChangedListener(passwordTextChangeListener);
        edtPassword.setOnFocusChangeListener(this);
        tvPrivacy = findViewById(R.id.tv_privacy_agreement);

        rlCountry = findViewById(R.id.rl_country_code);
        rlCountry.setOnClickListener(this);

        ivUserNameClear = findViewById(R.id.img_username_clear);
        setUsernameClearImageVisibility(View.GONE);
        ivUserNameClear.setOnClickListener(this);

        ivPasswordClear = findViewById(R.id.img_password_clear);
        setPasswordClearImageVisibility(View.GONE);
        ivPasswordClear.setOnClickListener(this);

        tglPasswordShow = findViewById(R.id.tgl_password_hide);
        setPwdToggleButtonVisibility(View.GONE);
        tglPasswordShow.setOnCheckedChangeListener(this);
        tglPrivacyCheck = findViewById(R.id.tgl_agree_privacy);

        // The toggle ignores direct taps; the ll_tgl_agree row flips it in onClick, so the button
        // state is recomputed in one place.
        tglPrivacyCheck.setClickable(false);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        // Disabled until the text watchers see a valid account, a non-empty password and the
        // agreement checked.
        btnLogin.setEnabled(false);

        llPrivacyCheck = findViewById(R.id.ll_tgl_agree);
        llPrivacyCheck.setOnClickListener(this);
        tvSmsLogin = findViewById(R.id.tv_sms_login);
        tvSmsLogin.setOnClickListener(this);
        tvForgetPwd = findViewById(R.id.tv_forget_password);
        tvForgetPwd.setOnClickListener(this);
        tvErrorMsg = findViewById(R.id.tv_error_msg);
        rcySocials = findViewById(R.id.rcy_socials);

        edtPassword.setOnEditorActionListener(onEditorActionListener);
        llSNS = (LinearLayout) findViewById(R.id.ll_sns);
    }


    private void setPasswordClearImageVisibility(int visibility) {
        ivPasswordClear.setVisibility(visibility);
    }

    private void setUsernameClearImageVisibility(int visibility) {
        ivUserNameClear.setVisibility(visibility);
    }

    private void setPwdToggleButtonVisibility(int visibility) {
        tglPasswordShow.setVisibility(visibility);
    }

    private void initPresenter() {
        loginPresenter = new LoginPresenter(mContext, this);
    }

    @Override
    public void setCountry(String name, String code, String sortLetters, boolean codeDescAdapterLabel) {
        tvCountry.setText(name + " +" + code);
        countryCode = code;
        countryName = name;
    }

    /**
     * Only MSG_LOGIN_FAILURE is handled; any other mode is ignored.
     */
    @Override
    public void modelResult(int mode, Result result) {
        switch (mode) {
            case LoginPresenter.MSG_LOGIN_FAILURE:
                tvErrorMsg.setText(result.error);
                String errorCode = result.getErrorCode();
                // The two account-format error codes shake the username field; any other failure
                // code shakes the password field.
                if ("USER_MOBILE_ILLEGAL".equals(errorCode) || "USER_EMAIL_ILLEGAL".equals(errorCode)) {
                    InputShakeHelper.shake(edtUserName);
                } else {
                    InputShakeHelper.shake(edtPassword);
                }
                break;
        }
    }

    @Override
    public void initCountryForSocialLogin() {
        // The flag is the negation of TuyaSdk.isForeginAccount(). initSocialLogin builds the
        // qqAppKey/wxAppKey entries when it is true and the Twitter/Facebook provider entries when
        // it is false.
        boolean LoginForeign = !TuyaSdk.isForeginAccount();
        initSocialLogin(LoginForeign);
    }

    /**
     * An entry is added only if its config string is non-empty (qq, wechat) or its provider exists
     * and reports isAvailable (twitter, facebook). The order is qq then wechat, or twitter then
     * facebook.
     */
    private void initSocialLogin(boolean LoginForeign) {
        ArrayList<SocialItemBean> socials = new ArrayList<>();
        if (LoginForeign) {
            boolean existWeChat = isExist(R.string.wxAppKey);
            boolean existQQ = isExist(R.string.qqAppKey);
            if (existQQ) {
                SocialItemBean socialItemBean = new SocialItemBean();
                socialItemBean.setInfo(mContext.getString(R.string.ty_login_qq));
                socialItemBean.setIcon(R.drawable.login_qq_style2);
                socialItemBean.setKey(mContext.getString(R.string.qqAppKey));
                socialItemBean.setSecret(mContext.getString(R.string.qqAppSecret));
                socialItemBean.setTag("social_qq");
                socialItemBean.setContentDes(mContext.getString(R.string.auto_test_login_QQ));
                socials.add(socialItemBean);
            }
            if (existWeChat) {
                SocialItemBean socialItemBean = new SocialItemBean();
                socialItemBean.setInfo(mContext.getString(R.string.ty_login_wechat));
                socialItemBean.setIcon(R.drawable.login_wechat_style2);
                socialItemBean.setKey(mContext.getString(R.string.wxAppKey));
                socialItemBean.setSecret(mContext.getString(R.string.wxAppSecret));
                socialItemBean.setTag("social_wechat");
                socialItemBean.setContentDes(mContext.getString(R.string.auto_test_login_weixin));
                socials.add(socialItemBean);
            }
        } else {
            if (iTuyaTwitterLogin != null && iTuyaTwitterLogin.isAvailable((Activity) mContext)) {
                SocialItemBean socialItemBean = new SocialItemBean();
                socialItemBean.setInfo(mContext.getString(R.string.ty_login_tw));
                socialItemBean.setIcon(R.drawable.login_twitter_style2);
                socialItemBean.setKey(mContext.getString(R.string.twAppKey));
                socialItemBean.setSecret(mContext.getString(R.string.twAppSecret));
                socialItemBean.setTag("social_twitter");
                socialItemBean.setContentDes(mContext.getString(R.string.auto_test_login_twitter));
                socials.add(socialItemBean);
            }
            if (iTuyaFacebookLogin != null && iTuyaFacebookLogin.isAvailable((Activity) mContext)) {
                SocialItemBean socialItemBean = new SocialItemBean();
                socialItemBean.setInfo(mContext.getString(R.string.ty_login_fb));
                socialItemBean.setIcon(R.drawable.login_facebook_style2);
                socialItemBean.setKey(mContext.getString(R.string.fbAppKey));
                socialItemBean.setSecret(mContext.getString(R.string.fbAppSecret));
                socialItemBean.setTag("social_facebook");
                socialItemBean.setContentDes(mContext.getString(R.string.auto_test_login_facebook));
                socials.add(socialItemBean);
            }
        }
        // The span count equals the item count, so all buttons sit in one row; for example, two
        // items give a span of 2. With zero items the layout manager is skipped, since
        // GridLayoutManager rejects a span below 1, and the whole section is hidden instead.
        int size = socials.size();
        if (size != 0) {
            rcySocials.setLayoutManager(new GridLayoutManager(mContext, size));
        } else {
            llSNS.setVisibility(View.GONE);
        }
        // The adapter and decoration are attached even when the list is empty.
        socialLoginAdapter = new SocialLoginAdapter(mContext, socials);
        socialLoginAdapter.setOnItemClickListener(socialItemClickListener);
        rcySocials.addItemDecoration(new GridSpacingDecoration(size, 100, false));
        rcySocials.setAdapter(socialLoginAdapter);
    }

    /**
     * True exactly when the string resource is non-empty.
     */
    private boolean isExist(int id) {
        String sConfig = mContext.getString(id);
        if (!TextUtils.isEmpty(sConfig)) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" if the view is not yet bound. Both getters trim, so a password made only of
     * spaces counts as empty.
     */
    public String getUserName() {
        return (edtUserName == null ? "" : edtUserName.getText().toString().trim());
    }

    public String getPassword() {
        return (edtPassword == null ? "" : edtPassword.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_country_code) {
            loginPresenter.openCountryPicker();
        } else if (id == R.id.img_username_clear) {
            clearErrorMsg();
            edtUserName.setText("");
            setUsernameClearImageVisibility(View.GONE);
            // An empty name cannot pass checkUserValid, so login is disabled directly.
            btnLogin.setEnabled(false);
        } else if (id == R.id.img_password_clear) {
            clearErrorMsg();
            edtPassword.setText("");
            setPasswordClearImageVisibility(View.GONE);
            tglPasswordShow.setVisibility(View.GONE);
            btnLogin.setEnabled(false);
        } else if (id == R.id.ll_tgl_agree) {
            // Flips the agreement toggle. Checking it enables login only under the same rule the
            // watchers use; unchecking always disables it.
            if (tglPrivacyCheck.isChecked()) {
                tglPrivacyCheck.setChecked(false);
                btnLogin.setEnabled(false);
            } else {
                tglPrivacyCheck.setChecked(true);
                if (checkUserValid() && !TextUtils.isEmpty(getPassword())) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }
        } else if (id == R.id.btn_login) {
            KeyboardHelper.hideKeyboard((Activity) mContext);
            clearErrorMsg();
            String userName = getUserName();
            // The third argument is 0 when AccountValidator.isMobile accepts the name, otherwise
            // 1.
            if (AccountValidator.isMobile(userName)) {
                loginPresenter.login(userName, getPassword(), 0);
            } else {
                loginPresenter.login(userName, getPassword(), 1);
            }
        } else if (id == R.id.tv_forget_password) {
            // Both this branch and the SMS branch pass title, username, a mode value (3 here, 2
            // for SMS) and the country to AccountInputActivity under the "obj" extra. Only this
            // branch also sets the static AccountInputConfig.mode, to 1, before starting the
            // activity.
            Map<String, Serializable> serializableHashMap = new HashMap<>();
            serializableHashMap.put("title", mContext.getString(R.string.ty_login_forget_keyword));
            serializableHashMap.put("username", getUserName());
            serializableHashMap.put("mode", 3);
            serializableHashMap.put("countryName", countryName);
            serializableHashMap.put("countryCode", countryCode);
            Intent intent = new Intent(mContext, AccountInputActivity.class);
            AccountInputConfig.mode = 1;
            intent.putExtra("obj", (Serializable) serializableHashMap);
            ActivityNavigator.startActivity((Activity) mContext, intent, 0
                    , false);
        } else if (id == R.id.tv_sms_login) {
            Map<String, Serializable> serializableHashMap = new HashMap<>();
            serializableHashMap.put("title", mContext.getString(R.string.ty_login_sms));
            serializableHashMap.put("username", getUserName());
            serializableHashMap.put("mode", 2);
            serializableHashMap.put("countryName", countryName);
            serializableHashMap.put("countryCode", countryCode);
            Intent intent = new Intent(mContext, AccountInputActivity.class);
            intent.putExtra("obj", (Serializable) serializableHashMap);
            ActivityNavigator.startActivity((Activity) mContext, intent, 0, false);
        }
    }

    /**
     * Checked shows the password as plain text; unchecked masks it. The field is then refocused
     * with the cursor at the end. The trimmed length never exceeds the raw text length, so
     * setSelection stays in range.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.tgl_password_hide) {
            if (isChecked) {
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            edtPassword.requestFocus();
            edtPassword.setSelection(getPassword().length());
        }
    }

    /**
     * Request code 11 with RESULT_OK goes to LoginResultHandler.onLoginSuccess, and code 11 with
     * any other result is dropped. Every other request code goes to the presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                LoginResultHandler.onLoginSuccess(mContext);
            }
        } else {
            loginPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Accepts a name that ValidatorUtil treats as an email or AccountValidator treats as a mobile
     * number.
     */
    private boolean checkUserValid() {
        final String username = getUserName();
        if (ValidatorUtil.isEmail(username) || AccountValidator.isMobile(username)) {
            return true;
        }
        return false;
    }

    /**
     * Runs on both focus gain and focus loss, since hasFocus is not read. The reporting field
     * hides the other field's clear icon and shows its own only if it holds text.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.edt_username) {
            setPasswordClearImageVisibility(View.GONE);
            if (!TextUtils.isEmpty(getUserName())) {
                setUsernameClearImageVisibility(View.VISIBLE);
            }
        } else if (id == R.id.edt_password) {
            setUsernameClearImageVisibility(View.GONE);
            if (!TextUtils.isEmpty(getPassword())) {
                setPasswordClearImageVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Any edit clears the error text and recomputes the login button. The clear icon is shown when
     * text is present; hiding it happens in onClick.
     */
    TextWatcher userNameTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearErrorMsg();
            if (!TextUtils.isEmpty(s)) {
                setUsernameClearImageVisibility(View.VISIBLE);
            }
            if (!checkUserValid() || TextUtils.isEmpty(getPassword()) || !tglPrivacyCheck.isChecked()) {
                btnLogin.setEnabled(false);
            } else {
                btnLogin.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Same rule as the username watcher, but non-empty text also reveals the show-password toggle.
     */
    TextWatcher passwordTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearErrorMsg();
            if (!TextUtils.isEmpty(s)) {
                setPasswordClearImageVisibility(View.VISIBLE);
                setPwdToggleButtonVisibility(View.VISIBLE);
            }
            if (checkUserValid() && !TextUtils.isEmpty(getPassword()) && tglPrivacyCheck.isChecked()) {
                btnLogin.setEnabled(true);
            } else {
                btnLogin.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Builds a tip, a service-agreement link, a joining word and a privacy link, all at size 13.
     * Plain parts use one colour and links another. Each link reads countryCode when tapped, so a
     * country chosen later is the one used.
     */
    void initPrivacy() {
        SpannableStringBuilder textTemp = new SpannableStringBuilder();
        String firstText = mContext.getString(R.string.ty_private_user_agree_tip) + " ";
        String secText = mContext.getString(R.string.service_agreement);
        String thText = mContext.getString(R.string.privacy);
        textTemp.append(firstText + secText + thText);
        SpannableTextBuilder textBuilder = new SpannableTextBuilder();
        textBuilder.append(firstText, 13, mContext.getResources().getColor(R.color.device_subtitle_font));
        textBuilder.append(secText, 13, mContext.getResources().getColor(R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getServiceAgreement(countryCode);
            }
        });
        textBuilder.append(" " + mContext.getString(R.string.login_and) + " ", 13, mContext.getResources().getColor(R.color.device_subtitle_font));
        textBuilder.append(thText, 13, mContext.getResources().getColor(R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPrivacyAgreement(countryCode);
            }
        });
        textBuilder.into(tvPrivacy);
    }

    /**
     * Does nothing if the presenter has not been created yet.
     */
    private void getPrivacyAgreement(String countryCode) {
        if (loginPresenter != null) {
            loginPresenter.openPrivacyAgreement(countryCode);
        }
    }

    private void getServiceAgreement(String countryCode) {
        if (loginPresenter != null) {
            loginPresenter.openServiceAgreement(countryCode);
        }
    }

    /**
     * Pairs the base class's loading state with the separate LoadingDialogUtils dialog;
     * showLoading and hideLoading must stay paired.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        LoadingDialogUtils.hide();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        LoadingDialogUtils.show(mContext);
    }

    /**
     * Affects only the login button's spinner, not the dialog.
     */
    @Override
    public void showLoginLoading() {
        btnLogin.setLoading(true);
    }

    @Override
    public void hideLoginLoading() {
        btnLogin.setLoading(false);
    }

    void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
