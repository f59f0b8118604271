/*
 * Sends an image of an ID card front, an ID card back or a bank card to a recognition service and
 * returns the parsed fields through OCRNetCallback. Each identify method stores its context, scan
 * type and callback in static fields and calls compress, which shows a loading dialog and shrinks
 * the image to a file on a new thread. getCustomerSerial then fetches a serial number, and
 * requestOCRIdcard uploads the file with it and maps the reply by scan type. The network callbacks
 * reread these fields, so a call made before the previous one ends changes that one's type and
 * callback.
 */
package com.pelnerex.ai.selfai.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.module.IdcardEntity;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.SystemUtils;
import com.pelnerex.ai.commonlib.view.LoadingDialog;
import com.pelnerex.ai.selfai.entity.BankCardEntity;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OCRNetManager
{

    /**
     * Set by each identify method before compress and read later from the worker thread and the
     * network callbacks; nothing here clears them.
     */
    private static Context mContext;
    // 1 身份证正面，2 身份证反面，3 银行卡
    private static int mScanType;
    /**
     * The single receiver of every result; it must be non-null, because each path calls it
     * directly.
     */
    private static OCRNetCallback mOcrNetCallback;

    public interface OCRNetCallback
    {
        //成功
        int OCRNET_SUCCESS = 1000;
        //失败
        int OCRNET_FAILURE = 1001;
        //参数错误
        int OCRNET_PARAM_ERROR = 1002;
        //服务器异常
        int OCRNET_SERVER_ERROR = 1003;

        /**
         * 识别后的回调
         * @param code  状态码，如识别失败 code=1001,  成功 code=1000
         * @param msg   状态信息
         * @param idcard 身份证数据对象
         * @param bankCard 银行卡数据对象
         */
        void onResult(int code, String msg, IdcardEntity idcard, BankCardEntity bankCard);
    }

    /**
     * 身份证正面识别
     *
     * @param context          上下文
     * @param idCardFrontPath  身份证正面图片路径
     * @param ocrNetCallback   OCR在线识别回调
     */
    public static void identifyIDCardFront(Context context, String idCardFrontPath, OCRNetCallback ocrNetCallback)
    {
        // The fields must be set before compress, which reads all three; the scan type also picks
        // the save file and the reply mapping.
        mContext = context;
        mScanType = 1;
        mOcrNetCallback = ocrNetCallback;
        compress(idCardFrontPath);
    }

    /**
     * 身份证反面识别
     *
     * @param context          上下文
     * @param idCardBackPath   身份证反面图片路径
     * @param ocrNetCallback   OCR在线识别回调
     */
    public static void identifyIDCardBack(Context context, String idCardBackPath, OCRNetCallback ocrNetCallback)
    {
        mContext = context;
        mScanType = 2;
        mOcrNetCallback = ocrNetCallback;
        compress(idCardBackPath);
    }

    /**
     * 银行卡识别
     *
     * @param context          上下文
     * @param bankCardPath     银行卡图片路径
     * @param ocrNetCallback   OCR在线识别回调
     */
    public static void identifyBankCard(Context context, String bankCardPath, OCRNetCallback ocrNetCallback)
    {
        mContext = context;
        mScanType = 3;
        mOcrNetCallback = ocrNetCallback;
        compress(bankCardPath);
    }

    private static void compress(final String imgPath)
    {
        // Both parameter checks report OCRNET_PARAM_ERROR synchronously on the caller's thread,
        // before any dialog is shown, so nothing needs closing.
        if(mContext == null)
        {
            mOcrNetCallback.onResult(OCRNetCallback.OCRNET_PARAM_ERROR, "请传入正确的上下文",null,null);
            return ;
        }

        if(TextUtils.isEmpty(imgPath) || !new File(imgPath).exists())
        {
            mOcrNetCallback.onResult(OCRNetCallback.OCRNET_PARAM_ERROR, "文件不存在",null,null);
            return;
        }

        // The dialog is shown on the calling thread; the decoding and compression that follow run
        // on a new thread.
        LoadingDialog.getInstance().showDialog(mContext, "");
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                Bitmap bitmap = MsBitmapUtils.getSampleBm(imgPath, 1080, 1080);
                File file = MsBitmapUtils.compress(bitmap, getSavePath(mScanType), 200);
                // If sampling or compression gives no file, the dialog is closed and the error is
                // reported on the main thread, where the other results arrive.
                if (file != null && file.exists()) {
                    // The flow continues with the compressed file's path rather than the original,
                    // so the paths in later results point to this file.
                    getCustomerSerial("zz", file.getPath());
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.getInstance().destory();
                            mOcrNetCallback.onResult(OCRNetCallback.OCRNET_PARAM_ERROR,"照片有误请重新选择",null,null);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取流水号的网络请求
     */
    private static void getCustomerSerial(String type, final String imgPath)
    {
        HashMap<String, String> map = new HashMap<>();
        // type is sent as given; compress always passes "zz".
        map.put("type", type);

        ApiManager.getCustomerSerial(mContext, map, new OkHttpUtils.BaseCallback<String>()
        {
            @Override
            public void onSuccess(String response)
            {
                try
                {
                    // A reply with code 200 yields the serial number as the string under data; any
                    // other code, or a reply that is not valid JSON or lacks these keys, ends the
                    // flow with OCRNET_SERVER_ERROR.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200)
                    {
                        String data = jsonObject.getString("data");
                        requestOCRIdcard(imgPath,data);
                    }
                    else
                    {
                        LoadingDialog.getInstance().destory();
                        mOcrNetCallback.onResult(OCRNetCallback.OCRNET_SERVER_ERROR,"获取流水号失败",null,null);
                    }
                }
                catch (JSONException e)
                {
                    LoadingDialog.getInstance().destory();
                    mOcrNetCallback.onResult(OCRNetCallback.OCRNET_SERVER_ERROR,"流水号解析失败",null,null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e)
            {
                // Transport failures pass the exception's own message to the caller, unlike the
                // fixed messages on the other paths.
                mOcrNetCallback.onResult(OCRNetCallback.OCRNET_SERVER_ERROR,e.getMessage(),null,null);
                LoadingDialog.getInstance().destory();
            }
        });
    }

    /**
     * 根据流水号请求 OCR 识别的网络请求
     */
    private static void requestOCRIdcard(final String imagePath,String customerSerialNumber)
    {
        // A file removed between compression and the serial number reply is reported here as
        // OCRNET_PARAM_ERROR instead of being uploaded.
        File imgFile=new File(imagePath);
        if(TextUtils.isEmpty(imagePath) || !imgFile.exists())
        {
            LoadingDialog.getInstance().destory();
            mOcrNetCallback.onResult(OCRNetCallback.OCRNET_PARAM_ERROR,"照片有误请重新选择",null,null);
            return;
        }

        HashMap<String, File> fileParams = new HashMap<>();
        // The image is sent under the key "data[file]" together with the text fields below.
        fileParams.put("data[file]", imgFile);

        final HashMap<String, String> textMap = new HashMap<>();
        textMap.put("deviceModel", SystemUtils.getPhoneModel()+" "+SystemUtils.getOS());
        textMap.put("allowFailTimes", "3");
        textMap.put("applicationChannel", "1");
        // The service id depends on the scan type: 3 sends 1019, 1 sends 1002, and any other type,
        // which is 2 from identifyIDCardBack, sends 1011.
        if(mScanType == 3)
        {
            textMap.put("atomServiceBid", "1019");
        }
        else
        {
            textMap.put("atomServiceBid", mScanType == 1 ? "1002" : "1011");
        }
        textMap.put("corder", "-1");
        textMap.put("ctype", "1");
        textMap.put("customerSerialNumber", customerSerialNumber);
        textMap.put("failTimes", "-1");
        textMap.put("nodeBid", "-1");
        textMap.put("norder", "-1");
        textMap.put("processBid", "-1");
        textMap.put("productBid", "-1");

        // On code 200 the data object is mapped by the current value of mScanType; other codes
        // report OCRNET_FAILURE with the server's message, and unparsable replies or transport
        // failures report fixed messages.
        ApiManager.ocr(mContext, textMap, fileParams, new OkHttpUtils.BaseCallback<String>()
        {
            @Override
            public void onSuccess(String response)
            {
                LoadingDialog.getInstance().destory();
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200)
                    {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if(mScanType == 1)
                        {
                            IdcardEntity idcardEntity = new IdcardEntity();
                            idcardEntity.setIdName(data.optString("name"));
                            // optString returns "" for a missing key, so only a gender of exactly
                            // "1" gives 男; any other value, including a missing one, gives 女.
                            idcardEntity.setIdSex(data.optString("gender").equals("1") ? "男" : "女");
                            idcardEntity.setNation(data.optString("nationality"));
                            idcardEntity.setIdNumber(data.optString("idNumber"));
                            idcardEntity.setIdAddr(data.optString("address"));
                            idcardEntity.setIdFrontFilePath(imagePath);
                            // The same compressed front image serves as the head path; no separate
                            // portrait file is made here.
                            idcardEntity.setIdCardHeadPath(imagePath);
                            mOcrNetCallback.onResult(OCRNetCallback.OCRNET_SUCCESS,"success",idcardEntity,null);
                        }
                        else if(mScanType == 3)
                        {
                            BankCardEntity entity = new BankCardEntity();
                            entity.setBankName(data.optString("bankName"));
                            entity.setBankCardId(data.optString("bankCardId"));
                            entity.setFilePath(imagePath);
                            mOcrNetCallback.onResult(OCRNetCallback.OCRNET_SUCCESS,"success",null,entity);
                        }
                        else
                        {
                            // Scan type 2 falls through to here, and this branch sets only the
                            // validity, the issuer and the back image path.
                            IdcardEntity idcardEntity = new IdcardEntity();
                            idcardEntity.setIdValidity(data.optString("validDate"));
                            idcardEntity.setIssuer(data.optString("issuer"));
                            idcardEntity.setIdBackFilePath(imagePath);
                            mOcrNetCallback.onResult(OCRNetCallback.OCRNET_SUCCESS,"success",idcardEntity,null);
                        }
                    }
                    else
                    {
                        LoadingDialog.getInstance().destory();
                        // The server's message is passed on when present, with "识别失败" as the
                        // fallback.
                        mOcrNetCallback.onResult(OCRNetCallback.OCRNET_FAILURE,jsonObject.optString("message","识别失败"),null,null);
                    }
                }
                catch (JSONException e)
                {
                    LoadingDialog.getInstance().destory();
                    mOcrNetCallback.onResult(OCRNetCallback.OCRNET_FAILURE,"ocr解析异常",null,null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e)
            {
                LoadingDialog.getInstance().destory();
                mOcrNetCallback.onResult(OCRNetCallback.OCRNET_SERVER_ERROR,"服务器异常",null,null);
            }
        });
    }

    /**
     * The front image is saved under the front name; the back side and bank card images under the
     * back name, so a later back scan does not overwrite the front image returned before.
     */
    private static String getSavePath(int scanType)
    {
        // Any type other than 1 takes the back name, including an unexpected value.
        if (scanType == 1)
        {
            return MsFileUtils.getImgFolderName(MsFileUtils.IMG_OCR_NET_FRONT_NAME);
        }
        else
        {
            return MsFileUtils.getImgFolderName(MsFileUtils.IMG_OCR_NET_BACK_NAME);
        }
    }
}
