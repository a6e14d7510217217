package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.List;

/**
 * Picks the value of one data point: from a list or a number picker, with an operator, place and duration for conditions.
 */
public interface IOperateListView {
    void showChooseList(List<OperateBean> list);

    void showNumPicker(int maxValue, int minValue, int step, int unitDigital);

    void setNumPikerDefaultValue(int value);

    void setBarTitle(String title);

    Object getChoose(boolean isNumberType);

    void hideFinishMenu();

    void showDpChanged();

    void showHumidityTip();

    void finishActivity();

    void showOperateList(List<String> operators);

    void setOperatePickerDefaultValue(int index);

    int getOperater();

    void showLocation();

    void setLocationCityName(String cityName);

    void setLocationCityName(PlaceFacadeBean place);

    void showDurationView();
}
