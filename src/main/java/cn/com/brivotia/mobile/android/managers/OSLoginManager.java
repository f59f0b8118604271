/*
 * Wraps five PC-login operations around one IMSOSLoginAction: binding a PC from scanned keys,
 * registering a new device, and fetching the login log, the manageable PC list and the push ID.
 * Each method has the same shape: the action's Begin call builds the POST body, and a null body
 * ends the call with the action's latest result. Otherwise the shared network interface posts to a
 * mobilePC or cert path under the SDK's app name. On success the decoded reply goes to the
 * matching Final call and its Result to the listener; on failure the listener gets a fixed error
 * code with the transport text, and the error is logged.
 */
package cn.com.brivotia.mobile.android.managers;

import android.content.Context;

import cn.com.brivotia.mobile.android.IMSOSLoginAction;
import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.net.NetworkInterface;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.result.Result.ResultListener;

import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * OS登录的业务管理类
 *
 * <p>系统登陆包括：获取PCList，绑定PC，获取日志，扫码登录注册新设备
 *
 */
public class OSLoginManager {

    /**
     * This action is shared by every operation of this manager; each early return reads its
     * getLatestResult right after the failed Begin call.
     */
    private IMSOSLoginAction imsOSLoginAction;

    /**
     * 构造
     *
     */
    public OSLoginManager(Context context) {

        this.imsOSLoginAction = new IMSOSLoginAction(context);
    }

    /**
     * 扫码绑定PC
     *
     * @param pin 用户输入的PIN码
     * @param pcPublicKey PC端扫码获取的密钥
     * @param pcPushKey  PC端扫码获取的密钥
     * @param payload  PC端扫码获取的密钥
     */
    public void bind(String pin, String pcPublicKey, String pcPushKey, String payload,
                     final ResultListener resultListener) {

        Map<String, String> postData = imsOSLoginAction.bindBegin(pin, pcPublicKey, pcPushKey, payload);
        // The scanned pcPublicKey, pcPushKey and payload are not checked here; bindBegin alone
        // decides whether a request can be built.
        if (postData == null) {

            resultListener.handleResult(imsOSLoginAction.getLatestResult());

            return;
        }

        // 请求服务器
        IMSSdk.networkInterface.httpPost("/" + IMSSdk.APP_NAME + "/mobilePC/bindPC", postData, new NetworkInterface.NetworkCallback<JSONObject>() {

            @Override
            public void onFailed(String error) {

                // Transport failures report IE1037 with the error text; the listener runs before
                // the SEVERE log line.
                Result result = new Result("IE1037", error);

                resultListener.handleResult(result);

                IMSSdk.mLogger.log(Level.SEVERE, "绑定PC失败:"+error);
            }

            @Override
            public void onSucceed(JSONObject json) {

                json = super.decodeFilter(json);

                resultListener.handleResult(imsOSLoginAction.bindFinal(json));
            }
        });
    }

    /**
     * 注册新设备
     *
     * @param userIdentifier 用户唯一标识
     * @param pin 用户密码
     * @param autCode 认证码
     * @param deviceInfo 设备信息
     */
    public void deviceRegiste(final String userIdentifier, String pin, String autCode, String deviceInfo,
                              final ResultListener resultListener) {


        Map<String, String> postData = imsOSLoginAction.deviceRegisteBegin(userIdentifier, pin, autCode, deviceInfo);
        if (postData == null) {

            resultListener.handleResult(imsOSLoginAction.getLatestResult());

            return;
        }

        // 请求服务器
        IMSSdk.networkInterface.httpPost("/" + IMSSdk.APP_NAME + "/cert/registNewDevice", postData, new NetworkInterface.NetworkCallback<JSONObject>() {

            @Override
            public void onFailed(String error) {

                // IE1043 is also the failure code of getLoginLog, so the code alone does not tell
                // these two operations apart.
                Result result = new Result("IE1043", error);

                resultListener.handleResult(result);

                IMSSdk.mLogger.log(Level.SEVERE, "设备注册失败:"+error);
            }

            @Override
            public void onSucceed(JSONObject json) {

                json = super.decodeFilter(json);

                // userIdentifier is captured, hence final, so deviceRegisteFinal receives it with
                // the reply; pin, autCode and deviceInfo are used only in deviceRegisteBegin.
                resultListener.handleResult(imsOSLoginAction.deviceRegisteFinal(userIdentifier, json));
            }
        });

    }

