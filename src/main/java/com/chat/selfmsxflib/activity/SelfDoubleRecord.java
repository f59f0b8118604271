/*
 * Runs the entry screen of a self-service recording session. The static start overloads check the
 * caller's input, keep it in static fields and launch either this activity or
 * SelfDoubleRecordLandscape. From onCreate, a chain of asynchronous steps runs in this order:
 * permissions, product rule, optional RTC setup, participant parsing with a face check, device
 * check, then the optional environment check and audio test. After that come order creation, the
 * serial number, variable replacement, an optional room number and process loading, ending at the
 * recording screen. Each step starts from a presenter callback keyed by an action string, so the
 * callbacks enforce the order of steps. onActivityResult routes the recording, upload, failure and
 * environment screens, and each outcome reaches the caller through the static RecordCallback.
 */
package com.chat.selfmsxflib.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chat.selfmsxflib.R;
import com.chat.selfmsxflib.activity.selfRecord.SelfRecordActivity;
import com.chat.selfmsxflib.activity.selfRecord.SelfServerRecordActivity;
import com.google.gson.Gson;
import com.pelnerex.ai.audiorecordlib.activity.EnvironmentCheckListctivity;
import com.pelnerex.ai.audiorecordlib.activity.TestActivity;
import com.pelnerex.ai.audiorecordlib.module.EnvironmentalCheckEntity;
import com.pelnerex.ai.audiorecordlib.module.ObjectTranslateHelper;
import com.pelnerex.ai.commonlib.base.MsBaseActivity;
import com.pelnerex.ai.commonlib.bean.InterchangeBean;
import com.pelnerex.ai.commonlib.callback.RecordCallback;
import com.pelnerex.ai.commonlib.callback.TestCallback;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.module.UserModel;
import com.pelnerex.ai.commonlib.utils.CodeTools;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;
import com.pelnerex.ai.commonlib.utils.ObjectUtils;
import com.pelnerex.ai.commonlib.utils.SelfToRemoteUtil;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.CommonDialog;
import com.pelnerex.ai.commonlib.view.LoadingDialog;
import com.pelnerex.ai.commonlib.view.PromptDialog;
import com.pelnerex.ai.selfai.Component;
import com.pelnerex.ai.selfai.entity.IDAndBankCardInfo;
import com.pelnerex.ai.selfai.factory.AIFactory;
import com.pelnerex.ai.selfai.util.IdCardManagerUtil;
import com.pelnerex.dr.av.base.IRTC;
import com.pelnerex.dr.av.base.RTCManager;
import com.pelnerex.dr.av.base.callback.OnInitListener;
import com.pelnerex.dr.av.base.factory.IRTCFactory;
import com.pelnerex.dr.av.base.model.LicenceInfo;
import com.pelnerex.dr.av.base.util.RtcInitParamsBuilder;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.model.ProductBaseRule;
import com.pelnerex.localrec.lib.model.TTSBean2;
import com.pelnerex.localrec.lib.mvp.DoubleRecordContract;
import com.pelnerex.localrec.lib.mvp.presenter.DoubleRecordPresenter;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 自助双录主页面
 */
public class SelfDoubleRecord extends MsBaseActivity implements View.OnClickListener, DoubleRecordContract.View {
    private static final String TAG = "SelfDoubleRecord";
    /**
     * Presenter that performs permission, network and device requests. Results come back through
     * onSuccess, onError, onAPISuccessResult and onAPIErrorResult, each tagged with an action
     * string naming the request.
     */
    private DoubleRecordPresenter mPresenter;

    /**
     * Holds this activity only weakly. It handles DOWNLOAD_TTS_PROGRESS and DOWNLOAD_TTS_SUCCESS
     * to move the progress bar, and it also runs the runnables that are posted to it.
     */
    private WeakHandler mWeakHandler = new WeakHandler(this);

    private Context mContext;

    /**
     * The caller's result listener, stored statically by start. Keeping it static lets the static
     * helpers toast and callBackData report to it as well as the instance. Each start call
     * replaces it, even one that is later rejected.
     */
    private static RecordCallback sCallback;

    // 加载进度
    private int mRate = 0;

    /**
     * Obtained only on the server-record path. It is released before finishing, when the failure
     * page class is fetched, and on transfer to a remote session.
     */
    private IRTC mCurrRTC;
    /**
     * mUserId is built in initRTC, mRoomId comes from serverRecordGetRoomNum, and mSerialNumber
     * comes from getCustomerSerial. All three go to the recording screen. The serial number also
     * keys file cleanup, failure uploads and the log.
     */
    private String mUserId;
    private String mRoomId;
    private String mSerialNumber;


    // 是否进行试音调试、环境检测
    private static boolean isStartDebug = true;
    /**
     * start sets both flags to true. The retry path sets both to false and then calls isDzMain
     * directly, so a retried order skips both checks.
     */
    private static boolean isCheckEnvironmental = true;

    // 定义结果回调
    private final int REQUEST_RECORD = 100;
    /**
     * Request codes for screens launched from this activity. onActivityResult dispatches on them,
     * and any other request code ends the session with 1005.
     */
    private final int REQUEST_UPLOAD = 101;
    private final int REQUEST_FAILURE = 102;
    private final int REQUEST_ENVIRONMENT = 103;


    // 存储于本地的UserModel
    private static UserModel sUserModel;

    // 网络请求productBaseRule
    private ProductBaseRule mProductBaseRule;

    /**
     * These values are both handler message codes and result codes sent to the caller.
     * Initialization failures report 1001 (DOWNLOAD_TTS_FAILURE), and a process-load failure
     * reports 1003 through DOWNLOAD_TTS_SUCCESS.
     */
    public static final int DOWNLOAD_TTS_FAILURE = 1001;
    public static final int DOWNLOAD_TTS_PROGRESS = 1002;
    public static final int DOWNLOAD_TTS_SUCCESS = 1003;
    /**
     * Request code that start uses when it launches this activity from the caller's Activity, so
     * the caller's onActivityResult can recognise the result.
     */
    public static final int REQUEST_SELF_RECORD = 111;

    /**
     * Text size passed to DoubleRecordConfig.initTTSInfo together with mSpeechRate.
     */
    private static final float FLOAT_SIZE = 16;

    // 视频类型，默认2
    private static int sVoidType = 2;
    // 屏幕方向默认竖屏
    private static int sOrientation = Configuration.ORIENTATION_PORTRAIT;

    // 带入的流程参数
    private static ArrayList<InterchangeBean> sInterchangeBeans;
    private static HashMap<String, String> sKeysMap = new HashMap<>();
    /**
     * Process parameters copied in by start. They are read by order creation, by process loading
     * in getTTSDate, and by the recording screen intent.
     */
    private static String sProcCode;
    private static String sParagraphCode;
    private static String sProcessVersion;
    private static String sOrderNumber;
    /**
     * When false, a recording failure that returns data goes straight to the caller and the
     * failure page is not opened. start resets this to true, so a caller that wants false must
     * call setIsNeedEnterFailPage after start.
     */
    private static boolean sIsNeedEnterFailPage = true;

