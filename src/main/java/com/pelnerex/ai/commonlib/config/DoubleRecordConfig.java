/*
 * Holds the SDK's dual-recording settings as a static registry. A few values live only in static
 * fields (recording type, AV preset, cached version), while most are written to and read from
 * persistent key-value storage through MsSpUtils under fixed string keys. Several setters also
 * push values into ChatConfig (speech rate, voice, base URL, signing), so the two classes stay in
 * step. initBaseInfo sets mContext and ToastUtils, and setRemoteInfo initialises OkHttpUtils and
 * MsFileUtils before storing the remote values. The font-size and sound-rate getters prefer stored
 * values and fall back to the in-memory fields.
 */
package com.pelnerex.ai.commonlib.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.toast.ToastUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;

public class DoubleRecordConfig {
    /**
     * Created lazily by getAVConfig when setAVPreset has not supplied one.
     */
    private static AVConfig mAVConfig;//音频视频配置
    /**
     * Set by initBaseInfo to the application context, or to null when that call gets a null
     * context; null until then.
     */
    public static Context mContext;//上下文
    /**
     * In-memory fallback for getFontSize when nothing is stored. initTTSInfo clamps it into 12-20,
     * but setFontSize stores any value as given.
     */
    private static float mFontSize = 16;//字体大小，范围12-20
    /**
     * In-memory fallback for getSoundRate, kept in step by setSoundRate.
     */
    private static float mSoundRate = 100;//声音倍率
    /**
     * Kept in memory only, so it returns to SELF whenever the process restarts.
     */
    private static DoubleType mDoubleType = DoubleType.SELF;
    /**
     * Built once by getVersion and reused afterwards.
     */
    private static Version mVersion;//版本信息

    /**
     * Pass threshold that getCompareFaceScore returns when no score has been stored; it is
     * narrowed to float there.
     */
    public static double DEFAULT_COMPARE_FACE_SCORE = 0.65;

    // 是否坐席录制
    public static boolean isSit = false;
    /**
     * Reads the persisted flag, which is false until setIsServerRecord stores one.
     */
    public static boolean isServerRecord(Context context) {
        return MsSpUtils.getBoolean(context, "ms_sdk_is_server_record",false);
    }
    /**
     * Only a state of exactly 1 stores true; any other value, such as 0 or 2, stores false.
     */
    public static void setIsServerRecord(Context context,int state) {
        MsSpUtils.saveBoolean(context, "ms_sdk_is_server_record",1 == state);
    }
    /**
     * @return 是否自助双录
     */
    public static boolean isSelfDoubleRecord() {
        return mDoubleType == DoubleType.SELF;
    }
    public static void setDoubleType(DoubleType doubleType){
        DoubleRecordConfig.mDoubleType = doubleType;
    }
    public static DoubleType getDoubleType(){
        return DoubleRecordConfig.mDoubleType;
    }
    /**
     * 获取sdk版本号
     *
     * @param context
     * @return
     */
    public static Version getVersion(Context context) {
        // Built on the first call only. Later calls return the cached object even when given a
        // different context, so the package check below runs at most once per process.
        if (mVersion == null) {
            // Starts from the SDK constants, so the result is usable even if the package lookup
            // fails.
            mVersion = new Version(Version.V_NAME, Version.V_CODE);//保存版本号
            PackageManager packageManager = context.getPackageManager();
            // 得到PackageInfo
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // The constants are replaced by the app's own versionCode and versionName only
                // when the host package name equals this one hard-coded name; for any other host
                // the SDK constants stand.
                if ("com.pelnerex.chat.componeponentdemo".equals(packageInfo.packageName)) {
                    mVersion.code = packageInfo.versionCode;//覆盖版本号
                    mVersion.name = packageInfo.versionName;//覆盖版本名称
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A failed lookup is only logged, and the SDK constants are returned.
                e.printStackTrace();
            }
        }
        return mVersion;
    }

    /**
     * Storage key for the police-verification switch; when nothing has been saved,
     * getPoliceVerifyStatus reads false.
     */
    private static String MSXF_SDK_IDCARD_POLICE_VERIFY = "msxf_sdk_idcard_police_verify";
    /**
     * 设置是否启动公安验证的方法
     */
    public static void enablePoliceVerify(Context context, boolean value) {
        MsSpUtils.saveBoolean(context, MSXF_SDK_IDCARD_POLICE_VERIFY, value);
    }
    public static boolean getPoliceVerifyStatus(Context context){
        return MsSpUtils.getBoolean(context, MSXF_SDK_IDCARD_POLICE_VERIFY, false);
    }

