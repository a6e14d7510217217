/*
 * Abstract debug service for driving a peer-to-peer camera session step by step. It covers
 * creating the device from credentials, connecting, preview, mute, talk, recording, snapshots,
 * playback queries and control, clarity, disconnect and teardown. Nearly every operation reports
 * its outcome through an OperationDebugAPICallBack rather than a return value; destroyP2P,
 * requestCameraInfo and generateView take none. The type parameter T is shared by the camera
 * passed to requestCameraInfo and the view passed to generateView.
 */
package com.tuya.smart.ipc.debugtool.api;

import android.content.Context;

import unnamed.BaseService;

public abstract class IPCP2PDebugToolService<T> extends BaseService {

    public abstract void p2pCreateDevice(int sdkVersion, int sdkCrypty, String key, String token, String p2pID, String serverKey, String psk, String sn, String vendorID, String p2pLocalKey, OperationDebugAPICallBack callBack);

    public abstract void p2pConnect(OperationDebugAPICallBack callBack);

    public abstract void p2pStartPreview(OperationDebugAPICallBack callBack);

    public abstract void p2pStopPreview(OperationDebugAPICallBack callBack);

    public abstract void p2pMute(int mute, OperationDebugAPICallBack callBack);

    public abstract void p2pStartTalk(OperationDebugAPICallBack callBack);

    public abstract void p2pStopTalk(OperationDebugAPICallBack callBack);

    public abstract void p2pStartRecord(Context context, String record_type, String dir, OperationDebugAPICallBack callBack);

    public abstract void p2pStopRecord(OperationDebugAPICallBack callBack);

    public abstract void p2pSnapshot(Context context, String record_type, OperationDebugAPICallBack callBack);

    public abstract void p2pQueryPlaybackByMonth(int position, int timezoneOffset, OperationDebugAPICallBack callBack);

    /**
     * The day query and the playback start take a zone id alongside the timezone offset, while the
     * month query takes only the offset.
     */
    public abstract void p2pQueryPlaybackByDay(int position, int timezoneOffset, int dizoneId, OperationDebugAPICallBack callBack);

    public abstract void p2pstartplayback(int startTime, int timezoneOffset, int dizoneId, OperationDebugAPICallBack callBack);

    public abstract void p2ppausePlayback(OperationDebugAPICallBack callBack);

    public abstract void p2pResumePlayback(OperationDebugAPICallBack callBack);

    public abstract void p2pStopplayback(OperationDebugAPICallBack callBack);

    public abstract void p2pSetVideoClarity(int type, OperationDebugAPICallBack callBack);

    public abstract void p2pGetVideoClarity(OperationDebugAPICallBack callBack);

    public abstract void disconnect(OperationDebugAPICallBack callBack);

    public abstract void destroyP2P();

    public abstract void requestCameraInfo(String devId, T camera);

    public abstract void generateView(T view);

}
