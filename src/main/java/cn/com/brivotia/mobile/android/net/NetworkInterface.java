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

    public void httpGet(String str, Map<String, String> map, NetworkCallback<JSONObject> networkCallback) {
        if (!str.endsWith("/mobile/register")) {
            map = doAuthentication(map);
        }
        if (map == null) {
            networkCallback.onFailed("请求数据编码失败");
        } else {
            doHTTPGet(str, map, networkCallback);
        }
    }

    public void httpPost(String str, Map<String, String> map, NetworkCallback<JSONObject> networkCallback) {
        if (!str.endsWith("/mobile/register")) {
            map = doAuthentication(map);
        }
        if (map == null) {
            networkCallback.onFailed("请求数据编码失败");
        } else {
            doHTTPPost(str, map, networkCallback);
        }
    }

    public JSONObject httpPost(String str, Map<String, String> map) {
        if (!str.endsWith("/mobile/register")) {
            map = doAuthentication(map);
        }
        if (map == null) {
            return null;
        }
        return doHTTPPost(str, map);
    }

    public Result httpPostSync(String str, Map<String, String> map) {
        if (!str.endsWith("/mobile/register")) {
            map = doAuthentication(map);
        }
        if (map == null) {
            return null;
        }
        return doHTTPPostSync(str, map);
    }


    public void upload(String url, String formName, File file, Map<String, String> params, NetworkUploadCallback callback) {
        doUpload(url, formName, file, params, callback);
    }

    public void download(String str, String str2, File file, NetworkDownloadCallback networkDownloadCallback) {
        doDownload(str, str2, file, networkDownloadCallback);
    }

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

    public JSONObject decodeData(String str) {
        JSONObject jSONObject = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (3 == new IMSAction(IMSSdk.mContext).getAPICheckType()) {
                return handleHMacDecodeAuth(jsonObject);
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return jSONObject;
        }
    }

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

    private Map<String, String> handleHMacAuth(Map<String, String> map) {
        Map<String, String> map2 = null;
        String valueOf;
        List arrayList;
        Mac instance;
        GeneralSecurityException e;
        try {
            if (map == null) {
                map2 = new HashMap(4);
            } else {
                map2 = map;
            }
            if (TextUtils.isEmpty(IMSSdk.appIDentifier) || TextUtils.isEmpty(IMSSdk.appSecretKey)) {
                return null;
            }
            valueOf = String.valueOf(System.currentTimeMillis());
            map2.put("s_random", UUID.randomUUID().toString().replace("-", ""));
            map2.put("s_appid", IMSSdk.appIDentifier);
            map2.put("s_clienttime", valueOf);
            arrayList = new ArrayList(map2.size() + 3);
            arrayList.addAll(map2.keySet());
            Collections.sort(arrayList);
            StringBuilder stringBuilder = new StringBuilder();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                stringBuilder.append((String) map2.get((String) it.next()));
            }
            instance = Mac.getInstance("HmacSHA256");
            instance.init(new SecretKeySpec(Base64.decode(IMSSdk.appSecretKey, 2), "HmacSHA256"));
            map2.put("s_hash", Base64.encodeToString(instance.doFinal(stringBuilder.toString().getBytes()), 2));
            return map2;
        } catch (NoSuchAlgorithmException e2) {
            e = e2;
        } catch (InvalidKeyException e3) {
            e = e3;
        }
        e.printStackTrace();
        IMSSdk.mLogger.log(Level.SEVERE, "在线初始化失败:错误的响应数据", map2);
        return map2;
    }

    private Map<String, String> handleHMacEncodeAuth(Map<String, String> map) {
        Map<String, String> handleHMacAuth = handleHMacAuth(map);
        if (handleHMacAuth == null || TextUtils.isEmpty(IMSSdk.appIDentifier) || TextUtils.isEmpty(IMSSdk.appSecretKey)) {
            return null;
        }
        String str = "";
        for (Entry entry : handleHMacAuth.entrySet()) {
            if (!(TextUtils.equals("s_random", (CharSequence) entry.getKey()) || TextUtils.equals("s_appid", (CharSequence) entry.getKey()) || TextUtils.equals("s_clienttime", (CharSequence) entry.getKey()))) {
                if (!TextUtils.equals("s_hash", (CharSequence) entry.getKey())) {
                    str = str.concat((String) entry.getKey()).concat("=").concat(URLEncoder.encode((String) entry.getValue())).concat("&");
                }
            }
        }
        if (TextUtils.isEmpty(str)) {
            return handleHMacAuth;
        }
        byte[] digest = new SM3().digest(IMSSdk.appSecretKey.concat((String) handleHMacAuth.get("s_random")).getBytes());
        digest = new SM4().encryptCBC(str.getBytes(), Arrays.copyOf(digest, 16), Arrays.copyOfRange(digest, 16, digest.length));
        Map<String,String> map2 = new HashMap<String, String>();
        map2.put("s_random", handleHMacAuth.get("s_random"));
        map2.put("s_appid", handleHMacAuth.get("s_appid"));
        map2.put("s_clienttime",  handleHMacAuth.get("s_clienttime"));
        map2.put("s_hash",  handleHMacAuth.get("s_hash"));
        map2.put("encdata", Base64.encodeToString(digest, 2));
        return map2;
    }

    public static JSONObject handleHMacDecodeAuth(JSONObject jSONObject) {
        String optString = jSONObject.optString("data");
        if (TextUtils.isEmpty(optString)) {
            return jSONObject;
        }
        byte[] digest = new SM3().digest(IMSSdk.appSecretKey.getBytes());
        digest = new SM4().decryptCBC(Base64.decode(optString, 2), Arrays.copyOf(digest, 16), Arrays.copyOfRange(digest, 16, digest.length));
        String str = new String(digest);
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    public static abstract class NetworkCallback<T> {
        public abstract void onSucceed(T t);

        public abstract void onFailed(String str);

        public JSONObject decodeFilter(JSONObject jSONObject) {
            if (3 == new IMSAction(IMSSdk.mContext).getAPICheckType()) {
                return NetworkInterface.handleHMacDecodeAuth(jSONObject);
            }
            return jSONObject;
        }
    }

    public abstract class NetworkDownloadCallback extends NetworkCallback<File> {
        abstract void onStart();
        abstract void onProgress(int progress,int progress100);
    }

    public abstract class NetworkUploadCallback extends NetworkCallback<String> {
        abstract void onStart();
        abstract void onProgress(int progress,int progress100);
    }

}
