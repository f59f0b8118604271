/*
 * Presents a three-button bottom sheet as a PopupWindow on top of an empty, dimmed host dialog.
 * The constructor builds the host and shows it at once; the host's show listener then inflates the
 * sheet and anchors it to the bottom of the empty view. The first two buttons close the sheet and
 * report index 0 or 1 through ClickItem; the third only closes it. However the sheet closes, the
 * host is dismissed 300 ms later.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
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

public class SelectAuthWindow extends Dialog {

    PopupWindow cPopupWindow;
    View emptyDialog;
    View view;
    Activity mContext;
    ClickItem ci;

    TextView tv_bt1;
    TextView tv_bt2;
    TextView tv_bt3;

    public SelectAuthWindow(Activity context, ClickItem ci) {
        super(context, R.style.TranslucentTheme);
        mContext = context;
        this.ci = ci;
        initDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initDialog(Context context) {
        emptyDialog = LayoutInflater.from(context).inflate(R.layout.dialog_empty, null);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The host window dims what lies behind it at half strength while the sheet is up.
        params.dimAmount = 0.5f;
        this.getWindow().setAttributes(params);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.setContentView(emptyDialog);
        this.setCanceledOnTouchOutside(true);
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // showAtLocation uses emptyDialog's window, which exists only once the host is
                // showing, so the popup is built here rather than in the constructor.
                initPop();
            }
        });

        // Because show() runs from the constructor, creating an instance is enough to display it.
        show();
    }


    public void initPop() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_select_auth_pop, null);

        tv_bt1 = (TextView) view.findViewById(R.id.tv_bt1);
        tv_bt2 = (TextView) view.findViewById(R.id.tv_bt2);
        tv_bt3 = (TextView) view.findViewById(R.id.tv_bt3);

        cPopupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        cPopupWindow.setFocusable(true);

        cPopupWindow.setOutsideTouchable(true);
        cPopupWindow.update();

        ColorDrawable dw = new ColorDrawable(0x90000000);
        cPopupWindow.setBackgroundDrawable(dw);
        cPopupWindow.setAnimationStyle(R.style.share_pop);

        // The sheet is dismissed before the callback runs, so by the time ClickItem is called the
        // host's delayed dismiss is already scheduled.
        tv_bt1.setOnClickListener(v -> {
            miss();
            if (ci != null) {
                ci.item(0);
            }
        });
        tv_bt2.setOnClickListener(v -> {
            miss();
            if (ci != null) {
                ci.item(1);
            }

        });

        tv_bt3.setOnClickListener(v -> {
            miss();

        });

        cPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The host, and with it the dim, stays for 300 ms after the popup closes before it
                // is dismissed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SelectAuthWindow.this.dismiss();
                    }
                }, 300);
            }
        });
        cPopupWindow.showAtLocation(emptyDialog, Gravity.BOTTOM, 0, 0);


    }


    /**
     * Acts only when the popup exists and is visible, so repeated taps do not dismiss it twice.
     */
    private void miss() {
        if (cPopupWindow != null && cPopupWindow.isShowing()) {
            cPopupWindow.dismiss();
        }
    }

    public interface ClickItem {
        void item(int i);
    }


}
