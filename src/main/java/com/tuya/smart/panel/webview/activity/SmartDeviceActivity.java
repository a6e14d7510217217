/*
 * Hosts a device panel web page in a browser activity, while a presenter drives the title, toolbar
 * menu, full-screen mode and exit through the view callbacks. onCreate builds the presenter first
 * and then installs the toolbar menu, whose clicks go back to that presenter. The intent's "Uri"
 * extra is accepted only as a file URI under the panel file prefix with no ".." segment. Menu ids
 * map to action strings in a map that setRightMenuList rebuilds and getRightMenuAction reads.
 */
package com.tuya.smart.panel.webview.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.webview.view.ISmartDeviceView;
import com.tuya.smart.utils.DialogUtil;
import com.tuyasmart.stencil.base.activity.BrowserActivity;
import com.tuyasmart.stencil.bean.GWDetailMenuBean;
import com.tuyasmart.stencil.component.webview.BrowserHybridWebView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.StatusBarUtils;
import unnamed.FilePathUtil;
import unnamed.ScreenUtils;
import unnamed.SmartDevicePresenter;

public class SmartDeviceActivity extends BrowserActivity implements ISmartDeviceView {

    private static final String TAG = "SmartDeviceActivity";

    /**
     * Set by finishActivity; once true, deviceExit shows no further unbind dialog.
     */
    private boolean mFinish;
    /**
     * Maps each toolbar menu item id to its action string; stays null until the first
     * setRightMenuList call that has a toolbar.
     */
    private HashMap<Integer, String> mMenuIdActionHashMap;
    private SmartDevicePresenter mSmartDevicePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before initMenu, because the menu click listener calls into it.
        initPresenter();
        initMenu();
    }

    /**
     * Only local files below the panel file path may be loaded; file access is enabled for them.
     *
     * @return true if the uri is such a local file, false otherwise.
     */
    @Override
    public boolean checkAction() {
        String uri = getIntent().getStringExtra("Uri");
        if (!TextUtils.isEmpty(uri)) {
            Uri uriParsed = Uri.parse(uri);
            String path = uriParsed.getPath();
            // Rejecting a ".." segment stops a path such as prefix + "/../x" from passing the
            // prefix test while pointing outside the prefix directory.
            if ("file".equals(uriParsed.getScheme()) && path != null && !hasParentSegment(path)
                    && path.startsWith(FilePathUtil.getFilePathPrefix())) {
                // File access is switched on only after every check has passed.
                mWebView.getSettings().setAllowFileAccess(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Splits on "/" and returns true if any segment is exactly "..". For example, "a/../b" gives
     * "a", "..", "b" and returns true, while "a..b" is one segment and returns false.
     */
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("/")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initPresenter() {
        mSmartDevicePresenter = new SmartDevicePresenter(this, this);
        mFinish = false;
    }

    private void initMenu() {
        if(showMenu()) {
            setMenu(R.menu.panel_toolbar_h5_panel, new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Every item click goes to the same presenter call; the clicked item's id is
                    // not passed on.
                    mSmartDevicePresenter.onMenuClick(SmartDeviceActivity.this);
                    return true;
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request-code match with RESULT_OK and data is needed. The exit flag finishes the
        // panel, and otherwise a non-empty new title replaces the current one. Other results are
        // ignored.
        if (requestCode == PanelMoreActivity.REQUEST_PANEL_MORE) {
            if (resultCode == RESULT_OK && data != null) {
                if (data.getBooleanExtra("extra_result_need_exit", false)) {
                    finish();
                } else {
                    String changedTitle = data.getStringExtra("extra_result_change_title");
                    if (!TextUtils.isEmpty(changedTitle)) {
                        updateTitle(changedTitle);
                    }
                }
            }
        }
    }

    /**
     * Menu features work only when the base activity supplies a toolbar.
     */
    private boolean showMenu() {
        return getToolBar() != null;
    }

    @Override
    public void updateTitle(String title) {
        setTitle(title);
    }

    @Override
    public void setRightMenuList(ArrayList<GWDetailMenuBean> menuBeans) {
        if(!showMenu()) {
            return;
        }

        // A reused map is cleared so that ids from an earlier list don't linger.
        if (mMenuIdActionHashMap == null) {
            mMenuIdActionHashMap = new HashMap<>();
        } else {
            mMenuIdActionHashMap.clear();
        }

        Menu menu = mToolBar.getMenu();
        if (menu != null) {
            // Removes every current item, including any from the menu resource, then adds each
            // bean under its id and order. A repeated id overwrites that id's map entry. If the
            // menu is null, the map stays empty.
            menu.clear();
            for (GWDetailMenuBean bean : menuBeans) {
                mMenuIdActionHashMap.put(bean.getId(), bean.getUrl());
                menu.add(Menu.NONE, bean.getId(), bean.getOrder(), bean.getName());
            }
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        L.d(TAG, "updateFullScreen " + isFullScreen);
        if (mToolBar != null) {
            mToolBar.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
        ScreenUtils.setFullScreen(this, isFullScreen);
    }

    @Override
    public void deviceExit() {
        // Once finishing has begun, further unbind notices raise no dialog.
        if (mFinish) {
            return;
        }
        DialogUtil.showMessageDialog(SmartDeviceActivity.this, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishActivity();
            }
        });
    }

    @Override
    public void finishActivity() {
        mFinish = true;
        finish();
    }

    @Override
    public void onTitleChanged(String title) {
    }

    @Override
    public String getDeviceTitle() {
        // Returns "" rather than null when there is no toolbar or no title.
        if (mToolBar == null) {
            return "";
        } else {
            CharSequence currentTitle = mToolBar.getTitle();
            if (currentTitle == null) {
                return "";
            } else {
                return currentTitle.toString();
            }
        }
    }

    @Override
    public BrowserHybridWebView getWebView() {
        return mWebView;
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * The argument is a menu item id, not a position. The method returns null for an unknown id or
     * before any menu list has been set.
     */
    public String getRightMenuAction(int index) {
        if (mMenuIdActionHashMap != null) {
            return mMenuIdActionHashMap.get(index);
        } else {
            return null;
        }
    }

    @Override
    public void colorChange(int color) {
        // The toolbar view is shown first; the toolbar and status bar colors change only when a
        // toolbar exists.
        showToolBarView();
        Toolbar toolbar = getToolBar();
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
            StatusBarUtils.setStatusBarColor(this, color, false, false);
        }
    }

    @Override
    public void updateLeftButton(String iconName, boolean revertNav, String action) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter may be null here if onCreate did not reach initPresenter.
        if (mSmartDevicePresenter!=null){
            mSmartDevicePresenter.onDestroy();
        }
    }

}
