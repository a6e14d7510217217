/*
 * Link settings screen: receives one LinkInfoBean to show and can close.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.LinkInfoBean;

public interface ISettingLinkView {
    void updateData(LinkInfoBean bean);

    void finish();
}
