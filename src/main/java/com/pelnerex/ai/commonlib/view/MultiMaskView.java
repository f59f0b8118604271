/*
 * Draws a dimmed overlay with up to four transparent framed windows for document capture, with an
 * optional moving scan line, prompt text and result or upload icon. Each of the four ModeConfig
 * slots holds one window's state; the show methods fill a slot, make it the current one and
 * request a redraw, and dissmissFloatRec switches a slot off. onDraw rebuilds an offscreen bitmap
 * on each pass: it clears it, fills it with the current slot's background color when any slot is
 * active, cuts each active window out with a CLEAR paint, and copies the result onto the view.
 * initCanvas must run before the first draw, because onDraw draws through the canvas it creates.
 * While scanning is on, onDraw asks for another redraw at its end, which moves the scan line a few
 * pixels per frame.
 */
package com.pelnerex.ai.commonlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.pelnerex.ai.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Slot indexes 0 to 3 select a ModeConfig; only indexes of MAX_SUPER or more are ignored by the
 * show methods, so callers must pass 0 to 3.
 */
public class MultiMaskView extends View {
    /**
     * 需要绘制矩形框
     */
    private final int DRAW_RECT = 1;
    /**
     * 需要绘制结果
     */
    private final int DRAW_RECT_RESULT_OK = 2;
    /**
     * 上传图片标识
     */
    public static final int DRAW_RECT_UPLOAD = 3;
    /**
     * 营业执照拍摄标识
     */
    public static final int DRAW_RECT_BUSINESS_LICENSE = 4;
    /**
     * 最大标识
     */
    private final int MAX_SUPER = 4;

    /**
     * 各矩形框的配置
     */
    private List<ModeConfig> listMode;

    /**
     * 矩形框配置
     */
    class ModeConfig {

        /**
         * 0 means the slot is off and draws nothing; otherwise it holds DRAW_RECT,
         * DRAW_RECT_RESULT_OK, DRAW_RECT_UPLOAD or DRAW_RECT_BUSINESS_LICENSE, which picks the
         * branch onDraw takes for this slot.
         */
        public int MODE_DRAW;
        /**
         * 矩形框背景颜色
         */
        private int mbackgroundColor = 0;
        /**
         * 画笔颜色
         */
        private Paint mPaint = new Paint();
        /**
         * Paint for the prompt text drawn 30 pixels above the rectangle; its color and size are
         * set by the show methods.
         */
        private Paint mTextPaint = new Paint();
        /**
         * 中心矩形范围
         */
        public Rect mRect = new Rect();
        /**
         * 中心矩形宽度
         */
        private int mRectWidth;
        /**
         * 中心矩形高度
         */
        private int mRectHeight;
        private Bitmap txBitmap;
        /**
         * 结果图标
         */
        private Bitmap mIcon;
        /**
         * Card image for upload mode, centered in the rectangle by onDraw.
         */
        public Bitmap mIconUpload;
        /**
         * Prompt or result text; DRAW_RECT draws it when it is not null, and it stays from earlier
         * calls until a later show method replaces it.
         */
        private String mResultTip;

        /**
         * 扫描线图片
         */
        private Bitmap mScanIconUp;
        /**
         * Scan line image used while the line moves down; mScanIconUp is used while it moves up.
         */
        private Bitmap mScanIconDown;
        /**
         * 是否向上移动
         */
        private boolean mScanUp;
        /**
         * Current top edge of the scan line, kept between mScanTopMax and mScanBootomMax by
         * drawScanLine.
         */
        private int mScanTop;
        private int mScanTopMax;
        private int mScanBootomMax;
        private int mScanLeft;
        private int mScanRight;
        private int mImageWidth;
        private int mImagetHeight;
        private int mTipTop;

        /**
         * True when the slot was set up for the portrait side of an ID card, false for the emblem
         * side.
         */
        private boolean isFront;

        public ModeConfig() {}
    }

    /**
     * 内容背景画笔
     */
    private Paint mBitmapPatin;
    /**
     * 清除画笔
     */
    private Paint mClearPaint;

    /**
     * 当前显示范围位置标识
     */
    private int mCurIndexFlag;
    /**
     * 画布
     */
    private Canvas mCanvas;
    /**
     * 显示bitmap
     */
    private Bitmap mDisPlayBitmap;

    /**
     * 是否在扫描中
     */
    private boolean isStartScan;

