/*
 * Hosts a SettingsFragment, handing it the bundle the caller passed to jump, and closes itself
 * when a SettingsExitEvent is posted on the SDK event bus. The activity stays registered with the
 * bus from onCreate until onDestroy, and both entering and leaving play the slide-right
 * animations.
 */
package com.tuya.homepage.view.tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.homepage.view.tv.R;
import com.tuya.homepage.view.tv.fragment.SettingsFragment;
import com.tuya.smart.android.base.TuyaSmartSdk;

import unnamed.SettingsExitEvent;

public class SettingsActivity extends Activity {

    private static final String TAG = "SettingsActivity";

    /**
     * The context must be an Activity, since it is cast to set the opening transition.
     */
    public static void jump(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.homepage_tv_slide_right_in, R.anim.homepage_tv_slide_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TuyaSmartSdk.getEventBus().register(this);
        setContentView(R.layout.homepage_settings_activity);
        SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.setBundle(getIntent().getBundleExtra("bundle"));
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved, instead of throwing.
        getFragmentManager().beginTransaction().replace(R.id.root_view, settingsFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    public void onEvent(SettingsExitEvent event) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.homepage_tv_slide_right_in, R.anim.homepage_tv_slide_right_out);
    }

}
