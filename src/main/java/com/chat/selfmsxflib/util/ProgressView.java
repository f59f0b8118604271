/*
 * Draws a horizontal step indicator: a row of nodes joined by lines. Finished nodes show a bitmap,
 * the current node shows a pill with a pie-style progress sector and a text label, and later nodes
 * show grey dots. The constructor reads sizes and colours from styled attributes. A
 * setFinishPercentage overload then sets the node counts, sweep angle, label, line width and total
 * width, and asks for layout and redraw. onMeasure reports only those computed sizes, and onDraw
 * walks the nodes left to right, moving the shared x cursor mStart past each shape and line it
 * paints.
 */
package com.chat.selfmsxflib.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.chat.selfmsxflib.R;
import com.pelnerex.localrec.lib.model.NodeEntity;

import java.util.List;

public class ProgressView extends View {
    private Context mContext;
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * Size of the current-node pill; the constructor derives the width as 2.5 times the height and
     * the radius as half the height.
     */
    private int mMatrixWidth = 0;
    private int mMatrixHeight = 0;
    private int mMatrixRadius = 0;
    private int mMatrixBg;
    private int mBigCircularBg;
    private int mSectorBg;
    private int mSmallBg;
    private int mTextBg;
    private float mTextSize;

    /**
     * Boxes for finished and unfinished nodes; drawUnFinish recomputes the unfinished radius from
     * the height on every call.
     */
    private int mFinishNodeWidth;
    private int mFinishNodeWHeight;
    private int mUnFinishNodeWidth;
    private int mUnFinishNodeHeight;
    private int mUnFinishNodeRadius = 0;

    /**
     * Sweep of the progress sector in degrees, already scaled from a 0..1 fraction by 360.
     */
    private float mFinishPercentage = 0;
    /**
     * Length in pixels of each connector line, set by setFinishPercentage; zero until then.
     */
    private int mLineWidth = 0;
    private String mInfo = "";
    private static final float DEFAULT_FINISH_SIZE = 48.f;
    private static final float DEFAULT_MARGIN_EDGE = 36.f;
    private static final float DEFAULT_MATRIX_HEIGHT = 60.f;
    private static final float DEFAULT_TEXT_SIZE = 36f;
    private static final int DEFAULT_GRAY = Color.parseColor("#bbFFFFFF");
    private static final int DEFAULT_GRAY_TWO = Color.parseColor("#bbFFFFFF");
    private static final int DEFAULT_WHITE = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_WHITE_TWO = Color.parseColor("#60FFFFFF");
    private static final int DEFAULT_BLUE = Color.parseColor("#176CFF");

    /**
     * mSum is the node count, mFinishNum the number drawn as finished, and mUnFinishNum the number
     * after the current node. mStart is the drawing x cursor, reset at the start of each onDraw.
     */
    private int mSum = 0;
    private int mFinishNum = 0;
    private int mUnFinishNum = 0;
    private int mStart = 0;

    private int mMarginEdge = 0;

    private Bitmap mBitmap;

