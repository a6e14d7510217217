/*
 * Grid adapter that shows a given list of scenes as cards with a background image and a name,
 * reporting card taps by position to a CardClick listener. getView inflates scene_home_list_item
 * only when no recycled view is supplied, and it keeps the looked-up views in a GridViewHolder
 * stored as the view's tag. Later calls reuse that holder and rebind the scene at the requested
 * position.
 */
package com.tuya.smart.scene.ui.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.ui.widget.R;
import com.tuya.smart.uispecs.component.AnimCardView;

import java.util.List;

import unnamed.TextViewClickBinder;

public class HomeSceneGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is kept by reference, not copied, and getCount and getView read it directly, so
     * changes to the passed list show up on the next layout.
     */
    private List<SmartSceneBean> mData;

    private CardClick mListener;

    public HomeSceneGridAdapter(Context context, List<SmartSceneBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the scene when the
        // data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GridViewHolder holder;
        View view;
        final SmartSceneBean scene = mData.get(position);
        if (convertView == null) {
            holder = new GridViewHolder();
            view = View.inflate(mContext, R.layout.scene_home_list_item, null);
            holder.bgImage = (SimpleDraweeView) view.findViewById(R.id.scene_bg);
            holder.nameText = (TextView) view.findViewById(R.id.sceneName);
            holder.cardView = (AnimCardView) view.findViewById(R.id.itemLay);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GridViewHolder) view.getTag();
        }
        //backGround image
        if (!TextUtils.isEmpty(scene.getBackground())) {
            Uri uri = Uri.parse(scene.getBackground());
            holder.bgImage.setImageURI(uri);
        }
        //name
        holder.nameText.setText(scene.getName());


        // The listener is rebound on every getView, so it carries the current position. mListener
        // is read at tap time, so setListener may be called after the views are built.
        TextViewClickBinder.bindClick(holder.cardView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCardClick(position);
                }
            }
        });

        return view;
    }


    public void setListener(CardClick listener) {
        mListener = listener;
    }

    public interface CardClick {
        void onCardClick(int position);
    }

    public static class GridViewHolder {
        private SimpleDraweeView bgImage;
        private TextView nameText;
        private AnimCardView cardView;

    }
}
