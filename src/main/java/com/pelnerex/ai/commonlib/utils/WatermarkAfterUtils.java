/*
 * Keeps one shared set of watermark settings and answers rendering queries: text with time
 * placeholders removed and the address added, the time format named in the text, color, font size
 * and a downloaded picture's path. initWatermark must come first. For type 2 it starts downloading
 * the picture, and getWatermarkPicPath returns that path only after the download succeeds.
 * replaceVariable rewrites the stored text in place, and release clears the settings and path.
 */
package com.pelnerex.ai.commonlib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.DetailWatermarkVo;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 水印工具类
 */
public final class WatermarkAfterUtils {
    private final String TAG = "WatermarkAfterUtils";
    private Context mContext;
    private String mPicPath;
    private static WatermarkAfterUtils mInstance;
    DetailWatermarkVo mWaterMarkBean;

    private WatermarkAfterUtils() {
    }

    /**
     * Created on first call and shared by every later caller.
     */
    public static WatermarkAfterUtils getInstance() {
        if (mInstance == null) {
            mInstance = new WatermarkAfterUtils();
        }
        return mInstance;
    }

    /**
     * watermarkVo must be non-null, since its type is read at once. Prefixing the current time in
     * milliseconds gives each initialisation a distinct file name. The GIF name is chosen when
     * fileUrl contains "gif".
     */
    public void initWatermark(Context context, DetailWatermarkVo watermarkVo) {
        this.mContext = context;
        this.mWaterMarkBean = watermarkVo;
        if (mWaterMarkBean.type == 2) {
            if (isWatermarkGif()) {
                String time = System.currentTimeMillis() + "";
                downImageFile(mWaterMarkBean.fileId, MsFileUtils.getImgFolder(),
                        time + "_" + MsFileUtils.WATER_MARK_GIF_NAME);
            } else {
                String time = System.currentTimeMillis() + "";
                downImageFile(mWaterMarkBean.fileId, MsFileUtils.getImgFolder(),
                        time + "_" + MsFileUtils.WATER_MARK_NAME);
            }
        }
    }

    private boolean isWatermarkGif() {
        // A substring test, so "gif" anywhere in the URL counts.
        return mWaterMarkBean != null && !TextUtils.isEmpty(mWaterMarkBean.fileUrl) && mWaterMarkBean.fileUrl.contains("gif");
    }

    /**
     * geoPosition 1 puts the address first and 2 puts it last, and geoPositionStyle 0 joins
     * directly while 1 inserts a newline. For example, address "A", text "T", position 2 and style
     * 1 give "T\nA". Any other value, an empty address or position 0 leaves the text unchanged.
     */
    private String addAddressMessage(String watermark) {
        if (!TextUtils.isEmpty(getAddress()) && mWaterMarkBean.geoPosition != 0) {
            if (mWaterMarkBean.geoPosition == 1) {
                if (mWaterMarkBean.geoPositionStyle == 0) {
                    watermark = getAddress() + watermark;
                } else if (mWaterMarkBean.geoPositionStyle == 1) {
                    watermark = getAddress() + "\n" + watermark;
                }
            } else if (mWaterMarkBean.geoPosition == 2) {
                if (mWaterMarkBean.geoPositionStyle == 0) {
                    watermark = watermark + getAddress();
                } else if (mWaterMarkBean.geoPositionStyle == 1) {
                    watermark = watermark + "\n" + getAddress();
                }
            }
        }
        return watermark;
    }

    private String getAddress() {
        return ChatConfig.getAddress();
    }

    /**
     * Only a successful download sets mPicPath; a failure is just logged, so the path stays at its
     * previous value.
     */
    private void downImageFile(String fileId, String folder, final String fileName) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        ApiManager.downTTSFile(mContext, fileId, stringStringHashMap, folder, fileName, new OkHttpUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                MsLog.e(TAG, "下载水印图片 onDownloadSuccess 成功: 下载大小:" + file.length()
                        + " 文件名称：" + file.getName() + "  " + file.getAbsolutePath());
                mPicPath = file.getAbsolutePath();
            }

            @Override
            public void onDownloadFailed(Exception e) {
                MsLog.e(TAG, "下载水印图片 onDownloadFailed:" + e.getMessage());
            }

            @Override
            public void onDownloading(int progress) {
            }
        });
    }

    /**
     * The replacement overwrites the stored text, so later calls find no placeholders left. For
     * example, "[Cname]:[IDnumber]" with "N" and "1" becomes "N:1".
     */
    public void replaceVariable(String name, String idNumber) {
        if (mWaterMarkBean != null && !TextUtils.isEmpty(mWaterMarkBean.text)) {
            String text = mWaterMarkBean.text.replace("[IDnumber]", idNumber)
                    .replace("[Cname]", name);
            mWaterMarkBean.text = text;
        }
    }

    public String getWatermarkPicPath() {
        return mPicPath;
    }

    /**
     * Type 1 returns the first placeholder found in the fixed order checked, without brackets.
     * Type 2 always uses the full date and time. Other types, or no text, give null.
     */
    public String getWatermarkTimeFormat() {
        if (mWaterMarkBean == null) {
            return null;
        }
        int type = mWaterMarkBean.type;
        String format = null;
        if (type == 1) {
            if (mWaterMarkBean.text != null) {
                if (mWaterMarkBean.text.contains("[YYYY-MM-DD HH:MM:SS]")) {
                    format = "YYYY-MM-DD HH:MM:SS";
                } else if (mWaterMarkBean.text.contains("[YYYY-MM-DD]")) {
                    format = "YYYY-MM-DD";
                } else if (mWaterMarkBean.text.contains("[HH:MM:SS]")) {
                    format = "HH:MM:SS";
                } else if (mWaterMarkBean.text.contains("[YYYY-MM-DD HH:MM]")) {
                    format = "YYYY-MM-DD HH:MM";
                } else if (mWaterMarkBean.text.contains("[HH:MM]")) {
                    format = "HH:MM";
                }
            }
        } else if (type == 2) {
            format = "YYYY-MM-DD HH:MM:SS";
        }
        return format;
    }

    /**
     * Strips all five time placeholders wherever they appear, so the caller can draw the time
     * separately using getWatermarkTimeFormat.
     */
    public String getWatermarkTextNoTime() {
        if (mWaterMarkBean == null || mWaterMarkBean.text == null) {
            return null;
        }
        String text = mWaterMarkBean.text.replace("[YYYY-MM-DD HH:MM:SS]", "")
                .replace("[YYYY-MM-DD]", "")
                .replace("[HH:MM:SS]", "")
                .replace("[YYYY-MM-DD HH:MM]", "")
                .replace("[HH:MM]", "");
        return addAddressMessage(text);
    }

    /**
     * Depends only on the text being present, not on the type.
     */
    public boolean isWaterMarkEnable() {
        return mWaterMarkBean != null && mWaterMarkBean.text != null;
    }

    public void release() {
        mWaterMarkBean = null;
        mPicPath = null;
    }

    public String getColor() {
        if (mWaterMarkBean == null || TextUtils.isEmpty(mWaterMarkBean.fontColor)) {
            return null;
        } else {
            return mWaterMarkBean.fontColor;
        }
    }

    /**
     * Unset or non-positive sizes fall back to 20.
     */
    public int getFontSize() {
        if (mWaterMarkBean == null || mWaterMarkBean.fontSize <= 0) {
            return 20;
        } else {
            return mWaterMarkBean.fontSize;
        }
    }
}
