/*
 * Wraps a dialog's root view and caches findViewById results by id in a SparseArray, so repeated
 * setters on one id search the tree once. Each setter fetches its view through that cache, cast to
 * the type the caller assigns.
 */
package com.tuya.smart.cmera.uiview.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.NumberPicker;

/**
 * The views of a dialog's layout, found once by id, with setters for the ones the dialogs fill.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int id) {
        View view = mViews.get(id);
        // A missing id is stored as null and searched for again on the next call.
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        // The cast is unchecked: an id whose view is not a NumberPicker, passed to a picker
        // setter, fails with ClassCastException at the assignment.
        return (T) view;
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void setNumberPickDisplay(int id, String[] values) {
        NumberPicker picker = getView(id);
        // Clears the old labels before the new array is applied.
        picker.setDisplayedValues(null);
        picker.setDisplayedValues(values);
    }

    public void setNumberPickStartAndEndValue(int id, int min, int max) {
        NumberPicker picker = getView(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
    }

    public void setNumberPickerCurValue(int id, int value) {
        NumberPicker picker = getView(id);
        picker.setValue(value);
    }

    public void setOnValueChangeListener(int id, NumberPicker.OnValueChangeListener listener) {
        NumberPicker picker = getView(id);
        picker.setOnValueChangedListener(listener);
    }
}
