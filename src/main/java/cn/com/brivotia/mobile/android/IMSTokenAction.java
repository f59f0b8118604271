/*
 * Manages one-time-password tokens through InfosecOTP: a base token keyed by the user ID, plus
 * extra tokens keyed "userID_id". Seeding takes two steps. seedBegin makes an SM2 key pair, caches
 * the private key under "OTP_SEED_PROTECT_KEY" and sends the public key. seedFinal decrypts each
 * returned seed with that cached key, re-encrypts it to the target token's own public key and
 * writes it. The IDs of extra tokens are kept in the user's SharedPreferences under "SEED_IDS";
 * changePIN and clearTokenData go through that set to apply the same action to every ID'd token.
 * Server responses pass through checkResponseData before any field is read.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.content.SharedPreferences;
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
 * IMS密码器Action
 *
 */
public class IMSTokenAction extends IMSAction {
    /**
     * Native OTP helper that holds the tokens; every token operation in this class goes through
     * it.
     */
    private InfosecOTP infosecOTP;

    public IMSTokenAction(Context context) {
        super(context);
        infosecOTP = new InfosecOTP();
    }

    /**
     * 修改用户密码器的PIN，同时修改该用户所有带ID的密码器。
     *
     * @param userID String 使用的id。
     * @param originPIN      String 原始密码。
     * @param newPIN         String 新密码。
     * @return boolean：修改密码是否成功
     */
    public boolean changePIN(String userID, String originPIN, String newPIN) {
        // The returned value reflects only the base token; the results of the ID'd tokens changed
        // below are not checked.
        boolean result = infosecOTP.changePINNative(userID, originPIN, newPIN);

        // getSeedIDs returns null when no ID has ever been stored, so the null check is required.
        Set<String> ids = getSeedIDs(userID);
        if (ids != null && ids.size() > 0) {
            for (String id : ids) {
                infosecOTP.changePINNative(userID + "_" + id, originPIN, newPIN);
            }
        }

        return result;
    }

    /**
     * 修改用户密码器的PIN，同时修改该用户所有带ID的密码器。
     *
     * @param userID String 使用的id。
     * @param id String 设备实例ID。
     * @param originPIN      String 原始密码。
     * @param newPIN         String 新密码。
     * @return boolean：修改密码是否成功
     */
    public boolean changePINWithID(String userID, String id, String originPIN, String newPIN) {
        // This delegates to changePIN, so the base token and every ID in "SEED_IDS" get the new
        // PIN.
        return changePIN(userID, originPIN, newPIN);
    }

    /**
     * 检查用户密码器是否存在。
     *
     * @param userID String 使用的id。
     * @return boolean：是否存在密码器
     */
    public boolean checkSeedExist(String userID) {
        boolean result = false;
        result = infosecOTP.checkSeedNative(userID);
        return result;
    }

    /**
     * 检查用户密码器是否存在。
     *
     * @param userID String 使用的id。
     * @param id String 设备实例ID。
     * @return boolean：是否存在密码器
     */
    public boolean checkSeedExistWithID(String userID, String id) {
        boolean result = false;
        // The key is composed as userID + "_" + id; for example, user "u1" with id "7" uses token
        // "u1_7".
        result = infosecOTP.checkSeedNative(userID + "_" + id);
        return result;
    }

    /**
     * 清空密码器。
     *
     * @param userID String 使用的id。
     * @return boolean：是否清空成功
     */
    public boolean clearTokenData(String userID) {
        // As with changePIN, only the base token's clear result is returned, and "SEED_IDS" is
        // left untouched.
        boolean result = infosecOTP.clearData(userID);

        Set<String> ids = getSeedIDs(userID);
        if (ids != null && ids.size() > 0) {
            for (String id : ids) {
                infosecOTP.clearData(userID + "_" + id);
            }
        }

        return result;
    }

    /**
     * OTP密码获取方法
     *
     * @param userID 用户ID。
     * @param challenge String，从服务器获取的Challenge。
     * @param date long，时间。
     * @param clientTime String，客户端时间。
     * @return String OTP。
     */
    public String getOTP(String userID, String data, String challenge, long date, String clientTime, int counter, int qlen) {
        return infosecOTP.getOTPNative(userID, data, challenge, date,
                clientTime, counter, qlen);
    }

