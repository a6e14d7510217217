/*
 * Lists a recommended scene's tasks, two text lines per row: the task's entity name and, for a
 * task whose device the home lacks, a prompt to add all devices. setData replaces the whole list
 * and redraws it, and hasUnaddedDevice asks the same question across the list. Only rows marked
 * this way react to a tap, handing the task's entity id to the listener given to
 * setRecommandListener.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of a recommended scene; a tap on a task whose device the home lacks passes its id on.
 */
public class RecommandTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<SceneTask> tasks = new ArrayList<>();
    private RecommandListener listener;

    public RecommandTaskAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SceneTask> data) {
        tasks.clear();
        tasks.addAll(data);
        notifyDataSetChanged();
    }

    public void setRecommandListener(RecommandListener listener) {
        this.listener = listener;
    }

    /**
     * A task counts as unadded only when its executor is "dpIssue" and the SDK's home data holds
     * no device bean for its entity id; a task with any other executor never counts.
     */
    private static boolean isUnadded(SceneTask task) {
        return "dpIssue".equals(task.getActionExecutor()) && TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId()) == null;
    }

    /**
     * Stops at the first unadded task; an empty list gives false.
     */
    public boolean hasUnaddedDevice() {
        for (SceneTask task : tasks) {
            if (isUnadded(task)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the platform's two-line list layout, so bind looks up text1 and text2; the
        // anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(View.inflate(context, android.R.layout.simple_list_item_2, null)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SceneTask task = tasks.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(task.getEntityName());
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(isUnadded(task) ? context.getString(R.string.scene_need_add_all_devices) : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isUnadded is checked again at tap time, so a row whose device was added after
                // binding ignores the tap.
                if (listener != null && isUnadded(task)) {
                    listener.onItemClick(task.getEntityId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public interface RecommandListener {
        void onItemClick(String devId);
    }

    /**
     * A gap below every row.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        /**
         * The context is not kept; only the gap, used as the bottom offset of every item, is
         * stored.
         */
        public SpaceItemDecoration(Context context, int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }
}
