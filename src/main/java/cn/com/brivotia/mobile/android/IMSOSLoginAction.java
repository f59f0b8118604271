/*
 * Builds request parameter maps for PC binding, device registration, login-log and PC-list
 * queries, PC password retrieval and push ID lookup, and turns the server's JSON replies into
 * Result objects. Each operation is a begin/final pair. Begin checks its arguments and returns a
 * map, or returns null after recording IE1013 as the latest result. The caller posts the map and
 * hands the decoded response to the matching final, as IMSSdk does for online initialization. The
 * password pair shares a cached SM2 key, so getPasswdBegin must run before getPasswdFinal, and
 * device registration writes per-user and global preferences.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import cn.com.brivotia.mobile.android.algorithm.SM2;
import cn.com.brivotia.mobile.android.otp.InfosecOTP;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.util.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 实现PC登录相关功能，包括：绑定PC、获取密码、获取PC列表、获取登录日志等方法。
 *
 */
public class IMSOSLoginAction extends IMSAction {

    public IMSOSLoginAction(Context context) {
        super(context);
    }

    /**
     * 绑定PC的begin
     * */
    public Map<String, String> bindBegin(String userName, String pcName, String pcTicket, String taskCode) {
        // All four values are required; an empty or null one stops the request before anything is
        // read from the device.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pcName)
                || TextUtils.isEmpty(pcTicket) || TextUtils.isEmpty(taskCode)) {
            IMSSdk.mLogger.log(Level.SEVERE, "绑定PC失败:参数不合法", new String[]{userName, pcName, pcTicket, taskCode});
            setLatestResult(new Result("IE1013"));
            return null;
        }
        Map<String, String> paraMap = new HashMap<String, String>();