    /**
     * OTP密码获取方法
     *
     * @param userID 用户ID。
     * @param id String 设备实例ID。
     * @param challenge String，从服务器获取的Challenge。
     * @param date long，时间。
     * @param clientTime String，客户端时间。
     * @return String OTP。
     */
    public String getOTPWithID(String userID, String id, String data, String challenge, long date, String clientTime, int counter, int qlen) {
        // The same composite "userID_id" key selects the ID'd token; all other arguments pass
        // straight to the native call.
        return infosecOTP.getOTPNative(userID + "_" + id, data, challenge, date, clientTime, counter, qlen);
    }

    /**
     * Does nothing when seed or id is empty, so a response entry without "seedId" writes no ID'd
     * token. Otherwise it decrypts the seed with the private key cached by seedBegin, re-encrypts
     * it to the public key of token "userID_id", writes it, and adds id to "SEED_IDS".
     */
    private void writeSeedWithID(String userID, String pin, String seed, String id) {
        try {
            if (!TextUtils.isEmpty(seed) && !TextUtils.isEmpty(id)) {
                byte[] privkey = readCacheData("OTP_SEED_PROTECT_KEY");
                SM2 sm2 = new SM2();
                byte[] decryptedSeed = sm2.decryptWithoutASN(Base64.decode(seed, Base64.NO_WRAP), privkey);

                byte[] pubkey = Base64.decode(infosecOTP.getPubKey(userID + "_" + id), Base64.NO_WRAP);
                String encodedSeed = sm2.encode(pubkey, decryptedSeed, false);

                infosecOTP.writeSeed(userID + "_" + id, encodedSeed, pin);

                // The stored set is copied into a new HashSet, because Android forbids modifying
                // the instance returned by getStringSet.
                Set<String> ids = getUserSP(userID).getStringSet("SEED_IDS", null);

                Set<String> idSet = new HashSet<String>();
                if (ids != null && ids.size() > 0) {
                    idSet.addAll(ids);
                }
                idSet.add(id);

                getUserSP(userID).edit().putStringSet("SEED_IDS", idSet).apply();
            }
        } catch (IOException e) {
            // An IOException is logged and swallowed, so seedFinal goes on writing the remaining
            // seeds.
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "申请种子失败:JSON异常", e);
        }
    }

    /**
     * 获取id列表
     *
     * @param userID 用户ID。
     * @return Set<String> 获取已有的所有id
     */
    public Set<String> getSeedIDs(String userID) {
        SharedPreferences sp = getUserSP(userID);
        return sp.getStringSet("SEED_IDS", null);
    }

    /**
     * 该方法用来获取申请种子http pack的请求参数
     *
     * @param userID 要申请密码器的用户ID。
     * @param pin 要申请密码器的用户密码。
     * @return Map<String, String>，申请种子的请求参数。
     */
    public Map<String, String> seedBegin(String userID, String pin) {
        // The PIN is checked here but not sent; it is used only later, when seedFinal writes the
        // seeds.
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(pin)) {
            IMSSdk.mLogger.log(Level.SEVERE, "申请种子失败:参数不合法", new String[]{userID});
            setLatestResult(new Result("IE1013"));
            return null;
        }

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("username", userID);

        SM2 sm2 = new SM2();
        // Index 0 holds the private key and index 1 the public key, as the casts below show.
        SparseArray keys = sm2.genKeyPair(userID);
        // The private key must stay cached until seedFinal; calling seedBegin again replaces it.
        writeCacheData("OTP_SEED_PROTECT_KEY", (byte[]) keys.get(0));//私钥
        parameters.put("sm2pubkey", Base64.encodeToString((byte[]) keys.get(1), Base64.NO_WRAP));//公钥

        //拼接imei
        parameters.put("imei", Util.getIdentifier(IMSSdk.mContext));

        return parameters;
    }

    /**
     * 该方法用于处理申请种子服务返回结果。
     *
     * @param userID 要申请密码器的用户ID。
     * @param pin 要申请密码器的用户密码。
     * @param json JSON格式。
     * @return Result，申请种子结果。
     */
    public Result seedFinal(String userID, String pin, JSONObject json) {
        try {
            Result checkResult = checkResponseData(json);
            if (!TextUtils.equals("000000", checkResult.getResultID())) {
                return checkResult;
            }

            // A missing "seed" throws JSONException and ends in "IE1008". A missing "seedId" gives
            // an empty string, so writeSeedWithID skips it.
            String seed = json.getString("seed");

            String id = json.optString("seedId");
            writeSeedWithID(userID, pin, seed, id);

            // Each entry in "pcseeds" goes through the same ID'd write, and "pcseeds" is optional.
            JSONArray pcseeds = json.optJSONArray("pcseeds");
            if (pcseeds != null && pcseeds.length() > 0) {
                for (int i = 0; i < pcseeds.length(); i++) {
                    JSONObject obj = pcseeds.getJSONObject(i);

                    String pcSeed = obj.optString("seed");
                    id = obj.optString("seedId");
                    writeSeedWithID(userID, pin, pcSeed, id);
                }
            }

            // The top-level seed is written to the token without an ID.
            byte[] privkey = readCacheData("OTP_SEED_PROTECT_KEY");
            SM2 sm2 = new SM2();
            // The top-level seed is decrypted again here, separately from its ID'd copy above,
            // because it is re-encrypted to a different public key.
            byte[] decryptedSeed = sm2.decryptWithoutASN(Base64.decode(seed, Base64.NO_WRAP), privkey);
            byte[] pubkey = Base64.decode(infosecOTP.getPubKey(userID), Base64.NO_WRAP);
            String encodedSeed = sm2.encode(pubkey, decryptedSeed, false);

            boolean result = infosecOTP.writeSeed(userID, encodedSeed, pin);

            // On success the server's "resultcode" is passed through; on a failed base-token write
            // the result is "IE1004".
            return new Result(result ? json.getString("resultcode") : "IE1004");

        } catch (JSONException | IOException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "申请种子失败:JSON异常", e);
            return new Result("IE1008", json.toString());
        }
    }

    /**
     * 该方法用来获取密码器状态获取http pack请求参数。
     *
     * @param userID 用户ID。
     * @return Map<String, String>，密码器状态的请求参数map。
     */
    public Map<String, String> statusOnLineBegin(String userID) {
        if (TextUtils.isEmpty(userID)) {
            IMSSdk.mLogger.log(Level.SEVERE, "获取状态失败:参数不合法", new String[]{userID});
            setLatestResult(new Result("IE1013"));
            return null;
        }

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("username", userID);
        //拼接imei
        parameters.put("imei", Util.getIdentifier(IMSSdk.mContext));
        return parameters;
    }

    /**
     * 该方法用来获取服务器验证密码器状态服务返回结果。
     *
     * @param json JSON格式。
     * @return Result，密码器状态结果。
     */
    public Result statusOnLineFinal(JSONObject json) {
        try {
            Result checkResult = checkResponseData(json);
            if (!TextUtils.equals("000000", checkResult.getResultID())) {
                return checkResult;
            }

            // A missing "netpassstate" throws and ends in "IE1008". States 0 to 3 map to their own
            // codes, and any other value returns the success result unchanged.
            int state = json.getInt("netpassstate");
            if (state == 0) {
                return new Result("IE1022");
            } else if (state == 1) {
                return new Result("IE1024");
            } else if(state == 2){
                return new Result("IE1023");
            } else if(state == 3){
                return new Result("IE1025");
            }

            return checkResult;
        } catch (JSONException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "获取状态失败:JSON异常", e);
            return new Result("IE1008", json.toString());
        }
    }

    /**
     * 验证密码
     *
     * @param userID 用户ID。
     * @param pin 匹配密码。
     * @return int，验证结果
     */
    public int verifyPIN (String userID, String pin) {
        // The native integer result is returned without interpretation.
        return infosecOTP.verifyPINNative(userID, pin);
    }

    /**
     * 验证密码
     *
     * @param userID 用户ID。
     * @param id 密码器id。
     * @param pin 匹配密码。
     * @return int，验证结果
     */
    public int verifyPINWithID (String userID, String id, String pin) {
        // Checks the PIN of the ID'd token "userID_id" rather than the base token.
        return infosecOTP.verifyPINNative(userID + "_" + id, pin);
    }
}