    /**
     * Above this many nodes the line width is fixed as if only this many fit on screen, so the
     * view grows wider than the display.
     */
    private static final int DEFAULT_CUT_NUM = 10;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Values are read only when attributes are supplied; with the one-argument constructor
        // every size stays zero, so the view measures zero high. Example: a matrix height of 60
        // gives a pill 150 wide with radius 30.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.sel_rec_ProgressView);
            // Decoded once and reused by every drawFinish call until close recycles it.
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sel_rec_finish_node);
            if (ta != null) {
                mMatrixBg = ta.getColor(R.styleable.sel_rec_ProgressView_sel_rec_matrix_bg, DEFAULT_GRAY);
                mMatrixHeight = (int) ta.getDimension(R.styleable.sel_rec_ProgressView_sel_rec_matrix_height, DEFAULT_MATRIX_HEIGHT);
                mBigCircularBg = ta.getColor(R.styleable.sel_rec_ProgressView_sel_rec_bigCircular_bg, DEFAULT_GRAY);
                mSectorBg = ta.getColor(R.styleable.sel_rec_ProgressView_sel_rec_sector_bg, DEFAULT_BLUE);
                mSmallBg = ta.getColor(R.styleable.sel_rec_ProgressView_sel_rec_smallCircular_bg, DEFAULT_WHITE);
                mTextBg = ta.getColor(R.styleable.sel_rec_ProgressView_sel_rec_text_color, DEFAULT_WHITE_TWO);
                mTextSize = ta.getDimension(R.styleable.sel_rec_ProgressView_sel_rec_text_size, DEFAULT_TEXT_SIZE);
                mFinishNodeWidth = (int) ta.getDimension(R.styleable.sel_rec_ProgressView_sel_rec_finish_width, DEFAULT_FINISH_SIZE);
                mFinishNodeWHeight = (int) ta.getDimension(R.styleable.sel_rec_ProgressView_sel_rec_finish_height, DEFAULT_FINISH_SIZE);
                mUnFinishNodeWidth = (int) ta.getDimension(R.styleable.sel_rec_ProgressView_sel_rec_unfinish_width, DEFAULT_FINISH_SIZE);
                mUnFinishNodeHeight = (int) ta.getDimension(R.styleable.sel_rec_ProgressView_sel_rec_unfinish_height, DEFAULT_FINISH_SIZE);
                mMarginEdge = (int) ta.getDimension(R.styleable.sel_rec_ProgressView_sel_rec_margin_edge, DEFAULT_MARGIN_EDGE);
                mMatrixWidth = (int) (mMatrixHeight * 2.5);
                mHeight = mMatrixHeight;
                mMatrixRadius = mMatrixHeight / 2;
            }
        }
    }

    /**
     * Reads no styled attributes, so sizes and colours keep their field defaults.
     */
    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs from the parent are ignored; the size is exactly what the constructor and
        // setFinishPercentage computed.
        setMeasuredDimension(mWidth, mHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a setFinishPercentage call has set a positive width.
        if (mWidth > 0) {
            mStart = 0;
            for (int i = 0; i < mSum; i++) {
                boolean cur = false;
                // An index below mFinishNum is finished, one equal to it is the current node, and
                // one above it is pending. A line follows every node but the last and is blue only
                // when the node before it was finished. Example: sum 4, finishNum 1 draws bitmap,
                // blue line, pill, grey line, dot, grey line, dot.
                if (i < mFinishNum) {
                    drawFinish(canvas);
                    cur = true;
                    mStart = mStart + mFinishNodeWidth;
                } else if (i == mFinishNum) {
                    drawMatrix(canvas);
                    mStart = mStart + mMatrixWidth;
                } else {
                    drawUnFinish(canvas);
                    mStart = mStart + mUnFinishNodeWidth;
                }
                if (i != mSum - 1) {
                    drawLine(canvas, cur);
                    mStart = mStart + mLineWidth;
                }
            }
        }
    }

    private void drawMatrix(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The outline of the whole pill comes first; the filled disc, sector and small disc are
        // then painted over its left end.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(mMatrixBg);
        RectF rectF = new RectF(mStart, 0, mStart + mMatrixWidth, mMatrixHeight);
        canvas.drawRoundRect(rectF, mMatrixRadius, mMatrixRadius, paint);

        //大圆
        paint.setColor(mBigCircularBg);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mStart + mMatrixRadius, mMatrixRadius, mMatrixRadius, paint);

        //扇形
        paint.setColor(mSectorBg);
        rectF = new RectF(mStart, 0, mStart + mMatrixHeight, mMatrixHeight);
        // Starts at -90 degrees, the top of the circle, and sweeps clockwise; progress 0.6 gives
        // 216 degrees.
        canvas.drawArc(rectF, -90, mFinishPercentage, true, paint);

        //小圆
        paint.setColor(mSmallBg);
        canvas.drawCircle(mStart + mMatrixRadius, mMatrixRadius, mMatrixRadius / 3, paint);

        //文字
        if (!TextUtils.isEmpty(mInfo)) {
            paint.setColor(mTextBg);
            paint.setTextSize(mTextSize);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float top = fontMetrics.top;//为基线到字体上边框的距离
            float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
            // rectF here is the square around the left disc. top is negative and bottom positive,
            // so subtracting their mean from the centre puts the text's vertical middle on the
            // pill's centre line.
            int baseLineY = (int) (rectF.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
            // The label starts 10 pixels right of the disc.
            canvas.drawText(mInfo, mStart + mMatrixRadius * 2 + 10, baseLineY, paint);
        }
    }

    private void drawFinish(Canvas canvas) {
        Paint paint = new Paint();
        // Centres the bitmap vertically in the view; nothing is drawn once close has cleared the
        // bitmap.
        int padding = (mHeight - mFinishNodeWHeight) / 2;
        if (mBitmap != null) {
            Rect rect = new Rect(mStart, padding, mStart + mFinishNodeWidth, padding + mFinishNodeWHeight);
            canvas.drawBitmap(mBitmap, null, rect, paint);
        }
    }

    private void drawLine(Canvas canvas, boolean cur) {
        Paint linePaint = new Paint();
        if (cur) {
            linePaint.setColor(DEFAULT_BLUE);
        } else {
            linePaint.setColor(DEFAULT_GRAY_TWO);
        }
        linePaint.setStrokeWidth(6);
        // Drawn at the vertical middle, from the cursor across one line width; the caller then
        // advances the cursor.
        canvas.drawLine(mStart, mHeight / 2, mStart + mLineWidth, mHeight / 2, linePaint);
    }

    private void drawUnFinish(Canvas canvas) {
        Paint paint = new Paint();
        mUnFinishNodeRadius = mUnFinishNodeHeight / 2;
        int padding = (mHeight - mUnFinishNodeHeight) / 2;
        paint.setColor(DEFAULT_GRAY_TWO);
        paint.setStyle(Paint.Style.FILL);
        // The circle's centre y is padding plus radius, which puts it on the view's vertical
        // centre.
        canvas.drawCircle(mStart + mUnFinishNodeRadius, mUnFinishNodeRadius + padding, mUnFinishNodeRadius, paint);
    }


    /**
     * percentage is a 0..1 fraction and finishNum is the index of the current node, so sum minus
     * finishNum minus 1 nodes remain after it.
     */
    public void setFinishPercentage(float percentage, String info, int sum, int finishNum) {
        mFinishPercentage = percentage * 360;
        mInfo = info;
        mSum = sum;
        mFinishNum = finishNum;
        mUnFinishNum = sum - finishNum - 1;
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        mWidth = width - mMarginEdge * 2;
        // Up to DEFAULT_CUT_NUM nodes, the lines share the width left after all nodes are placed;
        // a single node has no line.
        if (mSum <= DEFAULT_CUT_NUM) {
            // Example with screen width 1080, margin 36, node widths 48, pill 150, sum 5 and
            // finishNum 2: 1080 - 72 - 96 - 96 - 150 = 666, shared by 4 lines, so each line is
            // 166.
            int tempWidth = width - mMarginEdge * 2 - mFinishNodeWidth * mFinishNum - mUnFinishNodeWidth * mUnFinishNum - mMatrixWidth;
            mLineWidth = sum > 1 ? tempWidth / (sum - 1) : 0;
        } else {
            // The line width is sized as if ten nodes fit the screen: with the numbers above, 1080
            // - 72 - 432 = 576, then (576 - 150) / 9 = 47. mWidth then counts every non-current
            // node at the finished width, so 12 nodes give 150 + 528 + 517 = 1195, wider than the
            // screen.
            int lineWidth = width - mMarginEdge * 2 - mUnFinishNodeWidth * (DEFAULT_CUT_NUM - 1);
            mLineWidth = (lineWidth - mMatrixWidth) / (DEFAULT_CUT_NUM - 1);
            mWidth = mMatrixWidth + mFinishNodeWidth * (mSum - 1) + mLineWidth * (mSum - 1);
        }
        // The width change needs a new measure pass, and the new state needs a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * 根据节点列表设置进度
     *
     * @param nodes
     */
    public void setFinishPercentage(List<NodeEntity> nodes) {
        // A null list changes nothing.
        if (nodes != null) {
            mSum = nodes.size();
            mFinishNum = 0;
            for (int index = 0; index < nodes.size(); index++) {
                // Status 2 counts as finished wherever the node sits; the count then serves as the
                // index of the current node.
                if (nodes.get(index).getStatus() == 2) {
                    mFinishNum++;
                }
            }
            // When every node is finished nothing further is updated and no redraw is requested,
            // so the previous layout stays.
            if (mFinishNum < mSum) {
                int nodeSum = nodes.get(mFinishNum).getNodeSum();
                // The current node's finish count plus one is shown over its total: finish 2 of 5
                // gives the label 3/5 and a 216-degree sweep.
                int finish = nodes.get(mFinishNum).getFinish() + 1;

                mFinishPercentage = (float) finish / nodeSum * 360;

                mInfo = finish + "/" + nodeSum;
                mUnFinishNum = mSum - mFinishNum - 1;
                int width = mContext.getResources().getDisplayMetrics().widthPixels;
                mWidth = width - mMarginEdge * 2;
                if (mSum <= DEFAULT_CUT_NUM) {
                    int tempWidth = width - mMarginEdge * 2 - mFinishNodeWidth * mFinishNum - mUnFinishNodeWidth * mUnFinishNum - mMatrixWidth;
                    mLineWidth = mSum > 1 ? tempWidth / (mSum - 1) : 0;
                } else {
                    int lineWidth = width - mMarginEdge * 2 - mUnFinishNodeWidth * (DEFAULT_CUT_NUM - 1);
                    mLineWidth = (lineWidth - mMatrixWidth) / (DEFAULT_CUT_NUM - 1);
                    mWidth = mMatrixWidth + mFinishNodeWidth * (mSum - 1) + mLineWidth * (mSum - 1);
                }
                requestLayout();
                invalidate();
            }
        }

    }

    public int getFinishNum() {
        return mFinishNum;
    }

    public int getScroll() {
        return (mLineWidth + mFinishNodeWidth) * (mFinishNum - 7);
    }

    /**
     * After this, finished nodes are no longer drawn, since mBitmap is null.
     */
    public void close() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
