/*
 * Keeps one process-wide QUIC-capable engine and routes requests through it. The engine is static
 * and is built lazily by getQuicEngine from the instance fields, so initEngine must set the
 * context, host, DNS and pins before the first request, connection or listener call. While it is
 * built, the engine gets a small HTTP cache, optional public-key pins, a QUIC hint for the host on
 * port 443, and host-resolver rules taken from the supplied Dns. request turns a
 * TuyaQuicRequestBuilder into an engine request whose results arrive in a fresh
 * SimpleUrlRequestCallback. recreateCronetEngine replaces the shared engine with one built from
 * new settings.
 */
package com.tuya.smart.android.network.quic;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.quic.request.QuicRequestFinishedInfo;
import com.tuya.smart.android.network.quic.request.QuicRequestFinishedListener;
import com.tuya.smart.android.network.quic.request.TuyaQuicRequest;
import com.tuya.smart.android.network.quic.request.TuyaQuicRequestBuilder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import okhttp3.Dns;

import org.chromium.net.UploadDataProviders;

import unnamed.CronetEngine;
import unnamed.RequestFinishedInfo;
import unnamed.UploadDataProvider;
import unnamed.UrlRequest;

public class TuyaSmartQuicManager implements ITuyaSmartQuicManager {

    public static final String TAG = "Business Cronet Manager ";

    public Context context;
    public String host;
    public Dns dns;
    public List<PublicKeyPinInfo> pinInfos;

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built manager.
     */
    public static volatile TuyaSmartQuicManager quicManager;
    public static final Set<QuicRequestFinishedListener> requestFinishedListeners = new HashSet<>();

    /**
     * Static and shared by all callers. Creation is guarded by the class lock in getQuicEngine,
     * and the field is overwritten by recreateCronetEngine.
     */
    public static volatile CronetEngine cronetEngine;

    public static TuyaSmartQuicManager getInstance() {
        if (null == quicManager) {
            synchronized (TuyaSmartQuicManager.class) {
                if (null == quicManager) {
                    quicManager = new TuyaSmartQuicManager();
                }
            }
        }
        return quicManager;
    }

    /**
     * The fields read during creation belong to this instance, so the engine reflects whatever
     * initEngine or recreateCronetEngine set last before the first build.
     */
    private CronetEngine getQuicEngine() {
        if (null == cronetEngine) {
            synchronized (TuyaSmartQuicManager.class) {
                if (null == cronetEngine) {
                    createCronetEngine();
                }
            }
        }
        return cronetEngine;
    }


    private void createCronetEngine() {
        CronetEngine.Builder builder = new CronetEngine.Builder(context);
        // Start QUIC by default.
        builder.enableHttpCache(1, 10 * 1024)
                .enableQuic(true);

        // Pins and DNS rules must be added to the builder before build(); anything set after
        // build() has no effect on the engine.
        configSSLPinning(builder);

        configDNS(builder);

        // The cache call above caps the cache at 10 * 1024 = 10240 bytes; its first argument is
        // passed through unchanged.
        cronetEngine = builder.build();
    }

    //configure SSL pin
    private void configSSLPinning(CronetEngine.Builder builder) {
        // A null or empty pin list leaves the engine without public-key pins.
        if (null != pinInfos && !pinInfos.isEmpty()) {
            for (PublicKeyPinInfo pubPinInfo : pinInfos) {
                builder.addPublicKeyPins(pubPinInfo.hostName, pubPinInfo.pinsSha256, pubPinInfo.includeSubdomains, pubPinInfo.expirationDate);
            }
        }
    }

    private void configDNS(CronetEngine.Builder builder) {
        try {
            // The QUIC hint is added before the lookup, so it stays in place even if the DNS
            // lookup below throws.
            builder.addQuicHint(host, 443, 443);

            // The custom Dns is queried once, when the engine is built; later address changes are
            // not picked up until the engine is rebuilt.
            List<InetAddress> inetAddresses = dns.lookup(host);
            if (!inetAddresses.isEmpty()) {
                // Builds one rule per address, each with a trailing comma; two addresses A1 and A2
                // for host h give "MAP h A1,MAP h A2,".
                StringBuilder dnsBuilder = new StringBuilder();
                for (InetAddress address : inetAddresses) {
                    dnsBuilder.append("MAP ");
                    dnsBuilder.append(host);
                    dnsBuilder.append(" ");
                    dnsBuilder.append(address.getHostAddress());
                    dnsBuilder.append(",");
                }
                // Produces {"HostResolverRules":{"host_resolver_rules":"MAP ..."}}, which is
                // passed to the builder as an experimental-options JSON string.
                JSONObject hostResolverRulesJson = new JSONObject();
                hostResolverRulesJson.put("host_resolver_rules", dnsBuilder.toString());
                JSONObject experimentalOptionsJson = new JSONObject();
                experimentalOptionsJson.put("HostResolverRules", hostResolverRulesJson);
                L.d(TAG, "experimentalOptions " + experimentalOptionsJson);
                builder.setExperimentalOptions(experimentalOptionsJson.toJSONString());
            }
        } catch (Exception e) {
            // Any failure here, such as an unresolvable host, leaves the engine on its own default
            // name resolution.
            L.w(TAG, "cronet set dns error", e);
        }
    }


    @Override
    public URLConnection openConnection(URL url) throws IOException {
        // Builds the engine on first use if it does not exist yet.
        return getQuicEngine().openConnection(url);
    }

