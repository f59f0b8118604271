/*
 * Stacks two GifImageView layers from an inflated layout: the back layer shows a still bitmap
 * decoded from a file, and the front layer shows a GifDrawable built from either the play path or
 * the stop path. setPlayAndStopFilePath stores each path only if its file exists. playAnimation
 * and stopAnimation then replace the front drawable with a freshly decoded GIF on each call.
 */
package com.pelnerex.ai.commonlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 复杂gif
 */

public class MsGifView2 extends FrameLayout {

    /**
     * Both views are found in init during construction, so every setter can rely on them.
     */
    GifImageView gifBack, gifFront;

    private String playFilePath = "";
    private String stopFilePath = "";

    /**
     * 复杂gif
     * @param context 上下文
     */
    public MsGifView2(Context context) {
        this(context, null);
    }

    /**
     * 复杂gif
     * @param context 上下文
     * @param attrs 属性
     */
    public MsGifView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     *
     * @param context 上下文
     * @param attrs    属性
     * @param defStyleAttr 自定义样式文件
     */
    public MsGifView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.sdk_ms_gif_view_layout, this, true);
        gifBack = (GifImageView) view.findViewById(R.id.gif_back);
        gifFront = (GifImageView) view.findViewById(R.id.gif_front);
    }

    /**
     * A missing file clears that path to an empty string; a file named by an empty path does not
     * exist, so the later play or stop call returns without effect.
     */
    public void setPlayAndStopFilePath(String playFilePath, String stopFilePath) {
        File playFile = new File(playFilePath);

        if (playFile.exists()) {
            this.playFilePath = playFilePath;
        } else {
            this.playFilePath = "";
        }

        File stopFile = new File(stopFilePath);

        if (stopFile.exists()) {
            this.stopFilePath = stopFilePath;
        } else {
            this.stopFilePath = "";
        }
    }

    public void setBackgroundFilePath(String path) {
        File backgroundFile = new File(path);

        if (!backgroundFile.exists()) {
            return;
        }

        try {
            // Decodes the bitmap with a 2000x2000 bound; on failure the error is logged and the
            // previous background stays.
            Bitmap bitmap = MsBitmapUtils.compressSampleSize(path, 2000, 2000);
            gifBack.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            MsLog.e("MsGifView2", "虚拟人像的背景图解析有问题");
        }
    }

    public void stopAnimation() {
        File file = new File(stopFilePath);

        if (!file.exists()) {
            return;
        }

        try {
            // A new drawable is decoded from the file on each call; an IOException leaves the
            // front image unchanged.
            GifDrawable drawable = new GifDrawable(file);
            gifFront.setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void playAnimation() {
        File file = new File(playFilePath);

        if (!file.exists()) {
            return;
        }

        try {
            // Same as stopAnimation, using the play path.
            GifDrawable drawable = new GifDrawable(file);
            gifFront.setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
