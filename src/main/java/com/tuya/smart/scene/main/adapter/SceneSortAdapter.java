/*
 * Backs a drag-to-reorder list of scenes shown in a SwipeMenuRecyclerView. Each row shows a
 * scene's name, a sort handle and a remove button. Touching the handle asks the owning recycler
 * view to drag that row, and tapping remove passes the row's scene to the registered SortListener.
 * The list is replaced as a whole through setSceneList, which refreshes every row.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewClickUtils;

public class SceneSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so the item count is zero until setSceneList supplies data; it must stay
     * non-null because getItemCount and getScene call size() on it.
     */
    private List<SmartSceneBean> sceneList;

    private LayoutInflater inflater;

    /**
     * Kept so every holder can start a drag on the same view that shows the rows.
     */
    private SwipeMenuRecyclerView recyclerView;

    private SortListener listener;

    public SceneSortAdapter(Context context, SwipeMenuRecyclerView recyclerView) {
        this.recyclerView = recyclerView ;
        this.inflater = LayoutInflater.from(context);
        sceneList = new ArrayList<>();
    }

    public void setSceneList(List<SmartSceneBean> sceneList) {
        // Stores the caller's list itself, not a copy; a null list would make getItemCount throw.
        this.sceneList = sceneList;
        notifyDataSetChanged();
    }

    public SmartSceneBean getScene(int index) {
        // Returns null when index is at or past the end, e.g. index 3 on a three-item list.
        if (sceneList.size() > index) {
            return sceneList.get(index);
        } else {
            return null;
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneItemViewHolder(inflater.inflate(R.layout.scene_recycle_item_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SceneItemViewHolder realHolder = (SceneItemViewHolder) holder;
        // Every holder comes from onCreateViewHolder, which builds only SceneItemViewHolder, so
        // the cast always succeeds.
        realHolder.bind(sceneList.get(position));
    }

    @Override
    public int getItemCount() {
        return sceneList.size();
    }


    public void setSortListener(SortListener listener) {
        this.listener = listener;
    }

    public interface SortListener {
        void onDelete(SmartSceneBean smartSceneBean);

    }

    public class SceneItemViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        private TextView nameView;
        private ImageView sortButton;
        private View removeButton;

        public SceneItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.scene_name);
            sortButton = (ImageView) itemView.findViewById(R.id.sort_btn);
            removeButton = itemView.findViewById(R.id.iv_remove);
            sortButton.setOnTouchListener(this);
            // clickListener is a field initializer, which Java runs right after super(itemView),
            // so it is already set here even though it is declared further down.
            ViewClickUtils.setOnClickListener(removeButton, clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_remove) {
                    if (listener != null) {
                        // The tag holds whichever scene was last bound to this recycled row, so
                        // the callback gets the current item; clicks made before setSortListener
                        // are dropped.
                        listener.onDelete((SmartSceneBean) v.getTag());
                    }
                }
            }
        };

        public void bind(SmartSceneBean sceneBean) {
            nameView.setText(sceneBean.getName());
            // Stored as the tag so the shared click listener can recover the scene without knowing
            // the adapter position.
            removeButton.setTag(sceneBean);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The drag begins as soon as a finger goes down on the handle, with no long press
                // needed.
                recyclerView.startDrag(this);
            }
            // Returning false leaves the touch unconsumed, so the handle's own touch handling
            // still runs.
            return false;
        }
    }

}
