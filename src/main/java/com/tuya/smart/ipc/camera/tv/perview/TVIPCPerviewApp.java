/*
 * Routes the "TVIPCPerview" URL to the TV multi-camera preview activity, passing the route's
 * bundle on as intent extras; any other URL is ignored.
 */
package com.tuya.smart.ipc.camera.tv.perview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.ipc.camera.tv.perview.activity.TVIpcPerviewActivity;

import unnamed.AppRouteModule;

public class TVIPCPerviewApp extends AppRouteModule {
    @Override
    public void route(Context context, String url, Bundle data, int requestCode) {

        if ("TVIPCPerview".equals(url)) {
            Intent intent = new Intent(context, TVIpcPerviewActivity.class);
            intent.putExtras(data);
            context.startActivity(intent);
        }
    }
}
