/*
 * RecyclerView adapter that shows a list of cover image URI strings, one tile each, with a check
 * mark on the tile that was tapped last. setData swaps in a new list and redraws every row.
 * Tapping a tile reports its position to the registered listener, then moves the check mark there.
 * While no listener is set, taps do nothing and the selection never moves.
 */
package com.tuya.smart.scene.edit.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @des  修改封面的图片列表
 */
public class CoverSettingAdapter extends RecyclerView.Adapter {

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        public void OnItemClick(int position);
    }


    private List<String> data = new ArrayList<>();
    private Context context;
    /**
     * -1 means no tile is checked; setData does not reset it, so a new list keeps the old checked
     * index.
     */
    private int selectedPosition = -1;

    public CoverSettingAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        // The caller's list is kept by reference, so later changes to it show up after the next
        // redraw.
        this.data = data;
        super.notifyDataSetChanged();

    }

    public CoverViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.scene_recycle_item_cover, null);

        return new CoverViewHolder(view);
    }


    public void bindHolder(CoverViewHolder holder, final int position) {
        String bg = data.get(position);
        holder.checkedIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        // Null or empty entries skip setting an image on that tile.
        if (!TextUtils.isEmpty(bg)) {
            Uri imageUri = Uri.parse(bg);
            holder.coverImage.setImageURI(imageUri);
        }
        // The handler captures the position at bind time; notifyDataSetChanged rebinds every row,
        // which refreshes both the check marks and these captured positions.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.OnItemClick(position);
                    selectedPosition = position;
                    notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is declared raw, so the cast relies on every holder coming from
        // createHolder.
        bindHolder((CoverViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    class CoverViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        ImageView checkedIcon;
        ImageView coverImage;

        public CoverViewHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.rl_cover);
            checkedIcon = (ImageView) itemView.findViewById(R.id.iv_checked);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
        }
    }

}
