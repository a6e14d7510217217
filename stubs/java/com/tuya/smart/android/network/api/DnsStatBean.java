// Stand-in for the device cloud SDK's DNS lookup statistic.
package com.tuya.smart.android.network.api;

import java.util.List;

public class DnsStatBean {
    private String host;
    private long useTime;
    private List<String> ips;

    public String getHost() { return host; }
    public long getUseTime() { return useTime; }
    public List<String> getIps() { return ips; }
}
