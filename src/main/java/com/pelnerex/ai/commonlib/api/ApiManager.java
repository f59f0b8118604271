/*
 * Collects the client's HTTP calls into static methods. Each one resolves a URL from ChatConfig
 * and hands it, with the request data and a callback, to the shared OkHttpUtils instance. Almost
 * every method first calls ChatConfig.initBaseUrl(context) so the URL getters read a base prepared
 * for that context. It then picks a transport: a raw JSON string body, a key-value map body, a
 * multipart form with optional files, a GET, or a download to a local path. Some methods shape the
 * payload first, by sorting keys before Gson serialization, filling a default field, or appending
 * path segments and query strings. Nothing is returned; results reach the caller only through the
 * BaseCallback or OnDownloadListener it supplied.
 */
package com.pelnerex.ai.commonlib.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.bean.SubmitData;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.net.Md5Utils;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.StringUtil;
import com.pelnerex.ai.commonlib.utils.Tools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Description: 接口管理者
 */
public class ApiManager {
    /**
     * Hashes the given tag with Md5Utils.md5 before passing it to cancelTag, so callers pass the
     * raw tag string; a value that is already a hash would be hashed a second time.
     */
    public static void cancel(String tag) {
        OkHttpUtils.getInstance().cancelTag(Md5Utils.md5(tag));
    }


    /**
     * Sends the caller's JSON string unchanged as the request body; nothing here checks that it is
     * valid JSON.
     */
    public static void getCurrentCount(Context context, String json, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url = ChatConfig.getCurrentCountUrl();
        OkHttpUtils.getInstance().post(context, url, json, callback);
    }

    /**
     * Map form of the point request, using the String-map overload of OkHttpUtils.post; point1
     * below serializes its own JSON for the same URL instead.
     */
    public static void point(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url = ChatConfig.getPointUrl();
        OkHttpUtils.getInstance().post(context, url, params, callback);
    }

    public static void point1(Context context, HashMap<String, Object> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url = ChatConfig.getPointUrl();
        // Copying into a TreeMap sorts keys in natural String order, so Gson emits them
        // alphabetically whatever the HashMap iteration order was: {b=2, a=1} becomes
        // {"a":1,"b":2}. A null map, or a null key in it, makes the TreeMap constructor throw
        // NullPointerException before any request starts.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>(params);
        // Despite its name, sign holds the whole JSON body, which is posted as a plain string.
        String sign = new Gson().toJson(treeMap);
        OkHttpUtils.getInstance().post(context, url, sign, callback);
    }
    /**
     * 批次号管理
     * @param context
     * @param params
     * @param callback
     */
    public static void addLogBatch(Context context, HashMap<String, Object> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url = ChatConfig.getLogBatch();
        // Same construction as point1: keys sorted by the TreeMap, then the sorted map is
        // serialized by Gson and posted as a string body.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>(params);

        String sign = new Gson().toJson(treeMap);
        OkHttpUtils.getInstance().post(context, url, sign, callback);


    }

    public static void addOrder(Context context, String json, OkHttpUtils.BaseCallback callback) {
        // Unlike most methods here, this one does not call ChatConfig.initBaseUrl, so the URL is
        // whatever getAddOrderUrlV3 yields from ChatConfig's current state. The JSON string is
        // sent as given.
        String url = ChatConfig.getAddOrderUrlV3();
        OkHttpUtils.getInstance().post(context, url, json, callback);
    }

    public static void editOrder(Context context, String param, OkHttpUtils.BaseCallback callback) {
        // Also skips ChatConfig.initBaseUrl, so the URL depends on ChatConfig state that was set
        // before this call.
        String url = ChatConfig.getEditOrderUrl();
        OkHttpUtils.getInstance().post(context,url,param
                ,callback);
    }



    /**
     * @param context  上下文
     * @param param  参数
     * @param files    多张图片
     * @param callback 回调
     */
    public static void ocr(Context context, HashMap<String, String> param, HashMap<String, File> files, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Fills fixEndTime with Tools.getDateTime() only when the key is absent. A key that is
        // present keeps its value, even an empty or null one. The write goes into the caller's
        // map, so a reused map already carries the timestamp on the next call. A null param skips
        // the fill and is passed on as null.
        if (param!=null&&!param.containsKey("fixEndTime")){
            param.put("fixEndTime", Tools.getDateTime());
        }
        String url = ChatConfig.getOcrUrl();
        // The String map supplies the text fields and the File map the attached files, both sent
        // in one multipart upload.
        OkHttpUtils.getInstance().formPostUploadFile(context, url, param, files, callback);

    }

    /**
     * 取消呼叫
     *
     * @param context
     * @param param
     * @param callback
     */
    public static void cancelCalling(Context context, HashMap<String, String> param, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Map body posted through the same overload as most map-based methods here.
        String url = ChatConfig.getCancelCallUrl();
        OkHttpUtils.getInstance().post(context, url, param, callback);
    }

