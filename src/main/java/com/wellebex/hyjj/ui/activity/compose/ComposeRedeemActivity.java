/*
 * Lets the user redeem fund shares from a portfolio: it loads the holdings, keeps a per-fund share
 * count in each MainBean.redeemAmount, and submits the non-zero counts after a password dialog.
 * Three inputs write those counts: a radio button sets every fund to a fraction of its holding, a
 * row dialog sets one fund, and a typed money amount is spread over the funds by weight. setData
 * turns the counts back into a money figure in et_amount. The typed path only redraws the list, so
 * it never overwrites what the user is typing.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.bean.RedeemBean;
import com.wellebex.hyjj.network.request.RequestCompose;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.EditTextJudgeNumberWatcher;
import com.wellebex.hyjj.widget.FundAmountEditDialog;
import com.wellebex.hyjj.widget.PassWordPayDialog;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;
import com.wellebex.hyjj.widget.nestlistview.NestFullListViewAdapter;
import com.wellebex.hyjj.widget.nestlistview.NestFullViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资组合-赎回
 */
public class ComposeRedeemActivity extends HyjjBasicActivity {
    RadioGroup rg;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;
    RadioButton rb4;
    TextView tv_typename;
    EditText et_amount;
    TextView tv_avaamount;
    NestFullListView lv_fund;
    /**
     * Holds the last successful holding-detail response. submit reads its modelId from here.
     */
    MainBean dataBean;

