/*
 * Connects to a camera that sits behind a parent gateway device over P2P. A createDevice overload
 * finds the parent device in the home data cache, takes its local key and product id, initializes
 * the native layer and registers the camera natively on a pool thread. A connect overload then
 * hashes the password with that parent key and stores the native result in sessionId. createDevice
 * must run first, because connect reads mDid, mLocalkey, mInitString and mBean set there. Results
 * reach the OperationDelegateCallBack from the worker thread.
 */
package com.tuya.smart.camera.ipccamerasdk;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.utils.MD5Utils;
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.LogHelper;

/**
 * function 网关P2P 命令直连操作
 */
public class IPCTuyaStationP2PCamera extends IPCTuyaP2PCamera {
    public static final String TAG = IPCTuyaStationP2PCamera.class.getName();
    /**
     * Parent gateway record looked up from parentDid; its local key and product id stand in for
     * the camera's own.
     */
    public DeviceBean mParentDevice;
    public String parentDid;
    public String nodeId;


    @Override
    public void connect(final OperationDelegateCallBack callBack) {
        // mBean is set only by createDevice(ConfigCameraBean), so connecting before that fails at
        // once with code 10001.
        if (mBean == null) {
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, Integer.parseInt("10001"));
            }
            return;
        }
        String password = mBean.getPassword();
        mP2PType = mBean.getP2pType();
        token = mBean.getToken();
        isLan= mBean.isLan();
        // The digest joins the camera password and the parent's local key with "||", so a wrong or
        // absent parent key gives a password the device rejects.
        mPwd = MD5Utils.md5AsBase64(password + "||" + mLocalkey);
        clientTraceId = mBean.getClientTraceId();
        skills = mBean.getSkill();
        UPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                L.d(TAG, LogHelper.builder("connect ").append(System.identityHashCode(IPCTuyaStationP2PCamera.this))
                        .append(" IPCTuyaP2PCamera ").append(IPCTuyaStationP2PCamera.this)
                        .append(" Thread ").append(Thread.currentThread().getName()).toString());

                // A null mDid means createDevice never got that far; this returns without calling
                // the callback.
                if (mDid == null) return;
                // A connect that arrives while another is still running returns silently, and its
                // callback is never invoked.
                if (isConnecting) {
                    return;
                }
                isConnecting = true;
                if (TextUtils.isEmpty(clientTraceId)) {
                    clientTraceId = "invalid";
                }
                // Type 2 connects with the init string; type 4 uses token and skills, picking the
                // LAN call when isLan is set. Any other type leaves sessionId at its previous
                // value, which is then judged below.
                if (mP2PType == 2) {
                    sessionId = TuyaCameraSDK.connect_v2(mDid, "admin", mPwd, mInitString,
                            clientTraceId, System.identityHashCode(IPCTuyaStationP2PCamera.this));
                } else if(mP2PType == 4){
                    if (isLan){
                        sessionId =TuyaCameraSDK.connectByLanModeE(mDid, "admin", mPwd, token, skills, clientTraceId,
                                System.identityHashCode(IPCTuyaStationP2PCamera.this));
                        L.i(TAG, LogHelper.builder("connectByLanModeE sessionId：").append(sessionId).toString());
                    }else{
                        sessionId = TuyaCameraSDK.connect_v3E(mDid, "admin", mPwd, token, skills, clientTraceId,
                                System.identityHashCode(IPCTuyaStationP2PCamera.this));
                        L.i(TAG, LogHelper.builder("connect_v3E sessionId：").append(sessionId).toString());
                    }
                }
                // Cleared before the result is reported, so a later connect can try again even
                // after a failure.
                isConnecting = false;
                // A non-negative id is a live session; audio parameters are fetched before success
                // is reported. For example, -3 reaches onFailure with error code -1.
                if (sessionId >= 0) {
                    getAudioParams();
                    L.i(TAG, "connect success ... ");
                    if (callBack != null) {
                        callBack.onSuccess(sessionId, 0, "connect success");
                    }
                } else {
                    L.i(TAG, LogHelper.builder("connect failure ... ").append(sessionId).toString());
                    if (callBack != null) {
                        callBack.onFailure(sessionId, 0, -1);
                    }
                }
            }
        });

    }

    @Override
    public void connect(final OperationDelegateCallBack callBack, String... params) {
        L.i(TAG, "connect start ... ");
        if (params == null || params[1] == null) {
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, Integer.parseInt("10001"));
            }
            return;
        }
        token = params[3] == null ? "" : params[3];
        mPwd = MD5Utils.md5AsBase64(params[1] + "||" + mLocalkey);
        clientTraceId = params[5];
        UPThreadPoolManager.getInstance().execute(this, new Runnable() {
            @Override
            public void run() {
                if (mDid == null) return;
                if (TextUtils.isEmpty(clientTraceId)) {
                    clientTraceId = "invalid";
                }
                // Unlike the bean-based connect, this path always uses connect_v3 whatever the p2p
                // type, and does not check or set isConnecting.
                sessionId = TuyaCameraSDK.connect_v3(mDid, "admin", mPwd, token, clientTraceId,
                        System.identityHashCode(IPCTuyaStationP2PCamera.this));
                if (sessionId >= 0) {
                    getAudioParams();
                    if (callBack != null) {
                        callBack.onSuccess(sessionId, 0, "connect success");
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFailure(sessionId, 0, -1);
                    }
                }
            }
        });
    }

    @Override
    public void createDevice(OperationDelegateCallBack callBack, int p2pType, String... params) {
        localId = params[2];
        parentDid = params[1];
        if (parentDid == null) {
            L.d(TAG, " did is not null, please review your code  !!! ");
            if (callBack != null) {
                callBack.onFailure(0, 0, 0);
            }
            return;
        }
        mParentDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(parentDid);
        if (mParentDevice == null) {
            L.d(TAG, " mParentDevice is not null, please review your code  !!! ");
            if (callBack != null) {
                callBack.onFailure(0, 0, 0);
            }
            return;
        }
        // The camera borrows the parent's local key and product id, which connect and native
        // creation use later.
        mLocalkey = mParentDevice.getLocalKey();
        mPid = mParentDevice.getProductId();

        mDid = params[0];
        nodeId = params[3];

        // No init string is supplied on this path, so the native layer is initialized with an
        // empty one.
        initNativeOnce("", p2pType, localId);

        UPThreadPoolManager.getInstance().execute(this, new Runnable() {
            @Override
            public void run() {
                // Registers the camera as a node of the parent gateway; a negative result is
                // passed straight through as the failure code.
                int result = TuyaCameraSDK.createStationCameraV1(mDid, nodeId, parentDid, mPid, IPCTuyaStationP2PCamera.this, System.identityHashCode(IPCTuyaStationP2PCamera.this));
                if (callBack != null) {
                    if (result >= 0) {
                        callBack.onSuccess(0, 0, "");
                    } else {
                        callBack.onFailure(0, 0, result);
                    }
                }
            }
        });
    }

    @Override
    public void createDevice(final OperationDelegateCallBack callBack, ConfigCameraBean configCameraBean) {
        mBean = configCameraBean;
        if (mBean == null) {
            L.i(TAG, "ConfigCameraBean is null.");
            if (callBack != null) {
                callBack.onFailure(0, 0, Integer.parseInt("10001"));
            }
            return;
        }
        mDid = mBean.getDevId();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDid);
        if (deviceBean == null) {
            if (callBack != null) {
                callBack.onFailure(0, 0, Integer.parseInt("10001"));
            }
            return;
        }
        // The camera's mesh id names its parent gateway; without it no parent key can be found.
        parentDid = deviceBean.getMeshId();
        if (parentDid == null) {
            L.i(TAG, " did is not null, please review your code  !!! ");
            if (callBack != null) {
                callBack.onFailure(0, 0, Integer.parseInt("10001"));
            }
            return;
        }
        nodeId = deviceBean.getNodeId();

        mParentDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(parentDid);
        if (mParentDevice == null) {
            L.i(TAG, " mParentDevice is not null, please review your code  !!! ");
            if (callBack != null) {
                callBack.onFailure(0, 0, Integer.parseInt("10001"));
            }
            return;
        }
        mPid = mParentDevice.getProductId();
        mLocalkey = mParentDevice.getLocalKey();
        mInitString = mBean.getInitString();
        mP2PType = mBean.getP2pType();
        localId = mBean.getLocalId();
        // Native initialization must precede createStationCameraV1 below, which runs on the pool
        // thread after this returns.
        initNativeOnce(mInitString, mP2PType, localId);
        UPThreadPoolManager.getInstance().execute(this, new Runnable() {
            @Override
            public void run() {
                L.i(TAG, LogHelper.builder("createDevice ").append(System.identityHashCode(IPCTuyaStationP2PCamera.this))
                        .append(" IPCTuyaP2PCamera ").append(IPCTuyaStationP2PCamera.this)
                        .append(" Thread ").append(Thread.currentThread().getName()).toString());

                int result = TuyaCameraSDK.createStationCameraV1(mDid, nodeId, parentDid, mPid, IPCTuyaStationP2PCamera.this, System.identityHashCode(IPCTuyaStationP2PCamera.this));
                if (callBack != null) {
                    if (result >= 0) {
                        callBack.onSuccess(0, 0, "");
                    } else {
                        callBack.onFailure(0, 0, result);
                    }
                }
            }
        });
    }
}
