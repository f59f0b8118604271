/*
 * Shows the latest investment fund vane: a list fetched once, with its first two entries shown one
 * at a time through two radio tabs. processLogic makes the status bar transparent and calls
 * getData. getData stores the list, labels rb1 and rb2 from its first two entries and shows entry
 * 0. The tab listener set in setListener switches between those entries, and setData copies the
 * shown entry's texts to the views and keeps its issueCode and fundType, which the buy button
 * passes to toFundDetail.
 */
package com.wellebex.hyjj.ui.activity.viewpoint;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

//投学有道，观点-最新的投资基金风向标
public class InvestVaneActivity extends HyjjBasicActivity {
    TextView tv_title;
    TextView tv_content;
    TextView tv_fundname;
    TextView tv_rate;
    RadioGroup rg;
    RadioButton rb1;
    RadioButton rb2;

    /**
     * Hold the codes of the entry last shown by setData; they stay empty until data arrives, so a
     * buy tap before then passes empty strings.
     */
    String issueCode="";
    String fundType="";
    /**
     * Starts empty, which keeps the tab listener inert until getData replaces it with the server
     * list.
     */
    List<MainBean> dataList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invest_vane);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // rb1 shows entry 0 and any other checked tab entry 1; a tab switched before the list
        // holds two entries shows nothing new.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
             if(dataList.size()<2){
                 return;
             }
             if(checkedId==R.id.rb1){
                 setData(dataList.get(0));
             }else{
                 setData(dataList.get(1));
             }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();
        getData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_buy:
                // Opens the detail of the fund from the entry last passed to setData.
                toFundDetail(issueCode,"0",fundType);
                break;
        }
    }

    //获取最新的投资基金风向标
    private void getData() {
        RequestToken req=new RequestToken();
        ApiUtils.doPost(getContext(), ApiInit.FINDINVESTVENT, req, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                if(response.isSucess()){
                    // Replacing dataList here is what lets the tab listener start switching
                    // entries.
                    dataList=response.data;
                    rb1.setText(dataList.get(0).label);
                    rb2.setText(dataList.get(1).label);
                    setData(dataList.get(0));
                }else{
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    //设置数据
    private void setData(MainBean data){
        tv_title.setText(data.label);
        tv_content.setText(data.description);
        tv_fundname.setText(data.issueName);
        // weekInc is handled as a numeric string: it is formatted by NumberUtils.decimalPrecent
        // with 2 as its second argument and colored text_rise above zero, content_text3 at exactly
        // zero and text_fall below zero; an empty value shows "--" in content_text3.
        if(StringUtil.isNotEmpty(data.weekInc)){
            tv_rate.setText(NumberUtils.decimalPrecent(data.weekInc,2));
            if(Double.parseDouble(data.weekInc)>0){
                tv_rate.setTextColor(getResources().getColor(R.color.text_rise));
            }else if(Double.parseDouble(data.weekInc)==0){
                tv_rate.setTextColor(getResources().getColor(R.color.content_text3));
            }else{
                tv_rate.setTextColor(getResources().getColor(R.color.text_fall));
            }
        }else{
            tv_rate.setText("--");
            tv_rate.setTextColor(getResources().getColor(R.color.content_text3));
        }
        issueCode=data.issueCode;
        fundType=data.fundType;

    }



}
