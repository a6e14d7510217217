package com.tuya.smart.camera.base.utils;

import com.tuya.smart.ipc.camera.ui.R;

import java.util.Stack;

public final class CameraUIThemeUtils {

    private Stack<Integer> mThemeStack = new Stack<>();
    /**
     * Used only while the theme stack is empty; it starts at 2.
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
        // Only theme id 1 selects newCameraTheme; every other id selects oldCameraTheme.
        return 1 == getCurrentThemeId() ? R.style.newCameraTheme : R.style.oldCameraTheme;
    }

    public static int getCurrentThemeId() {
        // A pushed theme overrides the stored id until it is popped.
        Stack<Integer> temp = CameraUIThemeUtils.getInstance().getThemeStack();
        if (!temp.isEmpty()) {
            return temp.peek();
        }
        return mCurrentThemeId;
    }

    public static void setCurrentThemeId(int currentThemeId) {
        // While any theme is pushed, the new value is dropped rather than stored for later.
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
}
