/*
 * Builds the request parameter maps for PDF sealing, signing, file upload and verification calls,
 * and turns the matching server JSON replies into Result objects. Most operations come in pairs: a
 * Begin method checks its input, records any failure with setLatestResult and returns null, or
 * else returns the map to send; the matching Final method runs checkResponseData and pulls out the
 * fields the caller needs. Collaborative signing keeps state between calls: collaborateSignPre
 * writes a key label and a session handle to the cache, and collaborateSignBegin reads them back,
 * so Pre must run first for the same user. Certificate lookups go through IMSCertAction and
 * InfosecCert, and signatures are made by IMSSignAction or by native Jointer calls.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import cn.com.brivotia.mobile.android.cert.InfosecCert;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class IMSPDFAction extends IMSAction {

    /**
     * Built once in the constructor and reused by every call on this instance; used for existence
     * checks, certificate fields and the encoded certificate string.
     */
    private IMSCertAction imsCertAction;
    /**
     * Makes the local signatures in signBegin, choosing between a hash signature and a plain
     * signature.
     */
    private IMSSignAction imsSignAction;

    /**
     * Native bridge for collaborative and server-assisted signing; a key created by
     * createHomoKeyNative in collaborateSignPre is released through deleteHomoKeyNative in
     * collaborateSignBegin.
     */
    private Jointer jointer;

    public IMSPDFAction(Context context) {
        super(context);
        imsCertAction = new IMSCertAction(context);
        imsSignAction = new IMSSignAction(context);
        jointer = new Jointer();
    }

    /**
     * Second step of collaborative signing: joins the server's partial result with the session
     * saved by collaborateSignPre through signFinalNative, then returns signalg, random, username,
     * imei and the combined signature as data. Fails with IE1013 on empty arguments, with the
     * server's own result on a bad reply, with IE1048 if no signature comes back, with IE1047 if
     * the public key has no algorithm name, and with IE1008 on a JSON error.
     */
    @SuppressWarnings("unused")
    public Map<String, String> collaborateSignBegin(String username, String cacheSessionId, String random, JSONObject responseData) {
        try {
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(cacheSessionId) || TextUtils.isEmpty(random)) {
                IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:参数为空", responseData);
                setLatestResult(new Result("IE1013"));
                return null;
            }
            Result result = checkResponseData(responseData);
            if (!TextUtils.equals("000000", result.getResultID())) {
                setLatestResult(result);
                return null;
            }

            // Both values come from the cache written by collaborateSignPre; calling this method
            // without that step first leaves them unset.
            long keyLabel = (Long) readCacheData("HOMO_KEY_LABEL");
            byte[] sessionReference = readCacheData("COLLABORATE_SESSION");
            String resData = responseData.getString("data");

            String data = jointer.signFinalNative(username, null, keyLabel, cacheSessionId, sessionReference, resData, true);

            // The key is released before the signature is checked, so it is freed even when
            // signing fails; a label of 0 is what collaborateSignPre stores when no key was made,
            // so nothing is deleted then.
            if (isInfosecCollaborative() && 0 != keyLabel) {
                jointer.deleteHomoKeyNative(keyLabel);
            }
            if (TextUtils.isEmpty(data)) {
                IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:合成签名失败", new String[]{username, cacheSessionId, String.valueOf(keyLabel), String.valueOf(sessionReference), random});
                setLatestResult(new Result("IE1048"));
                return null;
            }
            InfosecCert infosecCert = new InfosecCert();
            // The public key algorithm is sent as signalg, for example "RSA" for an RSA
            // certificate.
            String alg = infosecCert.getCert(username).getPublicKey().getAlgorithm();
            if (TextUtils.isEmpty(alg)) {
                IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:无法获取证书算法", username);
                setLatestResult(new Result("IE1047"));
                return null;
            }
            Map<String, String> requestDataMap = new HashMap<String, String>();
            requestDataMap.put("signalg", alg);
            requestDataMap.put("random", random);
            requestDataMap.put("username", username);
            requestDataMap.put("imei", Util.getIdentifier(IMSSdk.mContext));
            requestDataMap.put("data", data);
            return requestDataMap;
        } catch (JSONException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:JSON解析失败", responseData);
            setLatestResult(new Result("IE1008"));
            return null;
        }
    }

    /**
     * First step of collaborative signing: decodes the server's Base64 data, starts a native
     * hash-signing session and returns username, imei and the session's init data in Base64 as
     * initdata. The certificate algorithm is only checked here and is not sent; failures set
     * IE1047 or IE1008, or pass on the server's result.
     */
    public Map<String, String> collaborateSignPre(String username, JSONObject responseData) {
        try {
            Result result = checkResponseData(responseData);
            if (!TextUtils.equals("000000", result.getResultID())) {
                setLatestResult(result);
                return null;
            }
            InfosecCert infosecCert = new InfosecCert();
            String alg = infosecCert.getCert(username).getPublicKey().getAlgorithm();
            if (TextUtils.isEmpty(alg)) {
                IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:无法获取证书算法", username);
                setLatestResult(new Result("IE1047"));
                return null;
            }
            Map<String, String> reqData = new HashMap<String, String>();
            String data = responseData.getString("data");
            // A native key is created only in collaborative mode, with the size argument 1024;
            // otherwise the label is 0.
            long keyLabel = isInfosecCollaborative() ? jointer.createHomoKeyNative(1024) : 0;
            // Stored before the session starts so that collaborateSignBegin can find and delete
            // the key.
            writeCacheData("HOMO_KEY_LABEL", keyLabel);
            // The native call returns two arrays: index 0 is the session handle kept in the cache
            // for the next step, index 1 is the data sent to the server now.
            byte[][] results = jointer.signHashInitNative(keyLabel, Base64.decode(data, Base64.NO_WRAP));
            byte[] sessionHandle = results[0];
            byte[] initData = results[1];
            writeCacheData("COLLABORATE_SESSION", sessionHandle);
            reqData.put("username", username);
            reqData.put("initdata", Base64.encodeToString(initData, Base64.NO_WRAP));
            reqData.put("imei", Util.getIdentifier(IMSSdk.mContext));
            return reqData;
        } catch (JSONException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:JSON解析失败", responseData);
            setLatestResult(new Result("IE1008"));
            return null;
        }
    }


    /**
     * Builds the request for a PDF digest at a seal position: type must be 0 to 4, page at least
     * 1, reason and the ids non-empty, and rect must have top greater than bottom and right
     * greater than left. The certificate must exist (IE1005), and its DER encoding is sent in
     * Base64 as cert.
     */
    @SuppressWarnings("unused")
    public Map<String, String> digestBegin(String username, String random, int type, String randomprefile, int page, Rect rect, String reason) {
        // top must be above bottom, so rect is measured with y growing upward, the reverse of
        // Android view coordinates where top is smaller.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(random) || TextUtils.isEmpty(randomprefile) || TextUtils.isEmpty(reason) || type < 0 || type > 4 || page <= 0 || rect == null || (rect.top - rect.bottom) <= 0 || (rect.right - rect.left) <= 0) {
            IMSSdk.mLogger.log(Level.SEVERE, "获取PDF摘要失败:参数不合法", new String[]{username, random, String.valueOf(page), reason});
            setLatestResult(new Result("IE1013"));
            return null;
        }
        if (!imsCertAction.certExist(username)) {
            IMSSdk.mLogger.log(Level.SEVERE, "获取PDF摘要失败:证书不存在", new String[]{username, random, String.valueOf(page), reason});
            setLatestResult(new Result("IE1005"));
            return null;
        }
        InfosecCert infosecCert = new InfosecCert();
        X509Certificate x509Certificate = infosecCert.getCert(username);
        String algName = x509Certificate.getSigAlgName();
        // RSA certificates use the digest part of the signature algorithm name, others default to SM3
        String digestAlg = "SM3";
        if (!TextUtils.isEmpty(algName) && (algName.endsWith("RSA") || algName.endsWith("rsa"))) {
            // Takes the text before "with": "SHA256withRSA" gives "SHA256".
            digestAlg = algName.split("with")[0];
        }
        // If encoding fails, certStr stays null, IE1013 is already set, and the check below
        // returns null.
        String certStr = null;
        try {
            certStr = Base64.encodeToString(x509Certificate.getEncoded(), Base64.NO_WRAP);
        } catch (CertificateEncodingException e) {
            IMSSdk.mLogger.log(Level.SEVERE, "获取PDF摘要失败:无法解析证书", x509Certificate.getSubjectDN());
            setLatestResult(new Result("IE1013"));
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(certStr)) {
            return null;
        }
        // Written as left@bottom@right@top: left 100, bottom 200, right 300, top 250 gives
        // "100@200@300@250".
        String pos = String.valueOf(rect.left) + '@' + rect.bottom + '@' + rect.right + '@' + rect.top;
        Map<String, String> map = new HashMap<String, String>();
        map.put("digestalg", digestAlg);
        map.put("random", random);
        map.put("cert", certStr);
        // The server's fileHash field carries the randomprefile argument.
        map.put("fileHash", randomprefile);
        map.put("reason", reason);
        map.put("pos", pos);
        map.put("username", username);
        map.put("imei", Util.getIdentifier(IMSSdk.mContext));
        map.put("page", String.valueOf(page));
        // companyid is filled with the username, not a separate value.
        map.put("companyid", username);
        // Type 0 sends no stampertype; type 3 sends "003".
        if (0 != type) {
            map.put("stampertype", "00" + String.valueOf(type));
        }
        return map;
    }


    /**
     * Builds the request for a PDF download address; the username is sent as both username and
     * companyid.
     */
    @SuppressWarnings("unused")
    public Map<String, String> fileURLBegin(String username, String random) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(random)) {
            IMSSdk.mLogger.log(Level.SEVERE, "获取URL失败:参数不合法", new String[]{username, random});
            setLatestResult(new Result("IE1013"));
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", username);
        map.put("companyid", username);
        map.put("random", random);
        map.put("business", "infosec");
        return map;
    }

    /**
     * Turns a successful reply into a Result whose data is JSON holding url, fileHash and, when
     * the reply has one, random. Server errors come back as they are, and a JSON error gives
     * IE1008 with the raw reply; none of these paths touch the latest result.
     */
    @SuppressWarnings("unused")
    public Result fileURLFinal(JSONObject responseData) {
        try {
            Result result = checkResponseData(responseData);
            if (!TextUtils.equals("000000", result.getResultID())) {
                return result;
            }
            String pdfurl = responseData.getString("pdfurl");
            JSONObject jsonObject = new JSONObject();
            // The address is the host, then "/MAuthServer/", then pdfurl: host H and pdfurl p give
            // H/MAuthServer/p.
            jsonObject.put("url", IMSSdk.networkInterface.getExactHost().concat("/MAuthServer/").concat(pdfurl));
            jsonObject.put("fileHash", responseData.getString("fileHash"));
            if (responseData.has("random")) {
                jsonObject.put("random", responseData.optString("random"));
            }
            return new Result(responseData.getString("resultcode"), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "获取URL失败:JSON异常", e);
            return new Result("IE1008", responseData.toString());
        }
    }

    /**
     * Reads a seal image file fully and returns it as Base64 text, or null with IE1032 if the file
     * is missing or unreadable, or IE1051 if it is too large.
     */
    @SuppressWarnings("unused")
    public String formatSealer(File file) {
        if (file == null || !file.exists()) {
            IMSSdk.mLogger.log(Level.SEVERE, "上传本地文件失败:签章图片不存在", "");
            setLatestResult(new Result("IE1032"));
            return null;
        }
        try {
            FileInputStream fis = new FileInputStream(file);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                baos.write(buffer, 0, len);
            }
            fis.close();

            String sealImage = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            // The limit is stored in units of 1024 and compared with the Base64 length, which is
            // about 4/3 of the raw size; a limit of 50 allows 51200 characters, so a 40000-byte
            // image (53336 characters) is rejected.
            int netsealImageSize = getGlobalSP().getInt("NETSEAL_IMAGE_SIZE", 0);

            // With the setting absent the limit is 0, so any non-empty image fails; an empty file
            // gives an empty string and passes.
            if (netsealImageSize * 1024 < sealImage.length()) {//大于传参的签章图片大小
                IMSSdk.mLogger.log(Level.SEVERE, "上传本地文件失败:签章图片过大", sealImage);
                setLatestResult(new Result("IE1051"));
                return null;
            }
            return sealImage;
        } catch (IOException e) {
            IMSSdk.mLogger.log(Level.SEVERE, "上传本地文件失败:签章图片解析失败", e);
            setLatestResult(new Result("IE1032"));
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Checks that the file is a PDF under the configured size and returns username, businesscode
     * "infosec", the file name and the Base64 content as file. Failures set IE1013 for bad input
     * or a non-PDF name, IE1015 for a read error and IE1052 for an empty or too-large file.
     */
    @SuppressWarnings("unused")
    public Map<String, String> randomFromFileBegin(String username, File file) {
        if (TextUtils.isEmpty(username) || !file.exists()) {
            IMSSdk.mLogger.log(Level.SEVERE, "上传本地文件失败:参数不合法", new String[]{username, file.getPath()});
            setLatestResult(new Result("IE1013"));
            return null;
        }

        String extension = null;
        try {
            // The path is URL-encoded as UTF-8 before the extension lookup; if encoding throws,
            // extension stays null and the MIME check below rejects the file.
            extension = MimeTypeMap.getFileExtensionFromUrl(URLEncoder.encode(file.getPath(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only the file name's extension is checked, not the file's content.
        if (!TextUtils.equals("application/pdf", MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension))) {
            IMSSdk.mLogger.log(Level.SEVERE, "上传本地文件失败:非PDF文件", new String[]{username, file.getPath()});
            setLatestResult(new Result("IE1013"));
            return null;
        }
        String base64 = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                baos.write(buffer, 0, len);
            }
            fis.close();
            base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "上传本地文件失败:IO读写异常", e);
            setLatestResult(new Result("IE1015"));
            return null;
        }
        // Like the seal image limit, this is in units of 1024 and compared with the Base64 length:
        // 2048 allows 2097152 characters, about 1.5 MiB of raw PDF.
        long fileSize = getGlobalSP().getLong("FILE_UPLOAD_PDF_SIZE", 0);
        if (TextUtils.isEmpty(base64) || fileSize * 1024 < base64.length()) {
            IMSSdk.mLogger.log(Level.SEVERE, "上传本地文件失败:PDF文件过大", base64);
            setLatestResult(new Result("IE1052"));
            return null;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("username", username);
        map.put("businesscode", "infosec");
        map.put("filename", file.getName());
        map.put("file", base64);
        return map;
    }

    /**
     * On success, the Result's data is the random value the server assigned to the uploaded file.
     */
    @SuppressWarnings("unused")
    public Result randomFromFileFinal(JSONObject responseData) {
        try {
            Result result = checkResponseData(responseData);
            if (!TextUtils.equals("000000", result.getResultID())) {
                return result;
            }

            String random = responseData.getString("random");

            return new Result(responseData.getString("resultcode"), random);
        } catch (JSONException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "上传本地文件失败:JSON异常", e);
            return new Result("IE1008", responseData.toString());
        }
    }

    /**
     * Splits "|"-separated QR text and returns its second field, needing at least three fields:
     * "a|b|c" gives "b".
     */
    @SuppressWarnings("unused")
    public String randomFromQR(String qrData) {
        if (TextUtils.isEmpty(qrData)) {
            IMSSdk.mLogger.log(Level.SEVERE, "解析二维码数据失败:参数不合法", new String[]{qrData});
            setLatestResult(new Result("IE1013"));
            return null;
        }
        // split drops trailing empty fields, so "a|b||" yields two fields and is rejected.
        String[] qrDatas = qrData.split("\\|");
        if (qrDatas.length < 3) {
            IMSSdk.mLogger.log(Level.SEVERE, "解析二维码数据失败:二维码不合法", new String[]{qrData});
            setLatestResult(new Result("IE1013"));
            return null;
        }
        return qrDatas[1];
    }

    /**
     * Builds the request to fetch a registered seal image; the certificate must exist, and
     * identification is read from it with getCertField field 0.
     */
    @SuppressWarnings("unused")
    public Map<String, String> registedSealerURLBegin(String username, int type) {
        if (TextUtils.isEmpty(username) || type < 0 || type > 4) {
            IMSSdk.mLogger.log(Level.SEVERE, "下载签章失败:参数不合法", new String[]{username});
            setLatestResult(new Result("IE1013"));
            return null;
        }
        if (!imsCertAction.certExist(username)) {
            IMSSdk.mLogger.log(Level.SEVERE, "下载签章失败:证书不存在", new String[]{username});
            setLatestResult(new Result("IE1005"));
            return null;
        }
        String identification = imsCertAction.getCertField(username, 0);
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", username);
        map.put("identification", identification);
        // As in digestBegin, type 0 omits stampertype and types 1 to 4 become "001" to "004".
        if (0 != type) {
            map.put("stampertype", "00" + String.valueOf(type));
        }
        return map;
    }

    /**
     * On success, the Result's data is the stamperImg text from the reply.
     */
    @SuppressWarnings("unused")
    public Result registedSealerURLFinal(JSONObject responseData) {
        try {
            Result result = checkResponseData(responseData);
            if (!TextUtils.equals("000000", result.getResultID())) {
                return result;
            }
            String stamperImg = responseData.getString("stamperImg");

            return new Result(responseData.getString("resultcode"), stamperImg);
        } catch (JSONException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "下载签章失败:JSON异常", e);
            return new Result("IE1008", responseData.toString());
        }
    }

    /**
     * Signs the server's Base64 data on the device with the user's certificate and returns
     * signalg, random, username, imei and the signature as data. Fails with IE1013, IE1047 or
     * IE1007, or passes on the server's result; a JSON error returns null with no latest result
     * set.
     */
    public Map<String, String> signBegin(String username, String cacheSessionId, String random, JSONObject responseData) {
        try {
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(cacheSessionId) || TextUtils.isEmpty(random)) {
                IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:参数为空", responseData);
                setLatestResult(new Result("IE1013"));
                return null;
            }
            Result result = checkResponseData(responseData);
            if (!TextUtils.equals("000000", result.getResultID())) {
                setLatestResult(result);
                return null;
            }

            InfosecCert infosecCert = new InfosecCert();
            X509Certificate x509Certificate = infosecCert.getCert(username);
            String alg = x509Certificate.getPublicKey().getAlgorithm();
            if (TextUtils.isEmpty(alg)) {
                IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:无法获取证书算法", username);
                setLatestResult(new Result("IE1047"));
                return null;
            }
            Map<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("signalg", alg);
            requestMap.put("random", random);
            requestMap.put("username", username);
            requestMap.put("imei", Util.getIdentifier(IMSSdk.mContext));

            String data = responseData.getString("data");
            String base64Cert = null;
            try {
                base64Cert = Base64.encodeToString(x509Certificate.getEncoded(), Base64.NO_WRAP);
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }

            // SM3-based certificates sign the hash directly, others sign the raw data
            String certField = imsCertAction.getCertField(username, 8);
            // The data is Base64-decoded before signing, and field 8 of the certificate decides
            // which signer runs.
            data = certField.contains("SM3") || certField.contains("sm3") ?
                    imsSignAction.signHash(username, cacheSessionId, Base64.decode(data, Base64.NO_WRAP), 0, "SM3") :
                    imsSignAction.sign(username, cacheSessionId, Base64.decode(data, Base64.NO_WRAP), 0);

            if (TextUtils.isEmpty(data)) {
                IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:签名失败", result.getResultID());
                setLatestResult(new Result("IE1007"));
                return null;
            }
            requestMap.put("data", data);
            return requestMap;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns a signing reply into a Result whose data is JSON with url, fileHash and random.
     */
    @SuppressWarnings("unused")
    public Result signFinal(JSONObject responseData) {
        try {
            Result result = checkResponseData(responseData);
            if (!TextUtils.equals("000000", result.getResultID())) {
                return result;
            }
            String url = responseData.getString("url");

            JSONObject jsonObject = new JSONObject();
            // Here the reply's url is joined straight onto the host, with no "/MAuthServer/"
            // between as in fileURLFinal.
            jsonObject.put("url", IMSSdk.networkInterface.getExactHost().concat(url));
            jsonObject.put("fileHash", responseData.getString("fileHash"));
            // random is read with getString, so a reply without it goes to the IE1008 path, unlike
            // fileURLFinal where random is optional.
            jsonObject.put("random", responseData.getString("random"));

            return new Result(responseData.getString("resultcode"), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:JSON异常", e);
            return new Result("IE1008", responseData.toString());
        }
    }


    /**
     * Same checks and map as signBegin, but the signature comes from the native
     * doSignForServerNative, which gets the server's data string as it is, not Base64-decoded.
     */
    @SuppressWarnings("unused")
    public Map<String, String> signServerBegin(String username, String cacheSessionId, String random, JSONObject responseData) {
        try {
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(cacheSessionId) || TextUtils.isEmpty(random)) {
                IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:参数为空", responseData);
                setLatestResult(new Result("IE1013"));
                return null;
            }
            Result result = checkResponseData(responseData);
            if (!TextUtils.equals("000000", result.getResultID())) {
                setLatestResult(result);
                return null;
            }

            InfosecCert infosecCert = new InfosecCert();
            String alg = infosecCert.getCert(username).getPublicKey().getAlgorithm();
            if (TextUtils.isEmpty(alg)) {
                IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:无法获取证书算法", username);
                setLatestResult(new Result("IE1047"));
                return null;
            }
            Map<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("signalg", alg);
            requestMap.put("random", random);
            requestMap.put("username", username);
            requestMap.put("imei", Util.getIdentifier(IMSSdk.mContext));

            String data = responseData.getString("data");
            data = jointer.doSignForServerNative(username, null, cacheSessionId, data);

            if (TextUtils.isEmpty(data)) {
                IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:签名失败", result.getResultID());
                setLatestResult(new Result("IE1007"));
                return null;
            }
            requestMap.put("data", data);
            return requestMap;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Builds the request to upload a seal image with its signature; type must be 0 to 4, and the
     * certificate must exist (IE1005) because its string form is sent as cert.
     */
    @SuppressWarnings("unused")
    public Map<String, String> uploadSealerBegin(String username, String picdata, String picsignature, int type, String companyid) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(picdata) || TextUtils.isEmpty(picsignature) || type < 0 || type > 4) {
            IMSSdk.mLogger.log(Level.SEVERE, "上传签章失败:参数不合法", new String[]{username, picdata, picsignature, String.valueOf(type)});
            setLatestResult(new Result("IE1013"));
            return null;
        }
        if (!imsCertAction.certExist(username)) {
            IMSSdk.mLogger.log(Level.SEVERE, "上传签章失败:证书不存在", new String[]{username, picdata, picsignature, String.valueOf(type)});
            setLatestResult(new Result("IE1005"));
            return null;
        }
        String cert = imsCertAction.getCertString(username);
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", username);
        // The companyid argument is sent under the key companyname, and only when it is non-empty.
        if (!TextUtils.isEmpty(companyid)) map.put("companyname", companyid);
        map.put("cert", cert);
        map.put("picdata", picdata);
        if (0 != type) {
            map.put("stampertype", "00" + String.valueOf(type));
        }
        map.put("picsignature", picsignature);
        map.put("imei", Util.getIdentifier(IMSSdk.mContext));
        return map;
    }

    /**
     * The reply is handled by the inherited commonFinal; no fields are read here.
     */
    @SuppressWarnings("unused")
    public Result uploadSealerFinal(JSONObject responseData) {
        return commonFinal(responseData);
    }

    /**
     * Checks that a local file is a PDF under the upload size limit and returns its Base64 content
     * for verification. serverPath is only checked for emptiness and is not put in the map.
     */
    @SuppressWarnings("unused")
    public Map<String, String> verifyPDFBegin(String serverPath, File file) {
        if (TextUtils.isEmpty(serverPath) || !file.exists()) {
            IMSSdk.mLogger.log(Level.SEVERE, "上传本地文件失败:参数不合法", new String[]{serverPath, file.getPath()});
            setLatestResult(new Result("IE1013"));
            return null;
        }

        // Unlike randomFromFileBegin, the path is not URL-encoded before the extension lookup.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
        if (!TextUtils.equals("application/pdf", MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension))) {
            IMSSdk.mLogger.log(Level.SEVERE, "上传本地文件失败:非PDF文件", new String[]{serverPath, file.getPath()});
            setLatestResult(new Result("IE1013"));
            return null;
        }
        String base64 = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                baos.write(buffer, 0, len);
            }
            fis.close();
            base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "上传本地文件失败:IO读写异常", e);
            setLatestResult(new Result("IE1015"));
            return null;
        }
        long fileSize = getGlobalSP().getLong("FILE_UPLOAD_PDF_SIZE", 0);
        if (TextUtils.isEmpty(base64) || fileSize * 1024 < base64.length()) {
            IMSSdk.mLogger.log(Level.SEVERE, "上传本地文件失败:PDF文件过大", base64);
            setLatestResult(new Result("IE1052"));
            return null;
        }

        Map<String, String> map = new HashMap<String, String>();
        // The value under signedpdfinhex is Base64 text, and filelength is the length of that
        // text, not the file's byte count.
        map.put("signedpdfinhex", base64);
        map.put("filelength", String.valueOf(base64.length()));

        return map;
    }

    /**
     * Handled entirely by the inherited commonFinal.
     */
    public Result verifyPDFFinal(JSONObject responseData) {
        return commonFinal(responseData);
    }

}
