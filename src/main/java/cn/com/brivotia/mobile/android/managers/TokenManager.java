/*
 * Manages one-time-password tokens: PIN checks and changes, OTP generation, seed download and
 * renewal, and online status queries, each reporting to a ResultListener as a Result whose ID is
 * "000000" on success. verifyPIN gates the PIN-protected operations; it calls its listener before
 * returning, except when it must lock a user, whose outcome comes from UserManager.lockUser. The
 * protected methods run their IMSTokenAction step inside that listener. Network operations follow
 * a begin, HTTP POST, final pattern, in which a null parameter map from the begin step ends the
 * call with the action's latest result.
 */
package cn.com.brivotia.mobile.android.managers;

import android.content.Context;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.IMSError;
import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.IMSTokenAction;
import cn.com.brivotia.mobile.android.net.NetworkInterface.NetworkCallback;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.result.Result.ResultListener;

import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * 令牌管理模块。
 */
public class TokenManager {

	/**
	 * Performs the token data operations; its getLatestResult supplies the error Result when a
	 * begin step returns null.
	 */
	private IMSTokenAction imsTokenAction;

	public TokenManager(Context context) {
		imsTokenAction = new IMSTokenAction(context);
	}

	/**
	 * Called when no PIN attempts remain; a successful lock is reported as IE1045, the same code
	 * as an already locked user, while a failed lock passes on the lockUser result.
	 */
	private void doLockUser(final String userName, final ResultListener resultListener) {
		UserManager userManager = new UserManager(IMSSdk.mContext);
		
		userManager.lockUser(userName, new ResultListener() {
			@Override
			public void handleResult(Result result) {
				if (TextUtils.equals("000000", result.getResultID())) {
					IMSSdk.mLogger.log(Level.SEVERE, "PIN尝试次数达到上限,该用户已经被锁定:", userName);
					resultListener.handleResult(new Result("IE1045"));
				} else {
					IMSSdk.mLogger.log(Level.SEVERE, "PIN尝试次数达到上限,但用户锁定失败", userName);
					resultListener.handleResult(result);
				}
			}
		});
	}

	/**
	 * changePIN
	 * <p>
	 * Description: 修改PIN码。
	 * 
	 * @param userName			用户名
	 * @param oldPIN			旧PIN码
	 * @param newPIN			新PIN码
	 * @param resultListener	结果监听器
	 */
	public void changePIN(final String userName, final String oldPIN, final String newPIN,
											final ResultListener resultListener) {
		// After a passing PIN check the change goes to IMSTokenAction.changePIN; success hands the
		// caller the verifyPIN "000000" Result itself, while a false return is logged with the
		// static IMSError fields and reported as IE1012.
		verifyPIN(userName, oldPIN, new ResultListener() {
			@Override
			public void handleResult(Result result) {
				if (TextUtils.equals("000000", result.getResultID())) {
					if (imsTokenAction.changePIN(userName, oldPIN, newPIN)) {
						resultListener.handleResult(result);
					} else {
						IMSSdk.mLogger.log(Level.SEVERE, "修改PIN失败:", new String[]{userName,
										   String.valueOf(IMSError.errCode), IMSError.errMessage, IMSError.errDetail});
						
						resultListener.handleResult(new Result("IE1012"));
					}
				} else {
					resultListener.handleResult(result);
				}
			}
		});
	}

	/**
	 * changePINWithID
	 * <p>
	 * Description: 修改PIN码。
	 * 
	 * @param userName			用户名
	 * @param seedID			种子ID
	 * @param oldPIN			旧PIN码
	 * @param newPIN			新PIN码
	 * @param resultListener	结果监听器
	 */
	public void changePINWithID(final String userName, final String seedID, final String oldPIN, 
														final String newPIN, final ResultListener resultListener) {
		// Same flow as changePIN, but the PIN check goes through verifyPINWithID and seedID is
		// passed to changePINWithID.
		verifyPINWithID(userName, seedID, oldPIN, new ResultListener() {

			@Override
			public void handleResult(Result result) {
				if (TextUtils.equals("000000", result.getResultID())) {
					if (imsTokenAction.changePINWithID(userName, seedID, oldPIN, newPIN)) {
						resultListener.handleResult(result);
					} else {
						IMSSdk.mLogger.log(Level.SEVERE, "修改PIN失败:", new String[]{userName,
										   String.valueOf(IMSError.errCode), IMSError.errMessage, IMSError.errDetail});
						
						resultListener.handleResult(new Result("IE1012"));
					}
				} else {
					resultListener.handleResult(result);
				}
			}
			
		});
	}

	/**
	 * clearTokenData
	 * <p>
	 * Description: 删除指定用户的令牌数据。
	 * 
	 * @param userName 用户名
	 * @return 删除成功返回true, 否则返回false。
	 */
	public boolean clearTokenData(String userName) {
		return imsTokenAction.clearTokenData(userName);
	}

