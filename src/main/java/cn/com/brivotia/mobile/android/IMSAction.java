/*
 * Holds the shared plumbing for SDK actions: building request maps, checking server JSON replies
 * into Result objects, and storing server-issued settings. initOnLineFinal decodes the online-init
 * reply and writes each setting into the app's default SharedPreferences. The getters and
 * is-methods read those same keys back, so until an online init succeeds they return their
 * defaults (0, false or null). initNative must run before initOnLineBegin or IMSAppAction's
 * methods, which read IMSSdk.mContext. A per-instance map acts as a key-value cache, and
 * latestResult holds whatever Result a caller last stored.
 */
package cn.com.brivotia.mobile.android;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.brivotia.mobile.android.log.JSONFormatter;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class IMSAction {
    /**
     * Untyped per-instance cache; readCacheData casts on the caller's behalf, so the writer and
     * reader of a key must agree on its type.
     */
    private Map<String, Object> cacheMap;

    protected Context context;

    private Result latestResult;

    public IMSAction(Context context) {
        this.context = context;
        cacheMap = new HashMap<>();
    }

    /**
     * Joins brand and model with a plus sign, e.g. brand X and model Y give "X+Y".
     */
    public static String deviceName() {
        return android.os.Build.BRAND + "+" + android.os.Build.MODEL;
    }

    // 服务端下发的配置项为 Base64 (NO_WRAP) 编码
    private String parseData(String data) {
        // Uses the platform default charset; invalid Base64 makes Base64.decode throw
        // IllegalArgumentException, and only initOnLineFinal's broad catch absorbs it.
        return new String(Base64.decode(data, Base64.NO_WRAP));
    }

    /**
     * Builds a Result from resultcode and fills the description from resultmsg only for codes
     * other than "000000", the success code; a missing resultcode throws JSONException, which is
     * left to the caller.
     */
    protected Result checkResponseData(JSONObject response) throws JSONException {
        if (response != null && response.length() > 0) {
            Result result = new Result(response.getString("resultcode"));
            if (!TextUtils.equals("000000", result.getResultID())) {
                if (response.has("resultmsg")) {
                    result.setResultDesc(response.getString("resultmsg"));
                }
            }
            return result;
        } else {
            // A null or empty object is logged and mapped to IE1048, carrying the object's text
            // ("null" when it is absent).
            IMSSdk.mLogger.log(Level.SEVERE, "错误的响应数据", response);
            return new Result("IE1048", String.valueOf(response));
        }
    }

    void cleanCache() {
        cacheMap.clear();
    }

    /**
     * Flag keys store 1 for on; any other stored value, or no value before online init, reads as
     * false.
     */
    public boolean clientRegistEnable() {
        return 1 == getGlobalSP().getInt("CLIENT_REGISTER_ENABLE", 0);
    }

    protected Result commonFinal(JSONObject response) {
        try {
            return checkResponseData(response);
        } catch (JSONException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "操作失败:JSON异常", e);
            // Reached only when a non-empty response lacks resultcode, so response is non-null
            // here.
            return new Result("IE1008", response.toString());
        }
    }

    public int getAPICheckType() {
        return getGlobalSP().getInt("API_CHECK_TYPE", 0);
    }

    public String getCertAlgorithm() {
        return getGlobalSP().getString("CERT_ALGORITHM", null);
    }

    public int getCertKeyLength() {
        // Reads the key exactly as initOnLineFinal writes it, so the spelling must match on both
        // sides.
        return getGlobalSP().getInt("CERT_KEY_LENGTN", 0);
    }

    protected SharedPreferences getGlobalSP() {
        // Server-issued settings live in the app-wide default preferences file, while getUserSP
        // opens a separate private file for each name.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public Result getLatestResult() {
        return latestResult;
    }

    public int getQRCodeExpireMillSeconds() {
        return getGlobalSP().getInt("QR_CODE_EXPIRE_MILLSECONDS", 0);
    }

    public int getQRLoginPriority() {
        return getGlobalSP().getInt("QR_CERT_FIRST", 0);
    }

    public int getSealerImageSize() {
        return getGlobalSP().getInt("NETSEAL_IMAGE_SIZE", 0);
    }

    public int getSignCodeExpireMillSeconds() {
        return getGlobalSP().getInt("SIGN_CODE_EXPIRE_MILLSECONDS", 0);
    }

    protected SharedPreferences getUserSP(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void initLogger() {
        try {
            IMSSdk.mLogger = Logger.getLogger("IMSSDK_LOG");
            File fi;
            // Picks the log directory by API level: app-specific external storage from Android 10,
            // public Downloads on 6 to 9 only when write permission is granted (otherwise internal
            // files), and public Downloads below 6.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// Android 10 及以上
                fi = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// Android 6 - 9
                if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {// 有操作SD卡权限
                    fi = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                } else {
                    fi = context.getFilesDir();
                }
            } else {
                fi = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);// Android 6 以下 不需要判断 安装时已授予相关权限
            }
            // The true flag appends to an existing IMSSDK_LOG.txt instead of truncating it.
            FileHandler fileHandler = new FileHandler(new File(fi, "IMSSDK_LOG.txt").getPath(), true);
            fileHandler.setFormatter(new JSONFormatter());
            IMSSdk.mLogger.addHandler(fileHandler);
        } catch (IOException e) {
            // If the handler cannot be opened, mLogger stays assigned but has no file handler
            // attached.
            e.printStackTrace();
        }

    }

    void initNative(String resultId) {
        // Publishes this context globally; initOnLineBegin and IMSAppAction read IMSSdk.mContext,
        // so this call must come first.
        IMSSdk.mContext = context;
        IMSSdk.initializationNative(context, resultId);
    }

    /**
     * Builds the device-description fields sent with the online-init request.
     */
    public Map<String, String> initOnLineBegin() {
        HashMap<String, String> map = new HashMap<>();
        map.put("imei", Util.getIdentifier(IMSSdk.mContext));
        map.put("deviceName", android.os.Build.DEVICE);
        map.put("deviceVersion", "Android " + android.os.Build.VERSION.RELEASE);
        map.put("deviceType", android.os.Build.MODEL);
        return map;
    }

    Result initOnLineFinal(JSONObject response) {
        try {
            Result result = checkResponseData(response);
            if (!TextUtils.equals("000000", result.getResultID()))
                return result;
            // Each field is Base64-decoded and then parsed; a missing or non-numeric value throws,
            // and the catch below returns IE1008. Because every parse happens before the editor
            // opens, a failure stores no setting.
            int PDFAvailable = Integer.parseInt(parseData(response.optString("A01")));
            int certAvailable = Integer.parseInt(parseData(response.optString("A02")));
            int signAvailable = Integer.parseInt(parseData(response.optString("A03")));
            int OTPAvailable = Integer.parseInt(parseData(response.optString("A04")));
            String keySpec = parseData(response.optString("A05"));
            String keyLengthStr = parseData(response.optString("A06"));
            int keyLength = 0;
            // A06 alone may be empty; the key length then stays 0 instead of failing the parse.
            if (!TextUtils.isEmpty(keyLengthStr)) {
                keyLength = Integer.parseInt(keyLengthStr);
            }
            int mustUpdate = Integer.parseInt(parseData(response.optString("A07")));
            int signCodeExpireMillSeconds = Integer.parseInt(parseData(response.optString("A08")));
            int QRCodeExpireMillSeconds = Integer.parseInt(parseData(response.optString("A10")));
            int signCodeLength = Integer.parseInt(parseData(response.optString("A09")));
            int apiCheckType = Integer.parseInt(parseData(response.optString("A14")));
            int osMaxPcNum = Integer.parseInt(parseData(response.optString("A15")));
            int isCollaborative = Integer.parseInt(parseData(response.optString("A11")));
            int sealerImageSize = Integer.parseInt(parseData(response.optString("A17")));
            long fileUplaodPdfSize = Long.parseLong(parseData(response.optString("A16")));
            int isPairedCert = Integer.parseInt(parseData(response.optString("A18")));
            int collaborativeMode = Integer.parseInt(parseData(response.optString("A12")));
            int PDFSignMode = Integer.parseInt(parseData(response.optString("A13")));
            int clientRegisterEnable = Integer.parseInt(parseData(response.optString("A19")));
            int genP10ByServer = Integer.parseInt(parseData(response.optString("A20")));
            int QRCertFirst = Integer.parseInt(parseData(response.optString("A21")));
            String baseDN = parseData(response.optString("A23"));

            // These keys are the ones the getters and is-methods read; renaming a key on only one
            // side makes the reader silently get its default.
            SharedPreferences.Editor spe = getGlobalSP().edit();
            spe.putInt("IS_COLLABORATIVE", isCollaborative);
            spe.putInt("NETSEAL_IMAGE_SIZE", sealerImageSize);
            spe.putLong("FILE_UPLOAD_PDF_SIZE", fileUplaodPdfSize);
            spe.putInt("OS_MAX_PC_NUM", osMaxPcNum);
            spe.putInt("API_CHECK_TYPE", apiCheckType);
            spe.putInt("QR_CODE_EXPIRE_MILLSECONDS", QRCodeExpireMillSeconds);
            spe.putInt("SIGN_CODE_EXPIRE_MILLSECONDS", signCodeExpireMillSeconds);
            spe.putInt("SIGN_CODE_LENGTH", signCodeLength);
            spe.putInt("APP_FORCE_UPDATE", mustUpdate);
            spe.putInt("CERT_KEY_LENGTN", keyLength);
            spe.putString("CERT_ALGORITHM", keySpec);
            spe.putInt("OTP_AVAILABLE", OTPAvailable);
            spe.putInt("DIGITAL_SIGN_AVAILABLE", signAvailable);
            spe.putInt("DIGITAL_CERT_AVAILABLE", certAvailable);
            spe.putInt("PDF_AVAILABLE", PDFAvailable);
            spe.putInt("IS_PAIRED_CERT", isPairedCert);
            spe.putInt("COLLABORATIVE_MODE", collaborativeMode);
            spe.putInt("PDF_SIGN_MODE", PDFSignMode);
            spe.putInt("CLIENT_REGISTER_ENABLE", clientRegisterEnable);
            spe.putInt("GEN_P10_BY_SERVER", genP10ByServer);
            spe.putInt("QR_CERT_FIRST", QRCertFirst);
            spe.putString("BASE_DN", baseDN);
            // apply writes to disk asynchronously, but the in-memory preferences update at once,
            // so the getters see the new values as soon as this returns.
            spe.apply();
            return new Result(response.getString("resultcode"));
        } catch (Exception e) {
            // Catches Exception so that NumberFormatException and Base64 errors also map to
            // IE1008; response is non-null here because a null one fails the success check first.
            IMSSdk.mLogger.log(Level.SEVERE, "在线初始化失败:JSON异常", e);
            return new Result("IE1008", response.toString());
        }
    }

    public boolean isAppForceUpdate() {
        return 1 == getGlobalSP().getInt("APP_FORCE_UPDATE", 0);
    }

    public boolean isCertAvailable() {
        return 1 == getGlobalSP().getInt("DIGITAL_CERT_AVAILABLE", 0);
    }

    public boolean isCollaborative() {
        return 1 == getGlobalSP().getInt("IS_COLLABORATIVE", 0);
    }

    public boolean isGenP10ByServer() {
        return 1 == getGlobalSP().getInt("GEN_P10_BY_SERVER", 0);
    }

    public boolean isInfosecCollaborative() {
        return 1 == getGlobalSP().getInt("COLLABORATIVE_MODE", 0);
    }

    public boolean isPDFAvailable() {
        return 1 == getGlobalSP().getInt("PDF_AVAILABLE", 0);
    }

    public boolean isPairedCert() {
        return 1 == getGlobalSP().getInt("IS_PAIRED_CERT", 0);
    }

    public boolean isServerPDFMode() {
        return 1 == getGlobalSP().getInt("PDF_SIGN_MODE", 0);
    }

    public boolean isSignAvailable() {
        return 1 == getGlobalSP().getInt("DIGITAL_SIGN_AVAILABLE", 0);
    }

    public boolean isTokenAvailable() {
        return 1 == getGlobalSP().getInt("OTP_AVAILABLE", 0);
    }

    <T> T readCacheData(String key) {
        // Returns null for an absent key; the unchecked cast means a wrong T fails only where the
        // caller uses the value.
        return cacheMap.containsKey(key) ? (T) cacheMap.get(key) : null;
    }

    public void setLatestResult(Result latestResult) {
        this.latestResult = latestResult;
    }

    <T> void writeCacheData(String key, T cacheData) {
        // Overwrites any earlier value for the same key; entries stay until cleanCache runs.
        cacheMap.put(key, cacheData);
    }
}
