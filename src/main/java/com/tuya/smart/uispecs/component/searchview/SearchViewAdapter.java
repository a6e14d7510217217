/*
 * RecyclerView adapter that renders search beans as text rows and can report row clicks. It reads
 * directly from the list passed to the constructor, so callers who change that list must notify
 * the adapter themselves. Binding sets the name and, when a click listener is present, adds a
 * click handler that reports the holder's current position.
 */
package com.tuya.smart.uispecs.component.searchview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;

import java.util.List;

public class SearchViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ISearchBean> items;

    private SearchViewAdapter.ListOnItemClickListener itemClickListener;

    public SearchViewAdapter(Context context, List<ISearchBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createHolder only builds SearchViewHolder instances.
        bindItem((SearchViewHolder) holder, position);
    }

    public SearchViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes are ignored, and the
        // layout manager supplies default params.
        return new SearchViewHolder(View.inflate(context, R.layout.uispesc_item_search_view, null));
    }

    public void bindItem(final SearchViewHolder holder, int position) {
        final ISearchBean info = items.get(position);

        if (info != null) {
            holder.nameView.setText(info.getShowName());
        } else {
            holder.nameView.setText("");
        }

        // 为View设置点击事件
        if (itemClickListener != null) {
            // The handler is attached only when a listener exists at bind time, so rows bound
            // without one get no click handler.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.itemView.setBackgroundResource(R.drawable.uispecs_shape_search_item_bg_normal);
                    // getLayoutPosition is read at click time rather than using the bound
                    // position, so it stays correct after items move without rebinding.
                    int itemPosition = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, itemPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }


    public interface ListOnItemClickListener {
        void onItemClick(View view, int position);

    }
}
