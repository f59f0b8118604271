/*
 * This is a spinning loading dialog with a message line and a dot text that cycles through one,
 * two and three dots. A Handler re-posts itself every 500 ms while the dialog is showing. show()
 * starts the spin and the dot cycle, and dismiss() cancels the spin.
 */
package com.wellebex.hyjj.widget;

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

import com.wellebex.hyjj.R;

public class CusProgressDialog extends Dialog {
    private TextView tv_msg;
    private ImageView iv_route;
    private RotateAnimation mAnim;
    private Context ct;
    private TextView tv_point;
    private int num = 0;
    private boolean canBack = true;
    /**
     * Each message advances num through 1, 2 and 3, then wraps back to 1. Once the dialog is no
     * longer showing, the loop stops and num resets so the next show starts at one dot.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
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
            if (CusProgressDialog.this.isShowing()) {
                handler.sendEmptyMessageDelayed(0, 500);
            } else {
                num = 0;
            }
        }
    };

    public CusProgressDialog(Context context) {
        super(context, R.style.mydialog);
        ct = context;
        initView();
    }

    /**
     * canBack is set before initView because initView passes it to setCancelable.
     */
    public CusProgressDialog(Context context, boolean canBack) {
        super(context, R.style.mydialog);
        ct = context;
        this.canBack = canBack;
        initView();
    }

    /**
     * 不允许点击外部关闭dialog
     */
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    private void initView() {
        setContentView(View.inflate(ct, R.layout.dialog_main_progress, null));
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        iv_route = (ImageView) findViewById(R.id.iv_route);
        tv_point = (TextView) findViewById(R.id.tv_point);
        setCancelable(canBack);
        initAnim();
    }

    private void initAnim() {
        // This is one full turn about the image centre every 2000 ms, repeating without end.
        mAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnim.setDuration(2000);// 设置动画持续时间
        mAnim.setRepeatCount(Animation.INFINITE);// 设置重复次数
        mAnim.setRepeatMode(Animation.RESTART);
        mAnim.setStartTime(Animation.START_ON_FIRST_FRAME);
    }

    @Override
    public void show() {
        iv_route.startAnimation(mAnim);
        // The first tick is handled only after show() returns. By then super.show() has run, so
        // isShowing() is true and the loop keeps going.
        handler.sendEmptyMessage(0);
        super.show();
    }

    @Override
    public void dismiss() {
        // Only the animation is cancelled here. The dot loop ends on its next tick, when it finds
        // the dialog no longer showing.
        mAnim.cancel();
        super.dismiss();
    }

    public void setMessage(String str) {
        tv_msg.setText(str);
    }


}
