/*
 * onCreate builds the SafeHandler, the CloudPlatformModel and the device manager. The model
 * reports its answers as messages to handleMessage, which refreshes the point list or the event
 * list. Each point change leads to a fresh list request, so mPoints shows the cloud's most recent
 * answer. Tapping an event first lets the hosting panel deal with a running recording, then opens
 * cloud storage. onDestroy drops pending messages before the model and the device manager are torn
 * down.
 */
package com.tuya.smart.camera.blackpanel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.camera.blackpanel.adapter.CameraCloudMotionAdapter;
import com.tuya.smart.camera.blackpanel.adapter.CameraCloudPlatformPointAdapter;
import com.tuya.smart.camera.blackpanel.bean.CloudPlatformPointsBean;
import com.tuya.smart.camera.blackpanel.model.CloudPlatformModel;
import com.tuya.smart.camera.blackpanel.model.ICloudPlatformModel;
import com.tuya.smart.camera.blackpanel.view.RecordDialogConfirmCallback;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.uiview.view.NewUIPTZControlView;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The live panel's lower part: the PTZ pad, the memory points (tap one to turn the camera to it,
 * add one at the current view) and the latest cloud-storage events (tap to watch).
 */
public class CameraCloudPlatformFragment extends Fragment implements Handler.Callback {
    private static final String EXTRA_DEV_ID = "extra_camera_uuid";

    private String mDevId;
    private SafeHandler mHandler;
    private ICloudPlatformModel mModel;
    /** The memory points the camera can hold (the values of its memory_point_set) and the turn to one. */
    private ITuyaMqttCameraDeviceManager mDeviceManager;
    private final List<CloudPlatformPointsBean> mPoints = new ArrayList<>();
    private CameraCloudPlatformPointAdapter mPointAdapter;
    private CameraCloudMotionAdapter mMotionAdapter;

