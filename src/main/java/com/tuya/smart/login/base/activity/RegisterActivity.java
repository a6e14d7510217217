/*
 * Runs the account sign-up screen. The user enters a phone number or email, accepts the service
 * terms, and the register button asks RegisterPresenter to send a verification code; on success
 * the verification-code screen opens. The activity has two layouts. When register_type is 0 or
 * absent and the country code is 86, one field in the activity takes either a phone number or an
 * email. Otherwise a two-page ViewPager of RegisterFragment pages (email, phone) supplies the
 * account, read from whichever page is primary. registerType picks the validator used by the text
 * watcher, the agreement row and the verification launch. The presenter answers through
 * setCountryInfo, modelResult, onServiceResult and showRegin, and mSelectServerTag goes with every
 * code request.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.utils.ClickProxy;
import com.tuya.smart.login.base.view.IRegisterView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsDispatcher;
import unnamed.RegisterFragment;
import unnamed.RegisterPresenter;
import unnamed.InputShakeHelper;
import unnamed.AccountValidator;
import unnamed.KeyboardHelper;
import unnamed.StatusBarUtils;
import unnamed.SpannableTextBuilder;
import unnamed.LoadingDialogUtils;
import unnamed.ToastUtil2;
import unnamed.ActivityNavigator;
import unnamed.PanelCacheUtil;

/**
 * TextWatcher is attached to edtAccount, and the pages report to it too. IRegisterView receives
 * presenter callbacks. View clicks arrive at onClick, except the register button, which uses
 * registerClistener.
 */
public class RegisterActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IRegisterView {


    public final static int PRIVACY_REQUEST_CODE = 101;

    private static final String TAG = "RegisterActivity";
    /**
     * Country calling code that, together with register_type 0, selects the single-field layout in
     * initData.
     */
    private static final String CHINA_CODE = "86";
    /**
     * Key under which showRegin caches the chosen server as JSON through PanelCacheUtil.
     */
    private final static String SP_SELECT_SERVER = "selectServer";