    /**
     * 扫描速度
     */
    private int mScanSpeed;
    /**
     * Set by the scanning show methods and cleared by dissmissFloatRec; getIsShow reports it.
     */
    private boolean isShowNow = false;

    /**
     * Text size for the prompts set by the ID card and bank card methods; setTextSize only affects
     * show calls made after it.
     */
    private float mTextSize = 45;

    /**
     * Each constructor ends in initView, so the slots and paints exist whatever way the view is
     * inflated.
     */
    public MultiMaskView(Context context) {
        super(context);
        initView();
    }

    public MultiMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MultiMaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mBitmapPatin = new Paint();
        mClearPaint = new Paint();
        // Anything drawn with this paint sets the covered pixels of the offscreen bitmap to fully
        // transparent, which is how the windows are cut out of the mask.
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        listMode = new ArrayList<>();
        // All four slots are created up front so listMode.get(index) works for any index from 0 to
        // 3 without checks for missing entries.
        for (int i = 0; i < MAX_SUPER; i++) {
            listMode.add(new ModeConfig());
        }

    }

    /**
     * 初始化画布
     * @param width
     * @param height
     */
    public void initCanvas(int width, int height) {
        // ARGB_8888 keeps an alpha channel, which the cut-out windows need to show through; onDraw
        // copies this bitmap at 0,0, so the mask covers only width by height from the top-left
        // corner.
        mDisPlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mDisPlayBitmap);
    }

    /**
     * 启动扫描
     * @param speed
     */
    public void startScan(int speed) {
        isStartScan = true;
        // A speed of 0 falls back to 5, the number of pixels the scan line moves on each frame.
        if (speed == 0) {
            mScanSpeed = 5;
        } else {
            mScanSpeed = speed;
        }
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // Only clears the flag; the scan line keeps its position, is no longer drawn, and the
        // redraw loop in onDraw ends.
        isStartScan = false;
    }

    /**
     * 显示扫描结果
     * @param index
     * @param paintColor
     * @param resID
     * @param imageWidth
     * @param imageHeight
     * @param resut
     * @param resultTextColor
     * @param resultTextSize
     * @param tipTop
     */
    public void showRectResult(int index, int paintColor, int resID, int imageWidth, int
            imageHeight, String resut, int resultTextColor, float resultTextSize, int tipTop) {
        if (index >= MAX_SUPER) {
            return;
        }
        Log.e("11111111133333333","showRectResultshowRectResultshowRectResultshowRectResultshowRectResult");
        mCurIndexFlag = index;
        // Result mode keeps the slot's rectangle, background color and paint style from an earlier
        // show call and only changes the paint color, text and icon.
        listMode.get(index).MODE_DRAW = DRAW_RECT_RESULT_OK;
        listMode.get(index).mImageWidth = imageWidth;
        listMode.get(index).mImagetHeight = imageHeight;
        listMode.get(index).mPaint.setColor(paintColor);
        // A resID of -1 means no icon, so onDraw shows only the text.
        if (resID != -1) {
            listMode.get(index).mIcon = BitmapFactory.decodeResource(getResources(), resID);
        } else {
            listMode.get(index).mIcon = null;
        }
        listMode.get(index).mResultTip = resut;
        listMode.get(index).mTextPaint.setColor(resultTextColor);
        listMode.get(index).mTextPaint.setTextSize(resultTextSize);
        listMode.get(index).mTipTop = tipTop;
        // The scanning flag is left as it was, so a running scan keeps the view redrawing even
        // though result mode draws no scan line.
        invalidate();
    }

    /**
     * 显示扫描结果
     * @param isUpload
     * @param index
     * @param paintColor
     * @param isSuccessed
     * @param imageWidth
     * @param imageHeight
     * @param resut
     * @param resultTextColor
     * @param resultTextSize
     * @param tipTop
     */
    public void showRectResult(boolean isUpload, int index, int paintColor, boolean isSuccessed,
                               int imageWidth, int imageHeight, String resut,
                               int resultTextColor, float resultTextSize, int tipTop) {
        int iconID;
        // The upload flag wins over isSuccessed: an upload result always gets the timeout icon.
        if (isUpload) {
            iconID = R.drawable.common_icon_sfsb_timeout;
        } else {
            iconID = isSuccessed ? R.drawable.common_icon_sfsb_ok :
                    R.drawable.common_icon_sfsb_error;
        }
        showRectResult(index, paintColor, iconID, imageWidth, imageHeight, resut, resultTextColor, resultTextSize, tipTop);
    }



    public void showRectResult(int index, int paintColor, boolean isSuccessed, int imageWidth, int
            imageHeight, String resut, int resultTextColor, float resultTextSize, int tipTop) {
        int iconID;
        // Two fixed result messages choose their own icons whatever isSuccessed says; both
        // comparisons accept a null text, which then falls through to the success or error icon.
        if ("识别超时，未检测到证件".equals(resut)) {
            iconID =  R.drawable.common_icon_sfsb_timeout;
        }else if (TextUtils.equals("识别失败，请重试",resut)) {
            iconID =  R.drawable.common_icon_sfsb_error_retry;
        }else {
            iconID = isSuccessed ? R.drawable.common_icon_sfsb_ok :
                    R.drawable.common_icon_sfsb_error;
        }
        showRectResult(index, paintColor, iconID, imageWidth, imageHeight, resut, resultTextColor, resultTextSize, tipTop);
    }

    /**
     * 显示上传图片背景
     * @param index
     * @param isBack
     * @param paintColor
     */
    public void showUpload(int index, boolean isBack,int paintColor) {
        if (index >= MAX_SUPER) {
            return;
        }
        // Scanning stops before the upload image is shown, so the redraw loop ends.
        stopScan();
        mCurIndexFlag = index;
        // Upload mode keeps the rectangle and background color already stored in this slot.
        listMode.get(index).MODE_DRAW = DRAW_RECT_UPLOAD;
        listMode.get(index).mPaint.setColor(paintColor);
        // The card image is decoded from resources on each call.
        if (isBack){
            listMode.get(index).mIconUpload = BitmapFactory.decodeResource(MultiMaskView.this.getResources(), R.drawable.common_icon_upload_idcard_back);
        }else {
            listMode.get(index).mIconUpload = BitmapFactory.decodeResource(MultiMaskView.this.getResources(), R.drawable.common_icon_upload_idcard_front);
        }
        invalidate();
    }

    /**
     * 显示浮层提示
     * @param index 当前索引
     * @param backgroundColor 背景色
     * @param paintColor 矩形画笔颜色
     * @param marginLeft    距离左侧边框
     * @param marginTop     距离顶部边框
     * @param marginRight   距离右侧边框
     * @param marginBoottom 距离底部边框
     * @param strokeWidth 线条宽度
     */
    public void
    showFloatRectBymargin(int index, int backgroundColor, int paintColor, int marginLeft, int marginTop, int marginRight, int marginBoottom, int strokeWidth) {
        if (index >= MAX_SUPER) {
            return;
        }
        mCurIndexFlag = index;
        listMode.get(index).MODE_DRAW = DRAW_RECT;
        listMode.get(index).mbackgroundColor = backgroundColor;
        listMode.get(index).mPaint.setColor(paintColor);
        listMode.get(index).mPaint.setStyle(Paint.Style.STROKE);
        listMode.get(index).mPaint.setStrokeWidth(strokeWidth);
        // The rectangle depends on the view's size at call time, so the view must already be laid
        // out; for a 1080 by 1920 view with margins 60, 300, 60, 900 it is (60, 300, 1020, 1020),
        // giving a width of 960 and a height of 720.
        listMode.get(index).mRect = new Rect(marginLeft, marginTop, getWidth() - marginRight,
                getHeight() - marginBoottom);
        listMode.get(index).mRectWidth = getWidth() - marginLeft - marginRight;
        listMode.get(index).mRectHeight = getHeight() - marginTop - marginBoottom;
        invalidate();
    }

    /**
     * 显示浮层提示
     * @param index 当前索引
     * @param backgroundColor 背景色
     * @param paintColor 矩形画笔颜色
     * @param marginLeft    距离左侧边框
     * @param marginTop     距离顶部边框
     * @param width 宽
     * @param height 高
     * @param strokeWidth 线条宽度
     */
    public void showFloatRectBySize(int index, int backgroundColor, int paintColor, int marginLeft, int marginTop, int width, int
            height, int strokeWidth) {
        if (index >= MAX_SUPER) {
            return;
        }
        stopScan();
        mCurIndexFlag = index;
        listMode.get(index).MODE_DRAW = DRAW_RECT;
        listMode.get(index).mbackgroundColor = backgroundColor;
        listMode.get(index).mPaint.setColor(paintColor);
        listMode.get(index).mPaint.setStyle(Paint.Style.STROKE);
        listMode.get(index).mPaint.setStrokeWidth(strokeWidth);
        // Here the rectangle comes from its top-left corner and size; marginLeft 90, marginTop
        // 400, width 900 and height 570 give (90, 400, 990, 970).
        listMode.get(index).mRect = new Rect(marginLeft, marginTop, width + marginLeft,
                height + marginTop);
        listMode.get(index).mRectWidth = width;
        listMode.get(index).mRectHeight = height;

        // The slot's earlier tip text is kept and drawn, but no scan line appears because scanning
        // was stopped above.
        invalidate();
    }

    public void setTextSize(float textSize){
        mTextSize = textSize;
    }
    public float getTextSize(){
        return mTextSize;
    }


    /**
     * 拍摄身份证
     * @param index
     * @param backgroundColor
     * @param paintColor
     * @param marginLeft
     * @param marginTop
     * @param width
     * @param height
     * @param strokeWidth
     * @param upResid
     * @param downResid
     */
    public void showFloatRectBySize(boolean isBackCart, int index, int backgroundColor, int paintColor, int marginLeft, int
            marginTop, int width, int height, int strokeWidth,Bitmap upResid,Bitmap downResid) {
        if (index >= MAX_SUPER) {
            return;
        }
        isShowNow = true;
        // The ID card, license and bank card methods all start scanning at a fixed 5 pixels per
        // frame.
        startScan(5);
        mCurIndexFlag = index;
        listMode.get(index).MODE_DRAW = DRAW_RECT;
        listMode.get(index).mbackgroundColor = backgroundColor;
        listMode.get(index).mPaint.setColor(paintColor);
        listMode.get(index).mPaint.setStyle(Paint.Style.STROKE);
        listMode.get(index).mPaint.setStrokeWidth(strokeWidth);
        listMode.get(index).mRect = new Rect(marginLeft, marginTop, width + marginLeft,
                height + marginTop);
        listMode.get(index).mRectWidth = width;
        listMode.get(index).mRectHeight = height;
        // Without both scan images the slot keeps any scan line state from earlier calls.
        if (upResid != null && downResid != null) {
            /**
             * 扫描线宽度为矩形宽度的8/10
             */
            float scale = ((float) width / 10 * 8) / upResid.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // The last argument turns on filtering, which smooths the scaled image.
            listMode.get(index).mScanIconUp = Bitmap.createBitmap(upResid, 0, 0, upResid.getWidth(),
                    upResid.getHeight(), matrix, true);
            listMode.get(index).mScanIconDown = Bitmap.createBitmap(downResid, 0, 0, upResid.getWidth(), upResid.getHeight(), matrix, true);

            listMode.get(index).mScanTopMax = listMode.get(index).mRect.top + height / 4 - listMode.get(index).mScanIconUp.getHeight();
            listMode.get(index).mScanBootomMax = listMode.get(index).mRect.bottom - height / 4;
            // Each new setup starts the line at the top of its range.
            listMode.get(index).mScanTop = listMode.get(index).mScanTopMax;
            // Indenting by width / 10 on the left centers the line, which is 8/10 of the width.
            listMode.get(index).mScanLeft = listMode.get(index).mRect.left + width / 10;
            listMode.get(index).mScanRight = listMode.get(index).mRect.right - width / 10;
        }
        // The prompt text depends on which side of the ID card is asked for.
        if (isBackCart){
            listMode.get(index).mResultTip = "请出示身份证国徽面";
        }else {
            listMode.get(index).mResultTip = "请出示身份证人像面";
        }
        // The color string is white with alpha 0xaa, about two thirds opaque.
        listMode.get(index).mTextPaint.setColor(Color.parseColor("#aaffffff"));
        listMode.get(index).mTextPaint.setTextSize(mTextSize);
        listMode.get(index).isFront = isBackCart ? false : true;
        invalidate();
    }

    /**
     * 拍摄营业执照
     * @param index
     * @param backgroundColor
     * @param paintColor
     * @param marginLeft
     * @param marginTop
     * @param width
     * @param height
     * @param strokeWidth
     */
    public void showFloatRectBySizeBusinessLicense(int index, int backgroundColor, int paintColor,
                                                   int marginLeft, int marginTop, int width, int height, int strokeWidth) {
        // Both scan images are decoded from resources on each call, before the index check.
        Bitmap upBitmap = BitmapFactory.decodeResource(MultiMaskView.this.getResources(), R.drawable.common_rec_scan_line_up);
        Bitmap downBitmap = BitmapFactory.decodeResource(MultiMaskView.this.getResources(), R.drawable.common_rec_scan_line_down);
        if (index >= MAX_SUPER) {
            return;
        }
        isShowNow = true;
        startScan(5);
        mCurIndexFlag = index;
        // This mode draws the frame and scan line but no prompt text, so no tip is set here.
        listMode.get(index).MODE_DRAW = DRAW_RECT_BUSINESS_LICENSE;
        listMode.get(index).mbackgroundColor = backgroundColor;
        listMode.get(index).mPaint.setColor(paintColor);
        listMode.get(index).mPaint.setStyle(Paint.Style.STROKE);
        listMode.get(index).mPaint.setStrokeWidth(strokeWidth);
        listMode.get(index).mRect = new Rect(marginLeft, marginTop, width + marginLeft,
                height + marginTop);
        listMode.get(index).mRectWidth = width;
        listMode.get(index).mRectHeight = height;
        if (upBitmap != null && downBitmap != null) {
            /**
             * 扫描线宽度为矩形宽度的8/10
             */
            float scale = ((float) width / 10 * 8) / upBitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            listMode.get(index).mScanIconUp = Bitmap.createBitmap(upBitmap, 0, 0, upBitmap.getWidth(),
                    upBitmap.getHeight(), matrix, true);
            listMode.get(index).mScanIconDown = Bitmap.createBitmap(downBitmap, 0, 0, upBitmap.getWidth(), upBitmap.getHeight(), matrix, true);

            listMode.get(index).mScanTopMax = listMode.get(index).mRect.top + height / 4 - listMode.get(index).mScanIconUp.getHeight();
            listMode.get(index).mScanBootomMax = listMode.get(index).mRect.bottom - height / 4;
            listMode.get(index).mScanTop = listMode.get(index).mScanTopMax;
            listMode.get(index).mScanLeft = listMode.get(index).mRect.left + width / 10;
            listMode.get(index).mScanRight = listMode.get(index).mRect.right - width / 10;
        }
        invalidate();
    }

    /**
     * 拍摄银行卡
     * @param index
     * @param backgroundColor
     * @param paintColor
     * @param marginLeft
     * @param marginTop
     * @param width
     * @param height
     * @param strokeWidth
     */
    public void showFloatRectBySizeBank(int index, int backgroundColor, int paintColor,
                                                   int marginLeft, int marginTop, int width, int height, int strokeWidth) {
        Bitmap upBitmap = BitmapFactory.decodeResource(MultiMaskView.this.getResources(), R.drawable.common_rec_scan_line_up);
        Bitmap downBitmap = BitmapFactory.decodeResource(MultiMaskView.this.getResources(), R.drawable.common_rec_scan_line_down);
        if (index >= MAX_SUPER) {
            return;
        }
        isShowNow = true;
        startScan(5);
        mCurIndexFlag = index;
        // DRAW_RECT is used, so the bank card prompt set below is drawn above the rectangle.
        listMode.get(index).MODE_DRAW = DRAW_RECT;
        listMode.get(index).mbackgroundColor = backgroundColor;
        listMode.get(index).mPaint.setColor(paintColor);
        listMode.get(index).mPaint.setStyle(Paint.Style.STROKE);
        listMode.get(index).mPaint.setStrokeWidth(strokeWidth);
        listMode.get(index).mRect = new Rect(marginLeft, marginTop, width + marginLeft,
                height + marginTop);
        listMode.get(index).mRectWidth = width;
        listMode.get(index).mRectHeight = height;
        if (upBitmap != null && downBitmap != null) {
            /**
             * 扫描线宽度为矩形宽度的8/10
             */
            float scale = ((float) width / 10 * 8) / upBitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            listMode.get(index).mScanIconUp = Bitmap.createBitmap(upBitmap, 0, 0, upBitmap.getWidth(),
                    upBitmap.getHeight(), matrix, true);
            listMode.get(index).mScanIconDown = Bitmap.createBitmap(downBitmap, 0, 0, upBitmap.getWidth(), upBitmap.getHeight(), matrix, true);

            listMode.get(index).mScanTopMax = listMode.get(index).mRect.top + height / 4 - listMode.get(index).mScanIconUp.getHeight();
            listMode.get(index).mScanBootomMax = listMode.get(index).mRect.bottom - height / 4;
            listMode.get(index).mScanTop = listMode.get(index).mScanTopMax;
            listMode.get(index).mScanLeft = listMode.get(index).mRect.left + width / 10;
            listMode.get(index).mScanRight = listMode.get(index).mRect.right - width / 10;
        }
        listMode.get(index).mResultTip = "请出示银行卡";
        listMode.get(index).mTextPaint.setColor(Color.parseColor("#aaffffff"));
        listMode.get(index).mTextPaint.setTextSize(mTextSize);
        invalidate();
    }


    /**
     * 拍摄身份证
     * @param isBackCart
     * @param index
     * @param backgroundColor
     * @param paintColor
     * @param marginLeft
     * @param marginTop
     * @param width
     * @param height
     * @param strokeWidth
     */
    public void showFloatRectBySize(boolean isBackCart, int index, int backgroundColor, int
            paintColor, int marginLeft, int marginTop, int width, int height, int strokeWidth) {
        // Delegates to the full ID card overload with the default up and down scan line images.
        showFloatRectBySize(isBackCart, index, backgroundColor, paintColor, marginLeft, marginTop,
                width, height, strokeWidth,
                BitmapFactory.decodeResource(MultiMaskView.this.getResources(), R.drawable.common_rec_scan_line_up),
                BitmapFactory.decodeResource(MultiMaskView.this.getResources(), R.drawable.common_rec_scan_line_down));
    }

    /**
     * 取消提示浮层
     *
     * @param index 当前索引
     */
    public void dissmissFloatRec(int index) {
        // Scanning and the shown flag are reset even when the index is out of range.
        isShowNow = false;
        stopScan();
        // Unlike the show methods, this checks both ends, so any index outside 0 to 3 only stops
        // scanning and redraws.
        if (index > -1 && index < listMode.size()) {
            listMode.get(index).MODE_DRAW = 0;
        }
        invalidate();
    }

    /**
     * Only the ID card, license and bank card methods set this to true.
     */
    public boolean getIsShow(){
        return isShowNow;
    }


    /**
     * No range check: index must be 0 to 3.
     */
    public int getmRectWidth(int index) {
        return listMode.get(index).mRectWidth;
    }

    public int getmRectHeight(int index) {
        return listMode.get(index).mRectHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 清除画布
        mCanvas.drawPaint(mClearPaint);

        //绘制遮罩背景
        boolean ret = false;
        // The mask is filled only while at least one slot is active; otherwise the cleared bitmap
        // stays fully transparent.
        for (ModeConfig mode : listMode) {
            if (mode.MODE_DRAW != 0) {
                ret = true;
            }
        }
        if (ret) {
            // The whole mask takes the current slot's stored background color, even when that slot
            // itself was switched off and another is still active.
            mCanvas.drawColor(listMode.get(mCurIndexFlag).mbackgroundColor);
        }

        //绘制中心矩形

        for (ModeConfig mode : listMode) {
            switch (mode.MODE_DRAW) {
                case DRAW_RECT:
                    // The frame is stroked first and its inside then cleared; since the CLEAR
                    // paint fills the rectangle, only the part of the stroke outside the edge
                    // stays visible.
                    mCanvas.drawRect(mode.mRect, mode.mPaint);
                    mCanvas.drawRect(mode.mRect, mClearPaint);
                    //绘制提示文字
                    if (mode.mResultTip != null) {
                        // The text is centered across the whole view, not the rectangle; a 400
                        // pixel wide tip in a 1080 pixel view starts at x = 340.
                        int tipWidth = (int) mode.mTextPaint.measureText(mode.mResultTip);
                        float tipX = (getWidth() - tipWidth) / 2;
                        mode.mTextPaint.getFontMetrics();
                        // The text baseline sits 30 pixels above the rectangle's top edge.
                        float tipY = mode.mRect.top - 30;
                        mCanvas.drawText(mode.mResultTip, tipX, tipY, mode.mTextPaint);
                    }
                    //绘制扫描线
                    drawScanLine(mode);
                    break;

                case DRAW_RECT_BUSINESS_LICENSE:
                    mCanvas.drawRect(mode.mRect, mode.mPaint);
                    mCanvas.drawRect(mode.mRect, mClearPaint);
                    //绘制扫描线
                    drawScanLine(mode);
                    break;

                // Result mode relies on the text set by showRectResult and measures it before
                // drawing.
                case DRAW_RECT_RESULT_OK:
                    mCanvas.drawRect(mode.mRect, mode.mPaint);
                    mCanvas.drawRect(mode.mRect, mClearPaint);
                    /**
                     *  绘制提示文字
                     */
                    int wT = (int) mode.mTextPaint.measureText(mode.mResultTip);
                    // The same centering and 30 pixel offset as the DRAW_RECT prompt are used
                    // here.
                    float xT = (getWidth() - wT) / 2;
                    float yT = mode.mRect.top - 30;

                    mCanvas.drawText(mode.mResultTip, xT, yT, mode.mTextPaint);
                    if (mode.mIcon != null) {
                        int icWidth = mode.mIcon.getWidth();
                        int icHeight = mode.mIcon.getHeight();
                        // The icon goes straight onto the view canvas, below the mask bitmap that
                        // is copied later; it shows through only where the rectangle was cleared,
                        // centered on the rectangle.
                        canvas.drawBitmap(mode.mIcon, (mode.mRect.right + mode.mRect.left - icWidth) / 2, (mode.mRect.bottom + mode.mRect.top - icHeight) / 2, mBitmapPatin);
                    }
                    break;
                case DRAW_RECT_UPLOAD:
                    mCanvas.drawRect(mode.mRect, mode.mPaint);
                    mCanvas.drawRect(mode.mRect, mClearPaint);
                    if (mode.mIconUpload != null) {
                        int icWidth = mode.mIconUpload.getWidth();
                        int icHeight = mode.mIconUpload.getHeight();
                        // As with the result icon, this image sits below the mask and is visible
                        // inside the cleared rectangle.
                        canvas.drawBitmap(mode.mIconUpload, (mode.mRect.right + mode.mRect.left - icWidth) / 2, (mode.mRect.bottom + mode.mRect.top - icHeight) / 2, mBitmapPatin);
                    }
                    break;
            }
        }

        //绘制结果

        canvas.drawBitmap(mDisPlayBitmap, 0, 0, mBitmapPatin);
        // Asking for another redraw from inside onDraw keeps the scan line moving on every frame
        // until stopScan is called.
        if (isStartScan) {
            invalidate();
        }
    }

    /**
     * 绘制扫描线
     *
     * @param mode
     */
    private void drawScanLine(ModeConfig mode) {
        // The line moves and is drawn only while scanning is on and both images exist; otherwise
        // nothing is drawn and the position stays put.
        if (mode.mScanIconUp != null && mode.mScanIconDown != null&&isStartScan) {
            // The step is applied before bounds are checked, so each frame moves the line by
            // mScanSpeed pixels.
            if (mode.mScanUp) {
                mode.mScanTop -= mScanSpeed;
            } else {
                mode.mScanTop += mScanSpeed;
            }
            // Going past either end clamps to it and flips direction; with speed 5 and range 193
            // to 475, a top of 473 moving down becomes 478, is clamped to 475, and the line starts
            // moving up.
            if (mode.mScanTop < mode.mScanTopMax) {
                mode.mScanUp = false;
                mode.mScanTop = mode.mScanTopMax;
            } else if (mode.mScanTop > mode.mScanBootomMax) {
                mode.mScanUp = true;
                mode.mScanTop = mode.mScanBootomMax;
            }
            // The up image is drawn while the line rises and the down image while it falls.
            if (mode.mScanUp) {
                mCanvas.drawBitmap(mode.mScanIconUp, mode.mScanLeft, mode.mScanTop, mBitmapPatin);
            } else {
                mCanvas.drawBitmap(mode.mScanIconDown, mode.mScanLeft, mode.mScanTop, mBitmapPatin);
            }
        }
    }

    /**
     * Returns 0 for an off slot or the slot's current mode constant; index must be 0 to 3.
     */
    public int getMODE_DRAW(int index){
      return listMode.get(index).MODE_DRAW;
    }

    /**
     * Returns the live list, so changes a caller makes to it or its slots show up on the next
     * draw.
     */
    public List<ModeConfig> getListMode(){
        return listMode;
    }

}