    private static String MSXF_SDK_REMOTE_BASE_URL = "msxf_sdk_retemo_base_url";
    private static String MSXF_SDK_REMOTE_ACCESS_KEY = "msxf_sdk_access_key";
    private static String MSXF_SDK_REMOTE_SECRET_KEY = "msxf_sdk_secret_key";
    /**
     * 设置远程信息
     */
    public static void setRemoteInfo(Context context, String baseUrl, String accessKey, String secretKey) {
        // Besides storing the remote settings, this call initialises the HTTP helper and the file
        // helper with the given context, preparing them for later network and file use.
        OkHttpUtils.getInstance().init(context);//设置okhttpUtils
        MsFileUtils.setContext(context);
        MsSpUtils.save(context, MSXF_SDK_REMOTE_BASE_URL, baseUrl);
        MsSpUtils.save(context, MSXF_SDK_REMOTE_ACCESS_KEY, accessKey);
        MsSpUtils.save(context, MSXF_SDK_REMOTE_SECRET_KEY, secretKey);
    }
    public static String getRemoteBaseURL(Context context){
        return MsSpUtils.get(context, MSXF_SDK_REMOTE_BASE_URL);
    }
    public static String getRemoteAccessKey(Context context){
        return MsSpUtils.get(context, MSXF_SDK_REMOTE_ACCESS_KEY);
    }
    public static String getRemoteSecretKey(Context context){
        return MsSpUtils.get(context, MSXF_SDK_REMOTE_SECRET_KEY);
    }
    /**
     * Recording modes. SELF is the default, and it is the only one isSelfDoubleRecord tests for.
     */
    public enum DoubleType {
        SELF, ZONE, REMOTE,SEAT
    }

    /**
     * 设置初始字体大小
     *
     * @param fontSize 12-20
     * @param handRate 语速，字符串形式
     */
    public static void initTTSInfo(Context context, float fontSize, String handRate) {
        // The string is parsed with Float.parseFloat, so "120" becomes 120.0, while a non-numeric
        // value throws NumberFormatException before anything is stored.
        initTTSInfo(context, fontSize, Float.parseFloat(handRate));
    }
    /**
     * 设置字体大小，T3语速
     *
     * @param fontSize    12-20，超出范围时取边界值
     * @param soundRate   语速
     */
    public static void initTTSInfo(Context context, float fontSize, float soundRate) {
        // Clamps into 12-20: 10 becomes 12, 25 becomes 20, and 16 is kept.
        if (fontSize < 12) {
            fontSize = 12;
        } else if (fontSize > 20) {
            fontSize = 20;
        }
        mFontSize = fontSize;
        mSoundRate = soundRate;

        // Persists the rate as text and mirrors it into ChatConfig.apiAudioSpeechRate.
        setSoundRate(context, soundRate);//保存音速

        // Stores the clamped value, so a later getFontSize reads it back from storage.
        setFontSize(context, mFontSize);//保存字体大小
    }

    /**
     * 修改T3语速
     *
     * @param soundRate
     */
    public static void setSoundRate(Context context, float soundRate) {
        mSoundRate = soundRate;
        // ChatConfig keeps the rate as text, e.g. 100.0f becomes "100.0".
        ChatConfig.apiAudioSpeechRate = "" + soundRate;//保存音速
        // Written as a string under the same key that getSoundRate parses back.
        MsSpUtils.save(context, MSXF_SDK_REMOTE_SOUND_RATE, "" + soundRate);
    }
    private static String MSXF_SDK_REMOTE_SOUND_RATE = "note_audio_speed_new";
    /**
     * Separate key for the manually set progress value, stored as an int and independent of the
     * float sound rate.
     */
    private static String MSXF_SDK_HAND_SOUND_RATE = "MSXF_SDK_HAND_SOUND_RATE";

    /**
     * 保存手动修改的值
     * @param context
     * @param progress
     */
    public static void saveHandSoundRate(Context context,int progress){
        MsSpUtils.saveInt(context, MSXF_SDK_HAND_SOUND_RATE, progress);
    }

