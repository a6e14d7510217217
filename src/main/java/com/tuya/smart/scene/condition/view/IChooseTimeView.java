package com.tuya.smart.scene.condition.view;

import java.util.List;

/**
 * A time window value: its pickers, operators and title.
 */
public interface IChooseTimeView {
    void showToast(String info);

    void showMSNumberPicker(long max, long min);

    void showHMNumberPicker(long max, long min);

    void showHMSNumberPicker(long max, long min);

    void showOperators(String data, List<String> list);

    int getChooseOperator();

    void showTitle(String title);
}
