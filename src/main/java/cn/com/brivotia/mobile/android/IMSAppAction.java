/*
 * Checks whether the host app is out of date: the Begin method builds the request fields, and the
 * Final method compares the server's newest version with the installed one. Both read
 * IMSSdk.mContext, so initNative must have run first.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.result.Result;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class IMSAppAction extends IMSAction {
    public IMSAppAction(Context context) {
        super(context);
    }

    public Map<String, String> checkIntegratorVersionBegin() {
        Map<String, String> acceptPost = new HashMap<>();
        acceptPost.put("apppack", IMSSdk.mContext.getPackageName());
        // The package name identifies the app; apptype is always sent as the fixed value 2.
        acceptPost.put("apptype", "2");
        return acceptPost;
    }

    public Result checkIntegratorVersionFinal(JSONObject responseObj) {
        try {
            Result floatingWindow = checkResponseData(responseObj);
            if (!TextUtils.equals("000000", floatingWindow.getResultID())) {
                return floatingWindow;
            }
            int newestVersion = responseObj.getInt("version");
            PackageManager pm = IMSSdk.mContext.getPackageManager();
            PackageInfo packageInfo = null;

            try {
                packageInfo = pm.getPackageInfo(IMSSdk.mContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Only a strictly higher server version, e.g. 12 against installed 11, returns success
            // with a download URL made of the host plus appurl; an equal or lower version returns
            // IE1017.
            if (newestVersion > packageInfo.versionCode) {
                return new Result("000000", IMSSdk.networkInterface.getExactHost().concat(responseObj.getString("appurl")));
            } else {
                return new Result("IE1017");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            IMSSdk.mLogger.log(Level.SEVERE, "检查APP版本失败:JSON异常", e);
            return new Result("IE1008", responseObj.toString());
        }
    }
}
