// Stand-in for the device cloud SDK's product shortcut config (which data points a tile shows and switches).
package com.tuya.smart.sdk.bean;

import java.util.HashMap;
import java.util.List;

public class ShortCutBean {
    private int switchDp;
    private List<String> displayDps;
    private List<String> quickOpDps;
    private List<String> faultDps;
    private HashMap<String, String> displayMsgs;

    public int getSwitchDp() { return switchDp; }
    public void setSwitchDp(int switchDp) { this.switchDp = switchDp; }
    public List<String> getDisplayDps() { return displayDps; }
    public void setDisplayDps(List<String> displayDps) { this.displayDps = displayDps; }
    public List<String> getQuickOpDps() { return quickOpDps; }
    public void setQuickOpDps(List<String> quickOpDps) { this.quickOpDps = quickOpDps; }
    public List<String> getFaultDps() { return faultDps; }
    public void setFaultDps(List<String> faultDps) { this.faultDps = faultDps; }
    public HashMap<String, String> getDisplayMsgs() { return displayMsgs; }
    public void setDisplayMsgs(HashMap<String, String> displayMsgs) { this.displayMsgs = displayMsgs; }
}
