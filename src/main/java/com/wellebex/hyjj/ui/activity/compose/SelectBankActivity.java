/*
 * Lists the user's bank cards fetched from QUERYCASHBALANCEANDCARD and lets one card be ticked.
 * The ticked card is returned under "bean" with result code 100. The online extra changes how rows
 * behave: limits are shown, and a card whose paySign is "0" shows a link to BindBankActivity
 * instead of a checkbox and cannot be ticked. The list is fetched again on every onResume, so a
 * card bound on the binding screen appears on return.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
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
import com.wellebex.hyjj.ui.activity.user.BindBankActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SelectBankActivity
 * @Description: 组合调仓——选择银行
 */
public class SelectBankActivity extends HyjjBasicActivity {

    RecyclerView rv_bank;

    BaseRecyclerAdapter adapter;

    /**
     * Reassigned on each successful fetch and read directly by the row handlers and the confirm
     * button, so it has to stay the same list the adapter shows.
     */
    private List<MainBean> dataList = new ArrayList<>();

    MainBean myBean;

    /**
     * Read from the "online" intent extra, which defaults to false.
     */
    boolean online = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_select_bank);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        online = getIntent().getBooleanExtra("online", false);

        rv_bank.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new BaseRecyclerAdapter<MainBean>(dataList, R.layout.item_rv_select_bank_list) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final MainBean bean, final int position) {

                CheckBox cb_choose = holder.itemView.findViewById(R.id.cb_choose);
                TextView tv_check = holder.itemView.findViewById(R.id.tv_check);

                holder.image(R.id.iv_bank, getBankIdByString(bean.bankAbbr));
                holder.text(R.id.tv_name, bean.bankCodeStr + "(尾号" +bean.accountIdFour+ ")");
                holder.text(R.id.tv_desc, "限额:单笔" + bean.maxLimitAmountStr + "元，日累计" + bean.maxDayLimitAmountStr + "元");

                cb_choose.setChecked(dataList.get(position).isCheck);

                // A row can be ticked when online is false, or when paySign is empty or not "0".
                // For example, online true with paySign "0" hides the checkbox and shows tv_check.
                if (!online || (StringUtil.isEmpty(bean.paySign) || !bean.paySign.equals("0"))) {
                    cb_choose.setVisibility(View.VISIBLE);
                    tv_check.setVisibility(View.GONE);
                } else {
                    cb_choose.setVisibility(View.GONE);
                    tv_check.setVisibility(View.VISIBLE);
                }

                holder.setVisible(R.id.tv_desc, online);

                holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same test as the display, so only rows showing a checkbox
                        // react. The tapped row becomes the only checked one, and the whole list
                        // is redrawn.
                        if (!online || (StringUtil.isEmpty(bean.paySign) || !bean.paySign.equals("0"))) {
                            for (int i = 0; i < dataList.size(); i++){
                                if (i == position){
                                    dataList.get(i).isCheck = true;
                                } else {
                                    dataList.get(i).isCheck = false;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                holder.setOnClickListener(R.id.tv_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Passes the row index to the binding screen under "index".
                        bundle.putInt("index", position);
                        UIManager.turnToAct(getContext(), BindBankActivity.class, bundle);
                    }
                });
            }
        };

        rv_bank.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // Fetches on every return to the foreground, so checked flags are reset to whatever the
        // server sends.
        getBankList();
        super.onResume();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    protected void setListener() {

    }

    private void getBankList(){
        RequestToken bean = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.QUERYCASHBALANCEANDCARD, bean, first, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean data) {
                // On success the server's card list replaces the local one; otherwise its message
                // is shown as a toast. A failed request leaves the current list as it is.
                if (data.isSucess()){
                    dataList = data.data.custBankCardInfoVos;
                    adapter.refresh(dataList);
                } else {
                    showToast(data.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_add:
                UIManager.turnToAct(getContext(), BindBankActivity.class);
                break;
            case R.id.tv_ok:
                // Takes the last checked card; row taps keep at most one checked. If none is
                // checked, a toast asks the user to choose a bank.
                myBean = null;
                for (int i = 0; i < dataList.size(); i++){
                    if (dataList.get(i).isCheck){
                        myBean = dataList.get(i);
                    }
                }
                if (myBean == null){
                    showToast("请选择银行");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("bean", myBean);
                // Returns the chosen card to the caller under "bean" with result code 100, then
                // closes.
                setResult(100, intent);

                finish();
                break;
        }
    }
}
