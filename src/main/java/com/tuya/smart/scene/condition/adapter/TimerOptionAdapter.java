/*
 * Edits a weekday mask of seven characters, one checkable row per day. toggle flips one character
 * and redraws, and getOption returns the current mask as a new string.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.text.DateFormatSymbols;

/**
 * The seven week days, Sunday first, each checked when its character of the mask is '1'.
 */
public class TimerOptionAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The mask needs at least seven characters, or getView and toggle go out of range.
     */
    private final char[] option;
    /**
     * getWeekdays is indexed by the Calendar day constants and leaves index 0 unused, which is why
     * the lookups use position + 1.
     */
    private final String[] days = new DateFormatSymbols().getWeekdays();

    public TimerOptionAdapter(Context context, String option) {
        this.context = context;
        this.option = option.toCharArray();
    }

    public void toggle(int position) {
        // Any character other than '1' becomes '1'. For example, mask 0000000 toggled at position
        // 2 gives 0010000.
        option[position] = option[position] == '1' ? '0' : '1';
        notifyDataSetChanged();
    }

    public String getOption() {
        return new String(option);
    }

    @Override
    public int getCount() {
        return 7;
    }

    @Override
    public Object getItem(int position) {
        return days[position + 1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = convertView == null ? (CheckedTextView) View.inflate(context, android.R.layout.simple_list_item_multiple_choice, null)
                : (CheckedTextView) convertView;
        view.setText(days[position + 1]);
        view.setChecked(option[position] == '1');
        return view;
    }
}
