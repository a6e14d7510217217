/*
 * Static factories that build settings-list item objects from plain arguments. Each one creates a
 * fresh item, copies every argument into it through setters or a constructor, and returns it. The
 * item's own defaults stay in place for anything a given overload does not set. Overloads of the
 * same item type differ only in which optional fields they fill, such as subtitle, icon URL, arrow
 * or selectable text. Only the grid and main-title factories add a value of their own, a theme id,
 * that no argument supplies.
 */
package com.tuya.smart.camera.base.utils;

import com.tuya.smart.camera.uiview.adapter.item.ButtonItem;
import com.tuya.smart.camera.uiview.adapter.item.ButtonMessageItem;
import com.tuya.smart.camera.uiview.adapter.item.ButtonUpdateItem;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.CheckItem;
import com.tuya.smart.camera.uiview.adapter.item.ClickItem;
import com.tuya.smart.camera.uiview.adapter.item.GridListItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarSubItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarWithTitleItem;
import com.tuya.smart.camera.uiview.adapter.item.SwitchItem;
import com.tuya.smart.camera.uiview.adapter.item.SwitchWithSubItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.camera.uiview.adapter.item.TitleItem;
import com.tuya.smart.camera.uiview.adapter.item.UpdatingItem;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;

import java.util.ArrayList;

/**
 * The constructor is private, so the class only serves as a namespace for its static factories.
 */
public final class DelegateUtil {

    private DelegateUtil() {

    }

    /**
     * The percent is stored as given; no clamp to 0..100 happens here.
     */
    public static UpdatingItem generateUpdateItem(String id, final String title, NormaItem.LOCATE locate, final int percent) {
        UpdatingItem updatingItem = new UpdatingItem();
        updatingItem.setId(id);
        updatingItem.setTitle(title);
        updatingItem.setLocate(locate);
        updatingItem.setProgress(percent);
        return updatingItem;
    }

    /**
     * The status sets the item's check state and enable sets whether it can be clicked; the two
     * are independent.
     */
    public static ButtonMessageItem generateButtonMessageItem(String id, final String title,
                                                              final String subTitle, NormaItem.LOCATE locate,
                                                              final ButtonMessageItem.CHECK_STATUS status, final boolean enable) {
        ButtonMessageItem buttonMessageItem = new ButtonMessageItem();
        buttonMessageItem.setId(id);
        buttonMessageItem.setTitle(title);
        buttonMessageItem.setSubTitle(subTitle);
        buttonMessageItem.setLocate(locate);
        buttonMessageItem.setCheckStatus(status);
        buttonMessageItem.setClickable(enable);
        return buttonMessageItem;
    }

    /**
     * This overload leaves the subtitle at the item's default; the next one sets it.
     */
    public static CheckItem generateCheckItem(String id, final String title, NormaItem.LOCATE locate, final boolean checked) {
        CheckItem checkItem = new CheckItem();
        checkItem.setId(id);
        checkItem.setTitle(title);
        checkItem.setLocate(locate);
        checkItem.setChecked(checked);
        return checkItem;
    }

    public static CheckItem generateCheckItem(String id, final String title, final String subTitle, NormaItem.LOCATE locate, final boolean checked) {
        CheckItem checkItem = new CheckItem();
        checkItem.setId(id);
        checkItem.setTitle(title);
        checkItem.setSubTitle(subTitle);
        checkItem.setLocate(locate);
        checkItem.setChecked(checked);
        return checkItem;
    }

    /**
     * The shortest of three CheckClickItem overloads. Arrow visibility and text selectability stay
     * at the item's defaults here.
     */
    public static CheckClickItem generateCheckClickItem(String id, final String title,
                                                        final String subTitle, NormaItem.LOCATE locate,
                                                        final CheckClickItem.CHECK_STATUS status, boolean enable) {
        CheckClickItem checkClickItem = new CheckClickItem();
        checkClickItem.setId(id);
        checkClickItem.setTitle(title);
        checkClickItem.setSubTitle(subTitle);
        checkClickItem.setLocate(locate);
        checkClickItem.setCheckStatus(status);
        checkClickItem.setClickable(enable);
        return checkClickItem;
    }


    /**
     * This overload sets no icon URL; the next overload is the same but also stores one.
     */
    public static ClickItem generateClickItem(String id, final String title,
                                              final String subTitle, NormaItem.LOCATE locate, boolean enable) {
        ClickItem clickItem = new ClickItem();
        clickItem.setId(id);
        clickItem.setTitle(title);
        clickItem.setSubTitle(subTitle);
        clickItem.setLocate(locate);
        clickItem.setClickable(enable);
        return clickItem;
    }

    public static ClickItem generateClickItem(String id, final String title,
                                              final String subTitle, final String iconUrl, NormaItem.LOCATE locate, boolean enable) {
        ClickItem clickItem = new ClickItem();
        clickItem.setId(id);
        clickItem.setTitle(title);
        clickItem.setSubTitle(subTitle);
        clickItem.setLocate(locate);
        clickItem.setIconUrl(iconUrl);
        clickItem.setClickable(enable);
        return clickItem;
    }

