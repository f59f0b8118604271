/*
 * Fills one private-fund product card from a MainBean and opens the product's detail web page when
 * the card is tapped. newInstance stores the bean and the list position in the fragment arguments,
 * and managerArguments reads them back into fields; initView uses both fields, so those fields
 * must be set before it runs. The card takes one of three layouts: snowball products
 * (isSnowBallProduct "1"), net-value products (raisOropen "2"), and all others, which show the
 * fund manager. Figures are replaced by "--" when certificateNoFlag is "0" or missing. A tap first
 * checks the host activity's login state.
 */
package com.wellebex.hyjj.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.BaseFragment;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.StringUtil;

/**
 * 私募基金产品项
 */

public class PrivateFundFragment extends BaseFragment {


    @Bind(R.id.tv_comment)
    TextView tv_comment;
    @Bind(R.id.ll_item_content)
    LinearLayout ll_item_content;
    @Bind(R.id.ll_comment)
    LinearLayout ll_comment;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_invest_type)
    TextView tv_invest_type;
    @Bind(R.id.tv_maxtitle)
    TextView tv_maxtitle;
    @Bind(R.id.tv_value)
    TextView tv_value;
    @Bind(R.id.tv_policy)
    TextView tv_policy;
    @Bind(R.id.tv_policyv)
    TextView tv_policyv;
    @Bind(R.id.tv_amount)
    TextView tv_amount;
    @Bind(R.id.tv_rate)
    TextView tv_rate;
    @Bind(R.id.tv_value_text)
    TextView tv_value_text;
    @Bind(R.id.ll_pubstatus)
    LinearLayout ll_pubstatus;
    @Bind(R.id.ll_rate)
    LinearLayout ll_rate;
    @Bind(R.id.ll_date_bg)
    LinearLayout ll_date_bg;
    @Bind(R.id.tv_tag1)
    TextView tv_tag1;
    @Bind(R.id.tv_tag2)
    TextView tv_tag2;
    @Bind(R.id.tv_tag3)
    TextView tv_tag3;
    @Bind(R.id.tv_buy)
    TextView tv_buy;

    /**
     * Position of the card in its list; only its parity is used, to alternate the date strip's
     * style.
     */
    private int index;
    private MainBean bean;
    /**
     * Argument keys shared by newInstance and managerArguments; changing one without the other
     * loses the data.
     */
    private static final String DATABEAN = "databean";
    private static final String INDEX = "index";


    /**
     * Stores the bean as a Serializable so it survives fragment re-creation through the arguments
     * Bundle.
     */
    public static PrivateFundFragment newInstance(MainBean data, int index) {
        PrivateFundFragment fragment = new PrivateFundFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATABEAN, data);
        bundle.putInt(INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {

        // Even and odd positions alternate the background drawable and time colour, e.g. index 0
        // and 2 get the first style and index 3 the second.
        if (index % 2 == 0) {
            ll_date_bg.setBackgroundResource(R.drawable.shape_bg_private_item_new);
            tv_time.setTextColor(Color.parseColor("#334270"));
        } else {
            ll_date_bg.setBackgroundResource(R.drawable.shape_bg_private_item_new1);
            tv_time.setTextColor(Color.parseColor("#5D4826"));
        }

        // A missing certificateNoFlag defaults to "0", which later sets noLogin and masks the
        // figures.
        String certificateNoFlag = StringUtil.isNotEmpty(bean.certificateNoFlag) ? bean.certificateNoFlag : "0";
        String riskFlag = StringUtil.isNotEmpty(bean.custRiskLevelFlag) ? bean.custRiskLevelFlag : "";
        String qualificationFlag = StringUtil.isNotEmpty(bean.qfiiflag) ? bean.qfiiflag : "";
        // appointStatus "1" shows "about to open" and "3" shows "not open yet", both on the yy1
        // background; "2", any other value or an empty status shows "reserve now" on the yy
        // background.
        if (StringUtil.isNotEmpty(bean.appointStatus)) {
            if (bean.appointStatus.equals("1")) {
                tv_buy.setText("即将开始预约");
                tv_buy.setBackgroundResource(R.drawable.shape_gradient_pvfund_yy1);
            } else if (bean.appointStatus.equals("2")) {
                tv_buy.setText("立即预约");
                tv_buy.setBackgroundResource(R.drawable.shape_gradient_pvfund_yy);
            } else if (bean.appointStatus.equals("3")) {
                tv_buy.setText("暂未开放");
                tv_buy.setBackgroundResource(R.drawable.shape_gradient_pvfund_yy1);
            } else {
                tv_buy.setText("立即预约");
                tv_buy.setBackgroundResource(R.drawable.shape_gradient_pvfund_yy);
            }

        } else {
            tv_buy.setText("立即预约");
            tv_buy.setBackgroundResource(R.drawable.shape_gradient_pvfund_yy);
        }

        // noLogin depends only on the bean's certificateNoFlag, not on the activity's login state,
        // which the click handler checks separately.
        boolean noLogin = certificateNoFlag.equals("0");
        //标签开始
        tv_tag1.setVisibility(StringUtil.isNotEmpty(bean.riskLevelStr) ? View.VISIBLE : View.GONE);
        tv_tag1.setText(StringUtil.isNotEmpty(bean.riskLevelStr) ? bean.riskLevelStr : "");
        // At most the first two entries of specialTagList are shown; with exactly one, tv_tag3 is
        // hidden, and further entries are ignored.
        if (bean.specialTagList != null && bean.specialTagList.size() > 0) {
            if (bean.specialTagList.size() == 1) {
                tv_tag2.setText(bean.specialTagList.get(0));
                tv_tag2.setVisibility(View.VISIBLE);
                tv_tag3.setVisibility(View.GONE);
            } else {
                tv_tag2.setText(bean.specialTagList.get(0));
                tv_tag3.setText(bean.specialTagList.get(1));
                tv_tag2.setVisibility(View.VISIBLE);
                tv_tag3.setVisibility(View.VISIBLE);
            }
        } else {
            tv_tag2.setVisibility(View.GONE);
            tv_tag3.setVisibility(View.GONE);
        }

        //标签结束
        //判断是否是雪球产品
        if (StringUtil.isNotEmpty(bean.isSnowBallProduct) && bean.isSnowBallProduct.equals("1")){
            // Snowball products get a "（雪球）" suffix on the name; the same isSnowBallProduct test
            // recurs throughout the method.
            tv_name.setText(bean.prodName+"（雪球）");
        }else {
            tv_name.setText(bean.prodName);
        }

        // escrowRate carries the reservation period text; when it is empty the card says the
        // reservation has ended.
        tv_time.setText(StringUtil.isNotEmpty(bean.escrowRate) ? "预约时间：" + bean.escrowRate : "预约已结束");
        //判断是否是雪球产品
        if (StringUtil.isNotEmpty(bean.isSnowBallProduct) && bean.isSnowBallProduct.equals("1")){
            // For snowball products the two caption views are relabelled, because tv_policyv and
            // tv_rate later show structure type and lock period instead of strategy and net
            // change.
            tv_invest_type.setText("结构类型");
            tv_maxtitle.setText("锁定期限");
        }else {
            tv_invest_type.setText("投资策略");
            tv_maxtitle.setText(StringUtil.isNotEmpty(bean.maxTitle) ? bean.maxTitle : "--");
        }
        //判断是否是雪球产品
        if (StringUtil.isNotEmpty(bean.isSnowBallProduct) && bean.isSnowBallProduct.equals("1")){
            //雪球
            ll_pubstatus.setVisibility(View.GONE);
            // Snowball cards show the linked target name in tv_value, but only for a user who
            // passes the certificate check and has snowball info.
            ll_rate.setVisibility(View.VISIBLE);
            tv_value_text.setText("挂钩标的");

            if (!noLogin && bean.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(bean.maxSnowBallInfo.hookingTargetName)) {
                // Names over 12 chars show chars 0–5, a line break, chars 6–10 and "...", e.g. a
                // 15-char name becomes 6 + 5 chars plus "...". Names of 6 to 12 chars break after
                // char 6 and keep the rest; names of 5 or fewer stay on one line.
                if (bean.maxSnowBallInfo.hookingTargetName.length() > 12) {
                    tv_value.setText(bean.maxSnowBallInfo.hookingTargetName.substring(0, 6) + "\n" + bean.maxSnowBallInfo.hookingTargetName.substring(6, 11)+"...");
                }else if(bean.maxSnowBallInfo.hookingTargetName.length() > 5){
                    tv_value.setText(bean.maxSnowBallInfo.hookingTargetName.substring(0, 6) + "\n" + bean.maxSnowBallInfo.hookingTargetName.substring(6));
                } else {
                    tv_value.setText(bean.maxSnowBallInfo.hookingTargetName);
                }
            } else {
               tv_value.setText("--");
            }
        } else {
            // raisOropen "2" selects the net-value layout; any other value shows the fund-manager
            // layout with ll_pubstatus visible.
            if (StringUtil.isNotEmpty(bean.raisOropen)&&bean.raisOropen.equals("2")){
                //处理净值
                ll_pubstatus.setVisibility(View.GONE);
                ll_rate.setVisibility(View.VISIBLE);
                // netDate, when present, goes into the caption, e.g. "净值(" + date + ")".
                if (StringUtil.isNotEmptyAnd(bean.netDate)) {
                    tv_value_text.setText("净值(" + bean.netDate + ")");
                } else {
                    tv_value_text.setText("净值");
                }

                if (!noLogin && StringUtil.isNotEmptyAnd(bean.unitNet)) {
                    tv_value.setText(bean.unitNet);
                } else {
                    tv_value.setText("--");
                }
            } else {
                // The fund-manager layout swaps which of ll_pubstatus and ll_rate is visible, so
                // tv_rate is hidden here.
                ll_pubstatus.setVisibility(View.VISIBLE);
                ll_rate.setVisibility(View.GONE);
                tv_value.setText(!noLogin && StringUtil.isNotEmptyAnd(bean.fundManager) ? bean.fundManager : "--");
                tv_value_text.setText("基金经理");
            }
        }


        // Every branch below sets tv_amount, tv_rate and the tv_policy/tv_policyv pair, so a
        // masked card never keeps earlier figures.
        if (!noLogin) {
            if (StringUtil.isNotEmpty(bean.isSnowBallProduct) && bean.isSnowBallProduct.equals("1")){
                //雪球
                tv_amount.setText(StringUtil.isNotEmpty(bean.minAmountStr) ? bean.minAmountStr : "--");
                //雪球状况下取结构类型并且最多展示10个字，超过用...展示
                String structureType = "--";
                // structureType stays "--" when snowball info or its structure type is missing.
                if (bean.maxSnowBallInfo != null&&StringUtil.isNotEmptyAnd(bean.maxSnowBallInfo.structureType)){
                    structureType = bean.maxSnowBallInfo.structureType;
                }
                // Over 10 chars shows chars 0–4, a line break, chars 5–8 and "...", e.g. a 12-char
                // value becomes 5 + 4 chars plus "...". Values of 6 to 10 chars break after char
                // 5; 5 or fewer stay on one line.
                if (structureType.length()>10){
                    tv_policyv.setText(structureType.substring(0, 5)+"\n" + structureType.substring(5, 9)+"...");
                }else if (structureType.length()>5){
                    tv_policyv.setText(structureType.substring(0, 5)+"\n" + structureType.substring(5));
                }else {
                    tv_policyv.setText(structureType);
                }
                // For snowball products tv_rate holds the lock period rather than a net change.
                String rate = "--";
                if (bean.maxSnowBallInfo != null&&StringUtil.isNotEmptyAnd(bean.maxSnowBallInfo.lockPeriod)){
                    rate = bean.maxSnowBallInfo.lockPeriod;
                }
                tv_rate.setText(rate);
            }else {

                tv_amount.setText(StringUtil.isNotEmpty(bean.minAmountStr) ? bean.minAmountStr : "--");
                String prodStrategy = "--";
                if (StringUtil.isNotEmpty(bean.prodStrategy)){
                    prodStrategy = bean.prodStrategy;
                }
                // The same two-line truncation as for structureType, applied to the investment
                // strategy.
                if (prodStrategy.length()>10){
                    tv_policyv.setText(prodStrategy.substring(0, 5)+"\n" + prodStrategy.substring(5, 9)+"...");
                }else if (prodStrategy.length()>5){
                    tv_policyv.setText(prodStrategy.substring(0, 5)+"\n" + prodStrategy.substring(5));
                }else {
                    tv_policyv.setText(prodStrategy);
                }
                // netRange is read as a number once "%" is removed; a non-numeric value counts as
                // zero. Positive values gain a "+", so "1.5%" shows "+1.5%". Zero and negative
                // values show as received.
                if (StringUtil.isNotEmptyAnd(bean.netRange) && StringUtil.toDouble(bean.netRange.replace("%", "")) > 0) {
                    tv_rate.setText(StringUtil.isNotEmpty(bean.netRange) ? "+" + bean.netRange : "--");
                } else {
                    tv_rate.setText(StringUtil.isNotEmpty(bean.netRange) ? bean.netRange : "--");
                }
            }


            // Snowball lock periods are always drawn in neutral black. Otherwise netRange is
            // parsed as above: below zero uses the fall colour, above zero the rise colour, and
            // zero or an unparseable value stays black.
            if (StringUtil.isNotEmpty(bean.isSnowBallProduct) && bean.isSnowBallProduct.equals("1")){
                //雪球
                tv_rate.setTextColor(getResources().getColor(R.color.common_color_black_212121));
            }else {
                if (StringUtil.isNotEmptyAnd(bean.netRange) && StringUtil.toDouble(bean.netRange.replace("%", "")) < 0) {
                    tv_rate.setTextColor(getResources().getColor(R.color.text_fall));
                } else if (StringUtil.isNotEmptyAnd(bean.netRange) && StringUtil.toDouble(bean.netRange.replace("%", "")) > 0) {

                    tv_rate.setTextColor(getResources().getColor(R.color.text_rise));
                } else {
                    tv_rate.setTextColor(getResources().getColor(R.color.common_color_black_212121));
                }
            }

            // Users who pass the check see the strategy value in tv_policyv while tv_policy is
            // hidden; the masked branch reverses the pair.
            tv_policy.setVisibility(View.GONE);
            tv_policyv.setVisibility(View.VISIBLE);
        } else {
            // The colour is reset as well, so a masked card never keeps a rise or fall colour.
            tv_amount.setText("--");
            tv_rate.setText("--");
            tv_rate.setTextColor(getResources().getColor(R.color.common_color_black_212121));
            tv_policy.setVisibility(View.VISIBLE);
            tv_policyv.setVisibility(View.GONE);
        }


        // The comment row is hidden when haiYinComments is empty, but tv_comment still gets an
        // empty span so no earlier text remains.
        ll_comment.setVisibility(StringUtil.isNotEmpty(bean.haiYinComments) ? View.VISIBLE : View.GONE);
        tv_comment.setText(getSpannableString(StringUtil.isNotEmpty(bean.haiYinComments) ? bean.haiYinComments : ""));

        ll_item_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to login and the detail page is not opened.
                if (!mAct.isLogin()) {
                    mAct.goLogin();
                    return;
                }

                //判断是雪球产品-详情页
                String h5Url = "";
                // The detail page follows the same three-way choice as the card: snowball,
                // net-value (raisOropen "2") or fundraising.
                if (StringUtil.isNotEmpty(bean.isSnowBallProduct) && bean.isSnowBallProduct.equals("1")){
                    h5Url = H5UrlConfig.SNOWBALLPRODUCTDETAIL;
                }else {
                    h5Url = StringUtil.isNotEmpty(bean.raisOropen)&&bean.raisOropen.equals("2") ? H5UrlConfig.PRIVATEDETAILS : H5UrlConfig.PRIVATEDETAILSRAISE;
                }
                Bundle bundle = new Bundle();
                // String.format fills the URL template with the token first and the fund code
                // second, so the template's placeholders must take them in that order.
                bundle.putString("H5URL", String.format(h5Url, mAct.getToken(), bean.fundCode));
                UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
            }
        });
    }

    /**
     * Indents only the first line of the text by 55dp, because LeadingMarginSpan.Standard(left, 0)
     * gives later lines no margin. The span covers the whole string, so an empty comment gets a
     * zero-length span.
     */
    private SpannableString getSpannableString(String content) {
        SpannableString spannableString = new SpannableString(content);

        Drawable drawable = mAct.getResources().getDrawable(R.drawable.ic_private_tag3);
        int left = DeviceUtil.dip2px(mAct, 55);
        drawable.setBounds(0, 0, left, 0);
        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(left, 0);
        spannableString.setSpan(leadingMarginSpan, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void managerArguments() {
        // Reads back exactly the two values newInstance stored, under the same keys.
        bean = (MainBean) getArguments().getSerializable(DATABEAN);
        index = getArguments().getInt(INDEX);
    }

    @Override
    public String getUmengFragmentName() {
        // Joins the host context's class name and this fragment's class name with "-", e.g. a host
        // class X gives "X-PrivateFundFragment".
        return getContext().getClass().getSimpleName() + "-" + getClass().getSimpleName();
    }

    @Override
    public int getLayoutRes() {
        // Layout that must contain every id named in the @Bind fields above.
        return R.layout.fragment_private_fund_item;
    }
}
