/*
 * Subclasses get the device id, group id, panel type and name, read once from the launching
 * Intent, and fill mResult as they change things. onBackPressed and exitPanel both end the screen
 * with RESULT_OK and that same Intent, so every extra put earlier goes back to the caller. Cloud
 * callbacks extend Callback so that errors show as toasts. Actions that need the user's consent or
 * a new name go through confirm and askName. A RESULT_OK from a child screen makes the subclass
 * reload through loadData.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.AnalyticsDispatcher;
import unnamed.IPanelMorePresenter;
import unnamed.ServiceManager;
import unnamed.ToastUtil2;

/**
 * Common part of the device and group settings presenters: the screen's extras, the result handed
 * back to the panel (a new title, or that the panel must close) and the confirm and rename dialogs.
 */
public abstract class PanelMorePresenter implements IPanelMorePresenter {
    /**
     * Keys put in mResult: need-exit is set to true by exitPanel; change-title is left for
     * subclasses to fill.
     */
    public static final String EXTRA_RESULT_NEED_EXIT = "extra_result_need_exit";
    public static final String EXTRA_RESULT_CHANGE_TITLE = "extra_result_change_title";

    protected final Context mContext;
    protected final IPanelMoreView mView;
    protected final String mDevId;
    protected final long mGroupId;
    protected final int mPanelType;
    protected String mName;
    /**
     * One Intent for the whole screen, so extras added at different times all travel back
     * together.
     */
    protected final Intent mResult = new Intent();

    public PanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        mContext = context;
        mView = view;
        mDevId = intent.getStringExtra("extra_panel_dev_id");
        // -1 marks a missing group id and 0 a missing panel type; mDevId and mName stay null when
        // absent.
        mGroupId = intent.getLongExtra("extra_panel_group_id", -1);
        mPanelType = intent.getIntExtra("extra_panel_more_panel", 0);
        mName = intent.getStringExtra("extra_panel_name");
    }

    /**
     * The home the user is in, from the family service.
     */
    public static HomeBean currentHome() {
        AbsFamilyService service = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        // Without the family service, the home id falls back to NONE_FAMILY_ID instead of failing.
        long homeId = service == null ? AbsFamilyService.NONE_FAMILY_ID : service.getCurrentHomeId();
        return TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
    }

    @Override
    public boolean isAdmin() {
        HomeBean home = currentHome();
        // A missing home bean counts as not admin.
        return home != null && home.isAdmin();
    }

    @Override
    public void init() {
    }

    @Override
    public void onActionClick(int actionId) {
        onAction(actionId);
    }

    @Override
    public void openThirdControl(String url) {
        AnalyticsDispatcher.openUrl(mContext, url);
    }

    @Override
    public void onBackPressed() {
        // Leaving by back still reports RESULT_OK, so a title change already stored in mResult is
        // not lost.
        mView.exit(Activity.RESULT_OK, mResult);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code counts; only the result code decides whether the data is loaded again.
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Closes the settings and tells the panel to close too (the device or group is gone).
     */
    protected void exitPanel() {
        // The flag goes in before exit so the Intent handed back already carries it.
        mResult.putExtra(EXTRA_RESULT_NEED_EXIT, true);
        mView.exit(Activity.RESULT_OK, mResult);
    }

    protected void confirm(String message, final Runnable action) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", message, mContext.getString(R.string.ty_confirm),
                mContext.getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // The action runs only on confirm; cancel runs nothing.
                        action.run();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    /**
     * Asks for a new name; an empty or unchanged name is ignored.
     */
    protected void askName(final NameListener listener) {
        final EditText input = new EditText(mContext);
        input.setText(mName);
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.rename_device)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ty_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed first, so "  Lamp " becomes "Lamp"; if mName is already "Lamp",
                        // the listener is not called. mName itself is not updated here.
                        String name = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(name) && !name.equals(mName)) {
                            listener.onName(name);
                        }
                    }
                })
                .show();
    }

    protected interface NameListener {
        void onName(String name);
    }

    /**
     * Reports a failed cloud call as a toast.
     */
    protected abstract class Callback implements IResultCallback {
        /**
         * Only the message is shown and the error code is dropped; as an inner class it reaches
         * mContext, and subclasses supply the success side.
         */
        @Override
        public void onError(String code, String error) {
            ToastUtil2.showToast(mContext, error);
        }
    }
}
