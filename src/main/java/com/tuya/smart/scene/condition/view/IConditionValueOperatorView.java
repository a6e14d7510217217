package com.tuya.smart.scene.condition.view;

import com.tuya.smart.scene.base.bean.ShowValueBean;

import java.util.List;

/**
 * Operator and value of a value data point condition, with the place of weather conditions.
 */
public interface IConditionValueOperatorView {
    void setToolBarTitle(String title);

    void showLocationView();

    void showValueTypeView(ShowValueBean valueBean);

    void showDisplayDataView();

    void showOperatorsView(List<String> operators, String describedOperator);

    void setLocationCityName(String cityName);
}
