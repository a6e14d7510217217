package com.tuya.smart.camera.uiview.adapter.item;

import com.tuya.smart.camera.uiview.bean.ThirdControlBean;

import java.util.ArrayList;

/**
 * A grid of third-party controls (voice assistants and the like), drawn in the camera theme.
 */
public class GridListItem extends NormaItem {
    private ArrayList<ThirdControlBean> list;
    private int curThemeId;

    public GridListItem(String id) {
        setId(id);
    }

    public ArrayList<ThirdControlBean> getList() {
        return list;
    }

    public void setList(ArrayList<ThirdControlBean> list) {
        this.list = list;
    }

    public int getCurThemeId() {
        return curThemeId;
    }

    public void setCurThemeId(int curThemeId) {
        this.curThemeId = curThemeId;
    }
}
