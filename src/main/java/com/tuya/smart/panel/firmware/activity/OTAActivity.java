package com.tuya.smart.panel.firmware.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.panel.firmware.fragment.OTABaseFragment;
import com.tuya.smart.panel.firmware.model.IOTANewCallback;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.DownloadingFragment;
import unnamed.OtaInfoFragment;
import unnamed.OtaInstallFragment;
import unnamed.OtaRemindFragment;
import unnamed.OtaPresenter;
import unnamed.OtaStatusHolder;
import unnamed.LoadingDialogUtils;
import unnamed.ToastUtil2;

public abstract class OTAActivity extends BaseActivity implements OTABaseFragment.OnFragmentInteractionListener, IOTANewCallback.IOTANewView {
    private static final String TAG = "OTAActivity";
    public static final String OTA_START = "ota://start/";
    public static final String OTA_FILE_DOWNLOAD_URI = "ota://download/";
    public static final String OTA_PACKAGE_INSTALL = "ota://install/";
    public static final String OTA_SUCCESS = "ota://success/";
    public static final String OTA_CHECK_NETWORK = "ota://fragment_setup_network/";
    public static final String OTA_FAILED = "ota://failed/";
    public static final String OTA_BACK_URI = "ota://back/";
    public  static final String OTA_GET_UPDATE_INFO = "ota://update_info/";

    protected OtaInfoFragment otaInfoFragment;  // ota update information page.
    protected OtaRemindFragment otaRemindFragment;
    protected DownloadingFragment downloadingFragment; // download firmware page.
    protected OtaInstallFragment otaInstallFragment; // install firmware package page.
    public OtaPresenter otaPresenter;
    public String devId;
    /**
     * Read only when initView builds DownloadingFragment, so it has to be set before initView
     * runs.
     */
    protected boolean nightMode = false;
    private String newFirmwareVersion;

    public FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ota_activity_ota);
        // Read before initView because initView passes devId to DownloadingFragment.newInstance
        // and uses it as the statusMap key.
        devId = getIntent().getStringExtra("devId");
        // initView must come first: the presenter created in initData answers through callbacks
        // that use fragmentManager and the fragments built in initView.
        initView();
        initData();
    }

    protected void initData() {
        devId = getIntent().getStringExtra("devId");
        // The activity is passed both as context and as the IOTANewView, so loadOtaInfo's results
        // come back through the callback methods below.
        otaPresenter = new OtaPresenter(this, this, devId);
        otaPresenter.loadOtaInfo();

        LoadingDialogUtils.init(this);
    }

    protected void initView() {
        otaInfoFragment = new OtaInfoFragment();
        otaRemindFragment = new OtaRemindFragment();
        // Gets the stored status for this device, which is null when nothing is recorded, plus the
        // current nightMode.
        downloadingFragment = DownloadingFragment.newInstance(devId, OtaStatusHolder.statusMap.get(devId), nightMode);
        otaInstallFragment = new OtaInstallFragment();

        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        // Authorities with no case here, such as "fragment_setup_network", fall through with no
        // action.
        switch (uri.getAuthority()) {
            case "start":
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                        .b(R.id.container, otaRemindFragment)
                        .d();
                break;
            case "download":
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                        .b(R.id.container, downloadingFragment)
                        .c();
                // The download starts right after the downloading page is queued; onProgress
                // forwards progress only while that page is resumed.
                otaPresenter.startDownload();
                break;

            case "install":
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                        .b(R.id.container, otaInstallFragment)
                        .c();
                // Recorded so that a later onUpdating for this device reopens the install page
                // instead of the downloading page.
                OtaStatusHolder.statusMap.put(devId, "installing");
                break;

            case "success":
                afterSuccess();
                break;
            
            case "failed":
                afterFailed();
                break;

            case "back":
                finish();
                break;
            
            case "update_info":
                // Asks for the upgrade info again, and the answer arrives once more through
                // showOTAInfo or the other view callbacks.
                otaPresenter.loadOtaInfo();
                break;
        }
    }

    public abstract void afterSuccess();

    public abstract void afterFailed();

    @Override
    public void showOTAInfo(List<UpgradeInfoBean> otaInfoList, boolean isCheckFailed) {
        LoadingDialogUtils.hide();
        String methodName = "showOTAInfo";
        L.d(TAG, methodName);

        // A resumed info page is refreshed in place; otherwise a new page is built from the first
        // entry only, so otaInfoList must not be empty here.
        if (otaInfoFragment.isResumed()) {
            otaInfoFragment.updateInfo(otaInfoList, isCheckFailed);
        } else {
            otaInfoFragment = OtaInfoFragment.newInstance(otaInfoList.get(0));
            fragmentManager.beginTransaction()
                    .b(R.id.container, otaInfoFragment)
                    .e();
        }
    }

    @Override
    public void onUpdating(List<UpgradeInfoBean> otaInfoList) {
        LoadingDialogUtils.hide();
        for (UpgradeInfoBean upgradeInfoBean : otaInfoList) {
            // Only the first entry with upgrade status 2 picks the page, and the break ends the
            // scan; with no such entry the current page stays.
            if (upgradeInfoBean.getUpgradeStatus() == 2) {
                if (OtaStatusHolder.statusMap.get(devId) != null && OtaStatusHolder.statusMap.get(devId).equals("installing")) {
                    fragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                            .b(R.id.container, otaInstallFragment)
                            .e();
                } else {
                    fragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                            .b(R.id.container, downloadingFragment)
                            .e();
                }
                break;
            }
        }
    }

    @Override
    public void onCheckInfoFailed(String errorCode, String error) {
        LoadingDialogUtils.hide();
        // Shows the error as "code:message", for example "500:timeout", before closing the
        // activity.
        ToastUtil2.showToast(this,
                errorCode + ":" + error);
        finish();
    }

    @Override
    public void onProgress(int type, int progress) {
        // Progress that arrives while the downloading page is not resumed is dropped.
        if (downloadingFragment != null && downloadingFragment.isResumed()) {
            downloadingFragment.updateProgress(type, progress);
        }
    }

    @Override
    public void onSuccess(int type) {
        // Clears the "installing" mark so the next opening does not jump to the install page; the
        // install page is checked before the downloading page.
        OtaStatusHolder.statusMap.remove(devId);
        if (otaInstallFragment != null && otaInstallFragment.isResumed()) {
            otaInstallFragment.onSuccess(type);
        } else if (downloadingFragment != null && downloadingFragment.isResumed()) {
            downloadingFragment.onSuccess(type);
        }
    }

    @Override
    public void onFailed(int type, String errorCode, String error) {
        // Unlike onSuccess, the downloading page is checked first; on the install page, error code
        // "16" is not passed on to the fragment.
        OtaStatusHolder.statusMap.remove(devId);
        if (downloadingFragment != null && downloadingFragment.isResumed()) {
            downloadingFragment.onFailed(type, errorCode, error);
        } else if (otaInstallFragment != null && otaInstallFragment.isResumed()) {
            if (!errorCode.equals("16")) {
                otaInstallFragment.onFailed(type, errorCode, error);
            }
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    public abstract boolean isNightMode();

}
