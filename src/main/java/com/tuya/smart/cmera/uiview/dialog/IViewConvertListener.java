/*
 * Callback that is passed a ViewHolder and BaseDialog so a caller can set up the dialog's views.
 */
package com.tuya.smart.cmera.uiview.dialog;

public interface IViewConvertListener {
    void convertView(ViewHolder viewHolder, BaseDialog baseDialog);
}
