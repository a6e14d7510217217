/*
 * Chooses the SHA-256 pins used for TLS pinning: certificates cached by CertPinRefresher when any
 * exist, otherwise a default list decrypted from an app asset. Each certificate carries an expiry
 * in seconds, checked against TimeStampManager. A domain is pinned only if every one of its
 * certificates is at least THIRTY_DAY away from expiry, and the same filter feeds both the OkHttp
 * CertificatePinner and the PublicKeyPinInfo list used for QUIC. certCheck and
 * handlingCertificateErrors request a background refresh when certificates are near expiry or
 * verification fails.
 */
package com.tuya.smart.android.network.http.pin;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.bean.TuyaCersBean;
import com.tuya.smart.android.network.http.dns.cache.CacheUtils;
import com.tuya.smart.android.network.quic.PublicKeyPinInfo;
import com.tuya.smart.android.network.util.AESCTRUtil;
import com.tuya.smart.android.network.util.AssetsManager;
import com.tuya.smart.android.network.util.TimeStampManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

/*
 **********************ssl证书pinning方案*******************************
 *方案主要分默认证书、缓存证书。
 *客户端默认放置一套证书，校验证书过期后，背后任务拉取最新的证书并刷新至缓存证书。
 *请求时，会先找缓存证书，如果有，使用缓存证书pinning，若没有，使用默认证书。
 *除此之外，客户端会校验证书的有效期，如果发现证书过期，会背后刷新最新证书。
 **********************ssl证书pinning方案*******************************
 */

public class TuyaCertificatePinner {

    public static final String TAG = "TuyaCertificatePinner";

    public static final String KEY_CACHE_CERS = "key_cache_cers";


    /**
     * 30 × 86400 = 2592000 seconds, compared directly against certificate expiry timestamps.
     */
    public static final long THIRTY_DAY = 2592000L;

    /**
     * If every certificate for the failing host still has 30 days left, the error is only logged.
     * Otherwise the client is rebuilt with whatever pins still qualify. Either way a refresh is
     * requested, which CertPinRefresher ignores after a success or after three failures.
     */
    public void handlingCertificateErrors(String hostName, String errorMsg) {
        boolean expireTimeAllowed = hostNameVersExpiretimeAllowed(hostName);
        if (expireTimeAllowed) {
            L.e(TAG, "Certificate verification does not pass!");
        } else {
            downgrade();
        }
        refreshCers();
    }


    private void downgrade() {
        L.d(TAG, "downgrade");
        final OkHttpClient.Builder builder = TuyaSmartNetWork.getOkHttpClient().newBuilder();
        CertificatePinner certificatePinner = createPinner();
        // CertificatePinner.DEFAULT pins nothing, so when no certificate passes the expiry filter,
        // the new client has no pinning.
        builder.certificatePinner(certificatePinner != null ? certificatePinner : CertificatePinner.DEFAULT);
        TuyaSmartNetWork.setOkHttpClient(builder.build());
    }

    /*
     *判断缓存证书是否存在，存在，使用缓存证书，不存在，使用默认证书
     */
    public static List<TuyaCersBean> getTuyaCersBeans() {
        // The default set is used when the cache is empty or unreadable. Null comes back only if
        // reading the defaults throws. The cache is parsed twice: once in cacheCersExists and
        // again here.
        List<TuyaCersBean> tuyaCersList = null;
        try {
            if (!cacheCersExists()) {
                tuyaCersList = getDefaultCers();
            } else {
                L.d(TAG, "getTuyaCersBeans use cache certs");
                tuyaCersList = getCersFromCache();
            }
        } catch (Throwable e) {
            L.e(TAG, "get cer failed: ", e);
        }

        return tuyaCersList;
    }

    /**
     * True only when the cached JSON parses to a non-empty list; a parse error yields an empty
     * list and therefore false.
     */
    public static boolean cacheCersExists() {
        List<TuyaCersBean> tuyaCersList = getCersFromCache();
        return tuyaCersList != null && tuyaCersList.size() > 0;
    }

    /*
     * 说明：判断cers中的证书是否有效
     */
    public static boolean checkCertValidity() {
        // Returns true as soon as one certificate in the chosen set is expired or within
        // THIRTY_DAY of expiry. A missing or empty list returns false, so no refresh follows.
        List<TuyaCersBean> tuyaCersList = getTuyaCersBeans();

        boolean certsExpire = false;
        if (tuyaCersList == null || tuyaCersList.size() <= 0)
            return certsExpire;

        for (TuyaCersBean tuyaCers : tuyaCersList) {
            if (certsExpire) break;

            List<TuyaCersBean.CersBean> cers = tuyaCers.getCerts();
            if (cers == null || cers.size() <= 0) continue;
            for (TuyaCersBean.CersBean cer : cers) {
                if (!checkExpireTimeAllowed(cer.getETime())) {
                    certsExpire = true;
                    break;
                }
            }
        }
        return certsExpire;
    }

