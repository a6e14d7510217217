package com.tuya.smart.scene.condition.view;

import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.List;

/**
 * Cities to pick the weather place from, and the current one.
 */
public interface IPlaceChooseView {
    void updatePlaceList(List<PlaceFacadeBean> placeFacadeBeans);

    void setLocationCityName(PlaceFacadeBean bean);
}
