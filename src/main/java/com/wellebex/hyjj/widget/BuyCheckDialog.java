/*
 * Shows a modal checklist of five account steps read from a MainBean, one icon per flag, and on OK
 * opens the screen for the first flag equal to "0". onCreate sizes the window, picks each icon and
 * wires the close and OK buttons. The overrides below swallow the back key, touches and repeated
 * show calls, so only the two buttons close the dialog.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.activity.user.AuthenticationActivity;
import com.wellebex.hyjj.ui.activity.user.BindBankActivity;
import com.wellebex.hyjj.ui.activity.user.UserAuthActivity;

public class BuyCheckDialog extends Dialog{
    private Activity mContext;
    private TextView tv_ok;
    private ImageView iv_close,iv_buycheck1,iv_buycheck2,iv_buycheck3,iv_buycheck4,iv_buycheck5;
    /**
     * Supplies the five string flags; each must be non-null when onCreate and the OK handler run,
     * because equals is called on the flag itself.
     */
    MainBean bean;
    public BuyCheckDialog(Activity context, MainBean b) {
        super(context);
        mContext = context;
        bean=b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_buy_check);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        Display d = mContext.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is 80% of the display width, truncated: a 1080-pixel display gives 864.
        p.width = (int) (d.getWidth() * 0.8); // 设置宽度
        dialogWindow.setAttributes(p);
        tv_ok=findViewById(R.id.tv_ok);
        iv_close=findViewById(R.id.iv_close);
        iv_buycheck1=findViewById(R.id.iv_buycheck1);
        iv_buycheck2=findViewById(R.id.iv_buycheck2);
        iv_buycheck3=findViewById(R.id.iv_buycheck3);
        iv_buycheck4=findViewById(R.id.iv_buycheck4);
        iv_buycheck5=findViewById(R.id.iv_buycheck5);
        // Icons 1 and 5 take the plain drawable when their flag is "0", while icons 2 to 4 take
        // the doubled-digit drawable when their flag is "1".
        iv_buycheck1.setImageResource(bean.certificateNoFlag.equals("0")?R.drawable.ic_buycheck1:R.drawable.ic_buycheck11);
        iv_buycheck2.setImageResource(bean.custInfoAppendPFlag.equals("1")?R.drawable.ic_buycheck22:R.drawable.ic_buycheck2);
        iv_buycheck3.setImageResource(bean.custRiskLevelFlag.equals("1")?R.drawable.ic_buycheck33:R.drawable.ic_buycheck3);
        iv_buycheck4.setImageResource(bean.tradePasswordFlag.equals("1")?R.drawable.ic_buycheck44:R.drawable.ic_buycheck4);
        iv_buycheck5.setImageResource(bean.custBankIdFlag.equals("0")?R.drawable.ic_buycheck5:R.drawable.ic_buycheck55);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first flag equal to "0", in this order, is acted on, so at most one
                // screen opens; for example, certificateNoFlag "1" with custInfoAppendPFlag "0"
                // opens the info web page even if later flags are also "0".
                if (bean.certificateNoFlag.equals("0")){
                    UIManager.turnToAct(mContext, UserAuthActivity.class);
                }else if (bean.custInfoAppendPFlag.equals("0")){
                    Bundle bd = new Bundle();
                    // The page URL is the INFOSUB format string filled with the TOKEN value read
                    // from the application's stored preferences.
                    bd.putString("H5URL",String.format(H5UrlConfig.INFOSUB,SoftApplication.softApplication.sp.getString("TOKEN")));
                    UIManager.turnToAct(mContext, PubWebViewActivity.class, bd);
                }else if (bean.custRiskLevelFlag.equals("0")){
                    Bundle bd = new Bundle();
                    bd.putString("H5URL",String.format(H5UrlConfig.RISKEVALUTION,SoftApplication.softApplication.sp.getString("TOKEN")));
                    UIManager.turnToAct(mContext, PubWebViewActivity.class, bd);
                }else if (bean.tradePasswordFlag.equals("0")){
                    Bundle bd = new Bundle();
                    bd.putInt("type",4);
                    UIManager.turnToAct(mContext, AuthenticationActivity.class, bd);
                }else if (bean.custBankIdFlag.equals("0")){
                    UIManager.turnToAct(mContext, BindBankActivity.class);
                }
                // Runs whether or not a screen was opened, so with no flag at "0" OK just closes
                // the dialog.
                dismiss();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the dialog open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        super.show();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling the superclass consumes every touch, so a tap outside the
        // dialog does not cancel it.
        return true;
    }
}
