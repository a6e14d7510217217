/*
 * Hosts a Mist page with a white status bar and background. The "style" extra picks between a
 * shortened toolbar with a menu and a standard up-navigation toolbar. Activity results are
 * forwarded to the page controller and then to each available social login provider.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.tuya.smart.mistbase.MistReactPageActivity;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;

import unnamed.DensityUtil;
import unnamed.SocialLoginProviders;
import unnamed.StatusBarUtils;

public class LoginRegisterActivity extends MistReactPageActivity {

    /**
     * Toolbar height in dp; it is converted to pixels in onCreate.
     */
    private final int toolbarHeight = 54;
    private final int REGISTER_REQUEST_CODE = 101;
    private final int LOGIN_REQUEST_CODE = 102;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE, 50);
        super.onCreate(savedInstanceState);
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setBackgroundColor(Color.WHITE);

        initToolbar();
        ViewGroup.LayoutParams layoutParams = mToolBar.getLayoutParams();
        int height = StatusBarUtils.getStatusBarHeight(getApplicationContext());
        // A missing or empty extra falls back to "style1".
        String style = getIntent().getStringExtra("style");
        if (TextUtils.isEmpty(style)) {
            style = "style1";
        }
        if (style.equals("style1")) {
            initMenu();
            // For example, at density 2 with a 48 px status bar, 54 dp becomes 108 px and the
            // toolbar is set to 60 px.
            layoutParams.height = DensityUtil.dip2px(getApplicationContext(), toolbarHeight) - height;
            mToolBar.setLayoutParams(layoutParams);
        } else {
            setDisplayHomeAsUpEnabled();
        }
    }

    private void initMenu() {
        setMenu(R.menu.login_menu_temp, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any menu item closes the page through the normal back path.
                onBackPressed();
                return false;
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The controller gets the result only if it implements ILoginHelperView. A
        // NullPointerException here is caught so provider forwarding below still runs.
        try{
            ItemController controller = mMistItem.getController();
            if(controller != null && controller instanceof ILoginHelperView){
                ((ILoginHelperView)controller).onActivityResult(requestCode,resultCode,data);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        // Each provider receives every result regardless of request code, but only when it is
        // non-null and reports isAvailable.
        ITuyaTwitterLogin iTuyaTwitterLogin = SocialLoginProviders.getTwitterLogin();
        if(iTuyaTwitterLogin != null && iTuyaTwitterLogin.isAvailable(this)){
            iTuyaTwitterLogin.onActivityResult(requestCode,resultCode,data);
        }
        ITuyaFacebookLogin iTuyaFacebookLogin = SocialLoginProviders.getFacebookLogin();
        if(iTuyaFacebookLogin != null && iTuyaFacebookLogin.isAvailable(this)){
            iTuyaFacebookLogin.onActivityResult(requestCode,resultCode,data);
        }
    }
}
