package com.tuya.smart.sociallogin_api;

import android.app.Activity;
import android.content.Intent;

/**
 * Twitter login plugin: signs in with Twitter and then with the cloud for the country code.
 */
public interface ITuyaTwitterLogin {
    void login(Activity activity, String countryCode);

    boolean isAvailable(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
