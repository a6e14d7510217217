/*
 * Lists saved camera points in edit mode. Each row shows a snapshot, a name, and delete and edit
 * buttons. The constructor keeps a reference to the caller's list, not a copy, and substitutes an
 * empty list for null. Binding loads the snapshot with a decryption key when the point's
 * encryption JSON holds a "key" entry. Otherwise it loads the plain URL. Button taps go to the
 * listener without a null check, so setOnItemClickListener must be called before rows can be
 * tapped.
 */
package com.tuya.smart.camera.blackpanel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.camera.blackpanel.bean.CloudPlatformPointsBean;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CameraCloudPlatformCollectionEditAdapter extends RecyclerView.Adapter<CameraCloudPlatformCollectionEditAdapter.PointViewHolder> {

    private Context mContext;
    private List<CloudPlatformPointsBean> points;
    private OnItemClickListener onItemClickListener;


    class PointViewHolder extends RecyclerView.ViewHolder {
        DecryptImageView collectionImg;
        TextView collectionTxt;
        ImageView collectionDeleteImg;
        ImageView collectionEditImg;

        PointViewHolder(View viewItem) {
            super(viewItem);
            collectionImg = viewItem.findViewById(R.id.iv_collection_snapshot);
            collectionDeleteImg = viewItem.findViewById(R.id.iv_collection_delete);
            collectionEditImg = viewItem.findViewById(R.id.iv_collection_edit);
            collectionTxt = viewItem.findViewById(R.id.tv_collection_name);
        }
    }

    /**
     * Edit reports the point and its bound position; delete reports only the point.
     */
    public interface OnItemClickListener {
        void editClick(CloudPlatformPointsBean cloudPlatformPointsBean, int pos);

        void deleteClick(CloudPlatformPointsBean cloudPlatformPointsBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CameraCloudPlatformCollectionEditAdapter(Context context, List<CloudPlatformPointsBean> pointsBeans) {
        mContext = context;
        points = (null == pointsBeans) ? new ArrayList<CloudPlatformPointsBean>() : pointsBeans;
    }


    @Override
    public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PointViewHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_fragment_collection_edit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PointViewHolder holder, final int position) {
        final CloudPlatformPointsBean cloudPlatformPointsBean = points.get(position);
        if (cloudPlatformPointsBean == null) {
            return;
        }
        // getEncryption must return a fastjson JSONObject or null, because the value is cast to
        // JSONObject.
        JSONObject encryption = (JSONObject) cloudPlatformPointsBean.getEncryption();
        if (encryption != null) {
            Object v;
            String key = null;
            // The key is the toString of the "key" entry. A missing entry leaves key null, and the
            // picture loads without decryption.
            if ((v = encryption.get("key")) != null) {
                key = v.toString();
            }
            if (key == null) {
                // A failing plain load is caught and printed, so the row still gets its name and
                // button handlers.
                try {
                    holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The key string's bytes in the platform default charset are handed to
                // DecryptImageView together with the URL.
                holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic(), key.getBytes());
            }
        } else {
            try {
                holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.collectionTxt.setText(cloudPlatformPointsBean.getName());
        holder.collectionDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.deleteClick(cloudPlatformPointsBean);
            }
        });
        holder.collectionEditImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and reported unchanged when edit is
                // tapped.
                onItemClickListener.editClick(cloudPlatformPointsBean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return points.size();
    }
}
