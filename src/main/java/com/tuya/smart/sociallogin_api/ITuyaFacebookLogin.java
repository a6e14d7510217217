package com.tuya.smart.sociallogin_api;

import android.app.Activity;
import android.content.Intent;

/**
 * Facebook login plugin: signs in with Facebook and then with the cloud for the country code.
 */
public interface ITuyaFacebookLogin {
    void login(Activity activity, String countryCode);

    boolean isAvailable(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
