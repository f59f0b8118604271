/*
 * Builds a dialog sized to 85% of the screen width, with the fund name, the available shares, and
 * an amount field limited by EditTextJudgeNumberWatcher. 确定 rejects an empty or non-positive
 * amount and one above availBala, and otherwise passes the text to ClickCall and closes. 取消 just
 * closes.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.StringUtil;

/**
 * Asks how many shares of one fund of a portfolio to redeem: at most its available shares
 * (availBala); 确定 hands the number to ClickCall.
 */
public class FundAmountEditDialog extends Dialog {

    public interface ClickCall {
        /**
         * Receives the text exactly as it stands in the field, already reshaped by the watcher.
         */
        void input(String amout);
    }

    private Activity mContext;
    private MainBean bean;
    private ClickCall clickCall;

    public FundAmountEditDialog(Context context, MainBean bean, ClickCall clickCall) {
        super(context, R.style.mydialog);
        // The context must be an Activity; any other context fails this cast.
        mContext = (Activity) context;
        this.bean = bean;
        this.clickCall = clickCall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fund_amount_edit);
        Window dialogWindow = getWindow();
        Display d = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // For example, a 1080-pixel-wide display gives a width of 918.
        p.width = (int) (d.getWidth() * 0.85);
        dialogWindow.setAttributes(p);
        ((TextView) findViewById(R.id.tv_title)).setText(bean.fundName);
        ((TextView) findViewById(R.id.tv_tip)).setText("最多可卖出：" + NumberUtils.decimal(bean.availBala, 2) + "份");
        final EditText et_amount = findViewById(R.id.et_amount);
        et_amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Allows up to 11 integer digits and 2 decimals.
        et_amount.addTextChangedListener(new EditTextJudgeNumberWatcher(et_amount, 11));
        if (StringUtil.isNotEmpty(bean.redeemAmount)) {
            // Prefills the amount chosen earlier; setText runs it through the watcher as well.
            et_amount.setText(NumberUtils.decimal(bean.redeemAmount, 2));
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = et_amount.getText().toString();
                // Zero, such as "0.00", is refused the same way as an empty field.
                if (!StringUtil.isNotEmpty(amount) || StringUtil.toDouble(amount) <= 0) {
                    Toast.makeText(mContext, "请输入卖出份额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Compares as doubles against the raw availBala, so "100.5" passes when availBala
                // is "100.50".
                if (StringUtil.toDouble(amount) > StringUtil.toDouble(bean.availBala)) {
                    Toast.makeText(mContext, "不能超过最多可卖出份额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The callback runs before the dialog closes.
                clickCall.input(amount);
                dismiss();
            }
        });
    }
}
