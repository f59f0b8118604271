/*
 * Presenter that builds request parameters for order, serial number, device check, product rule,
 * concurrency, room and video-config requests, hands each to DoubleRecordModel with a Callback
 * tagged by a request name, and turns the replies into calls on the view. Every result flows back
 * as an MVPMessage posted to a main-thread Handler, where a numeric code picks the branch: 1 shows
 * loading, 2 hides it, 3 parses a reply, 4 and 6 report an error, 5 and 7 report success, 8
 * reports a denied permission. For code 3 the request name selects a resolve method that reads the
 * reply's code and data fields and calls onAPISuccessResult or onAPIErrorResult. Permission
 * requests and a delayed background upload of recorded files do not go through the model.
 */
package com.pelnerex.localrec.lib.mvp.presenter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.bean.Customers;
import com.pelnerex.ai.commonlib.bean.InterchangeBean;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.DeviceUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.localrec.lib.entity.UpFileEntity;
import com.pelnerex.localrec.lib.model.ProductBaseRule;
import com.pelnerex.localrec.lib.mvp.DoubleRecordContract;
import com.pelnerex.localrec.lib.mvp.MVPMessage;
import com.pelnerex.localrec.lib.mvp.model.DoubleRecordModel;
import com.pelnerex.localrec.lib.service.UpDataServiceNew;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoubleRecordPresenter implements DoubleRecordContract.Presenter {
    
    private final String TAG = "DoubleRecordPresenter";
    private Context mContext;
    private DoubleRecordContract.Model mModel;
    private DoubleRecordContract.View mView;
    /**
     * Lazily created by the five-argument sendHandleMsg and reused by every later call of that
     * overload, while each Callback carries its own message.
     */
    private MVPMessage mMvpMessage;
    /**
     * Bound to the context's main looper, so every view call made from a posted message runs on
     * the main thread, even when a worker thread posts it.
     */
    private Handler mHandler;
    
    public DoubleRecordPresenter(Context context, DoubleRecordContract.View view) {
        mContext = context;
        mView = view;
        mModel = new DoubleRecordModel(mContext);
        mHandler = new Handler(mContext.getMainLooper());
    }
    
    /**
     * Granting posts code 7, which hides loading and calls onSuccess under the name
     * requestPermission with an empty string; denial posts code 8 with the denied list's text,
     * which shows a toast and calls onError.
     */
    @Override
    public void requestPermission(String... permissions) {
        //请求权限
        Acp.getInstance(mContext).request(new AcpOptions.Builder()
                        .setPermissions(permissions)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        sendHandleMsg(7, 0, 0, null, "requestPermission");
                    }
                    
                    @Override
                    public void onDenied(List<String> permissions) {
                        sendHandleMsg(8, 0, 0, permissions.toString(), "requestPermission");
                    }
                });
    }
    
    /**
     * Adds the stored merchant code as businessCode, replacing any value the caller put under that
     * key, then saves the map through ChatConfig; the caller's map is changed in place.
     */
    @Override
    public void setHeaderParameter(HashMap<String, String> hashMap) {
        hashMap.put("businessCode", ChatConfig.getMerchantCode(mContext));
        ChatConfig.setHeaderParameter(mContext, hashMap);
    }
    
    /**
     * Fills fixed status fields into the caller's map, which is changed in place, then attaches
     * role data and the serial number and sends it with a Callback named addOrder, whose reply
     * resolveOrder parses.
     */
    @Override
    public void addOrder(HashMap<String, Object> addParam
            , ArrayList<InterchangeBean> otherInfo, String serialNumber) {
        addParam.put("commitStatusCode", "0");
        addParam.put("orderStatus", "0");
        addParam.put("merchantCode", ChatConfig.getMerchantCode(mContext));
        addParam.put("orderState", 0);
        addParam.put("orderSource", 1);
        
        // When otherInfo is null both orderOtherInfo and customerList are left out; when it is
        // non-null the list is always attached, though it is empty if every entry is skipped.
        List<Customers> customerList = otherInfo != null ? parseCustomers(otherInfo) : null;
        
        if (otherInfo != null) {
            addParam.put("orderOtherInfo", new Gson().toJson(otherInfo));
        }
        
        if (customerList != null) {
            addParam.put("customerList", customerList);
        }
        
        // Put even when serialNumber is null, so the key is always present.
        addParam.put("customerOrderSerialNumber", serialNumber);
        
        mModel.addOrder(addParam, new Callback("addOrder"));
    }
    
    /**
     * Builds one Customers for each entry that is non-null, has a non-empty role and a non-null
     * variable list; other entries are skipped, so the result can be shorter than the input or
     * empty, but is never null.
     */
    private List<Customers> parseCustomers(ArrayList<InterchangeBean> otherInfo) {
        List<Customers> customerList = new ArrayList<>();
        for (int i = 0; i < otherInfo.size(); i++) {
            InterchangeBean interchangeBean = otherInfo.get(i);
            
            if (interchangeBean == null) {
                continue;
            }
            
            if (TextUtils.isEmpty(interchangeBean.getRole())) {
                continue;
            }
            
            List<InterchangeBean.Variable> variables = interchangeBean.getVariable();
            if (variables == null) {
                continue;
            }
            
            Customers cus = new Customers();
            cus.roleNum = interchangeBean.getRoleNum();
            cus.roleName = interchangeBean.getRole();
            cus.roleType = interchangeBean.getRoleType();
            
            for (InterchangeBean.Variable variable : variables) {
                // Only these three variable codes are copied and others are ignored; a repeated
                // code overwrites the earlier value. Each variable code must be non-null, since
                // switching on a null String throws NullPointerException.
                switch (variable.getVariableCode()) {
                    case "[idCard.cardNumber]":
                        cus.cardNo = variable.getValue();
                        break;
                    case "[phone]":
                        cus.phone = variable.getValue();
                        break;
                    case "[idCard.name]":
                        cus.name = variable.getValue();
                        break;
                }
            }
            
            customerList.add(cus);
        }
        return customerList;
    }
    
    @Override
    public void getCustomerSerial(HashMap<String, String> bizParams) {
        mModel.getCustomerSerial(bizParams, new Callback("getCustomerSerial"));
    }
    
    /**
     * No resolve case matches getSpeechRate, so its reply falls to the default branch of
     * resolveAPIResule, which extracts data.speechRate.
     */
    @Override
    public void getSpeechRate(String merchantCode) {
        mModel.getSpeechRate(merchantCode, new Callback("getSpeechRate"));
    }
    
    /**
     * processVersion is sent only when non-empty, while productCode is always put, even if null.
     */
    @Override
    public void getProductBaseRule(String processVersion, String productCode) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(processVersion)) {
            map.put("processVersion", processVersion);
        }
        map.put("productCode", productCode);

        mModel.getProductBaseRule(map, new Callback("getProductBaseRule"));
    }
    
    
    /**
     * Runs on a new thread that waits one second, then queues a single upload entry pointing at
     * the current folder and the screen, video, audio PCM and TTS audio PCM paths from
     * MsFileUtils, marked with process status 2 and the given sample rate and synthesis style.
     */
    @Override
    public void failureRecordUpload(String serialNumbers, int sampleRate, int synthesisStyle) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1000);//延时一执行
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                
                
                List<UpFileEntity> upFileEntities = new ArrayList<>();
                UpFileEntity upFileEntity = new UpFileEntity();
                upFileEntity.setmSerialNumber(serialNumbers);
                upFileEntity.setDirPath(MsFileUtils.getCurrentFolder());
                upFileEntity.setScreenPath(MsFileUtils.getScreenName());
                upFileEntity.setVideoPath(MsFileUtils.getVideoName());
                upFileEntity.setAudioPath(MsFileUtils.getAudioPcmFilePath());
                upFileEntity.setTtsAudioPath(MsFileUtils.getTTSAudioPcmFilePath());
                upFileEntity.setTtsSampleRate(sampleRate);
                upFileEntity.setProcessStatus("2");
                upFileEntity.setSynthesisStyle(synthesisStyle);
                upFileEntities.add(upFileEntity);
                UpDataServiceNew.startActionUpdata(mContext, upFileEntities);
            }
        }.start();
        
    }
    
    

    /**
     * Sends device and client details with channel 1 and operationSystem 3 on HarmonyOS or 2
     * otherwise; the reply goes to resolveCheckDevice.
     */
    @Override
    public void checkDevice(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("channel", "1");
        map.put("brand", Build.BRAND);
        map.put("device", Build.MODEL);
        map.put("merchantCode", ChatConfig.getMerchantCode(mContext));
        map.put("operationSystem", DeviceUtils.isHarmonyOS() ? "3" : "2");
        map.put("systemVersion", DeviceUtils.getSystemVersion());
        map.put("clientVersion", DoubleRecordConfig.getVersion(mContext).name);
        map.put("mobile", phone);
        mModel.checkDevice(map, new Callback("checkDevice"));

    }
    
    @Override
    public void getCheckList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("merchantCode", ChatConfig.getMerchantCode(mContext));
        // The device key carries the same 3 or 2 system code that checkDevice sends as
        // operationSystem.
        map.put("device", DeviceUtils.isHarmonyOS() ? "3" : "2");
        //获取检测列表
        mModel.getCheckList(map, new Callback("getCheckList"));
    }
    
    /**
     * 发送处理消息
     */
    private void sendHandleMsg(int what, int arg, int arg2, Object obj, Object requestApi) {
        if (mMvpMessage == null) {
            mMvpMessage = new MVPMessage();
        }
        mMvpMessage.what = what;
        mMvpMessage.arg = arg;
        mMvpMessage.arg2 = arg2;
        mMvpMessage.obj = obj;
        mMvpMessage.requestApi = requestApi;
        sendHandleMsg(mMvpMessage);
    }
    
    /**
     * 发送处理消息
     */
    private void sendHandleMsg(final MVPMessage msg) {
        // Every branch runs on the main looper; code 2 never reads requestApi, so the resolve
        // methods can post it with a null request name.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Code 3 does not hide loading here; only some failure paths of the resolve
                // methods post code 2 for that.
                switch (msg.what) {
                    case 1:// 显示Loading
                        mView.showLoading();
                        break;
                    case 2:// 隐藏Loading
                        mView.hideLoading();
                        break;
                    case 3:// 请求网络成功
                        resolveAPIResule(msg);
                        break;
                    case 4:// 请求网络失败
                    case 6:
                        mView.hideLoading();
                        // Callback failures carry an Exception, which is itself a Throwable, so
                        // they take this first branch.
                        if (msg.obj instanceof Throwable) {
                            Throwable result = (Throwable) msg.obj;
                            mView.onError(msg.requestApi.toString(), result);
                        } else if (msg.obj instanceof Exception) {
                            Exception result = (Exception) msg.obj;
                            mView.onError(msg.requestApi.toString(), result);
                        } else {
                            // Any other payload is wrapped in a new Throwable built from its text.
                            mView.onError(msg.requestApi.toString(), new Throwable(msg.obj.toString()));
                        }
                        break;
                    case 5:
                    case 7:
                        mView.hideLoading();
                        String result;
                        // A null payload, as sent when permissions are granted, becomes an empty
                        // string.
                        if (msg.obj != null) {
                            result = msg.obj.toString();
                        } else {
                            result = "";
                        }
                        mView.onSuccess(msg.requestApi.toString(), result);
                        break;
                    case 8:
                        Tools.showToast(mContext, msg.obj.toString() + "权限拒绝", Toast.LENGTH_LONG);
                        mView.onError(msg.requestApi.toString(), new Throwable(msg.obj.toString() + "权限拒绝"));
                        break;
                }
            }
        });
    }
    
    /**
     * 解析网络请求返回的结果
     */
    private void resolveAPIResule(MVPMessage msg) {
        // requestApi must be non-null here. Every Callback sets it to its request name, and that name
        // must match one of the cases below or the default branch handles it.
        String type = msg.requestApi.toString();
        switch (type) {
            case "getCustomerSerial":// 解析getCustomerSerial结果
                resolveCustomerSerial(msg);
                break;
            case "checkDevice":
                resolveCheckDevice(msg);
                break;
            case "getCheckList":
                resolveCheckList(msg);
                break;
            case "getProductBaseRule":// 解析selectProductBaseRule结果
                resolveProductBaseRule(msg);
                break;
            case "currentCount":
                resolveCurrentCount(msg);
                break;
            case "addOrder":
                resolveOrder(msg);
                break;
            case "isDzMain":
                resolveIsDZMain(msg);
                break;
            case "selectVideoConfig":
                resolveVideoConfig(msg);
                break;
            case "serverRecordGetRoomNum":
                resolveRoomNum(msg);
                break;
            default:
                // Reached by getSpeechRate and any other name not listed. For a reply
                // {"code":200,"data":{"speechRate":"1.2"}} the view gets "1.2"; a missing data
                // object, unparsable text or null payload gives an empty string, and the code
                // field is not checked.
                String playText = "";
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.optJSONObject("data") != null) {
                            playText = jsonObject.optJSONObject("data").optString(
                                    "speechRate");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mView.onAPISuccessResult(msg.requestApi.toString(), playText);
                break;
        }
    }
    
    /**
     * A parse failure, or a code other than 200 with the server message, reports an error; with
     * code 200 the view gets data.orderSerialNumber, or an empty string if that key is absent.
     * With code 200 and no data object the view receives no callback, only the log line.
     */
    private void resolveOrder(MVPMessage msg) {
        JSONObject resultObj = null;
        try {
            resultObj = new JSONObject(msg.obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            MsLog.e(TAG, "addOrderRequest Exception:" + e.getMessage());
            mView.onAPIErrorResult(msg.requestApi.toString(), "添加订单失败");
            return;
        }
        
        if (resultObj.optInt("code") == 200) {
            if (resultObj.optJSONObject("data") != null) {
                String orderSerialNumber = resultObj.optJSONObject("data").optString(
                        "orderSerialNumber");
                mView.onAPISuccessResult(msg.requestApi.toString(), orderSerialNumber);
            }
            MsLog.d(TAG, "addOrderRequest result:" + resultObj.toString());
        } else {
            MsLog.e(TAG, "addOrderRequest result:" + resultObj.toString());
            mView.onAPIErrorResult(msg.requestApi.toString(), resultObj.optString("message"));
        }
    }
    
    /**
     * Same flow as resolveOrder, reading data.videoChannel instead and using its own error text.
     */
    private void resolveVideoConfig(MVPMessage msg) {
        JSONObject resultObj = null;
        try {
            resultObj = new JSONObject(msg.obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            MsLog.e(TAG, "resolveVideoConfig Exception:" + e.getMessage());
            mView.onAPIErrorResult(msg.requestApi.toString(), "获取音视频渠道失败");
            return;
        }
        
        if (resultObj.optInt("code") == 200) {
            if (resultObj.optJSONObject("data") != null) {
                String videoChannel = resultObj.optJSONObject("data").optString(
                        "videoChannel");
                mView.onAPISuccessResult(msg.requestApi.toString(), videoChannel);
            }
            MsLog.d(TAG, "resolveVideoConfig result:" + resultObj.toString());
        } else {
            MsLog.e(TAG, "resolveVideoConfig result:" + resultObj.toString());
            mView.onAPIErrorResult(msg.requestApi.toString(), resultObj.optString("message"));
        }
    }
    
    /**
     * 解析getCustomerSerial结果
     */
    private void resolveCustomerSerial(MVPMessage msg) {
        // getInt and getString throw JSONException when code or data is missing, so such replies
        // take the catch path, which also posts code 2 to hide loading; a non-200 code reports the
        // error without posting code 2.
        try {
            JSONObject resultObj = new JSONObject(msg.obj.toString());
            if (resultObj.getInt("code") == 200) {
                String data = resultObj.getString("data");
                // The serial number is stored through MsFileUtils before the view is notified.
                MsFileUtils.setSerialNumber(mContext, data);
                mView.onAPISuccessResult(msg.requestApi.toString(), data);
            } else {
                MsLog.e(TAG, "resolveCustomerSerial result:" + resultObj.toString());
                mView.onAPIErrorResult(msg.requestApi.toString(), "获取业务流水号失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MsLog.e(TAG, "resolveCustomerSerial Exception:" + e.getMessage());
            mView.onAPIErrorResult(msg.requestApi.toString(), "获取业务流水号失败");
            sendHandleMsg(2, 0, 0, null, null);
        }
    }
    
    
    /**
     * Same strict parsing as resolveCustomerSerial: a missing code or data throws and takes the
     * catch path, which reports the error and posts code 2.
     */
    private void resolveCheckDevice(MVPMessage msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg.obj.toString());
            if (jsonObject.getInt("code") == 200) {
                String checkResult = jsonObject.getString("data");
                mView.onAPISuccessResult(msg.requestApi.toString(), checkResult);
            } else {
                MsLog.e(TAG, "resolveCheckDevice result:" + jsonObject.toString());
                mView.onAPIErrorResult(msg.requestApi.toString(), "终端检测解析失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MsLog.e(TAG, "resolveCheckDevice Exception:" + e.getMessage());
            mView.onAPIErrorResult(msg.requestApi.toString(), "终端检测解析失败");
            sendHandleMsg(2, 0, 0, null, null);
        }
        
    }
    
    /**
     * Follows resolveCheckDevice, passing the data value to the view as text.
     */
    private void resolveCheckList(MVPMessage msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg.obj.toString());
            if (jsonObject.getInt("code") == 200) {
                String checkList = jsonObject.getString("data");
                mView.onAPISuccessResult(msg.requestApi.toString(), checkList);
            } else {
                MsLog.e(TAG, "resolveCheckList result:" + jsonObject.toString());
                mView.onAPIErrorResult(msg.requestApi.toString(), "检测列表解析失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MsLog.e(TAG, "resolveCheckList Exception:" + e.getMessage());
            mView.onAPIErrorResult(msg.requestApi.toString(), "检测列表解析失败");
            sendHandleMsg(2, 0, 0, null, null);
        }
    }
    
    
    /**
     * 解析selectProductBaseRule结果
     */
    private void resolveProductBaseRule(MVPMessage msg) {
        // code must be present or the catch path runs, but data is read with optString, so a
        // missing data gives Gson an empty string. When a rule is parsed, its record type and
        // speech speed are saved to DoubleRecordConfig before the view receives the rule, which
        // may be null.
        try {
            JSONObject resultObj = new JSONObject(msg.obj.toString());
            if (resultObj.getInt("code") == 200) {
                String data = resultObj.optString("data");
                ProductBaseRule rule = new Gson()
                        .fromJson(data, ProductBaseRule.class);
                if (rule != null) {
                    //本地录制/服务器端录制
                    DoubleRecordConfig.setIsServerRecord(mContext, rule.getRecordType());
                    // Scaled by 100 as a float, so a speech speed of 1.2 is stored as about 120.
                    DoubleRecordConfig.setSoundRate(mContext, (float) rule.getSpeechSpeed() * 100f);
                }
                mView.onAPISuccessResult(msg.requestApi.toString(), rule);
            } else {
                MsLog.e(TAG, "resolveProductBaseRule result:" + resultObj.toString());
                mView.onAPIErrorResult(msg.requestApi.toString(), "基础规则解析失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MsLog.e(TAG, "resolveProductBaseRule Exception:" + e.getMessage());
            mView.onAPIErrorResult(msg.requestApi.toString(), "基础规则解析失败");
            sendHandleMsg(2, 0, 0, null, null);
        }
    }
    
    /**
     * Checks the data object before the code; a missing data object, a code other than 200 or
     * unparsable text all give the same concurrency error.
     */
    private void resolveCurrentCount(MVPMessage msg) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg.obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            MsLog.e(TAG, "resolveCurrentCount Exception:" + e.getMessage());
            mView.onAPIErrorResult(msg.requestApi.toString(), "并发量获取异常");
            return;
        }
        
        if (jsonObject.optJSONObject("data") != null) {
            if (jsonObject.optInt("code") == 200) {
                int currentCount = jsonObject.optJSONObject("data").optInt(
                        "currentCount");//当前并发量
                int concurrency = jsonObject.optJSONObject("data").optInt(
                        "concurrency");//最大并发量
                Log.e("测试","获取的currentCount=" + currentCount + "   concurrency="+concurrency);
                //如果超出最大并发量,则返回错误
                if (currentCount > concurrency) {
                    mView.onAPIErrorResult(msg.requestApi.toString(), "并发量已超出最大值");
                    return;
                } else {
                    mView.onAPISuccessResult(msg.requestApi.toString(), msg.obj.toString());
                }
            } else {
                MsLog.e(TAG, "resolveCurrentCount error:" + jsonObject.toString());
                mView.onAPIErrorResult(msg.requestApi.toString(), "并发量获取异常");
            }
        } else {
            mView.onAPIErrorResult(msg.requestApi.toString(), "并发量获取异常");
        }
    }
    
    /**
     * Saves headers doubleType 1 and businessCode equal to the argument through ChatConfig, unlike
     * setHeaderParameter which uses the stored merchant code, then sends a JSON body with
     * channelType yc and merchantBid; resolveCurrentCount handles the reply.
     */
    @Override
    public void currentCount(String merchantCode) {
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("doubleType", "1");
        headerMap.put("businessCode", merchantCode);
        ChatConfig.setHeaderParameter(mContext, headerMap);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("channelType", "yc");
        hashMap.put("merchantBid", merchantCode);
        String json = new Gson().toJson(hashMap);
        mModel.getCurrentCount(json, new Callback("currentCount"));
    }
    
    /**
     * The argument goes out as doubleTypeCode while merchantCode comes from ChatConfig; the reply
     * reaches the view unparsed through resolveIsDZMain.
     */
    @Override
    public void isDzMain(String merchantCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("doubleTypeCode", merchantCode);
        map.put("merchantCode", ChatConfig.getMerchantCode(mContext));
        mModel.isDzMain(map, new Callback("isDzMain"));
    }
    
    private void resolveIsDZMain(MVPMessage msg) {
        mView.onAPISuccessResult(msg.requestApi.toString(), msg.obj.toString());
    }
    
    /**
     * 网络请求回调
     */
    private class Callback extends OkHttpUtils.BaseCallback<String> {
        private String requestApi;
        
        /**
         * Shared by the loading, result and failure posts of this callback, so they are one object
         * changed in place.
         */
        MVPMessage msg = new MVPMessage();
        
        public Callback(String api) {
            this.requestApi = api;
            msg.what = 1;
            sendHandleMsg(msg);
        }
        
        @Override
        public void onSuccess(String result) {
            // The code 3 routes to resolveAPIResule on the main thread. requestApi carries the request
            // name, which picks the parser there.
            msg.what = 3;
            msg.obj = result;
            msg.requestApi = requestApi;
            sendHandleMsg(msg);
        }
        
        @Override
        public void onFailure(Exception e) {
            // Code 4 hides loading and passes the exception to the view's onError under this
            // request name.
            msg.what = 4;
            msg.obj = e;
            msg.requestApi = requestApi;
            sendHandleMsg(msg);
        }
    }
    
    /**
     * The caller's map is sent unchanged; resolveVideoConfig reads data.videoChannel from the
     * reply.
     */
    @Override
    public void selectVideoConfig(HashMap<String, String> map) {
        mModel.selectVideoConfig(map, new Callback("selectVideoConfig"));
    }
    
    /**
     * Sends only the stored merchant code; resolveRoomNum expects a data.roomId in the reply.
     */
    @Override
    public void serverRecordGetRoomNum() {
        HashMap<String, String> map = new HashMap<>();
        map.put("merchantCode", ChatConfig.getMerchantCode(mContext));
        mModel.serverRecordGetRoomNum(map, new Callback("serverRecordGetRoomNum"));
    }
    
    /**
     * Only a non-empty roomId under code 200 returns early with success; a parse error, other
     * code, missing data or empty roomId all fall through to one error report and a code 2 post
     * that hides loading.
     */
    private void resolveRoomNum(MVPMessage msg) {
        MsLog.d(TAG, "resolveRoomNum, result:" + msg.obj.toString());
        try {
            JSONObject jsonObject = new JSONObject(msg.obj.toString());
            if (jsonObject.optInt("code") == 200) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    String roomId = data.optString("roomId");
                    if (!TextUtils.isEmpty(roomId)) {
                        mView.onAPISuccessResult(msg.requestApi.toString(), roomId);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        mView.onAPIErrorResult(msg.requestApi.toString(), "房间获取失败");
        sendHandleMsg(2, 0, 0, null, null);
    }
}
