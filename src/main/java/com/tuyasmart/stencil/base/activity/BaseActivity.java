/*
 * Adds title bar handling to the home tab's base screen. initToolbar must run after
 * setContentView: it finds the toolbar and caches it in mToolBar, and most helpers do nothing
 * while that field is null. Title changes go to the toolbar_title text view, not to the Toolbar's
 * own title. Visibility, colour, separator line and pager tabs are applied to action_bar_layout or
 * toolbar_line when the layout has them.
 */
package com.tuyasmart.stencil.base.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuyasmart.stencil.R;

import unnamed.ToolbarIcon;

/**
 * Base screen of the app: the login check, theme and loading/toast helpers of the home tab's
 * BaseActivity, plus the title bar. Layouts that show a title bar include
 * {@code @layout/toolbar_top_view}; initToolbar finds it.
 */
public abstract class BaseActivity extends com.tuya.smart.hometab.activity.BaseActivity {

    /**
     * Null until initToolbar finds R.id.toolbar_top_view; stays null on layouts that lack it.
     */
    protected Toolbar mToolBar;

    /**
     * The lookup happens only once; the current activity title is then copied into the title view.
     */
    public void initToolbar() {
        if (mToolBar == null) {
            mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
        }
        if (mToolBar != null) {
            setToolbarTitle(getTitle());
        }
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    /**
     * Whether the screen takes the theme's status bar colour; screens that colour it themselves
     * answer false.
     */
    protected boolean isAdaptTheme() {
        return true;
    }

    @Override
    public void initSystemBarColor() {
        // When false, the parent's system bar colouring is skipped entirely.
        if (isAdaptTheme()) {
            super.initSystemBarColor();
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Keeps the toolbar's title view in step with every setTitle call.
        setToolbarTitle(title);
    }

    private void setToolbarTitle(CharSequence title) {
        TextView titleView = (TextView) findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(null);
    }

    public void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back, listener);
    }

    /**
     * A navigation icon; without a listener it goes back.
     */
    public void setDisplayHomeAsUpEnabled(int iconRes, final View.OnClickListener listener) {
        // Does nothing before initToolbar or on layouts without a toolbar.
        if (mToolBar == null) {
            return;
        }
        mToolBar.setNavigationIcon(iconRes);
        mToolBar.setNavigationContentDescription(R.string.auto_test_toolbar_navigation);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    // With no listener, the icon behaves like the system back button.
                    onBackPressed();
                }
            }
        });
    }

    public void setDisplayLeftFirstIcon(View.OnClickListener listener) {
        setDisplayLeftFirstIcon(ToolbarIcon.BACK, listener);
    }

    public void setDisplayLeftFirstIcon(ToolbarIcon icon, View.OnClickListener listener) {
        setDisplayHomeAsUpEnabled(icon.iconRes, listener);
    }

    /**
     * A text button at the left with the back icon before it.
     */
    public TextView setDisplayLeftTitle(View.OnClickListener listener) {
        // The view is returned even when there is no toolbar, though it is then added to nothing.
        TextView view = addToolbarText(Gravity.START, listener);
        view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tysmart_back, 0, 0, 0);
        return view;
    }

    /**
     * The red "save" text button at the right.
     */
    public TextView setDisplayRightRedSave(View.OnClickListener listener) {
        TextView view = addToolbarText(Gravity.END, listener);
        view.setText(R.string.toolbar_save);
        // Resources.getColor without a theme is used, so the colour is read as declared.
        view.setTextColor(getResources().getColor(R.color.toolbar_red_save));
        return view;
    }

    /**
     * An empty right item as wide as the navigation icon, so the title stays centred.
     */
    public void setDisplayRightPlaceHolder() {
        if (mToolBar != null) {
            View placeHolder = new View(this);
            // Its width is toolbar_icon_size, matching the navigation icon on the left, so the
            // space on both sides of the title is the same.
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.toolbar_icon_size), Toolbar.LayoutParams.MATCH_PARENT, Gravity.END);
            mToolBar.addView(placeHolder, params);
        }
    }

    /**
     * Builds a full-height, vertically centred text item and pins it to START or END of the
     * toolbar.
     */
    private TextView addToolbarText(int gravity, View.OnClickListener listener) {
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setOnClickListener(listener);
        if (mToolBar != null) {
            mToolBar.addView(view, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, gravity));
        }
        return view;
    }

    public void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            // The old menu is cleared first, because inflateMenu adds to the existing items and
            // repeated calls would duplicate them.
            mToolBar.getMenu().clear();
            mToolBar.inflateMenu(menuRes);
            mToolBar.setOnMenuItemClickListener(listener);
        }
    }

    public void hideTitleBarLine() {
        View line = findViewById(R.id.toolbar_line);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    public void setMenuLine(boolean isShow) {
        View line = findViewById(R.id.toolbar_line);
        if (line != null) {
            line.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setToolBarColor(int color) {
        // The bar layout and the Toolbar are coloured separately, so both take the colour even
        // when the layout's background shows around the toolbar.
        View barLayout = findViewById(R.id.action_bar_layout);
        if (barLayout != null) {
            barLayout.setBackgroundColor(color);
        }
        if (mToolBar != null) {
            mToolBar.setBackgroundColor(color);
        }
    }

    public void showToolBarView() {
        setToolBarVisibility(View.VISIBLE);
    }

    public void hideToolBarView() {
        setToolBarVisibility(View.GONE);
    }

    private void setToolBarVisibility(int visibility) {
        View barLayout = findViewById(R.id.action_bar_layout);
        if (barLayout != null) {
            // The whole bar layout is preferred, so the separator and tabs inside it hide too;
            // only without it is the Toolbar alone toggled.
            barLayout.setVisibility(visibility);
        } else if (mToolBar != null) {
            mToolBar.setVisibility(visibility);
        }
    }

    /**
     * Shows the page tabs of the pager under the toolbar.
     */
    public PagerTab setPagerTabShow(ViewPager pager) {
        PagerTab pagerTab = new PagerTab(this);
        View barLayout = findViewById(R.id.action_bar_layout);
        // The tabs are added only when the bar layout is a ViewGroup; the pager is still attached
        // to the returned tabs either way.
        if (barLayout instanceof ViewGroup) {
            ((ViewGroup) barLayout).addView(pagerTab);
        }
        pagerTab.setViewPager(pager);
        return pagerTab;
    }

    public void finishActivity() {
        finish();
    }
}
