/*
 * Abstract service contract for setting up the app's launcher shortcuts.
 */
package com.tuya.smart.shortcuts;

import android.content.Context;

import unnamed.BaseService;

public abstract class AbsShortcutsService extends BaseService {


    public abstract void initShortcutsConfig(Context context);
}
