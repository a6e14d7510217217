/*
 * Runs the SD card settings screen: it implements the storage card view so a presenter can decide
 * which dialog shows and when the settings list appears. onCreate builds the presenter with this
 * activity as its view, asks it whether a card exists and for the card's storage, and hides the
 * list until a view callback reveals it. Card state dialogs share the single mDialog slot, so each
 * show call drops the old dialog first, and destroy clears whatever is left. Row taps, switches
 * and checks pass straight to the presenter; formatting starts from the confirm dialog or the
 * error dialog's positive button.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.base.utils.DialogUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.StoragePresenter;
import com.tuya.smart.ipc.panelmore.view.IStorageCardView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;

public class CameraStorageCardActivity extends BaseListActivity implements IStorageCardView{
    @Override
    public void onClick(String key) {
        mStoragePresenter.onClick(key);
    }

    @Override
    public void onSwitched(String key, boolean isChecked) {
        // The presenter's method is onSwitch, not onSwitched; key and state are passed unchanged.
        mStoragePresenter.onSwitch(key,isChecked);
    }

    @Override
    public void onChecked(String key, boolean isChecked) {
        mStoragePresenter.onChecked(key,isChecked);
    }

    private StoragePresenter mStoragePresenter;
    public static Intent getStorageCardActivityIntent(String mID, Context context) {

        Intent intent = new Intent(context, CameraStorageCardActivity.class);
        intent.putExtra("extra_camera_uuid", mID);
        return intent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStoragePresenter = new StoragePresenter(this, this, mDevId);
        // The presenter gets this activity as its view, so the outcome of these two requests can
        // come back through the IStorageCardView callbacks below.
        mStoragePresenter.requestIsExistSDcard();
        mStoragePresenter.requestSDStorage();
        // The list stays hidden until showRecycleView, dismissSDCardNoneDialog or
        // showSDCardMerroylessDialog makes it visible again.
        rv.setVisibility(View.GONE);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_sdcard_settings);
    }

    @Override
    public void onDestroy() {
        // The presenter is released first, then the shared dialog, and the base class last.
        mStoragePresenter.onDestroy();
        // Dismisses and drops the dialog along with the screen.
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (mStoragePresenter != null){
            mStoragePresenter.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mStoragePresenter != null){
            mStoragePresenter.onPause();
        }
        super.onPause();
    }


    @Override
    public void confirmSDCardFormatDialog() {
        // This confirm dialog is not kept in mDialog, so dismissDialog and onDestroy do not touch
        // it; confirming asks the presenter to format the card, and cancelling does nothing more.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getResources().getString(R.string.ipc_sdcard_format), "",
                getResources().getString(R.string.ty_confirm),
                getResources().getString(R.string.ty_cancel), true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        mStoragePresenter.formatSDcard();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    /**
     * One slot shared by every show method below. Each of those methods dismisses any existing
     * dialog and builds its own.
     */
    AlertDialog mDialog;

    /**
     * Does nothing when the slot is empty; otherwise it dismisses the dialog and clears the field,
     * so the next show method builds a fresh one.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void showSDCardErrorDialog() {
        // Because the slot was just cleared, the null check below passes on every call and each
        // call builds a new dialog.
        dismissDialog();
        if (mDialog == null) {
            mDialog = DialogUtils.simple2TuyaSmartDialog(this,
                    getResources().getString(R.string.ipc_sdcard_state_abnormal_tip), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button formats the card; any other button finishes the
                            // activity without formatting.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mStoragePresenter.formatSDcard();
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
        dismissDialog();
        if (mDialog == null) {
            mDialog = DialogUtils.simpleTuyaSmartDialog(this,
                    getResources().getString(R.string.ipc_sdcard_state_capacity_insufficient_tip), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancels the dialog but leaves the field set; the next show call,
                            // dismissSDCardNoneDialog or onDestroy clears it.
                            if (mDialog != null) mDialog.cancel();
                        }
                    });
        }
        mDialog.show();
        // Unlike the other show methods, this one also reveals the list alongside the dialog.
        rv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSDCardFormat() {
        dismissDialog();
        if (mDialog == null) {
            mDialog = DialogUtils.simple2TuyaSmartDialog(this, getResources().getString(R.string.ipc_status_sdcard_format),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Whichever button is pressed, this dialog closes the screen.
                            finish();
                        }
                    });
        }
        mDialog.show();
    }

    @Override
    public void showSDCardNoneDialog() {
        dismissDialog();
        if (mDialog == null) {
            mDialog = DialogUtils.simpleTuyaSmartDialog(this,
                    getResources().getString(R.string.pps_no_sdcard), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any button finishes the activity, and the list stays hidden while
                            // this dialog is up.
                            finish();
                        }
                    });
        }
        mDialog.show();
    }

    @Override
    public void dismissSDCardNoneDialog() {
        // Cancels whichever dialog holds the slot, not only the one from showSDCardNoneDialog,
        // then clears it and shows the list.
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        rv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecycleView() {
        rv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTimeOutDialog() {
        // Shown outside the mDialog slot, so the other show methods and onDestroy leave it alone;
        // its button dismisses it and then finishes the screen.
        DialogUtil.showMessageDialog(this, R.string.network_time_out, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

}
