/*
 * Shows the total, used and free space of one storage medium of a device. The SD card is chosen
 * when the selectStorage extra is 0 (the default), and the hard disk otherwise.
 * CameraStationDeviceStoragePresenter is created with that choice, checks the storage at once and
 * reports back through the view methods. updateStorageView fills the three values, and the show
 * methods raise dialogs for missing, abnormal, full or formatting storage. Those dialogs share the
 * single mDialog field, which is built only when it is null and otherwise shown again as held.
 * Format and unmount taps go straight to the presenter, with format asking for confirmation first.
 */
package com.tuya.smart.ipc.station.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.DialogUtils;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageContract;
import com.tuya.smart.ipc.station.presenter.CameraStationDeviceStoragePresenter;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;

import java.util.Locale;

/**
 * @ClassName CameraStationDeviceStorageDetailActivity
 */
public class CameraStationDeviceStorageDetailActivity extends BaseCameraActivity implements CameraStationDeviceStorageContract.ICameraStationDeviceStorageView {

    private CameraStationDeviceStoragePresenter presenter;
    private TextView storageTotalValue;
    private TextView storageUsedValue;
    private TextView storageRemainValue;
    private TextView storageFormat;
    private RelativeLayout storageUmount;
    /**
     * 0 selects the SD card and any other value the hard disk; the value sets the title and is
     * passed to the presenter.
     */
    private int selectStorage;

    /**
     * The one dialog shared by the show methods; onDestroy, dismissSDCardNoneDialog and the
     * capacity dialog's button clear it.
     */
    private AlertDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_station_storage_detail);
        selectStorage = getIntent().getIntExtra("selectStorage", 0);
        // initPresenter runs before initView, because initView reads isSupportUmountSDCard from
        // the presenter.
        initPresenter();
        initToolBar();
        initView();
    }

    private void initPresenter() {
        presenter = new CameraStationDeviceStoragePresenter(this, mDevId, this, selectStorage);
        presenter.isStorageExit();
    }

    private void initToolBar() {
        super.initToolbar();
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        setDisplayHomeAsUpEnabled(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage).resourceId, null);
        setTitle(getString(selectStorage == 0 ? R.string.ipc_bases_storage_sdcard : R.string.ipc_bases_storage_hdd));
        setToolBarColor(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_title_color).data);
    }

    private void initView() {
        storageTotalValue = (TextView) findViewById(R.id.storage_total_value);
        storageUsedValue = (TextView) findViewById(R.id.storage_used_value);
        storageRemainValue = (TextView) findViewById(R.id.storage_remain_value);
        storageFormat = (TextView) findViewById(R.id.storage_format);
        storageUmount = (RelativeLayout) findViewById(R.id.storage_umount);

        storageFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSDCardFormatDialog();
            }
        });
        // The unmount row appears only when the presenter reports support; its click handler is
        // attached either way.
        storageUmount.setVisibility(presenter.isSupportUmountSDCard() ? View.VISIBLE : View.GONE);
        storageUmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.umountSDCard();
            }
        });
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        // Dismissing and dropping the held dialog keeps later show calls from reusing it.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void updateStorageView(CameraSDInfoBean info) {
        storageTotalValue.setText(space2GBString(info.getTotalSpace()));
        storageUsedValue.setText(space2GBString(info.getVideoSpace()));
        storageRemainValue.setText(space2GBString(info.getFreeSpace()));
    }

    /**
     * Parses the value as a whole number, divides it by 1024 * 1024, rounds to two decimals and
     * appends " GB". Example: "1572864" gives 1.5, which is 150 after times 100 and rounding, then
     * back to 1.50, so the result is "1.50 GB". A null or non-numeric value makes parseLong throw,
     * and the result is "None".
     */
    private String space2GBString(String space) {
        try {
            space = String.format(Locale.US, "%.2f", (float) Math.round(Long.parseLong(space) * 1.0f / (1024 * 1024) * 100) * 1.0f / 100) + " GB";
        } catch (Exception e) {
            space = "None";
        }
        return space;
    }

    @Override
    public void showSDCardNoneDialog() {
        if (mDialog == null) {
            // Any button of this dialog closes the screen.
            mDialog = DialogUtils.simpleTuyaSmartDialog(this, getResources().getString(R.string.pps_no_sdcard), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        mDialog.show();
    }

    @Override
    public void dismissSDCardNoneDialog() {
        if (mDialog != null) {
            // Cancels whatever dialog is held, whichever show method built it.
            mDialog.cancel();
            mDialog = null;
        }
    }

    @Override
    public void showTimeOutDialog() {
        // This dialog is not kept in mDialog, so onDestroy does not dismiss it; its button closes
        // the dialog and then the screen.
        DialogUtil.showMessageDialog(this, R.string.network_time_out, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void confirmSDCardFormatDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getResources().getString(R.string.ipc_sdcard_format), "",
                getResources().getString(R.string.ty_confirm),
                getResources().getString(R.string.ty_cancel),
                true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object param) {
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object param) {
                        presenter.formatSDcard();
                        return true;
                    }
                });
    }

    @Override
    public void showSDCardErrorDialog() {
        if (mDialog == null) {
            mDialog = DialogUtils.simple2TuyaSmartDialog(this, getResources().getString(R.string.ipc_sdcard_state_abnormal_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button starts a format, and any other button closes the screen.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        presenter.formatSDcard();
                    } else {
                        finish();
                    }
                }
            });
        }

        mDialog.show();
    }

    @Override
    public void showSDCardMerroylessDialog() {
        if (mDialog == null) {
            mDialog = DialogUtils.simpleTuyaSmartDialog(this, getResources().getString(R.string.ipc_sdcard_state_capacity_insufficient_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This cancels the dialog and clears the reference, so a later show call
                    // builds its own dialog.
                    if (mDialog != null) {
                        mDialog.cancel();
                        mDialog = null;
                    }
                }
            });
        }
        mDialog.show();
    }

    @Override
    public void showSDCardFormat() {
        if (mDialog == null) {
            // Any button of this dialog closes the screen.
            mDialog = DialogUtils.simple2TuyaSmartDialog(this, getResources().getString(R.string.ipc_status_sdcard_format), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        mDialog.show();
    }
}
