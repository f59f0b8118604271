/*
 * Builds request parameters for server-side checks of attached, detached and raw signatures,
 * checks such signatures locally through native InfosecSign and InfosecCert calls, signs with the
 * local container, and runs a two-step collaborative signing through a Jointer.
 * collaborateSignBegin must run before collaborateSignFinal on the same Jointer. Begin caches a
 * key label under "HOMO_KEY_LABEL" and a session under "COLLABORATE_SESSION", and Final reads both
 * back to combine them with the server's "data". The Begin methods return null on invalid input
 * and record an "IE1013" result. The Final methods first run checkResponseData and return any
 * result other than "000000" as it is. A signatureAlgorithm of 1 wraps the raw signature as
 * attached and 2 as detached; any other value returns it unwrapped.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.brivotia.mobile.android.cert.InfosecCert;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.sign.InfosecSign;
import cn.com.brivotia.mobile.android.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IMS签名Action类。
 *
 */
public class IMSSignAction extends IMSAction {
    /**
     * Native signing helper used by the local verify, sign and collaborative-final methods,
     * created once per action instance.
     */
    private InfosecSign infosecSign;
    /**
     * Certificate helper used by rawVerifyLocal to read information out of the supplied
     * certificate.
     */
    private InfosecCert infosecCert;

    public IMSSignAction(Context context) {
        super(context);
        infosecSign = new InfosecSign();
        infosecCert = new InfosecCert();
    }

    /**
     * 该方法用来获取从服务器验证attached方式签名的http pack请求参数。
     *
     * @param origin Json String,待验签原文。
     * @return map<String, String>，请求参数的map。
     */
    public Map<String, String> attachVerifyBegin(String origin) {
        // A null or empty origin stops here: it is logged, "IE1013" is recorded through
        // setLatestResult, and null is returned instead of a map.
        if (TextUtils.isEmpty(origin)) {
            IMSSdk.mLogger.log(Level.SEVERE, "attach验签失败:参数不合法", new String[]{origin});
            setLatestResult(new Result("IE1013"));
            return null;
        }

        Map<String, String> parameters = new HashMap<String, String>();
        // The signature goes under "signedtext", and "tsatext" always carries the fixed value
        // "EMP".
        parameters.put("signedtext", origin);
        parameters.put("tsatext", "EMP");

        return parameters;
    }

    /**
     * 该方法用来本地验证attached方式签名
     *
     * @param origin Json String，原文。
     * @return boolean，验签是否成功。
     */
    public boolean attachVerifyLocal(String origin) {
        boolean result = false;
        String JSONString = null;

        // Success depends only on the native call returning a non-empty string; the contents of
        // that string are not inspected.
        JSONString = infosecSign.attachedVerifyNative(origin);
        if (!TextUtils.isEmpty(JSONString)) {
            result = true;
        }

        return result;
    }

    /**
     * 该方法用来获取协同签名请求报文
     *
     * @param userID   String，用户ID。
     * @param content  byte[]，用户传入的待签名原文。
     * @param isHash   boolean，是否签名杂凑
     * @param jointer  Jointer，已实例化Jointer接口
     * @return map<String, String>，请求报文参数
     */
    public Map<String, String> collaborateSignBegin(String userID, byte[] content, boolean isHash, Jointer jointer) {
        // Only userID and content are checked; jointer is used without a null check.
        if (TextUtils.isEmpty(userID) || (content == null)) {
            IMSSdk.mLogger.log(Level.SEVERE, "协同签名失败:参数不合法", new String[]{userID, content == null ? null : new String(content)});
            setLatestResult(new Result("IE1013"));
            return null;
        }

        // The label stays 0 unless isInfosecCollaborative() is true, so no key is created;
        // collaborateSignFinal relies on this 0 to skip deleteHomoKeyNative.
        long label = 0;
        if (isInfosecCollaborative()) {
            label = jointer.createHomoKeyNative(1024);
        }
        // The label is cached even when it is 0, because collaborateSignFinal casts the cached
        // value to Long and unboxes it.
        jointer.writeCacheData("HOMO_KEY_LABEL", label);

        IMSCertAction certAction = new IMSCertAction(context);
        String cert = certAction.getCertString(userID);

        // The public key is taken from the user's certificate and Base64-encoded without line
        // breaks; only the plain-content path below uses it.
        byte[] certBytes = new InfosecCert().getPublicKeyWithCertNative(cert);
        String pubkey = Base64.encodeToString(certBytes, Base64.NO_WRAP);

        byte[] sessionID = null;
        byte[] infoData = null;

        // Both native init calls return a pair: [0] is the session ID kept locally, and [1] is the
        // init data sent to the server.
        if (isHash) {
            byte[][] byteArries = jointer.signHashInitNative(label, content);
            sessionID = byteArries[0];
            infoData = byteArries[1];
        } else {
            byte[][] byteArries = jointer.signPlainInitNative(label, content, pubkey);
            sessionID = byteArries[0];
            infoData = byteArries[1];
        }

        // A second Begin before Final overwrites this session and the label, so each Final
        // finishes only the latest Begin.
        jointer.writeCacheData("COLLABORATE_SESSION", sessionID);

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("username", userID);
        // The server receives the init data as single-line Base64.
        parameters.put("initdata", Base64.encodeToString(infoData, Base64.NO_WRAP));
        //拼接imei
        parameters.put("imei", Util.getIdentifier(IMSSdk.mContext));

        return parameters;
    }