    /**
     * Example: now 1,000,000 and expiry 3,000,000 gives a gap of 2,000,000, under 2,592,000, so
     * the result is false; expiry 4,000,000 gives 3,000,000 and passes. Equal values pass the
     * first test but fail the second.
     */
    public static boolean checkExpireTimeAllowed(long expireTime) {
        long realTime = TimeStampManager.instance().getCurrentTimeStamp();
        if (realTime > expireTime) {
            L.w(TAG, "checkExpireTimeAllowed  expireTime: " + expireTime + " is out of date! ");
            return false;
        }

        if (expireTime - realTime < THIRTY_DAY) {
            L.w(TAG, "checkExpireTimeAllowed  expireTime: " + expireTime + " will expire in three days ! ");
            return false;
        }

        L.d(TAG, "checkExpireTimeAllowed  expireTime: " + expireTime + " have not expire! ");

        return true;
    }



    /*
     *说明：向公有云请求最新证书
     */
    public static void refreshCers() {
        L.d(TAG, "refreshCers");
        CertPinRefresher.getInstance().refreshCerts();
    }

    /**
     * refreshCers only schedules work, so this returns without waiting for new certificates.
     */
    public static void certCheck() {
        boolean certsExpire = checkCertValidity();
        if (certsExpire) {
            //Refresh certificate
            //刷新证书
            refreshCers();
        }

        L.d(TAG, "checkCertValidity certsExpire: " + certsExpire);
    }

    /*
     *判断该域名的所有证书是否都未过期且距过期时间不少于三十天。
     */
    private boolean hostNameVersExpiretimeAllowed(String hostName) {
        List<TuyaCersBean> tuyaCersList = getTuyaCersBeans();

        boolean result = true;
        if (tuyaCersList != null && tuyaCersList.size() > 0) {
            for (TuyaCersBean tuyaCers : tuyaCersList) {
                if (tuyaCers != null && hostName.equals(tuyaCers.getDomain())) {
                    List<TuyaCersBean.CersBean> cers = tuyaCers.getCerts();
                    for (TuyaCersBean.CersBean cer : cers) {
                        result &= checkExpireTimeAllowed(cer.getETime());
                    }
                }
            }
        }
        return result;
    }

    /*
     * 说明：给okhttpclient设置certificatePinner
     */
    public CertificatePinner createPinner() {
        List<TuyaCersBean> certsList = getTuyaCersBeans();
        CertificatePinner certificatePinner = putCersListToCertificatePinner(certsList);
        return certificatePinner;
    }

    /*
     *从Assets中读取默认证书
     */
    public static List<TuyaCersBean> getDefaultCers() {
        // The asset file name is decoded at runtime from these base64 bytes.
        byte[] baseName = new byte[]{89, 50, 86, 121, 99, 119, 61, 61};
        byte[] baseBytes = Base64.decode(baseName, Base64.DEFAULT);
        String baseStr = new String(baseBytes);
        String encodedStr = AssetsManager.getStringFromAssets(TuyaSmartNetWork.getAppContext(), baseStr);
        byte[] decodeBytes = Base64.decode(encodedStr.getBytes(), Base64.DEFAULT);

        // the first 32 bytes are the key, the rest is the encrypted certificate list
        byte[] hmacKey = new byte[32];
        // If the decoded data is shorter than 32 bytes, this size is negative and the array
        // creation throws; getTuyaCersBeans catches that and returns null.
        byte[] sign = new byte[decodeBytes.length - 32];
        System.arraycopy(decodeBytes, 0, hmacKey, 0, 32);
        System.arraycopy(decodeBytes, 32, sign, 0, decodeBytes.length - 32);

        // The ciphertext is re-encoded to base64 because AESCTRUtil.decrypt takes base64 text, as
        // it does in CertPinRefresher.decryptData.
        String signcers = Base64.encodeToString(sign, Base64.DEFAULT);
        String decodeStr = AESCTRUtil.decrypt(hmacKey, signcers);
        return stringToList(decodeStr, TuyaCersBean.class);
    }

