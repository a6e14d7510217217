package com.tuya.smart.ipc.camera.clouddisk.bean;

/**
 * One sub-device of the cloud disk: its node, name and storage switch; errorLocalCode carries the
 * answer of a switch change (e.g. "DEVICE_OVERRUN").
 */
public class DiskSubIdPropertyBean {
    private String nodeId;
    private String nodeName;
    private boolean openStatus;
    private String errorLocalCode;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public boolean isOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(boolean openStatus) {
        this.openStatus = openStatus;
    }

    public String getErrorLocalCode() {
        return errorLocalCode;
    }

    public void setErrorLocalCode(String errorLocalCode) {
        this.errorLocalCode = errorLocalCode;
    }
}
