/*
 * Requests or renews a user's cloud certificate and OPTKEY by driving a server exchange through
 * IMSCertAndTokenAction, which builds each POST body and interprets each reply. request and update
 * set the shared isUpdate flag and hand off to doGet, which checks the SDK's certificate and token
 * availability and rejects unsupported modes. In collaborative mode the chain is three
 * asynchronous posts (key generation, then collaborateP10, then collaborateCert), each started
 * from the previous one's success callback. Otherwise a single post goes straight to the
 * certificate endpoint. Every branch ends by passing one Result to the caller's listener.
 */
package cn.com.brivotia.mobile.android.managers;

import android.content.Context;

import cn.com.brivotia.mobile.android.IMSCertAndTokenAction;
import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.net.NetworkInterface;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.result.Result.ResultListener;

import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * 证书相关的管理类
 *
 * <p>负责云证书与OPTKEY的申请与更新
 */
public class CertAndTokenManager {


    private IMSCertAndTokenAction imsCertAndTokenAction;
    /**
     * 是否为更新流程
     */
    private boolean isUpdate;

    /**
     * 构造
     */
    public CertAndTokenManager(Context context) {

        this.imsCertAndTokenAction = new IMSCertAndTokenAction(context);
    }

    /**
     * 协同证书
     *
     * <p>协同流程的最后一步，申请或更新证书与OPTKey
     *
     * @param pin            用户密码
     * @param jsonP10Result  协同P10请求的响应数据
     * @param userIdentifier 用户唯一标识
     */
    private void collaborateCert(final String userIdentifier, final String pin, final JSONObject jsonP10Result,
                                 final ResultListener resultListener){


        // This is the third collaborative step, after collaborateP10. jsonP10Result is the decoded
        // getSignedValNew reply and goes to collaborateCertBegin, whose null return ends the flow
        // with the action's latest result.
        Map<String, String> postData = imsCertAndTokenAction.collaborateCertBegin(userIdentifier, pin, jsonP10Result);
        if (postData == null) {

            resultListener.handleResult(imsCertAndTokenAction.getLatestResult());

            return;
        }

        // 请求服务器
        IMSSdk.networkInterface.httpPost("/" + IMSSdk.APP_NAME + (isUpdate ? "/cert/updateCertAndUpdateOptKey" : "/cert/requestCertAndGetOptKey"), postData, new NetworkInterface.NetworkCallback<JSONObject>() {

            @Override
            public void onFailed(String error) {

                Result result = new Result("IE1028", error);

                resultListener.handleResult(result);

                IMSSdk.mLogger.log(Level.SEVERE, "协同证书失败:"+error);
            }

            @Override
            public void onSucceed(JSONObject json) {

                json = super.decodeFilter(json);

                // userIdentifier and pin are handed to collaborateCertFinal along with the decoded
                // reply, and its Result goes straight to the listener.
                resultListener.handleResult(imsCertAndTokenAction.collaborateCertFinal(userIdentifier, pin, json));
            }
        });

    }


    /**
     * 协同P10
     *
     * <p>生成P10证书请求，成功后继续协同证书流程
     *
     * @param userIdentifier 用户唯一标识
     * @param pin 用户密码
     * @param serverPublicKey  服务器返回的公钥数据
     */
    private void collaborateP10(final String userIdentifier, final String pin, final JSONObject serverPublicKey,
                                final ResultListener resultListener) {

        // The two null arguments are passed as given; serverPublicKey is the decoded genenrateKey
        // reply from doGet.
        Map<String, String> postData = imsCertAndTokenAction.collaborateP10Begin(userIdentifier, pin, null, null, serverPublicKey);
        if (postData == null) {

            resultListener.handleResult(imsCertAndTokenAction.getLatestResult());

            return;
        }

        // 请求服务器
        IMSSdk.networkInterface.httpPost("/" + IMSSdk.APP_NAME + "/user/getSignedValNew", postData, new NetworkInterface.NetworkCallback<JSONObject>() {

            @Override
            public void onSucceed(JSONObject json) {

                json = super.decodeFilter(json);

                // Success does not notify the listener here; the decoded reply becomes
                // jsonP10Result for collaborateCert, which makes the listener call.
                collaborateCert(userIdentifier, pin, json, resultListener);

            }

            @Override
            public void onFailed(String error) {

                // All four server steps in this class share failure code IE1028, so only the log
                // message tells which step failed.
                Result result = new Result("IE1028", error);

                resultListener.handleResult(result);

                IMSSdk.mLogger.log(Level.SEVERE, "协同P10失败:"+error);
            }
        });

    }