	/**
	 * getOTP
	 * <p>
	 * Description: 获取OTP。
	 * 
	 * @param userName			用户名
	 * @param PIN				PIN码
	 * @param hashAlgorithm		hash算法
	 * @param interval			时间周期
	 * @param challenge			挑战码
	 * @param length			OTP长度
	 * @param timeCount			时间偏移量
	 * @param resultListener	结果监听器
	 */
	public void getOTP(final String userName, final String PIN, final String hashAlgorithm, 
							final long interval, final String challenge, final int length, final int timeCount, 
							final ResultListener resultListener) {
		// The OTP is written into the verifyPIN Result's description, so success arrives as
		// "000000" with the code as its text; an empty or null OTP gives IE1046.
		verifyPIN(userName, PIN, new ResultListener() {

			@Override
			public void handleResult(Result result) {
				if (TextUtils.equals("000000", result.getResultID())) {
					String otp = imsTokenAction.getOTP(userName, PIN, hashAlgorithm, interval, challenge, 
																							length, timeCount);
					if (!TextUtils.isEmpty(otp)) {
						result.setResultDesc(otp);
						resultListener.handleResult(result);
					} else {
						resultListener.handleResult(new Result("IE1046"));
					}
				} else {
					resultListener.handleResult(result);
				}
			}
		});
	}

	/**
	 * getOTPWithSeed
	 * <p>
	 * Description: 获取OTP。
	 * 
	 * @param userName			用户名
	 * @param seedID			种子ID
	 * @param PIN				PIN码
	 * @param hashAlgorithm		hash算法
	 * @param interval			时间周期
	 * @param challenge			挑战码
	 * @param length			OTP长度
	 * @param timeCount			时间偏移量
	 * @param resultListener	结果监听器
	 */
	public void getOTPWithSeed(final String userName, final String seedID, final String PIN, 
			final String hashAlgorithm, final long interval, final String challenge, final int length, 
			final int timeCount, final ResultListener resultListener) {
		// Same as getOTP, except the OTP is computed by getOTPWithID for the given seedID.
		verifyPINWithID(userName, seedID, PIN, new ResultListener() {

			@Override
			public void handleResult(Result result) {
				if (TextUtils.equals("000000", result.getResultID())) {
					String otp =  imsTokenAction.getOTPWithID(userName, seedID, PIN, hashAlgorithm, 
							interval, challenge, length, timeCount);
					if (!TextUtils.isEmpty(otp)) {
						result.setResultDesc(otp);
						resultListener.handleResult(result);
					} else {
						resultListener.handleResult(new Result("IE1046"));
					}
				} else {
					resultListener.handleResult(result);
				}
			}
			
		});
	}

	/**
	 * getSeedIDs
	 * <p>
	 * Description: 获取指定用户在本地保存的种子ID。
	 * 
	 * @param userName 用户名
	 * @return 指定用户的种子ID。
	 */
	public Set<String> getSeedIDs(String userName) {
		return imsTokenAction.getSeedIDs(userName);
	}

	/**
	 * getStatusOnLine
	 * <p>
	 * Description: 获取用户状态。
	 * 
	 * @param userName			用户名
	 * @param resultListener	结果监听器
	 */
	public void getStatusOnLine(String userName, final ResultListener resultListener) {
		// Online status query: statusOnLineBegin builds the request, transport failures become
		// IE1029 with the failure text, and statusOnLineFinal turns the decoded reply into the
		// Result.
		Map<String, String> map = imsTokenAction.statusOnLineBegin(userName);

		if (map == null) {
			resultListener.handleResult(imsTokenAction.getLatestResult());
			return;
		}

		IMSSdk.networkInterface.httpPost(("/").concat(IMSSdk.APP_NAME).concat("/user/getUserState"), 
															map, new NetworkCallback<JSONObject>() {

			@Override
			public void onFailed(String data) {
				Result result = new Result("IE1029", data);
				resultListener.handleResult(result);
				
				IMSSdk.mLogger.log(Level.SEVERE, "获取状态失败:".concat(data));
			}

			@Override
			public void onSucceed(JSONObject data) {
				data = super.decodeFilter(data);
				resultListener.handleResult(imsTokenAction.statusOnLineFinal(data));
			}
		});
	}

	/**
	 * isSeedExist
	 * <p>
	 * Description: 判断指定用户是否已存在种子。
	 * 
	 * @param userName 用户名
	 * @return 指定用户存在种子返回true, 否则返回false。
	 */
	public boolean isSeedExist(String userName) {
		return imsTokenAction.checkSeedExist(userName);
	}

	/**
	 * isSeedExistWithID
	 * <p>
	 * Description: 判断指定用户是否已存在种子。
	 * 
	 * @param userName 用户名
	 * @param seedID 种子ID
	 * @return 指定用户存在种子返回true, 否则返回false。
	 */
	public boolean isSeedExistWithID(String userName, String seedID) {
		return imsTokenAction.checkSeedExistWithID(userName, seedID);
	}

