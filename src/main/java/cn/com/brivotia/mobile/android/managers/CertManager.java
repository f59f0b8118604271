/*
 * Both PIN checks call IMSCertAction.verifyPIN and map the count it returns to a Result: success,
 * remaining tries, exhausted or error. When the tries are exhausted, the user is locked through a
 * UserManager built from IMSSdk.mContext rather than the Context passed in, so IMSSdk must hold a
 * context first. verifyPIN reports every outcome to the listener, partly from inside lockUser's
 * callback, while verifyPINSync returns it directly.
 */
package cn.com.brivotia.mobile.android.managers;

import android.content.Context;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.IMSCertAction;
import cn.com.brivotia.mobile.android.IMSError;
import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.result.Result.ResultListener;

import java.util.logging.Level;

/**
 * 证书管理模块：证书PIN码校验与证书信息查询。
 */
public class CertManager {

	private IMSCertAction imsCertAction;

	public CertManager(Context context) {
		// The Context passed in is used only to create IMSCertAction.
		imsCertAction = new IMSCertAction(context);
	}

	/**
	 * getCertField
	 * <p>
	 * Description: 获取证书信息。
	 *
	 * @param userName 用户名
	 * @param field    查询字段，0为证书主题
	 * @return 查询结果
	 */
	public String getCertField(String userName, int field) {
		return imsCertAction.getCertField(userName, field);
	}

	/**
	 * verifyPIN
	 * <p>
	 * Description: 验证证书PIN码。
	 *
	 * @param userName			用户名
	 * @param PIN				PIN码
	 * @param listener			结果监听器
	 */
	public void verifyPIN(final String userName, String PIN, final ResultListener listener) {
		// A null listener is rejected as well; since nothing can be told, the call just logs and
		// returns.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(PIN) || listener == null) {
			IMSSdk.mLogger.log(Level.SEVERE, "参数为空", userName);
			if (listener != null) {
				listener.handleResult(new Result("IE1013"));
			}
			return;
		}

		// 10000 表示验证通过, 正数为剩余尝试次数, 0 表示尝试次数用尽, 负数为内部错误
		int retryCount = imsCertAction.verifyPIN(PIN, userName);
		// 10000 must be tested first, because it is positive and would otherwise be reported as
		// remaining tries.
		if (10000 == retryCount) {
			listener.handleResult(new Result("000000"));
		} else if (retryCount > 0) {
			IMSSdk.mLogger.log(Level.SEVERE, "尝试验证证书PIN,但验证失败", new String[]{userName, String.valueOf(retryCount)});
			// The remaining count travels as the Result's second argument, e.g. "2".
			listener.handleResult(new Result("IE1010", String.valueOf(retryCount)));
		} else if (retryCount == 0) {
			UserManager userManager = new UserManager(IMSSdk.mContext);
			// An already locked user skips locking and still receives IE1045, the same code as a
			// fresh lock.
			if (userManager.isLocked(userName)) {
				IMSSdk.mLogger.log(Level.SEVERE, "PIN尝试次数达到上限,该用户已经被锁定:", userName);
				listener.handleResult(new Result("IE1045"));
			} else {
				userManager.lockUser(userName, new ResultListener() {
					@Override
					public void handleResult(Result result) {
						// Only the result ID 000000 counts as a successful lock. Any other result
						// is passed on unchanged, so the caller sees the lock failure instead of
						// IE1045.
						if (TextUtils.equals("000000", result.getResultID())) {
							IMSSdk.mLogger.log(Level.SEVERE, "PIN尝试次数达到上限,该用户已经被锁定:", userName);
							listener.handleResult(new Result("IE1045"));
						} else {
							IMSSdk.mLogger.log(Level.SEVERE, "PIN尝试次数达到上限,但用户锁定失败", userName);
							listener.handleResult(result);
						}
					}
				});
			}
		} else {
			// Negative counts log the code, message and detail held in IMSError's static fields.
			IMSSdk.mLogger.log(Level.SEVERE, "验证PIN码时发生错误:", new String[]{userName,
								String.valueOf(IMSError.errCode), IMSError.errMessage, IMSError.errDetail});
			listener.handleResult(new Result("IE1044"));
		}
	}

	/**
	 * verifyPINSync
	 * <p>
	 * Description: 同步验证证书PIN码，尝试次数用尽时同步锁定用户，不可在主线程调用。
	 *
	 * @param userName			用户名
	 * @param PIN				PIN码
	 * @return 校验结果
	 */
	public Result verifyPINSync(String userName, String PIN) {
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(PIN)) {
			IMSSdk.mLogger.log(Level.SEVERE, "参数为空", userName);
			return new Result("IE1013");
		}

		int retryCount = imsCertAction.verifyPIN(PIN, userName);
		if (10000 == retryCount) {
			return new Result("000000");
		} else if (retryCount > 0) {
			IMSSdk.mLogger.log(Level.SEVERE, "尝试验证证书PIN,但验证失败", new String[]{userName, String.valueOf(retryCount)});
			return new Result("IE1010", String.valueOf(retryCount));
		} else if (retryCount == 0) {
			UserManager userManager = new UserManager(IMSSdk.mContext);
			if (userManager.isLocked(userName)) {
				// Unlike verifyPIN, this branch returns IE1045 without logging.
				return new Result("IE1045");
			}
			Result result = userManager.lockUserSync(userName);
			// A lock result of 000000 becomes IE1045, and any other result is returned as it is.
			return TextUtils.equals("000000", result.getResultID()) ? new Result("IE1045") : result;
		} else {
			IMSSdk.mLogger.log(Level.SEVERE, "验证PIN码时发生错误:", new String[]{userName,
								String.valueOf(IMSError.errCode), IMSError.errMessage, IMSError.errDetail});
			return new Result("IE1044");
		}
	}
}
