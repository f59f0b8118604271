/*
 * Loading dialog that plays the asset loading.gif through GifDrawable over a shape background. The
 * GIF is opened, attached and started once, in the constructor, rather than on each show().
 */
package com.android.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 自定义进度条dialog
 */
public class CustomerProgressDialog extends Dialog {

    private Context ct;

    private boolean canBack = true;

    GifImageView gifImageView;
    GifDrawable gifDrawable;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes unhandled touches, so tapping outside does not cancel the dialog.
        return true;
    }

    public CustomerProgressDialog(Context ct) {
        super(ct, R.style.mydialog);
        this.ct = ct;
        initView();
    }

    public CustomerProgressDialog(Context ct, boolean canBack) {
        super(ct, R.style.mydialog);
        this.ct = ct;
        // Assigned before initView so that setCancelable there gets it; otherwise it stays true.
        this.canBack = canBack;
        initView();
    }

    private void initView() {
        View view = View.inflate(ct, R.layout.dialog_gif_progress, null);
        setContentView(view);
        gifImageView = (GifImageView) view.findViewById(R.id.gifImageView);
        try {
            AssetFileDescriptor afd = ct.getAssets().openFd("loading.gif");
            gifDrawable = new GifDrawable(afd);
            gifImageView.setImageDrawable(gifDrawable);
            gifImageView.setBackgroundResource(R.drawable.shape_bg_f6f6f6);
        } catch (IOException e) {
            e.printStackTrace();
        }

        setCancelable(canBack);
        // Playback starts at construction, so the GIF is already running when show() is called.
        gifDrawable.start();
    }

    @Override
    public void show() {
        super.show();
    }

}
