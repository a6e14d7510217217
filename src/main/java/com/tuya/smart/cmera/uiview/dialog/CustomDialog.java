/*
 * A BaseDialog set up with chained setters. The layout id is what BaseDialog inflates in
 * onCreateView, and the listener fills the views, so both must be set before the dialog is shown.
 */
package com.tuya.smart.cmera.uiview.dialog;

/**
 * A BaseDialog set up from outside: its layout and who fills it.
 */
public class CustomDialog extends BaseDialog {
    private int mLayoutId;
    private IViewConvertListener mViewConvertListener;

    public CustomDialog setLayoutId(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public CustomDialog setmViewConvertListener(IViewConvertListener listener) {
        mViewConvertListener = listener;
        return this;
    }

    @Override
    public int intLayoutId() {
        return mLayoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        // Without a listener the layout is shown exactly as inflated.
        if (mViewConvertListener != null) {
            mViewConvertListener.convertView(holder, dialog);
        }
    }
}
