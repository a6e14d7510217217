package com.tuya.smart.ipc.panelmore.view;

import android.graphics.Bitmap;

/**
 * The detection-area screen: the area in percent of the picture (left, top, width, height), the
 * last snapshot under it, and closing once the area is saved.
 */
public interface IScreenNapShotView {
    void setNapShotView(int left, int top, int width, int height);

    void renderBitmap(Bitmap bitmap);

    void finish();
}
