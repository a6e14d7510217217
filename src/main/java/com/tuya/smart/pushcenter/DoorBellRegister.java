/*
 * Turns a doorbell test push payload into a display record. setMessageType returns the message
 * type key. parser copies title and content from a PushCenterBean into a CommonMeta and attaches
 * an intent that routes to a device panel. Any other payload type yields an empty CommonMeta
 * rather than null.
 */
package com.tuya.smart.pushcenter;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.pushcenter.bean.PushCenterBean;
import com.tuya.smart.pushcenter.meta.CommonMeta;
import com.tuya.smart.pushcenter.spec.AbstractPushSpec;
import com.tuya.smart.pushcenter.spec.IPushSpec;

import unnamed.ServiceManager;

public class DoorBellRegister extends AbstractPushSpec {

    private final String TAG = "DoorBellRegister";
    public static final String EXTRA_CAMERA_TYPE = "extra_camera_type";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_CONTENT = "content";
    public static final String INTENT_MSGID = "msgid";
    public static final String INTENT_DEVID = "devId";

    @Override
    public String setMessageType() {
        return "doorbell_press_test";
    }

    @Override
    public CommonMeta parser(Object meta, IPushSpec next) {
        L.i(TAG, "parser");
        final CommonMeta pushMeta = new CommonMeta();
        if (meta instanceof PushCenterBean) {
            PushCenterBean bean = (PushCenterBean) meta;
            // The link is only logged; the routing below does not use it.
            L.i(TAG, "link :" + bean.getLink());
            pushMeta.setTitle(bean.getTitle());
            pushMeta.setContent(bean.getContent());
            // The intent is restricted to this app's package, so only its own router receives the
            // panel URL. The params bundle carries a fixed device id under "devId" rather than a
            // value taken from the bean.
            Intent intent = new Intent("com.tuya.smart.action.router");
            intent.putExtra("url", "tuyaSmart://panel");
            intent.setPackage(ServiceManager.getAppContext().getPackageName());
            Bundle bundle = new Bundle();
            bundle.putString("devId", "vdevo153423508920604");
            intent.putExtra("params", bundle);
            pushMeta.setIntent(intent);
        }
        return pushMeta;
    }
}