    public static void uploadSignatureImg(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url = ChatConfig.getUploadSignatureImg();
        // Uses formPost rather than post, so the map travels as form fields with no file parts.
        OkHttpUtils.getInstance().formPost(context, url, params, callback);
    }

    public static void downloadAIFile(Context context, String id, String fileName, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // id and fileName go to formDownloadPost together with the form fields.
        // downloadPreviewFile below differs only in the URL getter it reads.
        String url = ChatConfig.getDowanloadOcrUrl();
        OkHttpUtils.getInstance().formDownloadPost(context, url, id, fileName, params, callback);
    }

    public static void downloadPreviewFile(Context context, String id, String fileName, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Same call shape as downloadAIFile, pointed at the preview-file URL.
        String url = ChatConfig.getDowanloadPreviewFileUrl();
        OkHttpUtils.getInstance().formDownloadPost(context, url, id, fileName, params, callback);
    }

    public static void upload(Context context, HashMap<String, File> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url = ChatConfig.upload();
        // An empty field map is passed so only files are sent. uploadSync sends the same to the
        // same URL, adding the trailing false flag.
        OkHttpUtils.getInstance().formPostUploadFile(context, url, new HashMap<String, String>(), params, callback);
    }

    public static void getProcess(Context context, String json, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // The JSON-string overload reads ChatConfig.getProcess. The map overload below reads a
        // different getter.
        String url = ChatConfig.getProcess();
        OkHttpUtils.getInstance().post(context, url, json, callback);
    }

    public static void getProcess(Context context, HashMap map, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Takes a raw HashMap, so any key and value types pass through unchecked. It targets
        // getNewProcess and passes false as the extra flag of OkHttpUtils.post.
        String url = ChatConfig.getNewProcess();
        OkHttpUtils.getInstance().post(context, url, map, false,callback);
    }

    public static void getV3Process(Context context, HashMap map, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Same shape as the map overload of getProcess, aimed at the V3 process URL, with the same
        // false flag.
        String url = ChatConfig.getV3ProcessJson();
        OkHttpUtils.getInstance().post(context, url, map, false,callback);
    }

    public static void downTTS(Context context, String url, String path, String fileName, OkHttpUtils.OnDownloadListener onDownloadListener) {
        ChatConfig.initBaseUrl(context);
        // The url argument is treated as a path relative to the configured base and concatenated
        // straight after ChatConfig.getBaseUrl(). It must therefore carry no scheme or host of its
        // own.
        url = ChatConfig.getBaseUrl() + url;
        OkHttpUtils.getInstance().download(context, url, path, fileName, onDownloadListener);
    }

    public static void download(Context context, String url, String path, String fileName, OkHttpUtils.OnDownloadListener onDownloadListener) {
        ChatConfig.initBaseUrl(context);
        String intranetHost = "http://10.193.199.24/";
        // A URL that contains the internal host prefix has every occurrence replaced with the
        // other host, and the result is logged at error level; any other URL is downloaded
        // untouched. A null url throws NullPointerException here.
        if (url.contains(intranetHost)) {

            url = url.replaceAll(intranetHost, "https://test-server.example/");
            Log.e("data", "修改后的地址:" + url);
        }
        OkHttpUtils.getInstance().download(context, url, path, fileName, onDownloadListener);
    }

    public static void getTTS(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);

