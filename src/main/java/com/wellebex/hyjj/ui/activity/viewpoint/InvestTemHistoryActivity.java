/*
 * Shows a history list of investment-temperature entries for one of four markets, chosen with a
 * tab bar of radio buttons. setListener gives the list a vertical layout manager, and processLogic
 * installs the tab listener and then checks rb1. Each tab change restyles the tabs, slides the
 * iv_line underline through ImageViewAnimationHelper, stores the market name in marketType and
 * calls getDataList, which posts it and fills or refreshes one shared adapter. The view fields are
 * assigned by InvestTemHistoryActivity$$ViewBinder.
 */
package com.wellebex.hyjj.ui.activity.viewpoint;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestMarket;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.widget.ImageViewAnimationHelper;

//投学有道，观点-投资温度 历史投资温度
public class InvestTemHistoryActivity extends HyjjBasicActivity {
    RecyclerView rv;
    RadioGroup rg;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;
    RadioButton rb4;
    ImageView iv_line;

    BaseRecyclerAdapter adapter;
    ImageViewAnimationHelper helper;

    /**
     * Market name sent with each request; it starts as rb1's market, which processLogic checks
     * first, and the tab listener replaces it on every change.
     */
    String marketType = "A股";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_investtem_history);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        rv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
        // Created before rb1 is checked below, because checking fires the listener, which calls
        // helper.startAnimation.
        helper=new ImageViewAnimationHelper(this,iv_line,4f,30f);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // Every RadioButton child of the group is restyled: the checked one gets the
                    // text_size3 dimension and fake bold, the others text_size4 without bold;
                    // children that are not radio buttons are skipped.
                    for(int i=0;i<group.getChildCount();i++){
                        if(group.getChildAt(i) instanceof RadioButton){
                            RadioButton rb= (RadioButton) group.getChildAt(i);
                            if(checkedId==group.getChildAt(i).getId()){
                                rb.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.text_size3));
                                rb.getPaint().setFakeBoldText(true);
                            }else{
                                rb.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.text_size4));
                                rb.getPaint().setFakeBoldText(false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each tab maps to a market string and an underline position from 0 to 3 in tab
                // order; an unknown id leaves marketType unchanged, so the request repeats the
                // previous market.
                switch (checkedId) {
                    case R.id.rb1:
                        marketType = "A股";
                        helper.startAnimation(0);
                        break;
                    case R.id.rb2:
                        marketType = "港股";
                        helper.startAnimation(1);
                        break;
                    case R.id.rb3:
                        marketType = "债券";
                        helper.startAnimation(2);
                        break;
                    case R.id.rb4:
                        marketType = "黄金";
                        helper.startAnimation(3);
                        break;
                    default:
                        break;
                }
                // Runs on every checked change, so each tab switch reloads the list for the new
                // market.
                getDataList();
            }
        });
        // Checking rb1 after the listener is installed triggers onCheckedChanged, which styles the
        // tabs, places the underline and issues the first request.
        rb1.setChecked(true);
    }


    @Override
    public void onClick(View v) {
        // Only the back button is routed here by the binder; it hides the keyboard and closes the
        // activity.
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
        }
    }

    /**
     * Posts marketType to INVESTHISWEATHER. The first successful response creates the adapter and
     * attaches it to rv; later ones pass the new rows to refresh on that same adapter, so
     * switching tabs replaces the rows rather than creating another adapter. An unsuccessful
     * response shows its message as a toast, and a failure callback does nothing, so the list
     * keeps its previous rows.
     */
    private void getDataList() {
        RequestMarket req=new RequestMarket(marketType);
        ApiUtils.doPost(getContext(), ApiInit.INVESTHISWEATHER, req, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                if(response.isSucess()){
                    if(adapter==null){
                        adapter=new BaseRecyclerAdapter<MainBean>(response.data,R.layout.item_rv_investtem_history_list) {

                            @Override
                            protected void onBindViewHolder(SmartViewHolder holder, MainBean data, int ps) {
                                // Each row shows the period as begDate and endDate joined by " -
                                // ", with brief2 in tv_type.
                                holder.text(R.id.tv_time,data.begDate+" - "+data.endDate);
                                holder.text(R.id.tv_type,data.brief2);
                            }
                        };
                        rv.setAdapter(adapter);
                    }else{
                        adapter.refresh(response.data);
                    }

                }else{
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    @Override
    public void onNetChanged(boolean lost, boolean restored) {

    }
}
