/*
 * Lists place items in a ListView as rows of city names. updateData replaces the list and redraws
 * it. The search mode flag is only stored here for the caller to read back and does not change
 * which rows show.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.contact.ContactItemInterface;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list of the place picker, or the cities matching the search.
 */
public class PlaceAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    /**
     * The list is typed as ContactItemInterface, but getView casts every item to PlaceFacadeBean,
     * so only such items may be passed in.
     */
    private final List<ContactItemInterface> items = new ArrayList<>();
    private boolean inSearchMode;

    public PlaceAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public void updateData(List<ContactItemInterface> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }

    public boolean isInSearchMode() {
        return inSearchMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across updateData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is recycled when given, and the layout passed to the constructor must
        // contain a TextView with id tv_title.
        View view = convertView == null ? View.inflate(context, layoutRes, null) : convertView;
        ((TextView) view.findViewById(R.id.tv_title)).setText(((PlaceFacadeBean) items.get(position)).getCity());
        return view;
    }
}
