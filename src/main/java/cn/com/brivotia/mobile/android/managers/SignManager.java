/*
 * Produces digital signatures and checks signatures either on the device or through the server,
 * reporting each asynchronous outcome to a ResultListener as a Result whose ID is "000000" on
 * success. The public sign entry points check input, confirm the user's certificate and PIN, then
 * pass control to private workers. These workers either sign locally or, when IMSSignAction
 * reports collaborative mode, run a two-step exchange: a begin call builds request parameters, the
 * server's share is fetched by HTTP POST, and a final call combines it using the same Jointer.
 * Online verification follows the same begin, POST and verifyFinal sequence, while the local
 * verify methods delegate directly.
 */
package cn.com.brivotia.mobile.android.managers;

import android.content.Context;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.IMSCertAction;
import cn.com.brivotia.mobile.android.IMSError;
import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.IMSSignAction;
import cn.com.brivotia.mobile.android.Jointer;
import cn.com.brivotia.mobile.android.net.NetworkInterface.NetworkCallback;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.result.Result.ResultListener;

import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * 签名验证管理模块。
 */
public class SignManager {

	/**
	 * Does the signing and verification steps; its getLatestResult supplies the error Result
	 * whenever a begin step returns null.
	 */
	private IMSSignAction imsSignAction;
	/**
	 * Used here only through certExist, to refuse signing for a user with no certificate.
	 */
	private IMSCertAction imsCertAction;
	
	/**
	 * Both action objects are built from the given context, whereas the CertManager used for PIN
	 * checks in sign, signHash and signSync is built from IMSSdk.mContext.
	 */
	public SignManager(Context context) {
		imsSignAction = new IMSSignAction(context);
		imsCertAction = new IMSCertAction(context);
	}
	
	/**
	 * Hash-signing worker reached only after signHash's PIN check passes; it differs from doSign
	 * by passing true as the third argument of collaborateSignBegin and by calling signHash with
	 * hashAlg on the local path.
	 */
	private void doHashSign(final String userName, final String PIN, final byte[] sourceData,
									final int algorithmID, final String hashAlg, final ResultListener resultListener) {
		if (imsSignAction.isCollaborative()) {
			// The same Jointer instance goes to both collaborateSignBegin and
			// collaborateSignFinal, linking the two steps of one signature, so a new one is made
			// per call.
			final Jointer jointer = new Jointer();
			
			Map<String, String> map = imsSignAction.collaborateSignBegin(userName, sourceData, true, jointer);
			// A null parameter map means the begin step failed; the listener gets the action's
			// latest result and no request is sent.
			if (map == null) {
				resultListener.handleResult(imsSignAction.getLatestResult());
				return;
			}
							
			// 通过网络拿到服务端共享运算结果
			IMSSdk.networkInterface.httpPost(("/").concat(IMSSdk.APP_NAME).concat("/user/getSignedValNew"), map,
											new NetworkCallback<JSONObject>() {
				@Override
				public void onFailed(String data) {
					Result result = new Result("IE1007", data);
					resultListener.handleResult(result);
					
					IMSSdk.mLogger.log(Level.SEVERE, "签名失败:".concat(data));
				}
									  
				@Override
				public void onSucceed(JSONObject data) {
					// The reply passes through decodeFilter before collaborateSignFinal turns it,
					// together with the PIN and original data, into the signing Result.
					data = super.decodeFilter(data);
					resultListener.handleResult(imsSignAction.collaborateSignFinal(userName, PIN, sourceData, algorithmID, data, jointer));
				}
			});
		} else {
			String resultData = imsSignAction.signHash(userName, PIN, sourceData, algorithmID, hashAlg);
			// An empty or null signature counts as failure; the text of a new IMSError is both
			// logged and used as the IE1007 description.
			if (TextUtils.isEmpty(resultData)) {
				IMSError error = new IMSError();
				String errorText = error.toString();
				IMSSdk.mLogger.log(Level.SEVERE, "签名失败:".concat(errorText));
				Result result = new Result("IE1007", errorText);
				resultListener.handleResult(result);
				return;
			}

			// On success the signature string travels as the description of a "000000" Result.
			Result result = new Result("000000", resultData);
			resultListener.handleResult(result);
			return;
		}
	}
	
