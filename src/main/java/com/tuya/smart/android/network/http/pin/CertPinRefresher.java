/*
 * Fetches a fresh certificate pin list from a fixed HTTPS endpoint and installs it on the shared
 * OkHttp client. refreshCerts schedules one fetch per call on the business executor. requestCerts
 * sends a new secp256r1 ECDH public key, and decryptData derives an AES key from the reply's
 * public key to decrypt the result, which is then cached through TuyaCertificatePinner. Success
 * sets the static refreshedCerts flag and builds a new pinner from the cache. Each failure raises
 * requestCertsCount, and once it reaches MAX_REQUEST_TIMES, refreshCerts stops scheduling fetches.
 */
package com.tuya.smart.android.network.http.pin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.dns.TuyaOKHttpDNS;
import com.tuya.smart.android.network.quic.ITuyaQuicPlugin;
import com.tuya.smart.android.network.quic.QuicUtil;
import com.tuya.smart.android.network.request.TuyaSmartNetWorkExecutorManager;
import com.tuya.smart.android.network.util.AESCTRUtil;
import com.tuya.smart.android.network.util.ECDHEngine;
import com.tuya.smart.interior.log.ITuyaLogPlugin;
import com.tuya.smart.sdk.api.ITemporaryCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CertPinRefresher {
    /**
     * Failed-fetch counter shared by all callers, compared with MAX_REQUEST_TIMES in refreshCerts.
     */
    public static volatile short requestCertsCount = 0;
    /**
     * Once true, refreshCerts returns at once; it is set only in the success callback.
     */
    public static volatile boolean refreshedCerts = false;
    public static final String TAG = "CertPinRefresher";
    public static final short MAX_REQUEST_TIMES = 3;

    public static final String URL_IOT_CERT_QUERY = "https://h1.pinning-service.example/v2/certs_query";

    public static volatile CertPinRefresher instance;

    public static CertPinRefresher getInstance() {
        if (instance == null) {
            synchronized (CertPinRefresher.class) {
                if (instance == null) {
                    instance = new CertPinRefresher();
                }
            }
        }
        return instance;
    }

    public interface IResultCallback {
        void onSuccess();

        void onError(String error);
    }

    /**
     * Runs synchronously, including a blocking network call, which is why refreshCerts calls it on
     * an executor thread. Every failure, including exceptions from parsing or decryption, ends in
     * callback.onError with a message.
     */
    private void requestCerts(IResultCallback callback) {
        L.d(TAG, "requestCerts");

        try {
            // A new key pair is made for each request, so the private key that decryptData needs
            // exists only within this call.
            com.tuya.smart.android.network.util.ECDHEngine.KeyEntity keyEntity = com.tuya.smart.android.network.util.ECDHEngine.generateKeyPair("secp256r1");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("os", "android");
            jsonObject.put("sdkVersion", TuyaSmartNetWork.mSdkVersion);
            jsonObject.put("isSdk", Boolean.valueOf(TuyaSmartNetWork.mSdk));
            jsonObject.put("pubKey", keyEntity.ecdhPublicKey);

            Request request = new Request.Builder().post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString())).url(URL_IOT_CERT_QUERY).build();
            Response response = TuyaSmartNetWork.getOkHttpClient().newCall(request).execute();
            ResponseBody body = response.body();
            if (null == body) {
                callback.onError(response.message());
                return;
            }
            String certsJson = body.string();
            L.d(TAG, "refreshCerts onResponse: " + certsJson);

            if (TextUtils.isEmpty(certsJson)) {
                callback.onError("certs is empty!");
                return;
            }

            JSONObject responseObject = JSON.parseObject(certsJson);
            Boolean success = responseObject.getBoolean("success");
            // A missing success field counts as failure, the same as false; the server's status
            // value is passed on in the error text.
            if (success == null || !success) {
                Object status = responseObject.get("status");
                callback.onError("server response not success. status : " + status);
                return;
            }

            JSONObject resultJson = responseObject.getJSONObject("result");
            // An absent or empty result object is also reported as a failure.
            if (resultJson == null || resultJson.size() == 0) {
                callback.onError("parse to CersBeanList fail!");
                return;
            }

            // The decrypted text is stored as is; TuyaCertificatePinner parses it later, when it
            // reads the cache.
            String realJson = decryptData(keyEntity, resultJson);
            TuyaCertificatePinner.saveCersToCache(realJson);
            callback.onSuccess();
        } catch (Throwable e) {
            L.e(TAG, "requestCerts failed: ", e);
            callback.onError(e.getMessage());
        }
    }

    /**
     * The result must hold the server's base64 public key and the encrypted data; if either is
     * missing, the exception reaches requestCerts' catch. The ECDH shared secret and the decoded
     * server key go through ECDHEngine.hmacSha256, and that base64 output, once decoded, is the
     * key for AESCTRUtil.decrypt.
     */
    private String decryptData(com.tuya.smart.android.network.util.ECDHEngine.KeyEntity keyEntity, JSONObject resultJson) {
        String pubKey = resultJson.getString("pubKey");
        String data = resultJson.getString("data");

        String ecdhKey = ECDHEngine.ecdhKey(keyEntity.ecdhPrivateKey, pubKey);
        String aesKey = ECDHEngine.hmacSha256(ecdhKey, Base64.decodeBase64(pubKey.getBytes()), true);

        return AESCTRUtil.decrypt(Base64.decodeBase64(aesKey.getBytes()), data);
    }

    /**
     * synchronized covers only the two checks. The fetch itself runs later on the executor, so
     * calls made before an earlier fetch finishes each schedule their own request.
     */
    public synchronized void refreshCerts() {
        if (refreshedCerts) {
            L.d(TAG, "refreshCerts refreshed Certs");
            return;
        }

        // With MAX_REQUEST_TIMES at 3, after the third failure the count is 3 and every later call
        // returns here.
        if (!refreshedCerts && requestCertsCount >= MAX_REQUEST_TIMES) {
            L.d(TAG, "refreshCerts have not refreshed Certs,but requestCertsCount is more than MAX_REQUEST_TIMES times");
            return;
        }

        TuyaSmartNetWorkExecutorManager.getBusinessExecutor().execute(new Runnable() {
            @Override
            public void run() {
                requestCerts(new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            // Event type 5 records a successful refresh, and 6 records a failure.
                            statRefreshCerts(5);
                            // Set before the pinner is built, so even if building throws below, no
                            // further fetches are scheduled.
                            refreshedCerts = true;

                            TuyaCertificatePinner pinner = new TuyaCertificatePinner();
                            CertificatePinner certificatePinner = pinner.createPinner();
                            // createPinner returns null when no cached or default certificate is
                            // far enough from expiry; the client is then left unchanged.
                            if (certificatePinner != null) {
                                L.d(TAG, "builder.certificatePinner");
                                // Rebuilding from the current client keeps its other settings and
                                // swaps only the pinner.
                                OkHttpClient okHttpClient = TuyaSmartNetWork.getOkHttpClient().newBuilder().certificatePinner(certificatePinner).build();
                                TuyaSmartNetWork.setOkHttpClient(okHttpClient);

                                //如果支持quic,重新设置cert pinner。
                                if (QuicUtil.canUseHttpQuic()) {
                                    ITuyaQuicPlugin quicPlugin = PluginManager.service(ITuyaQuicPlugin.class);
                                    if (quicPlugin != null) {
                                        // An unparsable QUIC API URL gives an empty host, and the
                                        // engine is still recreated with the current public-key
                                        // pins.
                                        HttpUrl httpUrl = HttpUrl.parse(TuyaSmartNetWork.getQuicApiUrl());
                                        String host = httpUrl == null ? "" : httpUrl.host();
                                        quicPlugin.getTuyaSmartQuicManager().recreateCronetEngine(TuyaSmartNetWork.getAppContext(),
                                                host, TuyaOKHttpDNS.getInstance(), TuyaCertificatePinner.createPublicKeyPins());
                                    }
                                }
                            } else {
                                L.i(TAG, "builder do not set certificatePinner!");
                            }
                        } catch (Throwable e) {
                            L.e(TAG, "builder certificate failed: ", e);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        statRefreshCerts(6);
                        L.e(TAG, "getCertsFailure : " + error);
                        // Only failures count toward MAX_REQUEST_TIMES.
                        requestCertsCount++;
                    }
                });
            }
        });
    }

    /**
     * Does nothing when no log plugin is registered; exceptions from the plugin are printed and
     * swallowed, so statistics cannot break the refresh flow.
     */
    private void statRefreshCerts(int type) {
        ITuyaLogPlugin plugin = PluginManager.service(ITuyaLogPlugin.class);
        if (plugin == null) {
            return;
        }
        try {
            Map<String, Object> values = new HashMap<>();
            values.put("type", type);

            // The handler wraps the batched event list in a single map under the key "datas".
            plugin.temporaryEvent("3a8f49d5860fcb92b0d4e5bf4c3cb574", "ssl_pinning", values, 30, new ITemporaryCallBack() {
                @Override
                public List<Map<String, Object>> onHandler(String eventId, String name, List<Map<String, Object>> datas) {
                    List<Map<String, Object>> sendingDatas = new ArrayList<>();
                    Map<String, Object> map = new HashMap<>();
                    map.put("datas", datas);
                    sendingDatas.add(map);
                    return sendingDatas;
                }
            });
            L.d(TAG, "stat TY_LOG_EVENT_DNS_FAILURE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
