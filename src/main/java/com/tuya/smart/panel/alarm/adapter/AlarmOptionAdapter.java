/*
 * Adapter for a list of day options whose titles are string resource ids. A '0'/'1' flag string,
 * with one character per position, decides which rows show the check mark.
 */
package com.tuya.smart.panel.alarm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.panel.R;

import java.util.ArrayList;

public class AlarmOptionAdapter extends BaseAdapter {

    private static final String TAG = "AlarmOptionAdapter";

    /**
     * Must be at least as long as the option list. A shorter string throws in getView at the first
     * position it lacks.
     */
    private String mOption;
    private ArrayList<Integer> mNameList = new ArrayList<>();
    private final LayoutInflater mInflater;


    public ArrayList<Integer> getOptionList() {
        return mNameList;
    }

    public void setOptionList(ArrayList<Integer> optionList, String option) {
        this.mNameList = optionList;
        this.mOption = option;
    }

    public AlarmOptionAdapter(Activity context, String option) {
        mInflater = LayoutInflater.from(context);
        this.mOption = option;
    }

    @Override
    public int getCount() {
        return mNameList.size();
    }

    @Override
    public Integer getItem(int position) {
        return mNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated on every call. Because of this, the
        // divider hidden below never needs resetting on a reused view.
        convertView = mInflater.inflate(R.layout.panel_list_choose_clock_day, parent, false);
        TextView title = convertView.findViewById(R.id.tv_weekday);
        // The item is an Integer, so this resolves a string resource rather than showing the
        // number.
        title.setText(mNameList.get(position));
        View checked = convertView.findViewById(R.id.iv_choose);
        convertView.setTag(checked);
        checked.setVisibility(mOption.charAt(position) == '1' ? View.VISIBLE : View.GONE);
        // Only the last row hides its long divider line.
        if (position == getCount() - 1) {
            convertView.findViewById(R.id.line_long).setVisibility(View.GONE);
        }
        return convertView;
    }
}
