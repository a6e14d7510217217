package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog whose content the caller builds.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
