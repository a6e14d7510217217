// Stand-in for the device cloud SDK's SIG mesh registry: the meshes the cloud knows.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.bean.SigMeshBean;

public class TuyaSigMesh {
    public SigMeshBean getSigMeshBean(String meshId) {
        JSONObject mesh = meshId == null ? null : CloudState.get().data.getJSONObject("meshes").getJSONObject(meshId);
        return mesh == null ? null : mesh.toJavaObject(SigMeshBean.class);
    }
}