    /**
     * 获取PC端登陆日志
     *
     * @param token token
     * @param deviceToken deviceToken
     *
     */
    public void getLoginLog(String token, String deviceToken,
                            final ResultListener resultListener) {

        // token and deviceToken go only to getLoginLogBegin; the manager keeps no session state of
        // its own beyond the action.
        Map<String, String> postData = imsOSLoginAction.getLoginLogBegin(token, deviceToken);
        if (postData == null) {

            resultListener.handleResult(imsOSLoginAction.getLatestResult());

            return;
        }

        // 请求服务器
        IMSSdk.networkInterface.httpPost("/" + IMSSdk.APP_NAME + "/mobilePC/mobileUserLog", postData, new NetworkInterface.NetworkCallback<JSONObject>() {

            @Override
            public void onFailed(String error) {

                Result result = new Result("IE1043", error);

                resultListener.handleResult(result);

                IMSSdk.mLogger.log(Level.SEVERE, "获取Log失败:"+error);
            }

            @Override
            public void onSucceed(JSONObject json) {

                json = super.decodeFilter(json);

                resultListener.handleResult(imsOSLoginAction.getLoginLogFinal(json));
            }
        });

    }

    /**
     * 获取可管理的PC列表
     *
     * @param token 在登陆时获取的token
     */
    public void getPCList(String token,
                          final ResultListener resultListener) {

        Map<String, String> postData = imsOSLoginAction.getPCListBegin(token);
        if (postData == null) {

            resultListener.handleResult(imsOSLoginAction.getLatestResult());

            return;
        }

        // 请求服务器
        IMSSdk.networkInterface.httpPost("/" + IMSSdk.APP_NAME + "/mobilePC/getPcList", postData, new NetworkInterface.NetworkCallback<JSONObject>() {

            @Override
            public void onFailed(String error) {

                // IE1040 marks a failed PC list fetch to the listener, while the logged text
                // carries the transport error.
                Result result = new Result("IE1040", error);

                resultListener.handleResult(result);

                IMSSdk.mLogger.log(Level.SEVERE, "获取密PCList失败:"+error);
            }

            @Override
            public void onSucceed(JSONObject json) {

                json = super.decodeFilter(json);

                resultListener.handleResult(imsOSLoginAction.getPCListFinal(json));
            }
        });

    }

    /**
     * 获取设备PushId
     *
     * @param token 服务器登录返回的token
     * @param deviceToken 自定义deviceToken
     *
     */
    public void getPushID(String token, String deviceToken,
                          final ResultListener resultListener) {

        // deviceToken is the caller's own value, passed together with token to getPushIDBegin.
        Map<String, String> postData = imsOSLoginAction.getPushIDBegin(token, deviceToken);
        if (postData == null) {

            resultListener.handleResult(imsOSLoginAction.getLatestResult());

            return;
        }

        // 请求服务器
        IMSSdk.networkInterface.httpPost("/" + IMSSdk.APP_NAME + "/mobilePC/getPushId", postData, new NetworkInterface.NetworkCallback<JSONObject>() {

            @Override
            public void onFailed(String error) {

                // Push ID fetch failures use IE1039; the listener is called first, then the SEVERE
                // log.
                Result result = new Result("IE1039", error);

                resultListener.handleResult(result);

                IMSSdk.mLogger.log(Level.SEVERE, "获取密PushID失败:"+error);

            }

            @Override
            public void onSucceed(JSONObject json) {

                // Replies pass through the callback's inherited decodeFilter before any Final call
                // sees them, and the reassigned json is what getPushIDFinal parses.
                json = super.decodeFilter(json);

                resultListener.handleResult(imsOSLoginAction.getPushIDFinal(json));
            }
        });

    }

}
