/*
 * Shows a portfolio's day-by-day profit history as a list of horizontal bars. initView reads the
 * modelId extra and requests that portfolio's detail. On success, the cumulative profit is shown
 * in a rise or fall color and the daily revenue list goes to initData. initData fills in missing
 * figures, finds the largest absolute daily total to scale the bars, reverses the list and builds
 * the adapter. Each row sizes and colors its bar from sameDayRevenue plus cashDividend.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestCompose;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComposeHisProfitActivity extends HyjjBasicActivity {

	String modelId = "";
	RecyclerView rv;
	TextView tv_total_profit;
	TextView tv_bit;
	
	/**
	 * Shown as the total when the response leaves composeCumulativeProfit empty.
	 */
	String amount = "0.00";
	List<MainBean> dataList = new ArrayList<>();
	BaseRecyclerAdapter adapter;
	
	/**
	 * Largest absolute daily total (same-day revenue plus cash dividend, rounded to two places)
	 * that initData has seen. It is the denominator for bar widths, and zero gives every bar the
	 * base width.
	 */
	double max = 0;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_compose_hisprofit);
    }

    private void getData(){
    	RequestCompose requestCompose = new RequestCompose(modelId,getToken());
		ApiUtils.doPost(getContext(), ApiInit.COMPOSEHOLDDETAIL, requestCompose, true ,new ApiUtils.IResponse<RsponseBean>() {
			@Override
			public void success(RsponseBean response) {
				if (response.isSucess()) {
					MainBean data = response.data;
					dataList = data.cumulativeRevenues;
					if(StringUtil.isNotEmpty(data.composeCumulativeProfit))amount = data.composeCumulativeProfit;
					rv.setLayoutManager(new LinearLayoutManager(getContext()));
					rv.setNestedScrollingEnabled(false);
					tv_total_profit.setText(amount);
					// The test uses >= so a zero total takes the rise color. Commas are removed
					// first because parseDouble rejects them, so "-1,200.00" becomes -1200.0 and
					// takes the fall color.
					if(Double.parseDouble(amount.replaceAll(",","")) >= 0){
						tv_total_profit.setTextColor(getResources().getColor(R.color.text_rise));
						tv_bit.setTextColor(getResources().getColor(R.color.text_rise));
					}else{
						tv_total_profit.setTextColor(getResources().getColor(R.color.text_fall));
						tv_bit.setTextColor(getResources().getColor(R.color.text_fall));
					}
					// initData reads dataList, so it must run after dataList has been replaced
					// with the response's cumulativeRevenues.
					initData();
				}else {
					showToast(response.message);
				}
			}

			@Override
			public void failure(Throwable exception) {
			}
		});
	}
    
    @Override
    protected void initView(Bundle savedInstanceState) {
    	modelId = getIntent().getStringExtra("modelId");
    	getData();
    }
    
    @Override
    protected void processLogic(Bundle savedInstanceState) {
    	setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
        }
    }
    
    private void initData() {
    	int size = dataList.size();
    	for(int i = 0; i<size; i++){
    		// Empty figures are replaced with "0" in place, so every later parseDouble on these
    		// fields, here and in onBindViewHolder, receives a number.
    		if(StringUtil.isEmpty(dataList.get(i).cashDividend))dataList.get(i).cashDividend = "0";
    		if(StringUtil.isEmpty(dataList.get(i).sameDayRevenue))dataList.get(i).sameDayRevenue = "0";
    		double I = Math.abs(Double.parseDouble(NumberUtils.decimalNum(
                    "" +
                            (
                                    Double.parseDouble(dataList.get(i).sameDayRevenue)
                                            +Double.parseDouble(dataList.get(i).cashDividend)
                            ), 2)));
    		if(I>max)max = I;
    	}
    	// Reversing after max is found is harmless because max does not depend on order. Rows are
    	// then shown in the opposite order to the one the response gave.
    	Collections.reverse(dataList);
    	adapter = new BaseRecyclerAdapter<MainBean>(dataList,R.layout.item_rv_history_profit_list) {
			@Override
			protected void onBindViewHolder(SmartViewHolder holder, MainBean model, int position) {
				View bottom = holder.itemView.findViewById(R.id.view_ep);
				LinearLayout ll_top = holder.itemView.findViewById(R.id.ll_top);
				holder.text(R.id.tv_time,model.hisDate);
				holder.text(R.id.tv_profit,NumberUtils.decimal((Double.parseDouble(model.sameDayRevenue)
                        +Double.parseDouble(model.cashDividend))+"",2));
				if(position==0)bottom.setVisibility(View.VISIBLE);
				else bottom.setVisibility(View.GONE);
				// Bar color follows the sign of the day's total: red1 above zero, green below
				// zero, content_text5 at exactly zero.
				if((Double.parseDouble(model.sameDayRevenue)
                        +Double.parseDouble(model.cashDividend))>0)ll_top.setBackgroundColor(context.getResources().getColor(R.color.red1));
        		else if((Double.parseDouble(model.sameDayRevenue)
                        +Double.parseDouble(model.cashDividend))<0)ll_top.setBackgroundColor(context.getResources().getColor(R.color.green));
        		else ll_top.setBackgroundColor(context.getResources().getColor(R.color.content_text5));
				double width = 0.0;
                // Bar width is a base of half the screen width minus dpToPx(15), plus that base
                // scaled by the day's share of max. With a base of 495 and a max of 100, a day of
                // -50 gets 50 * 495 / 100 + 495 = 742.5, cast to 742. Widths therefore run from
                // the base up to twice the base for the largest day.
                if(max==0.0)width = DeviceUtil.getScreenWidth(context)/2-dpToPx(15);
                else width = (Math.abs(Double.parseDouble(NumberUtils.decimalNum(
                        "" +
                                (
                                        Double.parseDouble(model.sameDayRevenue)
                                                +Double.parseDouble(model.cashDividend)
                                ), 2)))*(DeviceUtil.getScreenWidth(context)/2-dpToPx(15)))/max+DeviceUtil.getScreenWidth(context)/2-dpToPx(15);
                ll_top.setLayoutParams(new LinearLayout.LayoutParams((int)width, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		};
		rv.setAdapter(adapter);
	}

    
    @Override
    protected void setListener() {
    }

}
