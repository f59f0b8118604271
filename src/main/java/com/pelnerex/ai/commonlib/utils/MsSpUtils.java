/*
 * Wraps one private SharedPreferences file so callers can read and write strings, booleans, ints,
 * floats and string lists by key. No state lives in the class: each method opens the file from the
 * passed Context, directly or through another helper here. The public constants are the key names
 * stored in that file. Writes use apply, except getBoolean, which writes its default with commit.
 * A string list is spread over several keys: a count under key + "size" and one entry under key +
 * index. saveStrListValue, getStrListValue and removeStrList must all agree on that layout.
 */
package com.pelnerex.ai.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class MsSpUtils {

    public static final String LOGIN_CUSTOMER_RESERVATE_INFO = "customer_reservate_info";

    public static final String LOGIN_USER_ACCOUNT = "login_user_account";
    public static final String LOGIN_MERCHANT_ID = "merchant_id";
    public static final String LOGIN_APPID = "login_appid";
    public static final String LOGIN_TOKEN = "login_token";
    public static final String IDCARD_INFO = "idcard_info";
    public static final String IDCARD_GUEST = "idcard_guest";
    public static final String VIDEO_INFO = "video_info";
    public static final String LOGIN_BUSINESS_INFO = "business_trust_info";
    /**
     * Name of the preferences file every method reads and writes; values saved under another name
     * are not seen here.
     */
    private static final String FILE_NAME = "msxf_sdk_share_data";
    public static final String LOGIN_CUSTOMER_INFO = "customer_info";
    public static final String TEST_TTS_FACTORT = "reuqust_location_permission";
    public static final String LOGIN_JAVA_IP = "login_java_ip";
    public static final String LOGIN_JAVA_PORT = "login_java_port";
    public static final String LOGIN_ANYCHAT_IP = "login_anychat_ip";
    public static final String LOGIN_ANYCHAT_PORT = "login_anychat_port";
    public static final String BASE_URL = "base_url";
    public static final String IS_TEST_AUDIO = "is_audio";
    public static final String IS_SELF_ENTER = "is_self_enter";
    public static final String FACE_ONLINE = "face_online";
    public static final String NOTE_AUDIO_SPEED_NEW = "note_audio_speed_new";//话术播报速度
    public static final String BASE_API_URL = "base_api_url";
    public static final String BASE_SOCKET_URL = "base_socket_url";
    public static final String BASE_SOCKET_CLOSE_URL = "base_socket_close_url";
    public static final String HEADER_PARAMETER = "header_parameter";
    public static final String MS_SDK_ACCOUNT_MANAGER = "ms_sdk_account_manager";
    public static final String MS_SDK_ISTEST = "ms_sdk_isTEST";
    public static final String MS_SDK_ISPOC = "";
    public static final String BASE_URL_SERVICE = "app_base_url";
    public static final String MS_SDK_IS_ANDROID_12 = "ms_sdk_is_android_12";
    public static final String MS_SDK_IS_SERVER_RECORD = "ms_sdk_is_server_record";
    public static final String MS_SDK_TEMP_IS_SERVER_RECORD = "ms_sdk_temp_is_server_record";
    public static final String MS_SDK_IS_DEL_FILE = "ms_sdk_is_del_file";
    public static final String USER_LEVEL = "user_level";
    public static final String REQUEST_LOCALTION_PERMISSION = "request_location_permission";
    public static final String BUSINESS_TYPE = "business_share_key";
    public static final String IS_VERSION_TWO = "is_Version_Two";
    public static final String BANK_INFO = "bank_info";

    /**
     * apply updates the in-memory copy at once and writes to disk later, so a read right after
     * this in the same process sees the new value.
     */
    public static void save(Context context, String key, String val) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.putString(key, val);
        mEditor.apply();
    }

    /**
     * True when the key holds a value of any type, including ones stored by saveBoolean, saveInt
     * or saveFloat.
     */
    public static boolean checkKey(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static void saveBoolean(Context context, String key, boolean val) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.putBoolean(key, val);
        mEditor.apply();
    }

    /**
     * A missing key is written back with defaultVal through a blocking commit, so later checkKey
     * calls return true and the first default sticks. Example: getBoolean(ctx, k, true) on an
     * empty file stores true, and getBoolean(ctx, k, false) afterwards returns true.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultVal) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (!sp.contains(key)) {
            sp.edit().putBoolean(key, defaultVal).commit();
        }
        return sp.getBoolean(key, defaultVal);
    }


    /**
     * An absent key gives an empty string, not null; a key holding a non-string value makes
     * getString throw ClassCastException.
     */
    public static String get(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static String get(Context context, String key, String defaultVal) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defaultVal);
    }

    /**
     * Reads the count under key + "size", which is 0 when absent and gives an empty list. It then
     * reads key + 0 up to key + (size - 1). An entry missing from the file comes back as null,
     * since null is the default passed.
     */
    public static List<String> getStrListValue(Context context, String key) {
        List<String> strList = new ArrayList<>();
        int size = getInt(context, key + "size", 0);
        for (int i = 0; i < size; i++) {
            String str = get(context, key + i, null);
            strList.add(str);
        }
        return strList;
    }

    public static void saveStrListValue(Context context, String key, List<String> strList) {
        // A null list is ignored and any stored list stays; an empty list still clears the old
        // entries and stores a count of 0.
        if (null == strList) return;
        //先将list的大小存入sharedPreference
        int size = strList.size();
        // Old entries are removed first so a shorter list leaves no stale keys. For example,
        // replacing three items with one removes key0 to key2, then writes key0 and a count of 1.
        removeStrList(context, key);
        saveInt(context, key + "size", size);
        for (int i = 0; i < size; i++) {
            save(context, key + i, strList.get(i));
        }
    }

    /**
     * Removes the count key and each indexed entry. With no stored count it does nothing, so
     * entries written without a count stay.
     */
    private static void removeStrList(Context context, String key) {
        int size = getInt(context, key + "size", 0);
        if (0 == size) return;
        remove(context, key + "size");
        for (int i = 0; i < size; i++) {
            remove(context, key + i);
        }
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(key).apply();
    }

    public static void saveInt(Context context, String key, int val) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(key, val).apply();
    }

    public static int getInt(Context context, String key, int val) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, val);
    }

    public static void saveFloat(Context context, String key, float val) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putFloat(key, val).apply();
    }

    public static float getFloat(Context context, String key, float val) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getFloat(key, val);
    }
}