    /**
     * Holds one MainBean per fund. The list adapter, the radio listener, the typed-amount handler
     * and submit all read and write the same objects.
     */
    List<MainBean> dataList = new ArrayList<>();
    /**
     * The estimated value of all redeemable holdings, as the sum of availBala times netValue. It
     * caps the typed amount and chooses the whole-holding rule in onClick.
     */
    double total = 0;
    /**
     * The position of the last tapped radio button, or -1 when none.
     */
    public int index = -1;
    String modelId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_compose_redeem);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Expects the caller to pass the portfolio id as the "modelId" extra. It is sent unchanged
        // in the detail request.
        modelId = getIntent().getStringExtra("modelId");
        getData();
    }

    private void getData() {
        RequestCompose requestCompose = new RequestCompose(modelId, getToken());
        // The views are filled only in the success callback. Until the response arrives, dataList
        // stays empty and total stays 0.
        ApiUtils.doPost(getContext(), ApiInit.COMPOSEHOLDDETAIL, requestCompose, first, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean rsponseBean) {
                if (rsponseBean.isSucess()) {
                    dataBean = rsponseBean.data;
                    dataList = dataBean.composeHoldDetailSonList;
                    tv_typename.setText(dataBean.composeName);


                    // The input watcher and the smaller hint are installed once per successful
                    // load. The hint's span size is 16 in dip units.
                    et_amount.setSelection(et_amount.getText().toString().length());
                    et_amount.addTextChangedListener(new EditTextJudgeNumberWatcher(et_amount, 11));
                    SpannableString ss = new SpannableString("请输入赎回金额");
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
                    ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    et_amount.setHint(new SpannedString(ss));


                    // Reset before summing, so a reload does not add to the previous total.
                    total = 0;
                    try {
                        for (int i = 0; i < dataList.size(); i++) {
                            if (StringUtil.isNotEmpty(dataList.get(i).fundStatus)) {
                                // Status 0, 1, 5 or an empty status counts as redeemable. Any
                                // other status gets availBala forced to "0", so the radio
                                // divisions and weights give that fund 0 shares.
                                if (dataList.get(i).fundStatus.equals("0") || dataList.get(i).fundStatus.equals("1") || dataList.get(i).fundStatus.equals("5")) {
                                    dataList.get(i).redeemAmount = 0 + "";
                                    total = total + Double.parseDouble(dataList.get(i).availBala) * Double.parseDouble(dataList.get(i).netValue);
                                } else {
                                    dataList.get(i).redeemAmount = 0 + "";
                                    dataList.get(i).availBala = 0 + "";
                                }
                            } else {
                                dataList.get(i).redeemAmount = 0 + "";
                                total = total + Double.parseDouble(dataList.get(i).availBala) * Double.parseDouble(dataList.get(i).netValue);
                            }


                        }
                        // Gives each fund's share of the total value. For example, 100 shares at
                        // 1.5 (150) and 50 shares at 2 (100) make total 250, so the weights are
                        // 0.6 and 0.4.
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).weight = "" + Double.parseDouble(dataList.get(i).availBala) * Double.parseDouble(dataList.get(i).netValue) / total;
                        }
                    } catch (Exception e) {
                    }
                    // A parse failure ends both loops at that fund, so this estimate covers only
                    // the funds summed before it.
                    tv_avaamount.setText("预估可赎回金额：" + NumberUtils.decimal(total, 2) + "元");
                    setData();
                } else {
                    showToast(rsponseBean.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });

    }

    /**
     * Builds a new adapter over the current dataList. It is called after every change to the
     * counts, so the rows show fresh redeemAmount values.
     */
    private void setAdap() {
        lv_fund.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_ll_redeem_cpfund_list, dataList) {
            @Override
            public void onBind(int pos, final MainBean mainBean, NestFullViewHolder holder) {
                final TextView tv_amount = holder.getView(R.id.tv_amount);
                holder.setText(R.id.tv_name, mainBean.fundName);
                holder.setText(R.id.tv_num, "最多可卖出：" + NumberUtils.decimal(mainBean.availBala, 2) + "份");
                holder.setText(R.id.tv_bank, mainBean.bankStr);
                // Uses the same redeemable-status rule as getData. A paused fund shows a grey
                // label instead of a share count.
                if (StringUtil.isNotEmpty(mainBean.fundStatus)) {
                    if (mainBean.fundStatus.equals("0") || mainBean.fundStatus.equals("1") || mainBean.fundStatus.equals("5")) {
                        tv_amount.setEnabled(true);
                        tv_amount.setTextColor(getResources().getColor(R.color.red1));
                        holder.setText(R.id.tv_amount, NumberUtils.decimal(mainBean.redeemAmount, 2) + "份");
                    } else {
                        tv_amount.setText("暂停赎回");
                        tv_amount.setTextColor(getResources().getColor(R.color.content_text3));
                        tv_amount.setEnabled(false);
                    }
                } else {
                    tv_amount.setEnabled(true);
                    tv_amount.setTextColor(getResources().getColor(R.color.red1));
                    holder.setText(R.id.tv_amount, NumberUtils.decimal(mainBean.redeemAmount, 2) + "份");
                }

                // The dialog receives the row's MainBean. Its input callback writes into the same
                // list position.
                holder.setOnClickListener(R.id.tv_amount, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FundAmountEditDialog dialog = new FundAmountEditDialog(ComposeRedeemActivity.this.getContext(), mainBean, new FundAmountEditDialog.ClickCall() {
                            @Override
                            public void input(String amout) {
                                dataList.get(pos).redeemAmount = amout;
                                // The listener is detached while the group is cleared, so the
                                // clear does not start a division pass. The manual amount
                                // therefore replaces any preset.
                                rg.setOnCheckedChangeListener(null);
                                rg.clearCheck();
                                rg.setOnCheckedChangeListener(checkedChangeListener);
                                setData();

                            }
                        });
                        dialog.show();
                    }
                });
            }
        });
    }

    @Override
    protected void setListener() {
        // Only the first four children of rg are treated as radio buttons.
        rg.setOnCheckedChangeListener(checkedChangeListener);
        for (int i = 0; i < 4; i++) {
            final int finalI = i;
            ((RadioButton) rg.getChildAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the same button a second time clears et_amount. Through
                    // amountTextWatcher, the handler then sets every count to 0 and unchecks the
                    // group.
                    if (index == finalI) {
                        et_amount.setText("");
                        index = -1;
                    } else {
                        index = finalI;
                    }
                }
            });
        }
    }

    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Maps each button to a divisor. rb1 gives half, rb2 a third, rb3 a quarter and rb4
            // the whole holding.
            double num = 0;
            switch (i) {
                case R.id.rb1:
                    num = 2;
                    break;
                case R.id.rb2:
                    num = 3;
                    break;
                case R.id.rb3:
                    num = 4;
                    break;
                case R.id.rb4:
                    num = 1;
                    break;
            }
            for (int j = 0; j < dataList.size(); j++) {
                // For example, availBala 300 with rb2 checked gives 100.00 shares. Rounding to two
                // places can exceed the holding, so the next check caps the count at availBala.
                dataList.get(j).redeemAmount = NumberUtils.decimalNumD(Double.parseDouble(dataList.get(j).availBala) / num, 2) + "";
                if (Double.parseDouble(dataList.get(j).redeemAmount) > Double.parseDouble(dataList.get(j).availBala)) {
                    dataList.get(j).redeemAmount = dataList.get(j).availBala;
                }
            }

            // Turns the new counts into a money figure in et_amount without starting the weight
            // handler.
            setData();
        }
    };

    TextWatcher amountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Debounces typing: each change cancels the pending message and posts a new one. Only
            // the last edit within 100 ms reaches mHandler.
            if (mHandler.hasMessages(1)) {
                mHandler.removeMessages(1);
            }
            mHandler.sendEmptyMessageDelayed(1, 100);


        }

        @Override
        public void afterTextChanged(Editable s) {
            // A lone decimal point is cleared before any parsing.
            if (et_amount.getText().toString().replaceAll(",", "").equals(".")) {
                et_amount.setText("");
                return;
            }
            if (!NumberUtils.strValue.equals(et_amount.getText().toString().trim().replaceAll(",", ""))) {
                double d1 = 0;
                if (et_amount.getText().toString().trim().length() > 0) {
                    d1 = Double.parseDouble(et_amount.getText().toString().replaceAll(",", ""));
                }
                // Caps the typed amount at the estimated redeemable total, rounded to two places.
                // Any other value is rewritten with thousands separators.
                if (d1 > total) {
                    et_amount.setText(NumberUtils.addComma(NumberUtils.decimalNumD(total, 2), et_amount));
                } else {
                    et_amount.setText(NumberUtils.addComma(et_amount.getText().toString().trim().replaceAll(",", ""), et_amount));
                }
                // Moves the cursor to the end of the comma-formatted text.
                et_amount.setSelection(NumberUtils.addComma(et_amount.getText().toString().trim().replaceAll(",", ""), et_amount).length());
            }
        }
    };

    /**
     * Created along with the activity, so messages run on the main thread. That allows direct view
     * updates.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (et_amount.getText().toString().replaceAll(",", "").equals(".")) {
                et_amount.setText("");
                return;
            }
            double d1 = 0;
            // Commas are stripped before parsing. An empty field counts as 0, which resets every
            // count.
            if (StringUtil.isNotEmpty(et_amount.getText().toString().replaceAll(",", ""))) {
                d1 = Double.parseDouble(et_amount.getText().toString().replaceAll(",", ""));
            }
            for (int i = 0; i < dataList.size(); i++) {
                try {
                    // Converts the fund's money share into shares. With weights 0.6 and 0.4,
                    // typing 100 gives 0.6*100/1.5 = 40 shares and 0.4*100/2 = 20 shares.
                    dataList.get(i).redeemAmount = "" + Double.parseDouble(dataList.get(i).weight) * d1 / Double.parseDouble(dataList.get(i).netValue);
                } catch (Exception e) {
                }
                try {
                    // Caps the count at the holding, so a fund never gets more shares than
                    // availBala.
                    if (Double.parseDouble(dataList.get(i).redeemAmount) > Double.parseDouble(dataList.get(i).availBala)) {
                        dataList.get(i).redeemAmount = dataList.get(i).availBala;
                    }
                } catch (Exception e) {
                }
            }

            // Clears the preset silently, because the counts no longer match any divisor.
            rg.setOnCheckedChangeListener(null);
            rg.clearCheck();
            rg.setOnCheckedChangeListener(checkedChangeListener);
            // Redraws only the list. setData would rewrite the field the user is typing in.
            setAdap();
        }
    };

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_ensure:
                hideKeyboard();
                // The empty check runs on the raw text. The zero check strips commas before
                // parsing.
                if (StringUtil.isEmpty(et_amount.getText().toString().trim()) || et_amount.getText().toString().trim().equals(".")) {
                    showToast("请输入赎回金额");
                    return;
                }
                if (Double.parseDouble(et_amount.getText().toString().replaceAll(",", "")) == 0) {
                    showToast("赎回份额不能全部为0");
                    return;
                }
                boolean b = true;
                String str = "";
                // At 1000 or less, any fund with a non-zero count must redeem its whole availBala.
                // For example, funds set to 50 of 50 shares and 0 of 30 shares pass, but 20 of 50
                // shares is rejected.
                if (total <= 1000) {
                    boolean is = true;
                    for (int j = 0; j < dataList.size(); j++) {
                        try {
                            if (Double.parseDouble(dataList.get(j).redeemAmount) != 0 && Double.parseDouble(dataList.get(j).availBala) != Double.parseDouble(dataList.get(j).redeemAmount)) {
                                is = false;
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (!is) {
                        showToast("持有组合金额低于1000元，仅可选择全部赎回");
                        return;
                    }
                }
                for (int j = 0; j < dataList.size(); j++) {
                    try {
                        // A fund holding more than its minimum redemption must redeem at least
                        // that minimum.
                        if (Double.parseDouble(dataList.get(j).redeemAmount) != 0 && Double.parseDouble(dataList.get(j).availBala) > Double.parseDouble(dataList.get(j).minRedeemAmount) && Double.parseDouble(dataList.get(j).redeemAmount) < Double.parseDouble(dataList.get(j).minRedeemAmount)) {
                            str = dataList.get(j).fundName + "最低赎回份额" + dataList.get(j).minRedeemAmount + "份";
                            b = false;
                        }
                        // The amount left after redemption must be 0 or at least
                        // minAccountBalance. Every fund is checked, and the message for the last
                        // failing fund is the one shown.
                        if (Double.parseDouble(dataList.get(j).redeemAmount) != 0 && Double.parseDouble(dataList.get(j).availBala) - Double.parseDouble(dataList.get(j).redeemAmount) < Double.parseDouble(dataList.get(j).minAccountBalance) && (Double.parseDouble(dataList.get(j).availBala) - Double.parseDouble(dataList.get(j).redeemAmount) > 0)) {
                            str = dataList.get(j).fundName + "最低持有份额" + dataList.get(j).minAccountBalance + "份";
                            b = false;
                        }
                    } catch (Exception e) {
                    }
                }

                if (!b) {
                    showToast(str);
                    return;
                }
                // The request is sent only after the password dialog finishes. The entered
                // password goes to submit.
                PassWordPayDialog dialog = new PassWordPayDialog(getContext(), new PassWordPayDialog.OnInputNumberCodeCallback() {
                    @Override
                    public void onFinish(String number) {
                        submit(number);
                    }
                });
                dialog.show();
                break;
        }
    }

    private void submit(String password) {
        List<RedeemBean> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // Only funds with a positive count are sent. A count that fails to parse here throws
            // out of submit.
            if (Double.parseDouble(dataList.get(i).redeemAmount) > 0) {
                list.add(new RedeemBean(dataList.get(i).redeemAmount, dataList.get(i).custBankId, dataList.get(i).fundCode, "0"));
            }
        }

        // submitToken and getSubToken come from the base activity. Failures call getSubToken(2)
        // again, the same call onResume makes.
        RequestCompose requestCompose = new RequestCompose(dataBean.modelId, getToken(), list, password, submitToken);
        ApiUtils.doPost(getContext(), ApiInit.COMPOSESALE, requestCompose, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean rsponseBean) {
                if (rsponseBean.isSucess()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", rsponseBean.data.roboAdvisorSeriousNo);
                    // The order number is handed to the waiting screen, and this screen closes.
                    UIManager.turnToAct(getContext(), ComposePayWaitActivity.class, bundle);
                    finish();
                } else {
                    getSubToken(2);
                    showToast(rsponseBean.message);
                }
            }

            @Override
            public void failure(Throwable e) {
                getSubToken(2);
            }
        });
    }

    /**
     * Sums the money value of the current counts for redeemable funds. It writes the sum to
     * et_amount and redraws the list.
     */
    private void setData() {

        double dou = 0;
        try {
            for (int i = 0; i < dataList.size(); i++) {
                if (StringUtil.isNotEmpty(dataList.get(i).fundStatus)) {
                    if (dataList.get(i).fundStatus.equals("0") || dataList.get(i).fundStatus.equals("1") || dataList.get(i).fundStatus.equals("5")) {
                        // For example, rb4 with 100 shares at 1.5 and 50 shares at 2 gives 150 +
                        // 100 = 250.
                        dou = dou + Double.parseDouble(dataList.get(i).redeemAmount) * Double.parseDouble(dataList.get(i).netValue);
                    }
                } else {
                    dou = dou + Double.parseDouble(dataList.get(i).redeemAmount) * Double.parseDouble(dataList.get(i).netValue);
                }
            }
        } catch (Exception e) {
        }
        // The watcher is detached while the field is written, so the handler does not spread the
        // sum by weight and replace the per-fund counts just set.
        et_amount.removeTextChangedListener(amountTextWatcher);
        // A zero sum leaves the field empty, so the hint shows.
        if (dou == 0) {
            et_amount.setText("");
        } else {
            et_amount.setText(NumberUtils.decimal(dou, 2));
            et_amount.setSelection(et_amount.getText().toString().length());
        }
        setAdap();
        // The watcher is re-attached so later typing redistributes by weight again.
        et_amount.addTextChangedListener(amountTextWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first.
        getSubToken(2);
    }
}
