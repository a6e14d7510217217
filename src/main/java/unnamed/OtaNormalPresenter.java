/*
 * Drives the update page of one device through an OTA instance that reports back to this presenter
 * as its listener. The constructor also reads the auto-upgrade switch once. init loads the
 * firmware info, and showInfo picks the first entry that is available or installing, or else shows
 * the current version as the latest. startUpgrade works only after a load has picked an entry.
 * Progress, success, failure and timeout come back through the listener methods; success reloads
 * the info, and every failure path ends in onFailure, which offers a retry.
 */
package unnamed;

import android.app.Activity;

import com.tuya.ota.R;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.activity.BaseOtaUpdateActivity;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import java.util.List;

/**
 * Firmware update of one device: shows the cloud's firmware info, runs the upgrade and follows its
 * progress to the end.
 */
public class OtaNormalPresenter implements IOtaListener {
    /**
     * Firmware info: upgradeStatus 1 means a new version is there, 2 that it is installing;
     * upgradeType 2 is a forced update.
     */
    private static final int STATUS_AVAILABLE = 1;
    private static final int STATUS_UPGRADING = 2;
    private static final int TYPE_FORCE = 2;

    protected final Activity mActivity;
    protected final String mDevId;
    protected final IOtaUpdateView mView;
    /**
     * Released and set to null by onDestroy.
     */
    private ITuyaOta mOta;
    /**
     * The entry picked by the last showInfo. It is null before the first load and when the device
     * is up to date; startUpgrade and isForceUpdate depend on it.
     */
    private UpgradeInfoBean mUpgrade;

    public OtaNormalPresenter(Activity activity, String devId, IOtaUpdateView view) {
        mActivity = activity;
        mDevId = devId;
        mView = view;
        mOta = TuyaHomeSdk.newOTAInstance(devId);
        mOta.setOtaListener(this);
        // The switch shows the device's setting once; init runs again after an update.
        mOta.getAutoUpgradeSwitchState(new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean on) {
                mView.showAutoUpgradeStateAfterChange(on);
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    public void init() {
        mView.showLoadingView();
        mOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> infos) {
                mView.hideLoadingView();
                showInfo(infos);
            }

            @Override
            public void onFailure(String code, String error) {
                mView.hideLoadingView();
                mView.showStatusToast(error);
            }
        });
    }

    private void showInfo(List<UpgradeInfoBean> infos) {
        // Reset first so that an entry from an earlier load, such as the one just installed, is
        // not reused.
        mUpgrade = null;
        // The first entry supplies the current version; an empty list shows empty text.
        UpgradeInfoBean current = infos.isEmpty() ? null : infos.get(0);
        for (UpgradeInfoBean info : infos) {
            // The first match wins; for example, entries with status 0 and then 1 pick the second.
            if (info.getUpgradeStatus() == STATUS_AVAILABLE || info.getUpgradeStatus() == STATUS_UPGRADING) {
                mUpgrade = info;
                break;
            }
        }
        if (mUpgrade == null) {
            mView.hideUpdatingUI();
            mView.hideOperationButton();
            mView.setSubTitle(mActivity.getString(R.string.ota_latest));
            mView.showLatestVersionUI(current == null ? "" : mActivity.getString(R.string.ota_current_version, current.getCurrentVersion()));
            return;
        }
        mView.hideLatestVersionUI();
        mView.setSubTitle(mActivity.getString(R.string.ota_new_version, mUpgrade.getVersion()));
        mView.setDescription(mUpgrade.getDesc());
        // A firmware already installing goes straight to the progress view, with no start button.
        if (mUpgrade.getUpgradeStatus() == STATUS_UPGRADING) {
            showUpgrading();
        } else {
            mView.setOperationButtonText(mActivity.getString(R.string.ota_update_begin));
            mView.showOperationButton();
        }
    }

    private void showUpgrading() {
        mView.setOTAStatus(BaseOtaUpdateActivity.OTA_PROGRESS);
        mView.hideOperationButton();
        mView.showUpdatingUI();
        mView.showProgressBar();
        mView.setProgressBarLeftText(true, mActivity.getString(R.string.ota_updating));
    }

    public void startUpgrade() {
        // Does nothing until init has found an update.
        if (mUpgrade == null) {
            return;
        }
        showUpgrading();
        // Progress is reset before the start, so a value left over from an earlier run is not
        // shown.
        mView.setCurrentProgress(0);
        mView.setProgressBarRightText(true, "0%");
        mOta.startOta();
    }

    /**
     * Whether the device can still be used while it updates (Wi-Fi devices can).
     */
    public boolean isControl() {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // A device missing from the data cache counts as not usable during the update.
        return device != null && !device.isBleMesh() && !device.isSigMesh() && device.getAbility() != 5;
    }

    public boolean isForceUpdate() {
        return mUpgrade != null && mUpgrade.getUpgradeType() == TYPE_FORCE;
    }

    public void setAutoUpgrade(final boolean open) {
        mOta.changeAutoUpgradeSwitchState(open, new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
                mView.showStatusToast(error);
                // On failure the switch goes back to its state before the change; success leaves
                // it as the user set it.
                mView.showAutoUpgradeStateAfterChange(!open);
            }
        });
    }

    @Override
    public void onProgress(int otaType, int progress) {
        mView.setCurrentProgress(progress);
        mView.setProgressBarRightText(true, progress + "%");
    }

    @Override
    public void onSuccess(int otaType) {
        mView.setOTAStatus(BaseOtaUpdateActivity.OTA_SUCCESS);
        mView.setCurrentProgress(100);
        mView.stopProgressAnim();
        mView.setProgressBarLeftText(true, mActivity.getString(R.string.ota_update_success));
        mView.setProgressBarRightText(false, "");
        mView.showStatusToast(mActivity.getString(R.string.ota_update_success));
        // Reloads the firmware info so the page shows the new latest state, or a further update.
        init();
    }

    @Override
    public void onFailure(int otaType, String code, String error) {
        mView.setOTAStatus(BaseOtaUpdateActivity.OTA_FAILED);
        mView.stopProgressAnim();
        mView.hideUpdatingUI();
        mView.showStatusToast(error);
        mView.setOperationButtonText(mActivity.getString(R.string.ota_retry));
        mView.showOperationButton();
    }

    @Override
    public void onFailureWithText(int otaType, String code, OTAErrorMessageBean messageBean) {
        // A missing message bean falls back to the error code as the text shown.
        onFailure(otaType, code, messageBean == null ? code : messageBean.getText());
    }

    @Override
    public void onTimeout(int otaType) {
        // A timeout is treated as a failure, with code "TIMEOUT" and the generic failure text.
        onFailure(otaType, "TIMEOUT", mActivity.getString(R.string.ota_update_failed));
    }

    @Override
    public void onStatusChanged(int otaStatus, int otaType) {
        mView.onStatusChanged(otaStatus);
    }

    /**
     * Releases the OTA instance once; repeat calls see null and do nothing.
     */
    public void onDestroy() {
        if (mOta != null) {
            mOta.onDestroy();
            mOta = null;
        }
    }
}
