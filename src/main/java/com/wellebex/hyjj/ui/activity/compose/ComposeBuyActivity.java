/*
 * Lets the user buy a fund portfolio. It loads a model's asset groups into the static buyDataList,
 * splits a typed total across the funds by their weights, or re-derives the weights and the total
 * when one fund's amount is edited, and submits the order after a password dialog. The outer and
 * nested list adapters render buyDataList, and every calculation and check reads and mutates it in
 * place. Each change to the amounts ends with getMaxmin, getAgreeMent and fee, which
 * asynchronously refresh laList, agreeMentB and the fee label that the buy checks and the
 * agreement link depend on. The static isEdit flag is held true while the code itself redraws the
 * rows, so the per-fund watchers don't feed back into setData.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.app.EnvConfig;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.FundBean;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestAgree;
import com.wellebex.hyjj.network.request.RequestBuy;
import com.wellebex.hyjj.network.request.RequestFund;
import com.wellebex.hyjj.network.request.RequestModel;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.activity.user.BindBankActivity;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.AgreeMentDialog;
import com.wellebex.hyjj.widget.CustomTipDialog;
import com.wellebex.hyjj.widget.EditTextJudgeNumberWatcher;
import com.wellebex.hyjj.widget.PassWordPayDialog;
import com.wellebex.hyjj.widget.SoftKeyInputHidWidget;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;
import com.wellebex.hyjj.widget.nestlistview.NestFullListViewAdapter;
import com.wellebex.hyjj.widget.nestlistview.NestFullViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ComposeBuyActivity extends HyjjBasicActivity {

    /**
     * Comes from the "modelId" intent extra. It is sent with the model-detail request, the
     * change-fund screen and the buy request.
     */
    String modelId = "";
    /**
     * The view fields from here to sv are assigned by ComposeBuyActivity$$ViewBinder.bind and
     * nulled by its unbind.
     */
    TextView tv_typename;
    EditText et_amount;
    NestFullListView lv_fund;
    TextView tv_cost;
    CheckBox cb_agree;
    TextView tv_agree;
    CheckBox cb_bank1;
    CheckBox cb_bank2;
    TextView tv_bank1;
    TextView tv_bank2;
    TextView tv_bank_desc1;
    TextView tv_change1;
    ScrollView sv;
    /**
     * Outer adapter over buyDataList, one row per asset group. setDatas on it is what redraws the
     * amounts after a recalculation.
     */
    NestFullListViewAdapter adapter;
    /**
     * Each group holds a list of funds whose amountItem and weight are numeric strings, parsed
     * with Double.parseDouble all over this class. getModeDetail replaces this list with the
     * server's list.
     */
    public static List<MainBean> buyDataList = new ArrayList<>();
    /**
     * Card for online payment (payOnLine true). It is set from getBankList or from the
     * SelectBankActivity result with request code 100.
     */
    MainBean bankBean1;
    /**
     * Card for offline payment. It is set by getBankList(true) or by the result with request code
     * 101.
     */
    MainBean bankBean2;
    /**
     * Agreement data from getAgreeMent. While it is null, tapping the agreement link does nothing.
     */
    MainBean agreeMentB;
    String modelName = "";
    /**
     * Group and fund index of the row whose change button was tapped. onActivityResult uses them
     * for request code 200 to write the chosen fund into that slot.
     */
    int gPos = 0;
    int sPos = 0;
    /**
     * True while the code itself rewrites the fund rows. Every per-fund TextWatcher returns early
     * while it is set.
     */
    public static boolean isEdit = false;
    /**
     * True selects card 1 with a 5000 minimum. False selects card 2 with a 10000 minimum and the
     * afternoon trading pause check. It is also sent as pay mode "2" or "1" in the fee and buy
     * requests.
     */
    boolean payOnLine = true;
    /**
     * Flattened copy of all funds in group-then-fund order, rebuilt on each buy tap and compared
     * index by index with laList.
     */
    public List<MainBean> amountList = new ArrayList<>();
    /**
     * Per-fund purchase limits from getMaxmin, in the same order as the fund codes sent, which
     * lets index i match amountList index i.
     */
    public List<MainBean> laList = new ArrayList<>();
    /**
     * Color strings for the group markers. Color.parseColor(co[pos]) needs one entry for each
     * group position.
     */
    public String[] co;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override public void setContentLayout() {
        setContentView(R.layout.activity_compose_buy);
        // Loads the group marker colors that the outer adapter indexes by group position.
        co = getResources().getStringArray(R.array.pie_chart);
    }

    @Override protected void initView(Bundle savedInstanceState) {
        SoftKeyInputHidWidget.assistActivity(this);
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        modelId = getIntent().getStringExtra("modelId");
        setFocus(tv_typename);
        et_amount.setSelection(et_amount.getText().toString().length());
        et_amount.addTextChangedListener(new EditTextJudgeNumberWatcher(et_amount, 11));
        // Hint reads "from 5000" at 16dp (AbsoluteSizeSpan with dip true). It matches the default
        // payOnLine true and the hint set by the ll_bank1 click.
        SpannableString ss = new SpannableString("5000起");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_amount.setHint(new SpannedString(ss));
        // The text must contain "相关协议", because setAgreeText makes exactly that substring
        // clickable.
        setAgreeText(tv_agree, "在购买本基金前，请您勾选并确认相关协议与风险揭示");
        // buyDataList is static, so it can still hold a previous screen's funds until
        // getModeDetail replaces it.
        buyDataList.clear();
        // Added after the number watcher; this watcher drives the debounced split of the total
        // across funds.
        et_amount.addTextChangedListener(tv);
        updateKeyBoard(sv);

    }

    @Override protected void setListener() {
        // The scroll view takes focus before its children and grabs focus on touch, so touching
        // outside an input pulls focus off the EditTexts. Returning false still lets the scroll
        // view handle the touch.
        sv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        sv.setFocusable(true);
        sv.setFocusableInTouchMode(true);
        sv.setOnTouchListener((v, event) -> {
            v.requestFocusFromTouch();
            return false;
        });
        // Each group row binds a nested adapter over that group's fund list. The pos and p
        // captured by the click listeners and watchers index back into buyDataList rather than
        // into the bound beans.
        adapter = new NestFullListViewAdapter<MainBean>(R.layout.item_compose_group_funditem, buyDataList) {
            @Override public void onBind(int pos, MainBean bean, NestFullViewHolder holder) {
                NestFullListView lv_fund_item = (NestFullListView) holder.getView(R.id.lv_fund_item);
                // Picks the group's marker color by its position in co.
                holder.setBackgroundColor(R.id.tv_color,Color.parseColor(co[pos]));
                holder.setText(R.id.tv_name, StringUtil.isNotEmpty(bean.assetTypeName) ? bean.assetTypeName : "");
                NestFullListViewAdapter lv_fund_adapter = new NestFullListViewAdapter<MainBean>(R.layout.item_compose_group_sub_buy_funditem, bean.list) {
                    @Override public void onBind(int p, MainBean b, NestFullViewHolder h) {
                        EditText et_num = (EditText) h.getView(R.id.et_num);
                        et_num.addTextChangedListener(new EditTextJudgeNumberWatcher(et_num, 9));
                        h.setText(R.id.tv_name, StringUtil.isNotEmpty(b.issueName) ? b.issueName : "");
                        h.setText(R.id.tv_code, b.issueCode);
                        // Rebinding rewrites et_num, which fires any watcher already on it. The
                        // handler and onActivityResult set isEdit around setDatas so those
                        // watchers return early.
                        h.setText(R.id.et_num, NumberUtils.decimalNum(b.amountItem, 2));
                        // Status "0", "1" or "6", or an empty status, shows the fund normally. Any
                        // other value appends "暂停申购" (purchase suspended) to the code and uses the
                        // dimmer text color.
                        if (StringUtil.isNotEmpty(b.fundStatus)) {
                            if (b.fundStatus.equals("0") || b.fundStatus.equals("1") || b.fundStatus.equals("6")) {
                                h.setText(R.id.tv_code, b.issueCode);
                                h.setTextColor(R.id.tv_name, getResources().getColor(R.color.content_text3));
                            } else {
                                h.setText(R.id.tv_code, b.issueCode + "    暂停申购");
                                h.setTextColor(R.id.tv_name, getResources().getColor(R.color.content_text4));
                            }
                        } else {
                            h.setTextColor(R.id.tv_name, getResources().getColor(R.color.content_text3));
                            h.setText(R.id.tv_code, b.issueCode);
                        }

                        h.setOnClickListener(R.id.iv_reduce, new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // Steps the fund amount down by 500 and floors it at 0. For
                                // example, 1200 becomes 700 and 300 becomes "0". Writing et_num
                                // then fires the watcher below, which runs setData.
                                if (Double.parseDouble(buyDataList.get(pos).list.get(p).amountItem) > 500) {
                                    buyDataList.get(pos).list.get(p).amountItem = NumberUtils.decimalNumD(Double.parseDouble(buyDataList.get(pos).list.get(p).amountItem) - 500, 2);
                                } else {
                                    buyDataList.get(pos).list.get(p).amountItem = "0";
                                }
                                et_num.setText(buyDataList.get(pos).list.get(p).amountItem);
                            }
                        });
                        h.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // Steps the amount up by 500, rounded to two places by
                                // decimalNumD, so 700 becomes 1200. Like the reduce button, it
                                // updates the total through the watcher and setData.
                                buyDataList.get(pos).list.get(p).amountItem = NumberUtils.decimalNumD(Double.parseDouble(buyDataList.get(pos).list.get(p).amountItem) + 500, 2);
                                et_num.setText(buyDataList.get(pos).list.get(p).amountItem);
                            }
                        });
                        h.setOnClickListener(R.id.tv_change, new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // Records which slot is being replaced before opening
                                // ChangeFundActivity with request code 200, because the result
                                // comes back in onActivityResult without the row.
                                gPos = pos;
                                sPos = p;
                                Bundle bundle = new Bundle();
                                bundle.putString("modelId", modelId);
                                bundle.putString("fundType", buyDataList.get(pos).assetType);
                                bundle.putString("fundCode", buyDataList.get(pos).list.get(p).issueCode);
                                UIManager.turnToActForResult(getContext(), ChangeFundActivity.class, bundle, 200);
                            }
                        });
                        et_num.addTextChangedListener(new TextWatcher() {
                            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Skipped while the code itself redraws rows. Otherwise an empty
                                // field stores "0.00" and other text is normalized to two
                                // decimals. setData then re-derives the weights and the total from
                                // all the fund amounts.
                                if (isEdit) return;
                                if (StringUtil.isEmpty(et_num.getText().toString().toString())) {
                                    buyDataList.get(pos).list.get(p).amountItem = "0.00";
                                } else {
                                    buyDataList.get(pos).list.get(p).amountItem = NumberUtils.decimalNum(et_num.getText().toString().toString(), 2);
                                }
                                setData();
                            }

                            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override public void afterTextChanged(Editable s) {
                            }
                        });
                    }
                };
                lv_fund_item.setAdapter(lv_fund_adapter);
            }
        };
        lv_fund.setAdapter(adapter);
    }


    @Override protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
        // getBankList(true) fills both the online and the offline card from the first card
        // returned.
        getModeDetail();
        getBankList(true);
    }

    /**
     * Loads the model's name and fund groups. On success, clearing et_amount fires tv, so the
     * handler runs with amount 0 about 100ms later. That run sets every amountItem to 0 and hands
     * the new list to the adapter through setDatas.
     */
    private void getModeDetail() {
        RequestModel request = new RequestModel(getToken(), modelId, "0.25");
        ApiUtils.doPost(getContext(), ApiInit.MODELDETAIL, request, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override public void success(RsponseBean data) {
                if (data.isSucess()) {
                    modelName = data.data.monthlyProfit.modelName;
                    tv_typename.setText(modelName);
                    buyDataList.clear();
                    buyDataList = data.data.productCombine;
                    et_amount.setText("");
                } else {
                    // Shows the server message. A network failure leaves the list as initView
                    // cleared it.
                    showToast(data.message);
                }
            }

            @Override public void failure(Throwable e) {
            }
        });
    }

    TextWatcher tv = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Debounces typing: each change cancels any pending message 1 and posts a new one 100ms
        // later. Typing "5000" quickly therefore triggers one split after the last key.
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mHandler.hasMessages(1)) {
                mHandler.removeMessages(1);
            }
            mHandler.sendEmptyMessageDelayed(1, 100);
        }

        @Override public void afterTextChanged(Editable s) {
            // Reformats the total with thousands commas and moves the cursor to the end. The
            // setText re-enters this watcher, and the comparison with NumberUtils.strValue decides
            // whether another pass is made.
            if (!NumberUtils.strValue.equals(et_amount.getText().toString().trim().replaceAll(",", ""))) {
                et_amount.setText(NumberUtils.addComma(et_amount.getText().toString().trim().replaceAll(",", ""), et_amount));
                et_amount.setSelection(NumberUtils.addComma(et_amount.getText().toString().trim().replaceAll(",", ""), et_amount).length());
            }
        }
    };
    /**
     * Splits the typed total across all funds by weight, then pushes the result to the list and
     * refreshes limits, agreements and fee.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Set first so the per-fund watchers fired by the redraw below don't call setData and
            // overwrite the weights just used.
            isEdit = true;
            double amount = 0;
            // Commas are stripped, and an empty field or a lone "." counts as 0.
            if (StringUtil.isNotEmpty(et_amount.getText().toString().replaceAll(",", "")) && !et_amount.getText().toString().replaceAll(",", "").equals(".")) {
                amount = Double.parseDouble(et_amount.getText().toString().replaceAll(",", ""));
            }
            // Despite its name, weightSum totals weight times amount. It is 0 when every weight is
            // 0 or the amount is 0.
            double weightSum = 0;
            for (int i = 0; i < buyDataList.size(); i++) {
                for (int j = 0; j < buyDataList.get(i).list.size(); j++) {
                    weightSum = weightSum + Double.parseDouble(buyDataList.get(i).list.get(j).weight) * amount;
                }
            }
            // If no fund has weight but an amount was typed, the whole amount goes to the first
            // fund by giving it weight "1". For example, weights 0 and 0 with 5000 give 5000 and
            // 0. The catch covers an empty group list.
            if (weightSum == 0 && amount != 0) {
                try {
                    buyDataList.get(0).list.get(0).weight = "1";
                } catch (Exception e) {
                }
            }

            //赋值
            for (int i = 0; i < buyDataList.size(); i++) {
                for (int j = 0; j < buyDataList.get(i).list.size(); j++) {
                    // Each fund gets weight × amount rounded to two places. For example, 1000 with
                    // weights 0.33, 0.33, 0.34 gives 330, 330, 340.
                    Double decimalNumD = Double.parseDouble(buyDataList.get(i).list.get(j).weight) * amount;
                    buyDataList.get(i).list.get(j).amountItem = NumberUtils.decimalNumD(decimalNumD, 2);
                }
            }
            //舍入差额补到第一个非零金额上
            double lastSum = 0;
            // Example of the correction: 10.01 with weights 0.33, 0.33, 0.34 gives 3.30, 3.30 and
            // 3.40, which sum to 10.00. The first non-zero fund then becomes 3.31, so the amounts
            // add up to the total.
            boolean stop = false;
            for (int i = 0; i < buyDataList.size(); i++) {
                for (int j = 0; j < buyDataList.get(i).list.size(); j++) {
                    lastSum = lastSum + Double.parseDouble(buyDataList.get(i).list.get(j).amountItem);
                }
            }
            if (lastSum != amount) {
                for (int i = 0; i < buyDataList.size(); i++) {
                    if (stop) break;
                    for (int j = 0; j < buyDataList.get(i).list.size(); j++) {
                        if (Double.parseDouble(buyDataList.get(i).list.get(j).amountItem) != 0) {
                            double dd = Double.parseDouble(buyDataList.get(i).list.get(j).amountItem) + amount - lastSum;
                            buyDataList.get(i).list.get(j).amountItem = NumberUtils.decimalNumD(dd, 2);
                            stop = true;
                            break;
                        }
                    }
                }
            }
            // The adapter's list is replaced here on each run, which is how the list loaded by
            // getModeDetail reaches the screen.
            adapter.setDatas(buyDataList);
            lv_fund.updateUI();
            getMaxmin();
            getAgreeMent();
            fee();
            isEdit = false;
        }
    };

    /**
     * Works in the reverse direction from the handler. After one fund amount changes, it sums all
     * the amounts, sets each weight to amount divided by sum at two decimals, and writes the sum
     * back as the total. For example, 1000, 2000 gives weights 0.33 and 0.67.
     */
    private void setData() {
        double sum = 0;
        for (int i = 0; i < buyDataList.size(); i++) {
            for (int j = 0; j < buyDataList.get(i).list.size(); j++) {
                sum = sum + Double.parseDouble(buyDataList.get(i).list.get(j).amountItem);
            }
        }
        // With a zero sum the weights are left as they were, so a later typed total still splits
        // the old way.
        if (sum > 0) {
            double weightSum = 0;
            for (int i = 0; i < buyDataList.size(); i++) {
                for (int j = 0; j < buyDataList.get(i).list.size(); j++) {
                    buyDataList.get(i).list.get(j).weight = NumberUtils.decimalNumD((Double.parseDouble(buyDataList.get(i).list.get(j).amountItem) / sum), 2);
                    weightSum = weightSum + Double.parseDouble(buyDataList.get(i).list.get(j).weight);
                }
            }
            // Puts the rounding gap on the first non-zero fund. For example, 1000, 1000, 1000
            // gives 0.33 each, which sums to 0.99, so the first weight becomes 0.34.
            if (weightSum != 1) {
                boolean stop = false;
                for (int i = 0; i < buyDataList.size(); i++) {
                    if (stop) break;
                    for (int j = 0; j < buyDataList.get(i).list.size(); j++) {
                        if (Double.parseDouble(buyDataList.get(i).list.get(j).amountItem) != 0) {
                            double dd = Double.parseDouble(buyDataList.get(i).list.get(j).weight) + 1 - weightSum;
                            buyDataList.get(i).list.get(j).weight = NumberUtils.decimalNumD(dd, 2);
                            stop = true;
                            break;
                        }
                    }
                }
            }
        }
        // tv is detached while the total is rewritten. Otherwise the debounced handler would
        // redistribute by weight and overwrite the fund amount the user just edited.
        et_amount.removeTextChangedListener(tv);
        // Rewrites only when the field is empty, ".", or differs from the sum. A zero sum clears
        // the field so the hint shows again.
        if ((et_amount.getText().toString().replace(",", "").equals("")) || et_amount.getText().toString().replace(",", "").equals(".") || Double.parseDouble(et_amount.getText().toString().replace(",", "")) != sum) {
            if (sum == 0) {
                et_amount.setText("");
            } else {
                et_amount.setText(NumberUtils.decimal(sum, 2));
                et_amount.setSelection(et_amount.getText().toString().length());
            }
        }
        et_amount.addTextChangedListener(tv);
        getMaxmin();
        getAgreeMent();
        fee();
    }

    /**
     * Receives the clicks wired by the view binder and dispatches on the view id.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                if (!UIManager.isFastDoubleClick()) {
                    hideKeyboard();
                    finish();
                }
                break;
            // Switches to online payment with the 5000 hint. The two checkboxes are kept mutually
            // exclusive by hand.
            case R.id.ll_bank1:
                SpannableString ss = new SpannableString("5000起");
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
                ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_amount.setHint(new SpannedString(ss));
                payOnLine = true;
                cb_bank2.setChecked(false);
                cb_bank1.setChecked(true);
                break;
            // Switches to offline transfer with the "from 10000" hint and checks card 2.
            case R.id.ll_bank2:
                SpannableString ss1 = new SpannableString("10000起");
                AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(16, true);
                ss1.setSpan(ass1, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_amount.setHint(new SpannedString(ss1));
                payOnLine = false;
                cb_bank1.setChecked(false);
                cb_bank2.setChecked(true);
                break;
            case R.id.tv_change1:
                if (!UIManager.isFastDoubleClick()) {
                    // getBankList sets this label to "去签约" (go sign) when card 1's paySign is "0".
                    // Signing opens BindBankActivity with request code 111, which reloads the
                    // cards afterwards. Otherwise an online-card picker opens with request code
                    // 100.
                    if (tv_change1.getText().equals("去签约")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", 0);
                        UIManager.turnToActForResult(getContext(), BindBankActivity.class, bundle, 111);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("online", true);//选择线上
                        UIManager.turnToActForResult(getContext(), SelectBankActivity.class, bundle, 100);
                    }
                }
                break;
            case R.id.tv_change2:
                if (!UIManager.isFastDoubleClick()) {
                    // Offline card picker with request code 101, handled in onActivityResult.
                    UIManager.turnToActForResult(getContext(), SelectBankActivity.class, 101);
                }
                break;
            case R.id.tv_tip:
                if (!UIManager.isFastDoubleClick()) {
                    // Explains where offline transfers must be sent.
                    showTipDialog("温馨提示", "通过银行柜台、网银、手机银行等方式将资金转至青禾基金公司浦发银行公募监管账户。", "我知道了");
                }
                break;
            // Runs the checks in order and stops at the first failure with a toast: agreement,
            // amount present, minimum for the pay mode, online card signed, offline pause window,
            // card single limit, risk level, suspended funds, per-fund limits. Only then does it
            // ask for the password.
            case R.id.tv_buy:
                if (!UIManager.isFastDoubleClick()) {
                    if (!cb_agree.isChecked()) {
                        showToast("请您勾选并确认相关协议与风险揭示");
                        return;
                    }
                    double myMoney;
                    if (StringUtil.isEmpty(et_amount.getText().toString().replaceAll(",", "")) || et_amount.getText().toString().replaceAll(",", "").equals(".")) {
                        showToast("请输入投资金额");
                        return;
                    }
                    // Commas from the display formatting are stripped before parsing.
                    myMoney = Double.parseDouble(et_amount.getText().toString().replaceAll(",", ""));
                    if (payOnLine) {
                        if (myMoney < 5000) {
                            showToast("投资金额最低5,000元");
                            return;
                        } else if (tv_change1.getText().toString().equals("去签约")) {
                            showToast("该银行卡待签约，请签约后购买");
                            return;
                        }
                    } else {
                        if (myMoney < 10000) {
                            showToast("线下汇款组合起投10,000元");
                            return;
                        } else {
                            //H/m 14:50~15:00暂停交易
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            String date = sdf.format(new Date());
                            int h = Integer.parseInt(date.split(":")[0]);
                            int m = Integer.parseInt(date.split(":")[1]);
                            // Blocks offline orders from 14:50 through 15:00 by local clock. For
                            // example, 14:55 and 15:00 are refused and 15:01 passes.
                            if ((h == 14 && m >= 50) || (h == 15 && m == 0)) {
                                showToast("14:50~15:00暂停交易");
                                return;
                            }
                        }
                    }
                    if (payOnLine && EnvConfig.OFFLINE) {
                        if (bankBean1 != null) {
                            if (StringUtil.isNotEmpty(bankBean1.maxLimitAmountStr)) {
                                // Applies only with EnvConfig.OFFLINE set. The limit text may
                                // contain commas, so "50,000" becomes 50000, and an order of 60000
                                // is refused.
                                if (Double.parseDouble(bankBean1.maxLimitAmountStr.replace(",", "")) < myMoney) {
                                    showToast("投资金额不能高于银行卡单笔限额");
                                    return;
                                }
                            }
                        }
                    }
                    //基金组合风险等级
                    //判断风险是否匹配
                    boolean match = true;

                    // The customer's level comes from sp and defaults to "1". Any fund with a
                    // higher numeric risk level fails the match, and funds whose level can't be
                    // parsed are skipped by the catch.
                    String CUSTRISKLEVEL = sp.getString("CUSTRISKLEVEL", "1");
                    for (int i = 0; i < buyDataList.size(); i++) {
                        for (int j = 0; j < buyDataList.get(i).list.size(); j++) {
                            try {
                                if (Double.parseDouble(CUSTRISKLEVEL) < Double.parseDouble(buyDataList.get(i).list.get(j).fundRiskLevel)) {
                                    match = false;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (!match) {
                        CustomTipDialog dialog = new CustomTipDialog(
                                getContext(),
                                "您目前的风险等级为" + sp.getString("CUSTRISKLEVELSTR") + "，欲购买的基金组合超出了您的风险承受能力，建议选择与您风险承受能力相适应的基金组合或重新测评。",
                                "",
                                "取消",
                                "重新测评",
                                null,
                                new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        // The re-assessment button opens the risk result page in a
                                        // web view with the token filled into the URL template.
                                        bundle.putString("H5URL", String.format(H5UrlConfig.RISKEVALUTIONRESULT, getToken()));
                                        UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                                    }
                                });
                        dialog.show();
                        return;
                    }

                    // Funds with no code, no or zero amount, an empty status, or status "0", "1"
                    // or "6" are skipped. Any other fund sets stop. Because the loop keeps going,
                    // the toast names the last such fund visited.
                    boolean stop = false;
                    String tip = "";
                    for (int i = 0; i < buyDataList.size(); i++) {
                        for (int j = 0; j < buyDataList.get(i).list.size(); j++) {
                            try {
                                //某个组合基金金额不为0，有问题直接返回
                                if (!StringUtil.isNotEmpty(buyDataList.get(i).list.get(j).issueCode)) continue;
                                if (!StringUtil.isNotEmpty(buyDataList.get(i).list.get(j).amountItem)) continue;
                                if (Double.parseDouble(buyDataList.get(i).list.get(j).amountItem.replaceAll(",", "")) == 0) continue;
                                if (!StringUtil.isNotEmpty(buyDataList.get(i).list.get(j).fundStatus)) continue;
                                if (buyDataList.get(i).list.get(j).fundStatus.equals("0") || buyDataList.get(i).list.get(j).fundStatus.equals("1"))
                                    continue;
                                if (buyDataList.get(i).list.get(j).fundStatus.equals("6")) continue;
                                stop = true;
                            } catch (Exception e) {
                                continue;
                            }
                            try {
                                tip = buyDataList.get(i).list.get(j).issueName + "基金暂停申购";
                            } catch (Exception e) {
                            }

                        }
                    }
                    if (stop) {
                        showToast(tip);
                        return;
                    }
                    // Flattens the funds in the same group-then-fund order that getMaxmin sent
                    // codes in, so index i refers to the same fund in both lists.
                    amountList.clear();
                    for (int i = 0; i < buyDataList.size(); i++) {
                        for (int j = 0; j < buyDataList.get(i).list.size(); j++) {
                            amountList.add(buyDataList.get(i).list.get(j));
                        }
                    }
                    // The limit check runs only once limits have loaded and their count matches
                    // the fund count; otherwise it is skipped.
                    if (laList.size() > 0) {
                        if (laList.size() == amountList.size()) {
                            boolean ok = true;
                            for (int i = 0; i < amountList.size(); i++) {
                                // Zero amounts are skipped. An amount below minPurBidsAmountByIndi
                                // or above maxPurAmountByIndi fails, and break stops at the first
                                // failing fund so the toast names it. Parse errors skip that
                                // single check.
                                try {
                                    //非0判断
                                    if (Double.parseDouble(amountList.get(i).amountItem.replaceAll(",", "")) == 0) continue;
                                    //最小认购金额判断
                                    if (Double.parseDouble(amountList.get(i).amountItem.replaceAll(",", "")) < Double.parseDouble(laList.get(i).minPurBidsAmountByIndi)) {
                                        ok = false;
                                        try {
                                            tip = amountList.get(i).issueName + "最小申购金额为" + NumberUtils.decimal(laList.get(i).minPurBidsAmountByIndi, 2) + "元";
                                            break;
                                        } catch (Exception e) {
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    //金额判断
                                    if (Double.parseDouble(amountList.get(i).amountItem.replaceAll(",", "")) != 0) {
                                        if (Double.parseDouble(amountList.get(i).amountItem.replaceAll(",", "")) > Double.parseDouble(laList.get(i).maxPurAmountByIndi)) {
                                            ok = false;
                                            tip = amountList.get(i).issueName + "最大申购金额为" + NumberUtils.decimal(laList.get(i).maxPurAmountByIndi, 2) + "元";
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                            if (!ok) {
                                showToast(tip);
                                return;
                            }
                        }
                    }

                    PassWordPayDialog dialog = new PassWordPayDialog(getContext(), new PassWordPayDialog.OnInputNumberCodeCallback() {
                        @Override public void onFinish(String pass) {
                            // The order is sent only after the password is entered.
                            buy(pass);
                        }

                    });
                    dialog.show();
                }
                break;
        }
    }

    /**
     * The result code is not checked; only a null data intent is ignored. Request 111 has no data
     * check because it only reloads the cards.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null) {
            bankBean1 = (MainBean) data.getSerializableExtra("bean");
            tv_bank1.setText(bankBean1.bankCodeStr + "  尾号" + bankBean1.accountIdFour);
            String desc = "限额:单笔" + bankBean1.maxLimitAmountStr + "元，日累计" + bankBean1.maxDayLimitAmountStr + "元";
            tv_bank_desc1.setText(desc);
        }
        if (requestCode == 101 && data != null) {
            bankBean2 = (MainBean) data.getSerializableExtra("bean");
            tv_bank2.setText(bankBean2.bankCodeStr + "  尾号" + bankBean2.accountIdFour);
        }
        // Reloads after signing with isBank2 false, so an offline card already chosen is kept.
        if (requestCode == 111) {
            getBankList(false);
        }
        if (requestCode == 200 && data != null) {
            MainBean bean = (MainBean) data.getSerializableExtra("bean");
            // Only the fund's identity, share class, status and risk level are replaced. Its
            // amountItem and weight stay in the slot, so the totals are unchanged.
            buyDataList.get(gPos).list.get(sPos).issueName = bean.fundName;
            buyDataList.get(gPos).list.get(sPos).issueCode = bean.fundCode;
            buyDataList.get(gPos).list.get(sPos).shareClass = bean.shareClass;
            buyDataList.get(gPos).list.get(sPos).fundStatus = bean.fundStatus;
            buyDataList.get(gPos).list.get(sPos).fundRiskLevel = bean.fundRiskLevel;
            // The redraw runs under isEdit so the rebinding of et_num doesn't trigger setData.
            // Limits, agreements and fee are then refreshed for the new fund code.
            isEdit = true;
            adapter.setDatas(buyDataList);
            lv_fund.updateUI();
            isEdit = false;
            getMaxmin();
            getAgreeMent();
            fee();
        }
    }

    /**
     * Makes the "相关协议" part of the text a red clickable link without underline. LinkMovementMethod
     * is what lets a TextView deliver clicks to a ClickableSpan.
     */
    private void setAgreeText(final TextView tv, String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ClickableSpan() {
            @Override public void onClick(View view) {
                if (agreeMentB == null) return;
                // The dialog shows the loaded agreements for the current pay mode. The highlight
                // is cleared after each tap.
                new AgreeMentDialog(getContext(), agreeMentB, payOnLine).show();
                // 去掉点击后的背景色
                tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }

            @Override public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去除超链接的下划线
                ds.setColor(getResources().getColor(R.color.red0));
                ds.clearShadowLayer();  //去除阴影
            }
        }, str.indexOf("相关协议"), str.indexOf("相关协议") + "相关协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);

        // 开始响应点击事件
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Uses the first card returned as card 1, and also as card 2 when isBank2 is set, so the
     * response is expected to list at least one card.
     */
    private void getBankList(boolean isBank2) {
        RequestToken request = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.QUERYCASHBALANCEANDCARD, request, false, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override public void success(RsponseBean data) {
                if (data.isSucess()) {
                    bankBean1 = data.data.custBankCardInfoVos.get(0);
                    tv_bank1.setText(bankBean1.bankCodeStr + "  尾号" + bankBean1.accountIdFour);
                    String desc = "限额:单笔" + bankBean1.maxLimitAmountStr + "元，日累计" + bankBean1.maxDayLimitAmountStr + "元";
                    tv_bank_desc1.setText(desc);

                    // A paySign of "0" marks the card as unsigned. The label text set here is the
                    // value that both onClick cases compare against.
                    if (StringUtil.isNotEmpty(bankBean1.paySign) && bankBean1.paySign.equals("0")) {
                        tv_change1.setText("去签约");
                    } else {
                        tv_change1.setText("更换");
                    }
                    if (isBank2) {
                        bankBean2 = data.data.custBankCardInfoVos.get(0);
                        tv_bank2.setText(bankBean2.bankCodeStr + "  尾号" + bankBean2.accountIdFour);
                    }
                } else {
                    showToast(data.message);
                }
            }

            @Override public void failure(Throwable e) {
            }
        });
    }

    /**
     * Sends only funds with a positive amount, each with its amount, code, weight and share class
     * (defaulting to "0"). The card follows the pay mode, and submitToken and the password go with
     * the request.
     */
    private void buy(String pass) {
        List<FundBean> fundList = new ArrayList<>();
        for (int i = 0; i < buyDataList.size(); i++) {
            for (int j = 0; j < buyDataList.get(i).list.size(); j++) {
                if (Double.parseDouble(buyDataList.get(i).list.get(j).amountItem) > 0) {
                    fundList.add(new FundBean(
                            buyDataList.get(i).list.get(j).amountItem,
                            buyDataList.get(i).list.get(j).issueCode,
                            StringUtil.isNotEmpty(buyDataList.get(i).list.get(j).shareClass) ? buyDataList.get(i).list.get(j).shareClass : "0",
                            buyDataList.get(i).list.get(j).weight));
                }
            }
        }
        // bean comes from getBankList or a picker result. The request reads custBankId from it.
        MainBean bean = payOnLine ? bankBean1 : bankBean2;
        RequestBuy request = new RequestBuy(
                getToken(),
                et_amount.getText().toString().replaceAll(",", ""),
                bean.custBankId,
                "1",
                fundList,
                modelId,
                modelName,
                payOnLine ? "2" : "1",
                submitToken,
                pass);
        ApiUtils.doPost(getContext(), ApiInit.COMPOSEBUY, request, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override public void success(RsponseBean data) {
                // On success it opens the waiting screen with the order number, model name and
                // comma-free amount, then closes this screen.
                if (data.isSucess()) {
                    showToast("购买成功");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("payOnLine", payOnLine);
                    bundle.putString("orderNo", data.data.roboAdvisorSeriousNo);
                    bundle.putString("modelName", modelName);
                    bundle.putString("amount", et_amount.getText().toString().replaceAll(",", ""));
                    UIManager.turnToAct(getContext(), ComposePayWaitActivity.class, bundle);
                    finish();
                } else {
                    // After a rejected or failed order it calls getSubToken(1), as onResume does,
                    // before another attempt can be sent.
                    getSubToken(1);
                    showToast(data.message);
                }
            }

            @Override public void failure(Throwable e) {
                getSubToken(1);
            }

        });
    }

    /**
     * Asks the server for the estimated charge on the funds with positive amounts. An empty or "."
     * total shows "--" without a request.
     */
    private void fee() {
        if (StringUtil.isEmpty(et_amount.getText().toString().replaceAll(",", "")) || et_amount.getText().toString().replaceAll(",", "").equals(".")) {
            tv_cost.setText("预估费用：--元");
            return;
        }
        List<FundBean> fundList = new ArrayList<>();
        for (int i = 0; i < buyDataList.size(); i++) {
            for (int j = 0; j < buyDataList.get(i).list.size(); j++) {
                if (Double.parseDouble(buyDataList.get(i).list.get(j).amountItem) > 0) {
                    fundList.add(new FundBean(
                            buyDataList.get(i).list.get(j).amountItem,
                            buyDataList.get(i).list.get(j).issueCode,
                            "0",
                            payOnLine ? "2" : "1",
                            0));
                }
            }
        }
        // When no fund has a positive amount, no request is made and the label keeps its previous
        // value.
        if (fundList.size() == 0) return;
        RequestBuy request = new RequestBuy(
                getToken(),
                fundList);
        ApiUtils.doPost(getContext(), ApiInit.QUERYFUNDCHARGE, request, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override public void success(RsponseBean data) {
                if (data.isSucess()) {
                    tv_cost.setText("预估费用：" + NumberUtils.decimal(data.data.estimateCharge, 2) + "元");
                } else {
                    tv_cost.setText("预估费用：--元");
                }
            }

            @Override public void failure(Throwable e) {
            }
        });
    }

    /**
     * Sends every fund's code, including funds with zero amounts. This keeps laList aligned index
     * by index with amountList in the buy checks. laList is replaced only on success.
     */
    private void getMaxmin() {
        List<String> fundCodeList = new ArrayList<>();
        for (int i = 0; i < buyDataList.size(); i++) {
            for (int j = 0; j < buyDataList.get(i).list.size(); j++) {
                fundCodeList.add(buyDataList.get(i).list.get(j).issueCode);
            }
        }
        RequestFund request = new RequestFund(
                getToken(),
                fundCodeList);
        ApiUtils.doPost(getContext(), ApiInit.QUERYFUNDLIMIT, request, false, new ApiUtils.IResponse<RsponseList>() {
            @Override public void success(RsponseList data) {
                if (data.isSucess()) {
                    laList = data.data;
                }
            }

            @Override public void failure(Throwable e) {
            }
        });
    }

    /**
     * Sends every fund's code with its share class. A successful reply replaces agreeMentB, which
     * the agreement link shows in its dialog.
     */
    private void getAgreeMent() {
        List<MainBean> fundList = new ArrayList<>();
        for (int i = 0; i < buyDataList.size(); i++) {
            for (int j = 0; j < buyDataList.get(i).list.size(); j++) {
                fundList.add(new MainBean(buyDataList.get(i).list.get(j).issueCode,
                        buyDataList.get(i).list.get(j).shareClass));
            }
        }
        RequestAgree request = new RequestAgree(
                getToken(), fundList);
        ApiUtils.doPost(getContext(), ApiInit.QUERYFUNDRISKFILE, request, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override public void success(RsponseBean data) {
                if (data.isSucess()) {
                    agreeMentB = data.data;
                } else {
                    showToast(data.message);
                }
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
        // Fetches the submit token that buy sends with each order.
        getSubToken(1);
    }
}
