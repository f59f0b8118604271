/*
 * Shows a loading dialog that plays a Lottie animation from the app's assets; it is built and
 * started in the constructor, so it is already animating when shown. canBack is true unless the
 * two-argument constructor says otherwise, and it decides whether back can cancel the dialog.
 * Every touch event is consumed, so touches never cancel it.
 */
package com.wellebex.hyjj.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.wellebex.hyjj.R;

/**
 * 自定义进度的dialog
 */
public class CustomerProgressDialog extends Dialog {

    private Context ct;
    private boolean canBack = true;
    LottieAnimationView lottie_indicator;
    public CustomerProgressDialog(Context context,boolean canBack) {
        super(context, R.style.mydialog);
        this.ct = context;
        this.canBack = canBack;
        initView();
    }

    public CustomerProgressDialog(Context context) {
        super(context, R.style.mydialog);
        this.ct = context;
        initView();
    }

    /**
     * canBack already holds its final value here, because the field initializer runs before the
     * constructor body.
     */
    private void initView(){
        View view = View.inflate(ct, R.layout.dialog_gif_progress, null);
        setContentView(view);
        setCancelable(canBack);
        lottie_indicator = (LottieAnimationView) view.findViewById(R.id.lottie_indicator);
        // Images that the animation JSON refers to are looked up under the images/ assets folder.
        lottie_indicator.setImageAssetsFolder("images/");
        lottie_indicator.setAnimation("data_loading.json");
        lottie_indicator.playAnimation();
    }

    public void show() {
        super.show();
    }

    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
