/*
 * Read-only list of saved camera points, each row showing a name and a snapshot. Tapping a row
 * passes its point to the listener, and taps are dropped while no listener is set. The adapter
 * keeps the caller's list by reference and substitutes an empty list for null. A snapshot is
 * decrypted with the "key" value from the point's encryption JSON when present, or loaded as a
 * plain URL otherwise.
 */
package com.tuya.smart.camera.blackpanel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.camera.blackpanel.bean.CloudPlatformPointsBean;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CameraCloudPlatformPointAdapter extends RecyclerView.Adapter<CameraCloudPlatformPointAdapter.PointViewHolder> {
    private Context mContext;
    private List<CloudPlatformPointsBean> points;
    private OnItemClickListener onItemClickListener;


    class PointViewHolder extends RecyclerView.ViewHolder {
        DecryptImageView collectionImg;
        TextView collectionTxt;

        PointViewHolder(View viewItem) {
            super(viewItem);
            collectionImg = viewItem.findViewById(R.id.collection_iv);
            collectionTxt = viewItem.findViewById(R.id.collection_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CloudPlatformPointsBean cloudPlatformPointsBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CameraCloudPlatformPointAdapter(Context context, List<CloudPlatformPointsBean> pointsBeans) {
        mContext = context;
        // Null input becomes an empty list, so getItemCount returns 0 instead of failing.
        points = (null == pointsBeans) ? new ArrayList<CloudPlatformPointsBean>() : pointsBeans;
    }


    @Override
    public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PointViewHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_fragment_cloud_platform_collection_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PointViewHolder holder, int position) {
        final CloudPlatformPointsBean cloudPlatformPointsBean = points.get(position);
        if (cloudPlatformPointsBean == null) {
            return;
        }
        // The click handler is attached before the name and image are set, so a failure in image
        // loading does not leave a row without a handler.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(cloudPlatformPointsBean);
                }
            }
        });
        holder.collectionTxt.setText(cloudPlatformPointsBean.getName());
        // getEncryption must return a fastjson JSONObject or null, because the value is cast.
        JSONObject encryption = (JSONObject) cloudPlatformPointsBean.getEncryption();
        if (encryption != null) {
            Object v;
            String key = null;
            // A missing or null "key" entry falls back to a plain load, whose exceptions are
            // caught and printed.
            if ((v = encryption.get("key")) != null) {
                key = v.toString();
            }
            if (key == null) {
                try {
                    holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The key's bytes in the default charset are passed to DecryptImageView to decrypt
                // the snapshot.
                holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic(), key.getBytes());
            }
        } else {
            try {
                holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        return points.size();
    }
}
