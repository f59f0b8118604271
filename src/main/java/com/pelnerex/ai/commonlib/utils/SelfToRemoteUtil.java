/*
 * Holds the state of one request flow in a single lazily created instance: the remote flag, isYc,
 * a turn name, an error message and the orderBid. getWorkTimeAndIsYc clears that state, then fills
 * mIsAbleToRemote, isYc and errorMsg in its success callback. Until that callback runs, readers
 * see the cleared values. modifyOrderAddCustomerSerialNumber sends whatever orderBid setOrderBid
 * stored, so the bid must be set before it is called. Failures and non-200 codes are only logged.
 */
package com.pelnerex.ai.commonlib.utils;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;

import java.util.HashMap;

public class SelfToRemoteUtil {

    private boolean mIsAbleToRemote;//是否可发起视频
    private String mTurnName;
    private String errorMsg;
    private String orderBid;//本次申请编号
    private String TAG = "SelfToRemoteUtil";
    public boolean isSelfToRemote;
    boolean isYc;

    private static SelfToRemoteUtil mInstance;

    public static SelfToRemoteUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SelfToRemoteUtil();
        }
        return mInstance;
    }

    private SelfToRemoteUtil() {
        mIsAbleToRemote = false;
    }

    public void setIsAbleToRemote(boolean isAbleToRemote) {
        this.mIsAbleToRemote = isAbleToRemote;
    }

    public boolean isAbleToRemote() {
        return mIsAbleToRemote;
    }

    public boolean isYc() {
        return isYc;
    }

    public void setYc(boolean yc) {
        isYc = yc;
    }

    public String getTurnName() {
        return mTurnName;
    }

    public void setTurnName(String turnName) {
        this.mTurnName = turnName;
    }

    public String getOrderBid() {
        return orderBid;
    }

    public void setOrderBid(String orderBid) {
        this.orderBid = orderBid;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * @param productCode 本次申请产品
     */
    public void getWorkTimeAndIsYc(Context mContext, String productCode) {
        // Clearing also drops orderBid, so setOrderBid has to be called after this for a later
        // modifyOrderAddCustomerSerialNumber to send a bid.
        clear();
        HashMap<String, String> params = new HashMap<>();
        params.put("productCode", productCode);
        ApiManager.getWorkTimeAndIsYc(mContext, params, new OkHttpUtils.BaseCallback<JsonObject>() {

            @Override
            public void onSuccess(JsonObject result) {
                if (result != null) {
                    // Only code 200 with a data object updates state. Any other code is logged,
                    // and state stays as clear() left it.
                    if (result.get("code").getAsInt() == 200) {
                        if (result.getAsJsonObject("data") != null) {
                            // JsonElement.toString keeps JSON form, so a string msg is stored with
                            // its quote characters included.
                            errorMsg = result.getAsJsonObject("data").get("msg").toString();
                            boolean isYc = result.getAsJsonObject("data").get("isYc").getAsBoolean();
                            boolean isWorkTime = result.getAsJsonObject("data").get("isWorkTime").getAsBoolean();
                            // Remote is allowed only when both flags are true; for example, isYc
                            // true and isWorkTime false gives false.
                            SelfToRemoteUtil.getInstance().setIsAbleToRemote(isYc && isWorkTime);
                            SelfToRemoteUtil.getInstance().setYc(isYc);
                        }
                    } else {
                        MsLog.e(TAG, "getWorkTimeAndIsYc 返回结果为空");
                    }
                } else {
                    MsLog.e(TAG, "getWorkTimeAndIsYc 返回结果为空");
                }

            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "getWorkTimeAndIsYc result:" + e.toString());
            }
        });

    }

    /**
     * Sends the stored orderBid, null after clear() unless set again, with the given serial
     * number. Success needs no action; other codes and failures are logged.
     */
    public void modifyOrderAddCustomerSerialNumber(Context context, String customerSerialNumber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderBid", orderBid);
        params.put("customerSerialNumber", customerSerialNumber);
        ApiManager.modifyOrderAddCustomerSerialNumber(context, params, new OkHttpUtils.BaseCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                if (result != null) {
                    if (result.get("code").getAsInt() == 200) {
                        // 成功时无需处理
                    } else {
                        MsLog.e(TAG, "modifyOrderAddCustomerSerialNumber 返回结果为空");
                    }
                } else {
                    MsLog.e(TAG, "modifyOrderAddCustomerSerialNumber 返回结果为空");
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "modifyOrderAddCustomerSerialNumber result:" + e.toString());
            }
        });
    }

    /**
     * isYc is not reset here, so it keeps the last reported value until a later successful reply
     * overwrites it.
     */
    public void clear() {
        mIsAbleToRemote = false;
        mTurnName = null;
        orderBid = null;
        errorMsg = null;
        isSelfToRemote = false;
    }
}
