/*
 * Wraps the native action-liveness library: the static block loads its two shared libraries, init
 * prepares model files through Utils.readyModelFile and passes that directory, the licence path
 * and a LiveConfig to nativeInit, and inputYuv forwards each camera frame with the guide rectangle
 * and rotation, returning a LiveResult. The native entry points are static synchronized, so init,
 * start, frame input and unInit all serialize on the ActionLive class lock. A private AES-CBC
 * helper renders ciphertext as uppercase hex.
 */
package com.pelnerex.ai.live.action;

import android.content.Context;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ActionLive {
    private static final String TAG = "ActionLive";

    public final static int ACTION_BLINK = 1;

    public final static int ACTION_SHAKE_HEAD = 2;

    public final static int ACTION_NOD = 3;

    public final static int OPEN_MOUTH = 4;

    public final static int FRONT_LENS = 5;

    public final static int FRONTAL_FACE_STRICT = 6;  // 正面检测

    static {
        System.loadLibrary("MSMNN");
        System.loadLibrary("msxf-action-live");
    }

    /**
     * 初始化
     */
    public static int init(Context context, String licPath) {
        String readyModelPath;
        try {
            // -1 is returned only if readyModelFile throws; failures it catches itself come back
            // as a null path, which is still passed on to nativeInit.
            readyModelPath = Utils.readyModelFile(context, "action_live_model_config.json");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "模型文件copy error " + " " + e.getMessage());
            return -1;
        }

        // Uses the configuration produced by the LiveConfig.Builder defaults.
        return nativeInit(context, readyModelPath, licPath, new LiveConfig.Builder().build());
    }

    public static int init(Context context, String licPath, LiveConfig liveConf) {
        String readyModelPath;
        try {
            readyModelPath = Utils.readyModelFile(context, "action_live_model_config.json");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "模型文件copy error " + " " + e.getMessage());
            return -1;
        }

        return nativeInit(context, readyModelPath, licPath, liveConf);
    }


    public static int start() {
        return nativeStart();
    }

    /**
     * 送入YUV数据进行检测，
     *
     * @param data     yuv数据
     * @param w        宽
     * @param h        高
     * @param rotation 角度
     * @param flag     标志位
     * @return 返回识别结果
     */
    public static LiveResult inputYuv(byte[] data, int w, int h,
                                      int rectLeft, int rectTop, int rectRight, int rectBottom,
                                      int rotation, int flag) {
        // The native call holds the class lock for the whole frame, so a concurrent unInit waits
        // until this frame finishes.
        return nativeInputYuv(data, w, h, rectLeft, rectTop, rectRight, rectBottom, rotation, flag);
    }

    /**
     * 资源释放
     */
    public static void unInit() {
        nativeUnInit();
    }

    private static synchronized native int nativeInit(Context ctx, String modelPath, String licensePath, LiveConfig liveConfig);

    private static synchronized native void nativeUnInit();

    private static synchronized native LiveResult nativeInputYuv(byte[] data, int w, int h,
                                                           int rectLeft, int rectTop, int rectRight, int rectBottom,
                                                           int rotation, int flag);

    private static synchronized native int nativeStart();

    /**
     * Unlike the other natives, GetLogs is not synchronized, so it can run while a frame is being
     * processed.
     */
    public static native String GetLogs(String msxfKey,  String sign, int duration, String uid, String deviceType,
                                        String sysVer, String appVer, String sdkVer, String deviceID);


    //加密方法
    private static final String AES = "AES";
    /**
     * Digit table indexed by a 4-bit value in appendHex.
     */
    private static final String HEX = "0123456789ABCDEF";

    private static final String IV_STRING = "dMitHORyqbeYVE0o";

    private static String encrypt(String key, String cleartext) {
        byte[] result = new byte[0];
        try {
            byte[] content = cleartext.getBytes("utf-8");
            // The key's bytes use the platform default charset and must form a valid AES key
            // length (16, 24 or 32 bytes); otherwise init throws, the exception is caught and the
            // result stays empty.
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, AES);
            IvParameterSpec iv = new IvParameterSpec(IV_STRING.getBytes());//使用CBC模式，需要一个向量iv
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec,iv);
            result = cipher.doFinal(content);
        } catch (Exception ex) {

            ex.printStackTrace();
        }
        // An empty string means encryption failed, since PKCS5 padding makes even empty cleartext
        // produce one 16-byte block.
        return toHex(result);
    }

    // 字节数组转换为16进制表示的字符串
    private static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // The mask after the shift drops sign-extension bits; for example byte 0xA5 (-91) gives
        // high nibble 0xA and low nibble 0x5, appending "A5".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