    public static CameraCloudPlatformFragment getInstance(String devId) {
        CameraCloudPlatformFragment fragment = new CameraCloudPlatformFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_DEV_ID, devId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mDevId is null and the model and device manager are built for no
        // device; getInstance is the way to set the id.
        mDevId = getArguments() == null ? null : getArguments().getString(EXTRA_DEV_ID);
        // The SafeHandler delivers the model's messages to handleMessage on this fragment.
        mHandler = new SafeHandler(this);
        mModel = new CloudPlatformModel(getContext(), mDevId, mHandler);
        mDeviceManager = new MqttIPCCameraDeviceManager(mDevId, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_fragment_cloud_platform, container, false);
        NewUIPTZControlView ptzView = view.findViewById(R.id.camera_cloud_ptz);
        // Cameras without PTZ hide the pad. With PTZ, each direction starts a continuous move, and
        // lifting the finger sends the stop.
        if (mModel.isPtz()) {
            ptzView.setOnPTZTouchLisenter(new NewUIPTZControlView.OnPTZTouchLisenter() {
                @Override
                public void onLeft() {
                    mModel.startPtz(PTZDirection.LEFT);
                }

                @Override
                public void onRight() {
                    mModel.startPtz(PTZDirection.RIGHT);
                }

                @Override
                public void onUp() {
                    mModel.startPtz(PTZDirection.UP);
                }

                @Override
                public void onDown() {
                    mModel.startPtz(PTZDirection.DOWN);
                }

                @Override
                public void onTouchEventUp() {
                    mModel.stopPtz();
                }
            });
        } else {
            ptzView.setVisibility(View.GONE);
        }

        RecyclerView points = view.findViewById(R.id.camera_rv_cloud_points);
        View addPoint = view.findViewById(R.id.camera_tv_cloud_point_add);
        // The points and the add button appear only when the model reports the collection feature.
        // Otherwise mPointAdapter stays null, which handleMessage checks for.
        if (mModel.isShowCollection()) {
            points.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mPointAdapter = new CameraCloudPlatformPointAdapter(getContext(), mPoints);
            mPointAdapter.setOnItemClickListener(new CameraCloudPlatformPointAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(CloudPlatformPointsBean point) {
                    // Turns the camera by the point's mpId, its slot on the device, not by the
                    // cloud id.
                    mDeviceManager.setPresetAction(point.getMpId());
                }
            });
            points.setAdapter(mPointAdapter);
            addPoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPoint();
                }
            });
            // This is the first list request; later ones come from CLOUD_PLATFORM_POINT_OPERATE in
            // handleMessage.
            mModel.requestMemoryPointList(mDevId);
        } else {
            points.setVisibility(View.GONE);
            addPoint.setVisibility(View.GONE);
        }

        RecyclerView motions = view.findViewById(R.id.camera_rv_cloud_motion);
        motions.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mMotionAdapter = new CameraCloudMotionAdapter(getContext(), mDevId);
        mMotionAdapter.setmOnItemClickListener(new CameraCloudMotionAdapter.OnItemClickListener() {
            @Override
            public void onClick(final TimeRangeBean timeRangeBean, int i) {
                // Cloud storage opens only once the hosting panel confirms, so a running recording
                // is dealt with before leaving.
                leavePanel(new RecordDialogConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The footer hands an empty event: the cloud storage opens at the latest.
                        UrlRouterUtils.gotoCameraCloudStorageActivity(getContext(), mDevId,
                                timeRangeBean.getStartTime() == 0 ? -1 : timeRangeBean.getStartTime(), false);
                    }
                });
            }
        });
        motions.setAdapter(mMotionAdapter);
        // Starts the model's cloud-storage query. The event list stays empty until
        // MSG_QUERY_CLOUD_TIME_RANGE_SUCCESS arrives.
        mModel.getCloudServiced();
        return view;
    }

    /**
     * A memory point at the camera's current view, in the first place the camera has free: the
     * panel takes the picture for it, the camera keeps the position.
     */
    private void addPoint() {
        String free = null;
        // Picks the first slot, in the device's order, that no listed point uses. With slots 1, 2
        // and 3 and points in 1 and 3, slot 2 is chosen. The loop runs to the end, but free keeps
        // only the first match.
        for (String place : mDeviceManager.getPresetSetPoints()) {
            if (free == null && !isListed(place)) {
                free = place;
            }
        }
        // When every slot is taken, nothing happens and the user gets no message.
        if (free == null) {
            return;
        }
        // The animation plays only inside CameraPanelActivity; the point is saved either way.
        if (getActivity() instanceof CameraPanelActivity) {
            ((CameraPanelActivity) getActivity()).addPointAnimation();
        }
        // The model saves the point in that slot. A CLOUD_PLATFORM_POINT_OPERATE message then
        // reloads the list from the cloud.
        mModel.publishMemory(free);
    }

    private boolean isListed(String mpId) {
        // A linear match on mpId against the listed points; a point whose mpId is null never
        // matches.
        for (CloudPlatformPointsBean point : mPoints) {
            if (mpId.equals(point.getMpId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inside CameraPanelActivity, the panel decides through isRecording whether and when to
     * confirm. Anywhere else, the callback runs at once.
     */
    private void leavePanel(RecordDialogConfirmCallback callback) {
        if (getActivity() instanceof CameraPanelActivity) {
            ((CameraPanelActivity) getActivity()).isRecording(callback);
        } else {
            callback.onConfirm();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IPanelModel.CLOUD_PLATFORM_POINT_LIST:
                // A failed answer leaves the old points on screen. On success the list is replaced
                // rather than merged, so deleted points disappear.
                if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS && mPointAdapter != null) {
                    mPoints.clear();
                    mPoints.addAll(mModel.getMemoryPointList());
                    mPointAdapter.notifyDataSetChanged();
                }
                break;
            case IPanelModel.CLOUD_PLATFORM_POINT_OPERATE:
                // Any point change, whatever its result, reloads the list so the row matches the
                // cloud.
                mModel.requestMemoryPointList(mDevId);
                break;
            case IPanelModel.MSG_QUERY_CLOUD_TIME_RANGE_SUCCESS:
                // The adapter takes the model's current event list whole; the notify call then
                // redraws every row.
                mMotionAdapter.updateData(mModel.getTimeRangeBeanList());
                mMotionAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        // Every message counts as handled, whether it is known or not.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mModel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mModel.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped first, so no handleMessage runs against a model that is
        // being destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mModel.onDestroyBusiness();
        mModel.onDestroy();
        // The device manager is released last, after the model's requests have been closed.
        mDeviceManager.onDestroy();
    }
}
