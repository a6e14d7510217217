/*
 * Declares a parser contract that builds lists of proxy command actions for online checks,
 * per-device commands from a schema map and online flag, and full status queries, and turns
 * incoming mesh messages into a string per device.
 */
package com.tuya.sdk.sigmesh.parse;

import com.tuya.sdk.sigmesh.action.ProxyCommandAction;
import com.tuya.sdk.sigmesh.transport.MeshMessage;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.List;
import java.util.Map;

public interface ITuyaSigMeshParser {

    /**
     * 查询是否在线
     */
    List<ProxyCommandAction> createOnlineStatusAciton();

    /**
     * 根据 od 和 权限组装action
     */
    List<ProxyCommandAction> getCommandAciton(String devId, Map<String, SchemaBean> schemaMap, boolean isOnline);

    /**
     * 查询全部状态的action
     */
    List<ProxyCommandAction> getQueryAllStatusAciton();

    /**
     * 透传过来，中心点统一处理
     */
    String receiveDataUpdate(String devId, MeshMessage meshMessage);
}
