/*
 * Holds the SDK's process-wide state in static fields: the app id, environment, callback listener,
 * current order and user, UI options, and a per-user flag for whether a password check is pending.
 * TtdSignEngine writes most of these before it opens a screen, and setOrderInfo fills the user
 * fields from a loaded order. initialize must receive a Context before getContext is called, or
 * getContext throws. Nothing here is reset between flows, so each value stays until its next
 * setter overwrites it.
 */
package com.mitator.signstandardsdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.RequestInfoEntity;
import com.mitator.signstandardsdk.http.bean.TtdStyle;
import com.mitator.signstandardsdk.ui.listener.CallBackListener;
import com.mitator.signstandardsdk.utils.DeviceUtils;

import java.util.HashMap;

public class Base {

    public static CallBackListener callBackListener;

    /**
     * RELEASE and DEBUG are the only two values TtdSignEngine.init assigns to environment, chosen
     * by its isDebugMode flag.
     */
    public static final int RELEASE = 997;
    public static final int DEBUG = 999;
    /**
     * 当前环境，默认是正式环境
     */
    public static int environment = RELEASE;

    /**
     * 定义app合同相关信息
     */
    public static TtdStyle style;

    //分配的appid
    public static String APPID;
    //系统唯一标识号
    public static final String SYSCODE = "YOUR_SYSCODE";

    /**
     * 合同id
     */
    public static String orderNo;
    /**
     * 金融用户名
     */
    public static String financialName;
    /**
     * 金融用户证件号
     */
    public static String financialIdCardNo;
    /**
     * 合同签署状态
     */
    public static int userOrderStatus;

    /**
     * 加密key
     */
    public static final String KEY = "YOUR_CIPHER_KEY_";
    /**
     * 加密向量
     */
    public static final String IV = "YOUR_CIPHER_IV__";

    /**
     * pdf查看url定义
     */
    public static String pdfBrowseUrl;

    /**
     * Holds the value from TtdSignEngine.setPanelOnfiguration as given, with no range check; it is
     * 0 until set.
     */
    private static int onfiguration;

    public static int getOnfiguration() {
        return onfiguration;
    }

    public static void setOnfiguration(int onfiguration) {
        Base.onfiguration = onfiguration;
    }

    private static Context mContext;
    /**
     * 当前用户token信息
     */
    private static HashMap<String, String> mToken = new HashMap<>();

    private static OrderInfo orderInfo;

    public static void initialize(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        synchronized (Base.class) {
            // Null means initialize was never called, and failing here gives a message naming the
            // required call instead of a later null dereference.
            if (mContext == null) {
                throw new NullPointerException("Call BaseUtil.initialize(context) within your Application onCreate() method.");
            }
            return mContext;
        }
    }

    public static void initStyle() {
        // Creates a default TtdStyle only when none was supplied through TtdSignEngine.setStyle,
        // so a caller's style is kept.
        if (null == style) {
            style = new TtdStyle();
        }
    }

    public static HashMap<String, String> getToken() {
        return mToken;
    }

    public static void setToken(HashMap<String, String> token) {
        Base.mToken = token;
    }

    public static OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public static void setOrderInfo(OrderInfo orderInfo) {
        // Order matters: userNo is assigned before existPwd, because existPwd keys the password
        // map by the current userNo. An invester type of 2 sets isOrg, and any other value clears
        // it. A null orderInfo is stored first and then throws at getUserNo.
        Base.orderInfo = orderInfo;
        Base.userNo = orderInfo.getUserNo();
        Base.isOrg = orderInfo.getInvesterType() == 2;
        existPwd(!TextUtils.isEmpty(orderInfo.getSignPassword()));
        setSignatureImage(orderInfo.getSignatureImage());
    }

    private static String requestInfo = null;

