/*
 * Builds "closed-loop" business log records and sends them as JSON through ApiManager. getLinkedId
 * must succeed first, because it stores the linkedId that putLinkedLog stamps on every record.
 * putLinkedLog drops any record while linkedId is empty. Each record pairs a PutLinkRequestBean
 * from getLinkRequestBean with a content map from getBaseContentMap, plus per-event keys. The
 * static fields are state shared by every call. serialNumber, recordType and roomId are copied
 * into each record, and sMsgType supplies the message type when a caller passes none.
 */
package com.pelnerex.ai.commonlib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.InterchangeBean;
import com.pelnerex.ai.commonlib.bean.LinkedLogResponse;
import com.pelnerex.ai.commonlib.bean.PutLinkRequestBean;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.module.UserModel;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.view.DateFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：闭环日志
 */
public final class LinkedLogUtils {

    /**
     * Tag passed to MsLog for every error line this class writes.
     */
    private static String TAG = LinkedLogUtils.class.getSimpleName();

    /**
     * 业务闭环号
     */
    public static String linkedId = "";

    /**
     * 视频流水号
     */
    public static String serialNumber;

    /**
     * 服务类型
     */
    public static String recordType = "自助";

    /**
     * 房间号
     */
    public static String roomId = "";

    /**
     * 上一次发送的message类型，作为未指定时的默认msgType
     */
    private static String sMsgType;

    private LinkedLogUtils() {

    }