	/**
	 * requestSeed
	 * <p>
	 * Description: 请求种子。
	 * 
	 * @param userName			用户名
	 * @param PIN				PIN码
	 * @param resultListener	结果监听器
	 */
	public void requestSeed(final String userName, final String PIN, final ResultListener resultListener) {
		// No local PIN check runs first; the PIN goes into seedBegin and, with the decoded reply,
		// into seedFinal.
		Map<String, String> map = imsTokenAction.seedBegin(userName, PIN);

		if (map == null) {
			resultListener.handleResult(imsTokenAction.getLatestResult());
			return;
		}

		IMSSdk.networkInterface.httpPost(("/").concat(IMSSdk.APP_NAME).concat("/otp/getOptKey"), map,
																	new NetworkCallback<JSONObject>() {

			@Override
			public void onFailed(String data) {
				Result result = new Result("IE1030", data);
				resultListener.handleResult(result);
				
				IMSSdk.mLogger.log(Level.SEVERE, "申请种子失败:".concat(data));
			}

			@Override
			public void onSucceed(JSONObject data) {
				data = super.decodeFilter(data);
				resultListener.handleResult(imsTokenAction.seedFinal(userName, PIN, data));
			}
		});
	}

	/**
	 * updateSeed
	 * <p>
	 * Description: 更新种子。
	 * 
	 * @param userName			用户名
	 * @param PIN				PIN码
	 * @param resultListener	结果监听器
	 */
	public void updateSeed(final String userName, final String PIN, final ResultListener resultListener) {
		// Checks the PIN first, then repeats requestSeed's seedBegin and seedFinal steps but posts
		// to /otp/updateOptKey; both seed operations report transport failures as IE1030.
		verifyPIN(userName, PIN, new ResultListener() {

			@Override
			public void handleResult(Result result) {
				if (TextUtils.equals("000000", result.getResultID())) {
					Map<String, String> map = imsTokenAction.seedBegin(userName, PIN);
					if (map == null) {
						resultListener.handleResult(imsTokenAction.getLatestResult());
						return;
					}

					IMSSdk.networkInterface.httpPost(("/").concat(IMSSdk.APP_NAME).concat("/otp/updateOptKey"), 
																						map, new NetworkCallback<JSONObject>() {

						@Override
						public void onFailed(String data) {
							Result result = new Result("IE1030", data);
							resultListener.handleResult(result);
							
							IMSSdk.mLogger.log(Level.SEVERE, "更新种子失败:".concat(data));
						}

						@Override
						public void onSucceed(JSONObject data) {
							data = super.decodeFilter(data);
							resultListener.handleResult(imsTokenAction.seedFinal(userName, PIN, data));
						}
					});

				} else {
					resultListener.handleResult(result);
				}
			}
		});
	}

	/**
	 * verifyPIN
	 * <p>
	 * Description: 验证PIN码。
	 * 
	 * @param userName			用户名
	 * @param PIN				PIN码
	 * @param listener			结果监听器
	 */
	public void verifyPIN(String userName, String PIN, ResultListener listener) {
		// An empty name or PIN, or a null listener, stops the check before IMSTokenAction is
		// called; IE1013 is sent only when a listener exists to receive it.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(PIN) || listener == null) {
			IMSSdk.mLogger.log(Level.SEVERE, "参数为空", userName);
			if (listener != null) {
				listener.handleResult(new Result("IE1013"));
			}
			return;
		}
		
		// Cases traced: 10000 gives "000000"; 3 gives IE1010 with "3" as description; 0 gives
		// IE1045, locking the user first if not yet locked; any negative value logs the static
		// IMSError fields and gives IE1044.
		int retryCount = imsTokenAction.verifyPIN(userName, PIN);

		// 10000 表示验证通过, 正数为剩余尝试次数
		if (10000 == retryCount) {
			listener.handleResult(new Result("000000"));
		} else if (retryCount > 0) {
			IMSSdk.mLogger.log(Level.SEVERE, "尝试验证PIN,但验证失败", new String[]{userName, String.valueOf(retryCount)});
			listener.handleResult(new Result("IE1010", String.valueOf(retryCount)));
		} else if (retryCount == 0) {
			UserManager userManager = new UserManager(IMSSdk.mContext);
			// Checking the lock state first avoids locking an already locked user again; either
			// way the caller gets IE1045 unless the lock attempt itself fails.
			if (userManager.isLocked(userName)) {
				IMSSdk.mLogger.log(Level.SEVERE, "PIN尝试次数达到上限,该用户已经被锁定:", userName);
				listener.handleResult(new Result("IE1045"));
			} else {
				doLockUser(userName, listener);
			}
		} else {
			IMSSdk.mLogger.log(Level.SEVERE, "验证PIN码时发生错误:", new String[]{userName, 
								String.valueOf(IMSError.errCode), IMSError.errMessage, IMSError.errDetail});
			listener.handleResult(new Result("IE1044"));
		}
	}

	/**
	 * verifyPINWithID
	 * <p>
	 * Description: 验证PIN码。
	 * 
	 * @param userName			用户名
	 * @param seedID			种子ID
	 * @param PIN				PIN码
	 * @param listener			结果监听器
	 */
	public void verifyPINWithID(final String userName, final String seedID, final String PIN, 
																		final ResultListener listener) {
		// The check uses the user name and PIN alone; seedID takes no part here and is used
		// afterwards by the callers' seed-specific steps.
		verifyPIN(userName, PIN, listener);
	}
}