	/**
	 * Signs sourceData with algorithmID, collaboratively or locally as isCollaborative decides; in
	 * collaborative mode the answer reaches resultListener from the network callback, after this
	 * method has returned.
	 */
	private void doSign(final String userName, final String PIN, final byte[] sourceData, 
							final int algorithmID, final ResultListener resultListener) {
		if (imsSignAction.isCollaborative()) {
			final Jointer jointer = new Jointer();
				
			Map<String, String> map = imsSignAction.collaborateSignBegin(userName, sourceData, false, jointer);
			if (map == null) {
				resultListener.handleResult(imsSignAction.getLatestResult());
				return;
			}
							
			// 通过网络拿到服务端共享运算结果
			IMSSdk.networkInterface.httpPost(("/").concat(IMSSdk.APP_NAME).concat("/user/getSignedValNew"), map,
											new NetworkCallback<JSONObject>() {

				@Override
				public void onFailed(String data) {
					Result result = new Result("IE1007", data);
					resultListener.handleResult(result);
					
					IMSSdk.mLogger.log(Level.SEVERE, "签名失败:".concat(data));
				}
									  
				@Override
				public void onSucceed(JSONObject data) {
					data = super.decodeFilter(data);
					resultListener.handleResult(imsSignAction.collaborateSignFinal(userName, PIN, sourceData, algorithmID, data, jointer));
				}

			});
		} else {
			String resultData = imsSignAction.sign(userName, PIN, sourceData, algorithmID);
			if (TextUtils.isEmpty(resultData)) {
				IMSError error = new IMSError();
				String errorText = error.toString();
				IMSSdk.mLogger.log(Level.SEVERE, "签名失败:".concat(errorText));
				Result result = new Result("IE1007", errorText);
				resultListener.handleResult(result);
				return;
			}
				
			Result result = new Result("000000", resultData);
			resultListener.handleResult(result);
			return;
		}
	}
	
	/**
	 * Blocking counterpart of doSign: the server's share comes from httpPostSync and the Result is
	 * returned instead of being delivered to a listener.
	 */
	private Result doSignSync(final String userName, final String PIN, final byte[] sourceData, 
																				final int algorithmID) {
		if (imsSignAction.isCollaborative()) {
			Jointer jointer = new Jointer();
				
			Map<String, String> map = imsSignAction.collaborateSignBegin(userName, sourceData, false, jointer);
			if (map == null) {
				return imsSignAction.getLatestResult();
			}
			
			// 通过网络拿到服务端共享运算结果
			Result netResult = IMSSdk.networkInterface.httpPostSync(("/").concat(IMSSdk.APP_NAME).
																													concat("/user/getSignedValNew"), map);
			// Any network Result whose ID is not "000000" is returned unchanged, so the caller
			// sees the network layer's own code rather than IE1007.
			if (!TextUtils.equals("000000", netResult.getResultID())) {
				IMSSdk.mLogger.log(Level.SEVERE, "签名失败:");
				return netResult;
			}
			
			// On success the response body sits in the Result description and is decoded with
			// decodeData before the final step.
			JSONObject data = IMSSdk.networkInterface.decodeData(netResult.getResultDesc());
			return imsSignAction.collaborateSignFinal(userName, PIN, sourceData, algorithmID, data, jointer);
		} else {
			String resultData = imsSignAction.sign(userName, PIN, sourceData, algorithmID);
			if (TextUtils.isEmpty(resultData)) {
				IMSError error = new IMSError();
				String errorText = error.toString();
				IMSSdk.mLogger.log(Level.SEVERE, "签名失败:".concat(errorText));
				// Unlike the asynchronous paths, this failure carries only the IE1007 code and
				// drops the error text.
				return new Result("IE1007");
			}
				
			return new Result("000000", resultData);
		}
	}
	
	/**
	 * attachVerifyLocal
	 * <p>
	 * Description: 本地Attach格式文本验证。
	 * 
	 * @param attachSignData	待验证attached格式签名
	 * @return 验证通过返回true, 否则返回false。
	 */
	public boolean attachVerifyLocal(String attachSignData) {
		return imsSignAction.attachVerifyLocal(attachSignData);
	}
	