    /**
     * Views of the loading layout, bound in initView. setViewStatus toggles them, and the handler
     * drives mProgressBar.
     */
    private GifImageView gif_loading;
    private RelativeLayout self_sdk_rl;
    private LinearLayout self_sdk_ll_loading;
    private ProgressBar mProgressBar;
    private ImageView self_sdk_img_back;
    /**
     * Recording style returned by the recording, upload and failure screens, with 1 as the default
     * when the extra is absent. It is forwarded to the next screen and to failure uploads, and
     * holds 2 until a screen returns one.
     */
    private int mStyle = 2;

    /**
     * Participants parsed in startCheckDevice; the first one becomes sUserModel.
     */
    private ArrayList<UserModel> mUserModels;
    /**
     * Face detector used once in startCheckDevice and released right after the check.
     */
    private Component.IDetectFaceHelper mFaceHelper;

    /**
     * 以竖屏启动
     */
    public static void start(Context context, String productCode, String paragraphCode, String processVersion
            , ArrayList<InterchangeBean> variableModels, boolean isSilence, String orderNumber, int videoType, RecordCallback callback) {
        // Delegates to the orientation overload with portrait fixed, so this variant opens
        // SelfDoubleRecord.
        start(context, Configuration.ORIENTATION_PORTRAIT, productCode, paragraphCode, processVersion,
                variableModels, isSilence, orderNumber, videoType, callback);
    }

