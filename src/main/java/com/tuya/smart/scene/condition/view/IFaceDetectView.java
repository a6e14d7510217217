package com.tuya.smart.scene.condition.view;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The face groups and persons of a camera, with the ones already chosen.
 */
public interface IFaceDetectView {
    void updateDataList(ArrayList<FacePersonGroupBean> faceGroups);

    void updateDataList(ArrayList<FacePersonGroupBean> faceGroups, List<SceneCondition> conditions);
}
