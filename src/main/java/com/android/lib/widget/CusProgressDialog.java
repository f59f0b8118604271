/*
 * Modal loading dialog that spins an image and animates trailing dots after a message. show()
 * starts the rotation and the first tick of a Handler loop that rewrites the dots every 500 ms
 * while the dialog is showing. dismiss() cancels the rotation, and the loop ends on its next tick.
 */
package com.android.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.R;

/**
 * 自定义进度条dialog
 */
public class CusProgressDialog extends Dialog {

    private Context ct;

    private RotateAnimation mAnim;

    private TextView tv_msg;

    private ImageView iv_route;

    /**
     * Dot count 1..3 of the last tick; it goes back to 0 when the loop stops, so the next show
     * begins with one dot.
     */
    private int num = 0;

    private boolean canBack = true;

    // 循环显示 . .. ... 直到对话框关闭
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Wraps the cycle: 3 becomes 0, then the increment gives 1 and a single dot.
            if (num >= 3) {
                num = 0;
            }
            num++;
            if (num == 1) {
                tv_point.setText(".");
            } else if (num == 2) {
                tv_point.setText("..");
            } else if (num == 3) {
                tv_point.setText("...");
            }
            // Rescheduling only while showing is what ends the loop after dismiss.
            if (isShowing()) {
                handler.sendEmptyMessageDelayed(0, 500);
            } else {
                num = 0;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    private TextView tv_point;

    public CusProgressDialog(Context ct) {
        super(ct, R.style.mydialog);
        this.ct = ct;
        initView();
    }

    public CusProgressDialog(Context ct, boolean canBack) {
        super(ct, R.style.mydialog);
        this.ct = ct;
        // Assigned before initView so that setCancelable there sees it.
        this.canBack = canBack;
        initView();
    }

    private void initView() {
        View view = View.inflate(ct, R.layout.dialog_main_progress, null);
        setContentView(view);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        iv_route = (ImageView) findViewById(R.id.iv_route);
        tv_point = (TextView) findViewById(R.id.tv_point);
        setCancelable(canBack);
        initAnim();
    }

    private void initAnim() {

        //初始化旋转动画
        mAnim = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 1f / 2,
                Animation.RELATIVE_TO_SELF, 1f / 2);

        // One full 360° turn about the image's centre every 2000 ms, repeated without end.
        mAnim.setDuration(2000);
        mAnim.setRepeatCount(Animation.INFINITE);
        mAnim.setRepeatMode(Animation.RESTART);

        mAnim.setStartTime(Animation.START_ON_FIRST_FRAME);
    }

    @Override
    public void show() {
        iv_route.startAnimation(mAnim);
        // The tick is queued, not run inline, so on the thread that built the dialog it is handled
        // after super.show() has made isShowing() true.
        handler.sendEmptyMessage(0);
        super.show();
    }

    @Override
    public void dismiss() {
        mAnim.cancel();
        super.dismiss();
    }

    /**
     * @param msg 提示信息
     */
    public void setMessage(String msg) {
        tv_msg.setText(msg);
    }
}