    private Context context;
    private TextView tvTitle;
    private TextView tvCountryInfo;
    private ImageView imgClear;
    private EditText edtAccount;
    private TextView tvErrorMsg;
    private LoadingButton btnRegister;
    private RelativeLayout rlCountryCode;
    /**
     * Chooses the check that gates the button: 2 email, 1 phone, 3 either (single field). It stays
     * 0 until initData picks a layout, and while it is 0 onTextChanged leaves the button state
     * untouched.
     */
    private int registerType = 0;
    private PagerTab mPagerTab;
    private ViewPager mVp_foreign;
    private PhoneEmailPagerAdapter mPhoneEmailPagerAdapter;
    private String countryCode;
    private String countryName;
    /**
     * True only in the single-field layout. getUserName then reads edtAccount instead of the
     * primary fragment.
     */
    private boolean isChina = false;
    public Toolbar toolBar;
    private TextView mToolbar_right;
    /**
     * Region tag sent with every verification-code request and passed to the verification and
     * region-selection screens. changeRightTitle or showRegin sets it.
     */
    public String mSelectServerTag;
    private LinearLayout llTglAgree;
    private TextView tvPravicyAgreement;
    private ToggleButton tglAgreePrivacy;
    public RegisterPresenter registerPresenter;
    private String mUsername;
    private boolean isPhoneType;
    /**
     * The values 1 and 2 are also written into each RegisterFragment's "type" argument by the
     * adapter.
     */
    public static int REGISTER_TYPE_PHONE = 1;
    public static int REGISTER_TYPE_EMAIL = 2;
    private static int REGISTER_TYPE_EMAIL_PHONE = 3;
    /**
     * The register_type launch extra. Any nonzero value forces the tab layout and suppresses the
     * inline error text after a failed send.
     */
    private int mRegister_type;
    /**
     * Becomes true once showRegin has supplied a server. After that, a country change in
     * setCountryInfo no longer recomputes the region tag.
     */
    private boolean isSelected = false;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, -1, 50);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_register);
        context = this;
        // The order matters. initData and initChangeToolbar hide, show and fill the views found by
        // initView. changeRightTitle writes to mToolbar_right. The presenter exists and is
        // initialised before initData chooses a layout.
        initRegisterToolbar();
        setRegisterDisplayHomeAsUpEnabled();
        initView();
        initPresenter();
        registerPresenter.init();
        initData();
        initChangeToolbar();
    }

    /**
     * No custom listener is passed, so the back icon falls through to onBackPressed.
     */
    private void setRegisterDisplayHomeAsUpEnabled() {
        setToolbarDisplayHomeAsUpEnabled(R.drawable.uispecs_menu_back, null);
    }

    /**
     * Does nothing if the toolbar view was not found. With a null listener the navigation icon
     * triggers onBackPressed.
     */
    protected void setToolbarDisplayHomeAsUpEnabled(int resId, View.OnClickListener listener) {
        if (this.toolBar != null) {

            this.toolBar.setNavigationIcon(resId);
            if (listener != null) {
                this.toolBar.setNavigationOnClickListener(listener);
            } else {
                this.toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }

        }
    }


    @Override
    public void onBackPressed() {
        // ActivityNavigator.onBack runs before the activity finishes. The slide-left / slide-right
        // pair is then applied to the closing transition.
        ActivityNavigator.onBack(this);
        super.onBackPressed();
        overridePendingTransition(com.tuyasmart.stencil.R.anim.slide_in_left, com.tuyasmart.stencil.R.anim.slide_out_right);
    }

    private void initRegisterToolbar() {

        // Looks the toolbar up only if none is set, so one assigned earlier is kept.
        if (toolBar == null) {
            toolBar = findViewById(R.id.login_register_toolbar_top_view);
        }

    }

    private void initData() {
        // getIntExtra returns 0 when register_type is missing, which counts as the default flow
        // below.
        mRegister_type = getIntent().getIntExtra("register_type", 0);
        String username = getIntent().getStringExtra("username");
        String countryCode = getIntent().getStringExtra("countryCode");
        String countryName = getIntent().getStringExtra("countryName");
        isPhoneType = getIntent().getBooleanExtra("isPhoneType", false);
        // Prefill values are taken only when all three extras are non-empty. For example, a
        // username without a country name leaves mUsername null, and countryCode keeps whatever it
        // already held.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
            mUsername = username;
            this.countryCode = countryCode;
            this.countryName = countryName;
        }

        // Worked cases: register_type 0 with country "86" gives the single phone/email field plus
        // the agreement text. Register_type 0 with country "1", or any nonzero register_type,
        // gives the two tabs.
        if (mRegister_type == 0) {
            if (CHINA_CODE.equals(this.countryCode)) {
                setPhoneEmail();
                initAgreeMent(tvPravicyAgreement);
                isChina = true;
            } else {
                initViewPager();
                isChina = false;
            }
        } else {
            initViewPager();
            isChina = false;
        }


    }

    private void initViewPager() {
        // The tabs' pages have their own country, account field and error line; the button follows
        // the field of the page shown (registerType).
        rlCountryCode.setVisibility(View.GONE);
        ((View) edtAccount.getParent()).setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.GONE);
        // Page 0 is the email page and is shown first, so email is the starting type.
        registerType = REGISTER_TYPE_EMAIL;
        mVp_foreign.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 1 is the phone page and anything else is email, matching getItem.
                // Re-running onTextChanged with the shown page's text re-evaluates the button
                // under the new type.
                registerType = position == 1 ? REGISTER_TYPE_PHONE : REGISTER_TYPE_EMAIL;
                onTextChanged(getFragmentUserName(), 0, 0, 0);
            }
        });
        // FragmentPagerAdapter adds its pages to the support fragment manager. That is how
        // setCountryInfo reaches each page through getFragments.
        mPhoneEmailPagerAdapter = new PhoneEmailPagerAdapter(getSupportFragmentManager());
        mVp_foreign.setAdapter(mPhoneEmailPagerAdapter);
        mPagerTab.setViewPager(mVp_foreign);
        if (!TextUtils.isEmpty(mUsername)) {
            // Posted so that it runs after the pager has been attached and laid out. For a phone
            // username it switches to the phone page before the prefill goes to primaryFragment.
            mVp_foreign.post(new Runnable() {
                @Override
                public void run() {
                    if (isPhoneType) {
                        mVp_foreign.setCurrentItem(1);
                    }
                    ((RegisterFragment) mPhoneEmailPagerAdapter.primaryFragment).setUserInfo(mUsername, countryCode, countryName);
                }
            });

        }
    }

    private void initChangeToolbar() {
        String serverObj = "";

        if (!TextUtils.isEmpty(serverObj)) {

            Region.Server lastSelectRegion = JSONObject.parseObject(serverObj, Region.Server.class);

            if (lastSelectRegion != null) {

                isSelected = true;
                mToolbar_right.setText(lastSelectRegion.getName());
                mSelectServerTag = lastSelectRegion.getServer();
            }
        } else {
            // Derives the region tag and label from the current country code.
            changeRightTitle(countryCode);
        }

        //关闭server选择地区入口，选择根据所在地区自动选择。
        mToolbar_right.setVisibility(View.VISIBLE);
        // The label's text is still kept current, but the view ends hidden and not clickable. So
        // on this screen the tag comes from the country code or from showRegin.
        mToolbar_right.setVisibility(View.GONE);
        mToolbar_right.setClickable(false);

    }

    /**
     * Maps the platform's default region for a phone code onto three tags. "AY" or "SH" give "AY",
     * "AZ" gives "AZ", and any other result, including null, gives "EU". The label uses the
     * matching string resource.
     */
    private void changeRightTitle(String countryCode) {
        String defaultRegionByPhoneCode = TuyaSmartNetWork.getDefaultRegionByPhoneCode(countryCode);
        String mText = "";
        if (!"AY".equals(defaultRegionByPhoneCode) && !"SH".equals(defaultRegionByPhoneCode)) {
            if ("AZ".equals(defaultRegionByPhoneCode)) {
                mSelectServerTag = "AZ";
                mText = getString(R.string.login_region_az);
            } else {
                mSelectServerTag = "EU";
                mText = getString(R.string.login_region_eu);
            }
        } else {
            mSelectServerTag = "AY";
            mText = getString(R.string.login_region_ay);
        }
        mToolbar_right.setText(mText);
    }

    private void setPhoneEmail() {
        // Type 3 accepts either format. It is set before setText below, because setText fires
        // onTextChanged, which reads registerType.
        registerType = REGISTER_TYPE_EMAIL_PHONE;
        tvTitle.setText(R.string.login_register);
        if (TextUtils.isEmpty(mUsername)) {
            edtAccount.setHint(R.string.ty_phone_email);
        } else {
            // Setting the text runs the watcher at once. The agreement toggle starts unchecked, so
            // the button still stays disabled.
            edtAccount.setText(mUsername);
        }
        // Hides the tab strip and pager, so mPhoneEmailPagerAdapter stays null in this mode.
        mVp_foreign.setVisibility(View.GONE);
        mPagerTab.setVisibility(View.GONE);
    }


    /**
     * Builds the agreement line from four spans at size 13. The tip and the joining word use the
     * subtitle colour, and the two links use the darker colour. Each link asks the presenter for
     * its document URL and shows a loading dialog, which onServiceResult later dismisses.
     */
    public void initAgreeMent(TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String tip = context.getString(R.string.ty_private_user_agree_tip) + " ";
        String agreement = context.getString(R.string.service_agreement);
        String privacy = context.getString(R.string.privacy);

        builder.append(tip + agreement + privacy);
        final SpannableTextBuilder agreementSpanBuilder = new SpannableTextBuilder();
        agreementSpanBuilder.append(tip, 13, ContextCompat.getColor(context, R.color.device_subtitle_font));
        agreementSpanBuilder.append(agreement, 13, ContextCompat.getColor(context, R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerPresenter.getServiceAgreement();
                LoadingDialogUtils.showLoading(RegisterActivity.this);
            }
        });

        agreementSpanBuilder.append(" " + context.getString(R.string.login_and) + " ", 13, context.getResources().getColor(R.color.device_subtitle_font));
        agreementSpanBuilder.append(privacy, 13, ContextCompat.getColor(context, R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerPresenter.getPrivacyPolicy();
                LoadingDialogUtils.showLoading(RegisterActivity.this);
            }
        });
        agreementSpanBuilder.into(textView);
    }


    private void initPresenter() {
        // The presenter gets this activity both as Context and as its IRegisterView.
        registerPresenter = new RegisterPresenter(context, this);
    }

    private void initView() {

        tvTitle = findViewById(R.id.tv_title);


        mToolbar_right = findViewById(R.id.toolbar_right);
        mToolbar_right.setOnClickListener(this);

        tvCountryInfo = findViewById(R.id.tv_country_info);
        imgClear = findViewById(R.id.img_clear);
        imgClear.setOnClickListener(this);
        edtAccount = findViewById(R.id.edt_account);
        edtAccount.addTextChangedListener(this);
        edtAccount.setFocusable(true);
        edtAccount.setFocusableInTouchMode(true);
        edtAccount.requestFocus();
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        tvErrorMsg = findViewById(R.id.tv_error_msg);
        btnRegister = findViewById(R.id.btn_register);
        // The button uses the throttled registerClistener, not onClick. It starts disabled until
        // onTextChanged or the agreement row enables it.
        btnRegister.setOnClickListener(registerClistener);
        btnRegister.setEnabled(false);
        rlCountryCode = findViewById(R.id.rl_country_code);
        rlCountryCode.setOnClickListener(this);
        tglAgreePrivacy = findViewById(R.id.tgl_agree_privacy);
        // The toggle ignores touches of its own. Taps on the whole ll_tgl_agree row flip it in
        // onClick.
        tglAgreePrivacy.setClickable(false);
        tvPravicyAgreement = findViewById(R.id.tv_privacy_agreement);
        llTglAgree = findViewById(R.id.ll_tgl_agree);
        llTglAgree.setOnClickListener(this);
        mPagerTab = findViewById(R.id.tb_layout);
        mVp_foreign = findViewById(R.id.vp_foreign);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown, if it was ever created.
        if (registerPresenter != null) {
            registerPresenter.onDestroy();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        KeyboardHelper.hideKeyboard((Activity) context);
    }

    @Override
    public void setCountryInfo(String countryInfo, String countryCode, String serverTag, boolean changeTag) {
        tvCountryInfo.setText(countryInfo + " +" + countryCode);
        this.countryCode = countryCode;
        this.countryName = countryInfo;
        if (!changeTag) {
            //1,set register fragment info
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                ((RegisterFragment) fragment).setCountryInfo(countryInfo, countryCode, serverTag, changeTag);
            }
            //2.change right server
            if (!isSelected)
                changeRightTitle(countryCode);
        }

    }

    public String getUserName() {
        // Single-field mode returns the trimmed field text. Tab mode delegates to the primary
        // page.
        if (isChina) {
            return edtAccount.getText().toString().trim();
        } else {
            return getFragmentUserName();
        }
    }

    /**
     * Reads through mPhoneEmailPagerAdapter.primaryFragment, so it is meaningful only in tab mode,
     * after the pager has reported a primary page.
     */
    public String getFragmentUserName() {
        return ((RegisterFragment) mPhoneEmailPagerAdapter.primaryFragment).getUserName();
    }


    @Override
    public void onServiceResult(boolean success, String msg, String data, int type) {
        LoadingDialogUtils.dismissLoading();
        if (success) {
            Bundle bundle = new Bundle();
            if (type == 2) {
                bundle.putString("Title", context.getString(R.string.service_agreement));
            } else if (type == 1) {
                bundle.putString("Title", context.getString(R.string.privacy));
            }
            bundle.putBoolean("Login", false);
            AnalyticsDispatcher.openUrl(context, data, bundle);
        } else {

            ToastUtil2.showToast(context, msg);
        }

    }

    public String getCountryCode() {
        return countryCode;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including the region picker launched with request code 2, is handed
        // straight to the presenter.
        registerPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_country_code) {
            registerPresenter.selectCountry();
        } else if (id == R.id.img_clear) {

            edtAccount.setText("");
        } else if (id == R.id.btn_register) {
            // handled by registerClistener
        } else if (id == R.id.ll_tgl_agree) {
            // Unchecking always disables the button. Checking enables it only if the current
            // account passes the check for registerType; type 3, or 0, accepts either a phone
            // number or an email.
            if (tglAgreePrivacy.isChecked()) {
                tglAgreePrivacy.setChecked(false);
                btnRegister.setEnabled(false);
                L.i(TAG, "tglAgreePrivacy.isChecked()");
            } else {
                if (!tglAgreePrivacy.isChecked()) {
                    L.i(TAG, "tglAgreePrivacy.setChecked(true)");
                    tglAgreePrivacy.setChecked(true);
                    if (this.registerType == REGISTER_TYPE_PHONE) {
                        if (AccountValidator.isPhoneNumber(getUserName())) {
                            btnRegister.setEnabled(true);
                            L.i(TAG, "btnRegister.setEnabled(true)");
                        }
                    } else if (this.registerType == REGISTER_TYPE_EMAIL) {
                        if (ValidatorUtil.isEmail(getUserName())) {
                            btnRegister.setEnabled(true);
                            L.i(TAG, "btnRegister.setEnabled(true)");
                        }
                    } else {
                        if (ValidatorUtil.isEmail(getUserName()) || AccountValidator.isPhoneNumber(getUserName())) {
                            btnRegister.setEnabled(true);
                            L.i(TAG, "btnRegister.setEnabled(true)");
                        }
                    }
                }
            }
        } else if (id == R.id.toolbar_right) {
            // Opens region selection with the current country and tag under request code 2. The
            // answer comes back through onActivityResult.
            Intent intent = new Intent(context, DataAreaSelectActivity.class);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("select_region_code", mSelectServerTag);
            ActivityNavigator.startActivityForResult(this, intent, 2, 0, false);

        }


    }

    /**
     * Clears the activity's error line and the primary page's. The page call does nothing when no
     * adapter or primary page exists.
     */
    public void clearErrorMsg() {
        tvErrorMsg.setText("");
        setFragmentErrorMsg("", false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Any edit clears the error line. The clear icon follows the trimmed text, so whitespace-only
     * input hides it. The button needs both a valid account for registerType and the agreement
     * toggle checked. In the two-tab mode the pages' fields report here too, and registerType is
     * the type of the page shown.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        clearErrorMsg();
        // Trimmed, so input of only spaces counts as empty for both the clear icon and validation.
        String userName = s.toString().trim();
        if (!TextUtils.isEmpty(userName)) {
            imgClear.setVisibility(View.VISIBLE);
        } else {
            imgClear.setVisibility(View.GONE);
        }
        boolean isChecked = tglAgreePrivacy.isChecked();
        if (REGISTER_TYPE_EMAIL == registerType) {
            if (ValidatorUtil.isEmail(userName) && isChecked) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        } else if (REGISTER_TYPE_PHONE == registerType) {
            if (AccountValidator.isPhoneNumber(userName) && isChecked) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        } else if (REGISTER_TYPE_EMAIL_PHONE == registerType) {
            boolean enable = AccountValidator.isPhoneNumber(userName) || ValidatorUtil.isEmail(userName);
            if (enable && isChecked) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void modelResult(int what, Result result) {
        // Loading stops for every result, before the result code is inspected.
        btnRegister.setLoading(false);

        switch (what) {
            case RegisterPresenter.MSG_SEND_SUCCESS:
                // On success the verification screen opens, and then the page's loading state is
                // reset.
                gotoVertifyCodeActivity();
                setFragmentLoadding(false);

                break;
            case RegisterPresenter.MSG_SEND_FAILURE:
                // The inline error and shake appear only when register_type is 0. The
                // account-exists dialog can appear in either mode.
                if (mRegister_type == 0) {
                    setErrorMsg(result.getError(), true);
                    setFragmentErrorMsg(result.getError(), true);
                }
                // On failure, "IS_EXISTS" opens the go-to-login dialog. The two format codes are
                // only logged.
                if (result.getErrorCode().equals("IS_EXISTS")) {
                    L.i(TAG, "user exists！");
                    userExistDialog();
                } else if (result.getErrorCode().equals("EMAIL_WRONG")) {
                    L.i(TAG, "email format error！");
                } else if (result.getErrorCode().equals("USER_MOBILE_ERROR")) {
                    L.i(TAG, "mobile format error！");
                }
                break;
        }

    }

    private void setFragmentErrorMsg(String error, boolean login_error_user_exists) {
        // No effect in single-field mode, where there is no adapter, or before a primary page
        // exists.
        if (mPhoneEmailPagerAdapter != null) {
            if (((RegisterFragment) mPhoneEmailPagerAdapter.primaryFragment) != null) {
                ((RegisterFragment) mPhoneEmailPagerAdapter.primaryFragment).setErrorMsg(error, login_error_user_exists);
            }
        }
    }

    private void setFragmentLoadding(boolean isLoading) {
        // Same guards as setFragmentErrorMsg. It forwards the loading state to the primary page.
        if (mPhoneEmailPagerAdapter != null) {
            if (((RegisterFragment) mPhoneEmailPagerAdapter.primaryFragment) != null) {
                ((RegisterFragment) mPhoneEmailPagerAdapter.primaryFragment).setLoading(isLoading);
            }
        }
    }

    public void setErrorMsg(String errorMsg, boolean showShakeAnim) {
        // The shake flag lets callers set the text without animating edtAccount.
        tvErrorMsg.setText(errorMsg);
        if (showShakeAnim) {
            InputShakeHelper.shake(edtAccount);
        }
    }

    @Override
    public void showRegin(Region.Server server) {
        // Caches the server as JSON under selectServer and adopts its tag. isSelected is then set,
        // so later country changes keep this tag. The label gets the server name but ends hidden
        // and not clickable.
        PanelCacheUtil.put(SP_SELECT_SERVER, JSONObject.toJSONString(server));
        mSelectServerTag = server.getServer();
        //refresh currnt value
        mToolbar_right.setVisibility(View.VISIBLE);
        mToolbar_right.setText(server.getName());
        isSelected = true;
        mToolbar_right.setVisibility(View.GONE);
        mToolbar_right.setClickable(false);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        // The screen opens without a signed-in user.
        return false;
    }

    public void userExistDialog() {

        // On confirm, LoginActivity opens in login mode, prefilled with the typed account and the
        // country code and name. Cancel only closes the dialog.
        FamilyDialogUtils.showConfirmAndCancelDialog(
                context,
                null,
                context.getString(R.string.login_error_gotologin),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent(RegisterActivity.this.context, LoginActivity.class);
                        intent.putExtra("username", getUserName());
                        intent.putExtra("logintype", "login");
                        intent.putExtra("countryCode", countryCode);
                        intent.putExtra("countryName", countryName);
                        ActivityNavigator.startActivity((Activity) context, intent, 0, false);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }
        );
    }

    public void gotoVertifyCodeActivity() {

        Intent intent = new Intent(context, VerificationCodeInputActivity.class);
        Map<String, Object> obj = new HashMap<>();
        obj.put("countryCode", countryCode);
        obj.put("select_region_code", mSelectServerTag);
        if (registerType == REGISTER_TYPE_PHONE) {
            obj.put("isPhoneType", true);
        } else if (registerType == REGISTER_TYPE_EMAIL) {
            obj.put("isPhoneType", false);
        } else {
            boolean isPhoneNumber = AccountValidator.isPhoneNumber(getUserName());
            if (isPhoneNumber) {
                obj.put("isPhoneType", true);
            } else {
                obj.put("isPhoneType", false);
            }
        }
        obj.put("username", getUserName());
        obj.put("title", getString(R.string.ty_input_validate_code));
        obj.put("mode", 1);
        // HashMap is Serializable, so the cast holds and the whole map travels as one extra.
        intent.putExtra("obj", (Serializable) obj);


        ActivityNavigator.startActivity((Activity) context, intent, 0, false);

    }

    /**
     * Serves exactly two pages. primaryFragment holds the page ViewPager last made primary. The
     * activity reads it for the username, error text and loading state.
     */
    public class PhoneEmailPagerAdapter extends FragmentPagerAdapter {
        public Fragment primaryFragment;

        public PhoneEmailPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Recorded on every primary change, including the first one after attachment, so the
            // activity's reads follow the visible page.
            primaryFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Each new page gets its type and the country known at creation time. Later country
            // changes reach it through setCountryInfo.
            Fragment fragment = new RegisterFragment();
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    //邮箱
                    bundle.putInt("type", REGISTER_TYPE_EMAIL);

                    break;
                case 1:
                    //手机
                    bundle.putInt("type", REGISTER_TYPE_PHONE);
                    break;
                default:
                    bundle.putInt("type", REGISTER_TYPE_EMAIL);
                    break;
            }
            bundle.putString("initCountryCode", countryCode);
            bundle.putString("initCountryName", countryName);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.login_email);
                case 1:
                    return getString(R.string.login_phone);
                default:
                    return getString(R.string.login_email);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Opens region selection the same way as the toolbar_right click, with request code 2.
     */
    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Intent intent = new Intent(context, DataAreaSelectActivity.class);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("select_region_code", mSelectServerTag);
            ActivityNavigator.startActivityForResult(RegisterActivity.this, intent, 2, 0, false);

            return true;
        }
    };

    /**
     * ClickProxy wraps the handler with 1000 ms and an onAgain callback that only logs.
     */
    public ClickProxy registerClistener = new ClickProxy(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            L.i(TAG, "registerClistener click");


            // Loading starts and the keyboard hides before the account is checked.
            btnRegister.setLoading(true);
            KeyboardHelper.hideKeyboard((Activity) context);
            clearErrorMsg();


            final String userName = getUserName();
            // The phone check runs first, so an account passing both checks is sent as a phone
            // code. Both calls pass countryCode, the region tag and 1.
            if (AccountValidator.isPhoneNumber(userName)) {
                registerPresenter.sendPhoneVerifyCode(countryCode, userName, mSelectServerTag, 1);
            } else if (ValidatorUtil.isEmail(userName)) {
                registerPresenter.sendEmailVerifyCode(countryCode, userName, mSelectServerTag, 1);
            }

        }
    }, 1000L, new ClickProxy.IAgain() {
        @Override
        public void onAgain() {
            L.i(TAG, "onAgain");
        }
    });
}
