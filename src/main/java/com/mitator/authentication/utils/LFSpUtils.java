/*
 * Persists liveness detection settings in one private SharedPreferences file, with a typed save
 * and get method for each setting. The public helpers take the preferences object directly and
 * accept a null one: saves do nothing and gets return the caller's default. Because
 * getSharedPreferences returns null for a null context, every setting method falls back to its
 * default when no context is given. Each save commits synchronously on the calling thread.
 */
package com.mitator.authentication.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户设置项到sharedPreferences.
 *
 */
public class LFSpUtils {


    /**
     * sharedPreferences文件名.
     */
    public static final String LF_SP_LIVENESS = "lf_sp_liveness";

    /**
     * 是否使用tts语音，默认为true.
     */
    public static final String LF_MUSIC_TIP_SWITCH = "lf_music_tips_switch";

    /**
     * 是否使用后置摄像头，默认为true.
     */
    public static final String LF_USE_BACK_CAMERA = "lf_use_back_camera";

    /**
     * 动作序列开关.
     */
    public static final String LF_USE_RANDOM_SEQUENCE = "lf_use_random_sequence";

    /**
     * protoBuffer 编码.
     */
    public static final String LF_USE_PROTO_BUFFER = "lf_use_proto_buffer";

    /**
     * 是否保存分析图.
     */
    public static final String LF_SAVE_ANALYSIS = "lf_save_analysis";

    /**
     * 输出保存类型.
     */
    public static final String LF_OUTPUT_TYPE = "lf_output_type";

    /**
     * 本次检测序列.
     */
    public static final String LF_ACTION_SEQUENCE = "lf_action_sequence";

    /**
     * 本次检测难度.
     */
    public static final String LF_DETECT_COMPLEXITY = "lf_detect_complexity";


    // 设置tts播放开关
    public static void saveMusicTipSwitch(Context context, boolean isOpenMusicTip) {
        saveBoolean(getSharedPreferences(context), LF_MUSIC_TIP_SWITCH, isOpenMusicTip);
    }

    // 获取tts播放开关
    public static boolean getMusicTipSwitch(Context context) {
        // Returns true when the key was never saved or the context is null.
        return getBoolean(getSharedPreferences(context), LF_MUSIC_TIP_SWITCH, true);
    }

    // 设置录制类型
    public static void saveVideoType(Context context, int type) {
        // The key is a literal rather than a constant, so getVideoType must use the same string.
        saveInt(getSharedPreferences(context), "lf_video_type", type);
    }

    // 获取录制格式类型
    public static int getVideoType(Context context) {
        // Returns 1 when nothing was saved.
        return getInt(getSharedPreferences(context), "lf_video_type", 1);
    }

    // 获取摄像头选择开关
    public static boolean getUseBackCamera(Context context) {
        // An unset key reads as true.
        return getBoolean(getSharedPreferences(context), LF_USE_BACK_CAMERA, true);
    }

    // 设置摄像头选择开关
    public static void saveUseBackCamera(Context context, boolean useBackCamera) {
        saveBoolean(getSharedPreferences(context), LF_USE_BACK_CAMERA, useBackCamera);
    }

    // 存储动作是否随机开关
    public static void saveUseRandomSequence(Context context, boolean useRandomSequence) {
        // Overwrites the previous value each time, with no history kept.
        saveBoolean(getSharedPreferences(context), LF_USE_RANDOM_SEQUENCE, useRandomSequence);
    }

    // 获取动作是否随机开关
    public static boolean getUseRandomSequence(Context context) {
        // An unset key reads as false, unlike the music and camera switches, which default to
        // true.
        return getBoolean(getSharedPreferences(context), LF_USE_RANDOM_SEQUENCE, false);
    }

    // 存储protobuffer开关
    public static void saveProtoBufferSwitch(Context context, boolean useRandomSequence) {
        // Writes the given flag to LF_USE_PROTO_BUFFER only.
        saveBoolean(getSharedPreferences(context), LF_USE_PROTO_BUFFER, useRandomSequence);
    }

