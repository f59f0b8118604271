/*
 * Shows the detail page of one fund trade record. initView(Bundle) and onNewIntent read the record
 * serial number and trade flag from the intent, then getData posts a request. setData fills the
 * shared header, resets sections with initView(), and picks a builder by offline channel or trade
 * flag. A builder either draws a status timeline in layout2 through setAdapter or falls back to a
 * label/value list in the RecyclerView. Fields set by setData (dataBean, fundCode, productType and
 * the rest) are read later by onClick, the cancel request and the list's click handler.
 */
package com.wellebex.hyjj.ui.activity.trade;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.event.MessageEvent;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestFund;
import com.wellebex.hyjj.network.request.RequestPvFund;
import com.wellebex.hyjj.network.request.RequestTradeDetail;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.BankTipDialog;
import com.wellebex.hyjj.widget.CustomTipDialog;
import com.wellebex.hyjj.widget.PassWordPayDialog;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;
import com.wellebex.hyjj.widget.nestlistview.NestFullListViewAdapter;
import com.wellebex.hyjj.widget.nestlistview.NestFullViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 交易记录-普通详情
 */

public class CommonTradeDetailActivity extends HyjjBasicActivity {

    /**
     * The two main containers: a builder shows scroll_view, while setRecyclerViewData hides it and
     * shows the list instead.
     */
    ScrollView scroll_view;
    RecyclerView mRecyclerView;

    TextView tv_change_title, // 买入到基金详情页
            right_text, // 撤单

    //    通用顶部视图
    detail_status;// 交易记录标识状态
    ImageView img_top; // 图标
    TextView value, // 金额 or 份额
            value_unit;//单位 元 or 份

    //    底部视图
    LinearLayout layout1;//支付方式1的LINE视图
    TextView tv_1, // 交易名称 跳基金详情页
            account;//支付方式

    TextView tv_2;// 跳转基金详情页2
    NestFullListView layout2;//交易状态

    TextView text_label, tv_con1, tv_con2, tv_con3, tv_con4;//交易确认信息1
    /**
     * Set only in the offline "未支付" branch to the first 8 characters of the pay deadline; the
     * iv_tip dialog reads it.
     */
    String payEndTime = "";

    LinearLayout ll_confirm, layout3;//交易确认信息两个不同布局

    TextView tv_pay_time;
    TextView tv_pay_tip;//汇款提示
    TextView tv_hint;// 支付提示
    LinearLayout pay_bank_layout;
    TextView pay_bank, pay_bank_card, tv_account, tv_account_card, tv_account_bank;

    RelativeLayout layout4;//交易成功
    ImageView iv_success;
    TextView tv_buy_label, // 买入成功文案
            tv_success_time;// 交易成功时间

    TextView tv_fix, tv_transfer;
    ImageView iv_tip;
    LinearLayout ll_confirm1, ll_confirm2;
    TextView tv_appamount, tv_appvol; //申请金额、申请份额

