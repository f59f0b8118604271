/*
 * Static entry point for face, identity and OCR checks. create stores an app id and server host in
 * Cache, taken either from manifest meta-data or from the arguments, and installs the callback
 * handler in one shared TtdAuthenticationEngineEx. The public calls then forward to
 * IdentityAuthentication, FaceAuthentication or OcrAuthentication instances, which are built on
 * first use and held in static fields shared by every caller. Before any OCR call, checkFile
 * passes the image through a size and format step that may replace it with a compressed file. The
 * int returns are only 0 when a request was passed on, or -1 when checkFile rejected the file.
 */
package com.mitator.authentication;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.mitator.authentication.internal.FaceAuthentication;
import com.mitator.authentication.internal.IdentityAuthentication;
import com.mitator.authentication.internal.OcrAuthentication;
import com.mitator.authentication.utils.Cache;
import com.mitator.authentication.utils.FileUtils;
import com.mitator.authentication.utils.SysUtil;
import com.mitator.authentication.view.TakePhotoActivity;

import java.io.File;

public class TtdAuthenticationEngine {
    /**
     * Set on the first create call and never cleared, so later create calls only swap the handler.
     */
    static TtdAuthenticationEngine ttdAuthenticationEngine;
    static IdentityAuthentication identityAuthentication;
    static FaceAuthentication faceAuthentication;
    static OcrAuthentication ocrAuthentication;
    static TtdAuthenticationEngineEx ttdAuthenticationEngineEx;

    /////////////////////构造函数
    public TtdAuthenticationEngine(TtdAuthenticationHandler ttdAuthenticationHandler) {
        // Every construction goes through createEngineEx, so one handler-forwarding object exists
        // however many engines are built.
        createEngineEx(ttdAuthenticationHandler);
    }

    /////////////////////初始化
    public static void create(Context context, TtdAuthenticationHandler ttdAuthenticationHandler) {
        // Only the first call reads the meta-data; later calls keep the cached app id and host and
        // just replace the handler.
        if (ttdAuthenticationEngine == null) {
            ttdAuthenticationEngine = new TtdAuthenticationEngine(ttdAuthenticationHandler);
            readConfig(context);
        }
        else
            createEngineEx(ttdAuthenticationHandler);
    }

    public static void create(String appId, String baseHost, TtdAuthenticationHandler ttdAuthenticationHandler) {
        // Same as the Context variant, but the values come from the arguments; after the first
        // call, new appId and baseHost arguments are ignored.
        if (ttdAuthenticationEngine == null) {
            ttdAuthenticationEngine = new TtdAuthenticationEngine(ttdAuthenticationHandler);
            Cache.setAppId(appId);
            Cache.setBaseHost(baseHost);
        }else
            createEngineEx(ttdAuthenticationHandler);
    }

    private static void createEngineEx(TtdAuthenticationHandler ttdAuthenticationHandler)
    {
        // Reusing the existing object keeps the InternalEventNotify it built, while reInitHandler
        // points later callbacks at the new handler.
        if(ttdAuthenticationEngineEx == null)
        {
            ttdAuthenticationEngineEx = new TtdAuthenticationEngineEx(ttdAuthenticationHandler);
        } else
            ttdAuthenticationEngineEx.reInitHandler(ttdAuthenticationHandler);
    }
    //////////////////////读取配置
    private static void readConfig(Context context){
        // The keys ttd_appid and serverhost are read from the app's manifest meta-data through
        // SysUtil.
        String appId =  SysUtil.getStringMetaData(context, "ttd_appid");
        String baseHost = SysUtil.getStringMetaData(context, "serverhost");
        Cache.setAppId(appId);
        Cache.setBaseHost(baseHost);
    }

    //////////////////////人脸识别   自人脸识别
    public static int faceAuth(Context context, String phoneNumber, String idNo, String bizNo)
    {
        // Sets the certificate type to 身份证 and passes no return URL; the inner result is ignored
        // and 0 returned.
        faceAuth(context, phoneNumber, idNo, "身份证", null, bizNo);
        return 0;
    }

    //////////////////////人脸识别
    public static int faceAuth(Context context, String phoneNumber, String idNo, String certType, String returnUrl, String bizNo)
    {
        // The arguments are reordered here: bizNo moves ahead of certType and returnUrl in the
        // FaceAuthentication call.
        getFaceAuthentication().faceAuth(context, phoneNumber, idNo, bizNo, certType, returnUrl);
        return 0;
    }

