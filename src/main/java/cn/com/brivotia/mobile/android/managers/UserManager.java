/*
 * Provides account operations for named users. Local lookups are forwarded straight to an
 * IMSUserAction, and server-backed operations follow a two-phase pattern. Each server-backed
 * method first calls a matching ...Begin method on the action object, which yields request
 * parameters or null; null means the operation stopped locally, and the action's latest result
 * goes to the listener at once. Otherwise the parameters are posted to a path under
 * IMSSdk.APP_NAME. A successful reply is filtered and passed to the matching ...Final method,
 * whose Result reaches the listener. A network failure instead produces a Result with a fixed
 * error code and the transport message, plus a severe log entry.
 */
package cn.com.brivotia.mobile.android.managers;

import android.content.Context;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.IMSUserAction;
import cn.com.brivotia.mobile.android.net.NetworkInterface;
import cn.com.brivotia.mobile.android.result.Result;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

public class UserManager {

    /**
     * One action object is created per manager and serves every method, so the Begin call and the
     * getLatestResult call for one operation go to the same instance.
     */
    private IMSUserAction imsUserAction;

    public UserManager(Context context) {
        imsUserAction = new IMSUserAction(context);
    }

    public boolean deleteUser(String userName) {
        return imsUserAction.deleteUser(userName);
    }

    public String getEmail(String userName) {
        return imsUserAction.getEmail(userName);
    }

    public String getMobileNo(String userName) {
        return imsUserAction.getMobileNo(userName);
    }

    public String getRealName(String userName) {
        return imsUserAction.getRealName(userName);
    }

