package com.pelnerex.ai.face.recognition;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * 人脸识别 sdk
 *
 */
public class FaceRecognize {

    private static final String TAG = "FaceRecognize";

    static {
        // MSMNN is loaded first because the recognition library depends on it.
        System.loadLibrary("MSMNN");
        System.loadLibrary("msxf-face-recognition");
    }

    /**
     * 初始化人脸识别 SDK
     *
     * @param context
     * @return <0 表示初始化失败
     */
    public static int init(Context context) {
        return init(context, "facex_record_android.lic");
    }

    /**
     * 初始化人脸识别 SDK
     *
     * @param context
     * @param licenseName license 文件名
     * @return <0 表示初始化失败
     */
    public static int init(Context context, String licenseName) {
        return init(context,licenseName,new FaceQualityConfig.Builder().build());
    }

    /**
     * 初始化人脸识别 SDK
     * @param context
     * @param faceQualityConfig 人脸质量参数配置
     * @return <0 表示初始化失败
     */
    public static int init(Context context, FaceQualityConfig faceQualityConfig) {
        return init(context,"facex_record_android.lic",faceQualityConfig);
    }

    /**
     * 初始化人脸识别 SDK
     * @param context
     * @param licenseName 版权认证 license name
     * @param faceQualityConfig 人脸质量参数配置
     * @return <0 表示初始化失败
     */
    public static int init(Context context,String licenseName, FaceQualityConfig faceQualityConfig) {
        String modelConfig;
        try {
            // Copies model files to app storage and returns their directory; the returned value
            // can be null because readyModelFile swallows its own exceptions.
            modelConfig = Utils.readyModelFile(context, "face_recognition_model_config.json");
        } catch (Exception e) {
            Log.e(TAG, "模型文件copy error  " + e.getMessage());
            // -1 keeps the documented rule that a negative return means initialisation failed.
            return -1;
        }

         // A null modelConfig from a failed copy is passed on as is; the native side decides the
         // result.
         return nativeInit(context,modelConfig, licenseName, faceQualityConfig);
    }

    /**
     * 反初始化
     */
    public static void unInit() {
        nativeUnInit();
    }

    /**
     * 人脸检测
     *
     * @param data   运行人脸检测的图片数据
     * @param width  图片宽
     * @param height 图片高
     * @param rotate 图片旋转方向
     * @return 检测到的人脸信息, 若未检测到人脸则返回 null
     */
    public native static synchronized FaceInfo[] detFaceYuv(byte[] data, int width, int height, int rotate);

    /**
     * 人脸检测
     *
     * @param bitmap 运行人脸检测的图片
     * @return 检测到的人脸信息, 若未检测到人脸则返回 null
     */
    public native static synchronized FaceInfo[] detFaceRgb(Bitmap bitmap);


    /**
     * 人脸纠正
     *
     * @param data   未经过镜像翻转和 90 度旋转等操作的 yuv 图
     * @param width  图片宽
     * @param height 图片高
     * @param rotate 图片旋转方向
     * @return 图片经过处理后得到的 bitmap, 若失败则返回 null
     */
    public native static synchronized Bitmap correctFaceYuv(byte[] data, int width, int height, int rotate);

    /**
     * 人脸纠正
     *
     * @param bitmap 未经过镜像翻转和 90 度旋转等操作的图
     * @return 图片经过处理后得到的 bitmap, 若失败则返回 null
     */
    public native static synchronized Bitmap correctFace(Bitmap bitmap);

    /**
     * 人脸特征比较
     *
     * @param faceToken1 人脸特征 1
     * @param faceToken2 人脸特征 2
     * @return 两个人脸特征的相似度
     */
    public native static synchronized double comparisonFace(String faceToken1, String faceToken2);

    /**
     * 人脸识别
     *
     * @param targetFaceToken 单个人脸特征 如(2个人脸图片 检测的结果。只获取最大的一个人脸)
     * @param faceTokens      多个人脸的特征   如(刷脸底图库中的人脸特征列表)
     * @return 多个人脸的识别结果
     */
    public native static synchronized FaceRecognizeResult[] recognizeFaces(String targetFaceToken, String[] faceTokens);


    /**
     * 二次比对 人脸识别
     *
     * @param targetFaceToken 单个人脸特征 如(2个人脸图片 检测的结果。只获取最大的一个人脸)
     * @param faceTokens      多个人脸的特征   如(刷脸底图库中的人脸特征列表)
     * @return 单个人脸的识别结果
     */
    public native static synchronized FaceRecognizeResult recognizeFacesSecond(String targetFaceToken, String[] faceTokens);

    /**
     * 初始化人脸识别 SDK
     *
     * @param model 模型文件的路径
     * @return <0 表示初始化失败
     */
    private native static synchronized int nativeInit(Context context, String model, String licenseName, FaceQualityConfig faceQualityConfig);

    /**
     * 反初始化人脸识别 SDK
     */
    private native static synchronized void nativeUnInit();
}
