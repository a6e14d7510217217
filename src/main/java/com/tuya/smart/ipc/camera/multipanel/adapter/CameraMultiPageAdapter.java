/*
 * Binds the panel's camera list to grid cells and reads each cell's size from the RecyclerView's
 * layout manager, so the adapter must be attached before binding. A full bind resets a cell and
 * starts its camera through fetch. Partial binds apply named payload strings to one cell without
 * rebuilding it. mFocusPosition is shared by binding and the gesture callbacks.
 */
package com.tuya.smart.ipc.camera.multipanel.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.base.utils.CameraMultiLifeCycleUtils;
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera;
import com.tuya.smart.ipc.camera.multipanel.widget.MultiCameraVideoView;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the multi-camera grid, 16:9 each: view type 1 is the 2x2 grid, 2 one camera a page.
 * A cell plays its camera while the panel is in front; the panel drives focus, record, talk,
 * sleep and fetching through payloads.
 */
public class CameraMultiPageAdapter extends RecyclerView.Adapter<CameraMultiPageAdapter.CameraViewHolder> {

    /**
     * For single and long taps, last is the focused position before the tap; isLayoutClickable
     * lets the panel block every gesture.
     */
    public interface OnCameraMultiPageGestureListener {
        void onItemClick(int position, int last);

        void onLongItemClick(int position, int last);

        void onDoubleClick(int position, int last);

        boolean isLayoutClickable();
    }

    private final Context mContext;
    /**
     * The adapter's own copy of the list, so later changes to the caller's list don't reach the
     * grid.
     */
    private final List<MutilCamera> mCameras = new ArrayList<>();
    private OnCameraMultiPageGestureListener mListener;
    private RecyclerView mRecyclerView;
    /**
     * 1 shows two columns, 2 one column; updateViewType flips between them, and cells take the new
     * size on their next full bind.
     */
    private int viewType = 1;
    /**
     * Last position that got the focused payload; it starts at 0, so the first cell is selected
     * until then.
     */
    private int mFocusPosition;

    public CameraMultiPageAdapter(List<MutilCamera> cameras, Context context) {
        mContext = context;
        udpateCameraDevice(cameras);
    }

    public void setOnCameraMultiPageGestureListener(OnCameraMultiPageGestureListener listener) {
        mListener = listener;
    }

    public int getViewType() {
        return viewType;
    }

    public void updateViewType() {
        viewType = viewType == 1 ? 2 : 1;
    }

    /**
     * Null empties the grid; no notify call is made here, so the view refreshes only when the
     * caller notifies it.
     */
    public void udpateCameraDevice(List<MutilCamera> cameras) {
        mCameras.clear();
        if (cameras != null) {
            mCameras.addAll(cameras);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    public CameraViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        return new CameraViewHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_item_multi_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CameraViewHolder holder, int position) {
        int columns = viewType == 2 ? 1 : 2;
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Example: a 1920 px wide grid gives 960 x 540 cells in view type 1 and 1920 x 1080 cells
        // in view type 2.
        params.width = mRecyclerView.getLayoutManager().getWidth() / columns;
        params.height = params.width * 9 / 16;
        holder.itemView.setLayoutParams(params);
        MutilCamera camera = mCameras.get(position);
        holder.itemView.setSelected(position == mFocusPosition);
        holder.name.setText(camera.getDeviceBean() == null ? "" : camera.getDeviceBean().getName());
        // Overlays are hidden on every full bind because holders are recycled and may still show
        // another camera's record, talk or state.
        holder.talk.setVisibility(View.GONE);
        holder.record.setVisibility(View.GONE);
        holder.state.setVisibility(View.GONE);
        // A cell without a device id keeps only its frame and name and starts no video.
        if (camera.getDevId() != null) {
            holder.video.initData(camera);
            fetch(holder, camera);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CameraViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        MutilCamera camera = mCameras.get(position);
        for (Object payload : payloads) {
            // Payloads are matched by their string value and applied in order; unknown ones are
            // ignored, and paired cases such as fetchPageData and fetchData act the same.
            switch (String.valueOf(payload)) {
                case "fetchPageData":
                case "fetchData":
                    if (camera.getDevId() != null) {
                        fetch(holder, camera);
                    }
                    break;
                case "focused":
                    // Records the position and selects this cell; the previously focused cell
                    // stays selected until it gets unfocused.
                    mFocusPosition = position;
                    holder.itemView.setSelected(true);
                    break;
                case "unfocused":
                    holder.itemView.setSelected(false);
                    break;
                case "startRecord":
                case "stopRecord":
                    holder.record.setVisibility("startRecord".equals(payload) ? View.VISIBLE : View.GONE);
                    break;
                case "showMonidicator":
                case "showWaveAnimation":
                    holder.talk.setVisibility(View.VISIBLE);
                    break;
                case "clearWaveAnimation":
                case "hideRippleView":
                    holder.talk.setVisibility(View.GONE);
                    break;
                // Sleep pauses the video and shows the sleep tip; enableSleep only hides the tip,
                // leaving playback to a later fetch or full bind.
                case "sleepStatus":
                    holder.video.onPause();
                    holder.state.setText(R.string.ipc_errmsg_device_sleep_tip);
                    holder.state.setVisibility(View.VISIBLE);
                    break;
                case "enableSleep":
                    holder.state.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Connects and plays the camera while the panel is in front; an offline camera says so.
     */
    private void fetch(CameraViewHolder holder, MutilCamera camera) {
        holder.state.setVisibility(View.GONE);
        // Boolean.TRUE.equals counts a null online flag as offline; the device bean itself is read
        // without a null check, so a camera with an id needs one.
        if (!Boolean.TRUE.equals(camera.getDeviceBean().getIsOnline())) {
            holder.state.setText(R.string.equipment_offline);
            holder.state.setVisibility(View.VISIBLE);
        } else if (CameraMultiLifeCycleUtils.getInstance().isInMultiCameraPanel()) {
            holder.video.prepareFetchData();
        }
    }

    @Override
    public int getItemCount() {
        return mCameras.size();
    }

    class CameraViewHolder extends RecyclerView.ViewHolder {
        final MultiCameraVideoView video;
        final TextView name;
        final TextView state;
        final View record;
        final View talk;

        CameraViewHolder(View itemView) {
            super(itemView);
            video = itemView.findViewById(R.id.multi_video_view);
            name = itemView.findViewById(R.id.multi_tv_name);
            state = itemView.findViewById(R.id.multi_tv_state);
            record = itemView.findViewById(R.id.multi_iv_record);
            talk = itemView.findViewById(R.id.multi_iv_talk);
            // onSingleTapConfirmed fires only once a double tap is ruled out, so one double tap
            // never also counts as a single click.
            GestureDetector detector = new GestureDetector(itemView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (clickable()) {
                        mListener.onItemClick(getAdapterPosition(), mFocusPosition);
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (clickable()) {
                        mListener.onDoubleClick(getAdapterPosition(), getAdapterPosition());
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (clickable()) {
                        mListener.onLongItemClick(getAdapterPosition(), mFocusPosition);
                    }
                }
            });
            video.setGestureDetector(detector);
        }

        private boolean clickable() {
            // NO_POSITION shows up while the cell is being removed or the data changed without a
            // new layout, so such taps are dropped.
            return mListener != null && mListener.isLayoutClickable() && getAdapterPosition() != RecyclerView.NO_POSITION;
        }
    }
}