    /**
     * 该方法用来获取合成协同签名
     *
     * @param userID             String，用户ID。
     * @param origin             String，待验证签名原文。
     * @param content            byte[]，用户传入的待签名原文。
     * @param signatureAlgorithm int，签名方式。
     * @param json               JSONObject，JSON格式。
     * @param jointer            Jointer，已实例化Jointer接口
     * @return Result，JSON格式。
     */
    public Result collaborateSignFinal(String userID, String origin, byte[] content, int signatureAlgorithm, JSONObject json, Jointer jointer) {
        try {
            Result checkResult = checkResponseData(json);
            if (!TextUtils.equals("000000", checkResult.getResultID())) {
                return checkResult;
            }

            // Both values must come from a prior collaborateSignBegin on this same jointer.
            long label = (Long) jointer.readCacheData("HOMO_KEY_LABEL");
            byte[] session = jointer.readCacheData("COLLABORATE_SESSION");
            String signedPack = jointer.signFinalNative(userID, null, label, origin, session, json.getString("data"), true);

            // The key is deleted before signedPack is checked, so it is released whether or not
            // the combination succeeded.
            if (isInfosecCollaborative() && 0 != label) {
                jointer.deleteHomoKeyNative(label);
            }

            if (TextUtils.isEmpty(signedPack)) {
                IMSSdk.mLogger.log(Level.SEVERE, "协同签名失败:合成签名失败", new String[]{userID, origin, String.valueOf(label), String.valueOf(session), String.valueOf(content), String.valueOf(signatureAlgorithm)});
                return new Result("IE1007", "协同签名失败");
            }

            IMSCertAction certAction = new IMSCertAction(context);
            String cert = certAction.getCertString(userID);

            // The unwrapped combined signature is returned unless signatureAlgorithm is 1 or 2.
            String data = signedPack;
            // 1: attached, 2: detached
            switch (signatureAlgorithm) {
                case 1:
                    data = infosecSign.makeAttachedSignNative(content, cert, signedPack, null);
                    break;
                case 2:
                    data = infosecSign.makeDetachedSignNative(cert, signedPack, null);
                    break;
            }

            return new Result("000000", data);
        } catch (JSONException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "协同签名失败:JSON异常", e);
            // This is reached when the response has no string "data" field, and it returns
            // "IE1008" with the raw response text.
            return new Result("IE1008", json.toString());
        }
    }

    /**
     * 该方法用来获取从服务器验证detached方式签名的http pack请求参数。
     *
     * @param origin   Json String，待验签原文。
     * @param oriText  String，用户传入的待签名原文。
     * @return map<String, String>，请求参数的map。
     */
    public Map<String, String> detachVerifyBegin(String origin, String oriText) {
        // Detached verification needs both the signature and the separate original text, so either
        // one being empty fails.
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(oriText)) {
            IMSSdk.mLogger.log(Level.SEVERE, "detach验签失败:参数不合法", new String[]{origin, oriText});
            setLatestResult(new Result("IE1013"));
            return null;
        }

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("plaintext", oriText);
        parameters.put("signedtext", origin);
        parameters.put("tsatext", "EMP");

        return parameters;
    }

    /**
     * 该方法用来本地验证detached方式签名
     *
     * @param origin JSON String，原文。
     * @param rawData byte[],原始数据。
     * @return boolean，验签是否成功。
     */
    public boolean detachVerifyLocal(String origin, byte[] rawData) {
        boolean result = false;
        String JSONString = null;


        // The raw data comes first here, unlike makeDetachedSignNative, which takes no content.
        JSONString = infosecSign.detachedVerifyNative(rawData, origin);
        if (!TextUtils.isEmpty(JSONString)) {
            result = true;
        }

        return result;
    }

    /**
     * 该方法用来获取RAW验证方式签名的http pack请求参数。
     *
     * @param origin   JSON String，待验签原文。
     * @param oriText  Base64编码的String。
     * @return Map<String, String>，请求参数的map。
     */
    public Map<String, String> rawVerifyBegin(String origin, String oriText, String cert) {
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(oriText)) {
            IMSSdk.mLogger.log(Level.SEVERE, "raw验签失败:参数不合法", new String[]{origin, oriText});
            setLatestResult(new Result("IE1013"));
            return null;
        }

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("plaintext", oriText);
        parameters.put("signedtext", origin);
        parameters.put("tsatext", "EMP");
        // The certificate is sent only when one is supplied; otherwise the map holds just the
        // three fields.
        if (!TextUtils.isEmpty(cert)){
        	parameters.put("cert", cert);
        }

        return parameters;
    }

    /**
     * 该方法用来本地验证RAW方式签名。
     *
     * @param origin JSON String，待验签原文。
     * @param rawData byte[]，原始数据。
     * @return boolean，验签是否成功。
     */
    public boolean rawVerifyLocal(String origin, byte[] rawData, String cert) {
        boolean result = false;
        // The value from getCertInfo(cert, 8) is passed along with the full certificate, and the
        // native boolean is returned directly.
        String signCert = infosecCert.getCertInfo(cert, 8);
        result = infosecSign.rawVerifyNative(rawData, cert, origin, signCert);

        return result;
    }

    /**
     * 该方法用来获取使用容器签名的pack包。
     *
     * @param userID             String，用户ID。
     * @param content           String，用户传入的待签名原文。
     * @param rawData           byte[],原始数据，证书生成签名的原文。
     * @param signatureAlgorithm int，签名方式。
     * @return String，签名的pack包。
     */
    public String sign(String userID, String content, byte[] rawData, int signatureAlgorithm) {
        // The raw signature is produced first, and the container certificate is then fetched to
        // wrap it according to signatureAlgorithm.
        String origin = infosecSign.signNative(rawData, userID, content, null);

        IMSCertAction certAction = new IMSCertAction(context);
        String cert = certAction.getCertString(userID);
        String data = origin;
        switch (signatureAlgorithm) {
            case 1:
                data = infosecSign.makeAttachedSignNative(rawData, cert, origin, null);
                break;
            case 2:
                data = infosecSign.makeDetachedSignNative(cert, origin, null);
                break;
        }

        return data;
    }

    /**
     * 该方法用来获取使用容器摘要签名的pack包。
     *
     * @param userID             String，用户ID。
     * @param content           String，用户传入的待签名原文。
     * @param rawData           byte[],原始数据，证书生成签名的原文。
     * @param signatureAlgorithm int，签名方式。
     * @return String，签名的pack包。
     */
    public String signHash(String userID, String content, byte[] rawData, int signatureAlgorithm, String signAlgorithm) {
        // signAlgorithm goes to the native hash-signing call, while signatureAlgorithm only picks
        // the attached or detached wrapping below.
        String origin = infosecSign.signHashNative(rawData, userID, content, signAlgorithm);
        IMSCertAction certAction = new IMSCertAction(context);
        String cert = certAction.getCertString(userID);

        String data = origin;
        switch (signatureAlgorithm) {
            case 1:
                data = infosecSign.makeAttachedSignNative(rawData, cert, origin, null);
                break;
            case 2:
                data = infosecSign.makeDetachedSignNative(cert, origin, null);
                break;
        }

        return data;
    }

    /**
     * 该方法用来获取服务器验证签名服务返回结果。
     *
     * @param json JSON格式。
     * @return Result，服务器验签结果。
     */
    public Result verifyFinal(JSONObject json) {
        // Server verification needs no handling of its own and uses the shared response processing
        // in commonFinal.
        return commonFinal(json);
    }
}
