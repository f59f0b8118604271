/*
 * Serves the seat-side recording screen's model layer by passing each request, with the stored
 * Context and the caller's callback, straight to an ApiManager method, so results come back
 * through that callback. No state other than the Context is kept.
 */
package com.pelnerex.localrec.lib.mvp.model;

import android.content.Context;

import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.localrec.lib.mvp.SeatDoubleRecordContract;

import java.util.HashMap;
import java.util.Map;

public class SeatDoubleRecordModel implements SeatDoubleRecordContract.Model {
    private Context mContext;

    public SeatDoubleRecordModel(Context context) {
        mContext = context;
    }

    @Override
    public void getIncomingAccess(HashMap<String, String> params, OkHttpUtils.BaseCallback baseCallback) {
        // Maps onto ApiManager.incomingAccess.
        ApiManager.incomingAccess(mContext, params, baseCallback);
    }

    @Override
    public void getCurrentCount(String bizId, OkHttpUtils.BaseCallback callBack) {
        ApiManager.getCurrentCount(mContext, bizId, callBack);
    }

    @Override
    public void getReserveVerifyEnterRoom(String roomId, HashMap<String, String> params, OkHttpUtils.BaseCallback callBack) {
        ApiManager.reserveVerifyEnterRoom(mContext, roomId, params, callBack);
    }

    @Override
    public void queryRole(String type, String userId, Map<String, String> params, OkHttpUtils.BaseCallback callBack) {
        // Goes through ApiManager.queryVariableForRole, with type and userId passed apart from the
        // params map.
        ApiManager.queryVariableForRole(mContext, type, userId, params, callBack);
    }

    @Override
    public void selectVideoConfig(HashMap<String, String> param, OkHttpUtils.BaseCallback callBack) {
        ApiManager.selectVideoConfig(mContext, param, callBack);
    }
}