        String url = ChatConfig.getTTSGETUrl();
        // The map becomes a query string through StringUtil.getPath with & joining the pairs, and
        // the request is a GET carrying no body.
        url = url + "?" + StringUtil.getPath(params, "&");
        OkHttpUtils.getInstance().get(context, url, callback);
    }

    public static void postTTS(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url = ChatConfig.getTTSPOSTUrl();
        // Passes null for the file map, so only the text fields are sent in the multipart request.
        OkHttpUtils.getInstance().formPostUploadFile(context, url, params, null, callback);
    }

    public static void postAI(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Fields-only variant, with null files. The overload below posts to the same URL with
        // attached files.
        String url = ChatConfig.getAiSimpleUrl();
        OkHttpUtils.getInstance().formPostUploadFile(context, url, params, null, callback);
    }

    public static void postAI(Context context, HashMap<String, String> params, HashMap<String, File> files, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url = ChatConfig.getAiSimpleUrl();
        // Same AI endpoint as the fields-only overload, here carrying the caller's file map as
        // well.
        OkHttpUtils.getInstance().formPostUploadFile(context, url, params, files, callback);
    }

    public static void updateQuality(Context context, HashMap<String, String> params, final OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Map body posted to the quality-update URL.
        String url = ChatConfig.updateQuality();
        OkHttpUtils.getInstance().post(context, url, params, callback);
    }

    public static void updateQualityV3(Context context, HashMap<String, String> params, final OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Both updateQualityV3 overloads hit the same URL. This one sends a map body, the next a
        // ready-made JSON string.
        String url = ChatConfig.updateQualityV3();
        OkHttpUtils.getInstance().post(context, url, params, callback);
    }

    public static void updateQualityV3(Context context, String jsonStr, final OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // String overload: the JSON text is posted exactly as the caller built it.
        String url = ChatConfig.updateQualityV3();
        OkHttpUtils.getInstance().post(context, url, jsonStr, callback);
    }

    public static void videoMark(Context context, HashMap<String, String> params, final OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Map body posted to the video-mark URL. getVideoMark below reads its own URL getter with
        // the same call shape.
        String url = ChatConfig.videoMark();
        OkHttpUtils.getInstance().post(context, url, params, callback);
    }

    public static void getVideoMark(Context context, HashMap<String, String> params, final OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url = ChatConfig.getVideoMark();
        OkHttpUtils.getInstance().post(context, url, params, callback);
    }

    public static void downTTSFile(Context context, String fileName, HashMap<String, String> params, String path, String name, OkHttpUtils.OnDownloadListener onDownloadListener) {
        ChatConfig.initBaseUrl(context);
        // fileName becomes the last path segment after a slash, while path and name are passed on
        // as the local destination of the download.
        String url = ChatConfig.getTTSFile() + "/" + fileName;
        OkHttpUtils.getInstance().download(context, url, path, name, onDownloadListener);
    }

    public static void getMerchantID(Context context, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url = ChatConfig.getMerchentID();
        // Posts an empty string body, so the request carries no data beyond the URL.
        OkHttpUtils.getInstance().post(context, url, "", callback);
    }

    /**
     * 向指定地址发送空请求
     *
     * @param context
     * @param url
     * @param callback
     */
    public static void getMerchantID(Context context, String url, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Takes a complete URL from the caller instead of ChatConfig. initBaseUrl still runs
        // first, although this URL does not come from it.
        OkHttpUtils.getInstance().post(context, url, "", callback);
    }

    public static void getPorductInfo(Context context, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // params is appended to the URL with no separator, so the caller must supply any leading
        // slash or query prefix itself; the body stays empty.
        String url = ChatConfig.getPorductInfo() + params;
        OkHttpUtils.getInstance().post(context, url, "", callback);
    }

    public static void getPorductByBusinCode(Context context, String codes, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // codes is concatenated onto the URL in the same way, and the body is empty.
        String url = ChatConfig.getPorductByBusinCode() + codes;
        OkHttpUtils.getInstance().post(context, url, "", callback);
    }
    public static void getPorductByBusinCodeAndType(Context context, HashMap<String,String> jsonStr, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Despite the parameter name, jsonStr is a String map and goes through the map overload of
        // post.
        String url = ChatConfig.getPorductByBusinCodeandType() ;
        OkHttpUtils.getInstance().post(context, url, jsonStr, callback);
    }

    public static void getMerchantOrderList(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url = ChatConfig.getMerchantOrderList();
        OkHttpUtils.getInstance().post(context, url, params, callback);

    }

    public static void getSelectDictByGroup(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url = ChatConfig.getSelectDictByGroup();
        // Passes false as the extra flag of post, as getProcess's map overload does.
        OkHttpUtils.getInstance().post(context, url, params,  false,callback);

    }

    /**
     * 获取认证相关的token
     */
    public static void getManageToken(Context context,final OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url = ChatConfig.getManageToken() ;
        // Plain GET with no parameters; the token comes back only through the callback.
        OkHttpUtils.getInstance().get(context,url,callback);
    }

    public static void addQualityExt(Context context, HashMap map, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Raw HashMap sent with the default post. addQualityExtV3 below lets the caller pick the
        // flag.
        String url = ChatConfig.addQualityExt() ;
        OkHttpUtils.getInstance().post(context, url,map, callback);
    }



    public static void addQualityExtV3(Context context, HashMap map,boolean isAsync, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url = ChatConfig.addQualityExtV3() ;
        // Forwards the caller's isAsync choice directly as the flag of OkHttpUtils.post.
        OkHttpUtils.getInstance().post(context, url,map, isAsync,callback);
    }

    public static void initMark(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Map body posted to the mark initialization URL.
        String url = ChatConfig.initMark() ;
        OkHttpUtils.getInstance().post(context, url,params, callback);
    }

    public static void getRecordLongTime(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Same map-post shape, aimed at the record-length URL.
        String url = ChatConfig.getRecordLongTime() ;
        OkHttpUtils.getInstance().post(context, url,params, callback);
    }

    public static void fixMark(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Same map-post shape, aimed at the mark fix URL.
        String url = ChatConfig.fixMark() ;
        OkHttpUtils.getInstance().post(context, url,params, callback);
    }
    public static void getCustomerSerial(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Same map-post shape, aimed at the customer serial URL.
        String url = ChatConfig.getCustomerSerial() ;
        OkHttpUtils.getInstance().post(context, url,params, callback);
    }

    /**
     * 获取渠道
     * @param context
     * @param channleId
     * @param callback
     */
    public static void getChannle(Context context, String channleId, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // The channel id is concatenated directly onto the channel URL, and the body is an empty
        // string.
        String url = ChatConfig.getChannel()+channleId;
        OkHttpUtils.getInstance().post(context, url, "", callback);
    }

    /**
     * 组合流程
     *
     * @param context
     * @param param
     * @param files
     * @param callback
     */
    public static void psotCombinationProcess(Context context, HashMap<String, String> param, HashMap<String, File> files, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);

        // Reads getCombinationProcessUrl, while combinationProcess further down reads
        // ChatConfig.combinationProcess; the upload call is identical otherwise.
        String url = ChatConfig.getCombinationProcessUrl();

        OkHttpUtils.getInstance().formPostUploadFile(context, url, param, files, callback);

    }
    /**
     * 登录接口
     * @param context
     * @param params
     * @param callback
     */
    public static void postLogin(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // The address is a fixed absolute URL rather than a ChatConfig getter, so base-URL
        // configuration has no effect on where this request goes.
        String url="http://10.247.96.5:9595/experience/sys/login";

        OkHttpUtils.getInstance().post(context, url, params, callback);
    }
    /**
     * 体验列表接口
     * @param context
     * @param params
     * @param callback
     */
    public static void postList(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Uses the same fixed host as postLogin, independent of ChatConfig.
        String url="http://10.247.96.5:9595/experience/business/querySceneList";
        OkHttpUtils.getInstance().post(context, url, params, callback);
    }

    /**
     * 获取要核身房间信息
     * @param context
     * @param roomCode 房间号CustCode
     * @param businessId
     * @param callback
     */
    public static void getCheckRoomInfo(Context context, String roomCode, String businessId,
                                        OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Builds base/roomCode/businessId by string concatenation: roomCode R1 and businessId 7
        // give .../R1/7. A null argument becomes the text null in the path.
        String url= ChatConfig.getCheckRoomInfoUrl()+"/"+roomCode+"/"+businessId;

        OkHttpUtils.getInstance().get(context, url, callback);
    }
    /**
     * 检测预约
     * @param context
     * @param roomCode 房间号CustCode
     * @param businessId
     * @param callback
     */
    public static void reserveVerify(Context context, String roomCode, String businessId,
                                        OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Same path pattern as getCheckRoomInfo, also sent as a GET.
        String url= ChatConfig.reserveVerify()+"/"+roomCode+"/"+businessId;

        OkHttpUtils.getInstance().get(context, url, callback);
    }
    /**
     * 进房验证
     * @param businessOrderCode 业务订单号
     */
    public static void enterRoomVerify(Context context, String businessOrderCode,String tel,String cardNo,
                                       OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // The order code goes into the path, while tel and cardNo travel in a new body map. Null
        // arguments are stored as null entries, since HashMap accepts null values.
        String url= ChatConfig.enterRoomVerify()+"/"+businessOrderCode;
        HashMap<String, String> params= new HashMap<>();
        params.put("tel",tel);
        params.put("cardNo",cardNo);
        OkHttpUtils.getInstance().post(context, url, params, callback);
    }

    /**
     * 进房验证room接口
     */

    public static void enterRoomVerifyRoom(Context context, HashMap<String, String> params,
                                           OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.enterRoomVerifyRoom();
        // Passes false as the extra post flag, unlike enterRoomGetVariable below, which uses the
        // default overload.
        OkHttpUtils.getInstance().post(context, url, params,false, callback);
    }
    /**
     * 进房获取进入房间变量
     */
    public static void enterRoomGetVariable(Context context, HashMap<String, String> params,
                                           OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.enterRoomGetVariable();
        OkHttpUtils.getInstance().post(context, url, params,callback);
    }
    public static void getUpdateUserUrl(Context context, HashMap<String, Object> params,OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getUpdateUserUrl();
        // Object-valued maps need postObject, because the other post overloads used here take
        // String maps or strings.
        OkHttpUtils.getInstance().postObject(context, url, params,callback);
    }
    public static void getUpdateUserListUrl(Context context, HashMap<String, Object> params,OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getUpdateUserListUrl();
        // Same postObject path as getUpdateUserUrl, for the list URL.
        OkHttpUtils.getInstance().postObject(context, url, params,callback);
    }

    public static void commitQA(Context context, SubmitData submitData,OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getCommitQaUrl();
        // Gson serializes SubmitData's fields into JSON; by Gson's default, fields that are null
        // are left out of the output.
        String jsonString = new Gson().toJson(submitData);
        OkHttpUtils.getInstance().post(context, url,jsonString,callback);
    }

    public static void getQualityCompositeStatus (Context context, String customerSerialNumber,
                                                  OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // The serial number is concatenated into the query as given, and the POST body is empty:
        // ABC gives a URL ending in ?customerSerialNumber=ABC.
        String url= ChatConfig.getQualityCompositeStatus()+"?customerSerialNumber="+customerSerialNumber;
        OkHttpUtils.getInstance().post(context, url, "",callback);
    }
    /**
     * 获取北京时间
     * @param context
     * @param callback
     */
    public static void getPekingTime(Context context, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getPekingTime();
        // POST with an empty string body. getServerTime below fetches its time with a GET instead.
        OkHttpUtils.getInstance().post(context, url,"", callback);
    }
    /**
     * 获取服务器当前最新时间
     * @param context
     * @param callback
     */
    public static void getServerTime(Context context, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getServerTime();
        // GET with no parameters; the server time arrives only through the callback.
        OkHttpUtils.getInstance().get(context, url, callback);
    }

    /**
     * 对应业务信息上增加customerSerialNumber标识
     * @param context
     * @param params
     * @param callback
     */
    public static void modifyOrderAddCustomerSerialNumber(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.modifyOrderAddCustomerSerialNumber();
        // Map body posted to the order-modification URL.
        OkHttpUtils.getInstance().post(context, url, params, callback);
    }

    /**
     * 获取工作时间
     * @param context
     * @param params
     * @param callback
     */
    public static void getWorkTimeAndIsYc(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getWorkTimeAndIsYc();
        // Uses the GET overload that takes a parameter map, leaving query construction to
        // OkHttpUtils.
        OkHttpUtils.getInstance().get(context, url, params, callback);
    }
    /**
     * 是否为大助
     * @param context
     * @param params
     * @param callback
     */
    public static void isDzMain(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.isDzMain();
        // Map body posted to the isDzMain URL.
        OkHttpUtils.getInstance().post(context, url, params, callback);
    }
    /**
     * 补充订单号和业务名称，不发送请求
     * @param context
     * @param params
     * @param callback
     */
    public static void dzUpdAndStop(Context context, HashMap<String, Object> params, OkHttpUtils.BaseCallback callback) {
        // When ChatConfig.consIs is false, the method returns before touching params or
        // ChatConfig.
        if (!ChatConfig.consIs)return;
        // Only non-empty values are copied, so an empty orderNo or productName leaves any existing
        // entry under that key unchanged. The writes land in the caller's map, because params is
        // not passed to ChatConfig.dzUpdAndStop. A null params with a non-empty value throws
        // NullPointerException.
        if (!TextUtils.isEmpty(ChatConfig.orderNo))params.put("businessOrderCode",ChatConfig.orderNo);
        if (!TextUtils.isEmpty(ChatConfig.productName))params.put("businessName",ChatConfig.productName);
        ChatConfig.initBaseUrl(context);
        // Runs after initBaseUrl, so the base URL is prepared before ChatConfig.dzUpdAndStop is
        // called.
        ChatConfig.dzUpdAndStop();

    }

    /**
     * 随机取出题目
     * @param context
     * @param json
     * @param callback
     */
    public static void randomSelectQuestion(Context context,String json, OkHttpUtils.BaseCallback callback)
    {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.randomSelectQuestion();
        // JSON string posted unchanged to the question-selection URL.
        OkHttpUtils.getInstance().post(context, url, json, callback);
    }

    /**
     * 组合流程
     *
     * @param context
     * @param param
     * @param files
     * @param callback
     */
    public static void combinationProcess(Context context, HashMap<String, String> param, HashMap<String, File> files, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);

        String url = ChatConfig.combinationProcess();

        // Same multipart upload as psotCombinationProcess, but the URL comes from
        // ChatConfig.combinationProcess.
        OkHttpUtils.getInstance().formPostUploadFile(context, url, param, files, callback);

    }
    public static void getSpeechRate(Context context, String params, OkHttpUtils.BaseCallback callback){
        ChatConfig.initBaseUrl(context);
        // params is appended raw to the URL, so it must already be a valid path or query suffix;
        // sent as a GET.
        String url= ChatConfig.getSpeechRate()+params;
        OkHttpUtils.getInstance().get(context, url,  callback);

    }

    public static void getBanner(Context context, String params, OkHttpUtils.BaseCallback callback){
        ChatConfig.initBaseUrl(context);
        // Same raw-suffix GET pattern as getSpeechRate.
        String url= ChatConfig.getBanner()+params;
        OkHttpUtils.getInstance().get(context, url,  callback);

    }
    public static void addReservation(Context context, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.addReservation();
        // Here params is a complete string body, not a URL suffix.
        OkHttpUtils.getInstance().post(context, url, params,  callback);
    }

    public static void findSeatsByParam(Context context, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // params is appended raw to the URL and sent as a GET, as are the detail and order lookups
        // that follow.
        String url= ChatConfig.findSeatsByParam()+params;
        OkHttpUtils.getInstance().get(context, url, callback);
    }

    public static void findDoubleTypeByParam(Context context, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Raw suffix appended to the double-type URL, then a GET.
        String url= ChatConfig.findDoubleTypeByParam()+params;
        OkHttpUtils.getInstance().get(context, url, callback);
    }

    public static void detail(Context context, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Raw suffix appended to the detail URL, then a GET.
        String url= ChatConfig.detail()+params;
        OkHttpUtils.getInstance().get(context, url,  callback);
    }

    public static void getReserveList(Context context, HashMap map, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Raw HashMap posted with the default overload.
        String url= ChatConfig.getReserveList();
        OkHttpUtils.getInstance().post(context, url,  map, callback);
    }

    public static void getOrderList(Context context, HashMap map, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Raw HashMap posted with the default overload, like getReserveList.
        String url= ChatConfig.getOrderList();
        OkHttpUtils.getInstance().post(context, url,  map, callback);
    }

    public static void getOrderDetail(Context context, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Raw suffix appended to the order-detail URL, then a GET.
        String url= ChatConfig.getOrderDetail()+params;
        OkHttpUtils.getInstance().get(context, url,  callback);
    }
    public static void getCancelReserve(Context context, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Cancellation is a GET whose identifying data lives entirely in the raw URL suffix.
        String url= ChatConfig.getCancelReserve()+params;
        OkHttpUtils.getInstance().get(context, url,  callback);
    }

    public static void getReserveDetail(Context context, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Raw suffix appended to the reserve-detail URL, then a GET.
        String url= ChatConfig.getReserveDetail()+params;
        OkHttpUtils.getInstance().get(context, url, callback);
    }

    public static void getCheckList(Context context,  HashMap<String, String> params,
                                    OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getCheckListUrl();
        // Uses the post overload that takes no Context; the other context-free calls below follow
        // the same pattern.
        OkHttpUtils.getInstance().post( url,params, callback);
    }



    public static void saveCheckResult(Context context, HashMap<String, String> params,OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getSaveCheckResultUrl();


        // Sorted into a TreeMap before Gson serialization so the JSON keys come out in
        // alphabetical order, as in point1; a null map throws NullPointerException here.
        TreeMap<String, String> treeMap = new TreeMap<String, String>(params);
        String sign = new Gson().toJson(treeMap);
        OkHttpUtils.getInstance().post(context, url, sign, callback);
    }

    /**
     * 设备检测保存
     *
     * @param context  上下文
     * @param params  参数
     * @param callback  回调接口
     */
    public static void deviceCheck(Context context, HashMap<String, String> params,OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getCheckDeviceUrl();
        // Context-free map post to the device-check URL.
        OkHttpUtils.getInstance().post( url,params, callback);
    }

    /**
     * 获取产品基础规则
     *
     * @param context  上下文
     * @param params  参数
     * @param callback 回调接口
     */
    public static void getProductBaseRule(Context context, HashMap<String,String> params,OkHttpUtils.BaseCallback callback){
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getProductBaseRule();
        // Context-free map post to the base-rule URL.
        OkHttpUtils.getInstance().post( url,params, callback);
    }

    /**
     * 普通录屏简版
     * @param context
     * @param params
     * @param callback
     */
    public static void oneRecordInfo(Context context, String params, OkHttpUtils.BaseCallback callback)
    {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getOneRecordInfo();
        // String body posted as given.
        OkHttpUtils.getInstance().post( context,url,params, callback);
    }

    /**
     * 根据房间号获取模板
     * @param context
     * @param params
     * @param callback
     */
    public static void getTemplateByRoomId(Context context, HashMap<String,String> params, OkHttpUtils.BaseCallback callback)
    {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getTemplateByRoomId();
        // GET whose parameters come from the map overload of get.
        OkHttpUtils.getInstance().get( context,url,params, callback);
    }

    public static void mixRecordStarted(Context context, HashMap<String, String> params,
                                        OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // All params go into the query string, joined by & through StringUtil.getPath. An empty
        // map is sent as the body, so the data travels only in the URL.
        String url= ChatConfig.mixRecordStarted()+"?"+ StringUtil.getPath(params,"&");
        OkHttpUtils.getInstance().post( context,url,new HashMap<String,String>(),callback);
    }

    public static void incomingAccess(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback)
    {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getIncomingAccessUrl();
        // Map body posted to the incoming-access URL.
        OkHttpUtils.getInstance().post(context, url, params,  callback);
    }

    public static void hangUpInterface(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback)
    {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getHangUpInterface();
        // Map body posted to the hang-up URL.
        OkHttpUtils.getInstance().post(context, url, params,  callback);
    }

    public static void finishNotStartHandleHangUp(Context context, HashMap<String, String> params,
                                                  OkHttpUtils.BaseCallback callback) {

        ChatConfig.initBaseUrl(context);
        // Map body posted with the default overload to the not-started hang-up URL.
        String url= ChatConfig.finishNotStartHandleHangUp();
        OkHttpUtils.getInstance().post(context, url, params,  callback);

    }

    public static void submitInterface(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback)
    {
        ChatConfig.initBaseUrl(context);
        // Map body posted to the submit URL.
        String url= ChatConfig.getSubmitInterface();
        OkHttpUtils.getInstance().post(context, url, params,  callback);
    }


    public static void findProductList(Context context, HashMap map, OkHttpUtils.BaseCallback callback ) {

        // Does not call ChatConfig.initBaseUrl, so the URL reflects whatever state ChatConfig
        // already holds.
        String url= ChatConfig.findProductList();
        OkHttpUtils.getInstance().post(context, url,  map, callback);
    }

    public static void selectFlowParagraphList(Context context, HashMap map, OkHttpUtils.BaseCallback callback ) {

        // Also skips initBaseUrl and depends on ChatConfig state set earlier.
        String url= ChatConfig.selectFlowParagraphList();
        OkHttpUtils.getInstance().post(context, url,  map, callback);
    }
    public static void  reserveVerifyEnterRoom (Context context, String key,
                                                HashMap<String, String> params, OkHttpUtils.BaseCallback callback ) {
        ChatConfig.initBaseUrl(context);

        // key becomes one path segment after a slash, and the map is posted without a Context.
        String url= ChatConfig.reserveVerifyEnterRoom()+"/"+key;
        OkHttpUtils.getInstance().post( url,params, callback);
    }
    public static void  remoteV3Touch (Context context,
                                       HashMap<String, String> params, OkHttpUtils.BaseCallback callback ) {
        ChatConfig.initBaseUrl(context);

        // Context-free map post to the V3 touch URL.
        String url= ChatConfig.remoteV3Touch();
        OkHttpUtils.getInstance().post( url,params, callback);
    }


    /**
     * 风险排查检测（ai）
     * @param context
     * @param params
     * @param files
     * @param callback
     */
    public static void riskTranscription(Context context, Map<String, String> params, Map<String, File> files,
                                         OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getRiskTranscriptionUrl();
        // Calls the form-download overload that also takes a file map. The MsFileUtils directory
        // and IMG_RISK_FACSIMILE_MERGE name take the positions downloadAIFile fills with id and
        // fileName.
        OkHttpUtils.getInstance().formDownloadPost(context, url,
                MsFileUtils.getCurrImagePath(null),
                MsFileUtils.IMG_RISK_FACSIMILE_MERGE, params, files,
                 callback);
    }

    public static void riskCommit(Context context, Map<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getRiskCommitUrl();
        // Fields-only multipart post, with null files.
        OkHttpUtils.getInstance().formPostUploadFile(context, url, params, null, callback);
    }

    public static void getUserSign(Context context, String params, OkHttpUtils.BaseCallback callback) {

        ChatConfig.initBaseUrl(context);
        // params becomes one path segment after a slash, sent as a GET.
        String url= ChatConfig.getUserSign()+"/"+params;
        OkHttpUtils.getInstance().get(context, url,callback);
    }


    public static void selectVideoConfig(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {

        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.selectVideoConfig();
        // Context-free map post to the video-config URL.
        OkHttpUtils.getInstance().post( url,params, callback);
    }

    /**
     * 变量配置
     */
    public static void queryVariableForRole(Context context, String key, String variableRelation,
                                            Map<String, String> params, OkHttpUtils.BaseCallback callback) {

        ChatConfig.initBaseUrl(context);
        // The URL grows in stages: key always, variableRelation only when non-empty, query only
        // for a non-empty map. Key k1 with an empty relation and no params gives base/k1; adding
        // relation r gives base/k1/r.
        String url= ChatConfig.getQueryVariableRoleUrl()+"/"+key;


        if (!TextUtils.isEmpty(variableRelation)){

            url=url+"/"+variableRelation;
        }


        // A null or empty map adds no ? at all, so the URL never ends in a bare question mark.
        if (params!=null&&params.size()>0){
            url=url+"?"+StringUtil.getPath(params,"&");
        }

        OkHttpUtils.getInstance().get(context, url, callback);


    }

    public static void yzServiceExecute(Context context, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getYzServiceUrl();
        // String body posted to the service-execute URL.
        OkHttpUtils.getInstance().post(context, url, params,  callback);
    }

    public static void getRemoteRefineFileList(Context context, HashMap<String, String> params,
                                               OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getRemoteRefineRecordWithUrl();
        // Context-free map post to the refine-record URL.
        OkHttpUtils.getInstance().post( url,params, callback);
    }

    public static void createRoomNum(Context context, HashMap<String, String> params,
                                     OkHttpUtils.BaseCallback callback) {

        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getCreateRoomNum();
        // Map body posted with a Context.
        OkHttpUtils.getInstance().post(context, url, params,  callback);
    }

    public static void createUrlV2(Context context, HashMap<String, String> params,
                                     OkHttpUtils.BaseCallback callback) {

        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getCreateUrlV2();
        // Context-free post, unlike createRoomNum just above.
        OkHttpUtils.getInstance().post(   url, params,  callback);
    }
    public static void seatCopyUrl(Context context, HashMap<String, String> params,
                                   OkHttpUtils.BaseCallback callback) {

        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getSeatCopyUrl();
        // Context-free map post to the seat-copy URL.
        OkHttpUtils.getInstance().post(   url, params,  callback);
    }

    public static void getLinkedId(Context context, HashMap<String,String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getLinkedId();
        // GET with the map handed to OkHttpUtils for query construction.
        OkHttpUtils.getInstance().get(context, url, params, callback);
    }

    public static void addBaseInfo(Context context, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.addBaseInfo();
        // String body posted to the base-info URL.
        OkHttpUtils.getInstance().post(context, url, params,  callback);
    }

    public static void putLinkedLog(Context context, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.putLinkedLog();
        // String body posted to the linked-log URL.
        OkHttpUtils.getInstance().post(context, url, params,  callback);
    }
    //日志上报
    public static void logReport(Context context, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getLogReport();
        // String body posted to the log-report URL.
        OkHttpUtils.getInstance().post(context, url, params,  callback);
    }

    public static void processV2Simple(Context context, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getProcessV2Simple();
        // Calls postIsAsync with false, the non-async variant of the string post.
        OkHttpUtils.getInstance().postIsAsync(context, url, params,  callback,false);
    }

    /**
     * 同步上传
     * @param context
     * @param params
     * @param callback
     */
    public static void uploadSync(Context context, HashMap<String, File> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url = ChatConfig.upload();
        // Same URL and empty field map as upload, with the trailing false flag that the method doc
        // calls a synchronous upload.
        OkHttpUtils.getInstance().formPostUploadFile(context, url, new HashMap<String, String>(), params, callback,false);
    }

    public static void handGetReplaceProduct(Context context, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.handGetReplaceProduct();
        // String body posted to the replacement-product URL.
        OkHttpUtils.getInstance().post(context, url, params,  callback);
    }

    public static void uploadSnapshot(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // As in mixRecordStarted, params travel only in the query string, and the body is an empty
        // map.
        String url= ChatConfig.uploadSnapshot()+"?"+StringUtil.getPath(params,"&");
        OkHttpUtils.getInstance().post(context, url,new HashMap<String, String>(),  callback);
    }
    public static void deleteSnapshotId(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.deleteSnapshotId();
        // GET with the map overload; the snapshot id travels in params.
        OkHttpUtils.getInstance().get(context, url, params,   callback );
    }

    public static void uploadSnapshotZone(Context context,String id, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // The fixed zq segment precedes the id: id 42 gives base/zq/42. The string params is the
        // body.
        String url= ChatConfig.uploadSnapshotZone()+"/zq/"+id;
        OkHttpUtils.getInstance().post(context, url, params,   callback );
    }

    public static void deleteSnapshotZone(Context context,String id, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Same base/zq/id path scheme as uploadSnapshotZone, aimed at the delete URL.
        String url= ChatConfig.deleteSnapshotZone()+"/zq/"+id;
        OkHttpUtils.getInstance().post(context, url, params,   callback );
    }
    public static void zrtcWatermark(Context context,String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // String body posted to the watermark URL.
        String url= ChatConfig.zrtcWatermark();
        OkHttpUtils.getInstance().post(context, url, params,   callback );
    }


    /**
     * 获取视频文件大小范围
     * @param context
     * @param params
     * @param callback
     */
    public static void calculateVideoFileSizeScope(Context context,HashMap<String,String> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.calculateVideoFileSizeScope();
        // GET with the map overload for the size-range URL.
        OkHttpUtils.getInstance().get(context, url, params,   callback );
    }
    public static void putMessage(Context context,String msg, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.putMessage();
        // The message string is the whole body; getUrlList below posts its string the same way.
        OkHttpUtils.getInstance().post(context, url, msg,   callback );
    }
    public static void getUrlList(Context context,String msg, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.getUrlList();
        // String body posted to the URL-list URL.
        OkHttpUtils.getInstance().post(context, url, msg,   callback );
    }

    public static void getSeatList(Context context,String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // params becomes a path segment, followed by a fixed query: S1 gives
        // base/S1?merchantBid=&isFilterWorkTime=true, so merchantBid is always sent empty.
        String url= ChatConfig.getSeatList()+"/"+ params+"?merchantBid=&isFilterWorkTime=true";

        OkHttpUtils.getInstance().get(context,url,   callback );
    }

    public static void additionalTime(Context context,String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.additionalTime();

        // String body posted to the additional-time URL.
        OkHttpUtils.getInstance().post(context,url,params,   callback );
    }

    public static void imgBlurCheck(Context context,HashMap<String,File> params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url= ChatConfig.imgBlurCheck();
        // Files only, with an empty field map, as in upload.
        OkHttpUtils.getInstance().formPostUploadFile(context, url, new HashMap<String, String>(), params, callback);
    }
    public static void businessLicenseOcr(Context context, String params, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        // Shares the processV2Simple URL but uses plain post, not the postIsAsync call that
        // processV2Simple makes.
        String url= ChatConfig.getProcessV2Simple();
        OkHttpUtils.getInstance().post(context, url, params,  callback);
    }

    public static void idCardFangFanPai(Context context, HashMap<String, String> param, HashMap<String, File> files, OkHttpUtils.BaseCallback callback) {
        ChatConfig.initBaseUrl(context);
        String url = ChatConfig.getAiSimpleUrl();
        // Same AI URL as postAI with files, but passes the trailing false flag that uploadSync
        // also uses.
        OkHttpUtils.getInstance().formPostUploadFile(context, url, param, files, callback,false);
    }

}