    // 获取protobuffer开关
    public static boolean getProtoBufferSwitch(Context context) {
        // An unset key reads as false.
        return getBoolean(getSharedPreferences(context), LF_USE_PROTO_BUFFER, false);
    }

    // 保存分析图开关
    public static void saveAnalysisSwitch(Context context, boolean saveAnalysisSwitch) {
        saveBoolean(getSharedPreferences(context), LF_SAVE_ANALYSIS, saveAnalysisSwitch);
    }

    // 获取分析图开关
    public static boolean getAnalysisSwitch(Context context) {
        // An unset key reads as true.
        return getBoolean(getSharedPreferences(context), LF_SAVE_ANALYSIS, true);
    }

    // 保存输出类型
    public static void saveOutputType(Context context, String outputType) {
        saveString(getSharedPreferences(context), LF_OUTPUT_TYPE, outputType);
    }

    // 获取输出类型
    public static String getOutputType(Context context, String defaultType) {
        // The caller supplies the fallback, which is returned both for an unset key and for a null
        // context.
        return getString(getSharedPreferences(context), LF_OUTPUT_TYPE, defaultType);
    }

    // 保存本次检测序列
    public static void saveActionSequence(Context context, String actionSequence) {
        saveString(getSharedPreferences(context), LF_ACTION_SEQUENCE, actionSequence);
    }

    // 获取本次检测序列
    public static String getActionSequence(Context context) {
        // Returns an empty string when nothing was saved or the context is null.
        return getString(getSharedPreferences(context), LF_ACTION_SEQUENCE, "");
    }

    // 保存检测难度
    public static void saveComplexity(Context context, String complexity) {
        saveString(getSharedPreferences(context), LF_DETECT_COMPLEXITY, complexity);
    }

    // 获取检测难度
    public static String getComplexity(Context context, String defaultComplexity) {
        // As with getOutputType, the fallback is the caller's default.
        return getString(getSharedPreferences(context), LF_DETECT_COMPLEXITY, defaultComplexity);
    }

    // 获取默认的SharedPreferences对象
    private static SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app. A null context yields null, which the helpers
        // below treat as no storage.
        SharedPreferences sharedPref = null;
        if (context != null) {
            sharedPref = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        return sharedPref;
    }


    public static void saveBoolean(SharedPreferences sharedPref, String key, boolean value) {
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            // commit writes synchronously and its boolean result is not checked, so the call
            // blocks until the write finishes.
            editor.putBoolean(key, value).commit();
        }
    }

    public static boolean getBoolean(SharedPreferences sharedPref, String key, boolean defaultValue) {
        // The default is returned both for a null preferences object and for a missing key.
        boolean returnValue = defaultValue;
        if (sharedPref != null) {
            // If the key holds a value of another type, SharedPreferences throws
            // ClassCastException.
            returnValue = sharedPref.getBoolean(key, defaultValue);
        }
        return returnValue;
    }


    public static void saveString(SharedPreferences sharedPref, String key, String value) {
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            // Uses the same synchronous, unchecked commit as saveBoolean.
            editor.putString(key, value).commit();
        }
    }

    public static String getString(SharedPreferences sharedPref, String key, String defaultValue) {
        // Null preferences leave the caller's default in place.
        String returnValue = defaultValue;
        if (sharedPref != null) {
            returnValue = sharedPref.getString(key, defaultValue);
        }
        return returnValue;
    }


    public static void saveInt(SharedPreferences sharedPref, String key, int value) {
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            // Uses the same synchronous, unchecked commit as saveBoolean.
            editor.putInt(key, value).commit();
        }
    }

    public static int getInt(SharedPreferences sharedPref, String key, int defaultValue) {
        // Returns defaultValue for null preferences or a missing key. A value of another type
        // under this key makes getInt throw.
        int returnValue = defaultValue;
        if (sharedPref != null) {
            returnValue = sharedPref.getInt(key, defaultValue);
        }
        return returnValue;
    }
}