    /**
     * 申请云证书
     *
     */
    private void doGet(final String userIdentifier, final String pin,
                       final ResultListener resultListener) {
        // Both a certificate and a token must be available before any mode check; otherwise the
        // listener gets a Result built from IE1055 alone and nothing is sent.
        if(IMSSdk.isCertAvailable() && IMSSdk.isTokenAvailable()){
            // Paired-certificate mode, SDK-level collaborative mode and server-side P10 generation
            // are each refused with IE1013 before any request is built; the first matching check
            // wins.
            if (IMSSdk.isPairedCert()) {
                IMSSdk.mLogger.log(Level.SEVERE,
                        "获取服务器公钥失败:不支持双证模式",
                        new String[] {userIdentifier});
                resultListener
                        .handleResult(new Result("IE1013", "不支持双证模式"));

                return;
            }

            if (IMSSdk.isCollaborative()) {
                IMSSdk.mLogger.log(Level.SEVERE,
                        "获取服务器公钥失败:不支持协同模式",
                        new String[] {userIdentifier});
                resultListener
                        .handleResult(new Result("IE1013", "不支持协同模式"));

                return;
            }

            if (imsCertAndTokenAction.isGenP10ByServer()) {
                IMSSdk.mLogger.log(Level.SEVERE,
                        "获取服务器公钥失败:不支持服务器端生成P10模式",
                        new String[] {userIdentifier});
                resultListener
                        .handleResult(new Result("IE1013", "不支持服务器端生成P10模式"));

                return;
            }

            // The action's own collaborative flag, separate from IMSSdk.isCollaborative() above,
            // selects the three-post chain. This branch returns after posting so the single-step
            // path below does not also run.
            if (imsCertAndTokenAction.isCollaborative()) {

                Map<String, String> postData = imsCertAndTokenAction.serverPubKeyBegin(userIdentifier, null, null);
                if (postData == null) {

                    resultListener.handleResult(imsCertAndTokenAction.getLatestResult());

                    return;
                }

                // 请求服务器
                IMSSdk.networkInterface.httpPost("/" + IMSSdk.APP_NAME + "/user/genenrateKey", postData, new NetworkInterface.NetworkCallback<JSONObject>() {

                    @Override
                    public void onSucceed(JSONObject json) {

                        json = super.decodeFilter(json);

                        collaborateP10(userIdentifier, pin, json, resultListener);

                    }

                    @Override
                    public void onFailed(String error) {

                        Result result = new Result("IE1028", error);

                        resultListener.handleResult(result);

                        IMSSdk.mLogger.log(Level.SEVERE, "获取服务器公钥失败:"+error);
                    }
                });

                return;
            }

            // On the non-collaborative path one post fetches the certificate directly, using the
            // same isUpdate endpoint choice as collaborateCert.
            Map<String, String> postData = imsCertAndTokenAction.certBegin(userIdentifier, pin);
            if (postData == null) {

                resultListener.handleResult(imsCertAndTokenAction.getLatestResult());

                return;
            }

            // 请求服务器
            IMSSdk.networkInterface.httpPost("/" + IMSSdk.APP_NAME + (isUpdate ? "/cert/updateCertAndUpdateOptKey" : "/cert/requestCertAndGetOptKey"), postData, new NetworkInterface.NetworkCallback<JSONObject>() {

                @Override
                public void onFailed(String error) {

                    Result result = new Result("IE1028", error);

                    resultListener.handleResult(result);

                    IMSSdk.mLogger.log(Level.SEVERE, "申请证书失败:"+error);
                }

                @Override
                public void onSucceed(JSONObject json) {

                    json = super.decodeFilter(json);

                    resultListener.handleResult(imsCertAndTokenAction.certFinal(userIdentifier, pin, json));
                }
            });
        }else{
            resultListener.handleResult(new Result("IE1055"));
        }

    }

    /**
     * 申请证书
     *
     * <p>与服务器交互申请用户证书
     *
     * @param userIdentifier 用户唯一标识
     * @param pin 用户密码
     */
    public void request(String userIdentifier, String pin,
                        final ResultListener resultListener) {
        // isUpdate is stored on the instance rather than passed down, and is read later when the
        // certificate post is built, possibly after earlier round trips.
        isUpdate = false;

        doGet(userIdentifier, pin, resultListener);
    }

    /**
     * 更新证书
     *
     * <p>与服务器交互进行用户证书更新
     *
     * @param userIdentifier 用户唯一标识
     * @param pin 用户密码
     */
    public void update(String userIdentifier, String pin,
                       final ResultListener resultListener) {
        isUpdate = true;

        doGet(userIdentifier, pin, resultListener);
    }

}
