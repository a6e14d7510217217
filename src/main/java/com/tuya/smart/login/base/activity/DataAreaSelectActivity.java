/*
 * Lets the user choose a data-center server for a region and either returns it to the caller or
 * switches the account's region. initData reads the country code, the currently selected server
 * and the personal-switch flag from the intent, then asks the presenter for region data, which
 * arrives in showRegionData. That method moves the default server to the top, marks the current
 * selection and sets the item-click flow. A different server can be picked only after the privacy
 * toggle is on, and a confirm dialog in changeArea follows. In personal-switch mode the presenter
 * switches region and switchRegionSuc/switchRegionError finish the flow. Otherwise the server goes
 * back through setResult. The agreement links open web views through onServiceResult.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.adapter.DataAreaSelectAdapter;
import com.tuya.smart.login.base.view.IDataAreaSelectView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AnalyticsDispatcher;
import unnamed.ServiceManager;
import unnamed.SpannableTextBuilder;
import unnamed.DataAreaSelectPresenter;
import unnamed.LoadingDialogUtils;
import unnamed.ToastUtil2;

public class DataAreaSelectActivity extends BaseActivity implements View.OnClickListener, IDataAreaSelectView {
    private RecyclerView mRcv_data_area;
    private DataAreaSelectPresenter mPresenter;
    private DataAreaSelectAdapter mDataAreaSelectAdapter;
    private TextView mTvPravicyAgreement;
    private ToggleButton mTglAgreePrivacy;
    private View mLl_tgl_agree;
    private String mCountryCode;

    /**
     * Server code passed in as "select_region_code"; it is set only in initData and marks which
     * server counts as already chosen.
     */
    private String mSelectServer;
    private boolean isPersonalSwitch;
    /**
     * Result code that changeArea sets when not in personal-switch mode, with the chosen
     * Region.Server under the "server" extra.
     */
    public static final int RESULT_DATA_AREA_SELECTED = 54321;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity_data_area_select);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.login_title_region_select);

        initView();
        initData();
    }

    private void initView() {
        mRcv_data_area = findViewById(R.id.rcv_data_area);
        mRcv_data_area.setLayoutManager(new LinearLayoutManager(this));

        mTglAgreePrivacy = findViewById(R.id.tgl_agree_privacy);
        // The toggle does not handle its own taps; it changes only through onClick on the
        // ll_tgl_agree container or the agree dialog's confirm.
        mTglAgreePrivacy.setClickable(false);

        mTvPravicyAgreement = findViewById(R.id.tv_privacy_agreement);
        mLl_tgl_agree = findViewById(R.id.ll_tgl_agree);
        mLl_tgl_agree.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        mCountryCode = intent.getStringExtra("countryCode");
        mSelectServer = intent.getStringExtra("select_region_code");
        isPersonalSwitch = intent.getBooleanExtra("isPersonalSwitch", false);

        mPresenter = new DataAreaSelectPresenter(this, this);
        mPresenter.getRegionData(mCountryCode);

        initAgreeMent(mTvPravicyAgreement);

        // The loading dialog is dismissed in showRegionData when the region data arrives.
        LoadingDialogUtils.showLoading(this);
    }

    public void initAgreeMent(TextView view) {

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String userAgreeTip = getString(R.string.ty_private_user_agree_tip) + " ";
        String serviceTitle = getString(R.string.service_agreement);
        String privacyTitle = getString(R.string.privacy);
        String text = userAgreeTip + serviceTitle + privacyTitle;

        stringBuilder.append(text);

        // Builds the agreement line in four pieces, all at size 13: the tip and " and " in
        // subtitle colour, and the service and privacy titles as clickable spans. Each link click
        // asks the presenter for a URL and shows progress, and onServiceResult later dismisses it.
        SpannableTextBuilder clickableTextBuilder = new SpannableTextBuilder();
        clickableTextBuilder.append(userAgreeTip, 13, ContextCompat.getColor(getApplicationContext(), R.color.device_subtitle_font));
        clickableTextBuilder.append(serviceTitle, 13, ContextCompat.getColor(getApplicationContext(), R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openUserAgreement(mCountryCode);
                LoadingDialogUtils.showProgress(DataAreaSelectActivity.this);
            }
        });

        clickableTextBuilder.append(" " + getString(R.string.login_and) + " ", 13, getResources().getColor(R.color.device_subtitle_font));

        clickableTextBuilder.append(privacyTitle, 13, ContextCompat.getColor(getApplicationContext(), R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openPrivacyPolicy(mCountryCode);
                LoadingDialogUtils.showProgress(DataAreaSelectActivity.this);
            }
        });
        clickableTextBuilder.into(view);
    }

    @Override
    public String getPageName() {
        return DataAreaSelectActivity.class.getSimpleName();
    }

    @Override
    public void showRegionData(Region region) {

        // Dismissed before the null check so the spinner also clears when the region has no server
        // list.
        LoadingDialogUtils.dismissLoading();

        List<Region.Server> serverList = region.getServers();

        if (serverList == null) return;

        Region.Server defaultServer = null;

        // Takes the first server whose code equals region.getDefaultServer() and moves it to index
        // 0. For example, [A, B, C] with default C becomes [C, A, B]. With no match the order is
        // unchanged.
        for (Region.Server server : serverList) {
            if (TextUtils.equals(region.getDefaultServer(), server.getServer())) {
                defaultServer = server;
                break;
            }
        }
        if (defaultServer != null) {
            serverList.remove(defaultServer);
            serverList.add(0, defaultServer);
        }

        mDataAreaSelectAdapter = new DataAreaSelectAdapter(this, serverList);
        mRcv_data_area.setAdapter(mDataAreaSelectAdapter);

        // The search runs after the reorder, so the index matches the list the adapter shows. With
        // [C, A, B] and mSelectServer B, position 2 is selected. An empty mSelectServer leaves
        // nothing preselected.
        if (!TextUtils.isEmpty(mSelectServer)) {
            for (int i = 0; i < serverList.size(); i++) {
                if (TextUtils.equals(serverList.get(i).getServer(), mSelectServer)) {
                    mDataAreaSelectAdapter.setSelectedPosition(i);
                    break;
                }
            }
        }

        mDataAreaSelectAdapter.setOnItemClickListener(new DataAreaSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final Region.Server server, final int position) {
                // Tapping the server that is already selected does nothing, so it shows no dialog
                // and makes no switch.
                if (TextUtils.equals(server.getServer(), mSelectServer)) return;

                // Without agreement, a dialog asks for consent first. Confirming turns the toggle
                // on and then continues as if it had already been checked, and cancelling does
                // nothing.
                if (!mTglAgreePrivacy.isChecked()) {
                    FamilyDialogUtils.showConfirmAndCancelDialog(DataAreaSelectActivity.this,
                            getString(R.string.login_dialog_region_needagree_title),
                            getString(R.string.login_dialog_region_needagree_content),
                            getString(R.string.ty_agree),
                            getString(R.string.ty_cancel),
                            new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                    mTglAgreePrivacy.setChecked(true);
                                    // changeArea runs only when selectIfChanged(position) returns
                                    // false.
                                    if (!mDataAreaSelectAdapter.selectIfChanged(position)) {
                                        changeArea(position, server);
                                    }
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            });
                } else {
                    if (!mDataAreaSelectAdapter.selectIfChanged(position)) {
                        changeArea(position, server);
                    }
                }
            }
        });
    }


    @Override
    public void onServiceResult(String url, int type) {
        LoadingDialogUtils.dismissLoading();
        Bundle bundle = new Bundle();
        // Type 2 titles the page as the service agreement and type 1 as privacy. Any other type
        // opens it with no title.
        if (type == 2) {
            bundle.putString("Title", getString(R.string.service_agreement));
        } else if (type == 1) {
            bundle.putString("Title", getString(R.string.privacy));
        }
        bundle.putBoolean("Login", false);
        AnalyticsDispatcher.openWebView(this, url, bundle);
    }

    @Override
    public void switchRegionSuc() {
        AbsLoginEventService service = (AbsLoginEventService) ServiceManager.getInstance().getService(AbsLoginEventService.class.getName());
        // Logout and the login screen happen only if the service is registered. Without it the
        // activity stays open, but the loading dialog below is still dismissed.
        if (null != service) {
            service.onLogout(this);
            service.goLogin(this, null);
            finish();
        }
        LoadingDialogUtils.dismissLoading();
    }

    @Override
    public void switchRegionError(String errorMessage) {
        LoadingDialogUtils.dismissLoading();
        ToastUtil2.showToast(this, errorMessage);
    }

    private void changeArea(final int position, final Region.Server server) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                this,
                getString(R.string.login_dialog_notmatch_title),
                getString(isPersonalSwitch ? R.string.login_dialog_changeregion_content : R.string.login_dialog_notmatch_content),
                getString(R.string.login_dialog_notmatch_sure),
                getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // In personal-switch mode the server is sent to the presenter only if it
                        // differs from mSelectServer. The progress shown here is closed by
                        // switchRegionSuc or switchRegionError.
                        if (isPersonalSwitch) {
                            if (!TextUtils.equals(server.getServer(), mSelectServer)) {
                                LoadingDialogUtils.showProgress(DataAreaSelectActivity.this);
                                mPresenter.switchRegion(server.getServer());
                            }
                        } else {
                            // In normal mode the selection is marked, the server is returned to
                            // the caller with RESULT_DATA_AREA_SELECTED, and the screen goes back
                            // without contacting the presenter.
                            mDataAreaSelectAdapter.setSelectedPosition(position);
                            Intent intent = new Intent();
                            intent.putExtra("server", server);
                            setResult(RESULT_DATA_AREA_SELECTED, intent);
                            ActivityNavigator.goBack(DataAreaSelectActivity.this);
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_tgl_agree) {
            // Each tap on the container flips the toggle, so checked becomes unchecked and
            // unchecked becomes checked.
            if (mTglAgreePrivacy.isChecked()) {
                mTglAgreePrivacy.setChecked(false);
            } else if (!mTglAgreePrivacy.isChecked()) {
                mTglAgreePrivacy.setChecked(true);
            }
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
