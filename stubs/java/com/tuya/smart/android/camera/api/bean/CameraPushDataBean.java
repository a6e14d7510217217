// Stand-in for the device cloud SDK's camera push (alarm or doorbell ring).
package com.tuya.smart.android.camera.api.bean;

public class CameraPushDataBean {
    private String devId;
    private String cid;
    private String edata;
    private String etype;
    private int timestamp;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
    public String getEdata() { return edata; }
    public void setEdata(String edata) { this.edata = edata; }
    public String getEtype() { return etype; }
    public void setEtype(String etype) { this.etype = etype; }
    public int getTimestamp() { return timestamp; }
    public void setTimestamp(int timestamp) { this.timestamp = timestamp; }
}
