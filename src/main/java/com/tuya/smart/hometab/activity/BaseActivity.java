/*
 * Common base for the app's activities. On creation it locks portrait orientation, attaches an
 * optional gesture detector, records the activity with the error logger, triggers re-login when
 * the user session is missing, and applies the app theme. Subclasses customize this through
 * overridable hooks (orientation, gesture listener, custom theme, needLogin) and must supply
 * getPageName, which appears in the session-invalid log. It also tracks a paused flag across
 * onResume and onPause, keeps the root content view, and wraps toast, loading-dialog and keyboard
 * helpers.
 */
package com.tuya.smart.hometab.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.ServiceManager;
import unnamed.ErrorLogger;
import unnamed.LoadingDialogUtils;
import unnamed.RelativeLayoutUtils;
import unnamed.StatusBarUtils;
import unnamed.ThemeUtils;
import unnamed.ToastUtil2;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    private GestureDetector mGestureDetector;

    /**
     * Starts true so isPause reports paused before the first onResume.
     */
    private boolean mIsPaused = true;

    protected View mPanelTopView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These hooks are read during onCreate, so subclass overrides must not depend on state
        // that the subclass sets later in its own onCreate.
        if (isDefaultScreenOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        GestureDetector.OnGestureListener listener = obtainGestureListener();
        if (listener != null) {
            mGestureDetector = new GestureDetector(this, listener);
        }
        ErrorLogger.onActivityCreated(this);
        checkLogin();
        if (!isUseCustomTheme()) {
            setTheme(ThemeUtils.getThemeResId());
        }
    }

    /**
     * Acts only when needLogin returns true and the SDK reports no logged-in user. It then logs
     * the event locally and to the server, with a location of "baseActivity" plus the page name,
     * and asks the login event service, when one is registered, to re-login from this activity.
     */
    private void checkLogin() {
        if (needLogin() && !TuyaHomeSdk.getUserInstance().isLogin()) {
            ErrorLogger.logEvent(this, "login_session_expire_0");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("location", "baseActivity" + getPageName());
            L.logServer("session_invalid", jsonObject.toJSONString());
            L.i("reloginTag", jsonObject.toJSONString());
            AbsLoginEventService absLoginEventService = (AbsLoginEventService) ServiceManager.getInstance().getService(AbsLoginEventService.class.getName());
            if (absLoginEventService != null) {
                absLoginEventService.reLogin(BaseActivity.this);
            } else {
                L.logInLocal(TAG, "No login event service found");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPaused = true;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only observes events; its result is ignored and normal dispatch always
        // continues.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up of the settings key is consumed here and never reaches super.
        if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }


    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            mPanelTopView = inflater.inflate(layoutResID, (ViewGroup) null);
            super.setContentView(mPanelTopView);
            initSystemBarColor();
            getWindow().setBackgroundDrawable(null);
        }
    }

    @Override
    public void setContentView(View view) {
        mPanelTopView = view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mPanelTopView = view;
        super.setContentView(view, params);
    }

    /**
     * Activity 页面名称
     */
    protected abstract String getPageName();

    protected DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Returns the part of the window not covered by system decorations, as measured on the decor
     * view.
     */
    protected Rect getVisibleRect() {
        Rect r = new Rect();
        // 获得当前可见区域
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r;
    }

    public View getTopView() {
        return mPanelTopView;
    }

    protected boolean isPause() {
        return mIsPaused;
    }

    protected boolean isUseCustomTheme() {
        return false;
    }

    protected boolean isDefaultScreenOrientation() {
        return true;
    }

    protected GestureDetector.OnGestureListener obtainGestureListener() {
        return null;
    }

    public void initSystemBarColor() {
        StatusBarUtils.setStatusBarColor(this);
    }

    protected void hideIMM() {
        // Does nothing without a focused view, since the window token comes from that view.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static void setViewVisible(View view) {
        RelativeLayoutUtils.setVisible(view);
    }

    public static void setViewGone(View view) {
        RelativeLayoutUtils.setGone(view);
    }

    public void showToast(int res) {
        ToastUtil2.showResToast(getApplicationContext(), res);
    }

    public void showToast(String msg) {
        ToastUtil2.showTextToast(getApplicationContext(), msg);
    }

    public void showLoading(int res) {
        LoadingDialogUtils.showLoadingWithMessage(this, getString(res));
    }

    public void showLoading() {
        LoadingDialogUtils.showLoading(this);
    }

    public void hideLoading() {
        LoadingDialogUtils.dismissLoading();
    }

    public boolean isContainFragment() {
        return false;
    }

    /**
     * Defaults to true; subclasses that can be shown without a session override this to skip
     * checkLogin.
     */
    public boolean needLogin(){
        return true;
    }
}