	/**
	 * attachVerifyOnLine
	 * <p>
	 * Description: 联机Attach校验
	 * 
	 * @param attachSignData	待验证Attach格式签名
	 * @param resultListener	结果响应
	 */
	public void attachVerifyOnLine(String attachSignData, final ResultListener resultListener) {
		// Begins an online check of an attached signature; a null map ends the call with the
		// latest result, otherwise the decoded server reply is judged by verifyFinal.
		Map<String, String> map = imsSignAction.attachVerifyBegin(attachSignData);
		
		if (map == null) {
			resultListener.handleResult(imsSignAction.getLatestResult());
			return;
		}
		
		IMSSdk.networkInterface.httpPost(("/").concat(IMSSdk.APP_NAME).concat("/sign/attachedVerify"), 
															map, new NetworkCallback<JSONObject>() {
			
			@Override
			public void onFailed(String data) {						
				// Transport failures become IE1042 carrying the failure text, the code shared by
				// all three online verify methods.
				Result result = new Result("IE1042", data);
				resultListener.handleResult(result);
				
				IMSSdk.mLogger.log(Level.SEVERE, "attach验签失败:".concat(data));
			}

			@Override
			public void onSucceed(JSONObject data) {
				data = super.decodeFilter(data);						
				resultListener.handleResult(imsSignAction.verifyFinal(data));	
			}
		});
	}
	
	/**
	 * collSign
	 * <p>
	 * Description: 协同签名。
	 * 
	 * @param userName			用户名
	 * @param PIN				口令PIN
	 * @param sourceData		待签名原文
	 * @param algorithmID		签名算法
	 * @param resultListener	结果监听器
	 */
	public void collSign(String userName, String PIN, byte[] sourceData, int algorithmID,
									final ResultListener resultListener) {
		// Takes exactly the sign path, with its argument, certificate and PIN checks; whether
		// signing is collaborative is decided later in doSign.
		sign(userName, PIN, sourceData, algorithmID, resultListener);
	}
	
	/**
	 * detachVerifyLocal
	 * <p>
	 * Description: 本地detach格式文本验证。
	 * 
	 * @param detachSignData 待验证的detach格式签名
	 * @param sourceData 原文内容
	 * @return 验证通过返回true, 否则返回false。
	 */
	public boolean detachVerifyLocal(String detachSignData, byte[] sourceData) {
		return imsSignAction.detachVerifyLocal(detachSignData, sourceData);
	}
	
	/**
	 * detachVerifyOnLine
	 * <p>
	 * Description: 联机Detach校验
	 * 
	 * @param detachSignData	待验证detach格式签名
	 * @param sourceData		原文内容
	 * @param resultListener	结果响应
	 */
	public void detachVerifyOnLine(String detachSignData, String sourceData, final ResultListener resultListener) {
		// Same begin, POST and verifyFinal flow as attachVerifyOnLine, with the original text sent
		// alongside the detached signature.
		Map<String, String> map = imsSignAction.detachVerifyBegin(detachSignData, sourceData);

		if (map == null) {
			resultListener.handleResult(imsSignAction.getLatestResult());
			return;
		}
		
		IMSSdk.networkInterface.httpPost(("/").concat(IMSSdk.APP_NAME).concat("/sign/detachedVerify"), 
																							map, new NetworkCallback<JSONObject>() {
			
			@Override
			public void onFailed(String data) {
				Result result = new Result("IE1042", data);
				resultListener.handleResult(result);
				
				IMSSdk.mLogger.log(Level.SEVERE, "detach验签失败:".concat(data));
			}

			@Override
			public void onSucceed(JSONObject data) {
				data = super.decodeFilter(data);
				resultListener.handleResult(imsSignAction.verifyFinal(data));
			}
		});
	}
	
	/**
	 * rawVerifyLocal
	 * <p>
	 * Description: 本地Raw校验方法。
	 * 
	 * @param rawSignData	待验证的raw格式签名
	 * @param sourceData	原文内容
	 * @param certificate	签名值消息摘要对应的数字证书
	 * @return 验证通过返回true, 否则返回false。
	 */
	public boolean rawVerifyLocal(String rawSignData, byte[] sourceData, String certificate) {
		return imsSignAction.rawVerifyLocal(rawSignData, sourceData, certificate);
	}
	
