/*
 * Draws a dimmed full-screen overlay with a rounded-rectangle window, optionally filled with a
 * resource image. The constructor caches the real display size and the dimension-based radius and
 * margin, and draw recomputes the window from those values on every pass. setBitmapId selects the
 * image and triggers a redraw.
 */
package com.mitator.authentication.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.mitator.authentication.R;

/**
 * 设置遮罩层
 */
public class RectangleMaskImageView extends View {
    private Paint mAreaPaint, mImagePaint;
    private Context mContext;
    private int widthScreen;
    private int heightScreen;
    private int radius = 0;
    private int margin = 0;
    /**
     * -1 means no image; any other value is decoded as a drawable resource on each draw.
     */
    private int bitmapId = -1;

    public RectangleMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        radius = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
        margin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_20);
        initPaint();

        // Uses the real display size, including system bar areas, and casts the context, so the
        // view must be created with an Activity context.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getRealMetrics(metric);

        widthScreen = metric.widthPixels;
        heightScreen = metric.heightPixels;
    }

    public void setBitmapId(int bitmapId) {
        this.bitmapId = bitmapId;
        invalidate();
    }

    private void initPaint() {
        // 遮罩层画笔
        mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAreaPaint.setColor(Color.argb(102, 0, 0, 0));
        mAreaPaint.setStyle(Paint.Style.FILL);
        // setAlpha replaces the alpha given in setColor, so the overlay is black at alpha 180.
        mAreaPaint.setAlpha(180);

        // 背景图画笔
        mImagePaint = new Paint();
        mImagePaint.setColor(Color.argb(255, 255, 255, 255));
    }

    /**
     *  绘制背景图和圆角矩形镂空的遮罩层
     */
    @Override
    public void draw(Canvas canvas) {
        // 显示图片的区域
        int rectWidth = (widthScreen - (margin * 2));
        // Height keeps the 456:724 ratio to width using integer division; e.g. a 1080-pixel-wide
        // screen with a 60-pixel margin gives width 960 and height 604, and on a 2340-pixel-high
        // screen the window spans 868 to 1472.
        int rectHeight = (rectWidth * 456 / 724);
        RectF rect = new RectF(margin,(heightScreen-rectHeight)/2,
                (rectWidth+margin),(heightScreen-rectHeight)/2 + rectHeight);

        // 绘制背景图
        if (bitmapId != -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), bitmapId);
            // Scales the whole bitmap into the window; it is drawn before clipping, so the overlay
            // drawn later leaves it uncovered.
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    rect, mImagePaint);
        }

        // 绘制遮罩层
        Path path = new Path();
        path.addRoundRect(rect,radius,radius, Path.Direction.CW);
        // DIFFERENCE leaves only the area outside the rounded window drawable, so neither the
        // overlay rect below nor super.draw paints inside it.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawRect(0, 0, widthScreen, heightScreen, mAreaPaint);

        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
