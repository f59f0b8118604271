/*
 * Wraps a platform HTTP transport with request signing and response decryption, chosen by the API
 * check type read from IMSAction. Subclasses supply the transport through doHTTPGet, doHTTPPost,
 * doUpload, doDownload and doHTTPPostSync. The public get and post methods first pass the
 * parameters through doAuthentication, unless the URL ends with /mobile/register, and they send
 * nothing when that returns null. Type 1 adds an OTP pair, type 2 adds an HMAC-SHA256 signature,
 * and type 3 also SM4-encrypts the business parameters. Responses are decrypted only for type 3,
 * through decodeData or NetworkCallback.decodeFilter, and all signing reads the shared static
 * IMSSdk.appIDentifier and appSecretKey.
 */
package cn.com.brivotia.mobile.android.net;

import android.text.TextUtils;
import android.util.Base64;

import cn.com.brivotia.mobile.android.IMSAction;
import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.algorithm.SM3;
import cn.com.brivotia.mobile.android.algorithm.SM4;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.util.Util;

import java.io.File;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.logging.Level;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkInterface {
    public abstract String getExactHost();
    public abstract String getSSLTrustCert();
    public abstract void setTimeout(int milliseconds);
    protected abstract void doHTTPGet(String url, Map<String, String> params, NetworkCallback<JSONObject> callback);
    protected abstract void doHTTPPost(String url, Map<String, String> params, NetworkCallback<JSONObject> callback);
    protected abstract void doDownload(String url, String saveDir, File saveFilename, NetworkDownloadCallback callback);
    protected abstract JSONObject doHTTPPost(String url, Map<String, String> params);
    protected abstract void doUpload(String url,String formName, File file ,Map<String, String> params ,NetworkUploadCallback callback);
    protected abstract Result doHTTPPostSync(String url, Map<String, String> params);

    /**
     * Registration requests skip authentication. A null result from doAuthentication, which
     * happens when the app id or secret is empty under types 2 and 3, goes to onFailed with a
     * fixed message, and no request is sent.
     */
    public void httpGet(String url, Map<String, String> params, NetworkCallback<JSONObject> callback) {
        if (!url.endsWith("/mobile/register")) {
            params = doAuthentication(params);
        }
        if (params == null) {
            callback.onFailed("请求数据编码失败");
        } else {
            doHTTPGet(url, params, callback);
        }
    }

    public void httpPost(String url, Map<String, String> params, NetworkCallback<JSONObject> callback) {
        if (!url.endsWith("/mobile/register")) {
            params = doAuthentication(params);
        }
        if (params == null) {
            callback.onFailed("请求数据编码失败");
        } else {
            doHTTPPost(url, params, callback);
        }
    }

    /**
     * Blocking variant: where the callback version would call onFailed, this one returns null.
     */
    public JSONObject httpPost(String url, Map<String, String> params) {
        if (!url.endsWith("/mobile/register")) {
            params = doAuthentication(params);
        }
        if (params == null) {
            return null;
        }
        return doHTTPPost(url, params);
    }

    /**
     * Same flow as the blocking httpPost, but it returns the transport's Result; null means
     * authentication produced no parameters.
     */
    public Result httpPostSync(String url, Map<String, String> params) {
        if (!url.endsWith("/mobile/register")) {
            params = doAuthentication(params);
        }
        if (params == null) {
            return null;
        }
        return doHTTPPostSync(url, params);
    }


    /**
     * Uploads and downloads go straight to the transport and never get authentication parameters.
     */
    public void upload(String url, String formName, File file, Map<String, String> params, NetworkUploadCallback callback) {
        doUpload(url, formName, file, params, callback);
    }

    public void download(String url, String saveDir, File file, NetworkDownloadCallback callback) {
        doDownload(url, saveDir, file, callback);
    }

    /**
     * Type 3 signs and then encrypts, type 2 signs, type 1 adds an OTP, and any other value
     * returns the map unchanged, possibly null. For types 1 to 3 the caller's own map, when not
     * null, receives the added keys.
     */
    public Map<String, String> doAuthentication(Map<String, String> map) {
        int apiCheckType = (new IMSAction(IMSSdk.mContext)).getAPICheckType();
        if (3 == apiCheckType) {
            return handleHMacEncodeAuth(map);
        } else if (2 == apiCheckType) {
            return handleHMacAuth(map);
        } else {
            return 1 == apiCheckType ? handleOTPAuth(map) : map;
        }
    }

    /**
     * Parses the body as JSON and, only for check type 3, replaces it with the decrypted payload.
     * A body that is not valid JSON gives null.
     */
    public JSONObject decodeData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (3 == new IMSAction(IMSSdk.mContext).getAPICheckType()) {
                return handleHMacDecodeAuth(jsonObject);
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Existing otptype or otpnum entries are kept. Otherwise otptype defaults to "2" and otpnum to
     * the current minute's eight-digit token from Util.getAuthToken.
     */
    private Map<String, String> handleOTPAuth(Map<String, String> map) {
        if (map == null) {
            map = new HashMap(2);
        }
        if (!map.containsKey("otptype")) {
            map.put("otptype", "2");
        }
        if (!map.containsKey("otpnum")) {
            map.put("otpnum", Util.getAuthToken());
        }
        return map;
    }

    /**
     * Adds s_random (a UUID without dashes), s_appid and s_clienttime (epoch milliseconds), then
     * signs the result. It returns null only when the app id or the secret is empty.
     */
    private Map<String, String> handleHMacAuth(Map<String, String> map) {
        Map<String, String> authParams = null;
        String clientTime;
        List keys;
        Mac mac;
        GeneralSecurityException e;
        try {
            if (map == null) {
                authParams = new HashMap(4);
            } else {
                authParams = map;
            }
            if (TextUtils.isEmpty(IMSSdk.appIDentifier) || TextUtils.isEmpty(IMSSdk.appSecretKey)) {
                return null;
            }
            clientTime = String.valueOf(System.currentTimeMillis());
            authParams.put("s_random", UUID.randomUUID().toString().replace("-", ""));
            authParams.put("s_appid", IMSSdk.appIDentifier);
            authParams.put("s_clienttime", clientTime);
            keys = new ArrayList(authParams.size() + 3);
            keys.addAll(authParams.keySet());
            // Values are joined in ascending key order with no separators, so the signature covers
            // the caller's parameters and the new s_ fields. For example, name=bob, s_appid=A,
            // s_clienttime=T and s_random=R give "bobATR".
            Collections.sort(keys);
            StringBuilder stringBuilder = new StringBuilder();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                stringBuilder.append(authParams.get(it.next()));
            }
            mac = Mac.getInstance("HmacSHA256");
            // The secret is Base64 text, and its decoded bytes are the HMAC key. The Base64
            // HMAC-SHA256 of the joined values, taken in the platform default charset, is stored
            // under s_hash.
            mac.init(new SecretKeySpec(Base64.decode(IMSSdk.appSecretKey, Base64.NO_WRAP), "HmacSHA256"));
            authParams.put("s_hash", Base64.encodeToString(mac.doFinal(stringBuilder.toString().getBytes()), Base64.NO_WRAP));
            return authParams;
        } catch (NoSuchAlgorithmException e2) {
            e = e2;
        } catch (InvalidKeyException e3) {
            e = e3;
        }
        e.printStackTrace();
        IMSSdk.mLogger.log(Level.SEVERE, "在线初始化失败:错误的响应数据", authParams);
        return authParams;
    }

    /**
     * Signs first, so s_hash covers the plain values. Only the non-s_ parameters are encrypted,
     * and when there are none the signed map is returned without encdata.
     */
    private Map<String, String> handleHMacEncodeAuth(Map<String, String> map) {
        Map<String, String> authParams = handleHMacAuth(map);
        if (authParams == null || TextUtils.isEmpty(IMSSdk.appIDentifier) || TextUtils.isEmpty(IMSSdk.appSecretKey)) {
            return null;
        }
        String query = "";
        // HashMap iteration sets the pair order, so that order is not fixed. Each pair, the last
        // included, ends with "&"; for example name="a b" gives "name=a+b&".
        for (Entry entry : authParams.entrySet()) {
            if (!(TextUtils.equals("s_random", (CharSequence) entry.getKey()) || TextUtils.equals("s_appid", (CharSequence) entry.getKey()) || TextUtils.equals("s_clienttime", (CharSequence) entry.getKey()))) {
                if (!TextUtils.equals("s_hash", (CharSequence) entry.getKey())) {
                    query = query.concat((String) entry.getKey()).concat("=").concat(URLEncoder.encode((String) entry.getValue())).concat("&");
                }
            }
        }
        if (TextUtils.isEmpty(query)) {
            return authParams;
        }
        // The SM3 digest of the secret followed by s_random is split at byte 16: the first 16
        // bytes and the remaining bytes are passed to encryptCBC alongside the query bytes.
        byte[] digest = new SM3().digest(IMSSdk.appSecretKey.concat(authParams.get("s_random")).getBytes());
        digest = new SM4().encryptCBC(query.getBytes(), Arrays.copyOf(digest, 16), Arrays.copyOfRange(digest, 16, digest.length));
        // The outgoing map holds only the four s_ fields plus the Base64 ciphertext in encdata;
        // the plain business parameters are not sent.
        Map<String,String> encodedParams = new HashMap<String, String>();
        encodedParams.put("s_random", authParams.get("s_random"));
        encodedParams.put("s_appid", authParams.get("s_appid"));
        encodedParams.put("s_clienttime",  authParams.get("s_clienttime"));
        encodedParams.put("s_hash",  authParams.get("s_hash"));
        encodedParams.put("encdata", Base64.encodeToString(digest, Base64.NO_WRAP));
        return encodedParams;
    }

    /**
     * Only the response's data field is decrypted. An absent or empty field returns the response
     * unchanged, and so does decrypted text that is not JSON. The digest here is taken over the
     * secret alone, so it is the same for every response.
     */
    public static JSONObject handleHMacDecodeAuth(JSONObject response) {
        String encData = response.optString("data");
        if (TextUtils.isEmpty(encData)) {
            return response;
        }
        byte[] digest = new SM3().digest(IMSSdk.appSecretKey.getBytes());
        digest = new SM4().decryptCBC(Base64.decode(encData, Base64.NO_WRAP), Arrays.copyOf(digest, 16), Arrays.copyOfRange(digest, 16, digest.length));
        try {
            return new JSONObject(new String(digest));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Transport callback. decodeFilter lets transport implementations apply the same type-3
     * decryption as decodeData to a response they have already parsed.
     */
    public static abstract class NetworkCallback<T> {
        public abstract void onSucceed(T t);

        public abstract void onFailed(String errMsg);

        public JSONObject decodeFilter(JSONObject response) {
            if (3 == new IMSAction(IMSSdk.mContext).getAPICheckType()) {
                return NetworkInterface.handleHMacDecodeAuth(response);
            }
            return response;
        }
    }

    /**
     * Adds start and progress hooks. Because this is a non-static inner class, each instance needs
     * an enclosing NetworkInterface.
     */
    public abstract class NetworkDownloadCallback extends NetworkCallback<File> {
        abstract void onStart();
        abstract void onProgress(int progress,int progress100);
    }

    public abstract class NetworkUploadCallback extends NetworkCallback<String> {
        abstract void onStart();
        abstract void onProgress(int progress,int progress100);
    }

}
