/*
 * Shows the user's portfolio holdings: total assets, in-transit trade amounts, three income
 * figures, and a list of holding groups that each nest their individual portfolios. initView
 * builds the grouped adapter on rv_fund over an empty list, and every onResume sends the holdings
 * request again. A successful response fills the text views, switches between the empty view and
 * the list, and hands the group list to the adapter. Tapping a portfolio row opens its detail
 * screen with that row's modelId.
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
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.activity.trade.TradeRecordActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.CustomTipDialog;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;
import com.wellebex.hyjj.widget.nestlistview.NestFullListViewAdapter;
import com.wellebex.hyjj.widget.nestlistview.NestFullViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ComposeAccActivity extends HyjjBasicActivity {

    	
	/**
	 * Starts empty so the adapter built in initData has a list before any data arrives, and is
	 * replaced by the response's composeTypeList on each successful load.
	 */
	List<MainBean> dataList = new ArrayList<>();
	BaseRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_compose_account);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initData();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();
    }

    @Override
    protected void onResume() {
        // Requesting here rather than once at creation reloads the holdings each time the screen
        // returns to the foreground, for example after coming back from the detail or trade-record
        // screen.
        getData();
        super.onResume();
    }

    TextView tv_asset_total;
    TextView tv_trade_road;
    TextView tv_currIncome;
    TextView tv_cumulateIncome;
    TextView tv_total_income;
    LinearLayout ll_empty;

    RecyclerView rv_fund;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_trade_record:
                Bundle bundle = new Bundle();
                bundle.putString("productType", "5");
                UIManager.turnToAct(getContext(), TradeRecordActivity.class, bundle);
                break;
            case R.id.tv_earntip:
                // Shows a fixed notice with a single confirm button. The notice says daily income
                // may be inaccurate when a fund's net value is not updated daily and that it
                // excludes trading fees.
                CustomTipDialog ctd = new CustomTipDialog(getContext(), "",
                        "若您持有的基金净值非每日更新，计算的日收益可能会有误差。计算的日收益未扣除交易费用，仅供参考。", 1, "", "确 定", null, null);
                ctd.show();
                break;
        }
    }

    /***
     * 调用组合持仓接口;
     */
    private void getData() {
    	RequestToken requestToken = new RequestToken(getToken());

        ApiUtils.doPost(getContext(), ApiInit.COMPOSEHOLD, requestToken, first, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean rsponseBean) {
                // The screen is updated only when the response reports success. Otherwise its
                // message is toasted and the previous values stay.
                if(rsponseBean.isSucess()){
                    String roadTip = "";
                    // Amounts arrive as strings that may contain thousands separators, so commas
                    // are stripped before parsing. A purchase amount of "1,234.5" parses to
                    // 1234.5, which is positive, so the purchase-in-transit label is added with
                    // the amount passed through NumberUtils.decimal; an empty string adds nothing.
                    if(StringUtil.isNotEmpty(rsponseBean.data.composePurchaseAssets)&&Double.parseDouble(rsponseBean.data.composePurchaseAssets.replaceAll(",", ""))>0)
                   		 roadTip = roadTip + "买入确认在途  " + NumberUtils.decimal(rsponseBean.data.composePurchaseAssets,2) + "元";
                    if(StringUtil.isNotEmpty(rsponseBean.data.composeRedeemAssets)&&Double.parseDouble(rsponseBean.data.composeRedeemAssets.replaceAll(",", ""))>0)
                   		 roadTip = roadTip +(StringUtil.isNotEmpty(roadTip)?"     ":"")+"赎回资金在途  " + NumberUtils.decimal(rsponseBean.data.composeRedeemAssets,2) + "元";
                    tv_trade_road.setText(roadTip);
                    setColorNum(tv_asset_total, rsponseBean.data.composeAllAssets, false,false,true);
                    setColorNum(tv_currIncome, rsponseBean.data.composeYesProfit, true,false,true);
                    setColorNum(tv_cumulateIncome, rsponseBean.data.composePositionProfit,true, false,true);
                    setColorNum(tv_total_income, rsponseBean.data.composeCumulativeProfit,true, false,true);
                    // A null or empty group list shows ll_empty and hides the list, and any
                    // entries do the reverse.
                    if(rsponseBean.data.composeTypeList==null|| rsponseBean.data.composeTypeList.size()==0){
            			ll_empty.setVisibility(View.VISIBLE);
                        rv_fund.setVisibility(View.GONE);
            		}else{
            			ll_empty.setVisibility(View.GONE);
                        rv_fund.setVisibility(View.VISIBLE);
            		}
                    dataList = rsponseBean.data.composeTypeList;
            		// Relies on adapter having been created by initData, and refresh hands the
            		// newly assigned list to it.
            		adapter.refresh(dataList);

                }else{
                    showToast(rsponseBean.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    private void initData() {
    	rv_fund.setLayoutManager(new LinearLayoutManager(getContext()));

    	// Each outer row is one holding group: its name and total amount, plus a nested
    	// NestFullListView listing that group's portfolios from composeHoldSonList.
    	adapter = new BaseRecyclerAdapter<MainBean>(dataList,R.layout.item_rv_compose_acc_group_item) {
			@Override
			protected void onBindViewHolder(SmartViewHolder holder, MainBean model, int position) {
				NestFullListView lvfund = holder.itemView.findViewById(R.id.lv_fund_item);
				holder.text(R.id.tv_name,model.composeTypeName);
				holder.text(R.id.tv_amount,NumberUtils.decimal(model.composeTypeAmount,2)+"元");

				// A new inner adapter is set every time an outer row binds, so a recycled row
				// shows the children of its current group.
				lvfund.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_rv_compose_acc_sub_item, model.composeHoldSonList) {
					@Override
					public void onBind(int pos, final MainBean itemModel, NestFullViewHolder holder) {
						holder.setText(R.id.tv_name,itemModel.composeName);
						holder.setText(R.id.tv_amount,NumberUtils.decimal(itemModel.composeAmountSon,2)+"元");
						holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle data = new Bundle();
								// The detail screen receives only the tapped portfolio's modelId,
								// under the key "modelId".
								data.putString("modelId", itemModel.modelId);
								UIManager.turnToAct(getContext(), ComposeAccDetailActivity.class,data);
							}
						});
					}
				});
			}
		};
		rv_fund.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
    }
}
