/*
 * Builds a dialog sized to 80% of the screen width with a picture loaded from imageUrl by Glide.
 * Tapping the picture runs the caller's listener, if any, then closes. The close button calls the
 * onClose hook, which subclasses override, and then closes.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wellebex.hyjj.R;

/**
 * The home page's advert: its picture (a tap runs the caller's listener and closes) and a close
 * button.
 */
public class HomeAdDialog extends Dialog {
    private Activity mContext;
    private String imageUrl;
    private View.OnClickListener onClickListener;

    public HomeAdDialog(Context context, String imageUrl, View.OnClickListener onClickListener) {
        super(context, R.style.mydialog);
        // The context must be an Activity, both for this cast and for reading the display.
        mContext = (Activity) context;
        this.imageUrl = imageUrl;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_home_ad);
        Window dialogWindow = getWindow();
        Display d = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setAttributes(p);
        ImageView iv_ad = (ImageView) findViewById(R.id.iv_ad);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        // Glide.with an Activity ties the load to that Activity's lifecycle.
        Glide.with(mContext).load(imageUrl).into(iv_ad);
        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                // Closes even when no listener was given.
                dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only for the close button, not for a tap on the picture or any other
                // dismissal.
                onClose();
                dismiss();
            }
        });
    }

    /** The close button was tapped (before the dialog goes). */
    protected void onClose() {
    }
}