    /*
     *将证书列表放入到certificatePinner对象中，并返回该对象对于ssl pinning的处理。
     */
    private CertificatePinner putCersListToCertificatePinner(List<TuyaCersBean> tuyaCersList) {
        CertificatePinner.Builder builder = new CertificatePinner.Builder();

        if (tuyaCersList == null || tuyaCersList.size() == 0) {
            return null;
        }

        int cersCount = 0;
        for (TuyaCersBean tuyaCers : tuyaCersList) {
            String hostName = tuyaCers.getDomain();
            List<TuyaCersBean.CersBean> cers = tuyaCers.getCerts();

            if (cers.size() <= 0) continue;

            boolean matchCers = true;
            for (TuyaCersBean.CersBean cer : cers) {
                if (!checkExpireTimeAllowed(cer.getETime())) {
                    L.w(TAG, "Local cert " + cer.getVer() + " have some problems! (The certs will or have been out of date!)");
                    matchCers = false;
                }
            }
            if (matchCers) {
                L.i(TAG, "putCersListToCertificatePinner domain: " + hostName);
                for (TuyaCersBean.CersBean cer : cers) {
                    cersCount++;
                    // OkHttp requires each pin to be a "sha256/" or "sha1/" prefixed base64 hash,
                    // so getVer must hold that form.
                    builder.add(hostName, cer.getVer());
                    L.i(TAG, "putCersListToCertificatePinner cert: " + cer.getVer());
                }
            }
        }

        // Returns null rather than an empty pinner when nothing was added, which callers use to
        // decide whether to change the client.
        if (cersCount > 0) {
            return builder.build();
        } else {
            L.i(TAG, "putCersListToCertificatePinner : no cers match!");
            return null;
        }
    }


    /**
     * Uses the same per-domain expiry filter as putCersListToCertificatePinner. It returns null
     * when no list is available, and an empty list when no domain qualifies.
     */
    public static List<PublicKeyPinInfo> createPublicKeyPins() {
        List<PublicKeyPinInfo> pins = new ArrayList<>();

        List<TuyaCersBean> tuyaCersList = getTuyaCersBeans();

        if (tuyaCersList == null || tuyaCersList.size() == 0) {
            return null;
        }

        for (TuyaCersBean tuyaCers : tuyaCersList) {
            String hostName = tuyaCers.getDomain();
            List<TuyaCersBean.CersBean> cers = tuyaCers.getCerts();
            if (cers.size() <= 0) continue;

            boolean matchCers = true;
            for (TuyaCersBean.CersBean cer : cers) {
                if (!checkExpireTimeAllowed(cer.getETime())) {
                    L.w(TAG, "Local cert " + cer.getVer() + " have some problems! (The certs will or have been out of date!)");
                    matchCers = false;
                }
            }

            if (matchCers) {
                PublicKeyPinInfo pinEntity = new PublicKeyPinInfo(hostName);
                pinEntity.pinsSha256 = new HashSet<>();
                L.i(TAG, "createPublicKeyPins domain: " + hostName);
                for (TuyaCersBean.CersBean cer : cers) {
                    // Dropping the 7-character "sha256/" prefix leaves the base64 hash, which is
                    // decoded to raw bytes.
                    byte[] pinSha256 = Base64.decode(cer.getVer().substring(7),Base64.DEFAULT);
                    pinEntity.pinsSha256.add(pinSha256);
                    // The expiry is converted from seconds to milliseconds and overwritten on each
                    // pass, so the domain takes the last certificate's expiry.
                    pinEntity.expirationDate = new Date(cer.getETime() * 1000L);
                }
                if (!pinEntity.pinsSha256.isEmpty())
                    pins.add(pinEntity);
            }
        }

        return pins;
    }

    /**
     * Replaces any earlier list; getCersFromCache and cacheCersExists read it back.
     */
    public static void saveCersToCache(String cersJson) {
        L.d(TAG, "saveCersToCache : " + cersJson);

        CacheUtils.set(KEY_CACHE_CERS, cersJson);
    }

    public static List<TuyaCersBean> getCersFromCache() {
        String cersJson = CacheUtils.getString(KEY_CACHE_CERS, "");
        List<TuyaCersBean> cersList = stringToList(cersJson, TuyaCersBean.class);
        return cersList;
    }

    /**
     * Empty text or a parse error yields an empty list; the exception is printed, not rethrown.
     */
    public static <T> List<T> stringToList(String jsonString, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                list = JSONArray.parseArray(jsonString, cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
