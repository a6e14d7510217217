// Stand-in for the Twitter and Facebook login plugins: the providers' sign-in pages cannot be reached
// here, so a login request only tells the user so.
package com.tuya.smart.sociallogin;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;

public class SocialLoginPlugin implements ITuyaTwitterLogin, ITuyaFacebookLogin {
    private final String provider;

    public SocialLoginPlugin(String provider) {
        this.provider = provider;
    }

    @Override
    public void login(Activity activity, String countryCode) {
        Toast.makeText(activity, provider + " sign-in cannot be reached", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isAvailable(Activity activity) {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
