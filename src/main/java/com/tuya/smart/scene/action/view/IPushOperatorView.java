package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;

import java.util.List;

/**
 * The notice kinds of a scene and the phone-call package state.
 */
public interface IPushOperatorView {
    void showChooseList(List<OperateBean> operateList);

    void showTimesCountData(MobileTimesCountBean bean);

    void showVoiceUser(VoiceUserBean bean);
}
