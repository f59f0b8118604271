/*
 * Shows the signed-in user's bank cards and refreshes them each time the screen resumes. onResume
 * posts the card query, and its success callback switches between the empty panel and the list
 * with its count header. It then hands the returned list to the adapter that initView built. Each
 * row's option button opens UserBankEditActivity with the row position as "index". The add buttons
 * open BindBankActivity, and release posts an unbind request and reloads the list when it
 * succeeds.
 */
package com.wellebex.hyjj.ui.activity.user;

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
import com.wellebex.hyjj.network.request.RequestBank;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * １、用户没有银行卡
 * ２、解除银行卡
 */

public class UserBankActivity extends HyjjBasicActivity{
    //RecyclerView
    RecyclerView rv_bank;
    //没有银行卡
    LinearLayout ll_nodata;
    //有银行卡
    LinearLayout ll_mybank;
    //银行卡文本
    TextView tv_banknum;
    //数据
    private List<MainBean> dataList = new ArrayList<>();
    //适配器
    BaseRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_bank);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //垂直
        rv_bank.setLayoutManager(new LinearLayoutManager(getContext()));
        //适配器
        adapter = new BaseRecyclerAdapter<MainBean>(dataList, R.layout.item_rv_bank_list_new) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, MainBean model, int position) {
                // getBankIdByString comes from the base activity and maps the bank abbreviation to
                // an icon resource.
                holder.image(R.id.iv_bank, UserBankActivity.this.getBankIdByString(model.bankAbbr));
                holder.text(R.id.tv_name, model.bankCodeStr);
                holder.text(R.id.tv_code, UserBankActivity.this.getCardText(model.accountId));
                // A missing address keeps the same label and shows the "未录入" placeholder, so every
                // row has the same layout whether or not the field is filled.
                holder.text(R.id.tv_city, StringUtil.isNotEmpty(model.addressStr) ? ("开户省市：" + model.addressStr) : "开户省市：未录入");
                holder.text(R.id.tv_subbranch, StringUtil.isNotEmpty(model.branchName) ? ("支行全称：" + model.branchName) : "支行全称：未录入");
                holder.setOnClickListener(R.id.tv_option, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转到编辑银行卡
                        Bundle bundle = new Bundle();
                        // The edit screen reads the card at this position from its own fresh
                        // query, so both queries must return the cards in the same order for the
                        // right card to open.
                        bundle.putInt("index",position);
                        UIManager.turnToAct(UserBankActivity.this.getContext(), UserBankEditActivity.class,bundle);
                    }
                });
            }
        };
        rv_bank.setAdapter(adapter);
    }

    //每四位空格
    public String getCardText(String value) {
        // A space follows characters 3, 7, 11 and 15, but not the last character. For example, a
        // 19-digit value becomes four groups of four and one of three, a 16-digit value gets no
        // trailing space, and characters after the 16th are never grouped. value must not be null,
        // because length is called on it directly.
        int len = value.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(value.charAt(i));
            if (i == 3 || i == 7 || i == 11 || i == 15) {
                if (i != len - 1) {
                    sb.append(" ");
                }
            }
        }
        return sb.toString();
    }


    //每次获取焦点更新
    @Override
    protected void onResume() {
        //查询银行卡列表
        getBankList();
        super.onResume();
    }

    @Override
    protected void setListener() {

    }

    //初始化状态色
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    //查询银行卡列表
    private void getBankList() {
        // The query runs on every onResume, so cards added or unbound on screens opened from here
        // show up on return. success calls adapter.refresh, so the adapter from initView must
        // exist before the first response arrives.
        RequestToken request = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.QUERYCUSTBANKCARD, request
                , first, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList value) {
                // A non-success response only shows the server message and leaves the list and
                // visibility as they were.
                if (value.isSucess()) {
                    //没有银行卡
                    if (value.data == null || value.data.size() == 0) {
                        ll_nodata.setVisibility(View.VISIBLE);
                        rv_bank.setVisibility(View.GONE);
                        ll_mybank.setVisibility(View.GONE);
                    } else {
                        ll_nodata.setVisibility(View.GONE);
                        rv_bank.setVisibility(View.VISIBLE);
                        ll_mybank.setVisibility(View.VISIBLE);
                        // For example, three cards give the header "我的银行卡（3张）".
                        tv_banknum.setText("我的银行卡（" + value.data.size() + "张）");
                    }
                    // dataList is replaced with the server's list, not merged, so rows removed on
                    // the server disappear.
                    dataList = value.data;
                    adapter.refresh(dataList);
                    return;
                }
                showToast(value.message);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    //解绑银行卡
    private void release(String custBankId,String lpayPassword) {
        // release sends the token, the card id and the payment password together in one request.
        RequestBank request = new RequestBank(getToken(),custBankId,lpayPassword);
        ApiUtils.doPost(getContext(), ApiInit.CLOSEBANKCARDNEW, request, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean value) {
                if (value.isSucess()) {
                    //重新获取列表
                    getBankList();
                    showToast("解除成功");
                    return;
                }
                showToast(value.message);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // All four ids bound in the view binder arrive here, and the three add controls share one
        // branch.
        switch(v.getId())
        {
            //添加银行卡
            case R.id.iv_add:
            case R.id.tv_add:
            case R.id.tv_add_new:
                UIManager.turnToAct(getContext(), BindBankActivity.class);
                break;
            //返回
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
        }
    }

}
