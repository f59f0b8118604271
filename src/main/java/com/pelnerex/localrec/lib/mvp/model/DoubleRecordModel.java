/*
 * Serves the recording screen's model layer by passing each request, with the stored Context and
 * the caller's callback, to ApiManager, so results come back through the callback rather than as
 * return values. addOrder first turns its map into a JSON string. isDzMain makes no request and
 * reports success at once. The static logI helper splits long text over several Log.i calls.
 */
package com.pelnerex.localrec.lib.mvp.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.localrec.lib.mvp.DoubleRecordContract;

import java.util.HashMap;

public class DoubleRecordModel implements DoubleRecordContract.Model {
    private Context mContext;

    public DoubleRecordModel(Context context) {
        mContext = context;
    }

    // 分段输出长日志
    public static void logI(String tag, String text) {
        // Each chunk holds 2001 minus the tag length characters; e.g. tag "Rec" gives 1998, so
        // 4500 characters are logged as 1998, 1998 and then 504.
        int len = 2001 - tag.length();
        while (text.length() > len) {
            Log.i(tag, text.substring(0, len));
            text = text.substring(len);
        }
        // The remainder is logged after the loop, so empty text still produces one empty log line.
        Log.i(tag, text);
    }

    @Override
    public void getProductBaseRule(HashMap<String, String> params, OkHttpUtils.BaseCallback callBack) {
        ApiManager.getProductBaseRule(mContext, params, callBack);
    }

    @Override
    public void getSpeechRate(String sentence, OkHttpUtils.BaseCallback baseCallback) {
        ApiManager.getSpeechRate(mContext, sentence, baseCallback);
    }

    @Override
    public void addOrder(HashMap<String, Object> map, OkHttpUtils.BaseCallback baseCallback) {
        // ApiManager.addOrder takes the business data as a string, so the map is serialized here
        // with a new Gson instance.
        ApiManager.addOrder(mContext, new Gson().toJson(map), baseCallback);
    }

    @Override
    public void getCustomerSerial(HashMap<String, String> params, OkHttpUtils.BaseCallback callBack) {
        ApiManager.getCustomerSerial(mContext, params, callBack);
    }

    @Override
    public void checkDevice(HashMap<String, String> params, OkHttpUtils.BaseCallback callBack) {
        ApiManager.deviceCheck(mContext, params, callBack);
    }

    @Override
    public void getCheckList(HashMap<String, String> params, OkHttpUtils.BaseCallback callBack) {
        ApiManager.getCheckList(mContext, params, callBack);
    }

    @Override
    public void getCurrentCount(String bizId, OkHttpUtils.BaseCallback callBack) {
        ApiManager.getCurrentCount(mContext, bizId, callBack);
    }

    @Override
    public void isDzMain(HashMap<String, String> params, OkHttpUtils.BaseCallback callBack) {
        // No network call is made; success is reported synchronously with an empty string, and
        // nothing happens when no callback is given.
        if (callBack != null)
            callBack.onSuccess("");
    }

    @Override
    public void selectVideoConfig(HashMap<String, String> param, OkHttpUtils.BaseCallback callBack) {
        ApiManager.selectVideoConfig(mContext, param, callBack);
    }

    @Override
    public void serverRecordGetRoomNum(HashMap<String, String> params, OkHttpUtils.BaseCallback callBack) {
        // The room number request maps onto ApiManager.createRoomNum.
        ApiManager.createRoomNum(mContext, params, callBack);
    }


}
