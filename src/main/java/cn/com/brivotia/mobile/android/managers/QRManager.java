/*
 * Logs in by QR code. The content parsed from the code is signed either with a certificate through
 * SignManager or with a one-time password from TokenManager. doQRLogin then posts the signed value
 * with the whole parsed array to /qrcode/loginByQRCode. A null parse or any result other than
 * 000000 ends the flow and reports that result to the listener.
 */
package cn.com.brivotia.mobile.android.managers;

import android.content.Context;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.IMSQRAction;
import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.net.NetworkInterface;
import cn.com.brivotia.mobile.android.result.Result;

import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

public class QRManager {
    private IMSQRAction imsQRAction;

    private SignManager signManager;

    private TokenManager tokenManager;

    /**
     * All three helpers are built from the same context and are reused across logins.
     */
    public QRManager(Context context) {
        imsQRAction = new IMSQRAction(context);
        signManager = new SignManager(context);
        tokenManager = new TokenManager(context);
    }

    /**
     * step tells qrLoginBegin which credential produced signValue. The token path passes 0, and
     * the certificate path passes signType + 1, so signType 0 gives step 1.
     */
    private void doQRLogin(String userName, final String[] parseQRData, String signValue, int step, final Result.ResultListener resultListener) {
        Map<String, String> dataMap = imsQRAction.qrLoginBegin(userName, parseQRData, signValue, step);
        // A null map means qrLoginBegin failed locally, so no request is sent.
        if (dataMap == null) {
            Result result = imsQRAction.getLatestResult();
            resultListener.handleResult(result);
            return;
        }
        // qrLoginFinal turns the decoded reply into the caller's result, and a transport failure
        // reports IE1036.
        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/qrcode/loginByQRCode"), dataMap, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onFailed(String errorCode) {
                Result result = new Result(
                        "IE1036", errorCode);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "二维码登录失败:".concat(errorCode));
            }

            @Override
            public void onSucceed(JSONObject data) {
                JSONObject qrLoginJson = decodeFilter(data);

                resultListener.handleResult(imsQRAction.qrLoginFinal(qrLoginJson));
            }
        });
    }

    /**
     * 证书二维码登录
     *
     * @param loginName      用户名
     * @param pin            证书密码
     * @param qrCode         二维码中的随机数
     * @param signType       证书类型（国密、RSA）
     * @param resultListener 登录结果回调
     */
    public void qrLoginByCert(final String loginName, final String pin, final String qrCode, final int signType, final Result.ResultListener resultListener) {
        // parseQRData returns null on failure. On success its element 1 is the value that gets
        // signed, and the whole array is kept for the login request.
        final String[] parseQRData = imsQRAction.parseQRData(qrCode);
        if (parseQRData == null) {
            Result result = imsQRAction.getLatestResult();
            resultListener.handleResult(result);
            return;
        }

        // Element 1's bytes, in the platform default charset, are signed with the caller's
        // signType.
        signManager.sign(loginName, pin, parseQRData[1].getBytes(), signType, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                if (TextUtils.equals("000000", result.getResultID())) {
                    String signValue = result.getResultDesc();
                    // On result ID 000000 the signature is read from the result description.
                    doQRLogin(loginName, parseQRData, signValue, signType + 1, resultListener);
                } else {
                    resultListener.handleResult(result);
                    IMSSdk.mLogger.log(Level.SEVERE, "二维码登录失败:".concat(result.toString()));
                }
            }
        });
    }

    /**
     * 动态令牌二维码登录
     *
     * @param loginName      用户名
     * @param pin            证书密码
     * @param qrCode         二维码随机数
     * @param resultListener 登录结果回调
     */
    public void qrLoginByToken(final String loginName, final String pin, final String qrCode, final Result.ResultListener resultListener) {
        //动态口令签章
        final String[] parseQRData = imsQRAction.parseQRData(qrCode);
        if (parseQRData == null) {
            Result result = imsQRAction.getLatestResult();
            resultListener.handleResult(result);
            return;
        }

        // The one-time password is computed for the current Unix time in seconds, with
        // parseQRData[1] as input and the fixed arguments GUOMI, 6 and 60.
        tokenManager.getOTP(loginName, pin, "GUOMI", System.currentTimeMillis() / 1000, parseQRData[1], 6, 60, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                if (TextUtils.equals("000000", result.getResultID())) {
                    String signValue = result.getResultDesc();

                    // The password value from the result description is sent as the signed value,
                    // with step 0.
                    doQRLogin(loginName, parseQRData, signValue, 0, resultListener);
                } else {
                    resultListener.handleResult(result);
                    IMSSdk.mLogger.log(Level.SEVERE, "二维码登录失败:".concat(result.toString()));
                }
            }
        });
    }
}
