/*
 * Manages local user accounts for the SDK. Each user's fields (email, phone, real name, sign code,
 * cert and token flags, lock state) live in that user's SharedPreferences from getUserSP, and the
 * names of signed users live in a string set under REGISTED_USERS in the global preferences.
 * Server operations come in pairs. A ...Begin method checks its input and returns the request
 * parameter map, or records an IE1013 latest result and returns null. The matching ...Final method
 * passes the JSON response through checkResponseData, returns any result other than 000000
 * unchanged, and only writes to local preferences on success. Signup and email update carry values
 * from Begin to Final through the cache, so each of those Final methods depends on its Begin
 * having run first.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.otp.InfosecOTP;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class IMSUserAction extends IMSAction {
	
	/**
	 * 构造函数
	 */
	public IMSUserAction(Context context) {
		super(context);
	}

	/**
	 * 删除用户
	 * @param userName
	 *            用户名
	 */
	public boolean deleteUser(String userName) {
		// An empty or null name returns false before any preferences are touched.
		if (TextUtils.isEmpty(userName)) {
			return false;
		}
		//清除用户信息
		SharedPreferences userSP = getUserSP(userName);
		// The user's preferences are cleared before membership is checked. A name missing from
		// REGISTED_USERS therefore still loses its stored fields, but it returns false and keeps
		// its certificate and token data.
		userSP.edit().clear().apply();
		//更新已注册用户列表
		SharedPreferences globalSP = getGlobalSP();
		Set<String> set = globalSP.getStringSet("REGISTED_USERS", null);
		if (set == null){
			set = new HashSet<String>();
		}
		if (!set.contains(userName)) {
			return false;
		}

		// The set returned by getStringSet must not be modified, so the name is removed from a
		// copy that is then written back.
		set = new HashSet<String>(set);
		set.remove(userName);
		globalSP.edit().putStringSet("REGISTED_USERS", set).apply();
		//清数字证书
		new IMSCertAction(context).clearCertData(userName);
		//清token
		new IMSTokenAction(context).clearTokenData(userName);
		
		return true;
		
	}
	
	/**
	 * 获取用户邮箱地址
	 * @param userName
	 *            用户名
	 */
	public String getEmail(String userName) {
		SharedPreferences userSP = getUserSP(userName);
		// Returns null when nothing is stored under email for this name, for example before
		// signupFinal has run for it; the other getters behave the same way for their keys.
		return userSP.getString("email", null);
	}
	
	/**
	 * 获取用户手机号码
	 * @param userName
	 *            用户名
	 */
	public String getMobileNo(String userName) {
		SharedPreferences userSP = getUserSP(userName);
		return userSP.getString("mobileNo", null);
	}
	
	/**
	 * 获取用户真实姓名
	 * @param userName
	 *            用户名
	 */
	public String getRealName(String userName) {
		SharedPreferences userSP = getUserSP(userName);
		return userSP.getString("realName", null);
	}
	
	/**
	 * 获取用户签约码
	 * @param userName
	 *            用户名
	 */
	public String getSignCode(String userName) {
		SharedPreferences userSP = getUserSP(userName);
		return userSP.getString("signCode", null);
	}

	/**
	 * 获取已签约用户列表
	 */
	public List<String> getSignedUsers() {
		List<String> ret = new ArrayList<String>();
		SharedPreferences sp = getGlobalSP();
		Set<String> set = sp.getStringSet("REGISTED_USERS", null);
		// A missing or empty set yields an empty list, never null. The list order follows the
		// set's iteration order and is not sorted.
		if (set == null || set.size() <= 0)
			return ret;
		ret.addAll(set);
		return ret;
	}
	
	/**
	 * 查询用户签名证书下载使能状态
	 * 
	 * @param userName
	 *            用户名
	 */
	public boolean isCertUser(String userName) {
		SharedPreferences userSP = getUserSP(userName);
		// signupFinal stores this flag as an int taken from the response's iscert value. Only
		// exactly 1 counts as enabled, so 0, 2 or a missing key all give false.
		return 1 == userSP.getInt("isCertEnable", 0);
	}

	/**
	 * 获取用户是否锁定信息
	 * 
	 * @param userName
	 *            用户名
	 * 
	 */
	public boolean isLocked(String userName) {
		SharedPreferences userSP = getUserSP(userName);
		// lockFinal sets this to true and unLockFinal sets it to false; it reads false when never
		// set.
		return userSP.getBoolean("USER_LOCKED", false);
	}
	
	/**
	 * 查询用户令牌使能状态
	 * 
	 * @param userName
	 *            用户名
	 */
	public boolean isTokenUser(String userName) {
		SharedPreferences userSP = getUserSP(userName);
		return 1 == userSP.getInt("isTokenEnable", 0);
	}
	
	/**
	 * 锁定用户
	 * 
	 * @param userName
	 *            用户名
	 */
	public Map<String, String> lockBegin(String userName) {

		if (TextUtils.isEmpty(userName)) {
			IMSSdk.mLogger.log(Level.SEVERE, "锁定失败:参数不合法", new String[] {userName});
			// On invalid input the failure is recorded as the latest result and null is returned,
			// so callers must check for null before sending.
			setLatestResult(new Result("IE1013"));
			return null;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("username", userName);
		// Every request map built by the Begin methods carries the device identifier from
		// Util.getIdentifier under imei, except signCodeBegin and updateEmailBegin when a uid is
		// given.
		map.put("imei", Util.getIdentifier(IMSSdk.mContext));

		return map;
	}
	
	/**
	 * 锁定用户 处理响应数据
	 * 
	 * @param userName
	 *            用户名
	 * @param data
	 *            响应数据
	 */
	public Result lockFinal(String userName, JSONObject data) {
		try {
			Result result = checkResponseData(data);
			// Any result other than 000000 from checkResponseData is returned as is, and the local
			// lock flag is left unchanged.
			if (!TextUtils.equals("000000", result.getResultID())) {
				return result;
			}
			
			SharedPreferences userSP = getUserSP(userName);
			SharedPreferences.Editor editor = userSP.edit();
			editor.putBoolean("USER_LOCKED", true);
			editor.apply();
			
			// The returned result carries the response's own resultcode. A missing resultcode
			// throws JSONException, which yields IE1008 with the raw response text.
			return new Result(data.getString("resultcode"));

		} catch (JSONException e) {
			e.printStackTrace();
			IMSSdk.mLogger.log(Level.SEVERE, "锁定失败:JSON异常", e);
			return new Result("IE1008", data.toString());
		}
	}

	/**
	 * 注册用户（添加用户）
	 * 
	 * @param userName
	 *            用户名
	 * @param realName
	 *            真实姓名
	 * @param mobileNo
	 *            手机号码
	 * @param email
	 *            邮箱地址
	 * @param signType
	 *            签约码下发方式
	 * @param isToken
	 *            是否支持令牌
	 */
	public Map<String, String> newUserBegin(String userName, String realName,
			String mobileNo, String email, int signType, int isToken) {

		// Real name is required along with the user name. Mobile and email are only checked
		// against the chosen sign type, so any other signType value skips both checks.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(realName)) {
			IMSSdk.mLogger.log(Level.SEVERE, "添加新用户失败:参数不合法", new String[] {
					userName, realName, mobileNo, email, String.valueOf(signType)});
			setLatestResult(new Result("IE1013"));
			return null;
		}

		// 2: 发送到手机
		if (2 == signType
				&& TextUtils.isEmpty(mobileNo)) {
			IMSSdk.mLogger.log(Level.SEVERE, "添加新用户失败:指定发送到手机但手机号为空", new String[] {
					userName, realName, mobileNo, email, String.valueOf(signType)});
			setLatestResult(new Result("IE1013"));
			return null;
		}

		// 1: 发送到邮箱
		if (1 == signType
				&& TextUtils.isEmpty(email)) {
			IMSSdk.mLogger.log(Level.SEVERE, "添加新用户失败:指定发送到邮箱但地址为空", new String[] {
					userName, realName, mobileNo, email, String.valueOf(signType)});
			setLatestResult(new Result("IE1013"));
			return null;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("username", userName);
		map.put("realname", realName);
		// signType and isToken are sent as decimal strings; for example, signType 2 and isToken 1
		// become flag "2" and istoken "1".
		map.put("flag", String.valueOf(signType));
		map.put("istoken", String.valueOf(isToken));
		// Empty mobile or email values are left out of the map rather than sent as empty strings.
		if (!TextUtils.isEmpty(mobileNo)) {
			map.put("mobile", mobileNo);
		}
		if (!TextUtils.isEmpty(email)) {
			map.put("email", email);
		}
		map.put("imei", Util.getIdentifier(IMSSdk.mContext));

		return map;
	}
	
	/**
	 * 注册用户（添加用户）  处理响应数据
	 * 
	 * @param data
	 *            响应数据
	 */
	public Result newUserFinal(JSONObject data) {

		try {
			Result result = checkResponseData(data);
			if (!TextUtils.equals("000000", result.getResultID())) {
				return result;
			}
			
			// A successful response must contain uid; without it JSONException leads to IE1008.
			// The uid is returned together with the resultcode.
			String uid = data.getString("uid");
			return new Result(data.getString("resultcode"), uid);

		} catch (JSONException e) {
			e.printStackTrace();
			IMSSdk.mLogger.log(Level.SEVERE, "添加新用户失败:JSON异常", e);
			return new Result("IE1008", data.toString());
		}
	}
	
	/**
	 * 重发签约码
	 * 
	 * @param userName
	 *            用户名
	 * @param uid
	 *            商户唯一标识
	 * @param signType
	 *            签约码下发方式
	 */
	public Map<String, String> signCodeBegin(String userName, String uid,
			int signType) {

		// Input is rejected only when both user name and uid are empty; either one is enough.
		if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(uid)) {
			IMSSdk.mLogger.log(Level.SEVERE,
					"获取签约码失败:参数不合法", new String[] {userName, uid,
							String.valueOf(signType)});
			setLatestResult(new Result("IE1013"));
			return null;
		}

		Map<String, String> map = new HashMap<String, String>();
		// A non-empty uid takes precedence. With uid "u1" and user name "alice", the map is
		// {uid=u1, flag=...} with no username or imei; username and imei are sent only when there
		// is no uid.
		if (TextUtils.isEmpty(uid)) {
			map.put("username", userName);
			map.put("imei", Util.getIdentifier(IMSSdk.mContext));
		} else {
			map.put("uid", uid);
		}
		map.put("flag", String.valueOf(signType));

		return map;
	}
	
	/**
	 * 重发签约码  处理响应数据
	 * 
	 * @param data
	 *            响应数据
	 */
	public Result signCodeFinal(JSONObject data) {
		try {
			Result result = checkResponseData(data);
			if (TextUtils.equals(result.getResultID(), "000000")) {
				// On success, an optional code field in the response replaces the result
				// description. optString gives an empty string when the field is absent, which
				// leaves the description as checkResponseData set it.
				String fakeCode = data.optString("code");
				if (!TextUtils.isEmpty(fakeCode)) {
					result.setResultDesc(fakeCode);
				}
			}
			
			return result;

		} catch (JSONException e) {
			e.printStackTrace();
			IMSSdk.mLogger.log(Level.SEVERE, "获取签约码失败:JSON异常", e);
			return new Result("IE1008", data.toString());
		}
	}

	/**
	 * 签约用户
	 * 
	 * @param userName
	 *            用户名
	 * @param tattedCode
	 *            签约码
	 */
	public Map<String, String> signupBegin(String userName, String tattedCode) {

		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(tattedCode)) {
			IMSSdk.mLogger.log(Level.SEVERE, "签约失败:参数不合法", new String[] {
					userName, tattedCode});
			setLatestResult(new Result("IE1013"));
			return null;
		}

		// Both values are cached because signupFinal receives only the response and reads the user
		// name and sign code back from the cache.
		writeCacheData("USER_NAME", userName);
		writeCacheData("TATTED_CODE", tattedCode);

		Map<String, String> map = new HashMap<String, String>();
		map.put("username", userName);
		map.put("tattedcode", tattedCode);

		// 协同玩法
		if (isCollaborative()) {
			// 获取协同公钥
			String pubkey = new InfosecOTP().getPubKey(userName.concat("_")
					.concat("COLLABORATIVE_OTP_SEED"));
			// In collaborative mode, the public key for the entry named
			// <userName>_COLLABORATIVE_OTP_SEED is sent. signupFinal stores the returned seed
			// under the same entry name.
			map.put("sm2pubkey", pubkey);
		}

		map.put("deviceName", deviceName());
		map.put("imei", Util.getIdentifier(IMSSdk.mContext));
		
		return map;
	}
	
	/**
	 * 签约用户  处理响应数据
	 * 
	 * @param data
	 *            响应数据
	 */
	public Result signupFinal(JSONObject data) {
		try {
			Result result = checkResponseData(data);
			if (!TextUtils.equals("000000", result.getResultID())) {
				return result;
			}
			
			// These values come from the cache filled by signupBegin, so signupBegin must have run
			// first.
			String userName = readCacheData("USER_NAME");
			String tattedCode = readCacheData("TATTED_CODE");

			// 签约成功 写用户信息到本地
			SharedPreferences userSP = getUserSP(userName);
			SharedPreferences.Editor editor = userSP.edit();
			editor.putString("userName", userName);
			editor.putString("signCode", tattedCode);
			// Optional response fields fall back through optString and optInt. A missing mobile
			// stores an empty string, and a missing iscert stores 0, which isCertUser reads as
			// disabled.
			editor.putString("mobileNo", data.optString("mobile"));
			editor.putString("realName", data.optString("realname"));
			editor.putString("email", data.optString("email"));
			editor.putInt("isCertEnable", data.optInt("iscert"));
			editor.putInt("isTokenEnable", data.optInt("istoken"));
			editor.putInt("keyLength", data.optInt("keylength"));
			editor.putString("algorithm", data.optString("algorithm"));
			editor.apply();

			// 协同玩法 存初始化种子
			if (isCollaborative()){
				// A collaborative response without seed skips seed storage, but the signup still
				// completes.
				if (data.has("seed")){
					String seed = data.getString("seed");
					new InfosecOTP().writeSeed(userName.concat("_").concat("COLLABORATIVE_OTP_SEED"), seed, userName);
				}
			}

			SharedPreferences globalSP = getGlobalSP();
			Set<String> set = globalSP.getStringSet("REGISTED_USERS", null);
			Set<String> newSet = new HashSet<String>();
			if (set != null && set.size() > 0) {
				// 此处必须把已存数据集合拷贝一份到新集合，直接在原集合中添加数据无效
				newSet.addAll(set);
			}
			// Adding to a set has no effect on duplicates, so signing up an already registered
			// name leaves the list unchanged.
			newSet.add(userName);

			// 把新用户名字保存到公共配置文件
			globalSP.edit().putStringSet("REGISTED_USERS", newSet).apply();
			
			return new Result(data.getString("resultcode"));

		} catch (JSONException e) {
			e.printStackTrace();
			IMSSdk.mLogger.log(Level.SEVERE, "签约失败:JSON异常", e);
			return new Result("IE1008", data.toString());
		}
	}
	
	/**
	 * 获取状态
	 * 
	 * @param userName
	 *            用户名
	 */
	public Map<String, String> statusOnLineBegin(String userName) {

		if (TextUtils.isEmpty(userName)) {
			IMSSdk.mLogger.log(Level.SEVERE,
					"获取状态失败:参数不合法", userName);
			setLatestResult(new Result("IE1013"));
			return null;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("username", userName);
		map.put("imei", Util.getIdentifier(IMSSdk.mContext));

		return map;
	}
	
	/**
	 * 获取状态  处理响应数据
	 * 
	 * @param data
	 *            响应数据
	 */
	public Result statusOnLineFinal(JSONObject data) {
		try {
			Result result = checkResponseData(data);
			if (!TextUtils.equals("000000", result.getResultID())) {
				return result;
			}
			
			// The result ID is the response resultcode, and the description is the rest of the
			// response as JSON text. For example, {"resultcode":X,"status":"1"} gives ID X and
			// description {"status":"1"}.
			Result statusResult = new Result(data.getString("resultcode"));
			// remove modifies the caller's JSONObject, so the response no longer holds resultcode
			// after this call.
			data.remove("resultcode");
			statusResult.setResultDesc(data.toString());

			return statusResult;

		} catch (JSONException e) {
			e.printStackTrace();
			IMSSdk.mLogger.log(Level.SEVERE, "获取状态失败:JSON异常", e);
			return new Result("IE1008", data.toString());
		}
	}

	/**
	 * 解锁用户
	 * 
	 * @param userName
	 *            用户名
	 * @param lockTrade
	 *            解锁码
	 */
	public Map<String, String> unLockBegin(String userName, String lockTrade) {

		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(lockTrade)) {
			IMSSdk.mLogger.log(Level.SEVERE, "解锁失败:参数不合法", new String[] {
					userName, lockTrade});
			setLatestResult(new Result("IE1013"));
			return null;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("username", userName);
		map.put("locktrade", lockTrade);
		map.put("imei", Util.getIdentifier(IMSSdk.mContext));
		
		return map;
	}
	
	/**
	 * 解锁用户  处理响应数据
	 * 
	 * @param userName
	 *            用户名
	 * @param data
	 *            响应数据
	 */
	public Result unLockFinal(String userName, JSONObject data) {

		try {
			Result result = checkResponseData(data);
			if (!TextUtils.equals("000000", result.getResultID())) {
				return result;
			}
			
			// The local lock flag is cleared only after a successful response, matching how
			// lockFinal sets it.
			SharedPreferences userSP = getUserSP(userName);
			SharedPreferences.Editor editor = userSP.edit();
			editor.putBoolean("USER_LOCKED", false);
			editor.apply();

			return new Result(data.getString("resultcode"));

		} catch (JSONException e) {
			e.printStackTrace();
			IMSSdk.mLogger.log(Level.SEVERE, "解锁失败:JSON异常", e);
			return new Result("IE1008", data.toString());
		}
	}
	
	/**
	 * 更新邮箱
	 * 
	 * @param userName
	 *            用户名
	 * @param uid
	 *            商户唯一标识
	 * @param email
	 *            邮箱地址
	 */
	public Map<String, String> updateEmailBegin(String userName, String uid,
			String email) {

		// As in signCodeBegin, either a user name or a uid is enough; a uid takes precedence and
		// suppresses username and imei.
		if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(uid)) {
			IMSSdk.mLogger.log(Level.SEVERE, "邮箱更新失败:参数不合法",
					new String[] {userName, uid});
			setLatestResult(new Result("IE1013"));
			return null;
		}

		Map<String, String> map = new HashMap<String, String>();
		if (TextUtils.isEmpty(uid)) {
			map.put("username", userName);
			map.put("imei", Util.getIdentifier(IMSSdk.mContext));
		} else {
			map.put("uid", uid);
		}
		// The email is sent and cached as given, even when empty.
		map.put("email", email);

		writeCacheData("email", email);
		
		return map;
	}
	
	/**
	 * 更新邮箱  处理响应数据
	 * 
	 * @param userName
	 *            用户名
	 * @param data
	 *            响应数据
	 */
	public Result updateEmailFinal(String userName, JSONObject data) {
		try {
			Result result = checkResponseData(data);
			if (!TextUtils.equals("000000", result.getResultID())) {
				return result;
			}
			
			SharedPreferences userSP = getUserSP(userName);
			SharedPreferences.Editor editor = userSP.edit();
			// The stored email comes from the cache written by updateEmailBegin, not from the
			// response. userName only selects which user's preferences receive it.
			editor.putString("email", readCacheData("email"));
			editor.apply();

			Result statusResult = new Result(data.getString("resultcode"));
			// As in statusOnLineFinal, resultcode is removed from the caller's JSONObject and the
			// remaining fields become the description.
			data.remove("resultcode");
			statusResult.setResultDesc(data.toString());

			return statusResult;

		} catch (JSONException e) {
			e.printStackTrace();
			IMSSdk.mLogger.log(Level.SEVERE, "获取状态失败:JSON异常", e);
			return new Result("IE1008", data.toString());
		}
	}

}