        paraMap.put("username", userName);
        // The phone's own identifier goes under imei while the PC ticket goes under pcimei, so the
        // server receives both ends of the binding.
        paraMap.put("imei", Util.getIdentifier(IMSSdk.mContext));
        paraMap.put("pcname", pcName);
        paraMap.put("pcimei", pcTicket);
        paraMap.put("bindcode", taskCode);
        // Build.DEVICE, the Android release and Build.MODEL describe this phone;
        // deviceRegisteBegin sends the same three fields.
        paraMap.put("devicename", Build.DEVICE);
        paraMap.put("deviceversion", "Android "+Build.VERSION.RELEASE);
        paraMap.put("devicetype", Build.MODEL);
        return paraMap;
    }

    /**
     * 绑定PC的final
     * */
    public Result bindFinal(JSONObject resultData) {
        // Unlike deviceRegisteFinal, nothing is stored locally; the response goes straight to the
        // shared commonFinal.
        return commonFinal(resultData);
    }

    /**
     * 由简单密码派生复杂密码
     * */
    public String deriveComplexPasswd(String simplePassword, int passwdLength){

        // The simple password's bytes and the wanted length go to the native derivation, and the
        // derived bytes come back as single-line Base64, since NO_WRAP adds no line breaks.
        return Base64.encodeToString(InfosecUtils.deriveKeyFromPlainNative(simplePassword.getBytes(), passwdLength), Base64.NO_WRAP);
    }

    /**
     * 注册设备的begin
     * */
    public Map<String, String> deviceRegisteBegin(String userName, String subIdentifier, String checkCode, String pushID) {
        // As in bindBegin, every one of the four arguments must be non-empty.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(subIdentifier)
                || TextUtils.isEmpty(checkCode) || TextUtils.isEmpty(pushID)) {
            IMSSdk.mLogger.log(Level.SEVERE, "设备注册失败:参数不合法", new String[]{userName, subIdentifier, checkCode, pushID});
            setLatestResult(new Result("IE1013"));
            return null;
        }
        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("username", userName);
        paraMap.put("imei", Util.getIdentifier(IMSSdk.mContext));
        // subIdentifier is sent as oldimei next to the current identifier from Util.getIdentifier.
        paraMap.put("oldimei", subIdentifier);
        paraMap.put("val", checkCode);
        paraMap.put("pushid", pushID);
        // In collaborative mode the public key for the alias userName + "_COLLABORATIVE_OTP_SEED"
        // is sent. deviceRegisteFinal writes the returned seed under that same alias, so for user
        // u1 both sides use u1_COLLABORATIVE_OTP_SEED.
        if (isCollaborative()) {
            paraMap.put("sm2pubkey", new InfosecOTP().getPubKey(userName + "_" + "COLLABORATIVE_OTP_SEED"));
        }
        paraMap.put("devicename", Build.DEVICE);
        paraMap.put("deviceversion", "Android " + Build.VERSION.RELEASE);
        paraMap.put("devicetype", Build.MODEL);
        return paraMap;
    }

    /**
     * 注册设备的final
     * */
    public Result deviceRegisteFinal(String userName, JSONObject resultData) {
        try {
            // Any result ID other than 000000 is returned unchanged and nothing is stored.
            Result result = checkResponseData(resultData);
            if (!TextUtils.equals("000000", result.getResultID()))
                return result;

            // The profile goes into the per-user preferences. optString yields an empty string
            // when mobile or realname is absent, so missing fields do not fail registration.
            SharedPreferences sp = this.getUserSP(userName);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("userName", userName);
            editor.putString("mobileNo", resultData.optString("mobile"));
            editor.putString("realName", resultData.optString("realname"));
            editor.apply();

            // getString throws if seed is missing. The profile above is already applied by then,
            // but the user is not added to REGISTED_USERS and IE1008 is returned.
            if (isCollaborative()) {
                String infosecOtpSeedEncStr = resultData.getString("seed");
                InfosecOTP otp = new InfosecOTP();
                otp.writeSeed(userName.concat("_").concat("COLLABORATIVE_OTP_SEED"), infosecOtpSeedEncStr, userName);
            }

            SharedPreferences globalSP = getGlobalSP();
            // The set returned by getStringSet must not be modified in place, so it is copied into
            // a new HashSet before adding; a user already present stays listed once.
            Set<String> registedUserSet = globalSP.getStringSet("REGISTED_USERS", null);
            Set<String> userSet = new HashSet<>();
            if (registedUserSet != null && registedUserSet.size() > 0) {
                userSet.addAll(registedUserSet);
            }
            userSet.add(userName);
            globalSP.edit().putStringSet("REGISTED_USERS", userSet).apply();

            // The success result carries only the server's resultcode, with no data.
            result = new Result(resultData.getString("resultcode"));
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "设备注册失败:JSON异常", e);
            return new Result("IE1008", resultData.toString());
        }
    }

    /**
     * 获取登录Log的begin
     * */
    public Map<String, String> getLoginLogBegin(String userName, String pcImei) {
        // Only userName is validated here.
        if (TextUtils.isEmpty(userName)) {
            IMSSdk.mLogger.log(Level.SEVERE, "获取Log失败:参数不合法", new String[]{userName});
            setLatestResult(new Result("IE1013"));
            return null;
        }
        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("username", userName);
        paraMap.put("pcimei", pcImei);
        paraMap.put("imei", Util.getIdentifier(IMSSdk.mContext));
        return paraMap;
    }

    /**
     * 获取登录Log的final
     * */
    public Result getLoginLogFinal(JSONObject resultData) {
        try {
            // Same status gate as the other finals: a non-000000 ID is returned as is.
            Result result = checkResponseData(resultData);
            if (!TextUtils.equals("000000", result.getResultID()))
                return result;

            // The logList array is returned as its JSON text in the result data. A missing key
            // throws and yields IE1008 with the raw response.
            JSONArray jsonArrayLog = resultData.getJSONArray("logList");
            result = new Result(resultData.getString("resultcode"), jsonArrayLog.toString());
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "设备注册失败:JSON异常", e);
            return new Result("IE1008", resultData.toString());
        }
    }

    /**
     * 获取PC列表的begin
     * */
    public Map<String, String> getPCListBegin(String userName) {
        if (TextUtils.isEmpty(userName)) {
            IMSSdk.mLogger.log(Level.SEVERE, "获取PCList失败:参数不合法", new String[]{userName});
            setLatestResult(new Result("IE1013"));
            return null;
        }
        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("username", userName);
        paraMap.put("imei", Util.getIdentifier(IMSSdk.mContext));
        return paraMap;
    }

    /**
     * 获取PC列表的final
     * */
    public Result getPCListFinal(JSONObject resultData) {
        try {
            Result result = checkResponseData(resultData);
            if (!TextUtils.equals("000000", result.getResultID()))
                return result;

            // As with the log list, pcList is handed back as a JSON string for the caller to
            // parse.
            JSONArray jsonArrayPCList = resultData.getJSONArray("pcList");
            result = new Result(resultData.getString("resultcode"), jsonArrayPCList.toString());
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "获取PCList失败:JSON异常", e);
            return new Result("IE1008", resultData.toString());
        }
    }

    /**
     * 获取密码的begin
     * */
    public Map<String, String> getPasswdBegin(String userName, String pcID) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pcID)) {
            IMSSdk.mLogger.log(Level.SEVERE, "获取密码失败:参数不合法", new String[]{userName, pcID});
            setLatestResult(new Result("IE1013"));
            return null;
        }
        // A new SM2 key pair is made for each request. Entry 1 is sent Base64-encoded as
        // sm2pubkey. Entry 0 is cached under PC_PASSWD_DECODE_KEY, which getPasswdFinal reads back
        // to decrypt the reply, so a second begin before the final writes a new key to that entry.
        SM2 sm2Algorithm = new SM2();
        SparseArray<byte[]> keyPair = sm2Algorithm.genKeyPair(null);
        String sm2PubKey = Base64.encodeToString(keyPair.get(1), Base64.NO_WRAP);
        writeCacheData("PC_PASSWD_DECODE_KEY", keyPair.get(0));
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("username", userName);
        paraMap.put("pcId", pcID);
        paraMap.put("imei", Util.getIdentifier(IMSSdk.mContext));
        paraMap.put("sm2pubkey", sm2PubKey);
        return paraMap;
    }

    /**
     * 获取密码的final
     * */
    public Result getPasswdFinal(JSONObject resultData) {
        try {
            Result result = checkResponseData(resultData);
            if (!TextUtils.equals("000000", result.getResultID()))
                return result;

            String passwordPartA = resultData.getString("mdata");
            // Both password parts are decrypted with this one key cached by getPasswdBegin.
            byte[] key = readCacheData("PC_PASSWD_DECODE_KEY");
            String decodedPasswordA = "";
            // An empty mdata leaves part A as the empty string instead of failing, but both keys
            // must still be present because getString throws on a missing key.
            if (!TextUtils.isEmpty(passwordPartA)) {
                // mdata is Base64 without line wrapping, and the decrypted bytes become text in
                // the platform default charset.
                byte[] passwordBytes = Base64.decode(passwordPartA, Base64.NO_WRAP);
                byte[] decodedBytes = new SM2().decryptWithoutASN(passwordBytes, key);
                decodedPasswordA = new String(decodedBytes);
            }

            String partBEncStr = resultData.getString("mdata2");
            String decodedPasswordB = "";
            if (!TextUtils.isEmpty(partBEncStr)) {
                byte[] passwordBytes = Base64.decode(partBEncStr, Base64.NO_WRAP);
                // The arguments are in the same order as the part A call above.
                byte[] decodedBytes = new SM2().decryptWithoutASN(passwordBytes, key);
                decodedPasswordB = new String(decodedBytes);
            }

            // The two parts are joined with a colon: parts "abc" and "xyz" give "abc:xyz", and an
            // empty part A with part B "xyz" gives ":xyz".
            result = new Result(resultData.getString("resultcode"), decodedPasswordA + ":" + decodedPasswordB);
            return result;
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "获取密码失败:JSON异常", e);
            return new Result("IE1008", resultData.toString());
        }
    }

    /**
     * 获取Push ID的begin
     * */
    public Map<String, String> getPushIDBegin(String userName, String pushID) {
        // Both the user name and the push ID are required.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pushID)) {
            IMSSdk.mLogger.log(Level.SEVERE, "获取pushID失败:参数不合法", new String[]{userName, pushID});
            setLatestResult(new Result("IE1013"));
            return null;
        }
        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("username", userName);
        paraMap.put("pushid", pushID);
        paraMap.put("imei", Util.getIdentifier(IMSSdk.mContext));
        return paraMap;
    }

    /**
     * 获取Push ID的final
     * */
    public Result getPushIDFinal(JSONObject resultData) {
        try {
            Result result = checkResponseData(resultData);
            if (!TextUtils.equals("000000", result.getResultID()))
                return result;

            // The pushId value from the response becomes the result data.
            String pushID = resultData.getString("pushId");
            result = new Result(resultData.getString("resultcode"), pushID);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "获取pushID失败:JSON异常", e);
            return new Result("IE1008", resultData.toString());
        }
    }
}
