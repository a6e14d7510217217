package com.tuya.smart.uispecs.component.dialog;

/**
 * The buttons of a confirm dialog; each answers whether the dialog may close.
 */
public interface BooleanConfirmAndCancelListener {
    boolean onConfirm(Object o);

    boolean onCancel(Object o);
}
