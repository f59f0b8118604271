/*
 * Checks the app version against the server: the action object builds the POST parameters, the
 * shared network interface posts them to the getSysAppVersion path under the SDK's app name, and
 * the action turns the reply into a Result. Results reach the caller only through the supplied
 * listener.
 */
package cn.com.brivotia.mobile.android.managers;

import android.content.Context;

import cn.com.brivotia.mobile.android.IMSAppAction;
import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.net.NetworkInterface;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.result.Result.ResultListener;

import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * App相关的业务管理类
 *
 * <p>用于检查App的版本信息
 *
 */
public class AppManager {

    private IMSAppAction imsAppAction;

    /**
     * 构造
     *
     */
    public AppManager(Context context) {

        this.imsAppAction = new IMSAppAction(context);
    }

    /**
     * 检查App的版本
     *
     * <p>对APP版本号进行检查时使用
     *
     * @param resultListener resultListener
     * 
     * @see Result.ResultListener
     */
    public void checkIntegratorVersion(final ResultListener resultListener) {

        Map<String, String> params = imsAppAction.checkIntegratorVersionBegin();
        // A null map means the action would not build a request; the listener then gets the
        // action's latest result and no network call is made.
        if (params == null) {

            resultListener.handleResult(imsAppAction.getLatestResult());

            return;
        }  

        // 请求服务器
        IMSSdk.networkInterface.httpPost("/" + IMSSdk.APP_NAME + "/mobile/getSysAppVersion", params, new NetworkInterface.NetworkCallback<JSONObject>() {

            @Override
            public void onSucceed(JSONObject json) {

                json = super.decodeFilter(json);

                resultListener.handleResult(imsAppAction.checkIntegratorVersionFinal(json));
            }

            @Override
            public void onFailed(String error) {

                // Transport failures are reported under the fixed code IE1041 with the error text,
                // and logged at SEVERE after the listener has run.
                Result result = new Result("IE1041", error);

                resultListener.handleResult(result);

                IMSSdk.mLogger.log(Level.SEVERE, "检查APP版本失败:"+error);
            }
        });

    }
}