    /**
     * Requests a sign code of the given type, valid for the given number of days, by posting to
     * the refreshCode path. The listener gets the early Begin result, an IE1007 failure, or
     * whatever signCodeFinal makes of the reply.
     */
    public void getSignCode(String userName, String signedCodeType, int days, final Result.ResultListener resultListener) {
        Map<String, String> params = imsUserAction.signCodeBegin(userName, signedCodeType, days);
        if (params == null) {
            // The listener is answered synchronously here, before any network call, and the return
            // keeps a null parameter map from reaching httpPost.
            resultListener.handleResult(imsUserAction.getLatestResult());
            return;
        }

        // The path is built as "/" + APP_NAME + "/user/refreshCode"; for an app name of ims this
        // gives /ims/user/refreshCode.
        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/refreshCode"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onFailed(String msg) {
                Result result = new Result("IE1007", msg);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "获取签约码失败:".concat(msg));
            }

            @Override
            public void onSucceed(JSONObject jsonObject) {
                // Replies pass through the callback's decodeFilter first, so the Final methods
                // receive the filtered object rather than the raw response.
                jsonObject = super.decodeFilter(jsonObject);
                resultListener.handleResult(imsUserAction.signCodeFinal(jsonObject));
            }
        });
    }

    public List<String> getSignedUsers() {
        return imsUserAction.getSignedUsers();
    }

    /**
     * Fetches a user's online state from the getUserState path; a network failure is reported with
     * code IE1049.
     */
    public void getStatusOnLine(String userName, final Result.ResultListener resultListener) {
        Map<String, String> params = imsUserAction.statusOnLineBegin(userName);
        if (params == null) {
            resultListener.handleResult(imsUserAction.getLatestResult());
            return;
        }

        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/getUserState"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onFailed(String msg) {
                Result result = new Result("IE1049", msg);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "用户状态获取失败:".concat(msg));
            }

            @Override
            public void onSucceed(JSONObject jsonObject) {
                jsonObject = super.decodeFilter(jsonObject);
                resultListener.handleResult(imsUserAction.statusOnLineFinal(jsonObject));
            }
        });
    }

    public boolean isCertUser(String userName) {
        return imsUserAction.isCertUser(userName);
    }

    public boolean isLocked(String userName) {
        return imsUserAction.isLocked(userName);
    }

    public boolean isTokenUser(String userName) {
        return imsUserAction.isTokenUser(userName);
    }

    /**
     * userName is final because the anonymous callback captures it and passes it to lockFinal
     * together with the reply.
     */
    public void lockUser(final String userName, final Result.ResultListener resultListener) {
        Map<String, String> params = imsUserAction.lockBegin(userName);
        if (params == null) {
            resultListener.handleResult(imsUserAction.getLatestResult());
            return;
        }

        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/lockUser"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onFailed(String msg) {
                Result result = new Result("IE1027", msg);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "用户锁定失败:".concat(msg));
            }

            @Override
            public void onSucceed(JSONObject jsonObject) {
                jsonObject = super.decodeFilter(jsonObject);
                resultListener.handleResult(imsUserAction.lockFinal(userName, jsonObject));
            }
        });
    }

    /**
     * Blocking counterpart of lockUser: it waits for httpPostSync and returns a Result instead of
     * calling a listener.
     */
    public Result lockUserSync(final String userName) {
        Map<String, String> params = imsUserAction.lockBegin(userName);
        if (params == null) {
            return imsUserAction.getLatestResult();
        }
        Result result = IMSSdk.networkInterface.httpPostSync("/".concat(IMSSdk.APP_NAME).concat("/user/lockUser"), params);
        // Any result ID other than 000000 is returned unchanged, so the caller sees the
        // transport's own code and description rather than a wrapped one.
        if (!TextUtils.equals("000000", result.getResultID())) {
            IMSSdk.mLogger.log(Level.SEVERE, "用户锁定失败:");
            return result;
        } else {
            // On success the response body travels in the Result's description. decodeData turns
            // it into the JSON object that lockFinal expects, taking the place of the decodeFilter
            // step in the async path.
            JSONObject jsonObject = IMSSdk.networkInterface.decodeData(result.getResultDesc());
            return imsUserAction.lockFinal(userName, jsonObject);
        }
    }


    /**
     * Creates an account from the given identity fields, passing isEnabled and type through as
     * ints to newUserBegin; a network failure is reported with code IE1007.
     */
    public void newUser(String userName, String realName, String idcard, String mobile, int isEnabled, int type, final Result.ResultListener resultListener) {
        Map<String, String> params = imsUserAction.newUserBegin(userName, realName, idcard, mobile, isEnabled, type);
        if (params == null) {
            resultListener.handleResult(imsUserAction.getLatestResult());
            return;
        }

        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/newUser"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onFailed(String msg) {
                Result result = new Result("IE1007", msg);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "用户添加失败:".concat(msg));
            }

            @Override
            public void onSucceed(JSONObject jsonObject) {
                jsonObject = super.decodeFilter(jsonObject);
                resultListener.handleResult(imsUserAction.newUserFinal(jsonObject));
            }
        });
    }

    /**
     * Signs a user up with a sign code by posting to the getUserInfo path; signupFinal interprets
     * the reply, and a network failure is reported with code IE1026.
     */
    public void signUp(final String userName, final String signCode, final Result.ResultListener resultListener) {
        Map<String, String> params = imsUserAction.signupBegin(userName, signCode);
        if (params == null) {
            resultListener.handleResult(imsUserAction.getLatestResult());
            return;
        }
        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/getUserInfo"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onFailed(String msg) {
                Result result = new Result("IE1026", msg);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "用户签约失败:".concat(msg));
            }

            @Override
            public void onSucceed(JSONObject jsonObject) {
                jsonObject = super.decodeFilter(jsonObject);
                resultListener.handleResult(imsUserAction.signupFinal(jsonObject));
            }
        });
    }

    /**
     * Unlocks a user with an enable code; as in lockUser, userName is final so that unLockFinal
     * receives it along with the reply.
     */
    public void unLockUser(final String userName, String enableCode, final Result.ResultListener resultListener) {
        Map<String, String> params = imsUserAction.unLockBegin(userName, enableCode);
        if (params == null) {
            resultListener.handleResult(imsUserAction.getLatestResult());
            return;
        }

        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/unlockUser"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onFailed(String msg) {
                Result result = new Result("IE1049", msg);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "用户解锁失败:".concat(msg));
            }

            @Override
            public void onSucceed(JSONObject jsonObject) {
                jsonObject = super.decodeFilter(jsonObject);
                resultListener.handleResult(imsUserAction.unLockFinal(userName, jsonObject));
            }
        });
    }

    /**
     * Updates a user's email and mobile number together through the updateUser path; the reply
     * goes to updateEmailFinal with the user name.
     */
    public void updateUserEmail(final String userName, String newEmail, String newMobileNo, final Result.ResultListener resultListener) {
        Map<String, String> params = imsUserAction.updateEmailBegin(userName, newEmail, newMobileNo);
        if (params == null) {
            resultListener.handleResult(imsUserAction.getLatestResult());
            return;
        }

        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/updateUser"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onFailed(String msg) {
                Result result = new Result("IE1049", msg);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "用户信息更新失败:".concat(msg));
            }

            @Override
            public void onSucceed(JSONObject jsonObject) {
                jsonObject = super.decodeFilter(jsonObject);
                resultListener.handleResult(imsUserAction.updateEmailFinal(userName, jsonObject));
            }
        });
    }

    /**
     * Unlike the listener overload above, this makes no network call and returns whatever sign
     * code the action object reports for the user.
     */
    public String getSignCode(String userName) {
        return imsUserAction.getSignCode(userName);
    }
}
