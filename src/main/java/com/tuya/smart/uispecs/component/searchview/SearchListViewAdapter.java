/*
 * ListView adapter that shows one text row per search bean, labelled with its display name.
 * setDatas replaces the whole contents and refreshes the list, and getView reuses recycled rows
 * through a holder kept in the view tag.
 */
package com.tuya.smart.uispecs.component.searchview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

import java.util.ArrayList;
import java.util.List;

public class SearchListViewAdapter extends BaseAdapter {
    private Context mContext;

    private List<ISearchBean> datas = new ArrayList<ISearchBean>();

    public SearchListViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clearing first means the adapter ends up holding exactly the passed beans, copied into its
     * own list.
     */
    public void setDatas(List<ISearchBean> beans) {

        datas.clear();

        datas.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ISearchBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a bean across setDatas calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = View.inflate(mContext, R.layout.uispesc_item_search_view, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        final ISearchBean info = datas.get(position);
        // A null entry gets blank text so that a recycled row never shows a stale name.
        if (info != null) {
            holder.nameView.setText(info.getShowName());
        } else {
            holder.nameView.setText("");
        }

        return convertView;
    }

    static class ViewHolder2 {
        TextView nameView;

    }
}
