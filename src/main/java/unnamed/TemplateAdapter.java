/*
 * Lists templates, then recommended scenes, in one grid, each row a plain text item with the scene
 * name. Positions below the template count index templates; later positions index recommends,
 * shifted by that count. The span lookup, the bind and the click handler all use this same split.
 * With a two-span GridLayoutManager, templates sit two to a row and each recommend fills a row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.adapter.delegate.OnCreateByTemplateItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Scene templates (two a row; a tap edits one into a new scene), then recommended scenes (full
 * width; a tap opens one).
 */
public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final OnCreateByTemplateItemListener listener;
    private final List<SmartSceneBean> templates = new ArrayList<>();
    private final List<SmartSceneBean> recommends = new ArrayList<>();

    public TemplateAdapter(Context context, OnCreateByTemplateItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies both lists into the adapter's own, so later changes to the caller's lists show only
     * after another setData; a null list throws in addAll.
     */
    public void setData(List<SmartSceneBean> templateList, List<SmartSceneBean> recommendList) {
        templates.clear();
        templates.addAll(templateList);
        recommends.clear();
        recommends.addAll(recommendList);
        notifyDataSetChanged();
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the lists live, so it stays correct after setData without being rebuilt.
                return position < templates.size() ? 1 : 2;
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_1 has a TextView as its root, which the bind casts itemView to; the
        // anonymous subclass is needed because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(View.inflate(context, android.R.layout.simple_list_item_1, null)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final boolean isTemplate = position < templates.size();
        // For example, with 3 templates, position 4 is recommends[1].
        final SmartSceneBean item = isTemplate ? templates.get(position) : recommends.get(position - templates.size());
        ((TextView) holder.itemView).setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTemplate) {
                    listener.onItemEdit(item);
                } else {
                    // Reports the index inside the recommend list, not the adapter position.
                    listener.onItemClick(position - templates.size(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size() + recommends.size();
    }
}
