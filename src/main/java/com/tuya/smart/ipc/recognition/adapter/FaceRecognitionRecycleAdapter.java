/*
 * Shows face-detection records as rows with a face image, a name, a time-and-device line and a
 * date header, plus a selection mark in edit mode. Each bind loads the image either with a key
 * from the record's encryption object or plainly. It shows the date header only when the row's
 * date differs from the previous row's. Clicks flip the record's selected flag while editing and
 * pass the record to the host's delegate. The list is held by reference and owned by the host.
 */
package com.tuya.smart.ipc.recognition.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;

import java.util.List;

public class FaceRecognitionRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<FaceRecordAllBean> faceAllRecordList;
    private boolean editState;
    private ClickDelegate clickDelegate;

    public FaceRecognitionRecycleAdapter(Context context, List<FaceRecordAllBean> list) {
        this.mContext = context;
        this.faceAllRecordList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.camera_activity_face_detect_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final FaceRecordAllBean faceRecordAllBean = faceAllRecordList.get(position);
        // A non-null encryption object with a "key" entry loads the image with that key's bytes. A
        // missing object or a missing entry falls through to a plain load of the path.
        JSONObject json = (JSONObject) faceRecordAllBean.getEncryption();
        String key = null;
        if (json != null) {
            if (json.get("key") != null) {
                key = json.get("key").toString();
            }
            // Plain loads are wrapped so an exception from the image view is printed and the row
            // still binds its text.
            if (key == null) {
                try {
                    ((ItemViewHolder)viewHolder).simpleDraweeView.setImageURI(faceRecordAllBean.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ((ItemViewHolder)viewHolder).simpleDraweeView.setImageURI(faceRecordAllBean.getPath(),key.getBytes());
            }
        } else {
            try {
                ((ItemViewHolder)viewHolder).simpleDraweeView.setImageURI(faceRecordAllBean.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((ItemViewHolder)viewHolder).nameTxt.setText(TextUtils.isEmpty(faceRecordAllBean.getName()) ?
                mContext.getResources().getString(R.string.ipc_ai_fr_list_person_unnamed) : faceRecordAllBean.getName());
        // createTime is treated as seconds and scaled by 1000L to milliseconds. dateTime is the
        // day used for the header, and timeDot is the time that the format string joins with the
        // device name.
        long time = faceRecordAllBean.getCreateTime();
        String dateTime = DateUtils.parseDateToString(time * 1000L);
        String timeDot = DateUtils.timeFormat(time * 1000L);
        ((ItemViewHolder)viewHolder).describeTxt.setText(String.format(mContext.getResources().getString(R.string.ipc_ai_fr_record_list_action),
                timeDot,faceRecordAllBean.getDevName()));
        // Headers group only neighbouring rows: a row hides its header and shows the divider when
        // its date equals the row above. For example, rows 0 and 1 on the same day give row 0 a
        // header and row 1 a divider, and a third row on another day shows its own header again.
        // Same-day records that are not adjacent get a second header for that day.
        if (position > 0) {
            String lastTime = DateUtils.parseDateToString(faceAllRecordList.get(position - 1).getCreateTime() * 1000L);
            if (dateTime.equals(lastTime)) {
                ((ItemViewHolder)viewHolder).titleTxt.setVisibility(View.GONE);
                ((ItemViewHolder)viewHolder).divide.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder)viewHolder).titleTxt.setVisibility(View.VISIBLE);
                ((ItemViewHolder)viewHolder).titleTxt.setText(dateTime);
                ((ItemViewHolder)viewHolder).divide.setVisibility(View.GONE);
            }
        } else {
            ((ItemViewHolder)viewHolder).titleTxt.setVisibility(View.VISIBLE);
            ((ItemViewHolder)viewHolder).titleTxt.setText(dateTime);
            ((ItemViewHolder)viewHolder).divide.setVisibility(View.GONE);
        }
        final ImageView selectIv = ((ItemViewHolder)viewHolder).delSelect;
        selectIv.setVisibility(editState ? View.VISIBLE : View.GONE);
        // The mark's selected state is set only when editing, since the mark is hidden otherwise.
        if (editState) {
            selectIv.setSelected(faceRecordAllBean.isSelect());
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the bean captured at bind time and updates the mark in place, so no rebind
                // is needed before the delegate gets the record.
                if (editState) {
                    boolean isSelect = faceRecordAllBean.isSelect();
                    faceRecordAllBean.setSelect(!isSelect);
                    selectIv.setSelected(!isSelect);
                }
                if (clickDelegate != null) {
                    clickDelegate.clickItem(editState,faceRecordAllBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return faceAllRecordList == null ? 0 : faceAllRecordList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleTxt;
        DecryptImageView simpleDraweeView;
        TextView nameTxt;
        TextView describeTxt;

        ImageView rightArrow;
        ImageView delSelect;

        View divide;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleTxt = (TextView) itemView.findViewById(R.id.date_txt);
            simpleDraweeView = (DecryptImageView) itemView.findViewById(R.id.face_recognition_record_img);
            nameTxt = (TextView) itemView.findViewById(R.id.face_recognition_record_name_txt);
            describeTxt = (TextView) itemView.findViewById(R.id.face_recognition_record_describe_txt);
            rightArrow = (ImageView) itemView.findViewById(R.id.right_arrow);
            delSelect = (ImageView) itemView.findViewById(R.id.select_img);
            divide = itemView.findViewById(R.id.divide);
        }
    }

    public void setEditState(boolean editState){
        this.editState = editState;
    }

    public void setClickDelegate(ClickDelegate clickDelegate){
        this.clickDelegate = clickDelegate;
    }

    public interface ClickDelegate{
        void clickItem(boolean isEdit,FaceRecordAllBean faceRecordAllBean);
    }
}
