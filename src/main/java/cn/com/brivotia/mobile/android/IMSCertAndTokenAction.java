/*
 * Extends the certificate action so that enrolment also carries an OTP public key and imports the
 * OTP seeds the server returns. On the way out, certBegin and collaborateCertBegin add an
 * "sm2pubkey" entry from InfosecOTP to the request map the superclass builds. On the way back,
 * certFinal and collaborateCertFinal let the superclass finish first. Only if that result
 * succeeded do they write the returned seeds and record the seed IDs in the user's preferences.
 * All calls share one InfosecOTP instance.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.otp.InfosecOTP;
import cn.com.brivotia.mobile.android.result.Result;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class IMSCertAndTokenAction extends IMSCertAction{

    private InfosecOTP infosecOTP = new InfosecOTP();

    public IMSCertAndTokenAction(Context context) {
        super(context);
    }

    /**
     * Acts only when the superclass result ID is "000000"; any other result is returned untouched.
     * The plain seed is always stored under userName, with extra copies under "userName_seedId"
     * and "userName_oldSeedId" when those IDs are given. For example, user "alice" with seedId "7"
     * writes keys "alice_7" and "alice". A missing "seed" or "resultcode" throws JSONException,
     * which is logged and turned into IE1008 carrying the raw JSON.
     */
    private Result checkAndImportSeed(String userName, String password, JSONObject jsonobject, Result result){
        try {
            if("000000".equals(result.getResultID())) {
                String seed = jsonobject.getString("seed");
                String seedId = jsonobject.optString("seedId");
                if(!TextUtils.isEmpty(seedId)){
                    infosecOTP.writeSeed(userName.concat("_").concat(seedId), seed, password);
                    // Copies the stored set into a new HashSet before adding, because
                    // SharedPreferences requires that a set returned by getStringSet is not
                    // modified; a repeated ID collapses in the set.
                    Set<String> set = getUserSP(userName).getStringSet("SEED_IDS", null) ;
                    Set<String> newSeedIdSet = new HashSet<>() ;
                    if(set != null && set.size() > 0){
                        newSeedIdSet.addAll(set);
                    }
                    newSeedIdSet.add(seedId);
                    getUserSP(userName).edit().putStringSet("SEED_IDS",newSeedIdSet).apply();
                }
                String oldSeed = jsonobject.optString("oldSeed");
                String oldSeedId = jsonobject.optString("oldSeedId");
                // Unlike the new seed, which only needs a seedId, the old seed is written only
                // when both oldSeed and oldSeedId are non-empty.
                if(!(TextUtils.isEmpty(oldSeed) || TextUtils.isEmpty(oldSeedId))){
                    infosecOTP.writeSeed(userName.concat("_").concat(oldSeedId), oldSeed, password);
                    Set<String> set = getUserSP(userName).getStringSet("SEED_IDS", null) ;
                    Set<String> oldSeedIdSet = new HashSet<>() ;
                    if(set != null && set.size() > 0){
                        oldSeedIdSet.addAll(set);
                    }
                    oldSeedIdSet.add(oldSeedId);
                    getUserSP(userName).edit().putStringSet("SEED_IDS",oldSeedIdSet).apply();
                }
                // Only this write decides the outcome: a false return gives IE1004 whatever the
                // server's resultcode was, and the return values of the ID-keyed writes above are
                // ignored.
                boolean seedResult = infosecOTP.writeSeed(userName, seed, password);
                String resultcode = seedResult ? jsonobject.getString("resultcode") : "IE1004";
                return new Result(resultcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "申请种子失败:JSON异常", e);
            return new Result("IE1008",jsonobject.toString());
        }
        return result ;
    }

    /**
     * Adds the key to the caller's map in place and returns that same map, so the map must be
     * non-null.
     */
    private Map<String, String> reorganizeRequestParams(String userName, Map<String, String> result){
        result.put("sm2pubkey", infosecOTP.getPubKey(userName));
        return result ;
    }

    @Override
    public Map<String, String> certBegin(String userName, String password) {
        Map<String, String> result = super.certBegin(userName, password);
        return reorganizeRequestParams(userName, result);
    }

    @Override
    public Result certFinal(String userName, String password, JSONObject jsonobject) {
        Result result = super.certFinal(userName, password, jsonobject);
        return checkAndImportSeed(userName, password, jsonobject, result);
    }

    @Override
    public Map<String, String> collaborateCertBegin(String userName, String password, JSONObject body) {
        Map<String, String> result = super.collaborateCertBegin(userName, password, body);
        // A null map from the superclass is passed straight back without the public key being
        // added.
        if(result == null){
            return result ;
        }
        return reorganizeRequestParams(userName, result);
    }

    @Override
    public Result collaborateCertFinal(String userName, String password, JSONObject jsonobject) {
        Result result = super.collaborateCertFinal(userName, password, jsonobject);
        return checkAndImportSeed(userName, password, jsonobject, result);
    }
}
