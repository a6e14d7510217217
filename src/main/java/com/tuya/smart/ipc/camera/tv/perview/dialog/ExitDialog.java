/*
 * Shows a modal dialog from the exit layout that cannot be dismissed by touching outside, puts
 * focus on its single button and forwards that button's click to a listener set through
 * setListener.
 */
package com.tuya.smart.ipc.camera.tv.perview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.ipc.camera.tv.perview.R;

public class ExitDialog extends Dialog {

    public ExitDialog(Context context) {
        super(context, R.style.DialogScaleStyle);
    }

    public ExitDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_dialog_exit_perview);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView button = (TextView) findViewById(R.id.tv_button);
        // Focus is requested at creation so that key navigation starts on the button without a
        // touch.
        button.requestFocus();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before setListener is called do nothing.
                if (listener != null) {
                    listener.onclickEnter();
                }
            }
        });
    }

    private ClickListener listener;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onclickEnter();
    }
}
