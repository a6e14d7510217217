/*
 * Lists a recommended scene's conditions in two-line rows: the entity name on top, and below it
 * either the condition's expression text or, when its device is missing from the home, a prompt to
 * add all devices. One isUnadded check drives that text, hasUnaddedDevice and the click handler.
 * It queries the SDK's data instance on every call, so the result follows the home's current
 * devices.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.main.adapter.RecommandTaskAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditions of a recommended scene; a tap on one whose device the home lacks passes its id on.
 */
public class RecommandConditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * setData copies the given list's elements into this one, so later changes to the caller's
     * list do not reach the adapter.
     */
    private final List<SceneCondition> conditions = new ArrayList<>();
    private RecommandTaskAdapter.RecommandListener listener;

    public RecommandConditionAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SceneCondition> data) {
        conditions.clear();
        conditions.addAll(data);
        notifyDataSetChanged();
    }

    public void setRecommandListener(RecommandTaskAdapter.RecommandListener listener) {
        this.listener = listener;
    }

    private static boolean isUnadded(SceneCondition condition) {
        // Only conditions of entity type 1 are looked up as devices; a condition of any other type
        // never counts as missing.
        return condition.getEntityType() == 1 && TuyaHomeSdk.getDataInstance().getDeviceBean(condition.getEntityId()) == null;
    }

    public boolean hasUnaddedDevice() {
        for (SceneCondition condition : conditions) {
            if (isUnadded(condition)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(View.inflate(context, android.R.layout.simple_list_item_2, null)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SceneCondition condition = conditions.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(condition.getEntityName());
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(isUnadded(condition)
                ? context.getString(R.string.scene_need_add_all_devices) : condition.getExprDisplay());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a condition whose device exists, or a tap made before a listener is
                // set, does nothing.
                if (listener != null && isUnadded(condition)) {
                    listener.onItemClick(condition.getEntityId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }
}
