/*
 * View contract for dp control: a loading indicator, a paged dialog built for a device from
 * content beans, page selection and dismissal.
 */
package com.tuya.smart.homepage.view;

import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.List;

public interface IDpControlView {
     void showLoading();

    void hideLoading();

    CustomDialog createDialog(List<ContentViewPagerBean> dataBeanList, ITuyaDevice itemData);

    void selectPage(int page);

    void dismissDialog();
}
