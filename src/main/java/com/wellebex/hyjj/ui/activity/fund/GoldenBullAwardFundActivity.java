/*
 * Shows a screen of selected funds from one token-authenticated request: the response's
 * intelligentFundList fills a card banner, while its intelligentFund list is kept in fundData and
 * filtered by id into the RecyclerView. The radio group re-runs that filter with a different id,
 * and each pass builds a fresh adapter over a new sorted copy, so fundData itself is never
 * reordered. Both banner cards and list rows open fund detail through toFundDetail with the fund's
 * code, share class and type.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.IntelligentFund;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.IntelligentFundResponse;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 黄金牛奖基金精选
 */
public class GoldenBullAwardFundActivity extends HyjjBasicActivity {

    /**
     * Bound by the generated ViewBinder; here it is only passed to setFocus.
     */
    ImageView img;
    LinearLayout ll_empty;
    BGABanner card_pager;
    RecyclerView list;
    /**
     * Its checked button decides which id value setListAdapter filters on.
     */
    RadioGroup rg;

    /**
     * Starts empty and is replaced by the response list on success, so it can become null when the
     * response has none; setListAdapter checks for that.
     */
    List<IntelligentFund> fundData = new ArrayList<>();
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_golden_bull_award_fund);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setFocus(img);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Clearing only matters before the first response, since success assigns a new list rather
        // than adding to this one.
        fundData.clear();
        getIntelligentFundList();
    }

    @Override
    protected void setListener() {
        // Each check change rebuilds the list from fundData with the id tied to that button;
        // before data arrives fundData is empty and nothing changes.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb1:
                        setListAdapter(30);
                        break;
                    case R.id.rb2:
                        setListAdapter(29);
                        break;
                    case R.id.rb3:
                        setListAdapter(31);
                        break;
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    //智能选组
    private void getIntelligentFundList() {
        // Sends only the user's token; on success the list is first filled with id 30, the same
        // filter rb1 applies, and then the banner is set up.
        RequestToken token = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.INTELLIGENTSELECTFUND, token, true, new ApiUtils.IResponse<IntelligentFundResponse>() {
            @Override
            public void success(IntelligentFundResponse response) {
                if (response.isSucess()) {
                    fundData = response.data.intelligentFund;
                    setListAdapter(30);
                    // The banner is hidden for a null or empty card list, yet setCardAdapter still
                    // runs with that list.
                    if (response.data.intelligentFundList==null||response.data.intelligentFundList.size()==0){
                        card_pager.setVisibility(View.GONE);
                    }else {
                        card_pager.setVisibility(View.VISIBLE);
                    }
                    setCardAdapter(response.data.intelligentFundList);
                }else{
                    // A non-success response only shows its message; fundData and both views keep
                    // their previous state.
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    //智能推荐基金 list
    private void setCardAdapter(List<IntelligentFund> intelligentFunds) {
        // Each card shows the name, the yearly rate as a two-decimal percentage or "--" when
        // yearInc is empty, a risk tag and the strategy text.
        card_pager.setAdapter(new BGABanner.Adapter<View, IntelligentFund>() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, final IntelligentFund bean, final int position) {
                TextView rate = itemView.findViewById(R.id.rate);
                TextView tv_name = itemView.findViewById(R.id.tv_name);
                TextView tab1 = itemView.findViewById(R.id.tab1);
                TextView tab2 = itemView.findViewById(R.id.tab2);
                TextView tv_buy = itemView.findViewById(R.id.tv_buy);

                tv_name.setText(bean.issueName);
                rate.setText(StringUtil.isNotEmpty(bean.yearInc)?NumberUtils.decimalPrecentN(bean.yearInc,2):"--");
                //风险等级 R1低风险 R2中低风险 R3中风险 R4中高风险 R5高风险

                if (StringUtil.isNotEmpty(bean.fundRiskLevel)){
                    // Levels "1" to "5" get a label; an empty level clears the tag and hides it.
                    if (bean.fundRiskLevel.equals("1")) {
                        tab1.setText("低风险");
                    } else if (bean.fundRiskLevel.equals("2")) {
                        tab1.setText("中低风险");
                    } else if (bean.fundRiskLevel.equals("3")) {
                        tab1.setText("中风险");
                    } else if (bean.fundRiskLevel.equals("4")) {
                        tab1.setText("中高风险");
                    } else if (bean.fundRiskLevel.equals("5")) {
                        tab1.setText("高风险");
                    }
                    tab1.setVisibility(View.VISIBLE);
                }else{
                    tab1.setText("");
                    tab1.setVisibility(View.GONE);
                }

                tab2.setText(bean.stratDesc);

                tv_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty share class is sent to the detail screen as "0".
                        toFundDetail(bean.issueCode,StringUtil.isNotEmpty(bean.shareClass)?bean.shareClass:"0",bean.fundType);
                    }
                });



            }
        });
        // The banner gets the card layout, the fund list and an empty list of tips.
        card_pager.setData(R.layout.item_rv_golden_buff_card_item, intelligentFunds, new ArrayList<String>());
    }


    /**
     * Keeps the fundData entries whose id string equals i, e.g. i = 30 keeps ids equal to "30",
     * sorts them and installs a new adapter. When fundData is null or empty nothing happens, so
     * the previous rows and empty view stay on screen.
     */
    private void setListAdapter(int i) {

        if (fundData != null && fundData.size() != 0){
            List<IntelligentFund> temp = new ArrayList<IntelligentFund>();
            for (int p = 0; p < fundData.size(); p++) {
                if (fundData.get(p).id.equals(i+"")){
                    temp.add(fundData.get(p));
                }
            }

            // The empty view takes the list's place when no fund matches this filter.
            if (temp.size() == 0){
                ll_empty.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }else{
                ll_empty.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
            }
            //按yearInc从高到低排序，无法解析时视为相等
            Collections.sort(temp, new Comparator<IntelligentFund>() {
                @Override
                public int compare(IntelligentFund o1, IntelligentFund o2) {
                    // Collections.sort is stable, so pairs reported equal, including unparsable
                    // ones, keep their order from fundData; e.g. "5.2" sorts ahead of "3.1".
                    int result = 0;
                    try {
                        Double d1 = new Double(o1.yearInc);
                        Double d2 = new Double(o2.yearInc);
                        result = d2.compareTo(d1);
                    }catch (Exception e){

                    }
                    return result;
                }
            });
            BaseRecyclerAdapter<IntelligentFund> mAdapter = new BaseRecyclerAdapter<IntelligentFund>(temp, R.layout.item_rv_golden_bull_fund) {

                @Override
                protected void onBindViewHolder(SmartViewHolder holder, IntelligentFund bean, int position) {
                    // The divider line is hidden only on the first row.
                    holder.itemView.findViewById(R.id.line).setVisibility(position==0?View.GONE:View.VISIBLE);
                    holder.text(R.id.title, bean.issueName);
                    holder.text(R.id.fund_code, bean.issueCode);

                    // Levels "2" and "4" hide text_null and all others show it, including a null
                    // fundRiskLevel.
                    if ("2".equals(bean.fundRiskLevel) || "4".equals(bean.fundRiskLevel)) {
                        holder.setVisibleINGO(R.id.text_null, false);

                    }else
                        holder.setVisibleINGO(R.id.text_null, true);

                    // The sign of yearInc picks the colour for both the rate and its unit label:
                    // "1.5" uses text_rise, "0" content_text3 and "-0.8" text_fall.
                    if (StringUtil.isNotEmpty(bean.yearInc)){
                        holder.text(R.id.rate, NumberUtils.decimalPrecentN(bean.yearInc,2));
                        if (Double.parseDouble(bean.yearInc)>0){
                            holder.textColorId(R.id.rate, R.color.text_rise);
                            holder.textColorId(R.id.rate_unit, R.color.text_rise);
                        }else if (Double.parseDouble(bean.yearInc)==0){
                            holder.textColorId(R.id.rate, R.color.content_text3);
                            holder.textColorId(R.id.rate_unit, R.color.content_text3);
                        }else{
                            holder.textColorId(R.id.rate, R.color.text_fall);
                            holder.textColorId(R.id.rate_unit, R.color.text_fall);
                        }
                    } else {
                        // An empty yearInc shows "--" in the neutral colour.
                        holder.text(R.id.rate, "--");
                        holder.textColorId(R.id.rate, R.color.content_text3);
                        holder.textColorId(R.id.rate_unit, R.color.content_text3);
                    }

                    //风险等级 R1低风险 R2中低风险 R3中风险 R4中高风险 R5高风险
                    if ("1".equals(bean.fundRiskLevel)) {
                        holder.text(R.id.text_risk, "R1低风险");
                    } else if ("2".equals(bean.fundRiskLevel)) {
                        holder.text(R.id.text_risk, "R2中低风险");
                    } else if ("3".equals(bean.fundRiskLevel)) {
                        holder.text(R.id.text_risk, "R3中风险");
                    } else if ("4".equals(bean.fundRiskLevel)) {
                        holder.text(R.id.text_risk, "R4中高风险");
                    } else if ("5".equals(bean.fundRiskLevel)) {
                        holder.text(R.id.text_risk, "R5高风险");
                    } else {
                        // Any other level, null included, shows the R1 label.
                        holder.text(R.id.text_risk, "R1低风险");
                    }

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a row opens detail the same way as the banner's buy button.
                            toFundDetail(bean.issueCode, StringUtil.isNotEmpty(bean.shareClass)?bean.shareClass:"0",bean.fundType);
                        }
                    });
                }
            };
            // Every filter change replaces the old adapter with this one.
            list.setAdapter(mAdapter);
        }
    }

}
