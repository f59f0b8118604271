/*
 * Builds the request parameters for each server round trip of certificate enrollment and status
 * queries (the Begin methods) and turns the server's JSON replies into stored certificates or
 * Result values (the Final methods), and also wraps local certificate, PIN, encryption and
 * envelope helpers. Begin methods that fail return null and record the error through
 * setLatestResult, while Final methods return a Result directly. The collaborative flow runs in
 * order collaborateP10Begin, collaborateCertBegin, collaborateCertFinal, with each server reply in
 * between, and hands key labels, session bytes and server keys forward through the
 * readCacheData/writeCacheData cache. A per-user IS_NEWSDK_CERT flag is set after a successful
 * import and checked by certExist, which deleteCert, serverPubKeyBegin and statusOnLineFinal rely
 * on.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.brivotia.mobile.android.cert.InfosecCert;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.sign.InfosecSign;
import cn.com.brivotia.mobile.android.util.Util;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证书操作类
 *  与服务器交互的操作分为XBegin和XFinal
 */
public class IMSCertAction extends IMSAction {

	/**
	 * Shared by all the collaborative enrollment steps; makeCollaborateSignedEnvelop creates its
	 * own Jointer instead of using this one.
	 */
	private Jointer jointer = new Jointer();
	/**
	 * Backs the non-collaborative enrollment and every local certificate, PIN and encryption
	 * helper below.
	 */
	private InfosecCert infosecCert = new InfosecCert();

	public IMSCertAction(Context context) {
		super(context);
	}

	/**
	 * 不提供Jointer证书
	 */
	public Map<String, String> certBegin(String username, String pin) {
		// Null is returned and the error code is kept in the latest result, so callers must check
		// for null and then read that result.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pin)) {
			IMSSdk.mLogger.log(Level.SEVERE, "证书申请失败:参数不合法", new String[] {username});
			setLatestResult(new Result("IE1013"));
			return null;
		}

		String algorithm = getCertAlgorithm();
		int keylength = getCertKeyLength();
		// A key length of 0 is treated as not configured, just like an empty algorithm.
		if (TextUtils.isEmpty(algorithm) || keylength == 0) {
			IMSSdk.mLogger.log(Level.SEVERE, "证书申请失败:没有正确配置证书算法或者密钥长度",
					new String[] {username, algorithm, String.valueOf(keylength)});
			setLatestResult(new Result("IE1013"));
			return null;
		}

		// 构造DN
		String dnid = username.concat("@").concat(Util.getIdentifier(IMSSdk.mContext));
		String baseDN = getGlobalSP().getString("BASE_DN", null);
		String dnstr = TextUtils.isEmpty(baseDN)?dnid:("CN=" + dnid + "," + baseDN);

		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		// Paired mode returns an array whose first element is the P10 and whose second is the
		// protection public key; only the P10 is checked for emptiness.
		if (isPairedCert()) {
			// 同时生成签名和加密证书
			String[] result = infosecCert.createP10DoubleCert(dnstr, pin, algorithm, keylength);
			String p10 = result[0];
			if (TextUtils.isEmpty(p10)) {
				// 证书申请错误
				IMSSdk.mLogger.log(Level.SEVERE, "证书申请失败:生成P10失败", new String[] {
						username, algorithm, String.valueOf(keylength)
				});
				setLatestResult(new Result("IE1002"));
				return null;
			}

			params.put("p10", p10);
			params.put("protectionpubkey", result[1]);
		} else {
			// 只生成签名证书
			String p10 = infosecCert.createP10Native(dnstr, pin, algorithm, keylength, false);
			if (TextUtils.isEmpty(p10)) {
				// 证书申请错误
				IMSSdk.mLogger.log(Level.SEVERE, "证书申请失败:生成P10失败", new String[] {
						username, algorithm, String.valueOf(keylength)
				});
				setLatestResult(new Result("IE1002"));
				return null;
			}

			params.put("p10", p10);
		}
		// The device identifier is sent in both branches.
		params.put("imei", Util.getIdentifier(IMSSdk.mContext));