    @Override
    public void addRequestFinishedListener(Executor executor, QuicRequestFinishedListener listener) {
        RequestFinishedInfo.Listener finishedInfo = new RequestFinishedListener(executor, listener);

        // This uses the static field directly instead of getQuicEngine, so the engine must already
        // exist, for example after initEngine.
        cronetEngine.addRequestFinishedListener(finishedInfo);
    }

    /**
     * Adapts the package's QuicRequestFinishedListener to the engine's listener type and copies
     * the engine's metrics into QuicRequestFinishedInfo.
     */
    public static class RequestFinishedListener extends RequestFinishedInfo.Listener {

        public final QuicRequestFinishedListener listener;

        public RequestFinishedListener(Executor executor, QuicRequestFinishedListener listener) {
            super(executor);
            this.listener = listener;
        }

        @Override
        public void onRequestFinished(RequestFinishedInfo finishedInfo) {
            // Unregisters itself on the first callback, so one registration reports the first
            // request that finishes on the shared engine, whichever request that is.
            cronetEngine.removeRequestFinishedListener(this);
            try {
                // Every timestamp, byte count, URL, reason and exception is copied field by field,
                // so the wrapped listener receives only the package's own info type.
                QuicRequestFinishedInfo quicFinishedInfo = new QuicRequestFinishedInfo();

                RequestFinishedInfo.Metrics metrics = finishedInfo.getMetrics();
                quicFinishedInfo.metrics.requestStart = metrics.getRequestStart();
                quicFinishedInfo.metrics.dnsStart = metrics.getDnsStart();
                quicFinishedInfo.metrics.dnsEnd = metrics.getDnsEnd();
                quicFinishedInfo.metrics.connectStart = metrics.getConnectStart();
                quicFinishedInfo.metrics.connectEnd = metrics.getConnectEnd();
                quicFinishedInfo.metrics.sslStart = metrics.getSslStart();
                quicFinishedInfo.metrics.sslEnd = metrics.getSslEnd();
                quicFinishedInfo.metrics.sendingStart = metrics.getSendingStart();
                quicFinishedInfo.metrics.sendingEnd = metrics.getSendingEnd();
                quicFinishedInfo.metrics.pushStart = metrics.getPushStart();
                quicFinishedInfo.metrics.pushEnd = metrics.getPushEnd();
                quicFinishedInfo.metrics.responseStart = metrics.getResponseStart();
                quicFinishedInfo.metrics.requestEnd = metrics.getRequestEnd();
                quicFinishedInfo.metrics.ttfbMs = metrics.getTtfbMs();
                quicFinishedInfo.metrics.totalTimeMs = metrics.getTotalTimeMs();
                quicFinishedInfo.metrics.sentByteCount = metrics.getSentByteCount();
                quicFinishedInfo.metrics.receivedByteCount = metrics.getReceivedByteCount();

                quicFinishedInfo.url = finishedInfo.getUrl();
                quicFinishedInfo.finishedReason = finishedInfo.getFinishedReason();
                quicFinishedInfo.exception = finishedInfo.getException();

                // Any exception from the copy or from the wrapped listener is swallowed.
                listener.onRequestFinished(quicFinishedInfo);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public void initEngine(Context context, String host, Dns dns, List<PublicKeyPinInfo> pinInfos) {
        this.context = context;
        this.host = host;
        this.dns = dns;
        this.pinInfos = pinInfos;

        // If the static engine already exists, this does not rebuild it, and the new values take
        // effect only through recreateCronetEngine.
        getQuicEngine();// init engine first.
    }

    @Override
    public void request(TuyaQuicRequestBuilder.Builder builder, SimpleResponseCallback callback) {
        TuyaQuicRequest quicRequest = builder.build();

        byte[] requestData = quicRequest.getRequestData();
        // A body is attached only when the request has data; a null array means no upload and no
        // Content-Type is added.
        UploadDataProvider uploadDataProvider = null;
        if (null != requestData) {
            uploadDataProvider = UploadDataProviders.create(requestData);
        }

        Executor executor = quicRequest.getExecutor();
        // Each request gets its own callback because the callback buffers that request's body.
        // Engine callbacks run on the request's executor.
        UrlRequest.Builder requestBuilder = getQuicEngine().newUrlRequestBuilder(
                quicRequest.getUrl(),
                new SimpleUrlRequestCallback(context, callback),
                executor);

        // Caller headers are copied one by one; a null or empty map adds none.
        if (null != quicRequest.getHeaders() && quicRequest.getHeaders().size() > 0) {
            for (Map.Entry<String, String> entry : quicRequest.getHeaders().entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        requestBuilder.setHttpMethod(quicRequest.getMethod());

        if (null != uploadDataProvider) {
            // Whenever a body is present, a form-urlencoded Content-Type is added after the
            // caller's headers.
            requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
            // The same executor that receives the response callbacks also serves the upload
            // provider.
            requestBuilder.setUploadDataProvider(uploadDataProvider, executor);
        }

        UrlRequest request = requestBuilder.build();
        // start() returns immediately; the outcome arrives later in SimpleUrlRequestCallback.
        request.start();
    }

    @Override
    public void recreateCronetEngine(Context context, String host, Dns dns, List<PublicKeyPinInfo> pinInfos) {
        this.context = context;
        this.host = host;
        this.dns = dns;
        this.pinInfos = pinInfos;
        // Unlike getQuicEngine, this builds a new engine every time and assigns it without taking
        // the class lock.
        createCronetEngine();
    }
}
