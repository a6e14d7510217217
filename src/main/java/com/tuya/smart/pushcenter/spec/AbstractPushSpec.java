package com.tuya.smart.pushcenter.spec;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.pushcenter.meta.CommonMeta;

import unnamed.ServiceManager;

public abstract class AbstractPushSpec implements IPushSpec {

    /**
     * The base parser: hands the push on to next, or else makes the common notification of a push
     * (its texts, and an intent that routes to its link, or opens the app when it has none).
     */
    @Override
    public CommonMeta parser(Object target, IPushSpec next) {
        if (next != null) {
            return next.parser(target, null);
        }
        CommonMeta meta = new CommonMeta();
        if (target instanceof PushBean) {
            PushBean bean = (PushBean) target;
            Context context = ServiceManager.getAppContext();
            meta.setTitle(bean.getTitle());
            meta.setContent(bean.getContent());
            Intent intent;
            if (TextUtils.isEmpty(bean.getLink())) {
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            } else {
                intent = new Intent("com.tuya.smart.action.router");
                intent.setPackage(context.getPackageName());
                intent.putExtra("url", bean.getLink());
                // The reminder window starts it from the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            meta.setIntent(intent);
        }
        return meta;
    }
}
