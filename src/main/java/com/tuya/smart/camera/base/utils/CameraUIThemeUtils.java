/*
 * Tracks the current UI theme id as a stack of overrides on top of a static fallback, and
 * separately maps a device's cached panel version and theme into Constants. A pushed theme wins
 * until it is popped. While any pushed theme remains, setCurrentThemeId leaves the fallback
 * unchanged. The cache methods touch only Constants and the preferences, never the stack or this
 * class's own theme id.
 */
package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.Stack;

public final class CameraUIThemeUtils {
    private static final String PANEL_VERSION = "panelVersion";
    private static final String PANEL_THEME = "panelTheme";

    /**
     * Instance field on the singleton; its top decides getCurrentThemeId. Pushes and pops must
     * pair up, because nothing else empties the stack.
     */
    private Stack<Integer> mThemeStack = new Stack<>();
    /**
     * Fallback used when the stack is empty; it starts at 2.
     */
    private static int mCurrentThemeId = 2;

    private CameraUIThemeUtils() {

    }

    static class SingletonHolder {
        private final static CameraUIThemeUtils INSTANCE = new CameraUIThemeUtils();

        private SingletonHolder() {
        }
    }

    public static CameraUIThemeUtils getInstance() {
        return CameraUIThemeUtils.SingletonHolder.INSTANCE;
    }

    public static int getCurrentThemeResId() {
        // Theme id 1 selects newCameraTheme; 2 or any other id selects oldCameraTheme.
        return 1 == getCurrentThemeId() ? R.style.newCameraTheme : R.style.oldCameraTheme;
    }

    public static int getCurrentThemeId() {
        Stack<Integer> temp = CameraUIThemeUtils.getInstance().getThemeStack();
        if (!temp.isEmpty()) {
            return temp.peek();
        }
        return mCurrentThemeId;
    }

    public static void setCurrentThemeId(int currentThemeId) {
        // A call made while a theme is pushed is dropped, not deferred. Once the stack empties,
        // the older fallback applies again.
        if (CameraUIThemeUtils.getInstance().getThemeStack().isEmpty()) {
            CameraUIThemeUtils.mCurrentThemeId = currentThemeId;
        }
    }

    /**
     * 主题入栈
     */
    public void pushTheme(int themeId) {
        mThemeStack.push(themeId);
    }

    /**
     * 弹出栈顶主题
     */
    public void popTopTheme() {
        // Popping an empty stack does nothing instead of throwing EmptyStackException.
        if (!mThemeStack.isEmpty())
            mThemeStack.pop();
    }

    public Stack<Integer> getThemeStack() {
        return mThemeStack;
    }

    /**
     * Applies the device's cached panel version and theme ("1" new/white, "0" old/black; the
     * defaults without a cache) to Constants, and answers whether the cache lacks either, so that
     * the caller asks the server for them.
     */
    public static boolean getCameraThemeUI(Context context, String devId, int defaultPanelVersionId, int defaultThemeId) {
        SharedPreferencesUtil util = new SharedPreferencesUtil(context, devId);
        String version = util.getStringValue(PANEL_VERSION, "");
        String theme = util.getStringValue(PANEL_THEME, "");
        Constants.mCurrentPanelVersion = "1".equals(version) ? 2 : "0".equals(version) ? 1 : defaultPanelVersionId;
        Constants.mCurrentThemeId = "1".equals(theme) ? 2 : "0".equals(theme) ? 1 : defaultThemeId;
        return TextUtils.isEmpty(version) || TextUtils.isEmpty(theme);
    }

    /**
     * Caches the panel version and theme the server gave for the device and applies them.
     */
    public static void setCameraThemeUI(Context context, String devId, String version, String theme) {
        SharedPreferencesUtil util = new SharedPreferencesUtil(context, devId);
        util.putStringValue(PANEL_VERSION, version);
        util.putStringValue(PANEL_THEME, theme);
        // The current Constants values are passed as defaults, so an empty or unknown string keeps
        // the value already applied. For example, a version of "" leaves mCurrentPanelVersion
        // unchanged.
        getCameraThemeUI(context, devId, Constants.mCurrentPanelVersion, Constants.mCurrentThemeId);
    }
}
