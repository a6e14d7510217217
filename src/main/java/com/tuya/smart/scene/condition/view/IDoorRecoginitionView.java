package com.tuya.smart.scene.condition.view;

import com.tuya.smart.home.sdk.bean.MemberBean;

import java.util.List;

/**
 * The home members a door lock can recognise.
 */
public interface IDoorRecoginitionView {
    void updateData(List<MemberBean> memberBeans);
}
