/*
 * Sets up DNS statistics reporting at start-up, but only when the running package matches the one
 * named in run. Each successful DNS result that carries a DnsStatBean becomes a map of host, use
 * time and resolved IPs, which is sent to StatService as an event with a fixed id. Failed results
 * are only logged. apiWhitelist is filled with four API names before the listener is registered.
 */
package com.tuya.smart.apievent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.api.DnsStatBean;
import com.tuya.smart.android.network.api.IApiEvent;
import com.tuya.smart.android.network.stat.ApiEvent;
import com.tuya.smart.statapi.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import unnamed.ServiceManager;

public class ApiEventPipleLine extends AbstractPipeLineRunnable {
    private static final ArrayList<String> apiWhitelist = new ArrayList<String>();

    @Override
    public void run() {
        // Any other package returns here, so neither the whitelist entries nor the DNS listener
        // are set up.
        if (!ServiceManager.getContext().getPackageName().equals("com.tuya.smart")) {
            return;
        }
        apiWhitelist.add("tuya.p.time.get");
        apiWhitelist.add("tuya.m.storage.upload.sign");
        apiWhitelist.add("m.hades.app.real.time.log");
        apiWhitelist.add("tuya.wind.config.data.patch.query");
        // The lookup result may be null; the listener checks for that on each callback instead of
        // here.
        StatService statService = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        registerDnsStatEvent(statService);
    }

    private void registerDnsStatEvent(final StatService statService) {
        ApiEvent.registerDNSStatEvent(new IApiEvent() {
            @Override
            public <T> void onFailure(T bean) {
                L.i("ApiEventPipleLine", "registerDNSStatEvent onFailure");
                if (bean instanceof DnsStatBean) {

                }
            }

            @Override
            public <T> void onSuccess(T bean) {
                L.i("ApiEventPipleLine", "registerDNSStatEvent success");
                if (bean instanceof DnsStatBean) {
                    DnsStatBean dnsBean = (DnsStatBean) bean;
                    Map<String, Object> contentMapMap = new HashMap<>();
                    contentMapMap.put("host", dnsBean.getHost());
                    contentMapMap.put("useTime", dnsBean.getUseTime());
                    contentMapMap.put("ips", dnsBean.getIps());
                    // Results with a zero use time are dropped. statService is captured once at
                    // registration, so if it was null then, no result is ever reported by this
                    // listener.
                    if (dnsBean.getUseTime() != 0 && statService != null) {
                        statService.eventObjectMap("87076e150d7ae50adbf2e47e4fb1efb8", contentMapMap);
                    }
                }
            }
        });
    }

}
