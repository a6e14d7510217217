/*
 * loadConditions sorts the current home's devices that have a schema into lists and adds the timer
 * kind first, then one ConditionBeanWrapper kind per non-empty list. It then asks the cloud for
 * weather kinds. Both the success and the error reply go through answer, which adds the place kind
 * when geofencing is supported and posts the list with message 5001, so each call gets one answer.
 * Kind codes used: 6 timer, 1 device, 9 face recognition, 11 member back home, 3 weather, 10
 * place.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds the condition kinds the current home's devices allow, and the cloud's weather kinds (each
 * with its id as the only entry of its id list), and answers with message 5001.
 */
public class SmartCreateModel extends BaseModel {

    public SmartCreateModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void loadConditions() {
        final List<ConditionBeanWrapper> kinds = new ArrayList<>();
        List<String> devices = new ArrayList<>();
        List<String> cameras = new ArrayList<>();
        List<String> locks = new ArrayList<>();
        // A null home bean or device list leaves only the timer, weather and place kinds.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(ValueFormatter.getCurrentHomeId()).getHomeBean();
        if (homeBean != null && homeBean.getDeviceList() != null) {
            for (DeviceBean deviceBean : homeBean.getDeviceList()) {
                // A device with an empty or missing schema is left out of every list, including
                // cameras and locks.
                if (deviceBean.getSchemaMap() == null || deviceBean.getSchemaMap().isEmpty()) {
                    continue;
                }
                devices.add(deviceBean.getDevId());
                // Every kept device goes into devices, and also into cameras for category sp or
                // into locks for category ms.
                String category = deviceBean.getProductBean().getCategory();
                if (TextUtils.equals(category, "sp")) {
                    cameras.add(deviceBean.getDevId());
                } else if (TextUtils.equals(category, "ms")) {
                    locks.add(deviceBean.getDevId());
                }
            }
        }
        // The timer kind is always first and carries no device list.
        kinds.add(new ConditionBeanWrapper(6, mContext.getString(R.string.timer), null));
        if (!devices.isEmpty()) {
            kinds.add(new ConditionBeanWrapper(1, mContext.getString(R.string.scene_condition_device), devices));
        }
        if (!cameras.isEmpty()) {
            kinds.add(new ConditionBeanWrapper(9, mContext.getString(R.string.scene_recognize_face), cameras));
        }
        if (!locks.isEmpty()) {
            kinds.add(new ConditionBeanWrapper(11, mContext.getString(R.string.ty_scene_member_back_home), locks));
        }
        // The weather kinds come from the cloud; without them the other kinds are still offered.
        TuyaHomeSdk.getSceneManagerInstance().getConditionList(false, new ITuyaResultCallback<List<ConditionListBean>>() {
            @Override
            public void onSuccess(List<ConditionListBean> weatherKinds) {
                for (ConditionListBean weather : weatherKinds) {
                    kinds.add(new ConditionBeanWrapper(3, weather.getEntityName(), Collections.singletonList(weather.getEntityId())));
                }
                answer(kinds);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                answer(kinds);
            }
        });
    }

    private void answer(List<ConditionBeanWrapper> kinds) {
        // The place kind comes last, after the weather kinds, whichever way the cloud replied.
        if (GeofenceUtil.isSupported()) {
            kinds.add(new ConditionBeanWrapper(10, mContext.getString(R.string.scene_condition_place), null));
        }
        resultSuccess(5001, kinds);
    }
}