    public static String getRequestInfo() {
        // Built once and cached: isEmpty also covers the initial null, so every later call returns
        // the same JSON string with the device model, OS, SDK version and IP.
        if (TextUtils.isEmpty(requestInfo)) {
            RequestInfoEntity requestInfoEntity = new RequestInfoEntity();
            requestInfoEntity.setDeviceType(DeviceUtils.getModel());
            requestInfoEntity.setOs("android");
            requestInfoEntity.setVersion("2.1.5");
            requestInfoEntity.setRequestIp("127.0.0.1");
            requestInfo = JSON.toJSONString(requestInfoEntity);
        }
        return requestInfo;
    }

    /**
     * 当前用户id
     */
    private static String userNo;

    public static void setUserNo(String userNo) {
        Base.userNo = userNo;
    }

    public static String getUserNo() {
        return userNo;
    }

    private static boolean isOrg = false;

    public static boolean isIsOrg() {
        return isOrg;
    }

    public static void setIsOrg(boolean isOrg) {
        Base.isOrg = isOrg;
    }

    /**
     * Returns the stored flag for the current userNo. A user not yet seen is recorded as false, so
     * the first call for a new user both answers and seeds the map.
     */
    public static boolean isVerifyPwd() {
        if (map.containsKey(userNo)) {
            return map.get(userNo);
        }
        map.put(userNo, false);
        return false;
    }

    /**
     * Maps userNo to whether a password check is still pending; the key can be null while userNo
     * is unset, which HashMap accepts.
     */
    private static HashMap<String, Boolean> map = new HashMap<>();

    /**
     * A missing password always forces false, but an existing password sets true only for a user
     * not yet in the map. Example: user A with a password gives A=true and isVerifyPwd returns
     * true; verifyPwdSuccess then sets A=false; reloading the same order leaves A=false, so the
     * check is not asked for again.
     */
    public static void existPwd(boolean isExist) {
        if (!isExist) {
            map.put(userNo, false);
        } else {
            //说明原来就已经有密码了
            if (!map.containsKey(userNo)) {
                map.put(userNo, true);
            }
        }
    }

    public static void verifyPwdSuccess() {
        map.put(userNo, false);
    }

    /**
     * -1 stays as the value until setMinContractBrowsingTime supplies another.
     */
    private static int minTime = -1;

    public static void setMinTime(int minTime) {
        Base.minTime = minTime;
    }

    public static int getMinTime() {
        return minTime;
    }

    /**
     * Defaults to true, so reaching the end is required unless setSignWithReadToEnd(false) is
     * called.
     */
    private static boolean needRead2End = true;

    public static boolean isNeedRead2End() {
        return needRead2End;
    }

    public static void setNeedRead2End(boolean needRead2End) {
        Base.needRead2End = needRead2End;
    }

    private static String signText;

    public static String getSignText() {
        return signText;
    }

    public static void setSignText(String signText) {
        Base.signText = signText;
    }

    private static PanelSignModel panelSignModel = PanelSignModel.HAND;

    public static void setPanelSignModel(PanelSignModel panelSignModel) {
        Base.panelSignModel = panelSignModel;
    }

    public static PanelSignModel getPanelSignModel() {
        return panelSignModel;
    }

    private static String signatureImage;

    public static String getSignatureImage() {
        return signatureImage;
    }

    public static void setSignatureImage(String signatureImage) {
        Base.signatureImage = signatureImage;
    }

    private static boolean previewOnly = false;

    public static boolean isPreviewOnly() {
        return previewOnly;
    }

    public static void setPreviewOnly(boolean previewOnly) {
        Base.previewOnly = previewOnly;
    }

    private static boolean signBatchWithNeedReadAllFiles = false;

    public static boolean isSignBatchWithNeedReadAllFiles() {
        return signBatchWithNeedReadAllFiles;
    }

    public static void setSignBatchWithNeedReadAllFiles(boolean signBatchWithNeedReadAllFiles) {
        Base.signBatchWithNeedReadAllFiles = signBatchWithNeedReadAllFiles;
    }

    private static String RiskSureTxt = "进入投资者声明确认";

    public static String getRiskSureTxt() {
        return RiskSureTxt;
    }

    public static void setRiskSureTxt(String riskSureTxt) {
        RiskSureTxt = riskSureTxt;
    }
}
