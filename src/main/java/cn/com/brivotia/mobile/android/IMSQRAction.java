/*
 * Checks a scanned login QR string and turns its three fields, together with the user, a signed
 * ticket and an edit flag, into a request map; qrLoginFinal then passes the server reply to
 * commonFinal. Invalid input records IE1013 as the latest result and returns null.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

public class IMSQRAction extends IMSAction {

    public IMSQRAction(Context context) {
        super(context);
    }

    /**
     * 解析扫描登录的二维码
     * @param qrString 需要解析的二维码数据，如 strAry = {business|randomKey|timestamp}
     * */
    public String[] parseQRData(String qrString) {
        if (TextUtils.isEmpty(qrString)) {
            IMSSdk.mLogger.log(Level.SEVERE, "解析二维码数据失败:参数不合法", new String[]{qrString});
            setLatestResult(new Result("IE1013"));
            return null;
        }

        // The bar is escaped because split takes a regex. "b|r|t" gives three parts, and trailing
        // empty fields are dropped, so "b|r|" gives two and is rejected.
        String[] qrStrAry = qrString.split("\\|");
        if (qrStrAry.length < 3) {
            IMSSdk.mLogger.log(Level.SEVERE, "解析二维码数据失败:二维码不合法", new String[]{qrString});
            setLatestResult(new Result("IE1013"));
            return null;
        }
        return qrStrAry;
    }

    /**
     * 扫描二维码登录的begin
     * */
    public Map<String, String> qrLoginBegin(String userName, String[] qrStrAry, String ticket, int isAbleEdit) {
        // Exactly three parts are required here although parseQRData accepts more, so "a|b|c|d"
        // passes parsing but fails this check. isAbleEdit must lie in 0..3 and is sent as the flag
        // string.
        if (TextUtils.isEmpty(userName) || 3 != qrStrAry.length || TextUtils.isEmpty(ticket) || isAbleEdit < 0 || isAbleEdit > 3) {
            IMSSdk.mLogger.log(Level.SEVERE, "二维码登录失败:参数不合法", new String[]{userName, ticket, String.valueOf(isAbleEdit)});
            setLatestResult(new Result("IE1013"));
            return null;
        }

        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("business", qrStrAry[0]);
        paraMap.put("random", qrStrAry[1]);
        paraMap.put("time", qrStrAry[2]);
        paraMap.put("signeddata", ticket);
        paraMap.put("username", userName);
        paraMap.put("imei", Util.getIdentifier(IMSSdk.mContext));
        paraMap.put("flag", String.valueOf(isAbleEdit));
        return paraMap;
    }

    /**
     * 扫描二维码登录的final
     * */
    public Result qrLoginFinal(JSONObject resultData) {
        return commonFinal(resultData);
    }
}
