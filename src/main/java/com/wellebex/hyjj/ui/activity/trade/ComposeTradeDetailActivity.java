/*
 * Shows the detail of one portfolio order identified by the appSheetSerialNo extra. initView reads
 * that number, turns the refund-form phrase of tv_money_tip into a link and calls getData. getData
 * posts to ApiInit.ROBOTRADEDETAIL and hands the returned MainBean to setData. setData stores
 * tradeFlag, fills the header views, picks the rows and labels for that flag, and then calls
 * setSubList. setSubList builds a pay list and a confirm list whose row binding switches on the
 * same tradeFlag. The cancel button asks for a password; cancel posts it with submitToken and
 * reloads through getData on success.
 */
package com.wellebex.hyjj.ui.activity.trade;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.event.MessageEvent;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestCompTrade;
import com.wellebex.hyjj.network.request.RequestFund;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.activity.compose.OffLineBuyResultActivity;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.PassWordPayDialog;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;
import com.wellebex.hyjj.widget.nestlistview.NestFullListViewAdapter;
import com.wellebex.hyjj.widget.nestlistview.NestFullViewHolder;

import org.greenrobot.eventbus.EventBus;

import butterknife.Bind;
import butterknife.OnClick;

public class ComposeTradeDetailActivity extends HyjjBasicActivity {

    /**
     * Order number taken from the intent. It keys the detail request, the cancel request and the
     * EventBus message, and is passed as orderNo to the offline result screen.
     */
    public String appSheetSerialNo;
    /**
     * Set by setData from the response and read by both list adapters' onBind, so rows only pick
     * the right branch once setData has stored it.
     */
    public String tradeFlag;//交易类型代码

