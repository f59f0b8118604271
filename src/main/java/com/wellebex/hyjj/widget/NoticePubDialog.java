/*
 * Shows the notice's title and content in a dialog 85% of the screen wide. Neither back nor an
 * outside tap closes it, and it has no close button, so it leaves only when the caller dismisses
 * it.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.network.bean.MainBean;

/**
 * The server's maintenance notice (its title and content). It has no button and back does not
 * close it: the app shows it until the server stops sending it.
 */
public class NoticePubDialog extends Dialog {
    private Activity mContext;
    private MainBean data;

    public NoticePubDialog(Context context, MainBean data) {
        super(context, R.style.mydialog);
        mContext = (Activity) context;
        this.data = data;
        // Stops back and outside taps from cancelling it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notice_pub);
        Window dialogWindow = getWindow();
        Display d = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // For example, a 1080-pixel display gives a width of 918.
        p.width = (int) (d.getWidth() * 0.85);
        dialogWindow.setAttributes(p);
        ((TextView) findViewById(R.id.tv_title)).setText(data.title);
        ((TextView) findViewById(R.id.tv_content)).setText(data.content);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is also consumed here, so the key goes no further than this dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
