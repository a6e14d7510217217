/*
 * Shows one type of detected faces for a device in a four-column grid, or an empty message when
 * there are none. The type and device id come from the arguments set by getInstance. The adapter
 * and presenter are built in onViewCreated, and every onResume asks the presenter for the list
 * again. The presenter answers through updateView, which refills the item list and passes it to
 * the recognition listener. Tapping a face opens the member screen for that face, device and type.
 */
package com.tuya.smart.ipc.recognition.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionMemberActivity;
import com.tuya.smart.ipc.recognition.adapter.FaceDetectAdapter;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.presenter.FaceRecognitionPresenter;
import com.tuya.smart.ipc.recognition.view.IFaceRecognitionFragmentView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;

public class FaceRecognitionFragment extends Fragment implements IFaceRecognitionFragmentView {

    private TextView tvShowNoList;
    private RecyclerView rvFaceList;
    private List<FaceDetectItem> faceDetectItems;
    private FaceDetectAdapter faceDetectAdapter;
    private int faceType;
    private String mDevId;
    private IFaceRecognitionListener recognitionListener;
    private FaceRecognitionPresenter recognitionPresenter;

    /**
     * The index is stored as the face type, so the pager position picks which faces are listed.
     */
    public static FaceRecognitionFragment getInstance(int index,String devId){
        FaceRecognitionFragment fragment = new FaceRecognitionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("faceType",index);
        bundle.putString("deviceId",devId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_fragment_face_list,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initPresenter();
    }

    private void initView(View view) {
        tvShowNoList = view.findViewById(R.id.tv_default_title);
        rvFaceList = view.findViewById(R.id.rv_face_detect_list);
        // Nested scrolling is off, so the grid does not dispatch nested scroll events to a
        // scrolling parent.
        rvFaceList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvFaceList.setNestedScrollingEnabled(false);
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Returns before the list and adapter exist when no arguments were set; getInstance always
        // sets them.
        if (bundle == null) {
            return;
        }
        faceType = bundle.getInt("faceType", 0);
        mDevId = bundle.getString("deviceId");
        faceDetectItems = new ArrayList<>();
        faceDetectAdapter = new FaceDetectAdapter(getActivity(), faceDetectItems,FaceDetectAdapter.STATUS.CHOSE_PERSON);
        faceDetectAdapter.setClickDelegate(new FaceDetectAdapter.ClickDelegate() {
            @Override
            public void clickItem(FaceDetectItem faceDetectItem) {
                // The clicked item, device id and face type build the intent that opens the member
                // screen.
                ActivityNavigator.startActivity(getActivity(),new Intent(FaceRecognitionMemberActivity.gotoFaceMemberActivity(getActivity(),
                        faceDetectItem,mDevId, faceType)) ,0, false);
            }
        });
        rvFaceList.setAdapter(faceDetectAdapter);
    }

    /**
     * Runs after initData, so the presenter gets the device id and type read from the arguments.
     * onResume needs the presenter to exist.
     */
    private void initPresenter(){
        recognitionPresenter = new FaceRecognitionPresenter(getContext(),this,mDevId,faceType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so returning from the member screen shows the current list.
        recognitionPresenter.getFaceList();
    }

    @Override
    public void updateView(List<FaceDetectItem> list) {
        // A non-empty result is copied into the list the adapter holds. That list is cleared and
        // refilled rather than replaced, so the adapter keeps seeing the same instance.
        if (list != null && list.size() != 0) {
            tvShowNoList.setVisibility(View.GONE);
            rvFaceList.setVisibility(View.VISIBLE);
            faceDetectItems.clear();
            faceDetectItems.addAll(list);
            faceDetectAdapter.notifyDataSetChanged();
            if (recognitionListener != null) {
                recognitionListener.getFaceDetectItems(faceDetectItems, faceType);
            }
        } else {
            // An empty or null result only hides the grid. The earlier items stay in the list and
            // the listener is not called.
            tvShowNoList.setVisibility(View.VISIBLE);
            tvShowNoList.setText(R.string.ipc_ai_fr_list_empty);
            rvFaceList.setVisibility(View.GONE);
        }
    }

    public void setRecognitionListener(IFaceRecognitionListener recognitionListener) {
        this.recognitionListener = recognitionListener;
    }
}