    /**
     * 获取交易闭环号
     */
    public static void getLinkedId(final Context context, HashMap<String, String> params, final AddBaseInfoRequest addBaseInfoRequest) {
        // Only a parsed response with code 200 and a true success flag sets linkedId. Any other
        // response is ignored silently, and a transport failure is only logged, so linkedId keeps
        // its previous value.
        ApiManager.getLinkedId(context, params, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LinkedLogResponse linkedResponse = new Gson().fromJson(result, LinkedLogResponse.class);
                if (linkedResponse != null && linkedResponse.getCode() == 200 && linkedResponse.getSuccess()) {
                    // String concatenation always yields a String here; a null data value becomes
                    // the text "null", which is non-empty.
                    linkedId = linkedResponse.getData() + "";
                    if (addBaseInfoRequest != null) {
                        // Runs after linkedId is assigned because addBaseInfo copies linkedId into
                        // the request's gid.
                        LinkedLogUtils.addBaseInfo(context, addBaseInfoRequest);
                    }
                    // Also sent after linkedId is assigned, since putLinkedLog returns early while
                    // linkedId is empty.
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("basic_info", "", 0), LinkedLogUtils.getBaseContentMap());
                    // getBaseContentMap builds a new map on each call, so adding the start flag
                    // here leaves the basic_info record's content unchanged.
                    HashMap<String, String> sdk_content = LinkedLogUtils.getBaseContentMap();
                    sdk_content.put("是否启动成功", "true");
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("start_sdk", "", 0), sdk_content);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                MsLog.e(TAG, "getLinkedId result:" + exception.toString());
            }
        });
    }

    /**
     * 发送basic_info消息
     */
    public static void putBasicInfo(ArrayList<InterchangeBean> banku) {
        HashMap<String, String> basic_info = getBaseContentMap();
        basic_info.put("视频流水号", serialNumber);
        String roleNum = "";
        String role = "";
        // With a null or empty list, both role fields are sent as empty strings.
        if (banku != null && banku.size() != 0) {
            roleNum = getRoleNumByInterchangeBean(banku);
            role = getRoleNameByInterchangeBean(banku);
        }
        basic_info.put("角色编号", roleNum);
        basic_info.put("角色名称", role);
        PutLinkRequestBean bean = getLinkRequestBean("basic_info", "", 0);
        // The joined role numbers go both into the content map and onto the bean itself.
        bean.businessRoleNum = roleNum;
        putLinkedLog(bean, basic_info);
    }

    /**
     * 发送basic_info消息（坐席）
     */
    public static void putBasicInfoSeat(String cti) {
        // Seat variant: the single cti value serves as both the role number and the role name.
        HashMap<String, String> basic_info = getBaseContentMap();
        basic_info.put("视频流水号", serialNumber);
        basic_info.put("角色编号", cti);
        basic_info.put("角色名称", cti);

        PutLinkRequestBean bean = getLinkRequestBean("basic_info", "", 0);
        bean.businessRoleNum = cti;
        putLinkedLog(bean, basic_info);
    }

    /**
     * 录制闭环日志
     */
    public static void putLinkedLog(PutLinkRequestBean bean, HashMap<String, String> msgContent) {
        // Events logged before getLinkedId has succeeded are dropped, not queued.
        if (TextUtils.isEmpty(linkedId)) {
            MsLog.e(TAG, "putLinkedLog linkedId 为空");
            return;
        }
        // A null bean has a null msgType, so it gets stage 1 and resets sMsgType to null.
        if (bean == null) {
            bean = new PutLinkRequestBean();
        }
        bean.busUuid = linkedId;
        bean.videoSerialNumber = serialNumber;
        // Stage is recomputed from msgType here, overriding any stage the caller set.
        bean.busStage = getBusStageByMsgType(bean.msgType);
        bean.roomId = roomId;

        // After a basic_info record, the default type becomes start_sdk. A later
        // getLinkRequestBean("", ...) therefore yields "start_sdk", not "basic_info".
        if (TextUtils.equals(bean.msgType, "basic_info")) {
            sMsgType = "start_sdk";
        } else {
            sMsgType = bean.msgType;
        }

        // With null content, the bean's existing msgContent is left as it is and serialized
        // unchanged.
        if (msgContent != null) {
            bean.msgContent = new Gson().toJson(msgContent);
        }
        String jsonString = new Gson().toJson(bean);
        // Sent with a null context; the server reply or the exception is only logged.
        ApiManager.putLinkedLog(null, jsonString, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MsLog.e(TAG, "putLinkedLog result:" + result);
            }

            @Override
            public void onFailure(Exception exception) {
                MsLog.e(TAG, "putLinkedLog result:" + exception.toString());
            }
        });
    }

    /**
     * 录制闭环日志
     */
    public static void putLinkedLog(PutLinkRequestBean bean) {
        putLinkedLog(bean, null);
    }

    /**
     * Maps a message type to a business stage. "commit", "video_upload" and "video_merge" give 3,
     * the in-service types listed give 2, and anything else, including null or empty, gives 1. For
     * example, "show_id" gives 2 and "basic_info" gives 1.
     */
    private static int getBusStageByMsgType(String msgType) {
        if (!TextUtils.isEmpty(msgType)) {
            switch (msgType) {
                case "commit":
                case "video_upload":
                case "video_merge":
                    return 3;
                case "to_manual":
                case "rtc_serviceing":
                case "end_bus_hang_up":
                case "leave_midway":
                case "answer_question":
                case "show_id":
                case "zz_end":
                    return 2;
                default:
                    return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * 获取msgContent 基本信息
     */
    public static HashMap<String, String> getBaseContentMap() {
        // Each call returns a new mutable map, so callers may add keys freely. The time is
        // formatted as yyyyMMddHHmmss, for example 20240101093005. Device, carrier and network
        // values use the context held by ChatConfig.
        HashMap<String, String> msgContentMap = new HashMap<>();
        msgContentMap.put("渠道", "Android");
        msgContentMap.put("时间", DateFormatUtils.long2Str(System.currentTimeMillis(), "yyyyMMddHHmmss"));
        msgContentMap.put("SDK版本", "2.12.1");
        msgContentMap.put("视频服务类型", recordType);

        msgContentMap.put("操作系统", "Android");
        msgContentMap.put("操作系统版本", DeviceUtils.getSystemVersion());
        msgContentMap.put("设备制造商", DeviceUtils.getDeviceBrand());
        msgContentMap.put("设备型号", DeviceUtils.getSystemModel());
        msgContentMap.put("运营商名称", DeviceUtils.getSimOperatorName(ChatConfig.getContext()));
        msgContentMap.put("网络类型", NetworkUtils.getNetWorkName(ChatConfig.getContext()));
        msgContentMap.put("地点", ChatConfig.getAddress());
        return msgContentMap;
    }

    /**
     * 执行拼装 闭环日志 Bean
     */
    public static PutLinkRequestBean getLinkRequestBean(String msgType, String failReason, int msgLevel) {
        PutLinkRequestBean bean = new PutLinkRequestBean();
        // A null or empty type falls back to the last type putLinkedLog recorded.
        bean.msgType = TextUtils.isEmpty(msgType) ? sMsgType : msgType;
        bean.failReason = failReason;
        bean.msgLevel = msgLevel;
        return bean;
    }

    /**
     * 当前流程获取的角色编号
     */
    public static String getRoleNumByInterchangeBean(ArrayList<InterchangeBean> bankns) {
        // Joins the non-empty role numbers with commas. A comma is added after every entry except
        // the last by index, so an empty last entry leaves a trailing comma, which is stripped
        // below. Example: ["A","B",""] builds "A,B," and returns "A,B"; ["A","","B"] returns
        // "A,B".
        String roleNum = "";
        if (bankns != null && bankns.size() > 0) {
            for (int i = 0; i < bankns.size(); i++) {
                InterchangeBean bean = bankns.get(i);
                if (!TextUtils.isEmpty(bean.getRoleNum())) {
                    roleNum += bean.getRoleNum();
                    if (i != bankns.size() - 1) {
                        roleNum += ",";
                    }
                }
            }
        }
        if (roleNum.endsWith(",")) {
            roleNum = roleNum.substring(0, roleNum.length() - 1);
        }
        return roleNum;
    }

    /**
     * 当前流程获取的角色名称
     */
    public static String getRoleNameByInterchangeBean(ArrayList<InterchangeBean> bankns) {
        // Same joining rule as getRoleNumByInterchangeBean, applied to role names.
        String role = "";
        if (bankns != null && bankns.size() > 0) {
            for (int i = 0; i < bankns.size(); i++) {
                InterchangeBean bean = bankns.get(i);
                if (!TextUtils.isEmpty(bean.getRole())) {
                    role += bean.getRole();
                    if (i != bankns.size() - 1) {
                        role += ",";
                    }
                }
            }
        }
        if (role.endsWith(",")) {
            role = role.substring(0, role.length() - 1);
        }
        return role;
    }

    private static String getRoleNumByUserModel(ArrayList<UserModel> bankns) {
        String roleNum = "";
        if (bankns != null && bankns.size() > 0) {
            for (int i = 0; i < bankns.size(); i++) {
                UserModel bean = bankns.get(i);
                if (i != bankns.size() - 1) {
                    roleNum += ",";
                }
            }
        }
        return roleNum;
    }

    private static String getRoleNameByUserModel(ArrayList<UserModel> bankns) {
        String role = "";
        if (bankns != null && bankns.size() > 0) {
            for (int i = 0; i < bankns.size(); i++) {
                UserModel bean = bankns.get(i);
                if (i != bankns.size() - 1) {
                    role += ",";
                }
            }
        }
        return role;
    }

    /**
     * 添加音视频权限信息
     */
    public static void addParamsRtcServiceing(Context context, HashMap<String, String> params) {
        // Writes into the caller's map, which must be non-null. Each permission is "true" only
        // when currently granted; the speaker entry is always "true".
        params.put("是否授权使用摄像头", ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ? "true" : "false");
        params.put("是否授权使用麦克风", ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED ? "true" : "false");
        params.put("是否授权获取地理位置", ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ? "true" : "false");
        params.put("是否授权使用扬声器", "true");
    }

    /**
     * 添加基础信息
     */
    public static void addBaseInfo(Context context, AddBaseInfoRequest request) {
        // Reads linkedId at call time, so calling this before getLinkedId succeeds sends whatever
        // linkedId currently holds.
        request.gid = linkedId;
        request.merchantCode = ChatConfig.getMerchantCode();
        String jsonString = new Gson().toJson(request);
        // Both outcomes are ignored; nothing reports whether base info was stored.
        ApiManager.addBaseInfo(context, jsonString, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(Exception exception) {

            }
        });
    }

    /**
     * Serialized by Gson, so the public field names become the JSON keys of the request body.
     */
    public static class AddBaseInfoRequest {
        public String productCode;
        public String merchantCode;
        public String customName;
        public String gid;
    }

}
