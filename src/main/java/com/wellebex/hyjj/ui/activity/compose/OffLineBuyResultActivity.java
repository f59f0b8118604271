/*
 * Shows the result of an offline subscription order and the transfer instructions that go with it.
 * initView reads the order number and the isFinish flag from the launching intent, then requests
 * the trade detail straight away. The response fills in the model name, the amount and a payment
 * note, and the note's time and amount are tinted by addClickablePart. onClick handles the back
 * arrow, four buttons that copy fixed strings to the clipboard, a row that opens a web page, and
 * the confirm button, which either just closes or opens the trade detail screen for the same order
 * number.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestCompTrade;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.activity.trade.ComposeTradeDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:线下申购成功
 */
public class OffLineBuyResultActivity extends HyjjBasicActivity {
    /**
     * Assigned by the generated ViewBinder, so they are null until binding and must stay visible
     * to that class in the same package.
     */
    TextView tv_modelName;
    TextView tv_amount;
    TextView tv_paynote;
    TextView tv_title;
    LinearLayout ll_top;

    /**
     * Filled from the detail response; they hold empty strings until it arrives.
     */
    String modelName="";
    String amount="";
    String bankStr="";
    String time="";
    String orderNo;
    /**
     * Read from the intent and false unless the caller sets it; while false, the confirm button
     * opens the trade detail page.
     */
    boolean isFinish=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_comoffline_buyresult);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        orderNo=getIntent().getStringExtra("orderNo");
        isFinish=getIntent().getBooleanExtra("isFinish",false);
        // getData runs only after orderNo is read, because the request is built from it.
        getData();

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }



    private void getData() {
        RequestCompTrade requestCompTrade = new RequestCompTrade(getToken(), orderNo);
        ApiUtils.doPost(getContext(), ApiInit.ROBOTRADEDETAIL,

                requestCompTrade, true, new ApiUtils.IResponse<RsponseBean>() {

                    @Override
                    public void success(RsponseBean rsponseBean) {
                        if (rsponseBean.isSucess()) {
                            // Keeps the text between the first "(" and the first ")" of
                            // tradeFlagStr. For example, "Buy(Model A)" gives start 4 and end 11,
                            // so the result is "Model A".
                            modelName=rsponseBean.data.tradeFlagStr.substring(
                                    rsponseBean.data.tradeFlagStr.indexOf("(")+1,rsponseBean.data.tradeFlagStr.indexOf(")"));
                            amount=rsponseBean.data.applyingAmount;
                            bankStr=rsponseBean.data.bankStr;
                            // The cut-off time is a fixed string appended after two spaces to the
                            // date from the response, and this exact text is later searched for
                            // inside the note.
                            time=rsponseBean.data.endPayDate+"  14:50";
                            tv_modelName.setText(modelName);
                            tv_amount.setText(amount);

                            String payTip ="请您通过下单时选定的银行卡 ("+bankStr+")在 "+time+" 前转账"
                                    +"(以实际入账时间为准，如到账时间晚于15：00，交易将自动失败。)"+
                                    "，通过银行柜台、网银、手机银行等方式将申请金额 "+amount+" 元汇款"
                                    +"至我司账户，并备注“汇款交易”，例如：“汇款交易”。";

                            // Time and amount are the two parts of the note to tint. This raw List
                            // is accepted where List<String> is expected through an unchecked
                            // conversion.
                            List list=new ArrayList<>();
                            list.add(time);
                            list.add(amount);

                            tv_paynote.setText(addClickablePart(payTip,list));

                        } else {
                            showToast(rsponseBean.message);
                        }
                    }

                    @Override
                    public void failure(Throwable t) {
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // The clipboard service is fetched on every click, including clicks that copy nothing.
        ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        switch (v.getId()){
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_copy1:
                // Each copy button puts one fixed string on the clipboard under the label "text"
                // and confirms with a toast.
                mClipboardManager.setPrimaryClip(ClipData.newPlainText("text", "示例企业"));
                showToast("复制成功");
                break;
            case R.id.tv_copy2:
                mClipboardManager.setPrimaryClip(ClipData.newPlainText("text", "0000000000000000"));
                showToast("复制成功");
                break;
            case R.id.tv_copy3:
                mClipboardManager.setPrimaryClip(ClipData.newPlainText("text", "310290098012"));
                showToast("复制成功");
                break;
            case R.id.tv_copy4:
                mClipboardManager.setPrimaryClip(ClipData.newPlainText("text", "上海浦东发展银行第一营业部"));
                showToast("复制成功");
                break;
            case R.id.ll_account_note:
                Bundle bundle = new Bundle();
                // Opens the shared web view activity, passing the URL from
                // H5UrlConfig.COMMONVIEWPDF under the key "H5URL".
                bundle.putString("H5URL", H5UrlConfig.COMMONVIEWPDF);
                UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                break;
            case R.id.tv_ensure:
                // When isFinish is true the page simply closes. Otherwise it opens the trade
                // detail screen, passing orderNo under "appSheetSerialNo", and then closes, so
                // going back from that screen skips this page.
                if(isFinish){
                    finish();
                }else {
                    //实盘详情
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("appSheetSerialNo", orderNo);
                    UIManager.turnToAct(getContext(), ComposeTradeDetailActivity.class, bundle2);
                    finish();
                }
                break;

        }
    }

    @Override
    protected void setListener() {

    }


    /**
     * 文字添加点击事件
     */
    private SpannableStringBuilder addClickablePart(String str, final List<String> list) {
        // Copies the whole note into an empty builder, so str and the builder share indices. Then,
        // for each entry, it spans the first occurrence in str. Example: an amount "500.00"
        // starting at index 60 is spanned from 60 to 66. If the same text appears earlier in the
        // note, only that earlier copy is tinted.
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append(str);

        for (int p = 0; p < list.size(); p++) {//需要几个点击，循环添加
            final String string = list.get(p);
            int strStart = str.indexOf(string);
            int strEnd = strStart + string.length();
            // The span only changes how the text is drawn: updateDrawState applies the text_rise
            // color and removes the underline ClickableSpan draws by default, and onClick has no
            // body.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.text_rise));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {


                }
            }, strStart, strEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return ssb;

    }

}