		return params;
	}

	/**
	 * 判断证书是否存在
	 * @param username 证书别名
	 * @return 是否存在
	 */
	public boolean certExist(String username) {
		// Both conditions must hold: the native store has the alias, and the flag set by certFinal
		// or collaborateCertFinal is true, so a stored certificate without the flag reports false.
		boolean exists = infosecCert.checkCertExist(username);
		if (exists) {
			SharedPreferences userSP = getUserSP(username);
			return userSP.getBoolean("IS_NEWSDK_CERT", false);
		} else {
			return false;
		}
	}

	/**
	 * 不提供Jointer证书
	 */
	public Result certFinal(String username, String pin, JSONObject serverData) {
		try {
			// "000000" is the success id; any other checked result goes back to the caller
			// unchanged.
			Result result = checkResponseData(serverData);
			if (!TextUtils.equals("000000", result.getResultID())) {
				return result;
			}

			String p7b = serverData.getString("p7b");

			boolean success;
			// The double import runs only when the server sent p7dataenc and paired mode is on;
			// otherwise only the p7b signing certificate is imported, even if encryption data was
			// sent.
			if (serverData.has("p7dataenc") && isPairedCert()) {
				String p7dataenc = serverData.getString("p7dataenc");
				String encprivkey = serverData.getString("encprivatekey");
				String temppubkey = serverData.getString("tempukey");
				success = infosecCert.importDoubleCert(p7b, p7dataenc, encprivkey, temppubkey, username, pin);
			} else {
				success = infosecCert.importCert(p7b, username);
			}

			// 保存证书标记
			if (success) {
				SharedPreferences userSP = getUserSP(username);
				userSP.edit().putBoolean("IS_NEWSDK_CERT", true).apply();
			}
			// On success the server's own resultcode is returned; a failed import becomes IE1003.
			return new Result(success? serverData.getString("resultcode") : "IE1003");
		} catch (JSONException e) {
			e.printStackTrace();
			IMSSdk.mLogger.log(Level.SEVERE, "证书申请失败:JSON异常", e);
		}

		// Reached only after a JSONException, such as a missing field; the raw server JSON goes
		// into the description.
		return new Result("IE1008", serverData.toString());
	}

	public Map<String, String> certForEnvelopBegin(String username) {
		if (TextUtils.isEmpty(username)) {
			IMSSdk.mLogger.log(Level.SEVERE, "获取服务器加密证书:参数不合法", new String[] {username});
			setLatestResult(new Result("IE1013"));
			return null;
		}

		Map<String, String> params = new HashMap<String, String>();
		// The username is sent as the "dn" field.
		params.put("dn", username);
		params.put("imei", Util.getIdentifier(IMSSdk.mContext));

		return params;
	}

	public Result certForEnvelopFinal(JSONObject serverData) {
		try {
			Result result = checkResponseData(serverData);
			if (!TextUtils.equals("000000", result.getResultID())) {
				return result;
			}

			// The encryption certificate is not stored locally; it is passed back as the
			// description of the success result.
			String encCert = serverData.getString("encCert");
			result.setResultDesc(encCert);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			IMSSdk.mLogger.log(Level.SEVERE, "获取服务器加密证书:JSON异常", e);
		}

		return new Result("IE1008", serverData.toString());
	}

	public Map<String, String> collaborateCertBegin(String username, String pin, JSONObject serverData) {
		try {
			Result result = checkResponseData(serverData);
			if (!TextUtils.equals("000000", result.getResultID())) {
				setLatestResult(result);
				return null;
			}

			// The label was cached by collaborateP10Begin, so that step must have run first in
			// this session.
			String label = readCacheData("PUB_KEY_LABEL");
			// Server-generated P10 branch: the server key "spub" is cached for
			// collaborateCertFinal, the server challenge "cdata" is signed collaboratively, and
			// flag "1" marks this mode.
			if (isGenP10ByServer()) {
				writeCacheData("SERVER_PUB_KEY", serverData.getString("spub"));

				// 对服务器下发的数据做协同签名
				String signData = serverData.getString("cdata");
				String initData = jointer.doSignForServerNative(null, label, pin, signData);

				Map<String, String> params = new HashMap<String, String>();
				params.put("username", username);
				params.put("cdata", initData);
				params.put("imei", Util.getIdentifier(IMSSdk.mContext));
				params.put("flag", "1");

				return params;
			} else {
				// Reads the four values cached by the local branch of collaborateP10Begin; a homo
				// key of 0 means none was created there.
				long homokey = (Long) readCacheData("HOMO_KEY_LABEL");
				byte[] initdata = readCacheData("COLLABORATE_SESSION");
				byte[] undata = readCacheData("P10_REQ_INFO");
				String fpub = readCacheData("FINAL_PUB_KEY");

				String dataStr = serverData.getString("data");
				// Completes the collaborative signature over the server's partial result using the
				// cached session data, and the returned signature is combined with the cached
				// request info into the SM2 P10.
				String p10Info = jointer.signFinalNative(null, label, homokey, pin, initdata, dataStr, true);
				// The homo key is released after this single use, and only if one was created.
				if (isInfosecCollaborative() && 0 != homokey) {
					jointer.deleteHomoKeyNative(homokey);
				}

				String p10 = jointer.makeSM2P10Native(undata, p10Info);
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", username);
				params.put("p10", p10);
				params.put("imei", Util.getIdentifier(IMSSdk.mContext));
				params.put("deviceName", IMSAction.deviceName());

				return params;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			IMSSdk.mLogger.log(Level.SEVERE, "协同P10失败:JSON异常", e);
		}

		// Reached only after a JSONException.
		setLatestResult(new Result("IE1008"));

		return null;
	}

	public Result collaborateCertFinal(String username, String pin, JSONObject serverData) {
		try {
			Result result = checkResponseData(serverData);
			if (!TextUtils.equals("000000", result.getResultID())) {
				return result;
			}

			String label = readCacheData("PUB_KEY_LABEL");
			// Despite its name this holds the cached server public key, written from "spub" in
			// collaborateCertBegin or from "publickey" in collaborateP10Begin.
			String signalgo = readCacheData("SERVER_PUB_KEY");
			String signcert = serverData.getString("p7b");
			boolean success;
			// Paired import order: the signing certificate first, then "tempukey" is
			// Base64-decoded and decrypted with the old certificate from "cdata", and the result
			// is used to import the encryption certificate and its encrypted private key.
			if (serverData.has("p7dataenc") && isPairedCert()) {
				String encCert = serverData.getString("p7dataenc");
				String encPriKey = serverData.getString("encprivatekey");
				String encDigestStr = serverData.getString("tempukey");
				String oldCert = serverData.getString("cdata");

				success = jointer.importHomoSignCertNative(signcert, username, pin, label, signalgo);
				// Either import failure returns IE1003 with a description and leaves the
				// IS_NEWSDK_CERT flag unset.
				if (!success) {
					IMSSdk.mLogger.log(Level.SEVERE, "协同证书失败:导入协同签名证书失败", new String[] {
							signcert, encCert, encDigestStr, oldCert
					});
					return new Result("IE1003", "导入协同签名证书失败");
				}

				byte[] digestData = Base64.decode(encDigestStr, Base64.NO_WRAP);
				byte[] digest = jointer.decryptCipherNative(username, label, pin, oldCert, digestData);
				success = jointer.importHomoEncCertNative(username, label, pin, encCert, encPriKey, digest);
				if (!success) {
					IMSSdk.mLogger.log(Level.SEVERE, "协同证书失败:导入协同加密证书失败", new String[] {
							signcert, encCert, encDigestStr, oldCert
					});
					return new Result("IE1003", "导入协同加密证书失败");
				}
			} else {
				success = jointer.importHomoSignCertNative(signcert, username, pin, label, signalgo);
			}

			// 保存证书标记
			if (success) {
				SharedPreferences userSP = getUserSP(username);
				userSP.edit().putBoolean("IS_NEWSDK_CERT", true).apply();
			}
			return new Result(success? serverData.getString("resultcode") : "IE1003");
		} catch (JSONException e) {
			e.printStackTrace();
			IMSSdk.mLogger.log(Level.SEVERE, "协同证书失败:JSON异常", e);
		}

		return new Result("IE1008", serverData.toString());
	}

	public Map<String, String> collaborateP10Begin(String username, String pin, String loginCode, String loginReq, JSONObject objectData) {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pin)) {
			IMSSdk.mLogger.log(Level.SEVERE, "協同P10失败:参数不合法", new String[] {username});
			setLatestResult(new Result("IE1013"));
			return null;
		}

		try {
			// Same DN rule as in certBegin; it is used only by the local-P10 branch.
			String dnid = username.concat("@").concat(Util.getIdentifier(IMSSdk.mContext));
			String baseDN = getGlobalSP().getString("BASE_DN", null);
			String dnstr = TextUtils.isEmpty(baseDN)?dnid:("CN=" + dnid + "," + baseDN);

			// 服务器生成P10
			if (isGenP10ByServer()) {
				// 生成密钥对
				String[] keyPairs = jointer.genHomoP10PubKeyNative(pin, null);
				if (keyPairs == null || keyPairs.length < 2) {
					// 证书申请失败，在线协同生成密钥对错误
					IMSSdk.mLogger.log(Level.SEVERE, "協同P10失败:genHomoP10PubKeyNative 方法返回数组异常", keyPairs);
					setLatestResult(new Result("IE1013"));
					return null;
				}

				String label = keyPairs[0];
				String cliPubKey = keyPairs[1];
				writeCacheData("PUB_KEY_LABEL", label);

				Map<String, String> params = new HashMap<String, String>();
				params.put("username", username);
				params.put("cpub", cliPubKey);

				// Login code and request are optional and sent only when non-empty.
				if (!TextUtils.isEmpty(loginCode)) {
					params.put("code", loginCode);
				}

				if (!TextUtils.isEmpty(loginReq)) {
					params.put("loginReq", loginReq);
				}

				params.put("deviceName", IMSAction.deviceName());
				params.put("imei", Util.getIdentifier(IMSSdk.mContext));

				return params;
			} else {
				// 检查服务器返回数据
				Result result = checkResponseData(objectData);
				if (!TextUtils.equals("000000", result.getResultID())) {
					setLatestResult(result);
					return null;
				}

				String pubKey = objectData.optString("publickey");
				String algorithm = objectData.getString("algorithm");
				String keyLength = objectData.getString("keylength");

				// 生成密钥对
				String[] keyPairs = jointer.genHomoP10PubKeyNative(pin, pubKey);
				// Here three elements are required: key label, client public key, and the final
				// public key combined with the server's key.
				if (keyPairs == null || keyPairs.length < 3) {
					// 证书申请失败，在线协同生成密钥对错误
					IMSSdk.mLogger.log(Level.SEVERE, "協同P10失败:genHomoP10PubKeyNative 方法返回数组异常", keyPairs);
					setLatestResult(new Result("IE1013"));
					return null;
				}

				String label = keyPairs[0];
				String cliPubKey = keyPairs[1];
				String serverPubKey = keyPairs[2];

				writeCacheData("PUB_KEY_LABEL", label);
				writeCacheData("SERVER_PUB_KEY", pubKey);
				writeCacheData("FINAL_PUB_KEY", serverPubKey);

				// Stays 0 unless Infosec collaboration is on; it is cached either way because
				// collaborateCertBegin reads it unconditionally.
				long homoKeyLabel = 0;
				if (isInfosecCollaborative()) {
					homoKeyLabel = jointer.createHomoKeyNative(1024);
				}
				writeCacheData("HOMO_KEY_LABEL", homoKeyLabel);

				// The P10 request info is built over the combined key and cached for
				// makeSM2P10Native in collaborateCertBegin.
				byte[] undata = jointer.genSM2P10RequestInfoNative(dnstr, serverPubKey, false);
				writeCacheData("P10_REQ_INFO", undata);

				// The first element is session state kept on the device; the second is what the
				// server receives, Base64 encoded.
				byte[][] initDatas = jointer.signPlainInitNative(homoKeyLabel, undata, serverPubKey);
				byte[] initdata = initDatas[0];
				byte[] p10DerInfo = initDatas[1];
				writeCacheData("COLLABORATE_SESSION", initdata);

				Map<String, String> params = new HashMap<String, String>();
				if (!TextUtils.isEmpty(loginReq)) {
					params.put("loginReq", loginReq);
				}

				params.put("username", username);
				params.put("initdata", Base64.encodeToString(p10DerInfo, Base64.NO_WRAP));
				params.put("imei", Util.getIdentifier(IMSSdk.mContext));

				return params;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			IMSSdk.mLogger.log(Level.SEVERE, "获取服务器公钥失败:JSON异常", e);
		}

		// Reached only after a JSONException.
		setLatestResult(new Result("IE1008"));

		return null;
	}

	/**
	 * 解密
	 * @param toDecryp 密文
	 * @param username 证书别名
	 */
	public byte[] decryptByCert(String toDecryp, String username, byte[] data) {
		return infosecCert.certDecryptCipherNative(username, toDecryp, data, true);
	}

	/**
	 * 删除本地证书。
	 * @param username 证书别名
	 * @return 是否删除成功。
	 */
	public boolean deleteCert(String username) {
		// An empty alias, or one certExist does not report (including a certificate without the
		// flag), returns false without calling the native delete.
		if (TextUtils.isEmpty(username)) {
			return false;
		}
		if (!certExist(username)) {
			return false;
		}
		return infosecCert.deleteCertNative(username);
	}

	/**
	 * 清理证书数据
	 */
	public boolean clearCertData(String pin) {
		return infosecCert.clearData(pin);
	}

	/**
	 * 修改PIN
	 */
	public boolean changePIN(String opin, String npin, String username) {
		return infosecCert.changePINNative(opin, npin, username);
	}

	/**
	 * 判断PIN是否正确
	 * @return 校验结果
	 */
	public int verifyPIN(String pin, String username) {
		return infosecCert.checkPINNative(pin, username);
	}

	/**
	 * 获取证书信息
	 * @param certType 证书类型
	 * @param field 查询字段
	 * @return 查询结果
	 */
	public String getCertField(String certType, int field) {
		// The field is read from the Base64 DER form of the certificate, so a missing certificate
		// passes null to the native call.
		return infosecCert.getCertInfoNative(getCertString(certType), field);
	}

	/**
	 * 通过证书获取公钥
	 * @param certType 证书类型
	 * @return 公钥
	 */
	public String getCertPubKey(String certType) {
		return infosecCert.getPublicKey(certType);
	}

	/**
	 * 获取加密证书
	 * @param username 证书别名
	 * @return 证书
	 */
	public String getEncCert(String username) {
		return infosecCert.getEncryptCertNative(username);
	}

	/**
	 * 获取证书的公钥
	 * @return 公钥 (Base64编码)
	 */
	public String getPubKeyByCert(String certBase64) {
		byte[] pub = infosecCert.getPublicKeyByCert(certBase64);
		// The raw public key bytes are returned Base64 encoded without line breaks.
		return Base64.encodeToString(pub, Base64.NO_WRAP);
	}

	/**
	 * 获取证书
	 * @param certType 证书类型
	 * @return 证书 (base64)
	 */
	public String getCertString(String certType) {
		try {
			// Returns null either when no certificate of that type exists or when DER encoding
			// fails.
			X509Certificate cert = infosecCert.getCert(certType);
			if (null == cert)
				return null;
			return Base64.encodeToString(cert.getEncoded(), Base64.NO_WRAP);
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 使用证书加密数据
	 * @param cert 证书别名
	 * @param message 待加密信息
	 * @return 加密后信息
	 */
	public byte[] encryptByCert(String cert, byte[] message) {
		return infosecCert.certEncryptDataNative(cert, message);
	}

	/**
	 * SM2加密
	 * @param pubKey 公钥
	 * @param message 待加密信息
	 * @return 加密后信息
	 */
	public byte[] encryptByPubKey(byte[] pubKey, byte[] message) {
		return infosecCert.sm2EncryptDataNative(pubKey, message);
	}

	/**
	 * 签名并封装
	 * @param from 证书别名
	 * @param pin PIN
	 * @param cert 加密证书别名
	 * @param data 待签信息
	 * @return 签名信封
	 */
	public String makeSignedEnvelop(String from, String pin, String cert, byte[] data, String encAlg, String digestAlg) {
		InfosecSign infosecSign = new InfosecSign();
		return infosecSign.makeSignAndEnvelopeNative(pin, from, cert, digestAlg, data, encAlg);
	}

	/**
	 * 协同签名并封装
	 * @param from 证书别名
	 * @param pin PIN
	 * @param cert 加密证书别名
	 * @param data 待签信息
	 * @return 签名信封
	 */
	public String makeCollaborateSignedEnvelop(String from, String pin, String cert, byte[] data, String encAlg, String digestAlg) {
		InfosecSign infosecSign = new InfosecSign();
		// In collaborative mode the signature is made with a fresh Jointer bound to the signer
		// alias; otherwise this behaves exactly like makeSignedEnvelop.
		if (isCollaborative()) {
			Jointer joint = new Jointer();
			joint.setUser(from);
			return infosecSign.makeXTSignAndEnvelopeNative(pin, from, cert, digestAlg, data, encAlg, joint);
		}
		return infosecSign.makeSignAndEnvelopeNative(pin, from, cert, digestAlg, data, encAlg);
	}

	/**
	 * 封装 (注意:不做签名)
	 * @param label 加密证书别名
	 * @param encryptAlog 加密算法
	 * @param data 待封装信息
	 * @param userEncCert 是否使用加密证书
	 * @return 信封
	 */
	public String makeEnvelop(String label, String encryptAlog, byte[] data, boolean userEncCert) {
		InfosecSign infosecSign = new InfosecSign();
		return infosecSign.makeEnvelopeNative(label, encryptAlog, data, userEncCert);
	}

	/**
	 * 解封装 (注意:不做签名.此方法一般用于对信封解密)
	 * @param label 加密证书别名
	 * @param pin 密码
	 * @param data 待解封装信息
	 * @param userEncCert 是否使用加密证书
	 * @return 加密信息原文
	 */
	public byte[] openEnvelop(String label, String pin, String data, boolean userEncCert) {
		InfosecSign infosecSign = new InfosecSign();
		return infosecSign.openEnvelopeNative(pin, label, data, userEncCert);
	}

	/**
	 * 使用证书对数据加密，非自身证书
	 * @param encryptAlog 加密算法
	 * @param certBase64 加密证书
	 * @param data 待加密信息
	 * @return 信封
	 */
	public String makeEnvelopWithPubCert(String encryptAlog, String certBase64, byte[] data) {
		InfosecSign infosecSign = new InfosecSign();
		return infosecSign.externalMakeEnvelopeNative(encryptAlog, certBase64, data);
	}

	/**
	 * 使用私钥对加密数据解密
	 * @param encryptCert 加密证书
	 * @param encPriKey 加密私钥
	 * @param data 待解密信息
	 * @return 原文
	 */
	public byte[] openEnvelopWithPriKey(String pin, String encryptCert, String encPriKey, String data) {
		InfosecSign infosecSign = new InfosecSign();
		return infosecSign.externalOpenEnvelopeNative(pin, encryptCert, encPriKey, data);
	}

	/**
	 * 根据证书算法获取服务器公钥
	 */
	public Map<String, String> serverPubKeyBegin(String username, String loginCode, String loginReq) {
		// Only collaborative mode may request the server key; otherwise IE1013 is recorded.
		if (TextUtils.isEmpty(username) || !isCollaborative()) {
			IMSSdk.mLogger.log(Level.SEVERE, "获取服务器公钥失败:参数不合法", new String[] {username});
			setLatestResult(new Result("IE1013"));
			return null;
		}

		String algorithm = getCertAlgorithm();
		// Algorithms ending in "rsa" or "RSA" are rejected with IE1047, so "RSA" fails and "sm2"
		// passes; only those two casings of the suffix are caught.
		if (algorithm.endsWith("rsa") || algorithm.endsWith("RSA")) {
			IMSSdk.mLogger.log(Level.SEVERE, "获取服务器公钥失败:错误的算法", new String[] {username, algorithm});
			setLatestResult(new Result("IE1047"));
			return null;
		}

		String imei = Util.getIdentifier(IMSSdk.mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		// "0" tells the server a flagged local certificate already exists; "1" marks a new
		// enrollment.
		params.put("isnew", certExist(username) ? "0" : "1");
		params.put("imei", imei);

		if (!TextUtils.isEmpty(loginCode)) {
			params.put("code", loginCode);
		}

		if (!TextUtils.isEmpty(loginReq)) {
			params.put("loginReq", loginReq);
		}

		params.put("deviceName", IMSAction.deviceName());

		return params;
	}

	/**
	 * 查询服务器用户状态
	 * @param username
	 * @return  参数列表
	 */
	public Map<String, String> statusOnLineBegin(String username) {
		// 参数错误
		if (TextUtils.isEmpty(username)) {
			IMSSdk.mLogger.log(Level.SEVERE, "获取状态失败:参数不合法", new String[] {username});
			setLatestResult(new Result("IE1013"));
			return null;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("imei", Util.getIdentifier(IMSSdk.mContext));

		return params;
	}

	/**
	 * 获取服务器相关信息
	 * @param username 证书别名
	 * @param data 服务器返回JSON
	 * @return JSON，用户状态信息
	 */
	public Result statusOnLineFinal(String username, JSONObject data) {
		try {
			Result result = checkResponseData(data);
			if (!TextUtils.equals("000000", result.getResultID())) {
				return result;
			}

			JSONObject extInfo = new JSONObject();
			// localCertExist is always present, even when the server sends none of the optional
			// fields.
			extInfo.put("localCertExist", certExist(username));

			// optString gives an empty string for an absent field, so each optional field is
			// copied only when present and non-empty.
			String userstate = data.optString("userstate");
			if (!TextUtils.isEmpty(userstate)) {
				extInfo.put("userstate", userstate);
			}

			String certstate = data.optString("certstate");
			if (!TextUtils.isEmpty(certstate)) {
				extInfo.put("certstate", certstate);
			}

			String certNotAfter = data.optString("certNotAfter");
			if (!TextUtils.isEmpty(certNotAfter)) {
				extInfo.put("certnotafter", certNotAfter);
				// The expiry time is parsed with the device's default time zone; isexpired is true
				// once the current time is later than it.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date notafter = format.parse(certNotAfter);
				extInfo.put("isexpired", new Date().after(notafter));
			}

			String sn = data.optString("sn");
			if (!TextUtils.isEmpty(sn)) {
				extInfo.put("sn", sn);
			}

			// The success result keeps its id, and its description is replaced with the collected
			// JSON.
			result.setResultDesc(extInfo.toString());
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			IMSSdk.mLogger.log(Level.SEVERE, "获取状态失败:JSON异常", e);
		} catch (ParseException e) {
			e.printStackTrace();
			IMSSdk.mLogger.log(Level.SEVERE, "获取状态失败:时间解析异常", e);
			// An expiry date in an unexpected format gives IE1014, while a JSONException falls
			// through to IE1008; both carry the raw server JSON.
			return new Result("IE1014", data.toString());
		}

		return new Result("IE1008", data.toString());
	}

}