    /////////////////////鉴权
    public static int identityAuth(String userName, String idNo, String phoneNumber, String bankCardNumber, String bizNo, String returnUrl)
    {
        // bankCardNumber goes before phoneNumber in this call, unlike this method's own parameter
        // order.
        getIdentityAuthentication().identityAuth_4(userName,idNo,bankCardNumber,phoneNumber,bizNo,returnUrl);
        return 0;
    }

    ////////////////////启动拍照
    public static void takePhoto(Context context, int pageType)
    {
        // Only 0, 1 or 2 are accepted; for example 3 or -1 shows a toast and no activity starts.
        if(pageType > 2 || pageType < 0)
            Toast.makeText(context,"type取值范围为0-2", Toast.LENGTH_SHORT).show();
        else
        {
            Intent takePhotoIntent = new Intent(context, TakePhotoActivity.class);
            // TakePhotoActivity receives the page type under the OCRTYPE extra.
            takePhotoIntent.putExtra("OCRTYPE", pageType);
            context.startActivity(takePhotoIntent);
        }
    }

    ///////////////////OCR识别银行卡
    public static int ocrBankAuth(Context context, File ocrFile, String returnUrl)
    {
        // checkFile may hand back a compressed file; the OCR call gets both that file and the
        // caller's original.
        File file = checkFile(context, ocrFile);
        if (file == null) {
            return -1;
        }
        getOcrAuthentication().ocrBank(file,ocrFile,returnUrl);
        return 0;
    }

    ///////////////////OCR识别身份证
    public static int ocrIdcardAuth(Context context, File ocrFile, String returnUrl)
    {
        File file = checkFile(context, ocrFile);
        if (file == null) {
            return -1;
        }
        getOcrAuthentication().ocrIdcard(file,ocrFile,returnUrl);
        return 0;
    }

    /**
     * Returns null only when the file does not exist; otherwise it returns the original or a
     * compressed file. Images over 3 MB are compressed at quality 80, then again at 60 if still
     * over. If a compression step throws, a toast is shown and the file from before that step is
     * kept.
     */
    private static File checkFile(Context context, File targetFile) {

        if (!targetFile.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
            return null;
        }
        try {
            if (isFileExceed3MB(targetFile)) {
                targetFile = FileUtils.compress(context, targetFile, 80);
            }
            //仍旧大于3M
            if (isFileExceed3MB(targetFile)) {
                targetFile = FileUtils.compress(context, targetFile, 60);
            }
        } catch (Exception e) {
            Toast.makeText(context, "文件出现错误", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        String mimeType = getFileMimeType(targetFile);
        // An empty type means BitmapFactory could not read the image header; after the toast the
        // file is returned unchanged.
        if (TextUtils.isEmpty(mimeType)) {
            Toast.makeText(context, "不能识别图片的格式", Toast.LENGTH_LONG).show();
        } else {
            // outMimeType has the form image/<subtype>, so cutting six characters leaves e.g. jpeg
            // from image/jpeg; any other subtype, such as webp, goes through FileUtils.compress at
            // quality 80.
            mimeType = mimeType.substring(6, mimeType.length());
            if (!mimeType.equals("jpeg") && !mimeType.equals("jpg") && !mimeType.equals("png")) {
                targetFile = FileUtils.compress(context, targetFile, 80);
            }
        }
        return targetFile;
    }

    private static boolean isFileExceed3MB(File file) {
        long length = 0;
        try {
            // If the size lookup throws, length stays 0 and the file counts as small enough.
            length = FileUtils.getFileSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 3 * 1024 * 1024 is 3,145,728 bytes; a file of exactly that size does not count as
        // exceeding.
        if (length > 3 * 1024 * 1024) {
            return true;
        }
        return false;
    }

    private static String getFileMimeType(File targetFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//设置成了true,不占用内存，只获取bitmap宽高
        // outMimeType stays null when the file cannot be decoded as an image.
        BitmapFactory.decodeFile(targetFile.getAbsolutePath(), options);
        return options.outMimeType;
    }

    /**
     * Each of these getters builds its instance on first use and returns the same one for every
     * later request.
     */
    private static IdentityAuthentication getIdentityAuthentication()
    {
        if(identityAuthentication == null)
            identityAuthentication = new IdentityAuthentication();
        return identityAuthentication;
    }

    private static FaceAuthentication getFaceAuthentication()
    {
        if(faceAuthentication == null)
            faceAuthentication = new FaceAuthentication();
        return faceAuthentication;
    }

    private static OcrAuthentication getOcrAuthentication()
    {
        if(ocrAuthentication == null)
            ocrAuthentication = new OcrAuthentication();
        return ocrAuthentication;
    }

}