    NestFullListView nfl_ensure_info;//多行确认信息
    public String tradeFlag;
    public String fundType;
    public String payChannelCode;
    /**
     * The clickable span covers the last phone.length() characters of text, so text must end with
     * exactly the phone string.
     */
    String text = "确认订单时间，已实际上账时间为准。如到账时间晚于15:00，交易自动关闭。详询400-000-0000";
    String phone = "400-000-0000";
    /**
     * Filled from the response in setData and used by the title and tv_2 click branches to open a
     * fund page.
     */
    public String fundCode, appSheetSerialNo, shareClass, targetFundCode, targetShareClass, targetFundType;
    /**
     * Starts as "" so the startsWith("3") checks in the click paths have a value before any
     * response arrives.
     */
    String productType = "";
    /**
     * The last successful response. It is null until getData succeeds, yet the tv_fix, right_text
     * and timeline paths read it.
     */
    MainBean dataBean;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_common_record_details);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The launching intent must carry extras. tradeFlag must not be null, because getData and
        // setData call tradeFlag.equals.
        appSheetSerialNo = getIntent().getExtras().getString("appSheetSerialNo");
        tradeFlag = getIntent().getExtras().getString("tradeFlag");
        fundType = getIntent().getExtras().getString("fundType");
        payChannelCode = getIntent().getExtras().getString("payChannelCode"); // 0001线下
        // mRecyclerView must already be bound here; it only gets data if setRecyclerViewData runs
        // later.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        getData();
    }
    /**
     * setIntent makes later getIntent calls return the new intent. The same instance then reloads
     * and shows the new record, with initView() in setData clearing the old sections.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        appSheetSerialNo = getIntent().getExtras().getString("appSheetSerialNo");
        tradeFlag = getIntent().getExtras().getString("tradeFlag");
        fundType = getIntent().getExtras().getString("fundType");
        payChannelCode = getIntent().getExtras().getString("payChannelCode"); // 0001线下
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        getData();
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setListener() {

    }


    /**
     * The isFastDoubleClick check throws away a second tap close behind the first, on top of the
     * binder's own debounce.
     */
    @Override
    public void onClick(View view) {
        if (!UIManager.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.ll_account_note://账户说明
                    Bundle bundle = new Bundle();
                    bundle.putString("H5URL", H5UrlConfig.COMMONVIEWPDF);
                    UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                    break;
                case R.id.right_text:// 撤单
                    // Cancelling needs the pay password. The dialog hands it to cancel, which also
                    // sends the submit token fetched in onResume.
                    new PassWordPayDialog(getContext(), new PassWordPayDialog.OnInputNumberCodeCallback() {
                        @Override
                        public void onFinish(String paypassword) {
                            cancel(paypassword);
                        }
                    }).show();
                    break;
                case R.id.tv_1:
                case R.id.tv_change_title:
                    // A productType starting with "3" (for example "31") asks the server which web
                    // page to open; any other value goes to the native fund detail.
                    if (StringUtil.isNotEmpty(productType) && productType.startsWith("3")) { // productType的值
                        getRaisOropen(fundCode);
                    } else {
                        toFundDetail(fundCode, shareClass, fundType);
                    }
                    break;
                case R.id.tv_2:
                    // tv_2 is shown only by setChangeViewData, so this opens the fund the
                    // conversion moves into.
                    toFundDetail(targetFundCode, targetShareClass, targetFundType);
                    break;
                // Each copy button puts a fixed literal on the clipboard, not a value from the
                // response.
                case R.id.tv_copy1:
                    copy("示例资产管理公司");
                    break;
                case R.id.tv_copy2:
                    copy("0000000000000000");
                    break;
                case R.id.tv_copy3://上海浦东发展银行第一营业部
                    copy("上海浦东发展银行第一营业部");
                    break;
                case R.id.tv_fix:
                    Bundle bundleFix = new Bundle();
                    // The template gets, in order, the token, fund code, share class and plan
                    // number. All come from dataBean, so a response must have arrived.
                    bundleFix.putString("H5URL", String.format(H5UrlConfig.FIXINVESTPLANDETAIL,
                            getToken(), dataBean.fundCode, dataBean.shareClass, dataBean.planNo));
                    UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundleFix);
                    break;
                case R.id.iv_tip:
                    // Only the first 8 characters of payEndTime (its yyyyMMdd part) go into the
                    // dialog text, followed by a fixed check time.
                    CustomTipDialog customTipDialog = new CustomTipDialog
                            (getContext(), "", " 若已完成汇款，请于"
                                    + payEndTime.substring(0,8)
                                    + " 15:30左右查看交易匹配结果", "", "确认", null, null);
                    customTipDialog.show();
                    break;
                case R.id.tv_transfer:
                    // Uses the bank name that setBuyOfflineViewData wrote into pay_bank.
                    new BankTipDialog(getContext(), "请下载" + pay_bank.getText().toString() + "app，通过银行app转账，或者到柜台转账。").show();
                    break;
            }
        }
    }

    /**
     * Copies plain text under a fixed label, replacing what was on the clipboard, then confirms
     * with a toast.
     */
    private void copy(String name) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", name));
        showToast("复制成功");
    }

    /**
     * Overloads the framework's initView(Bundle). setData calls it before any builder so that a
     * reload (new intent or after a cancel) starts with these sections hidden; each builder then
     * shows only what it needs.
     */
    private void initView() {
        scroll_view.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        tv_change_title.setVisibility(View.GONE);//orientation=v
        tv_2.setVisibility(View.GONE);
        layout1.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);   //orientation=v
        layout2.setVisibility(View.GONE);//交易状态
        layout4.setVisibility(View.GONE);//交易状态
        ll_confirm.setVisibility(View.GONE);
        tv_transfer.setVisibility(View.GONE);// 线下转账授权
        tv_fix.setVisibility(View.GONE);
        nfl_ensure_info.setVisibility(View.GONE);
    }

    /**
     * Buy timeline. In-progress states use icons 1, 2 and 3 for the three steps. "确认成功" uses icon
     * 1 for all three and shows the confirmation block. Failed, cancelled and unknown states use
     * the list view instead. recordStatusStr must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    private void setBuyViewData(MainBean data) {
        scroll_view.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.VISIBLE);//交易名称及类型
        layout2.setVisibility(View.VISIBLE);//交易状态
        account.setText("支付方式：" + data.bankShortName + " 尾号" + data.bankAccountFour);
        // The string resource is a format with the fund name inserted, and Html.fromHtml turns
        // markup in it into styled text.
        tv_1.setText(Html.fromHtml(String.format(getResources().getString(R.string.trade_buy_title_format), data.fundName)));

        List<MainBean> mainBeenList = new ArrayList<>();
        switch (data.recordStatusStr) {
            case "待确认":
            case "支付中":
            case "确认中":
            case "支付成功":
                mainBeenList.add(new MainBean("申请受理成功", R.drawable.icon_trade_status1, data.acceptTimeStr));
                mainBeenList.add(new MainBean("确认份额，开始计算收益", R.drawable.icon_trade_status2, data.confirmDateStr));
                mainBeenList.add(new MainBean("查看收益", R.drawable.icon_trade_status3, data.viewIncomeDateStr));
                break;
            case "支付失败":
            case "申请失败":
            case "确认失败":
            case "已撤销交易":
                // mainBeenList stays empty here, so setAdapter gets an empty list, inside a
                // scroll_view that setRecyclerViewData has hidden.
                setRecyclerViewData(data);
                break;
            case "确认成功":
                mainBeenList.add(new MainBean("申请受理成功", R.drawable.icon_trade_status1, data.acceptTimeStr));
                mainBeenList.add(new MainBean("确认份额，开始计算收益", R.drawable.icon_trade_status1, data.confirmDateStr));
                mainBeenList.add(new MainBean("查看收益", R.drawable.icon_trade_status1, data.viewIncomeDateStr));
                ll_confirm.setVisibility(View.VISIBLE);
                break;
            default:
                setRecyclerViewData(data);

        }
        setAdapter(mainBeenList);

    }

    /**
     * Offline (channel "0001") buy. When cancelFlag is "1", the remittance panel is drawn and the
     * method returns without building a timeline. Otherwise it works like setBuyViewData, plus an
     * "未支付" case. cancelFlag is read from the field dataBean, which getData set to the same object
     * just before setData.
     */
    private void setBuyOfflineViewData(MainBean data) {
        scroll_view.setVisibility(View.VISIBLE);
        if (StringUtil.isNotEmpty(dataBean.cancelFlag) && dataBean.cancelFlag.equals("1")) {
            tv_change_title.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);
            tv_transfer.setVisibility(View.VISIBLE);
            tv_change_title.setText(Html.fromHtml(String.format(getResources().getString(R.string.trade_buy_title_format), data.fundName)));
            // Turns the yyyyMMdd start of payEndTime into yyyy-MM-dd. If parsing fails, the raw 8
            // characters are shown.
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
            String content = data.payEndTime.substring(0, 8);
            try {
                content = sf1.format(sf.parse(content));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A fixed 14:50 cut-off time is added after the reformatted deadline date.
            tv_pay_time.setText(Html.fromHtml(String.format(getResources().getString(R.string.trade_pay_time_format), content + "  14:50")));
            // The ClickableSpan below only gets taps when the TextView uses LinkMovementMethod.
            tv_hint.setMovementMethod(LinkMovementMethod.getInstance());//设置文案可点击
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Example: with the phone string 12 characters long, the span runs from
            // text.length()-12 to text.length(), so only the number is tappable.
            style.setSpan(new TextClick(), text.length() - phone.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字点击事件
            tv_hint.setText(style);
            pay_bank_layout.setBackgroundResource(getBankBgIdByString(data.bankNameAbbr));//银行缩写
            pay_bank.setText(data.bankShortName);
            pay_bank_card.setText(data.bankAccountFour);
            // Returning here leaves layout1 and layout2 hidden from initView(), so only the
            // remittance panel shows.
            return;
        } else {
            layout3.setVisibility(View.GONE);
            tv_transfer.setVisibility(View.GONE);
        }
        layout1.setVisibility(View.VISIBLE);//交易名称及类型
        layout2.setVisibility(View.VISIBLE);//交易状态
        account.setText("支付方式：" + data.bankShortName + " 尾号" + data.bankAccountFour);
        tv_1.setText(Html.fromHtml(String.format(getResources().getString(R.string.trade_buy_title_format), data.fundName)));

        List<MainBean> mainBeenList = new ArrayList<>();

        switch (data.recordStatusStr) {
            case "支付中":
            case "确认中":
            case "支付成功":
            case "待确认":
                mainBeenList.add(new MainBean("申请受理成功", R.drawable.icon_trade_status1, data.acceptTimeStr));
                mainBeenList.add(new MainBean("确认份额，开始计算收益", R.drawable.icon_trade_status2, data.confirmDateStr));
                mainBeenList.add(new MainBean("查看收益", R.drawable.icon_trade_status3, data.viewIncomeDateStr));
                break;
            // Not yet paid: hides the tip icon, keeps the deadline date in payEndTime, and draws
            // the same in-progress timeline.
            case "未支付":
                //不显示提示按钮
                iv_tip.setVisibility(View.GONE);
                payEndTime = data.payEndTime.substring(0, 8);//支付截止时间
                mainBeenList.add(new MainBean("申请受理成功", R.drawable.icon_trade_status1, data.acceptTimeStr));
                mainBeenList.add(new MainBean("确认份额，开始计算收益", R.drawable.icon_trade_status2, data.confirmDateStr));
                mainBeenList.add(new MainBean("查看收益", R.drawable.icon_trade_status3, data.viewIncomeDateStr));
                break;
            case "支付失败":
            case "申请失败":
            case "确认失败":
            case "已撤销交易":
                setRecyclerViewData(data);
                break;
            case "确认成功":
                mainBeenList.add(new MainBean("申请受理成功", R.drawable.icon_trade_status1, data.acceptTimeStr));
                mainBeenList.add(new MainBean("确认份额，开始计算收益", R.drawable.icon_trade_status1, data.confirmDateStr));
                mainBeenList.add(new MainBean("查看收益", R.drawable.icon_trade_status1, data.viewIncomeDateStr));
                ll_confirm.setVisibility(View.VISIBLE);
                break;
            default:
                setRecyclerViewData(data);
        }
        setAdapter(mainBeenList);
    }

    /**
     * Sell timeline: accepted, amount confirmed, and the expected date the money reaches the bank
     * card. On "确认成功", a non-empty recList (several confirmations) shows nfl_ensure_info in place
     * of the single ll_confirm block.
     */
    private void setRedeemViewData(MainBean data) {
        scroll_view.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.VISIBLE);
        account.setText(data.bankShortName + " 尾号" + data.bankAccountFour);
        tv_1.setText(Html.fromHtml(String.format(getResources().getString(R.string.trade_sell_title_format), data.fundName)));

        List<MainBean> mainBeenList = new ArrayList<>();
        switch (data.recordStatusStr) {
            case "待确认":
            case "支付中":
            case "确认中":
            case "支付成功":
                mainBeenList.add(new MainBean("申请受理成功", R.drawable.icon_trade_status1, data.acceptTimeStr));
                mainBeenList.add(new MainBean("卖出金额确认", R.drawable.icon_trade_status2, data.confirmDateStr));
                mainBeenList.add(new MainBean("到账银行卡", R.drawable.icon_trade_status3, "预计：" + data.cashConfirmDateStr));
                break;
            case "支付失败":
            case "申请失败":
            case "确认失败":
            case "已撤销交易":
                setRecyclerViewData(data);
                break;
            case "确认成功":
                mainBeenList.add(new MainBean("申请受理成功", R.drawable.icon_trade_status1, data.acceptTimeStr));
                mainBeenList.add(new MainBean("卖出金额确认", R.drawable.icon_trade_status1, data.confirmDateStr));
                mainBeenList.add(new MainBean("到账银行卡", R.drawable.icon_trade_status1, "预计：" + data.cashConfirmDateStr));
                if (dataBean.recList != null && dataBean.recList.size() > 0) {
                    nfl_ensure_info.setVisibility(View.VISIBLE);
                } else {
                    ll_confirm.setVisibility(View.VISIBLE);
                }
                break;
            // On this status the in-progress icons are kept and confirmation info is shown, and
            // the arrival date has no "预计：" prefix.
            case "确认中，已触发巨额赎回":
                mainBeenList.add(new MainBean("申请受理成功", R.drawable.icon_trade_status1, data.acceptTimeStr));
                mainBeenList.add(new MainBean("卖出金额确认", R.drawable.icon_trade_status2, data.confirmDateStr));
                mainBeenList.add(new MainBean("到账银行卡", R.drawable.icon_trade_status3, data.cashConfirmDateStr));
                if (dataBean.recList != null && dataBean.recList.size() > 0) {
                    nfl_ensure_info.setVisibility(View.VISIBLE);
                } else {
                    ll_confirm.setVisibility(View.VISIBLE);
                }
                break;
            default:
                setRecyclerViewData(data);
        }
        setAdapter(mainBeenList);
    }

    /**
     * The parameter hides the field of the same name. setData passes the same object, so both hold
     * the same data. tv_2 shows the target fund.
     */
    private void setChangeViewData(MainBean dataBean) {
        scroll_view.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.VISIBLE);
        tv_2.setVisibility(View.VISIBLE);

        account.setText("关联账户：" + dataBean.bankShortName + " 尾号" + dataBean.bankAccountFour);
        tv_1.setText(Html.fromHtml(String.format(getResources().getString(R.string.trade_change_out_title_format), dataBean.fundName)));
        tv_2.setText(Html.fromHtml(String.format(getResources().getString(R.string.trade_change_into_title_format), dataBean.targetFundName)));
        List<MainBean> list = new ArrayList<>();
        switch (dataBean.recordStatusStr) {
            case "待确认":
            case "支付中":
            case "确认中":
            case "支付成功":
                list.add(new MainBean("申请受理成功", R.drawable.icon_trade_status1, dataBean.acceptTimeStr));
                list.add(new MainBean("确认份额，开始计算收益", R.drawable.icon_trade_status2, dataBean.confirmDateStr));
                list.add(new MainBean("查看收益", R.drawable.icon_trade_status3, dataBean.viewIncomeDateStr));
                break;
            case "支付失败":
            case "申请失败":
            case "确认失败":
            case "已撤销交易":
                setRecyclerViewData(dataBean);
                break;
            case "确认成功":
                list.add(new MainBean("申请受理成功", R.drawable.icon_trade_status1, dataBean.acceptTimeStr));
                list.add(new MainBean("确认份额，开始计算收益", R.drawable.icon_trade_status1, dataBean.confirmDateStr));
                list.add(new MainBean("查看收益", R.drawable.icon_trade_status1, dataBean.viewIncomeDateStr));
                ll_confirm.setVisibility(View.VISIBLE);
                break;
            default:
                setRecyclerViewData(dataBean);

        }
        setAdapter(list);
    }

    /**
     * dividendMethod "1" gives a two-step payout timeline (payout date, then arrival at the card).
     * Any other value shows the layout4 success panel with the reinvestment confirmation date.
     * dividendMethod must not be null.
     */
    private void setBonusViewData(MainBean data) {
        if (data.dividendMethod.equals("1")) {
            scroll_view.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            tv_change_title.setVisibility(View.VISIBLE);
            tv_change_title.setText(Html.fromHtml(String.format(getResources().getString(R.string.trade_bonus_title_format), data.fundName)));

            List<MainBean> mainBeenList = new ArrayList<>();
            switch (data.recordStatusStr) {
                case "支付中":
                case "待确认":
                case "确认中":
                case "支付成功":
                    mainBeenList.add(new MainBean("红利发放日", R.drawable.icon_trade_status1, data.tradeDateStr));
                    // The step title puts the bank short name and last four digits inside
                    // parentheses.
                    mainBeenList.add(new MainBean("到账银行卡(" + data.bankShortName + data.bankAccountFour + ")", R.drawable.icon_trade_status2, "预计：" + data.cashConfirmDateStr));
                    break;
                case "支付失败":
                case "申请失败":
                case "确认失败":
                case "已撤销交易":
                    setRecyclerViewData(data);
                    break;
                case "确认成功":
                    mainBeenList.add(new MainBean("红利发放日", R.drawable.icon_trade_status1, data.tradeDateStr));
                    mainBeenList.add(new MainBean("到账银行卡(" + data.bankShortName + data.bankAccountFour + ")", R.drawable.icon_trade_status1, "预计：" + data.cashConfirmDateStr));
                    ll_confirm.setVisibility(View.VISIBLE);// 交易确认信息
                    break;
                default:
                    setRecyclerViewData(data);
            }
            setAdapter(mainBeenList);
        } else {
            scroll_view.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.VISIBLE);
            layout4.setVisibility(View.VISIBLE);//交易成功
            tv_change_title.setVisibility(View.GONE);
            tv_change_title.setText(Html.fromHtml(String.format(getResources().getString(R.string.trade_bonus_title_format1), data.fundName)));
            account.setText(data.bankShortName + " 尾号" + data.bankAccountFour);
            tv_1.setText(Html.fromHtml(String.format(getResources().getString(R.string.cash_title_format), data.fundName)));
            tv_buy_label.setText("红利再投份额确认");
            tv_success_time.setText(data.confirmDateStr);
        }
    }

    /**
     * Same steps as a buy, plus the tv_fix link, which opens the plan page using dataBean.planNo.
     */
    private void setFixViewData(MainBean data) {
        scroll_view.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.VISIBLE);
        tv_fix.setVisibility(View.VISIBLE);
        account.setText("关联账户：" + data.bankShortName + " 尾号" + data.bankAccountFour);
        tv_1.setText(Html.fromHtml(String.format(getResources().getString(R.string.trade_fix_title_format), data.fundName)));

        List<MainBean> mainBeenList = new ArrayList<>();
        switch (data.recordStatusStr) {
            case "待确认":
            case "支付中":
            case "确认中":
            case "支付成功":
                mainBeenList.add(new MainBean("申请受理成功", R.drawable.icon_trade_status1, data.acceptTimeStr));
                mainBeenList.add(new MainBean("确认份额，开始计算收益", R.drawable.icon_trade_status2, data.confirmDateStr));
                mainBeenList.add(new MainBean("查看收益", R.drawable.icon_trade_status3, data.viewIncomeDateStr));
                break;
            case "支付失败":
            case "申请失败":
            case "确认失败":
            case "已撤销交易":
                setRecyclerViewData(data);
                break;
            case "确认成功":
                mainBeenList.add(new MainBean("申请受理成功", R.drawable.icon_trade_status1, data.acceptTimeStr));
                mainBeenList.add(new MainBean("确认份额，开始计算收益", R.drawable.icon_trade_status1, data.confirmDateStr));
                mainBeenList.add(new MainBean("查看收益", R.drawable.icon_trade_status1, data.viewIncomeDateStr));
                ll_confirm.setVisibility(View.VISIBLE);// 交易确认信息
                break;
            default:
                setRecyclerViewData(data);
        }
        setAdapter(mainBeenList);

    }


    /**
     * setData calls this only for T144000 and T145000. The title starts with the increase text for
     * T144000 and with the decrease text otherwise.
     */
    private void setUpViewData(MainBean data) {
        scroll_view.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.VISIBLE);
        layout4.setVisibility(View.VISIBLE);//交易成功
        account.setText(data.bankShortName + " 尾号" + data.bankAccountFour);
        tv_1.setText(Html.fromHtml((data.tradeFlag.equals("T144000") ? "强行调增" : "强行调减") + String.format(getResources().
                getString(R.string.trade_fix_title_format_qxt), data.fundName)));
        if (data.tradeFlag.equals("T144000")) {
            tv_buy_label.setText("强行调增份额确认");
        } else if (data.tradeFlag.equals("T145000")) {
            tv_buy_label.setText("强行调减份额确认");
        }
        tv_success_time.setText(data.confirmDateStr);
    }


    /**
     * All trade types use the same endpoint. productType "3" is added only for T029000 with a
     * two-character fundType starting with "3", for example "31". fundType is read only when the
     * flag matches, because && stops early.
     */
    private void getData() {
        RequestTradeDetail request = new RequestTradeDetail(getToken(), appSheetSerialNo);
        request.setTradeFlag(tradeFlag);
        if (tradeFlag.equals("T029000") && fundType.length() == 2 && fundType.startsWith("3")) {
            request.setProductType("3");
        }
        ApiUtils.doPost(getContext(), ApiInit.TRADEDETAILREDEMPTION, request, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    // dataBean is stored before setData runs, because the builders and setAdapter
                    // read the field rather than their argument.
                    dataBean = response.data;
                    setData(response.data);
                } else {
                    showToast(response.message);
                }
            }

            // A network failure shows nothing, and the page keeps whatever it showed before.
            @Override
            public void failure(Throwable t) {

            }
        });
    }


    /**
     * Order matters. First the ids used by clicks are copied and the header is filled, then
     * initView() hides the sections, then one builder shows its own. Confirmation values are
     * written last, whether or not their block is visible.
     */
    public void setData(final MainBean dataBean) {
        fundCode = dataBean.fundCode;
        fundType = dataBean.fundType;
        productType = dataBean.productType;
        shareClass = dataBean.shareClass;
        targetFundCode = dataBean.targetFundCode;
        targetShareClass = dataBean.targetShareClass;
        payChannelCode = dataBean.payChannelCode; // 0001线下
        try {
            // A null or shorter-than-8 payEndTime throws here; the exception is swallowed and the
            // tip keeps its old text.
            tv_pay_tip.setText("若已完成汇款，请于" + dataBean.payEndTime.substring(0, 8) + " 15:30左右查看交易匹配结果");
        } catch (Exception e) {
        }
//        是否 显示撤单 , 公共部分
        if (StringUtil.isNotEmpty(dataBean.cancelFlag) && dataBean.cancelFlag.equals("1")) {
            right_text.setVisibility(View.VISIBLE);
        } else {
            right_text.setVisibility(View.GONE);
        }


        //交易类型的Title，公共部分 交易名称及类型
        try {
            detail_status.setText(dataBean.recordStatusStr);
            // The top icon has four outcomes: waiting, large redemption, success, and any other
            // status.
            if (dataBean.recordStatusStr.equals("待确认") || dataBean.recordStatusStr.equals("确认中") || dataBean.recordStatusStr.equals("支付中")) {
                img_top.setImageResource(R.drawable.icon_record_detail_wait);
            } else if (dataBean.recordStatusStr.equals("确认中，已触发巨额赎回")) {
                img_top.setImageResource(R.drawable.icon_record_detail_wait1);
            } else if (dataBean.recordStatusStr.equals("确认成功") || dataBean.recordStatusStr.equals("支付成功")) {
                img_top.setImageResource(R.drawable.icon_record_detail_success);
            } else {
                img_top.setImageResource(R.drawable.icon_record_detail_undetermined);
            }
            // The last character is taken as the unit. For example "1000.00元" gives value
            // "1000.00" and unit "元". An empty or null string throws, and the catch leaves both
            // views unchanged.
            value.setText(dataBean.applicationAmountOrVolStr.substring(0, dataBean.applicationAmountOrVolStr.length() - 1));
            value_unit.setText(dataBean.applicationAmountOrVolStr.substring(dataBean.applicationAmountOrVolStr.length() - 1));
        } catch (Exception e) {
        }
//    通用视图 初始化
        initView();

        // The offline channel "0001" wins over tradeFlag, so an offline buy never reaches
        // setBuyViewData.
        if (StringUtil.isNotEmpty(payChannelCode) && payChannelCode.equals("0001")) {//状态为线下时
            setBuyOfflineViewData(dataBean);
        } else if (tradeFlag.equals("T022000") || tradeFlag.equals("TC01000")) {//买入
            setBuyViewData(dataBean);
        } else if (tradeFlag.equals("T022001") || tradeFlag.equals("TC01001")) { //定投
            setFixViewData(dataBean);
        } else if (tradeFlag.equals("T024000") || tradeFlag.equals("T142000")) {//卖出
            setRedeemViewData(dataBean);
        } else if (tradeFlag.equals("T036000")) {//基金转换
            setChangeViewData(dataBean);
        } else if (tradeFlag.equals("T143000")) {//基金分红
            setBonusViewData(dataBean);
        } else if (tradeFlag.equals("T144000") || tradeFlag.equals("T145000")) {// 强行调增调减
            setUpViewData(dataBean);
        } else {
            // Any flag not listed, T029000 among them, shows only the label/value list.
            setRecyclerViewData(dataBean);
        }
        try {
            text_label.setText("确认信息(" + dataBean.confirmDateStr + ")");
            tv_con1.setText(dataBean.confirmAmountStr + "元");
            tv_con2.setText(dataBean.confirmVolStr + "份");
            tv_con3.setText(dataBean.fundNavStr);
            tv_con4.setText(dataBean.chargeStr + "元");
            // For dividends (T143000) the application amount and volume rows are skipped. For
            // other trades each row is shown only when its value is non-empty.
            if (!tradeFlag.equals("T143000")) {
                if (StringUtil.isNotEmpty(dataBean.applicationAmountStr)) {
                    ll_confirm1.setVisibility(View.VISIBLE);
                    tv_appamount.setText(dataBean.applicationAmountStr + "元");
                }
                if (StringUtil.isNotEmpty(dataBean.applicationVolStr)) {
                    ll_confirm2.setVisibility(View.VISIBLE);
                    tv_appvol.setText(dataBean.applicationVolStr + "份");
                }
            }
        } catch (Exception e) {
        }


        //多行确认信息
        if (dataBean.recList != null && dataBean.recList.size() != 0) {
            // One row per recList entry. The item layout reuses the ids of the single confirmation
            // block, and each row shows the application volume.
            nfl_ensure_info.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_ll_common_trade_ensureinfo, dataBean.recList) {
                @Override
                public void onBind(int pos, MainBean bean, NestFullViewHolder holder) {
                    holder.setText(R.id.text_label, "确认信息(" + bean.confirmDateStr + ")");
                    holder.setText(R.id.tv_appvol, bean.applicationVolStr + "份");
                    holder.setText(R.id.tv_con1, bean.confirmAmountStr + "元");
                    holder.setText(R.id.tv_con2, bean.confirmVolStr + "份");
                    holder.setText(R.id.tv_con3, bean.fundNavStr);
                    holder.setText(R.id.tv_con4, bean.chargeStr + "元");
                }
            });
        }
    }

    /**
     * Replaces the scroll content with a plain list. Rows always present: name(code), trade type,
     * serial number, status and trade date. Optional rows are added only when their value is
     * non-empty. Row 0 is the fund name, and its click leads to the same fund pages as tv_1.
     */
    private void setRecyclerViewData(final MainBean dataBean) {
        scroll_view.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        final List<AboutUsBean> list = new ArrayList<>();
        list.clear();
        list.add(new AboutUsBean("基金名称(代码)", dataBean.fundName + "(" + dataBean.fundCode + ")"));
        if (StringUtil.isNotEmpty(dataBean.applicationVolStr)) {
            list.add(new AboutUsBean("基金份额(份)", dataBean.applicationVolStr));
        }
        list.add(new AboutUsBean("交易类型", dataBean.tradeFlagStr));
        list.add(new AboutUsBean("交易单号", dataBean.appSheetSerialNo));
        if (StringUtil.isNotEmpty(dataBean.bankShortName)) {
            list.add(new AboutUsBean("交易银行卡", dataBean.bankShortName + "(" + dataBean.bankAccountFour + ")"));
        }
        if (StringUtil.isNotEmpty(dataBean.bankAccount)) {
            list.add(new AboutUsBean("银行卡号", dataBean.bankAccount));
        }
        if (StringUtil.isNotEmpty(dataBean.payChannelCodeStr)) {
            list.add(new AboutUsBean("交易渠道", dataBean.payChannelCodeStr));
        }
        if (StringUtil.isNotEmpty(dataBean.dividendMethodConvertStr)) {
            list.add(new AboutUsBean("分红方式", dataBean.dividendMethodConvertStr));
        }
        list.add(new AboutUsBean("交易状态", dataBean.recordStatusStr));
        list.add(new AboutUsBean("交易日期", dataBean.tradeDateStr));
        if (StringUtil.isNotEmpty(dataBean.confirmDateStr)) {
            list.add(new AboutUsBean("确认时间", dataBean.confirmDateStr));
        }
        if (StringUtil.isNotEmpty(dataBean.fundNavStr)) {
            list.add(new AboutUsBean("净值", dataBean.fundNavStr));
        }
        if (StringUtil.isNotEmpty(dataBean.chargeStr)) {
            list.add(new AboutUsBean("手续费(元)", dataBean.chargeStr));
        }
        if (StringUtil.isNotEmpty(dataBean.confirmVolStr)) {
            list.add(new AboutUsBean("交易确认份额(份)", dataBean.confirmVolStr));
        }
        mRecyclerView.setAdapter(new BaseRecyclerAdapter<AboutUsBean>(list, R.layout.item_rv_ordinary_trans_detail) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, AboutUsBean model, final int position) {
                // The divider is hidden above row 0 only.
                holder.itemView.findViewById(R.id.line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                TextView tv = (TextView) holder.itemView.findViewById(R.id.text_right);
                // Row 0 gets a forward arrow with 10px padding unless the flag is T029000. Other
                // rows have the drawable and padding cleared, because recycled holders may still
                // carry them.
                if (position == 0 && !tradeFlag.equals("T029000")) {
                    tv.setCompoundDrawablePadding(10);
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.ic_fund_next), null);
                } else {
                    tv.setCompoundDrawablePadding(0);
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                }
                holder.text(R.id.text_left, model.left);
                holder.text(R.id.text_right, model.right);
                // The status value is picked out by its label text and drawn in blue; all other
                // values are grey.
                if (model.left.equals("交易状态")) {
                    holder.textColorId(R.id.text_right, R.color.common_color_blue_0091FF);
                } else {
                    holder.textColorId(R.id.text_right, R.color.common_color_grey_999999);
                }
                // Every row gets a listener, but only row 0 outside T029000 acts. It sends
                // productType "3…" to getRaisOropen and anything else to the native detail.
                holder.setOnClickListener(R.id.text_right, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (position == 0 && !tradeFlag.equals("T029000")) {
                            if (StringUtil.isNotEmpty(productType) && productType.startsWith("3")) {
                                getRaisOropen(dataBean.fundCode);
                            } else {
                                toFundDetail(dataBean.fundCode, dataBean.shareClass, dataBean.fundType);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * getSubToken(3) is called on every resume. cancel sends the field submitToken and calls it
     * again after any failed attempt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSubToken(3);
    }

    /**
     * Sends a cancel with the submit token, bank id, fund code, serial number, share class,
     * password and login token, all taken from dataBean.
     */
    private void cancel(String pwd) {
        RequestFund request = new RequestFund(submitToken,
                dataBean.custBankId, dataBean.fundCode, dataBean.appSheetSerialNo,
                dataBean.shareClass, pwd, getToken());
        ApiUtils.doPost(getContext(), ApiInit.CANCELFUND, request, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    showToast("撤单成功");
                    // Posts the serial number on EventBus under "trade" so subscribers can update,
                    // then reloads this page.
                    EventBus.getDefault().post(new MessageEvent("trade", appSheetSerialNo));
                    getData();
                    // fundType here is the value setData copied from the response. For "31" a web
                    // success page opens and finishAllAct is called after it.
                    if (fundType.equals("31")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("H5URL", String.format(H5UrlConfig.PRIVATEDIVIDENDSUCCESS, getToken(), fundCode, dataBean.shareClass, dataBean.appSheetSerialNo));
                        UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                        SoftApplication.softApplication.finishAllAct();
                    }
                } else {
                    getSubToken(3);
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable t) {
                getSubToken(3);
            }
        });
    }


    /**
     * The timeline line views are line1 (top connector) and line2 (bottom connector). With one
     * item neither shows. With two, the first shows only line2 and the second only line1. With
     * three or more, the middle items show both. An empty list binds no rows.
     */
    private void setAdapter(final List<MainBean> itemList) {
        layout2.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_ll_common_trade_deal, itemList) {
            @Override
            public void onBind(int pos, MainBean bean, NestFullViewHolder holder) {
                if (itemList.size() == 1) {
                    holder.setVisibleIN(R.id.line1, false);
                    holder.setVisibleIN(R.id.line2, false);
                } else if (itemList.size() == 2) {
                    if (pos == 0) {
                        holder.setVisibleIN(R.id.line1, false);
                        holder.setVisibleIN(R.id.line2, true);
                    } else {
                        holder.setVisibleIN(R.id.line1, true);
                        holder.setVisibleIN(R.id.line2, false);
                    }
                } else if (pos == 0) {
                    holder.setVisibleIN(R.id.line1, false);
                    holder.setVisibleIN(R.id.line2, true);
                } else if (pos == itemList.size() - 1) {
                    holder.setVisibleIN(R.id.line1, true);
                    holder.setVisibleIN(R.id.line2, false);
                } else {
                    holder.setVisibleIN(R.id.line1, true);//第一条显示底端竖线，最后一条显示上端竖线，中间条都显示竖线
                    holder.setVisibleIN(R.id.line2, true);
                }
                holder.setText(R.id.tv_status, bean.status);
                holder.setText(R.id.tv_time, bean.time);
                holder.setImageResource(R.id.iv_img, bean.imageId);
                // For a three-step timeline not yet "确认成功", the connector between steps 2 and 3
                // (line2 of step 2, line1 of step 3) is drawn grey. This reads the field dataBean,
                // not itemList.
                if (itemList.size() == 3 && !dataBean.recordStatusStr.equals("确认成功")) {
                    if (pos == 1) {
                        holder.setBackgroundColor(R.id.line2, Color.parseColor("#999999"));
                    }
                    if (pos == 2) {
                        holder.setBackgroundColor(R.id.line1, Color.parseColor("#999999"));

                    }
                }

            }
        });
    }

    /**
     * Span for the phone number at the end of tv_hint. It is drawn blue with no underline, and a
     * tap passes the number to DeviceUtil.tel.
     */
    private class TextClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.common_color_blue_0091FF));
            ds.setUnderlineText(false);//设置不显示下划线
        }

        @Override
        public void onClick(View view) {
            DeviceUtil.tel(getContext(), phone);

        }
    }

    /**
     * Asks the server for the product's status. prodType "1" picks the first URL template.
     * Otherwise prodTimeType "2" picks the second, and anything else the third. The template gets
     * the token and fund code, and the page opens in the web view.
     */
    private void getRaisOropen(final String code) {
        RequestPvFund request = new RequestPvFund(getToken());
        request.setFundCode(code);
        ApiUtils.doPost(getContext(), ApiInit.GETPRIPRODSTATUS, request, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    String url = null;
                    if (StringUtil.isNotEmpty(response.data.prodType) && response.data.prodType.equals("1")) {
                        url = H5UrlConfig.SNOWBALLPRODUCTDETAIL;
                    } else if (StringUtil.isNotEmpty(response.data.prodTimeType) && response.data.prodTimeType.equals("2")) {
                        url = H5UrlConfig.PRIVATEDETAILS;
                    } else {
                        url = H5UrlConfig.PRIVATEDETAILSRAISE;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("H5URL", String.format(url, getToken(), code));
                    UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable t) {

            }
        });
    }

    /**
     * A label/value pair for one row of the fallback list. As a non-static inner class, each
     * instance holds a reference to the activity.
     */
    public class AboutUsBean {
        public String left;
        public String right;

        public AboutUsBean(String left, String right) {
            this.left = left;
            this.right = right;
        }
    }


}
