/*
 * Displays camera event messages as rows. Each row shows an icon chosen by the message code, a
 * formatted time, a type label, the message text ending in a tappable detail link, and a media
 * area for a picture, a video marker or an audio card. The adapter owns its list: updateData
 * replaces it, addData appends to it, and deleteItemById removes the first row whose id matches.
 * One shared click listener is attached to each row, its snapshot and its audio card. Each of
 * these views carries its bean as a tag, so the listener can tell which message was tapped and
 * send media taps to onMediaClick and all other taps to onClick.
 */
package com.tuya.smart.ipc.messagecenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.utils.TypeParseUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraMoreMotionAdapter extends RecyclerView.Adapter<CameraMoreMotionAdapter.ViewHolder> {

    /**
     * onClick handles taps on a row, onCheckVideoClick is fired by the detail link in the text,
     * and onMediaClick handles the snapshot and audio card.
     */
    public interface OnItemClickListener {
        void onClick(CameraMessageBean cameraMessageBean);

        void onCheckVideoClick(CameraMessageBean cameraMessageBean);

        void onMediaClick(CameraMessageBean cameraMessageBean);
    }

    /**
     * The list is created here and never reassigned, so it is never null; incoming lists are
     * copied into it rather than kept.
     */
    private List<CameraMessageBean> mMotionMessageList = new ArrayList<>();

    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * A single listener serves every bound row. It reads the bean from the tapped view's tag,
     * which update sets on the row, snapshot and audio card before attaching this listener.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (R.id.iv_time_range_snapshot == view.getId() || R.id.layout_audio == view.getId()) {
                CameraMessageBean tag = (CameraMessageBean) view.getTag();
                mOnItemClickListener.onMediaClick(tag);
            } else {
                mOnItemClickListener.onClick((CameraMessageBean) view.getTag());
            }
        }
    };
    private String mDevId;
    /**
     * When true, each row shows a selection marker that mirrors the bean's delete flag. Setting it
     * does not notify, so only rows bound afterwards change.
     */
    private boolean isSelectToDelete;

    public void setSelectToDelete(boolean selectToDelete) {
        isSelectToDelete = selectToDelete;
    }

    public CameraMoreMotionAdapter(Context context, String devId, OnItemClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDevId = devId;
        mOnItemClickListener = listener;
    }

    /**
     * Performs a linear scan and removes only the first bean whose id equals the given one. An
     * empty list or an id with no match leaves the rows unchanged.
     */
    public void deleteItemById(String id) {
        if (!mMotionMessageList.isEmpty()) {
            // The value -1 means no match was found, which skips the removal below.
            int toDeleteIndex = -1;
            for (int i = 0; i < mMotionMessageList.size(); i++) {
                if (mMotionMessageList.get(i).getId().equals(id)) {
                    toDeleteIndex = i;
                    break;

                }
            }
            if (toDeleteIndex >= 0) {
                mMotionMessageList.remove(toDeleteIndex);
                // Notifying only the removed position lets the neighbouring rows shift with an
                // animation instead of a full rebind.
                notifyItemRemoved(toDeleteIndex);
            }
        }
    }

    public void updateData(List<CameraMessageBean> list) {
        // A null argument is ignored and keeps the current rows, while an empty list clears them.
        if (null != list) {
            mMotionMessageList.clear();
            mMotionMessageList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addData(List<CameraMessageBean> cameraMessageBeans) {
        if (cameraMessageBeans != null) {
            // With rows present, only the new range is announced. For example, 20 existing rows
            // plus 10 new ones gives notifyItemRangeInserted(20, 10), covering positions 20 to 29.
            // An empty adapter takes a full refresh instead.
            if (getItemCount() > 0) {
                int start = getItemCount();
                mMotionMessageList.addAll(cameraMessageBeans);
                int numberAdd = cameraMessageBeans.size();
                notifyItemRangeInserted(start, numberAdd);
            } else {
                mMotionMessageList.addAll(cameraMessageBeans);
                notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    public CameraMoreMotionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = mInflater.inflate(R.layout.camera_newui_more_motion_recycle_item, parent, false);
        return new CameraMoreMotionAdapter.ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull CameraMoreMotionAdapter.ViewHolder holder, int position) {
        // The holder class is static, so every piece of adapter state it needs is passed in on
        // each bind.
        holder.update(mMotionMessageList.get(position), isSelectToDelete, mContext, mDevId, mOnItemClickListener, mOnClickListener);
    }

    @Override
    public int getItemCount() {
        return mMotionMessageList.size();
    }

    /**
     * Holders are recycled between messages, so update has to set the visibility of every media
     * view on each path; otherwise state from an earlier message would remain.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvStartTime;
        private TextView mTvEventModel;
        private TextView mTvContent;
        private DecryptImageView mSnapshot;
        private ImageView mOvalImage;
        private ImageView mPlayImage;
        private ImageView mDelSelect;
        private CardView mCvAudio;
        private LinearLayout videoBg;


        public ViewHolder(View itemView) {
            super(itemView);
            mPlayImage =  itemView.findViewById(R.id.iv_video_start);
            mCvAudio = itemView.findViewById(R.id.layout_audio);
            mTvStartTime =  itemView.findViewById(R.id.tv_time_range_start_time);
            mTvEventModel =  itemView.findViewById(R.id.tv_time_range_event_model);
            mSnapshot =  itemView.findViewById(R.id.iv_time_range_snapshot);
            mOvalImage = itemView.findViewById(R.id.rv_iv_oval);
            videoBg = itemView.findViewById(R.id.camera_message_video_bg);
            mDelSelect = itemView.findViewById(R.id.iv_select);
            mTvContent = itemView.findViewById(R.id.tv_msg_content);
        }

        public void update(final CameraMessageBean cameraMessageBean, boolean isSelectToDelete, Context context, String devId,
                           final OnItemClickListener itemClickListener,
                           View.OnClickListener onClickListener) {
            if (isSelectToDelete) {
                mDelSelect.setVisibility(View.VISIBLE);
                mDelSelect.setSelected(cameraMessageBean.isDelete());
            } else {
                mDelSelect.setVisibility(View.GONE);
            }
            // Each known message code maps to its own icon, and the linger and passby codes share
            // one icon. Any other code, including null, falls through to the motion icon.
            if ("ipc_connected".equals(cameraMessageBean.getMsgCode())){
                mOvalImage.setImageResource(R.drawable.camera_message_connect);
            }else if ("ipc_refuse".equals(cameraMessageBean.getMsgCode())){
                mOvalImage.setImageResource(R.drawable.camera_message_refuse);
            }else if ("ipc_leave_msg".equals(cameraMessageBean.getMsgCode())){
                mOvalImage.setImageResource(R.drawable.camera_message_leave);
            }else if ("ipc_doorbell".equals(cameraMessageBean.getMsgCode())){
                mOvalImage.setImageResource(R.drawable.camera_message_doorbell);
            }else if ("ipc_linger".equals(cameraMessageBean.getMsgCode()) || "ipc_passby".equals(cameraMessageBean.getMsgCode())){
                mOvalImage.setImageResource(R.drawable.camera_message_linger);
            }else {
                mOvalImage.setImageResource(R.drawable.camera_message_motion);
            }

            long time = cameraMessageBean.getTime();
            try {
                // The bean's time is in seconds and is scaled to milliseconds for the formatter,
                // for example 1700 becomes 1700000. A failure here is printed so the rest of the
                // row still binds.
                mTvStartTime.setText(TimeZoneUtils.timeHMSFormat(time * 1000L, DateUtils.is24hoursModel(context), context, devId));

            } catch (Exception e) {
                e.printStackTrace();
            }

            mTvEventModel.setText(cameraMessageBean.getMsgTypeContent());

            final String more = context.getString(R.string.message_center_detail);
            // The localized detail text is appended to the message, and the span below covers only
            // that suffix. For example, content "Motion" plus detail "Detail" gives
            // "MotionDetail", and the span runs from 6 to 12.
            final String content = cameraMessageBean.getMsgContent() + more;
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                       itemClickListener.onCheckVideoClick(cameraMessageBean);
                    }
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    // The link is drawn in a fixed color with the underline removed, overriding
                    // the default link style.
                    paint.setColor(Color.parseColor("#4B5EEF"));
                    paint.setUnderlineText(false);
                }
            }, content.length() - more.length(), content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mTvContent.setText(spannableString);
            // LinkMovementMethod is needed so that taps on the TextView reach the ClickableSpan.
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());

            String attachPics = cameraMessageBean.getAttachPics();

            // The media type code selects which views show. 100 shows the picture with the play
            // icon, 101 shows only the audio card, 102 shows the picture without the play icon,
            // and any other value hides all media views.
            switch (TypeParseUtil.INSTANCE.makeMediaType(cameraMessageBean)) {
                case 100:
                    mPlayImage.setVisibility(View.VISIBLE);

                    showPicture(attachPics, cameraMessageBean);
                    mCvAudio.setVisibility(View.GONE);
                    break;
                case 101:
                    showAudio();
                    // The audio card is tagged so that the shared listener can read the bean when
                    // the card is tapped.
                    mCvAudio.setTag(cameraMessageBean);
                    mSnapshot.setVisibility(View.GONE);
                    videoBg.setVisibility(View.GONE);
                    mPlayImage.setVisibility(View.GONE);
                    break;
                case 102:
                    mPlayImage.setVisibility(View.GONE);
                    showPicture(attachPics, cameraMessageBean);
                    mCvAudio.setVisibility(View.GONE);
                    break;
                default:
                    mSnapshot.setVisibility(View.GONE);
                    mPlayImage.setVisibility(View.GONE);
                    mCvAudio.setVisibility(View.GONE);
                    videoBg.setVisibility(View.GONE);
                    break;
            }
            // The tags are set before the listeners are attached, because the shared listener
            // casts the view's tag to a bean.
            itemView.setTag(cameraMessageBean);
            mSnapshot.setOnClickListener(onClickListener);
            mSnapshot.setTag(cameraMessageBean);
            itemView.setOnClickListener(onClickListener);
            mCvAudio.setOnClickListener(onClickListener);
        }

        /**
         * A source containing "@" is split at its last "@". The part before it is the path, and
         * the part after it is passed as bytes to the decrypting image view; for example, "a@b@k"
         * gives the path "a@b" and the key "k". Any other source is parsed as a URI and loaded
         * through a new Fresco controller.
         */
        private void showPicture(String attachPics, CameraMessageBean cameraMessageBean) {
            mSnapshot.setVisibility(View.VISIBLE);
            //showing image use attachPics
            if (attachPics.contains("@")) {
                int index = attachPics.lastIndexOf("@");
                try {
                    String secretKey = attachPics.substring(index + 1);
                    String path = attachPics.substring(0, index);
                    mSnapshot.setImageURI(path, secretKey.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Uri uri = null;
                try {
                    uri = Uri.parse(attachPics);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).build();
                mSnapshot.setController(controller);
            }
            // The video background shows only when the attached videos array is non-null and
            // non-empty.
            if (cameraMessageBean.getAttachVideos() != null && cameraMessageBean.getAttachVideos().length > 0) {
                //has a video
                videoBg.setVisibility(View.VISIBLE);
            } else {
                videoBg.setVisibility(View.GONE);
            }
        }

        /**
         * Only the audio card is made visible here; the caller hides the snapshot, video
         * background and play icon for this case.
         */
        private void showAudio() {
            mCvAudio.setVisibility(View.VISIBLE);

        }
    }

}
