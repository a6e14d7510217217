// Stand-in for the device cloud SDK's robot-vacuum API: map files kept in the cloud's storage.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.ITuyaSweeperDataListener;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

/**
 * Map files and the data channel come from the in-memory cloud storage and its listeners instead
 * of Tuya's cloud and message channel.
 */
public class TuyaSweeper {
    private static final String MAP_DATA = "sweeperData";
    private ITuyaSweeperDataListener mListener;

    private static JSONObject storage() {
        return CloudState.get().data.getJSONObject("sweeperStorage");
    }

    public void updateCloudConfig(final String fileName, final ITuyaCloudConfigCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                String url = getCloudFileUrl("common", fileName);
                if (url == null) {
                    callback.onConfigError("FILE_NOT_EXIST", "no file " + fileName);
                } else {
                    callback.onConfigSuccess(url);
                }
            }
        });
    }

    public void getSweeperCurrentPath(final String fileName, final ITuyaResultCallback<SweeperPathBean> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                JSONObject path = storage().getJSONObject("paths").getJSONObject(fileName);
                if (path == null) {
                    callback.onError("FILE_NOT_EXIST", "no path " + fileName);
                } else {
                    callback.onSuccess(path.toJavaObject(SweeperPathBean.class));
                }
            }
        });
    }

    /** The file's address in the cloud's storage, or null for a file it does not hold. */
    public String getCloudFileUrl(String storageType, String fileName) {
        JSONObject files = storage().getJSONObject("files");
        return files.containsKey(fileName) ? storage().getString("baseUrl") + "/" + storageType + "/" + fileName : null;
    }

    public void startConnectSweeperDataChannel(ITuyaSweeperDataListener listener) {
        stopConnectSweeperDataChannel();
        mListener = listener;
        CloudState.get().listen(MAP_DATA, listener);
    }

    public void stopConnectSweeperDataChannel() {
        if (mListener != null) {
            CloudState.get().unlisten(MAP_DATA, mListener);
            mListener = null;
        }
    }

    public void onDestroy() {
        stopConnectSweeperDataChannel();
    }
}