    /**
     * 身份证认证后启动
     */
    public static void start(Context context, String productCode, String paragraphCode, String processVersion
            , ArrayList<InterchangeBean> variableModels, boolean isSilence, String orderNumber, int videoType,
                             boolean idCertification,
                             String cardNumber, RecordCallback callback) {
        // A null list is rejected with a toast only; the callback is not notified on this path.
        if (variableModels == null || variableModels.size() < 0) {
            Toast.makeText(context, "variableModels配置错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // idCertification runs the ID capture and answers through onResult. resultCode 1000 counts
        // as success; any other code only shows the authentication-failed toast.
        IdCardManagerUtil.idCertification(context, idCertification, new IdCardManagerUtil.IDCardInfoCallback() {
            @Override
            public void onResult(int resultCode, String resultMsg, IDAndBankCardInfo info) {
                if (resultCode == 1000) {
                    //1.身份证号码校验
                    if (!TextUtils.equals(info.getIdNumber(), cardNumber)) {
                        // A scanned ID number that differs from cardNumber is reported as 1012,
                        // and nothing is launched.
                        if (callback != null) {
                            callback.onRecordResult(1012, "身份证号码错误");
                        }
                        return;
                    }
                    //合并身份证信息到参数中
                    ArrayList<InterchangeBean> newBean = new ArrayList<>();
                    // Looks for the first bean whose role, role number and phone are all
                    // non-empty; beans missing any of them are passed over. If no bean qualifies,
                    // the loop ends and the parse-error toast below is shown.
                    for (InterchangeBean interchangeBean : variableModels) {
                        MsLog.d(TAG, "for value:->" + interchangeBean.toString());
                        if (TextUtils.isEmpty(interchangeBean.getRole()) || TextUtils.isEmpty(interchangeBean.getRoleNum())
                                || TextUtils.isEmpty(interchangeBean.getUserPhone())) {
                            newBean.add(interchangeBean);
                            continue;
                        }
                        //2.图片
                        interchangeBean.setUserCardImg(info.getFrontPath());
                        // The front and back image paths from the ID capture are set on the
                        // qualifying bean itself. Because that bean belongs to variableModels, the
                        // list later passed to start carries them.
                        interchangeBean.setUserBackImg(info.getBackPath());
                        //3.data组装参数
                        List<InterchangeBean.Variable> lastVariables = new ArrayList<>();
                        // Starts from the bean's existing variable list when it has one, so the
                        // six entries below are appended after the caller's own variables.
                        if (interchangeBean.getVariable() != null) {
                            lastVariables = interchangeBean.getVariable();
                        }
                        // Each scanned field becomes a Variable whose code is a bracketed
                        // placeholder, for example [idCard.name] holding the scanned name. The
                        // final [phone] entry takes the bean's own phone, not scanned data.
                        InterchangeBean.Variable name = new InterchangeBean.Variable();
                        name.setVariableCode("[idCard.name]");
                        name.setVariableName("身份证");
                        name.setValue(info.getName());
                        lastVariables.add(name);
                        InterchangeBean.Variable sex = new InterchangeBean.Variable();
                        sex.setVariableCode("[idCard.sex]");
                        sex.setVariableName("身份证");
                        sex.setValue(info.getGender());
                        lastVariables.add(sex);
                        InterchangeBean.Variable cardNumber = new InterchangeBean.Variable();
                        cardNumber.setVariableCode("[idCard.cardNumber]");
                        cardNumber.setVariableName("身份证");
                        cardNumber.setValue(info.getIdNumber());
                        lastVariables.add(cardNumber);
                        InterchangeBean.Variable address = new InterchangeBean.Variable();
                        address.setVariableCode("[idCard.address]");
                        address.setVariableName("身份证");
                        address.setValue(info.getAddress());
                        lastVariables.add(address);
                        InterchangeBean.Variable period = new InterchangeBean.Variable();
                        period.setVariableCode("[idCard.period]");
                        period.setVariableName("身份证");
                        period.setValue(info.getValidDate());
                        lastVariables.add(period);
                        InterchangeBean.Variable phone = new InterchangeBean.Variable();
                        phone.setVariableCode("[phone]");
                        phone.setVariableName("手机号");
                        phone.setValue(interchangeBean.getUserPhone());
                        lastVariables.add(phone);
                        //4.具体赋值
                        interchangeBean.setVariable(lastVariables);
                        //5.存入新数组
                        newBean.add(interchangeBean);
                        // Logs the merged list, which holds the beans skipped so far plus the
                        // qualifying one.
                        MsLog.d("TAG", "merge info::->" + newBean.toString());
                        // Launches the portrait flow with the original list, whose qualifying bean
                        // was changed in place. It then returns, so later beans are never
                        // examined.
                        start(context, Configuration.ORIENTATION_PORTRAIT, productCode, paragraphCode,
                                processVersion, variableModels, isSilence, orderNumber, videoType, callback);
                        return;

                    }
                    //参数错误
                    Toast.makeText(context, "variableModels解析错误", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "认证失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 提供orientation
     */
    public static void start(Context context, int orientation, String productCode, String paragraphCode,
                             String processVersion, ArrayList<InterchangeBean> variableModels, boolean isSilence, String orderNumber,
                             RecordCallback callback) {
        // Fills in video type 2 for callers that do not pass one.
        start(context, orientation, productCode, paragraphCode, processVersion, variableModels, isSilence, orderNumber, 2, callback);
    }

    /**
     * 提供orientation
     */
    public static void start(Context context, int orientation, String productCode, String paragraphCode,
                             String processVersion, ArrayList<InterchangeBean> variableModels, boolean isSilence, String orderNumber,
                             int videoType, RecordCallback callback) {
        // 重置流程管理器
        ProcessManager.setInstanceNUll();
        // Clears the per-session flags first. sOrientation and sCallback are stored before the
        // null-context check, so even an aborted call replaces the previous callback.
        setIsNeedEnterFailPage(true);
        sOrientation = orientation;
        sCallback = callback;
        if (context == null) return;
        // Only 1 to 4 are accepted. For example, 0 or 5 becomes 2.
        if (videoType < 1 || videoType > 4) {
            videoType = 2;
        }
        // An empty productCode or an empty variableModels list aborts here. The static toast shows
        // the text and also reports 1006 to the caller.
        if (checkParam(context, productCode, "productCode不能为空")) {
            return;
        }
        if (variableModels == null || variableModels.size() <= 0) {
            toast(context, "variableModels参数错误");
            return;
        }
        // Without an order number the video type is forced to 2. For example, videoType 3 with an
        // empty orderNumber still stores 2; with an order number, the clamped value is kept.
        if (TextUtils.isEmpty(orderNumber)) {
            sVoidType = 2;
        } else {
            sVoidType = videoType;
        }
        // The silence choice is saved in shared settings, not passed by intent, so any screen can
        // read it.
        MsSpUtils.saveBoolean(context, DoubleRecordConfig.MSXF_SDK_SELF_SILENCE, isSilence);
        sProcCode = productCode;
        sParagraphCode = paragraphCode;
        sProcessVersion = processVersion;
        sOrderNumber = orderNumber;
        // Turns the environment check and audio test back on for a new session, undoing a previous
        // retry.
        isStartDebug = true;
        isCheckEnvironmental = true;
        // 清空日志
        MsFileUtils.deleteAllLog();
        // The caller's list is stored, not copied, so later variable replacement and ID merging
        // act on a shared reference.
        sInterchangeBeans = variableModels;
        // context must be an Activity, because it is cast for startActivityForResult. Only
        // portrait or landscape sets a target class: portrait opens this class and landscape opens
        // SelfDoubleRecordLandscape.
        Intent intent = new Intent();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            intent.setClass(context, SelfDoubleRecord.class);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            intent.setClass(context, SelfDoubleRecordLandscape.class);
        }
        ((Activity) context).startActivityForResult(intent, REQUEST_SELF_RECORD);
        //初始化自助转远程视频数据
        SelfToRemoteUtil.getInstance().getWorkTimeAndIsYc(context, productCode);
        // Linked-log fields are reset for the new session. The serial number is filled in later,
        // when getCustomerSerial returns.
        LinkedLogUtils.recordType = "自助双录";
        LinkedLogUtils.serialNumber = "";
        LinkedLogUtils.roomId = "";
        LinkedLogUtils.AddBaseInfoRequest mAddBaseInfoRequest = new LinkedLogUtils.AddBaseInfoRequest();
        mAddBaseInfoRequest.productCode = sProcCode;
        // The customer name for the log comes from the first bean with role type 2, and stays null
        // if no bean has that role.
        String customName = null;
        if (sInterchangeBeans != null && sInterchangeBeans.size() > 0) {
            for (InterchangeBean interchangeBean : sInterchangeBeans) {
                if (interchangeBean.getRoleType() == 2) {
                    customName = interchangeBean.getCardName();
                    break;
                }
            }
        }
        mAddBaseInfoRequest.customName = customName;
        // Sends the product code and customer name to LinkedLogUtils.getLinkedId together with an
        // empty map.
        LinkedLogUtils.getLinkedId(context, new HashMap<String, String>(), mAddBaseInfoRequest);
    }

    private static boolean checkVariable(Context context, InterchangeBean interchangeBean) {
        int num = 0;
        if (TextUtils.isEmpty(interchangeBean.getUserCardImg())) {
            toast(context, "身份证图片参数错误");
            return true;
        }
        for (InterchangeBean.Variable variable : interchangeBean.getVariable()) {
            String variableCode = variable.getVariableCode();
            if (variableCode.equals("[idCard.cardNumber]") || variableCode.equals("[idCard.name]") ||
                    variableCode.equals("[idCard.address]") || variableCode.equals("[idCard.period]")) {
                if (TextUtils.isEmpty(variable.getValue())) {
                    toast(context, "身份证参数参数错误");
                    return true;
                }
                num++;
            }
        }
        if (num < 4) {
            toast(context, "身份证参数参数错误");
            return true;
        }
        return false;
    }

    /**
     * Marks the session as self-service before the presenter is built. init then starts the
     * asynchronous chain, and isStartRecord is cleared so startRecord can run for this session.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sel_rec_activity_loading);
        DoubleRecordConfig.setDoubleType(DoubleRecordConfig.DoubleType.SELF);
        mContext = SelfDoubleRecord.this;
        mPresenter = new DoubleRecordPresenter(this, this);
        init();
        isStartRecord = false;
    }

    /**
     * Sends doubleType 2 as a request header, binds the views and asks for permissions. The
     * presenter's 'requestPermission' success continues with the product rule. A presenter 'init'
     * success calls this method again.
     */
    private void init() {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("doubleType", "2");
        mPresenter.setHeaderParameter(stringMap);
        initView();
        requestPermission();
    }

    /**
     * Hides the presenter's loading dialog whenever the screen leaves the foreground, for example
     * when a child screen opens on top.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideLoading();
    }

    /**
     * Last step after process loading. It closes the loading dialog, deletes files already stored
     * under this serial number, sets the progress bar to full and opens the recording screen.
     */
    private void enterRecord() {

        LoadingDialog.getInstance().destory();
        // 清除该流水号下的旧文件
        MsFileUtils.deleteBySerialNumber(mSerialNumber);
        mWeakHandler.sendEmptyMessage(DOWNLOAD_TTS_SUCCESS);
        startRecord();
    }

    /**
     * 请求系统权限
     */
    private void requestPermission() {
        // All six permissions go to the presenter in one request. Success comes back as action
        // 'requestPermission' and continues the flow; an error ends the session with 1001.
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        String deviceInfo = Manifest.permission.READ_PHONE_STATE;
        String record = Manifest.permission.RECORD_AUDIO;
        String camera = Manifest.permission.CAMERA;
        String vibrate = Manifest.permission.VIBRATE;
        mPresenter.requestPermission(storage, read, deviceInfo, record, camera, vibrate);
    }

    /**
     * 校验设备
     */
    private void checkDevice() {
        // Uses the first bean's phone, or an empty string when the list is empty. The answer
        // arrives as action 'checkDevice'.
        String userPhone = "";
        if (sInterchangeBeans != null && sInterchangeBeans.size() > 0) {
            userPhone = sInterchangeBeans.get(0).getUserPhone();
        }
        mPresenter.checkDevice(userPhone);
    }


    /**
     * 环境监测处理
     */
    private void checkEnvironmental() {
        // 初始化TTS配置
        DoubleRecordConfig.initTTSInfo(mContext, FLOAT_SIZE, mSpeechRate);
        // The TTS settings above use mSpeechRate, and this branch reads mProductBaseRule, so this
        // step must run after handleProductBaseRule. A cleared flag or a rule with base check off
        // goes straight to the audio test step; a forced check fetches the check list at once.
        if (isCheckEnvironmental) {
            if (1 == mProductBaseRule.getIsBaseCheck()) {
                if (mProductBaseRule.getIsForceCheck() == 1) {
                    mPresenter.getCheckList();
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("是否点击环境检测", "true");
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("env_check", "", 0), stringStringHashMap);
                } else {
                    // In this dialog, the confirm callback skips the check and logs 'false'. The
                    // cancel callback fetches the check list and logs 'true'.
                    CommonDialog.getInstance().showDialog(this, "视频服务环境检测", "为了保障您在AI视频过程中更好的体验，建议您进行视频服务环境检测", "取消", "确定", Color.parseColor("#8f94a7"), Color.parseColor("#4c7ee9"), new CommonDialog.ConfirmListener() {
                        @Override
                        public void OnConfirmListener() {
                            //继续下一步---调音注册
                            mWeakHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    checkStartVoice();
                                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                                    stringStringHashMap.put("是否点击环境检测", "false");
                                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("env_check", "", 0), stringStringHashMap);
                                }
                            });
                        }

                        @Override
                        public void OnCancelListener() {
                            //环境检测页面
                            mPresenter.getCheckList();
                            HashMap<String, String> stringStringHashMap = new HashMap<>();
                            stringStringHashMap.put("是否点击环境检测", "true");
                            LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("env_check", "", 0), stringStringHashMap);

                        }
                    });
                }
            } else {
                //继续下一步---调音注册
                checkStartVoice();
            }
        } else {
            //继续下一步---调音注册
            checkStartVoice();
        }
    }


    /**
     * 调音注册
     */
    private void checkStartVoice() {
        // Returns with no further step when the flag is cleared. The retry path clears it, but it
        // calls isDzMain directly instead of coming through here.
        if (!isStartDebug) {
            return;
        }
        // Works like the environment step. A forced test opens the test screen; otherwise a
        // dialog's confirm callback skips to order creation and its cancel callback opens the
        // test. A rule with testing off goes straight to order creation.
        if (mProductBaseRule.getIsAuditionTest() == 1) {
            if (mProductBaseRule.getIsForceDebug() == 1) {
                startTestVoice();
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("是否启用试音调试", "true");
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("debug", "", 0), stringStringHashMap);
            } else {
                CommonDialog.getInstance().showDialog(this, "试音调试", "为了保障您在AI视频过程中更好的体验，建议您进行试音调试", "取消", "确定", Color.parseColor("#8f94a7"), Color.parseColor("#4c7ee9"), new CommonDialog.ConfirmListener() {
                    @Override
                    public void OnConfirmListener() {
                        //继续下一步---添加订单
                        isDzMain();
                        HashMap<String, String> stringStringHashMap = new HashMap<>();
                        stringStringHashMap.put("是否启用试音调试", "false");
                        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("debug", "", 0), stringStringHashMap);
                    }

                    @Override
                    public void OnCancelListener() {
                        //试音页面
                        startTestVoice();
                        HashMap<String, String> stringStringHashMap = new HashMap<>();
                        stringStringHashMap.put("是否启用试音调试", "true");
                        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("debug", "", 0), stringStringHashMap);

                    }
                });
            }
        } else {
            isDzMain();
        }
    }

    private void startTestVoice() {
        int orientation;
        // Orientation comes from the stored string 'is_self_landscape'. Only a value that
        // Boolean.valueOf reads as true, such as 'true', selects landscape; anything else,
        // including the default 'false', gives portrait.
        orientation = Boolean.valueOf(MsSpUtils.get(this, "is_self_landscape", "false")) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        // sUserModel is set in startCheckDevice, which always runs before this step, and it
        // supplies the face image given to the test screen.
        TestActivity.start(mContext, sUserModel.getFaceCompareImg(), orientation, true, new TestCallback() {
            @Override
            public void onTestResult(int resultCode) {

                // Result 1000 continues to order creation. 1001 reports 1008 (user cancelled),
                // 1003 transfers to a remote session, and any other code reports 1003 (test
                // failed). Each branch logs its outcome first.
                if (resultCode == 1000) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("调试是否成功", "true");
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("debug", "", 0), stringStringHashMap);

                    isDzMain();
                } else if (resultCode == 1001) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("调试是否成功", "false");
                    stringStringHashMap.put("调试失败原因", "用户取消");
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("debug", "试音失败", 2), stringStringHashMap);
                    callbackResult(1008, "用户取消办理");
                } else if (resultCode == 1003) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("调试是否成功", "false");
                    stringStringHashMap.put("调试失败原因", "转人工坐席");
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("debug", "试音失败", 2), stringStringHashMap);
                    finishToStartRemote(null);
                } else {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("调试是否成功", "false");
                    stringStringHashMap.put("调试失败原因", "人脸比对失败");
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("debug", "试音失败", 2), stringStringHashMap);
                    callbackResult(1003, "试音调试失败");
                }
            }
        });
    }

    /**
     * 添加订单
     */
    private void isDzMain() {
        // Single entry point to order creation, used after the audio test, by the dialogs and by
        // the retry path.
        addOrderRequest();
    }

    /**
     * Ends this session in favour of a remote one. It sets the shared transfer flag, releases RTC,
     * returns the order number to the launching Activity as RESULT_OK, finishes, and then reports
     * 1005 to the caller. The failure path also reports 1005, so only the message tells the two
     * apart.
     */
    private void finishToStartRemote(Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        SelfToRemoteUtil.getInstance().isSelfToRemote = true;
        if (mCurrRTC != null) {
            mCurrRTC.release();
        }
        intent.putExtra("sOrderNumber", sOrderNumber);
        setResult(RESULT_OK, intent);
        finish();
        //通知外部业务
        if (sCallback != null) {
            sCallback.onRecordResult(1005, "自助转远程");

        }
    }

    /**
     * 获取序列号
     */
    private void getCustomerSerial(String type) {
        // The type string goes to the presenter as the only request parameter, and the serial
        // number comes back as action 'getCustomerSerial'.
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("type", type);
        mPresenter.getCustomerSerial(stringMap);
    }

    /**
     * 添加自助主单
     */
    private void addOrderRequest() {
        // Shows the loading layout while the order request runs. The order number returned as
        // action 'addOrder' replaces sOrderNumber.
        setViewStatus(View.VISIBLE);
        String userName;
        // The customer name is an empty string when no user model was parsed.
        if (sUserModel != null) {
            userName = sUserModel.getUserName();
        } else {
            userName = "";
        }
        HashMap<String, Object> stringMap = new HashMap<>();
        stringMap.put("channelType", "zz");
        stringMap.put("doubleTypeCode", "2");
        stringMap.put("doubleTypeName", "AI自助视频云");
        stringMap.put("customerName", userName);
        stringMap.put("customerSerialNumber", mSerialNumber);
        stringMap.put("productCode", sProcCode);
        // processVersion is sent only when non-empty, matching how the recording intent treats it.
        if (!TextUtils.isEmpty(sProcessVersion)) {
            stringMap.put("processVersion", sProcessVersion);
        }
        // Passes the beans and the current sOrderNumber, which may be empty when the caller gave
        // none.
        mPresenter.addOrder(stringMap, sInterchangeBeans, sOrderNumber);

    }

    /**
     * Reports the code and message to the caller and finishes the activity. A null or empty
     * message is replaced with CodeTools text inside callbackResult.
     */
    public void showTip(final int code, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
        callbackResult(code, msg);

    }


    /**
     * 检查参数，为空时提示并返回true
     */
    private static boolean checkParam(Context context, String text, String error) {
        // Returns true when text is empty, after showing the error and reporting 1006 through
        // toast, so the caller just returns.
        if (TextUtils.isEmpty(text)) {
            SelfDoubleRecord.toast(context, error);
            return true;
        }
        return false;
    }

    /**
     * 吐司提示&&回调
     *
     * @param context 上下文
     * @param text    提示文字
     */
    private static void toast(Context context, String text) {
        // Static so it can run before this activity exists. Besides showing the text, each call
        // reports 1006 with a fixed parameter-error message, whatever text was shown.
        Tools.showToast(context, text, Toast.LENGTH_SHORT);
        // 告知外部业务参数错误
        if (sCallback != null) {
            sCallback.onRecordResult(1006,
                    "参数错误");
        }
    }

    /**
     * Switches to the UI thread because it is called from presenter, RTC and parsing callbacks. It
     * shows msg and then ends the session with code through callbackResult.
     */
    private void toast(int code, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tools.showToast(SelfDoubleRecord.this, msg, Toast.LENGTH_SHORT);
                callbackResult(code, msg);
            }
        });

    }

    // 加载布局、返回按钮的显示状态，以及背景透明度的修改。
    private void setViewStatus(int status) {
        // Posted to the UI thread so callers on any thread can toggle the views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // VISIBLE reloads the loading GIF and makes the root background opaque (alpha
                // 255); any other status makes it transparent (alpha 0). The loading layout and
                // the back button follow the same status.
                final boolean isVisible = status == View.VISIBLE;
                if (isVisible) {
                    gif_loading.setImageResource(com.pelnerex.localrec.lib.R.drawable.local_rec_sdk_tts_loading);
                }
                self_sdk_rl.getBackground().setAlpha(isVisible ? 255 : 0);
                self_sdk_ll_loading.setVisibility(status);
                self_sdk_img_back.setVisibility(status);
            }
        });
    }

    private void initView() {
        self_sdk_rl = (RelativeLayout) findViewById(R.id.self_sdk_rl);
        gif_loading = (GifImageView) findViewById(R.id.gif_loading);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar_loading);
        self_sdk_ll_loading = (LinearLayout) findViewById(R.id.self_sdk_ll_loading);
        self_sdk_img_back = (ImageView) findViewById(R.id.self_sdk_img_back);
        // The back button is the only click target; onClick ends the session as a user cancel.
        self_sdk_img_back.setOnClickListener(this);
        setViewStatus(View.VISIBLE);
    }

    /**
     * Stops the recording screen from being opened twice. startRecord sets it, and it is cleared
     * when the recording result arrives.
     */
    boolean isStartRecord = false;

    /**
     * 开始录音
     */
    private void startRecord() {
        if (isStartRecord) return;
        isStartRecord = true;
        // The 1004 report carries the serial number in place of a message, telling the caller that
        // recording is starting. It is posted, so it runs after startRecord returns, and sCallback
        // is checked again when it runs.
        if (sCallback != null) {
            mWeakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sCallback != null) {
                        sCallback.onRecordResult(1004, mSerialNumber);
                    }
                }
            });
        }

        // TTS speed comes from the stored configuration. Test mode is then turned off on both
        // MediaPlayerUtil classes, the audio library's and the local recording library's.
        float soundRate = DoubleRecordConfig.getSoundRate(getApplicationContext());
        MediaPlayerUtil.getMediaPlayer().setTtsSpeed(soundRate);
        com.pelnerex.ai.audiorecordlib.common.MediaPlayerUtil.setIsTest(false);
        MediaPlayerUtil.setIsTest(false);
        Intent intent;
        // The recording screen gets the user model, the serial and order numbers, the process
        // codes, the video type, the beans and, for server recording, the RTC user and room ids.
        intent = new Intent(mContext, getSelfRecordActivityClass());
        intent.putExtra("isDebug", false);
        intent.putExtra("userInfo", sUserModel);
        intent.putExtra("serialNumber", mSerialNumber);
        intent.putExtra("pro_code", sProcCode);
        intent.putExtra("orderNumber", sOrderNumber);
        intent.putExtra("paragraphCode", sParagraphCode);
        if (!TextUtils.isEmpty(sProcessVersion)) {
            intent.putExtra("processVersion", sProcessVersion);
        }
        intent.putExtra("videoType", sVoidType);
        intent.putParcelableArrayListExtra("otherInfo", sInterchangeBeans);
        intent.putExtra("rtcUserId", mUserId);
        intent.putExtra("rtcRoomId", mRoomId);
        startActivityForResult(intent, REQUEST_RECORD);
        // The same map is reused, so the 'record' log entry also carries the success key added for
        // the 'load_res' entry.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("是否成功", "true");
        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("load_res", "", 0), stringStringHashMap);
        stringStringHashMap.put("业务流程否加载成功", "true");
        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("record", "", 0), stringStringHashMap);
    }

    /**
     * Picks the server-record screen when the stored 'ms_sdk_is_server_record' flag is true, and
     * the local recording screen otherwise. Subclasses may override this.
     */
    protected Class<?> getSelfRecordActivityClass() {
        if (MsSpUtils.getBoolean(this, "ms_sdk_is_server_record", false)) {
            return SelfServerRecordActivity.class;
        }

        return SelfRecordActivity.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MsLog.d(TAG, "onActivityResult, requestCode:" + requestCode + ", resultCode:" + resultCode);
        int result;
        String msg;
        // For the recording result, isStartRecord is cleared first so a later retry can start a
        // new recording.
        if (requestCode == REQUEST_RECORD) {
            isStartRecord = false;
            MsLog.e(TAG, "resultCode" + resultCode + "data:" + (data == null));
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // 记录录音风格以供后续页面传递
                    mStyle = data.getIntExtra("style", 1);
                    result = data.getIntExtra("record_result", 1000);
                    if (result == 1000) {
                        // 录制成功，上传视频页面
                        Intent intent = new Intent(mContext, getFinishActivityClass());
                        intent.putExtra("serialNumber", mSerialNumber);
                        intent.putExtra("style", mStyle);
                        if (sUserModel != null) {
                            intent.putExtra("idcardNumber", sUserModel.getCardNo());
                        }
                        startActivityForResult(intent, REQUEST_UPLOAD);
                    } else {
                        // 录制失败，跳转录制失败页面
                        msg = data.getStringExtra("record_msg");
                        // When record_msg is missing, the message falls back to the CodeTools text
                        // for the code.
                        if (TextUtils.isEmpty(msg)) {
                            msg = CodeTools.getCodeMessage(result);
                        }

                        // When the caller turned the failure page off, the failure goes straight
                        // to the caller and the activity finishes, with no failure upload.
                        if (!sIsNeedEnterFailPage) {
                            callbackResult(result, msg);
                            return;
                        }
                        // Failure material is uploaded before the failure page opens.
                        // getFailureActivityClass also releases RTC.
                        failureRecordUpload();
                        Intent intent = new Intent(mContext, getFailureActivityClass());
                        intent.putExtra("record_result", result);
                        intent.putExtra("msg", msg);
                        intent.putExtra("style", mStyle);
                        intent.putExtra("serialNumber", mSerialNumber);
                        startActivityForResult(intent, REQUEST_FAILURE);
                    }
                }
            } else if (resultCode == SelfRecordActivity.RESULT_SELF_TO_REMOTE) {
                // 对转远处业务的特殊处理
                failureRecordUpload();
                finishToStartRemote(data);
            } else {
                // 录制失败，跳转录制失败页面
                msg = "业务办理失败";
                // For any other result code: with data, the code comes from record_result (default
                // 1000) and the message is looked up from that code; without data, 1005 and its
                // CodeTools text are used. This branch opens the failure page whatever
                // sIsNeedEnterFailPage holds.
                if (data != null) {
                    result = data.getIntExtra("record_result", 1000);
                    msg = null;
                    // 记录录音风格以供后续页面传递
                    mStyle = data.getIntExtra("style", 1);
                } else {
                    result = 1005;
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = CodeTools.getCodeMessage(result);
                }

                failureRecordUpload();
                Intent intent = new Intent(mContext, getFailureActivityClass());
                intent.putExtra("record_result", result);
                intent.putExtra("msg", msg);
                intent.putExtra("style", mStyle);
                intent.putExtra("serialNumber", mSerialNumber);
                startActivityForResult(intent, REQUEST_FAILURE);

            }
        } else if (requestCode == REQUEST_UPLOAD) {
            // Upload result: RESULT_OK means success unless data carries a record_result other
            // than 1000. In that case the failure page opens with the returned message, or
            // '视频上传失败' when none came back. Any other resultCode reports 1007.
            if (resultCode == RESULT_OK) {
                result = 1000;
                if (data != null) {
                    result = data.getIntExtra("record_result", 1000);
                    msg = data.getStringExtra("msg");
                    mStyle = data.getIntExtra("style", 1);
                    if (result != 1000) {
                        Intent intent = new Intent(mContext, getFailureActivityClass());
                        intent.putExtra("record_result", result);
                        intent.putExtra("msg", msg == null ? "视频上传失败" : msg);
                        intent.putExtra("style", mStyle);
                        intent.putExtra("serialNumber", mSerialNumber);
                        startActivityForResult(intent, REQUEST_FAILURE);
                        return;
                    }
                }
            } else {
                result = 1007;
            }
            // The message is empty here, so callbackResult fills it from CodeTools before
            // reporting and finishing.
            callbackResult(result);
        } else if (requestCode == REQUEST_FAILURE) {
            int resultCode1;
            // The failure page returns FailureActivity.RESULT_RESTART to ask for a retry. The caller gets
            // 1005, then the order is redone with both checks off and video type 4.
            if (resultCode == FailureActivity.RESULT_RESTART) {
                callBackData(1005, "业务办理失败");
                isStartDebug = false;
                isCheckEnvironmental = false;
                sVoidType = 4;
                // Resets progress to 0 and re-enters the chain at order creation, keeping this
                // activity open. sVoidType stays 4 only until the next start call.
                mProgressBar.setProgress(0);
                isDzMain();
                return;
            } else if (resultCode == FailureActivity.RESULT_SELF_TO_REMOTE) {
                // 对转远处业务的特殊处理
                finishToStartRemote(data);
                return;
            } else {
                // Any other result reports record_result (default 1005) and msg. With no data it
                // reports 1005 with an empty message, which callbackResult replaces with CodeTools
                // text.
                if (data != null) {
                    resultCode1 = data.getIntExtra("record_result", 1005);
                    msg = data.getStringExtra("msg");
                } else {
                    resultCode1 = 1005;
                    msg = "";
                }
                callbackResult(resultCode1, msg);
            }
        } else if (requestCode == REQUEST_ENVIRONMENT) {
            // Environment screen codes: 2000 means passed and moves to the audio test step. 2007
            // is reported as a user cancel (1008); anything else ends with 1003.
            if (resultCode == 2000) {
                //环境检测成功---调音注册
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("检测是否成功", "true");
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("env_check", "", 0), stringStringHashMap);

                checkStartVoice();
            } else if (resultCode == 2007) {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("检测是否成功", "false");
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("env_check", "环境监测失败", 2), stringStringHashMap);

                callbackResult(1008, "用户取消办理");
            } else {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("检测是否成功", "false");
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("env_check", "环境监测失败", 2), stringStringHashMap);

                //环境检测失败
                callbackResult(1003, "环境检测失败");
            }
        } else {
            // An unknown request code ends the session with 1005 and its CodeTools message.
            callbackResult(1005);

        }

    }

    /**
     * Overridable target class for the upload screen.
     */
    protected Class<?> getFinishActivityClass() {
        return FinishActivity.class;
    }

    /**
     * Releases RTC as a side effect, so each route to the failure page releases it before the page
     * opens.
     */
    protected Class<?> getFailureActivityClass() {
        if (mCurrRTC != null) {
            mCurrRTC.release();
        }
        return FailureActivity.class;
    }

    /**
     * Only local recording uploads failure material. It sends the serial number, the current TTS
     * sample and the style.
     */
    private void failureRecordUpload() {
        if (!MsSpUtils.getBoolean(this, "ms_sdk_is_server_record", false)) {
            mPresenter.failureRecordUpload(mSerialNumber, TTSBean2.sCurrentTTSSample, mStyle);
        }
    }

    /**
     * Both short overloads finish the activity, and an empty message gets CodeTools text.
     */
    private void callbackResult(int arg1) {
        callbackResult(arg1, "", true);
    }

    private void callbackResult(int arg1, String msg) {
        callbackResult(arg1, msg, true);
    }

    /**
     * Reports arg1 with msg, or with CodeTools text when msg is empty, if a callback exists;
     * otherwise it only sets RESULT_OK for the launching Activity. With isFinish true, which every
     * caller here passes, RTC is released and the activity finishes.
     */
    private void callbackResult(int arg1, String msg, boolean isFinish) {

        if (sCallback != null) {
            if (TextUtils.isEmpty(msg)) {
                msg = CodeTools.getCodeMessage(arg1);
            }
            sCallback.onRecordResult(arg1, msg);
        } else {
            setResult(RESULT_OK);
        }
        if (isFinish) {
            if (mCurrRTC != null) {
                mCurrRTC.release();
            }
            finish();
        }
    }

    private void finishResult(int arg1, String msg) {
        callbackResult(arg1, msg);
    }


    private void showProgressDialog() {
        mRate = 0;
        mProgressBar.setProgress(0);
    }

    @Override
    public void onClick(View v) {
        // The back button ends the session as a user cancel (1008).
        if (v.getId() == R.id.self_sdk_img_back) {
            finishResult(1008, "用户取消办理");
        }
    }

    @Override
    public void showLoading() {
        // Shows the base class loading dialog with an empty message; the boolean argument is
        // false.
        showLoadingDialog("", false);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onError(String action, Throwable t) {
        // Errors without an action are ignored. 'init' and 'requestPermission' failures end the
        // session with 1001 and the throwable's message. Any other action is logged and reported
        // as 1003 with CodeTools text.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "init":
            case "requestPermission":
                toast(DOWNLOAD_TTS_FAILURE, t.getMessage());
                break;
            default:
                MsLog.e(TAG, "onError api:" + action + "   " + t.getMessage());
                showTip(1003, null);
                break;
        }
    }

    @Override
    public void onSuccess(String action, String msg) {
        // Handles only 'init', which runs init again, and 'requestPermission', which fetches the
        // product rule. API results arrive through onAPISuccessResult instead.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "init":
                init();
                break;
            case "requestPermission":
                mPresenter.getProductBaseRule(sProcessVersion, sProcCode);
                break;

            default:
                break;
        }
    }

    private void selectVideoConfig() {
        // Obtains an RTC implementation asynchronously. Success continues in initRTC; failure ends
        // the session with 1001.
        RTCManager.getInstance().obtainRTCAsync(new IRTCFactory.Callback() {
            @Override
            public void onSuccess(int type, IRTC rtc) {
                initRTC(rtc);
            }

            @Override
            public void onFail(int type, String message) {
                MsLog.e(TAG, "selectVideoConfig, code:" + type + ", message:" + message);
                // 告知外部业务初始化失败
                callbackResult(DOWNLOAD_TTS_FAILURE, "音视频能力初始化失败");
            }
        });
    }

    private void initRTC(IRTC rtc) {
        mCurrRTC = rtc;
        // The user id is the current time in milliseconds followed by a fixed suffix; for example,
        // a time of 123 gives '123userAndroid'.
        mUserId = System.currentTimeMillis() + "userAndroid";
        LicenceInfo info = null;
        // Licence data depends on the RTC vendor: the first kind is built from the serial number,
        // the second from mUserId, and any other vendor passes null.
        if (RTCManager.getInstance().isSanti()) {
            info = RtcInitParamsBuilder.getInstance().getInitParamsSanTi(getApplicationContext(), mSerialNumber);
        } else if (RTCManager.getInstance().isZRTC()) {
            info = RtcInitParamsBuilder.getInstance().getInitParamsZrtc(mUserId);
        }

        // RTC init success continues to startCheckDevice. An error ends the session with 1001
        // through the UI-thread toast.
        mCurrRTC.init(SelfDoubleRecord.this, info, new OnInitListener() {
            @Override
            public void onSuccess() {
                MsLog.d(TAG, "IRTC init onSuccess");
                startCheckDevice();
            }

            @Override
            public void onError(String code, String msg) {
                MsLog.e(TAG, "IRTC init onError, code:" + code + ", msg:" + msg);
                // 告知外部业务初始化失败
                toast(DOWNLOAD_TTS_FAILURE, "音视频能力初始化失败");
            }
        });
    }

    /**
     * 参数解析，人脸检测，然后校验设备
     */
    private void startCheckDevice() {
        // The beans are serialized to JSON and parsed into UserModel objects. An empty or null
        // result reports 1006, and a parse failure reports the parser's own code and message.
        ObjectUtils.parseUserModel(new Gson().toJson(sInterchangeBeans), new ObjectUtils.Callback() {
            @Override
            public void onSuccess(ArrayList<UserModel> dataList) {
                mUserModels = dataList;
                if (mUserModels == null || mUserModels.size() < 1) {
                    // 告知外部业务参数错误
                    toast(1006, "参数错误");
                    return;
                }
                // A new face detector checks that the face image from the parsed models contains a
                // face. It is released on both the pass and fail paths, and an init failure
                // reports 1001.
                mFaceHelper = new AIFactory().createDetectFaceHelper();
                boolean init = mFaceHelper.init(mContext, 40, 4);
                if (!init) {
                    toast(DOWNLOAD_TTS_FAILURE, "AI能力初始化失败");
                    return;
                }
                if (!mFaceHelper.exitFaceInside(ObjectUtils.getFacePath(mUserModels))) {
                    mFaceHelper.release();
                    toast(1006, "身份证信息参数错误");
                    return;
                }
                mFaceHelper.release();
                // The first parsed model becomes the session user, and its card number goes to
                // ChatConfig.ID_NUM. The device check follows.
                sUserModel = mUserModels.get(0);
                MsLog.e(TAG, "传递后的数据--->" + sUserModel.toString());
                ChatConfig.ID_NUM = sUserModel.getCardNo();
                checkDevice();
            }

            @Override
            public void onFail(int code, String msg) {
                toast(code, msg);
            }
        });
    }


    /**
     * Defaults to '100' and is replaced from the product rule. For example, a speech speed of 1
     * gives '100.0', because the value is multiplied by 100.0 and converted to a string.
     */
    private String mSpeechRate = "100";

    @Override
    public void onAPISuccessResult(String action, Object result) {
        // Dispatches presenter results by action name; each case starts the next step of the
        // chain.
        switch (action) {
            case "addOrder":
                // The new order number is copied to sOrderNumber, the remote-transfer helper and
                // ChatConfig, then the serial number is requested.
                sOrderNumber = (String) result;
                SelfToRemoteUtil.getInstance().setOrderBid(sOrderNumber);
                ChatConfig.orderNo = sOrderNumber;
                getCustomerSerial("zz");
                break;
            case "getProductBaseRule":
                handleProductBaseRule((ProductBaseRule) result);
                break;
            case "getCustomerSerial":
                // The serial number is stored both here and in the linked log before the beans'
                // variables are replaced.
                LinkedLogUtils.serialNumber = mSerialNumber = (String) result;
                LinkedLogUtils.putBasicInfo(sInterchangeBeans);
                // The replaced list becomes the shared sInterchangeBeans. Server recording then
                // fetches a room number before process loading; local recording loads the process
                // directly. A failure ends the session with the returned code.
                ObjectUtils.replaceVarForm(this, sInterchangeBeans, new ObjectUtils.VarCallback() {
                    @Override
                    public void onSuccess(ArrayList<InterchangeBean> dataList) {
                        sInterchangeBeans = dataList;
                        if (MsSpUtils.getBoolean(getApplicationContext(), "ms_sdk_is_server_record", false)) {
                            mPresenter.serverRecordGetRoomNum();
                        } else {
                            getTTSDate();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        toast(code, msg);
                    }
                });
                MsLog.reportLog(mContext, mSerialNumber, "自助双录传入的参数： " + new Gson().toJson(sInterchangeBeans));
                break;
            case "isDzMain":
                // 添加主订单
                addOrderRequest();
                break;
            case "serverRecordGetRoomNum":
                // The room number is handed to the recording screen later as rtcRoomId.
                mRoomId = (String) result;
                getTTSDate();
                break;
            case "checkDevice":
                // A passing device check moves to the environment step; a failing one ends the
                // session with 10001 and the returned info.
                ObjectTranslateHelper.parseDeviceCheck((String) result, new ObjectTranslateHelper.OnDeviceCheckRes() {
                    @Override
                    public void onDeviceCheck(boolean isSuccess, String info) {
                        if (isSuccess) { //校验设备 ------ 环测------ 调试

                            checkEnvironmental();
                        } else {
                            finishResult(10001,
                                    info);
                        }
                    }
                });
                break;
            case "getCheckList":

                //跳转页面
                ObjectTranslateHelper.parseCheckList((String) result, new ObjectTranslateHelper.OnCheckListRes() {
                    @Override
                    public void onCheckList(boolean isSuccess, ArrayList<EnvironmentalCheckEntity> checkList) {
                        if (isSuccess) {
                            Intent intent = new Intent(SelfDoubleRecord.this, EnvironmentCheckListctivity.class);
                            if (sInterchangeBeans != null && sInterchangeBeans.size() > 0) {
                                intent.putExtra("userPhone", sInterchangeBeans.get(0).getUserPhone());
                            }
                            intent.putParcelableArrayListExtra("checkList", checkList);
                            startActivityForResult(intent, REQUEST_ENVIRONMENT);
                        } else {
                            //继续下一步---调音注册
                            checkStartVoice();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 产品配置
     */
    private void handleProductBaseRule(ProductBaseRule result) {
        // Stores the rule, derives the speech rate and sets the server voice type. A stored
        // 'ms_sdk_temp_is_server_record' key overrides the rule's record type (true gives 1, false
        // gives 2). Server recording sets up RTC first; local recording goes straight to
        // participant parsing.
        mProductBaseRule = result;
        mSpeechRate = String.valueOf(mProductBaseRule.getSpeechSpeed() * 100.0);
        DoubleRecordConfig.setAudioVoiceByServer(mProductBaseRule.getRemoteVoiceType() + "");
        if (mProductBaseRule != null) {
            if (MsSpUtils.checkKey(this, "ms_sdk_temp_is_server_record")) {
                DoubleRecordConfig.setIsServerRecord(getApplicationContext(), MsSpUtils.getBoolean(this, "ms_sdk_temp_is_server_record", false) ? 1 : 2);
            } else {
                DoubleRecordConfig.setIsServerRecord(getApplicationContext(), mProductBaseRule.getRecordType());
            }
        }
        if (DoubleRecordConfig.isServerRecord(this)) {
            selectVideoConfig();
        } else {
            startCheckDevice();
        }
    }

    @Override
    public void onAPIErrorResult(String action, String msg) {
        // Any API failure ends the session with 1003 and the server's message.
        showTip(1003, msg);

    }

    /**
     * Lets other screens read the orientation passed to the most recent start call.
     */
    public static int getOrientation() {
        return sOrientation;
    }

    // 静态内部类防止内存泄漏
    private static class WeakHandler extends Handler {
        private final WeakReference<SelfDoubleRecord> mActivity;

        public WeakHandler(SelfDoubleRecord activity) {
            mActivity = new WeakReference<SelfDoubleRecord>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped.
            if (mActivity.get() != null) {
                switch (msg.what) {
                    case DOWNLOAD_TTS_PROGRESS:
                        // Shows mRate as the current progress.
                        mActivity.get().mProgressBar.setProgress(mActivity.get().mRate);
                        break;
                    case DOWNLOAD_TTS_SUCCESS:
                        mActivity.get().mProgressBar.setProgress(100);
                        break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Destroys the shared loading dialog only when the activity is really finishing, not on a
        // plain pause.
        if (isFinishing()) {
            LoadingDialog.getInstance().destory();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the shared prompt dialog together with this activity.
        PromptDialog.getInstance().destory();
    }

    public boolean isConnectInternet() {
        // No active network counts as offline; otherwise the availability of the active network is
        // returned.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    String MESSAGE_PROCESS_LOADING = "流程加载中";

    protected void getTTSDate() {
        // Shows the loading dialog, then starts process loading for the current product, order,
        // serial number and beans. Only onProcessFail and onVirtualPortraitSuccess act; the latter
        // enters recording.
        LoadingDialog.getInstance().showDialog(SelfDoubleRecord.this, MESSAGE_PROCESS_LOADING);
        TTSBean2.getInstance(this).setOnProcessListener(new TTSBean2.OnProcessListener() {
            @Override
            public void onDownTTSSuccess(boolean isBack) {

            }

            @Override
            public void onProgress(int downCount, int totalCount) {
            }

            @Override
            public void onDownTTSFail() {

            }

            @Override
            public void onProcessFail(String msg) {
                MsLog.e(TAG, "onProcessFail:" + msg);
                //终止录制
                toast(DOWNLOAD_TTS_SUCCESS, msg);
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("是否成功", "false");
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("load_res", "SDK加载失败", 1), stringStringHashMap);
            }


            @Override
            public void onVirtualPortraitSuccess() {
                enterRecord();
            }
        });
        TTSBean2.getInstance(this).startProcess(sProcCode, sParagraphCode, sProcessVersion, sOrderNumber, mSerialNumber, sInterchangeBeans);
    }

    public static void setIsNeedEnterFailPage(boolean isNeedEnterFailPage) {
        // Must be called after start, because start resets the flag to true.
        sIsNeedEnterFailPage = isNeedEnterFailPage;
    }

    public static void callBackData(int code, String msg) {
        // Static report to the caller that leaves the activity open. An empty message gets
        // CodeTools text, and nothing happens when no callback is set.
        if (sCallback != null) {
            if (TextUtils.isEmpty(msg)) {
                msg = CodeTools.getCodeMessage(code);
            }
            sCallback.onRecordResult(code, msg);
        }
    }
}
