/*
 * Shows a full-width picker dialog at the bottom of the screen, built from an AlertPickBean, and
 * reports the chosen key through a callback. show() creates and displays the dialog, puts in the
 * picker layout, finds its views, wires the two buttons, sets the texts and then passes the picker
 * to setupPicker. The picker shows the bean's range values, but confirm returns the range key at
 * the same index, so the two lists must line up one to one. Each button calls its callback first
 * and then cancels the dialog.
 */
package com.tuya.smart.panel.webview.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuyasmart.stencil.bean.AlertPickBean;

public class AlertPickDialog {

    public static void show(Activity activity, AlertPickBean bean ,AlertPickCallBack callBack) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialog_alert).create();
        // A tap outside closes the dialog without calling either callback.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // The layout is set after show(), once the dialog has built its own layout, so this
            // layout replaces it; the findViewById lookups below depend on it.
            window.setContentView(R.layout.panel_dialog_action_item);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_style);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
        }

        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.np_choose);
        TextView sure = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView title = (TextView) dialog.findViewById(R.id.tv_title);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker value is used directly as an index: with values [Low, Mid, High] and
                // Mid chosen, value 1 returns rangeKeys.get(1).
                callBack.onConfirm(bean.getRangeKeys().get(picker.getValue()));
                dialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onCancel();
                dialog.cancel();
            }
        });

        sure.setText(bean.getConfirmText());
        cancel.setText(bean.getCancelText());
        title.setText(bean.getTitle());
        setupPicker(picker, bean);
    }

    private static void setupPicker(NumberPicker picker, AlertPickBean bean) {
        String[] displayedValues = new String[bean.getRangeValues().size()];
        displayedValues = bean.getRangeValues().toArray(displayedValues);

        picker.setDisplayedValues(displayedValues);
        // The max is the last index, so three range values give a max of 2; getSelected() must
        // fall in that range.
        picker.setMaxValue(displayedValues.length - 1);
        picker.setValue(bean.getSelected());
        picker.setWrapSelectorWheel(bean.isLoop());
    }

    public interface AlertPickCallBack{
        public void onConfirm(String key);
        public void onCancel();
    }

}