    /**
     * 获取手动设置的值
     * @return
     */
    public static int getHandSoundRate(Context context,int defaultRate){
        // Returns defaultRate until saveHandSoundRate has stored a value.
        return MsSpUtils.getInt(context, MSXF_SDK_HAND_SOUND_RATE, defaultRate);
    }

    /**
     * 由服务端设置发音人，仅当当前值为"1234"的子串时才覆盖
     *
     * @param audioVoice 发音人
     */
    public static void setAudioVoiceByServer(String audioVoice) {
        // For example, a current value of "23" is replaced, while "5" or "12345" is kept.
        if ("1234".contains(ChatConfig.apiAudioVoice)) {
            ChatConfig.apiAudioVoice = audioVoice;
        }
    }

    /**
     * 设置发音人，T3专用
     *
     * @param audioVoice 发音人
     */
    public static void setAudioVoice(String audioVoice) {
        // Overwrites unconditionally, unlike setAudioVoiceByServer.
        ChatConfig.apiAudioVoice = audioVoice;
    }

    /**
     * 获取字体大小
     *
     * @return
     */
    public static float getFontSize(Context context) {
        // Prefers the stored string and falls back to the in-memory size formatted as text, so
        // with nothing stored the default comes back as 16.0.
        return Float.parseFloat(MsSpUtils.get(context, MSXF_SDK_FONT_SIZE, "" + mFontSize));
    }

    public static String MSXF_SDK_FONT_SIZE = "msxf_sdk_font_size";

    public static void setFontSize(Context context, float fontSize) {
        // No clamping here: a value of 30 is stored as given, unlike in initTTSInfo.
        mFontSize = fontSize;
        MsSpUtils.save(context, MSXF_SDK_FONT_SIZE, "" + mFontSize);
    }

    public static float getSoundRate(Context context) {

        // Falls back to the in-memory rate, as text, when nothing is stored.
        String soundRateStr = MsSpUtils.get(context, MSXF_SDK_REMOTE_SOUND_RATE, "" + mSoundRate);

        float soundRate;
        // Any parse failure is caught. The reset goes through setSoundRate, so storage, mSoundRate
        // and ChatConfig all become 100 and later reads parse cleanly.
        try {
            soundRate = Float.parseFloat(soundRateStr);
        }catch (Exception e){
            // 保存的值无法解析时恢复为默认语速
            setSoundRate(context, 100);
            soundRate = 100;
        }
        return soundRate;
    }

    /**
     * @return avConfig
     */
    public static AVConfig getAVConfig() {
        // Never returns null: if setAVPreset was given null, a fresh default is created here on
        // the next call.
        if (mAVConfig == null) {
            mAVConfig = new AVConfig();
        }
        return mAVConfig;
    }

    /**
     * 设置AV参数
     *
     * @param avConfig
     */
    public static void setAVPreset(AVConfig avConfig) {
        mAVConfig = avConfig;
    }

    /**
     * 初始化基本信息
     *
     * @param context     上下文
     * @param baseUrl     基本地址
     * @param akId        签名密钥id
     * @param key         签名密钥
     */
    public static void initBaseInfo(Context context, String baseUrl,
                                    String akId, String key) {
        // Delegates with the extra signing flag set to false.
        initBaseInfo(context, baseUrl, akId, key, false);
    }

    /**
     * 初始化基本信息
     *
     * @param context   上下文
     * @param baseUrl   基本地址
     * @param akId      签名密钥id
     * @param key       签名密钥
     * @param logEnable 签名配置附加开关
     */
    public static void initBaseInfo(Context context, String baseUrl,
                                    String akId, String key, boolean logEnable) {
        // The application context is kept instead of the given one, so an Activity passed in is
        // not held by this static field.
        mContext = context != null ? context.getApplicationContext() : null;
        MsFileUtils.setContext(context);// 设置文件上下文
        // Base URL and signing values are stored by ChatConfig, and getBaseUrl reads the URL back
        // from there.
        ChatConfig.setBaseUrl(context, baseUrl);//设置文件基本地址
        ChatConfig.setSignConfig(context, akId, key, logEnable);//保存签名参数

        // 初始化ToastUtils

        if (!ToastUtils.isInit()) {
            if (context != null) {
                // An Application is used directly; any other context is converted through
                // getApplicationContext before the cast.
                if (context instanceof Application) {
                    ToastUtils.init((Application) context);
                } else {
                    ToastUtils.init((Application) context.getApplicationContext());
                }
            }
        }
    }

