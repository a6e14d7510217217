/*
 * Abstract service for icon fonts: request an update, look up content by code, get the map, and
 * load a Typeface. onDestroy is redeclared abstract, so every subclass must implement it.
 */
package com.tuya.smart.commonbiz.api.iconfont;

import android.content.Context;
import android.graphics.Typeface;

import unnamed.BaseService;

public abstract class AbsIconFontService extends BaseService {

    public abstract void requestIconFontUpdate(Context context);

    public abstract String getIconFontContent(String code);

    public abstract String getIconFontMap();

    public abstract Typeface loadIconFont();

    @Override
    public abstract void onDestroy();
}