	/**
	 * rawVerifyOnLine
	 * <p>
	 * Description: 联机Raw验签
	 * 
	 * @param rawSignData		待验证Raw格式签名
	 * @param sourceData		原文内容
	 * @param certificate		签名值消息摘要对应的数字证书
	 * @param resultListener	结果响应
	 */
	public void rawVerifyOnLine(String rawSignData, String sourceData, String certificate,
											final ResultListener resultListener) {
		// Same flow again, with the certificate supplied by the caller included in the request.
		Map<String, String> map = imsSignAction.rawVerifyBegin(rawSignData, sourceData, certificate);
		
		if (map == null) {
			resultListener.handleResult(imsSignAction.getLatestResult());
			return;
		}

		IMSSdk.networkInterface.httpPost(("/").concat(IMSSdk.APP_NAME).concat("/sign/rawVerify"), 
															map, new NetworkCallback<JSONObject>() {
			
			@Override
			public void onFailed(String data) {
				Result result = new Result("IE1042", data);
				resultListener.handleResult(result);
				
				IMSSdk.mLogger.log(Level.SEVERE, "raw验签失败:".concat(data));
			}

			@Override
			public void onSucceed(JSONObject data) {
				data = super.decodeFilter(data);
				resultListener.handleResult(imsSignAction.verifyFinal(data));
			}
		});
	}
	
	/**
	 * Checks run in a fixed order: IE1013 for an empty name or PIN or for null or zero-length
	 * data, then IE1005 when no certificate exists, and only then the PIN check, whose success
	 * starts doSign.
	 */
	public void sign(String userName, String PIN, final byte[] sourceData, int algorithmID,
								final ResultListener resultListener) {
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(PIN) || sourceData == null || sourceData.length <= 0) {
			Result result = new Result("IE1013");
			resultListener.handleResult(result);
			return;
		}
		
		if (!imsCertAction.certExist(userName)) {
			Result result = new Result("IE1005");
			resultListener.handleResult(result);
			return;
		}
		
		// Final copies let the anonymous listener capture the arguments.
		final String username = userName;
		final String pin = PIN;
		final int algorithm = algorithmID;
		final CertManager certManager = new CertManager(IMSSdk.mContext);
		// A failed PIN check's Result is handed to the caller unchanged.
		certManager.verifyPIN(username, pin, new ResultListener() {

			@Override
			public void handleResult(Result result) {
				if (TextUtils.equals("000000", result.getResultID())) {
					doSign(username, pin, sourceData, algorithm, resultListener);
				} else {
					resultListener.handleResult(result);
				}
			}
			
		});
	}
	
	/**
	 * Goes straight to the PIN check without the argument and certificate checks that sign
	 * performs; a failed check's Result is passed on as is.
	 */
	public void signHash(String userName, final String PIN, final byte[] sourceData, final int algorithmID,
										final String hashAlg, final ResultListener resultListener) {
		final String username = userName;
		final CertManager certManager = new CertManager(IMSSdk.mContext);
		certManager.verifyPIN(username, PIN, new ResultListener() {

			@Override
			public void handleResult(Result result) {
				if (TextUtils.equals("000000", result.getResultID())) {
					doHashSign(username, PIN, sourceData, algorithmID, hashAlg, resultListener);
				} else {
					resultListener.handleResult(result);
				}
			}
			
		});
	}
	
	/**
	 * Synchronous form of sign with the same checks and codes; the body holds the IMSSdk class
	 * lock, so signSync calls from any SignManager run one at a time, including the blocking round
	 * trip in collaborative mode.
	 */
	public Result signSync(String userName, String PIN, final byte[] sourceData, final int algorithmID) {
		synchronized (IMSSdk.class) {
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(PIN) || sourceData == null || sourceData.length <= 0) {
				return new Result("IE1013");
			}
			
			if (!imsCertAction.certExist(userName)) {
				return new Result("IE1005");
			}
			
			final String username = userName;
			final String pin = PIN;
			CertManager certManager = new CertManager(IMSSdk.mContext);
			// Blocks until the PIN result is known; any ID other than "000000" is returned to the
			// caller as is.
			Result result = certManager.verifyPINSync(username, pin);

			if (TextUtils.equals("000000", result.getResultID())) {
				return doSignSync(username, pin, sourceData, algorithmID);
			} else {
				return result;
			}
		}
	}
}