    @Bind(R.id.tv_order_time)
    TextView tv_order_time;
    @Bind(R.id.tv_trans_type)
    TextView tv_trans_type;
    @Bind(R.id.tv_paymethod)
    TextView tv_paymethod;
    @Bind(R.id.ll_paymethod)
    LinearLayout ll_paymethod;
    @Bind(R.id.tv_trans_status)
    TextView tv_trans_status;
    @Bind(R.id.ll_confirm_time)
    LinearLayout ll_confirm_time;
    @Bind(R.id.tv_confirm_time)
    TextView tv_confirm_time;
    @Bind(R.id.ll_amount)
    LinearLayout ll_amount;
    @Bind(R.id.amount_label)
    TextView amount_label;
    @Bind(R.id.tv_pay_amount)
    TextView tv_pay_amount;
    @Bind(R.id.ll_bank)
    LinearLayout ll_bank;
    @Bind(R.id.tv_pay_bank)
    TextView tv_pay_bank;
    @Bind(R.id.tv_buy_label)
    TextView tv_buy_label;
    @Bind(R.id.tv_apply_time)
    TextView tv_apply_time;
    /**
     * Shown or hidden according to cancelFlag; a click opens the password dialog that leads to
     * cancel.
     */
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.tv_wait_label)
    TextView tv_wait_label;
    @Bind(R.id.tv_pay_time)
    TextView tv_pay_time;
    @Bind(R.id.tv_refresh)
    TextView tv_refresh;
    /**
     * Rows come from roboPayingflowList and show the submit or pay stage of each fund in the
     * order.
     */
    @Bind(R.id.ll_fund_list)
    NestFullListView ll_fund_list;
    @Bind(R.id.iv_query)
    ImageView iv_query;
    @Bind(R.id.tv_query_label)
    TextView tv_query_label;
    /**
     * Rows come from confirmTradeflowList and show the confirmed result of each fund.
     */
    @Bind(R.id.ll_query_fund)
    NestFullListView ll_query_fund;
    /**
     * Made into a link once by initText; setData only makes it visible, and only in the offline
     * branch of Z022000.
     */
    @Bind(R.id.tv_money_tip)
    TextView tv_money_tip;
    //线下提示文案。
    @Bind(R.id.tv_paytip)
    TextView tv_paytip;
    //底部去支付文案
    @Bind(R.id.ll_offline)
    LinearLayout ll_offline;

    @Override
    public void setContentLayout() {
        // The layout must contain every id the binder looks up, since all those lookups are
        // required.
        setContentView(R.layout.activity_combination_trans_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getExtras() is read directly, so the starting intent must carry the appSheetSerialNo
        // extra.
        appSheetSerialNo = getIntent().getExtras().getString("appSheetSerialNo");
        // The link is built once here. Later reloads through getData change only the visibility of
        // tv_money_tip, never its text.
        initText(tv_money_tip);
        // First load of the order. tv_refresh and a successful cancel call getData again and
        // redraw the whole screen.
        getData();
    }

    @Override
    protected void processLogic(Bundle mSavedInstanceState) {
        setStatusColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setListener() {

    }


    @Override
    @OnClick({R.id.iv_back, R.id.tv_cancel, R.id.tv_refresh, R.id.tv_trans})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_refresh:
                getData();
                break;
            case R.id.tv_cancel:
                // The dialog returns the entered password through onFinish, and only then is the
                // cancel request sent with it.
                PassWordPayDialog passWordPayDialog = new PassWordPayDialog(getContext(), new PassWordPayDialog.OnInputNumberCodeCallback() {
                    @Override
                    public void onFinish(String code) {
                        cancel(code);
                    }
                });
                passWordPayDialog.show();
                break;
            case R.id.tv_trans:
                // Opens the offline payment result screen for this order, passing the serial
                // number as orderNo and isFinish as true.
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", appSheetSerialNo);
                bundle.putBoolean("isFinish", true);
                UIManager.turnToAct(getContext(), OffLineBuyResultActivity.class, bundle);
                break;

        }
    }


    /**
     * Posts the token and serial number to ApiInit.ROBOTRADEDETAIL. A successful result redraws
     * the screen through setData. Otherwise the server message is shown as a toast and the current
     * views stay as they were. A request failure also leaves the screen unchanged.
     */
    private void getData() {
        //组合订单详情
        RequestCompTrade fund = new RequestCompTrade(getToken(), appSheetSerialNo);
        ApiUtils.doPost(getContext(), ApiInit.ROBOTRADEDETAIL, fund, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean result) {
                if (result.isSucess()) {
                    setData(result.data);

                } else {
                    showToast(result.message);
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * Fills the header texts straight from the bean, then sets the cancel, confirm and
     * flag-specific sections, and builds both lists last. tradeFlag is stored first because the
     * list adapters read it.
     */
    private void setData(MainBean baseBean) {
        tradeFlag = baseBean.tradeFlag;
        tv_order_time.setText(baseBean.tradeDate);
        tv_trans_type.setText(baseBean.tradeFlagStr);
        tv_trans_status.setText(baseBean.tradeStatusStr);//订单状态
        tv_pay_bank.setText(baseBean.bankStr);
        tv_apply_time.setText(baseBean.applyingDate);
        // cancelFlag "0" hides the cancel button and "1" shows it; any other value keeps its
        // current visibility. equals is called on cancelFlag itself, so the response must include
        // it.
        if (baseBean.cancelFlag.equals("0")) {
            tv_cancel.setVisibility(View.GONE);
        } else if (baseBean.cancelFlag.equals("1")) {
            tv_cancel.setVisibility(View.VISIBLE);
        }
        tv_wait_label.setText("申请信息");
        tv_query_label.setText("确认信息");
        // confirmFlag "0" shows the unconfirmed icon and a grey label and hides the confirm time.
        // "1" switches to the confirmed icon and a red label, and the confirm time row appears
        // only when confirmDate is not empty.
        if (baseBean.confirmFlag.equals("0")) {
            iv_query.setImageResource(R.drawable.ic_compose_sta33);
            tv_query_label.setTextColor(getResources().getColor(R.color.content_text1));
            ll_confirm_time.setVisibility(View.GONE);
        } else if (baseBean.confirmFlag.equals("1")) {
            if (StringUtil.isNotEmpty(baseBean.confirmDate)) {
                ll_confirm_time.setVisibility(View.VISIBLE);
                tv_confirm_time.setText(baseBean.confirmDate);
            } else {
                ll_confirm_time.setVisibility(View.GONE);
            }
            iv_query.setImageResource(R.drawable.ic_compose_sta3);
            tv_query_label.setTextColor(getResources().getColor(R.color.tag_red));
        }

        // Each flag code picks its own rows and submit label. The amount, bank and pay method rows
        // are only ever set visible below, never hidden, so for other flags they keep whatever
        // visibility they already had. An unknown flag changes nothing in this switch.
        switch (tradeFlag) {
            case "Z022000"://机器人组合买入
                ll_amount.setVisibility(View.VISIBLE);
                ll_bank.setVisibility(View.VISIBLE);
                ll_paymethod.setVisibility(View.VISIBLE);
                // payMethod "1" means offline; any other value, including an empty one, is shown
                // as online.
                if (StringUtil.isNotEmpty(baseBean.payMethod) && baseBean.payMethod.equals("1")) {
                    //线下模式
                    tv_paymethod.setText("线下");
                    tv_money_tip.setVisibility(View.VISIBLE);
                    //支付中，才显示底部的去支付
                    boolean isNeedPay = baseBean.tradeStatusStr.contains("支付中");
                    ll_offline.setVisibility(isNeedPay ? View.VISIBLE : View.GONE);
                    String time = baseBean.endPayDate;
                    // endPayDate is inserted before a fixed 15:00:00 deadline in the payment
                    // notice.
                    tv_paytip.setText("若您在" + time + " 15:00:00前没有完成支付，本次支付失败的产品不再申购，请投资者了解相关风险，尽快完成支付。");

                } else {
                    tv_paymethod.setText("线上");
                }
                // For example, a tradeAmount of "1000" shows as 1000元, while an empty tradeAmount
                // shows an empty text rather than a bare 元.
                tv_pay_amount.setText(StringUtil.isNotEmpty(baseBean.tradeAmount) ? baseBean.tradeAmount + "元" : "");
                tv_buy_label.setText("买入提交");
                break;
            case "Z024000"://机器人组合赎回申请
                tv_buy_label.setText("赎回提交");
                break;
            case "Z036001"://机器人组合调仓买入
                ll_amount.setVisibility(View.VISIBLE);
                ll_bank.setVisibility(View.VISIBLE);
                tv_pay_amount.setText(StringUtil.isNotEmpty(baseBean.tradeAmount) ? baseBean.tradeAmount + "元" : "");
                tv_buy_label.setText("调仓买入提交");
                break;
            case "Z036002"://机器人组合调仓赎回
                tv_buy_label.setText("调仓赎回提交");
                break;
            case "Z036003"://机器人组合调仓转换
                tv_buy_label.setText("转换提交");
                break;
            default:
                break;
        }
        //组合调仓
//        Z036001    机器人组合调仓买入申请
//        Z036002    机器人组合调仓赎回
//        Z036003    机器人组合调仓转换
//        Z022000    机器人组合买入
//        Z024000    机器人组合赎回申请
        setSubList(baseBean);
    }


    /**
     * Builds two lists from the same bean: roboPayingflowList with item_ll_trade_detail_deal rows,
     * and confirmTradeflowList with item_ll_trade_detail_confirm rows. Both onBind methods switch
     * on the field tradeFlag rather than on the item, so all rows of one order take the same
     * branch.
     */
    private void setSubList(MainBean baseBean) {

        ll_fund_list.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_ll_trade_detail_deal, baseBean.roboPayingflowList) {

            @Override
            public void onBind(int pos, final MainBean item, NestFullViewHolder viewHolder) {
                switch (tradeFlag) {
                    case "Z022000":
                    case "Z036001":
                        // Buy rows use only the name, amount and pay status, so tv_item4 is
                        // cleared.
                        viewHolder.setText(R.id.tv_item4, "");
                        viewHolder.setText(R.id.tv_item1, item.fundName);
                        viewHolder.setText(R.id.tv_item2, item.tradeAmountSon + "元");
                        String payFlag = item.payFlagStr;
                        // Any status containing 失败 (failed) is colored red, and every other status
                        // blue. For example, 申请失败 turns red and is also replaced below by 申请失败：
                        // followed by returnMessage.
                        if (StringUtil.isNotEmpty(payFlag) && payFlag.contains("失败")) {
                            viewHolder.setTextColor(R.id.tv_item3, getResources().getColor(R.color.common_color_red_F8393A));
                        } else {
                            viewHolder.setTextColor(R.id.tv_item3, getResources().getColor(R.color.common_color_blue_0091FF));
                        }
                        if (StringUtil.isNotEmpty(payFlag) && payFlag.contains("申请失败")) {
                            viewHolder.setText(R.id.tv_item3, "申请失败：" + item.returnMessage);
                        } else {
                            viewHolder.setText(R.id.tv_item3, StringUtil.isNotEmpty(payFlag) ? payFlag : "");
                        }
                        break;
                    case "Z024000":
                    case "Z036002":
                        // Redeem rows open the ll_reddem block for the expected arrival time and
                        // bank, and show the quantity in 份 from tradeVolSon instead of an amount.
                        viewHolder.setVisible(R.id.ll_reddem, true);
                        viewHolder.setText(R.id.tv_item1, item.fundName);
                        viewHolder.setText(R.id.tv_item2, item.tradeVolSon + "份");
                        viewHolder.setText(R.id.tv_item3, "预计到账时间");
                        viewHolder.setText(R.id.tv_item4, item.viewIncomeDate);
                        viewHolder.setText(R.id.tv_item5, "到账银行");
                        viewHolder.setText(R.id.tv_item6, item.bankStr);
                        break;
                    case "Z036003":
                        // tv_item3 holds the target fund. The arrow icon is drawn only when
                        // targetFundCode is not empty, and the click below returns early
                        // otherwise, so the icon marks exactly the rows that lead somewhere.
                        TextView middleView = viewHolder.getConvertView().findViewById(R.id.tv_item3);
                        viewHolder.setText(R.id.tv_item1, "转出：" + item.fundName);
                        viewHolder.setText(R.id.tv_item2, item.tradeVolSon + "份");
                        viewHolder.setText(R.id.tv_item3, "转入：" + item.targetFundName);
                        viewHolder.setText(R.id.tv_item4, StringUtil.isNotEmpty(item.payFlagStr) ? item.payFlagStr : "");
                        if (StringUtil.isNotEmpty(item.payFlagStr) && item.payFlagStr.contains("失败")) {
                            viewHolder.setTextColor(R.id.tv_item4, getResources().getColor(R.color.common_color_red_F8393A));
                        } else {
                            viewHolder.setTextColor(R.id.tv_item4, getResources().getColor(R.color.common_color_blue_0091FF));
                        }
                        if (StringUtil.isNotEmpty(item.targetFundCode)) {
                            middleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_fund_next), null);
                        } else {
                            middleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        viewHolder.setOnClickListener(R.id.tv_item3, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (StringUtil.isEmpty(item.targetFundCode)) {
                                    return;
                                }
                                toFundDetail(item.targetFundCode, StringUtil.isNotEmpty(item.targetShareClass) ? item.targetShareClass : "0", item.fundType);
                            }
                        });
                        break;
                }
                // Set after the switch so that, for every flag, the fund name opens the source
                // fund's detail; a missing shareClass is sent as "0".
                viewHolder.setOnClickListener(R.id.tv_item1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toFundDetail(item.fundCode, StringUtil.isNotEmpty(item.shareClass) ? item.shareClass : "0", item.fundType);
                    }
                });
            }
        });


        //确认信息
        ll_query_fund.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_ll_trade_detail_confirm, baseBean.confirmTradeflowList) {

            @Override
            public void onBind(int pos, final MainBean item, NestFullViewHolder viewHolder) {
                switch (tradeFlag) {
                    case "Z022000":
                    case "Z036001":
                        // Only an exact 确认失败 status takes the failure layout; any other text shows
                        // the confirmed details. equals is called on payFlagStr, so every confirm
                        // item needs it.
                        if (item.payFlagStr.equals("确认失败")) {
                            viewHolder.setVisible(R.id.ll_sucess, false);
                            viewHolder.setText(R.id.tv_item1, item.fundName);
                            viewHolder.setText(R.id.tv_item2, "确认失败");
                            viewHolder.setTextStyle(R.id.tv_item2, false);
                            // A failed buy hides ll_sucess and shows the refund note in red in
                            // place of the amounts.
                            viewHolder.setText(R.id.tv_item3, "资金将于T+2退回");

                            viewHolder.setTextColor(R.id.tv_item2, getResources().getColor(R.color.common_color_red_F8393A));
                            viewHolder.setTextColor(R.id.tv_item3, getResources().getColor(R.color.common_color_red_F8393A));
                            viewHolder.setText(R.id.tv_item4, "");

                        } else {
                            // The success branch sets back every view the failure branch changes:
                            // ll_sucess visibility, the bold style of tv_item2 and the grey
                            // colors.
                            viewHolder.setVisible(R.id.ll_sucess, true);
                            viewHolder.setText(R.id.tv_item1, item.fundName);
                            viewHolder.setText(R.id.tv_item3, "确认份额");
                            viewHolder.setTextStyle(R.id.tv_item2, true);
                            viewHolder.setText(R.id.tv_item5, "确认净值");

                            viewHolder.setTextColor(R.id.tv_item2, getResources().getColor(R.color.common_color_grey_666666));
                            viewHolder.setTextColor(R.id.tv_item3, getResources().getColor(R.color.common_color_grey_666666));
                            viewHolder.setText(R.id.tv_item7, "手续费");
                            viewHolder.setText(R.id.tv_item9, "查看收益时间");

                            viewHolder.setText(R.id.tv_item2, item.tradeAmountSon + "元");
                            viewHolder.setText(R.id.tv_item4, item.tradeVolSon + "份");
                            viewHolder.setText(R.id.tv_item6, item.confirmNav);
                            viewHolder.setText(R.id.tv_item8, item.tradeCharge + "元");
                            viewHolder.setText(R.id.tv_item10, item.viewIncomeDate);
                        }
                        break;
                    case "Z024000":
                    case "Z036002":
                        // A failed redeem puts 确认失败： and returnMessage into tv_item3 in red and
                        // clears the amount columns.
                        if (item.payFlagStr.equals("确认失败")) {
                            viewHolder.setVisible(R.id.ll_sucess, false);
                            viewHolder.setText(R.id.tv_item1, item.fundName);
                            viewHolder.setText(R.id.tv_item2, "");
                            viewHolder.setText(R.id.tv_item3, "确认失败：" + item.returnMessage);
                            viewHolder.setText(R.id.tv_item4, "");
                            viewHolder.setTextColor(R.id.tv_item3, getResources().getColor(R.color.common_color_red_F8393A));
                        } else {
                            // Grey is set explicitly because the failure branch colors the same
                            // tv_item3 red.
                            viewHolder.setTextColor(R.id.tv_item3, getResources().getColor(R.color.common_color_grey_666666));
                            viewHolder.setVisible(R.id.ll_sucess, true);
                            viewHolder.setVisible(R.id.ll_reddem, true);
                            viewHolder.setText(R.id.tv_item1, item.fundName);
                            viewHolder.setText(R.id.tv_item3, "确认净值");
                            viewHolder.setText(R.id.tv_item5, "手续费");
                            viewHolder.setText(R.id.tv_item7, "预计到账");
                            viewHolder.setText(R.id.tv_item9, "到账金额");
                            viewHolder.setText(R.id.tv_item11, "到账银行");

                            viewHolder.setText(R.id.tv_item2, item.tradeVolSon + "份");
                            viewHolder.setText(R.id.tv_item4, item.confirmNav);
                            viewHolder.setText(R.id.tv_item6, item.tradeCharge + "元");
                            viewHolder.setText(R.id.tv_item8, item.viewIncomeDate);
                            viewHolder.setText(R.id.tv_item10, item.tradeAmountSon + "元");
                            viewHolder.setText(R.id.tv_item12, item.bankStr);
                        }
                        break;
                    case "Z036003":
                        // For a failed conversion the target fund sits in tv_item3. For a
                        // confirmed one it sits in tv_item7 inside ll_trans. The arrow icon and
                        // the click listener are therefore attached to whichever view holds the
                        // target name.
                        if (item.payFlagStr.equals("确认失败")) {
                            viewHolder.setVisible(R.id.ll_sucess, false);
                            TextView middleView = viewHolder.getConvertView().findViewById(R.id.tv_item3);
                            if (StringUtil.isNotEmpty(item.targetFundCode)) {
                                middleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_fund_next), null);
                            } else {
                                middleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }

                            viewHolder.setText(R.id.tv_item1, "转出：" + item.fundName);
                            viewHolder.setText(R.id.tv_item3, "转入：" + item.targetFundName);
                            viewHolder.setText(R.id.tv_item2, "");
                            viewHolder.setText(R.id.tv_item4, "确认失败");
                            viewHolder.setOnClickListener(R.id.tv_item3, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (StringUtil.isEmpty(item.targetFundCode)) {
                                        return;
                                    }
                                    toFundDetail(item.targetFundCode, StringUtil.isNotEmpty(item.targetShareClass) ? item.targetShareClass : "0", item.fundType);
                                }
                            });
                        } else {
                            viewHolder.setVisible(R.id.ll_sucess, true);
                            TextView middleView = viewHolder.getConvertView().findViewById(R.id.tv_item7);
                            if (StringUtil.isNotEmpty(item.targetFundCode)) {
                                middleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_fund_next), null);
                            } else {
                                middleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                            viewHolder.setVisible(R.id.ll_reddem, true);
                            viewHolder.setVisible(R.id.ll_trans, true);
                            viewHolder.setText(R.id.tv_item1, "转出：" + item.fundName);
                            viewHolder.setText(R.id.tv_item3, "确认净值");
                            viewHolder.setText(R.id.tv_item5, "转出金额");
                            viewHolder.setText(R.id.tv_item7, "转入：" + item.targetFundName);
                            viewHolder.setText(R.id.tv_item9, "确认份额");
                            viewHolder.setText(R.id.tv_item11, "确认净值");
                            viewHolder.setText(R.id.tv_item13, "转出手续费");

                            viewHolder.setText(R.id.tv_item2, item.tradeVolSon + "份");
                            viewHolder.setText(R.id.tv_item4, item.confirmNav);
                            viewHolder.setText(R.id.tv_item6, item.tradeAmountSon + "元");
                            // The column beside the target name stays empty; the target's
                            // confirmed share and value follow in tv_item10 and tv_item12.
                            viewHolder.setText(R.id.tv_item8, "");
                            viewHolder.setText(R.id.tv_item10, item.targetConfirmShare + "份");
                            viewHolder.setText(R.id.tv_item12, item.targetConfirmNav);
                            viewHolder.setText(R.id.tv_item14, item.tradeCharge + "元");
                            viewHolder.setOnClickListener(R.id.tv_item7, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (StringUtil.isEmpty(item.targetFundCode)) {
                                        return;
                                    }
                                    toFundDetail(item.targetFundCode, StringUtil.isNotEmpty(item.targetShareClass) ? item.targetShareClass : "0", item.fundType);
                                }
                            });
                        }
                        break;
                }

                // As in the pay list, the source fund name leads to its detail, with the share
                // class defaulting to "0".
                viewHolder.setOnClickListener(R.id.tv_item1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toFundDetail(item.fundCode, StringUtil.isNotEmpty(item.shareClass) ? item.shareClass : "0", item.fundType);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSubToken(3);
    }


    /**
     * Sends the token, serial number, password and submitToken to ApiInit.COMPOSECANCEL. On
     * success it shows 撤单成功 and posts a MessageEvent tagged "trade" with the serial number on the
     * default EventBus for other subscribers. It then reloads so the status and cancel button
     * follow the server. On a failed result or a request error it calls getSubToken(3) before
     * another attempt.
     */
    private void cancel(String code) {
        //输入密码后，撤单
        RequestFund fund = new RequestFund(getToken(), appSheetSerialNo, code, submitToken);
        ApiUtils.doPost(getContext(), ApiInit.COMPOSECANCEL, fund, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean result) {
                if (result.isSucess()) {
                    showToast("撤单成功");
                    EventBus.getDefault().post(new MessageEvent("trade", appSheetSerialNo));
                    getData();
                } else {
                    getSubToken(3);
                    showToast(result.message);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                getSubToken(3);

            }
        });
    }

    // 初始化底部的文字跳转
    private void initText(TextView t) {
        // Only the quoted form name becomes a link. indexOf finds the opening quote at index 10,
        // and the span ends at 10 + 7 = 17, covering both quote marks and the five characters
        // between them.
        String text = "如有留存资金，请填写“退款申请表”,联系我司退款";
        String schedule = "“退款申请表”";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // A click opens PubWebViewActivity with H5UrlConfig.TKTAB as H5URL and isFile set
                // to true.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFile", true);
                bundle.putString("H5URL", H5UrlConfig.TKTAB);
                UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is drawn underlined and in blue1 instead of the default link color.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getContext().getResources().getColor(R.color.blue1));
            }
        }, text.indexOf(schedule), text.indexOf(schedule) + schedule.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        t.setText(spannableString);
        // LinkMovementMethod is what passes taps on the TextView to the ClickableSpan; without it
        // the span is drawn but cannot be clicked.
        t.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
