/*
 * Offers a three-button bottom sheet as a PopupWindow on top of an empty, dimmed, fullscreen host
 * dialog. The constructor only prepares the host and does not show it; the caller must call
 * show(). Each show then builds a new popup in the show listener. Two buttons report 0 or 1
 * through the static TypeClick and the third only closes the sheet. However the popup closes, the
 * host is dismissed 300 ms later.
 */
package com.wellebex.hyjj.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.hyjj.R;

public class SelectPicWindow extends Dialog implements View.OnClickListener {
    Context mContext;
    PopupWindow cPopupWindow;
    View emptyDialog;
    View view;

    TextView tv_cancle;
    TextView tv_pic;
    TextView tv_camero;

    /**
     * Static and shared by all instances, so the listener from the most recent constructor
     * receives every click.
     */
    public static TypeClick click;

    @Override
    public void onClick(View v) {
        // The callback runs before the popup closes. click is called without a null check, so the
        // constructor must receive a non-null listener.
        switch (v.getId()) {
            case R.id.tv_cancle:
                miss();
                break;
            case R.id.tv_pic:
                click.click(0);
                miss();
                break;
            case R.id.tv_camero:
                click.click(1);
                miss();
                break;
        }
    }

    public SelectPicWindow(Context context, TypeClick click) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mContext = context;
        this.click = click;
        initDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    public void initDialog(Context context) {
        emptyDialog = LayoutInflater.from(context).inflate(R.layout.dialog_empty, null);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Dims what lies behind the host at half strength.
        params.dimAmount = 0.5f;
        this.getWindow().setAttributes(params);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setContentView(emptyDialog);
        this.setCanceledOnTouchOutside(true);
        // The popup is anchored to emptyDialog's window, so it is created only once the host is
        // showing; the caller's show() is what triggers it.
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                initPop();
            }
        });

    }

    public void initPop() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_select_pic, null);

        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_camero = (TextView) view.findViewById(R.id.tv_camero);
        tv_pic = (TextView) view.findViewById(R.id.tv_pic);
        tv_pic.setOnClickListener(this);
        tv_camero.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);

        cPopupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        cPopupWindow.setFocusable(true);

        cPopupWindow.setOutsideTouchable(true);
        cPopupWindow.update();

        ColorDrawable dw = new ColorDrawable(0x00000000);
        cPopupWindow.setBackgroundDrawable(dw);
        cPopupWindow.setAnimationStyle(R.style.share_pop);

        cPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every popup dismissal, whether from a button, an outside touch or back, closes
                // the host 300 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SelectPicWindow.this.dismiss();
                    }
                }, 300);
            }
        });
        cPopupWindow.showAtLocation(emptyDialog, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Acts only when the popup exists and is still showing, so a repeated tap does nothing.
     */
    private void miss() {
        if (cPopupWindow != null && cPopupWindow.isShowing()) {
            cPopupWindow.dismiss();
        }
    }

    public interface TypeClick {
        void click(int i);
    }

}
