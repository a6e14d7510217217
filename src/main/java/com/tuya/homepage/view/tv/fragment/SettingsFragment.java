/*
 * Builds the settings page from its layout each time the view is created: the current user's name,
 * an optional title from the bundle, and the log-out click handler. setBundle has to be called
 * before the view is created, because the bundle is read only in onCreateView. On log-out, the
 * login event service is asked, when registered, to log the activity out, and the exit event then
 * goes out on the SDK's event bus.
 */
package com.tuya.homepage.view.tv.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.homepage.view.tv.R;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.ServiceManager;
import unnamed.SettingsExitEvent;

/**
 * TV settings: the signed-in account and a log-out entry. Logging out closes the settings screen
 * through the SettingsExitEvent.
 */
public class SettingsFragment extends Fragment {
    private Bundle bundle;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.homepage_settings_fragment, container, false);
        TextView account = root.findViewById(R.id.tv_account);
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // No signed-in user leaves the account line empty instead of showing null.
        account.setText(user == null ? "" : user.getUsername());
        if (bundle != null && bundle.getString("title") != null) {
            ((TextView) root.findViewById(R.id.tv_title)).setText(bundle.getString("title"));
        }
        root.findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbsLoginEventService loginEventService = (AbsLoginEventService) ServiceManager.getInstance().getService(AbsLoginEventService.class.getName());
                if (loginEventService != null) {
                    loginEventService.onLogout(getActivity());
                }
                // Posted even when no login event service is found.
                TuyaSmartSdk.getEventBus().post(new SettingsExitEvent());
            }
        });
        return root;
    }
}
