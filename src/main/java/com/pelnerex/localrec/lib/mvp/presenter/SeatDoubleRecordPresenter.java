/*
 * Turns the view's seat-side double-record actions into permission requests and HTTP calls through
 * SeatDoubleRecordModel, then hands each outcome back to the view on the main thread. Each request
 * gets a Callback named after it. That Callback posts an MVPMessage whose what code picks a branch
 * in sendHandleMsg: 1 shows loading, 3 is success and 4 is failure, while 7 and 8 are permission
 * results. Success messages go on to resolveAPIResult, which picks a parser by request name,
 * checks the JSON code and data fields, and calls onAPISuccessResult or onAPIErrorResult. The
 * view, context, model and handler are set once in the constructor and shared by all requests.
 */
package com.pelnerex.localrec.lib.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.bean.InterchangeBean;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.module.IdcardEntity;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;
import com.pelnerex.localrec.lib.mvp.MVPMessage;
import com.pelnerex.localrec.lib.mvp.SeatDoubleRecordContract;
import com.pelnerex.localrec.lib.mvp.model.SeatDoubleRecordModel;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SeatDoubleRecordPresenter implements SeatDoubleRecordContract.Presenter {

    private final String TAG = "SeatDoubleRecordPresenter";
    /**
     * Bound to the main looper, so view methods run on the UI thread whatever thread the model or
     * permission callbacks use.
     */
    private Handler mHandler;
    private SeatDoubleRecordContract.View mView;
    private Context mContext;
    private SeatDoubleRecordModel mModel;
    /**
     * Used only by the five-argument sendHandleMsg, so only permission results share it; HTTP
     * requests post their own Callback message instead.
     */
    private MVPMessage mMvpMessage;

    public SeatDoubleRecordPresenter(Context context, SeatDoubleRecordContract.View view) {
        mContext = context;
        mHandler = new Handler(mContext.getMainLooper());
        mView = view;
        mModel = new SeatDoubleRecordModel(context);

    }


    @Override
    public void requestPermission(String... permissions) {

        Acp.getInstance(mContext).request(new AcpOptions.Builder()
                        .setPermissions(permissions)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        // A grant posts code 7 with a null obj, so the view receives
                        // onSuccess("requestPermission", "").
                        sendHandleMsg(7, 0, 0, null, "requestPermission");
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        // The denied list goes in as its toString form, such as
                        // "[android.permission.CAMERA]", and the error text in branch 8 appends a
                        // suffix to it.
                        sendHandleMsg(8, 0, 0, permissions.toString(), "requestPermission");
                    }
                });
    }

    @Override
    public void incomingAccess(String queueId, String seatAccount) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("queueId", queueId);
        // The channel is sent as the string "1", not as a number.
        params.put("channel", String.valueOf(1));
        params.put("seatAccount", seatAccount);

        // The name "inComingAccess", with its capital C, must match the case label in
        // resolveAPIResult exactly; any other spelling falls to the default branch and yields only
        // a speechRate value.
        mModel.getIncomingAccess(params, new Callback("inComingAccess"));

    }

    @Override
    public void currentCount(String businessCode) {
        HashMap<String, String> headerParamMap = new HashMap<>();
        headerParamMap.put("doubleType", "1");
        headerParamMap.put("businessCode", businessCode);

        // The header values are stored before the request is made, so the count request carries
        // doubleType "1" and the same business code that also goes in the body as merchantBid.
        ChatConfig.setHeaderParameter(mContext, headerParamMap);
        HashMap<String, String> params = new HashMap<>();
        params.put("channelType", "yc");
        params.put("merchantBid", businessCode);
        Gson gson = new Gson();
        // The body is sent as a JSON string holding channelType and merchantBid, not as form
        // parameters.
        String paramStr = gson.toJson(params);
        mModel.getCurrentCount(paramStr, new Callback("currentCount"));
    }

    @Override
    public void reserveVerifyEnterRoom(String meetId, String seatAccount) {

        HashMap<String, String> params = new HashMap<>();

        params.put("seatAccount", seatAccount);

        // meetId is passed apart from the body map, and the "reservation" name routes the reply to
        // resolveReservation.
        mModel.getReserveVerifyEnterRoom(meetId, params, new Callback("reservation"));
    }

    @Override
    public void queryRole(String url, String meetId, String merchantBid) {
        String businessCode1 = merchantBid;
        String doubleTypeCode = "1";

        Map<String, String> params = new HashMap<>();
        params.put("merchantBid", businessCode1);
        params.put("doubleTypeCode", doubleTypeCode);

        mModel.queryRole(url, meetId, params, new Callback("queryRole"));

    }

    /**
     * Overwrites the fields of one shared message on every call; the posted Runnable reads those
     * fields when it runs on the main thread, not when it is posted.
     */
    private void sendHandleMsg(int what, int arg1, int arg2, Object obj, Object requestApi) {
        if (mMvpMessage == null) {
            mMvpMessage = new MVPMessage();
        }
        mMvpMessage.what = what;
        mMvpMessage.arg = arg1;
        mMvpMessage.arg2 = arg2;
        mMvpMessage.obj = obj;
        mMvpMessage.requestApi = requestApi;

        sendHandleMsg(mMvpMessage);
    }

    private void sendHandleMsg(MVPMessage msg) {

        // All view calls happen inside this Runnable, so the switch always runs on the main
        // looper.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (msg.what) {
                    // Code 4 has no break and falls into code 6, so both codes hide loading before
                    // reporting the error.
                    case 4:
                        //返回值为一个字符串说明走的是onError
                    case 6:
                        mView.hideLoading();
                        // A Callback failure carries an Exception, which matches this Throwable
                        // test and is passed on unchanged.
                        if (msg.obj instanceof Throwable) {
                            mView.onError(msg.requestApi.toString(), (Throwable) msg.obj);
                        } else if (msg.obj instanceof Exception) {
                            mView.onError(msg.requestApi.toString(), (Exception) msg.obj);
                        } else {
                            // Any other obj is wrapped by its text, so obj must not be null on
                            // this path.
                            mView.onError(msg.requestApi.toString(), new Throwable(msg.obj.toString()));
                        }
                        break;
                    case 7:
                        //返回值为一个对象则走的是onSuccess
                        String obj = msg.obj != null ? msg.obj.toString() : "";
                        mView.onSuccess(msg.requestApi.toString(), obj);
                        break;
                    case 1:
                        mView.showLoading();
                        break;
                    case 2:
                        mView.hideLoading();
                        break;
                    case 8:
                        // 权限被拒绝
                        mView.onError(msg.requestApi.toString(), new Throwable(msg.obj.toString() + "权限拒绝"));
                        break;


                    case 3:
                        // Successful responses are routed by request name in requestApi, not by the what
                        // code.
                        resolveAPIResult(msg);
                        break;

                }
            }
        });
    }

    private void resolveAPIResult(MVPMessage msg) {
        // The requestApi text, not the what code, picks the parser, so each Callback name must
        // equal one of these labels.
        switch (msg.requestApi.toString()) {
            case "queryRole":
                resolveQueryRole(msg);
                break;
            case "reservation":
                resolveReservation(msg);
                break;
            case "inComingAccess":
                resolveIncomingAccess(msg);
                break;
            case "currentCount":
                resolveCurrentCount(msg);
                break;
            case "selectVideoConfig":
                resolveVideoConfig(msg);
                break;
            default:
                // For unknown names, only data.speechRate is passed on. Missing data, a missing
                // field or unparsable JSON all give an empty string, and none of them calls
                // onAPIErrorResult.
                String dataJson = "";
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.optJSONObject("data") != null)
                            dataJson = jsonObject.optJSONObject("data").optString("speechRate");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mView.onAPISuccessResult(msg.requestApi.toString(), dataJson);
                break;
        }
    }

    private void resolveQueryRole(MVPMessage msg) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(msg.obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            mView.onAPIErrorResult(msg.requestApi.toString(), e.getMessage());
            return;
        }

        // optInt returns 0 when code is absent, so a reply with no code takes the else branch and
        // reports the server message.
        if (jsonObject.optInt("code") == 200) {
            Log.e("测试", "获取成功的数据resolveIncomingAccess-->" + jsonObject.toString());
            if (jsonObject.optJSONArray("data") != null) {
                // Only the data array's JSON text reaches the view, not the whole reply as in the
                // other parsers; a data object instead of an array counts as failure.
                mView.onAPISuccessResult(msg.requestApi.toString(), jsonObject.optJSONArray("data").toString());
            } else {
                mView.onAPIErrorResult(msg.requestApi.toString(), "业务办理失败，请联系人工客服");
            }
        } else {
            MsLog.e(TAG, "resolveIncomingAccess 返回结果为空");
            // optString gives an empty string when message is absent, so the view may get an empty
            // error text.
            mView.onAPIErrorResult(msg.requestApi.toString(), jsonObject.optString("message"));
        }


    }

    private void resolveIncomingAccess(MVPMessage msg) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(msg.obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            mView.onAPIErrorResult(msg.requestApi.toString(), e.getMessage());
            return;
        }

        // Success needs both code 200 and data as a JSON object; the view then gets the whole raw
        // reply and parses it itself.
        if (jsonObject.optInt("code") == 200) {
            Log.e("测试", "获取成功的数据resolveIncomingAccess-->" + jsonObject.toString());
            if (jsonObject.optJSONObject("data") != null) {
                mView.onAPISuccessResult(msg.requestApi.toString(), msg.obj.toString());
            } else {
                mView.onAPIErrorResult(msg.requestApi.toString(), "业务办理失败，请联系人工客服");
            }
        } else {
            MsLog.e(TAG, "resolveIncomingAccess 返回结果为空");
            mView.onAPIErrorResult(msg.requestApi.toString(), jsonObject.optString("message"));
        }
    }

    private void resolveReservation(MVPMessage msg) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(msg.obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            mView.onAPIErrorResult(msg.requestApi.toString(), e.getMessage());
            return;
        }

        // Follows the same rules as resolveIncomingAccess: code 200 and a data object pass the
        // full reply on, and anything else gives an error.
        if (jsonObject.optInt("code") == 200) {
            Log.e("测试", "获取成功的数据resolveReservation-->" + jsonObject.toString());
            if (jsonObject.optJSONObject("data") != null) {
                mView.onAPISuccessResult(msg.requestApi.toString(), msg.obj.toString());
            } else {
                mView.onAPIErrorResult(msg.requestApi.toString(), "业务办理失败，请联系人工客服");
            }
        } else {
            MsLog.e(TAG, "resolveReservation 返回结果为空");
            mView.onAPIErrorResult(msg.requestApi.toString(), jsonObject.optString("message"));
        }


    }

    private void resolveCurrentCount(MVPMessage msg) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(msg.obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            mView.onAPIErrorResult(msg.requestApi.toString(), e.getMessage());
            return;
        }

        // Here data is checked before code. With data present but code other than 200, the
        // server message is reported as an error.
        if (jsonObject.optJSONObject("data") != null) {

            if (jsonObject.optInt("code") == 200) {
                // Only a count strictly above the limit fails. currentCount 5 with concurrency 5
                // succeeds, while 6 with 5 fails; missing fields read as 0, so 0 against 0
                // succeeds.
                if (jsonObject.optJSONObject("data").optInt("currentCount") > jsonObject.optJSONObject("data").optInt("concurrency")) {
                    mView.onAPIErrorResult(msg.requestApi.toString(), "业务办理失败，请联系人工客服");
                } else {
                    mView.onAPISuccessResult(msg.requestApi.toString(), msg.obj.toString());
                }

            } else {
                mView.onAPIErrorResult(msg.requestApi.toString(), jsonObject.optString("message"));
            }
        } else {
            mView.onAPIErrorResult(msg.requestApi.toString(), "业务办理失败，请联系人工客服");
        }
    }

    /**
     * Builds a one-item list holding a fixed seat role with role type 3; the only input read is
     * the "idcard_info" preference, which is parsed with Gson.
     */
    public ArrayList<InterchangeBean> getInterchangeBeans() {
        ArrayList<InterchangeBean> beans = new ArrayList<>();
        String idInfo = MsSpUtils.get(mContext, "idcard_info");
        Gson gson = new Gson();
        IdcardEntity idcardEntity = gson.fromJson(idInfo, IdcardEntity.class);
        InterchangeBean bean = new InterchangeBean();
        bean.setRole("seat");
        bean.setRoleNum("BR000001");
        bean.setRoleType(3);
        List<InterchangeBean.Variable> list = new ArrayList<>();
        // Keeps any list the new bean already holds, else sets an empty one, so the bean never
        // gets a null variable list from here.
        bean.setVariable(bean.getVariable() != null ? bean.getVariable() : list);

        beans.add(bean);

        return beans;
    }

    @Override
    public void selectVideoConfig(HashMap<String, String> params) {
        mModel.selectVideoConfig(params, new Callback("selectVideoConfig"));
    }

    private void resolveVideoConfig(MVPMessage msg) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(msg.obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            MsLog.e(TAG, "resolveVideoConfig Exception:" + e.getMessage());
            mView.onAPIErrorResult(msg.requestApi.toString(), "获取音视频渠道失败");
            return;
        }

        // With code 200 but no data object, the view gets an error result.
        if (jsonObject.optInt("code") == 200) {
            if (jsonObject.optJSONObject("data") != null) {
                // Only the videoChannel string goes to the view; if that field is missing,
                // optString yields an empty string, which still counts as success.
                mView.onAPISuccessResult(msg.requestApi.toString(), jsonObject.optJSONObject("data").optString("videoChannel"));
            } else {
                mView.onAPIErrorResult(msg.requestApi.toString(), "获取音视频渠道失败");
            }
            // Logged after either inner branch, so code-200 replies are logged whether or not data
            // was present.
            MsLog.d(TAG, "resolveVideoConfig result:" + jsonObject.toString());
        } else {
            MsLog.e(TAG, "resolveVideoConfig result:" + jsonObject.toString() );
            mView.onAPIErrorResult(msg.requestApi.toString(), jsonObject.optString("message"));
        }

    }

    /**
     * Created once per request, and its constructor has a side effect, so building one is enough
     * to show the loading state.
     */
    private class Callback extends OkHttpUtils.BaseCallback<String> {

        /**
         * Each request has its own message. onSuccess or onFailure overwrites it and posts it
         * again, so requestApi always carries this request's name.
         */
        MVPMessage msg = new MVPMessage();
        private String requestApi;

        public Callback(String requestApi) {
            this.requestApi = requestApi;
            // Constructing the Callback posts show-loading right away, before the model starts the
            // request. requestApi is still unset on msg here, which does no harm because branch 1
            // never reads it.
            msg.what = 1;
            sendHandleMsg(msg);
        }

        @Override
        public void onSuccess(String response) {
            // Code 3 sends the raw response text to resolveAPIResult, and requestApi decides which
            // parser reads it.
            msg.what = 3;
            msg.obj = response;
            msg.requestApi = requestApi;
            sendHandleMsg(msg);
        }

        @Override
        public void onFailure(Exception error) {
            // Code 4 hides loading, then passes the Exception itself to view.onError together with
            // this request's name.
            msg.what = 4;
            msg.obj = error;
            msg.requestApi = requestApi;
            sendHandleMsg(msg);
        }
    }
}