    /**
     * 取基本地址
     */
    public static String getBaseUrl(Context baseContext) {
        return ChatConfig.getBaseUrl(baseContext);
    }

    /**
     * Storage key for the audio/video verification service URL, written only by setAVServiceInfo.
     */
    private static String MSXF_SDK_UPLOAD_URL = "msxf_sdk_upload_url";

    /**
     * 本地校验服务配置
     */
    private static String MSXF_SDK_UPLOAD_APP_ID = "msxf_sdk_upload_app_id";
    private static String MSXF_SDK_UPLOAD_APP_SECRET = "msxf_sdk_upload_app_secret";
    private static String MSXF_SDK_SYS_CODE = "msxf_sdk_upload_sys_code";

    public static void setAVServiceInfo(Context context, String avUrl, String AppId, String AppSecret, String SYSCode) {
        MsSpUtils.save(context, MSXF_SDK_UPLOAD_URL, avUrl);
        MsSpUtils.save(context, MSXF_SDK_UPLOAD_APP_ID, AppId);
        MsSpUtils.save(context, MSXF_SDK_UPLOAD_APP_SECRET, AppSecret);
        MsSpUtils.save(context, MSXF_SDK_SYS_CODE, SYSCode);
    }

    /**
     * 获取音视频校验地址
     *
     * @return
     */
    public static String getAVServiceUrl(Context context) {
        return MsSpUtils.get(context, MSXF_SDK_UPLOAD_URL);
    }

    public static String getAppId(Context context) {
        return MsSpUtils.get(context, MSXF_SDK_UPLOAD_APP_ID);
    }

    public static String getAppSecret(Context context) {
        return MsSpUtils.get(context, MSXF_SDK_UPLOAD_APP_SECRET);
    }

    public static String getSysCode(Context context) {
        return MsSpUtils.get(context, MSXF_SDK_SYS_CODE);
    }

    /**
     * Rewrites the system code and app credentials but leaves the stored service URL unchanged,
     * unlike setAVServiceInfo.
     */
    public static void putSysCode(Context context, String sys_code, String appId, String appSecret) {
        MsSpUtils.save(context, MSXF_SDK_SYS_CODE, sys_code);
        MsSpUtils.save(context, MSXF_SDK_UPLOAD_APP_ID, appId);
        MsSpUtils.save(context, MSXF_SDK_UPLOAD_APP_SECRET, appSecret);
    }

    /**
     * true表示静音，false表示不静音
     *
     * @param zoneSilence
     * @param selfSilence
     */
    public static void setUploadMode(Context context, boolean zoneSilence, boolean selfSilence) {
        // The two flags are stored independently; each getter returns the caller's default until a
        // value is saved.
        MsSpUtils.saveBoolean(context, MSXF_SDK_ZONE_SILENCE, zoneSilence);
        MsSpUtils.saveBoolean(context, MSXF_SDK_SELF_SILENCE, selfSilence);
    }

    public static String MSXF_SDK_ZONE_SILENCE = "msxf_sdk_zone_silence";
    public static String MSXF_SDK_SELF_SILENCE = "msxf_sdk_self_silence";

    public static boolean getZoneSilence(Context context, boolean defValue) {
        return MsSpUtils.getBoolean(context, MSXF_SDK_ZONE_SILENCE, defValue);
    }

    public static boolean getSelfSilence(Context context, boolean defValue) {
        return MsSpUtils.getBoolean(context, MSXF_SDK_SELF_SILENCE, defValue);
    }

    private static String MSXF_SDK_FACE_SCORE = "msxf_sdk_face_score";

    /**
     * 设置人脸比对通过分数
     */
    public static void setCompareFaceScore(Context context, float score) {
        // Stored as a float; getCompareFaceScore returns 0.65 until a score is saved here.
        MsSpUtils.saveFloat(context, MSXF_SDK_FACE_SCORE, score);
    }

    /**
     * 获取人脸比对通过分数
     */
    public static float getCompareFaceScore(Context context) {
        return MsSpUtils.getFloat(context, MSXF_SDK_FACE_SCORE, (float)DEFAULT_COMPARE_FACE_SCORE);
    }

    // 命名：MSXF_SDK_ # 模块 _ 功能
    public static String MSXF_SDK_PLAY_MODE = "msxf_sdk_play_mode";

}
