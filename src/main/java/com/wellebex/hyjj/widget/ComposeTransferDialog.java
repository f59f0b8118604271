/*
 * Shows one holding's fund name and position, lets the user pick buy, sell or transfer, then
 * checks an amount and hands it to a ClickCall callback. The int field type drives the flow. It is
 * 0 on the menu (ll_top), 1 for a buy amount in yuan, 2 for a sell in shares and 3 for a transfer
 * in shares. Only transfer() sets 3, and it also records the target fund. The amount watcher and
 * the tv_ok handler both read type and the limits in bean to cap or reject input. transfer() needs
 * onCreate to have run first, because it touches views that onCreate looks up.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.ui.activity.compose.TransferFundListActivity;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.ToastUtil;

public class ComposeTransferDialog extends Dialog {
    private Activity mContext;
    private ImageView iv_close, iv_back;
    private TextView tv_tip, tv_dw, tv_title, tv_fundname, tv_transname, tv_numdesc, tv_ok, tv_buy, tv_sell, tv_transfer;
    private EditText et_amount;
    private LinearLayout ll_bottom, ll_top, ll_trans;
    /**
     * Holds 0 for the menu, 1 for buy, 2 for sell and 3 for transfer. iv_back resets it to 0, and
     * the amount watcher and the tv_ok handler read it.
     */
    int type = 0;//当前事件类型
    private ClickCall cc;
    MainBean bean;
    private InputMethodManager manager;
    /**
     * These stay empty until transfer() fills them, and iv_back does not clear them. They go to
     * the callback in every mode, so a buy or sell reports the last transfer target if transfer()
     * ran earlier in this dialog's life.
     */
    String tFundName = "", tFundCode = "", tShareClass = "", tFundRiskLevel = "";//转换至基金

    public interface ClickCall {
        /**
         * type arrives as its decimal string, for example "2" for a sell, and amount is the
         * trimmed text of et_amount.
         */
        void input(String type, String fundName, String fundCode, String amount, String tShareClass, String tFundRiskLevel);
    }

    public ComposeTransferDialog(Activity context, MainBean bean, ClickCall cc) {
        super(context);
        this.mContext = context;
        this.bean = bean;
        this.cc = cc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 加载布局文件
        setContentView(R.layout.dialog_compose_transfer);
        //Dialog宽度
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        Display d = mContext.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();    //获取对话框当前的参数值
        // The dialog takes 80% of the display width, so a 1080-pixel-wide screen gives 864 pixels.
        p.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setAttributes(p);
        et_amount = (EditText) findViewById(R.id.et_amount);
        ll_trans = (LinearLayout) findViewById(R.id.ll_trans);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_fundname = (TextView) findViewById(R.id.tv_fundname);
        tv_transname = (TextView) findViewById(R.id.tv_transname);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_sell = (TextView) findViewById(R.id.tv_sell);
        tv_transfer = (TextView) findViewById(R.id.tv_transfer);
        tv_numdesc = (TextView) findViewById(R.id.tv_numdesc);
        tv_dw = (TextView) findViewById(R.id.tv_dw);
        et_amount.addTextChangedListener(new EditTextJudgeNumberWatcher(et_amount, 11));
        tv_fundname.setText(bean.fundName);
        tv_numdesc.setText("您现有持仓" + NumberUtils.decimal(bean.availBala, 2) + "份，总计金额" + NumberUtils.decimal(bean.tempAmount, 2) + "元");
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                dismiss();
            }
        });
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lone decimal point is cleared at once. The setText call fires this watcher
                // again with empty text, which the emptiness check below lets through.
                if (et_amount.getText().toString().trim().equals(".")) {
                    et_amount.setText("");
                    return;
                }
                // Outside buy mode the amount is counted in shares, so it is capped at the
                // available balance. Buy amounts are in yuan and are not capped here.
                if (type != 1) {
                    if (StringUtil.isNotEmpty(et_amount.getText().toString().trim())) {
                        try {
                            if (Double.parseDouble(et_amount.getText().toString().trim()) > Double.parseDouble(bean.availBala)) {
                                // For example, with availBala "50" and input "60", the text
                                // becomes availBala at two decimals. That setText re-enters this
                                // watcher, which then finds no excess and stops.
                                et_amount.setText(NumberUtils.decimalNum(bean.availBala, 2));
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to the menu hides the amount and transfer rows. The stored target fund
                // fields are kept.
                ll_bottom.setVisibility(View.GONE);
                ll_top.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.GONE);
                ll_trans.setVisibility(View.GONE);
                tv_tip.setVisibility(View.GONE);
                tv_title.setText("调仓");
                type = 0;
            }
        });
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_bottom.setVisibility(View.VISIBLE);
                ll_top.setVisibility(View.GONE);
                iv_back.setVisibility(View.VISIBLE);
                tv_title.setText("调仓买入");
                tv_dw.setText("元");
                et_amount.setHint("请输入买入金额");
                type = 1;
            }
        });
        tv_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_bottom.setVisibility(View.VISIBLE);
                ll_top.setVisibility(View.GONE);
                iv_back.setVisibility(View.VISIBLE);
                tv_title.setText("调仓卖出");
                tv_dw.setText("份");
                et_amount.setHint("请输入卖出份额");
                type = 2;
            }
        });
        tv_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putSerializable("bean", bean);
                // The current holding goes to the fund list with request code 100. The selection
                // is not read here; transfer() is the public way to apply one.
                UIManager.turnToActForResult(mContext, TransferFundListActivity.class, b, 100);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String amount = et_amount.getText().toString().trim();
                    // The check against "." catches a lone point that got past the watcher.
                    if (StringUtil.isEmpty(amount) || amount.equals(".")) {
                        ToastUtil.showShortToast(mContext, "请输入份额");
                        return;
                    }
                    // An amount that parses to zero skips every limit check below and goes
                    // straight to the callback.
                    if (Double.parseDouble(amount) != 0) {
                        if (type == 1) {
                            // The buy limits are inclusive. An amount equal to minAmount or
                            // maxAmount passes.
                            if (Double.parseDouble(amount) < Double.parseDouble(bean.minAmount)) {
                                ToastUtil.showShortToast(mContext, "最小购买金额" + bean.minAmount + "元");
                                return;
                            }
                            if (Double.parseDouble(amount) > Double.parseDouble(bean.maxAmount)) {
                                ToastUtil.showShortToast(mContext, "最大购买金额" + bean.maxAmount + "元");
                                return;
                            }
                        }
                        if (type == 2) {
                            // For a sell, the maximum is checked first, then the minimum
                            // redemption, then what stays held.
                            if (Double.parseDouble(amount) > Double.parseDouble(bean.availBala)) {
                                ToastUtil.showShortToast(mContext, "最多卖出" + bean.availBala + "份");
                                return;
                            }
                            if (Double.parseDouble(amount) < Double.parseDouble(bean.minRedeemAmount)) {
                                ToastUtil.showShortToast(mContext, "最低卖出" + bean.minRedeemAmount + "份");
                                return;
                            }
                            // The holding left after the sale, as computed by NumberUtils.sub,
                            // must be either not positive or at least minAccountBalance. With
                            // minAccountBalance 10, a remainder of 5 is rejected and a remainder
                            // of 0, a full sale, passes.
                            if (NumberUtils.sub(bean.availBala, amount) < Double.parseDouble(bean.minAccountBalance) && NumberUtils.sub(bean.availBala, amount) > 0) {
                                ToastUtil.showShortToast(mContext, "最低持有份额" + bean.minAccountBalance + "份");
                                return;
                            }
                        }
                        if (type == 3) {
                            // A transfer uses the same rules as a sell, except that the minimum
                            // transfer amount is checked before the maximum.
                            if (Double.parseDouble(amount) < Double.parseDouble(bean.minTransferAmount)) {
                                ToastUtil.showShortToast(mContext, "最低转换份额" + bean.minTransferAmount + "份");
                                return;
                            }
                            if (Double.parseDouble(amount) > Double.parseDouble(bean.availBala)) {
                                ToastUtil.showShortToast(mContext, "最多转换份额" + bean.availBala + "份");
                                return;
                            }
                            if (NumberUtils.sub(bean.availBala, amount) < Double.parseDouble(bean.minAccountBalance) && NumberUtils.sub(bean.availBala, amount) > 0) {
                                ToastUtil.showShortToast(mContext, "最低持有份额" + bean.minAccountBalance + "份");
                                return;
                            }
                        }
                    }
                    // The keyboard is hidden before dismiss, while the window and its focused view
                    // still exist.
                    hideKeyboard();
                    if (cc != null) {
                        cc.input(type + "", tFundName, tFundCode, et_amount.getText().toString().trim(), tShareClass, tFundRiskLevel);
                    }
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing the back key keeps the dialog open. It can only be closed through iv_close or
        // a successful tv_ok.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 不允许点击外部关闭dialog
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling super skips Dialog's own touch handling, which is where a
        // touch outside would cancel it.
        return true;
    }

    /**
     * This method switches the dialog into transfer mode: it shows the target name and tip row,
     * sets share units and stores the target fund details for the callback.
     */
    public void transfer(String fundName, String fundCode, String shareClass, String fundRiskLevel) {
        tFundName = fundName;
        tFundCode = fundCode;
        this.tShareClass = shareClass;
        this.tFundRiskLevel = fundRiskLevel;
        tv_tip.setVisibility(View.VISIBLE);
        tv_transname.setText(fundName);
        ll_trans.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.VISIBLE);
        ll_top.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("调仓转换");
        tv_dw.setText("份");
        et_amount.setHint("请输入转换份额");
        type = 3;
    }

    public void hideKeyboard() {
        manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the window's soft input mode is not already
        // STATE_HIDDEN and some view holds focus, because the token comes from that focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {  //隐藏软键盘
            if (getWindow().getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
