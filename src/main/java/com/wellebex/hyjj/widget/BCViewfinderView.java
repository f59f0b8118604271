/*
 * Draws a viewfinder overlay made of green corner brackets, a horizontal guide line and a
 * translucent black mask outside the frame. The Handler-taking initFinder reads the display size
 * and centers a frame with a 1.58 width-to-height ratio, shrinking it until it fits the image
 * width. It also creates the paint and the bracket length, so it must run before the first draw.
 * draw then paints only from those stored values.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.wellebex.hyjj.R;

public class BCViewfinderView extends View {

    private int width; // 屏幕尺寸
    private int height;
    private Paint paint;

    private int lineModel = 0;
    private Context mContext;


    private int m_nImageWidth;  //图片宽度
    private int m_nImageHeight; //图片高度

    private int mWidth;
    private int mHeight;

    public BCViewfinderView(Context context) {
        super(context);
        this.mContext = context;
    }


    public BCViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }


    public BCViewfinderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    private float lineTop;
    private float lineBottom;
    private float lineLeft;
    private float lineRight;
    private float marginW = 0;
    private float marginH = 0;
    private float marginT = 0;//margin top


    /**
     * These starting values are replaced in initFinder by 3 and by a length derived from the
     * fitted region.
     */
    private int dLineWidth = 12;
    private  int dLen = 60;
    boolean l = false;
    boolean r = false;
    boolean t = false;
    boolean b = false;
    boolean L = false;

    public void initFinder(int nImageWidth, int nImageHeight, Handler m_Handler) {
        m_nImageWidth = nImageWidth;
        m_nImageHeight = nImageHeight;

        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        Log.d("tag","-1-------->>"+width);

        marginT = mContext.getResources().getDimension(R.dimen.common_interval_60dp);
        marginW = (float) ((width - nImageWidth) / 2.0);
        marginH = (float) ((height - nImageHeight) / 2.0);

        mWidth = width / 2;
        mHeight = height / 2;


        // k is the frame height, the display height minus twice marginT, and g is its width at
        // 1.58 times k.
        float k = height - (marginT * 2);
        float g = k * 1.58f;
        float z = 10;
        Log.d("ocr",g+"<<--k---高度----g--1---->>"+k);
        // shrink the frame step by step until it fits the image width
        while (g > nImageWidth) {
            // Each pass scales both sides by the next smaller tenth, keeping the ratio. Take k =
            // 1560 and g = 2464.8 against an image width of 1080: passes with z = 9, 8, 7 and 6
            // give g = 2218.3, 1774.7, 1242.3 and 745.4, stopping with k about 471.7.
            z = z -1;
            g = g * (z / 10);
            k = k * (z / 10);
        }
        Log.d("ocr",g+"<<--k---高度----g--2---->>"+k);

        lineLeft = (float) (mWidth - (g / 2.0));
        lineRight = (float) (mWidth + (g / 2.0));
        lineTop = (float) (mHeight - (k / 2.0));
        lineBottom = (float) (mHeight + (k / 2.0));

        int nDisplayWidth = display.getWidth();
        int nDisplayHeight = display.getHeight();

        int nImageW = m_nImageWidth;
        int nImageH = m_nImageHeight;

        double nFitHeight;
        double nFitWidth;

        // Compares aspect ratios by cross-multiplying. For a 1280x720 image on a 1080x1920
        // display, 2457600 is not less than 777600, so the width branch gives 1080 by 607.5.
        if (nImageW * nDisplayHeight < nDisplayWidth * nImageH) {//以高度为基准来拉伸
            nFitHeight = nDisplayHeight;
            nFitWidth = (double) (nImageW) / (double) (nImageH) * nFitHeight;
        } else {
            nFitWidth = nDisplayWidth;
            nFitHeight = nFitWidth * ((double) nImageH / (double) nImageW);
        }

        double dDisplayAspX = nFitWidth / nFitHeight;

        // That 1080 by 607.5 fit is wider than tall, so the width becomes 607.5 times 4/3, which
        // is 810.
        if (dDisplayAspX >= 1.0) { // 以4:3框的 高度为基准
            nFitWidth = nFitHeight * (4.0 / 3.0);
        } else { // 以4:3框的 宽度为基准
            nFitHeight = nFitWidth * (3.0 / 4.0);
        }


        double dRealRegionWidth = nFitWidth / 480.0 * 420.0;

        paint = new Paint();
        dLineWidth = 3;
        paint.setStrokeWidth(dLineWidth);

        // The int cast applies before the division: 810 / 480 * 420 is 708.75, which casts to 708,
        // and dividing by 6 gives a bracket length of 118.
        dLen = (int)dRealRegionWidth / 6;
    }

    public void initFinder(int nImageWidth, int nImageHeight, int flags) {

    }

    /**
     * Returns the frame rectangle widened on each side by marginW and marginH, which are half the
     * difference between the display size and the image size.
     */
    public Rect getFinder() {
        return new Rect((int) (lineLeft - marginW), (int) (lineTop - marginH), (int) (lineRight + marginW),
                (int) (lineBottom + marginH));
    }

    public void setLineRect(int lineModel) {
        this.lineModel = lineModel;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {  // 绘制透明区域
        super.draw(canvas);

        paint.setColor(0XFF00FF00);
        // Each corner is two lines of length dLen running inward. The dLineWidth / 2 offset, 1
        // pixel under integer division, pushes one end past the corner so the strokes meet.
        canvas.drawLine(lineLeft - dLineWidth / 2, lineTop, lineLeft + dLen, lineTop, paint);
        canvas.drawLine(lineLeft, lineTop - dLineWidth / 2, lineLeft, lineTop + dLen, paint);

        canvas.drawLine(lineRight, lineTop - dLineWidth / 2, lineRight, lineTop + dLen, paint);
        canvas.drawLine(lineRight + dLineWidth / 2, lineTop, lineRight - dLen, lineTop, paint);

        canvas.drawLine(lineLeft, lineBottom + dLineWidth / 2, lineLeft, lineBottom - dLen, paint);
        canvas.drawLine(lineLeft - dLineWidth / 2, lineBottom, lineLeft + dLen, lineBottom, paint);

        canvas.drawLine(lineRight, lineBottom + dLineWidth / 2, lineRight, lineBottom - dLen, paint);
        canvas.drawLine(lineRight + dLineWidth / 2, lineBottom, lineRight - dLen, lineBottom, paint);

        // The guide line sits at 60% of the frame height, inset from each side by 15% of the frame
        // width.
        float lineStartpoin=(lineRight-lineLeft)*0.15f;
        float lineStartpointHeight=(lineBottom-lineTop)*0.6f;
        canvas.drawLine(lineLeft+lineStartpoin,lineTop+lineStartpointHeight,lineRight-(lineRight-lineLeft)*0.15f,lineTop+(lineBottom-lineTop)*0.6f,paint);

        paint.setColor(0XFF000000);
        paint.setAlpha(100);

        // Four translucent rectangles cover the top band, left strip, bottom band and right strip,
        // leaving the inside of the frame unshaded.
        canvas.drawRect(0, 0, width, lineTop - dLineWidth / 2, paint);
        canvas.drawRect(0, lineTop - dLineWidth / 2, lineLeft - dLineWidth / 2, lineBottom + dLineWidth / 2, paint);
        canvas.drawRect(0, lineBottom + dLineWidth / 2, width, height, paint);
        canvas.drawRect(lineRight + dLineWidth / 2, lineTop - dLineWidth / 2, width, lineBottom + dLineWidth / 2, paint);


    }


}
