/*
 * Shows a list of face records. Each row has a formatted time, the device name and, in edit mode,
 * a selection mark. The host sets the edit flag and a click delegate. A row click flips the
 * record's selected flag when editing, then passes the record to the delegate. The list is held by
 * reference, so the host changes it and notifies the adapter itself.
 */
package com.tuya.smart.ipc.recognition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;

import java.util.List;

public class FaceRecognitionDetailRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<FaceRecordBean> faceRecordList;
    /**
     * Read when a row is bound and again inside each click, so after changing it the host must
     * refresh the rows for the selection marks to appear or hide.
     */
    private boolean editState;
    private ClickDelegate clickDelegate;

    public FaceRecognitionDetailRecycleAdapter(Context context, List<FaceRecordBean> list) {
        this.mContext = context;
        this.faceRecordList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.camera_activity_face_detail_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // createTime is treated as seconds. Multiplying by 1000L makes the product a long, so
        // 1,000,000,000 s becomes 1,000,000,000,000 ms without int overflow.
        int time = faceRecordList.get(position).getCreateTime();
        ((ItemViewHolder)viewHolder).timeTxt.setText(DateUtils.parseDateMinuteToString(time * 1000L));
        String address = faceRecordList.get(position).getDevName();
        ((ItemViewHolder)viewHolder).addressTxt.setText(address);
        final ImageView selectIv = ((ItemViewHolder)viewHolder).delSelect;
        selectIv.setVisibility(editState ? View.VISIBLE : View.GONE);
        // The selected state is applied only while editing. Outside edit mode the mark is gone, so
        // any stale state never shows.
        if (editState) {
            selectIv.setSelected(faceRecordList.get(position).isSelect());
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the record's flag and the visible mark together, so model and view agree
                // without a rebind. The delegate then receives the record in its new state.
                if (editState) {
                    boolean isSelect = faceRecordList.get(position).isSelect();
                    faceRecordList.get(position).setSelect(!isSelect);
                    selectIv.setSelected(!isSelect);
                }
                if (clickDelegate != null) {
                    clickDelegate.clickItem(editState,faceRecordList.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return faceRecordList == null ? 0 : faceRecordList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView timeTxt;
        TextView addressTxt;
        ImageView rightArrow;
        ImageView delSelect;

        ItemViewHolder(View itemView) {
            super(itemView);
            timeTxt = (TextView) itemView.findViewById(R.id.face_recognition_record_time_txt);
            addressTxt = (TextView) itemView.findViewById(R.id.face_recognition_record_address_txt);
            rightArrow = (ImageView) itemView.findViewById(R.id.right_arrow);
            delSelect = (ImageView) itemView.findViewById(R.id.select_img);
        }
    }

    public void setEditState(boolean editState){
        this.editState = editState;
    }

    public void setClickDelegate(ClickDelegate clickDelegate){
        this.clickDelegate = clickDelegate;
    }

    public interface ClickDelegate{
        void clickItem(boolean isEdit,FaceRecordBean faceRecordBean);
    }
}