    /**
     * Same as the shorter overload, plus an explicit arrow flag.
     */
    public static CheckClickItem generateCheckClickItem(String id, final String title,
                                                        final String subTitle, NormaItem.LOCATE locate,
                                                        final CheckClickItem.CHECK_STATUS status, final boolean enable, boolean showArrow) {
        CheckClickItem checkClickItem = new CheckClickItem();
        checkClickItem.setId(id);
        checkClickItem.setTitle(title);
        checkClickItem.setSubTitle(subTitle);
        checkClickItem.setLocate(locate);
        checkClickItem.setCheckStatus(status);
        checkClickItem.setClickable(enable);
        checkClickItem.setShowArrow(showArrow);
        return checkClickItem;
    }

    /**
     * The fullest CheckClickItem overload. It also sets whether the text can be selected, together
     * with the arrow, status and clickable flags.
     */
    public static CheckClickItem generateCheckClickItem(String id, final String title,
                                                        final String subTitle, NormaItem.LOCATE locate,
                                                        final CheckClickItem.CHECK_STATUS status, final boolean enable,
                                                        boolean showArrow, boolean showSelectable) {
        CheckClickItem checkClickItem = new CheckClickItem();
        checkClickItem.setId(id);
        checkClickItem.setTitle(title);
        checkClickItem.setSubTitle(subTitle);
        checkClickItem.setLocate(locate);
        checkClickItem.setTextIsSelectable(showSelectable);
        checkClickItem.setCheckStatus(status);
        checkClickItem.setClickable(enable);
        checkClickItem.setShowArrow(showArrow);
        return checkClickItem;
    }


    /**
     * Delegates to the constructor. Unlike most factories here, it takes no locate value, and a
     * colour is passed instead.
     */
    public static ButtonUpdateItem generateButtonUpdateItem(String id, final String buttonTitle, ButtonUpdateItem.ButtonColor color) {
        return new ButtonUpdateItem(id, buttonTitle, color);

    }

    public static SwitchItem generateSwitchItem(String id, final String title, NormaItem.LOCATE locate, final boolean open) {
        SwitchItem switchItem = new SwitchItem();
        switchItem.setId(id);
        switchItem.setTitle(title);
        switchItem.setLocate(locate);
        switchItem.setOpen(open);
        return switchItem;
    }

    /**
     * Builds the subtitle variant of a switch, SwitchWithSubItem, not SwitchItem. Callers that
     * need the subtitle must use this method rather than generateSwitchItem.
     */
    public static SwitchWithSubItem generateSwitchSubItem(String id, final String title, final String subTitle, NormaItem.LOCATE locate, final boolean open) {
        SwitchWithSubItem switchItem = new SwitchWithSubItem();
        switchItem.setId(id);
        switchItem.setTitle(title);
        switchItem.setSubTitle(subTitle);
        switchItem.setLocate(locate);
        switchItem.setOpen(open);
        return switchItem;
    }

    public static GridListItem generateGridListItem(String id, final ArrayList<ThirdControlBean> list) {
        // The id is passed to the constructor and then set again with setId below. Both paths
        // receive the same value.
        GridListItem gridList = new GridListItem(id);
        gridList.setList(list);
        gridList.setId(id);
        // The theme id is read from CameraUIThemeUtils once, when the item is built. Later theme
        // changes are not pushed to an item that already exists.
        gridList.setCurThemeId(CameraUIThemeUtils.getCurrentThemeId());
        return gridList;
    }

    public static TitleItem generateTitleItem(String id, final String title) {
        TitleItem titleItem = new TitleItem();
        titleItem.setId(id);
        titleItem.setTitle(title);
        return titleItem;
    }

    /**
     * Same as generateTitleItem except that it forces BLACK_THEME_ID (1); the plain title item
     * leaves its theme at the default.
     */
    public static TitleItem generateMainTitleItem(String id, final String title) {
        TitleItem titleItem = new TitleItem();
        titleItem.setId(id);
        titleItem.setTitle(title);
        titleItem.setTheme(Constants.BLACK_THEME_ID);
        return titleItem;
    }

    /**
     * The remaining factories only pass their arguments to the item constructors unchanged.
     */
    public static ButtonItem generateButtonItem(String id, final String title) {
        return new ButtonItem(id, title);
    }

    public static TextItem generateTextItem(String id, final String title) {
        return new TextItem(id, title);
    }

    public static SeekBarItem generateSeekBarItem(String id, int progress) {
        return new SeekBarItem(id, progress);
    }

    public static SeekBarSubItem generateSeekBarSubItem(String id, int progress) {
        return new SeekBarSubItem(id, progress);
    }

    public static SeekBarWithTitleItem generateSeekBarWithTitleItem(String id, String title, int progress) {
        return new SeekBarWithTitleItem(id, title, progress);
    }


}
