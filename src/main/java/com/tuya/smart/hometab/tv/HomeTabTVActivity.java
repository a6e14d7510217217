/*
 * TV variant of the family home screen. It keeps the base login, upgrade and routing logic, but
 * its content is a launcher fragment supplied by AbsTvLauncherService. Pressing back while the tab
 * header has focus sends the user to the system home screen and does not close the activity.
 */
package com.tuya.smart.hometab.tv;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.tuya.smart.homepage.view.tv.api.AbsTvLauncherService;
import com.tuya.smart.hometab.R;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import unnamed.ServiceManager;

public class HomeTabTVActivity extends FamilyHomeActivity {

    private AbsTvLauncherService tvLauncherService;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Replaces the layout set by the base onCreate; root_layout is then filled with the
        // launcher fragment under the tag launcher_fragment.
        setContentView(R.layout.hometab_tv_launcher);

        tvLauncherService = (AbsTvLauncherService) ServiceManager.getInstance().getService(
                AbsTvLauncherService.class.getName());
        Fragment fragment = tvLauncherService.getLauncherFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.root_layout, fragment, "launcher_fragment").commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (tvLauncherService != null){
            boolean isTabHeaderFocus = tvLauncherService.isTabHeaderFocus();
            // Back while the tab header has focus starts the device home activity and consumes the
            // key, so this activity stays alive in the background. Any other key, or back pressed
            // elsewhere, goes to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK &&  isTabHeaderFocus) {
                Intent mHomeIntent = new Intent();
                mHomeIntent.setAction(Intent.ACTION_MAIN);
                mHomeIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(mHomeIntent);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
