/*
 * Shows a watermark over a video or preview area and keeps it current, through one shared
 * instance. getWatermarkData sends the product and merchant codes, fills the name and ID-number
 * placeholders in the returned text, then calls initWatermark. That call inflates the watermark
 * layout into the given FrameLayout, places it by the configured position and fills its labels.
 * For image watermarks it also downloads a picture or GIF. A main-looper Handler redraws the text
 * and time every second and shows the downloaded image, and release stops that loop by clearing
 * pending messages and the config.
 */
package com.pelnerex.ai.commonlib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.DetailWatermarkVo;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.module.UserModel;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public final class WatermarkUtils {

    /**
     * Created on the first getInstance call and then returned to every caller, so all screens
     * share the same config, views and handler.
     */
    private static WatermarkUtils mInstance;

    /**
     * Stored by each public entry point and used for dp-to-pixel conversion and for the download
     * request.
     */
    private Context mContext;
    private final String TAG = "WatermarkUtils";

    /**
     * Message codes handled by mHandler: one drives the once-a-second redraw, the other carries
     * the path of a finished download.
     */
    private static final int REFRESH_WATER_MARK = 111;//刷新时间水印
    private static final int DOWN_FILE_SUCCESS = 222;//下载水印文件成功

    /**
     * Current watermark config; null means none is active, so several methods return early and the
     * redraw loop stops rescheduling itself.
     */
    DetailWatermarkVo mWaterMarkBean;
    /**
     * Absolute path of the last downloaded watermark file, cleared by release.
     */
    private String mPicPath;

    private WatermarkUtils() {
    }

    public static WatermarkUtils getInstance() {
        if (null == mInstance) {
            mInstance = new WatermarkUtils();
        }
        return mInstance;
    }


    //设置水印
    public void initWatermark(Context context, FrameLayout frameLayoutRoot, DetailWatermarkVo detailWatermarkVo, int leftMargin, int topMargin) {
        // The order matters: initView must run first because initLayout and initViewContent read
        // the views it finds. The message sent last starts the redraw loop, which then repeats
        // every second.
        this.mContext = context;
        this.mWaterMarkBean = detailWatermarkVo;
        initView(context, frameLayoutRoot);
        initLayout(ScreenUtils.dip2px(context, leftMargin), ScreenUtils.dip2px(context, topMargin));
        initViewContent();
        mHandler.sendEmptyMessage(REFRESH_WATER_MARK);
    }

    /**
     * This overload inflates no views; for type 2 it only starts the download, whose result is
     * shown only if mViewWatermark was already set by an earlier inflate.
     */
    public void initWatermark(Context context, DetailWatermarkVo detailWatermarkVo) {
        this.mContext = context;
        this.mWaterMarkBean = detailWatermarkVo;

        switch (mWaterMarkBean.type) {
            case 2:
                if (isWatermarkGif()) {
                    // Prefixing the current milliseconds gives each download its own file name.
                    downImageFile(mWaterMarkBean.fileId, MsFileUtils.getImgFolder(), System.currentTimeMillis() + "_" + MsFileUtils.WATER_MARK_GIF_NAME);
                } else {
                    downImageFile(mWaterMarkBean.fileId, MsFileUtils.getImgFolder(), System.currentTimeMillis() + "_" + MsFileUtils.WATER_MARK_NAME);
                }
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    //切换横竖屏
    public void switchOrientationLandscape(int orientation) {
        // Before any config arrives there is nothing to move, so the call is ignored.
        if (null == mWaterMarkBean) return;
        // Landscape uses 166dp left and 10dp top, portrait 15dp and 10dp. Only positions 1 and 2
        // read these margins in initLayout.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initLayout(ScreenUtils.dip2px(mContext, 166), ScreenUtils.dip2px(mContext, 10));
        } else {
            initLayout(ScreenUtils.dip2px(mContext, 15), ScreenUtils.dip2px(mContext, 10));
        }
    }

    View mViewWatermark;
    TextView mTvLeft, mTvRight;
    GifImageView mIvPicture;

    private void initView(Context context, FrameLayout frameLayoutRoot) {
        // Inflating with a root attaches the layout to frameLayoutRoot and returns that root, so
        // the watermark views are looked up from it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.local_rec_water_mark, frameLayoutRoot);
        if (rootView != null) {
            mViewWatermark = frameLayoutRoot.findViewById(R.id.ll_watermark_root);
            mTvLeft = mViewWatermark.findViewById(R.id.tv_left);
            mTvRight = mViewWatermark.findViewById(R.id.tv_right);
            mIvPicture = mViewWatermark.findViewById(R.id.iv_picture);
        }
    }

    private boolean isWatermarkGif() {
        // A URL counts as a GIF when "gif" appears anywhere in it, not only as the extension.
        return null != mWaterMarkBean && !TextUtils.isEmpty(mWaterMarkBean.fileUrl) && mWaterMarkBean.fileUrl.contains("gif");
    }

    //设置水印位置
    private void initLayout(int leftMargin, int topMargin) {
        if (null == mWaterMarkBean) return;
        // The layout was inflated into a FrameLayout, so its params can be cast to
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewWatermark.getLayoutParams();
        // Positions 1 and 2 use the supplied margins, 5 and 6 set a fixed bottom margin of 180
        // pixels with no dp conversion, 3 and 4 keep the existing margins, and unknown values
        // leave the params as they were.
        switch (mWaterMarkBean.position) {
            case 1: //左上角
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.topMargin = topMargin;
                layoutParams.leftMargin = leftMargin;
                break;
            case 2: //右上角
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                layoutParams.topMargin = topMargin;
                layoutParams.leftMargin = leftMargin;
                break;
            case 5: //左下角
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                layoutParams.bottomMargin = 180;
                break;
            case 6: //右下角
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.bottomMargin = 180;
                break;
            case 3://左中
                layoutParams.gravity = Gravity.LEFT | Gravity.CENTER;
                break;
            case 4://右中
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER;
                break;
            default:
                break;
        }
        mViewWatermark.setLayoutParams(layoutParams);
    }

    //赋值水印数据
    private void initViewContent() {
        // Type 1 keeps only the left label for the text. Type 2 picks the date labels by
        // waterDate: 0 hides both, 1 keeps the left, 2 keeps the right, and any other value keeps
        // both. It then fetches the image.
        switch (mWaterMarkBean.type) {
            case 1://文字水印
                mTvRight.setVisibility(View.GONE);
                mIvPicture.setVisibility(View.GONE);
                break;
            case 2://图片水印
                if (mWaterMarkBean.waterDate == 0) { //不显示时间
                    mTvLeft.setVisibility(View.GONE);
                    mTvRight.setVisibility(View.GONE);
                } else if (mWaterMarkBean.waterDate == 1) { //左
                    mTvRight.setVisibility(View.GONE);
                } else if (mWaterMarkBean.waterDate == 2) { //右
                    mTvLeft.setVisibility(View.GONE);
                }
                if (isWatermarkGif()) {
                    downImageFile(mWaterMarkBean.fileId, MsFileUtils.getImgFolder(), System.currentTimeMillis() + "_" + MsFileUtils.WATER_MARK_GIF_NAME);
                } else {
                    downImageFile(mWaterMarkBean.fileId, MsFileUtils.getImgFolder(), System.currentTimeMillis() + "_" + MsFileUtils.WATER_MARK_NAME);
                }
                break;
            default:
                break;
        }
    }

    private void refreshViewContent() {
        // Returns if release ran while a message was already being handled.
        if (mWaterMarkBean == null) return;
        //时间
        switch (mWaterMarkBean.type) {
            case 1://文字水印
                // The text is rebuilt on every tick, so its time placeholders advance each second.
                mTvLeft.setText(getWatermarkText());
                break;
            case 2://图片水印
                // Both labels get the same timestamp, and initViewContent has already hidden the
                // unwanted one.
                mTvLeft.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                mTvRight.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                break;
            default:
                break;
        }
        // Colour and size are applied again on every tick, not just once.
        String fontColorString = getTransparencyTextColor();
        if (!TextUtils.isEmpty(fontColorString)) {
            int fontColor = Color.parseColor(fontColorString);
            mTvLeft.setTextColor(fontColor);
            mTvRight.setTextColor(fontColor);
        }
        // TextView.setTextSize(float) takes sp; zero or a negative size keeps the size from the
        // layout.
        if (mWaterMarkBean.fontSize > 0) { //设置整体字体大小
            mTvLeft.setTextSize(mWaterMarkBean.fontSize);
            mTvRight.setTextSize(mWaterMarkBean.fontSize);
        }
    }

    /**
     * Turns a 0–100 transparency into an alpha byte placed before "#RRGGBB". For example,
     * transparency 50 gives 50*256/100 = 128 = "80", so "#336699" becomes "#80336699".
     * Transparency 100 gives 256, which is clamped to "ff".
     */
    protected String getTransparencyTextColor() {
        int a = (mWaterMarkBean.transparency * 256) / 100;
        if (a > 0xFF) {a = 0xFF;}
        String aStr = Integer.toHexString(a);
        if (aStr.length() == 1) {aStr = "0" + aStr;}
        if (aStr.length() > 2) {aStr = aStr.substring(0, 2);}
        String colorStr = mWaterMarkBean.fontColor;
        // Only the seven-character "#RRGGBB" form gets the alpha; any other form is returned
        // unchanged, so transparency has no effect on it.
        if (colorStr.charAt(0) == '#' && colorStr.length() == 7) {
            return "#" + aStr + colorStr.substring(1);
        } else {
            return colorStr;
        }
    }

    private String getWatermarkText() {
        return addAddressMessage(replaceTime(mWaterMarkBean.text));
    }

    /**
     * geoPosition 0 or an empty address leaves the text unchanged. 1 puts the address before the
     * text and 2 after it; style 0 joins them on one line and 1 uses a newline. Example: text
     * "Hi", address "A", position 2, style 1 gives "Hi\nA". Other style values leave the text
     * unchanged.
     */
    private String addAddressMessage(String text) {
        String result = text;
        if (TextUtils.isEmpty(getAddress()) || mWaterMarkBean.geoPosition == 0) {
            return result;
        }
        if (mWaterMarkBean.geoPosition == 1) { //地址在文字前面
            if (mWaterMarkBean.geoPositionStyle == 0) {//地址和文字在同一行
                result = getAddress() + text;
            } else if (mWaterMarkBean.geoPositionStyle == 1) {//地址和文字在不同的行
                result = getAddress() + "\n" + text;
            }
        } else if (mWaterMarkBean.geoPosition == 2) { //地址在文字后面
            if (mWaterMarkBean.geoPositionStyle == 0) {//地址和文字在同一行
                result = text + getAddress();
            } else if (mWaterMarkBean.geoPositionStyle == 1) {//地址和文字在不同的行
                result = text + "\n" + getAddress();
            }
        }
        return result;
    }

    private String getAddress() {
        return ChatConfig.getAddress();
    }

    /**
     * Each bracketed token is replaced with the current device time in its own format, e.g.
     * "[HH:MM]" becomes "14:05". Because the brackets are part of each token, the tokens never
     * match inside one another.
     */
    private String replaceTime(String text) {
        String result;
        result = text.replace("[YYYY-MM-DD HH:MM:SS]", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        result = result.replace("[YYYY-MM-DD]", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        result = result.replace("[HH:MM:SS]", new SimpleDateFormat("HH:mm:ss").format(new Date()));
        result = result.replace("[YYYY-MM-DD HH:MM]", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        result = result.replace("[HH:MM]", new SimpleDateFormat("HH:mm").format(new Date()));
        return result;
    }

    /**
     * Bound to the main looper, so every view update here runs on the UI thread.
     * REFRESH_WATER_MARK schedules itself again only while a config is set.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_WATER_MARK:
                    if (null != mWaterMarkBean) {
                        refreshViewContent();
                        sendEmptyMessageDelayed(REFRESH_WATER_MARK, 1 * 1000); //刷新时间水印
                    }
                    break;
                case DOWN_FILE_SUCCESS:
                    // A non-GIF is decoded as a bitmap; BitmapFactory returns null for an
                    // unreadable file, which clears the image. A GIF is wrapped in a GifDrawable,
                    // and an IOException only gets logged, leaving the image unchanged.
                    if (null != msg.obj && msg.obj instanceof String) {
                        if (!isWatermarkGif()) {
                            mIvPicture.setImageBitmap(BitmapFactory.decodeFile((String) msg.obj));
                        } else {
                            File gifFile = new File((String) msg.obj);
                            if (gifFile.exists()) {
                                try {
                                    GifDrawable gifDrawable = new GifDrawable(gifFile);
                                    mIvPicture.setImageDrawable(gifDrawable);
                                } catch (IOException e) {
                                    MsLog.e(TAG, e.toString());
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The view is not touched in the callback; the path goes through mHandler so the image is set
     * on the main thread. No message is posted when no view is inflated, e.g. after release. An
     * empty header map is sent.
     */
    private void downImageFile(String fileId, String directory, String fileName) {
        HashMap<String, String> headers = new HashMap<>();
        ApiManager.downTTSFile(mContext, fileId, headers, directory, fileName, new OkHttpUtils.OnDownloadListener() {
            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadSuccess(File file) {
                MsLog.e(TAG, "\u4e0b\u8f7d\u6c34\u5370\u56fe\u7247 onDownloadSuccess \u6210\u529f: \u4e0b\u8f7d\u5927\u5c0f:" + file.length() + " \u6587\u4ef6\u540d\u79f0\uff1a" + file.getName() + "  " + file.getAbsolutePath());
                mPicPath = file.getAbsolutePath();
                if (null != mViewWatermark) {
                    mHandler.obtainMessage(DOWN_FILE_SUCCESS, file.getAbsolutePath()).sendToTarget();
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                MsLog.e(TAG, "\u4e0b\u8f7d\u6c34\u5370\u56fe\u7247 onDownloadFailed:" + e.getMessage());
            }
        });
    }

    /**
     * The request JSON carries the product code and the stored merchant code. On success, a
     * response with data gets its placeholders filled and is then displayed; a failure, or a
     * response without data, only gets logged and nothing is shown.
     */
    public void getWatermarkData(Context context, String productCode, FrameLayout frameLayoutRoot, int leftMargin, int topMargin, ArrayList<UserModel> userModels) {
        this.mContext = context;
        WatermarkRequestData requestData = new WatermarkRequestData();
        requestData.productCode = productCode;
        requestData.businessCode = ChatConfig.getMerchantCode();
        ApiManager.handGetReplaceProduct(context, new Gson().toJson(requestData), new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                MsLog.e(TAG, "\u83b7\u53d6\u6c34\u5370\u4fe1\u606f\u6210\u529f");
                WatermarkResponseData resp = new Gson().fromJson(resultJson, WatermarkResponseData.class);
                if (resp != null && resp.data != null) {//已获取到结果
                    //对水印数据更换相关变量
                    replaceVariable(resp.data, userModels);
                    initWatermark(context, frameLayoutRoot, resp.data, leftMargin, topMargin);
                }
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    private void replaceVariable(DetailWatermarkVo watermarkVo, ArrayList<UserModel> models) {
        // With no text or no user list, the placeholders stay in the text as they are.
        if (watermarkVo == null || TextUtils.isEmpty(watermarkVo.text) || models == null) return;
        String name = "";
        String cardNo = "";
        // Non-empty names and card numbers are joined with commas, and a comma is added after
        // every entry but the last. For example, users A (card 1) and B (no card) give name "A,B"
        // and cardNo "1,".
        for (int i = 0; i < models.size(); i++) {
            UserModel model = models.get(i);
            if (!TextUtils.isEmpty(model.getUserName())) {
                name += model.getUserName();
                if (i != models.size() - 1) {
                    name += ",";
                }
            }
            if (!TextUtils.isEmpty(model.getCardNo())) {
                cardNo += model.getCardNo();
                if (i != models.size() - 1) {
                    cardNo += ",";
                }
            }
        }
        watermarkVo.text = watermarkVo.text.replace("[IDnumber]", cardNo).replace("[Cname]", name);
    }

    public void release() {
        // Dropping every queued message ends the redraw loop and any pending image post; the
        // inflated views remain in their parent.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mWaterMarkBean = null;
        mPicPath = null;
        mViewWatermark = null;
    }

    /**
     * 请求水印信息的数据实体
     */
    public static class WatermarkRequestData implements Serializable {
        public String businessCode; //商户号
        public String productCode; //产品编码
        /**
         * Sent as fixed values with every request.
         */
        public int applyStage = 1;
        public int type = 0;
    }

    /**
     * 获取水印信息后的结果数据实体
     */
    public static class WatermarkResponseData implements Serializable {
        /**
         * Only data is read by getWatermarkData; the other fields are parsed but not checked.
         */
        public String code;
        public String success;
        public String message;
        public DetailWatermarkVo data;
    }
}
