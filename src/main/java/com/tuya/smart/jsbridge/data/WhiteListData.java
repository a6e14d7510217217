package com.tuya.smart.jsbridge.data;

import java.util.List;

/**
 * The domains whose pages may use the app's bridge.
 */
public class WhiteListData {
    private List<String> domains;

    public List<String> getDomains() {
        return domains;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }
}
