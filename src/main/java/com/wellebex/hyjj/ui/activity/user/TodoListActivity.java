/*
 * Shows two tabs that the radio group switches between: cooling-period return visits (index 0) and
 * pending trades (index 1). Each tab is fetched by a POST that carries the user's token. The visit
 * list is split into two groups shown in nested list views, and each row opens a detail screen.
 * The trade list fills a RecyclerView whose stop and continue buttons start a chain of calls.
 * First comes a risk-match query. Continue then only shows a warning dialog, while stop goes on to
 * fetch a warning id, submits the handling, and reloads the trade list.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestRiskWarningSign;
import com.wellebex.hyjj.network.request.RequestThemeMatch;
import com.wellebex.hyjj.network.request.RequestTodoList;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.CustomTipRedDialog;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;
import com.wellebex.hyjj.widget.nestlistview.NestFullListViewAdapter;
import com.wellebex.hyjj.widget.nestlistview.NestFullViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TodoListActivity extends HyjjBasicActivity {

    LinearLayout ll_top1;
    LinearLayout ll_top2;
    LinearLayout ll_empty;
    LinearLayout ll_item1;
    LinearLayout ll_item2;
    RecyclerView recycler_view;
    NestFullListView lv_item1;
    NestFullListView lv_item2;

    RadioGroup rg;
    RadioButton rb1;
    RadioButton rb2;

    /**
     * Written by the radio-group listener and read in onResume to decide which list to reload.
     */
    int index = 0; // 0回访   1待办交易

    /**
     * Replaced with a new adapter each time the trade list loads.
     */
    private BaseRecyclerAdapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_to_do_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A vertical LinearLayoutManager is needed before the RecyclerView can lay out the trade
        // rows.
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    protected void setListener() {
        // Each selection restyles the buttons, hides the other tab's item section, and fetches the
        // chosen tab's list.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Bolds the checked button and sets the others to normal. Children that are not
                // RadioButtons are skipped, and any exception stops the loop after printing its
                // trace.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    try {
                        if (!(radioGroup.getChildAt(i) instanceof RadioButton)) {
                            continue;
                        }
                        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                        if (checkId == radioGroup.getChildAt(i).getId()) {
                            radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }
                }

                // Only the other tab's section is hidden here. The selected tab's own section and
                // the shared ll_empty view get their visibility from the fetch result.
                switch (checkId) {
                    case R.id.rb1:
                        index = 0;
                        ll_item2.setVisibility(View.GONE);
                        getVisitList();
                        break;
                    case R.id.rb2:
                        index = 1;
                        ll_item1.setVisibility(View.GONE);
                        getTodoList();
                        break;
                    default:
                        break;
                }
            }
        });
        // The listener is registered first, so when this call changes rb1's check state it runs
        // the listener and loads the visit list for the opening view.
        rb1.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloads the current tab only when the inherited first flag is false. index picks the
        // visit list (0) or the trade list (anything else).
        if (!first) {
            if (index == 0) {
                getVisitList();
            } else {
                getTodoList();
            }
        }
        getUserInfo();
        super.onResume();
    }

    //冷静期回访
    private void getVisitList() {
        // The visit query sends only the user's token.
        RequestToken request = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.QUERYCUSTCOOLINGVSIT, request, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean responseBean) {
                if (responseBean.isSucess()) {
                    List<MainBean> list = new ArrayList<>();
                    // With no data, list stays empty, so both groups below come out empty and both
                    // section headers are hidden.
                    if (responseBean.data == null || responseBean.data.coolingVisitVoLists == null || responseBean.data.coolingVisitVoLists.size() == 0) {
                        ll_item1.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                    } else {
                        list = responseBean.data.coolingVisitVoLists;
                        ll_item1.setVisibility(View.VISIBLE);
                        ll_empty.setVisibility(View.GONE);
                    }
                    List<MainBean> top1 = new ArrayList<>();
                    List<MainBean> top2 = new ArrayList<>();
                    // fundType "2" always goes to top1, and fundType "3" goes there only when
                    // visittyye is "3". Everything else goes to top2. For example, fundType "3"
                    // with visittyye "1" lands in top2.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).fundType.equals("2")) {
                            top1.add(list.get(i));
                        } else if (list.get(i).fundType.equals("3") && StringUtil.isNotEmpty(list.get(i).visittyye) && list.get(i).visittyye.equals("3")) {
                            top1.add(list.get(i));
                        } else {
                            top2.add(list.get(i));
                        }
                    }
                    // Each group's header is shown only when that group has at least one row.
                    ll_top1.setVisibility(top1.size() > 0 ? View.VISIBLE : View.GONE);
                    ll_top2.setVisibility(top2.size() > 0 ? View.VISIBLE : View.GONE);
                    lv_item1.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_rv_to_do_visit_list, top1) {
                        @Override
                        public void onBind(int pos, MainBean bean, NestFullViewHolder holder) {
                            holder.setText(R.id.tv_fund_name, bean.fundName);
                            holder.setText(R.id.tv_fund_code, bean.fundCode);
                            // visitKind "2" switches the label to held shares and shows totalBala.
                            // Any other value shows the purchase amount with 元 appended, so "1000"
                            // becomes "1000元".
                            holder.setText(R.id.tv_amount_desc, StringUtil.isNotEmpty(bean.visitKind) && bean.visitKind.equals("2") ? "持有份额：" : "购买金额：");
                            holder.setText(R.id.tv_amount, StringUtil.isNotEmpty(bean.visitKind) && bean.visitKind.equals("2") ? bean.totalBala : bean.applicationAmountStr + "元");
                            holder.setText(R.id.tv_fund_risk_type, bean.fundRiskLevelStr);
                            holder.setOnClickListener(R.id.tv_continue, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle mBundle = new Bundle();
                                    mBundle.putInt("type", 1);
                                    mBundle.putSerializable("bean", bean);
                                    mBundle.putString("appSheetSerialNo", bean.appSheetSerialNo);
                                    if (bean.fundType.equals("3") && StringUtil.isNotEmpty(bean.visittyye) && bean.visittyye.equals("3")) {
                                        if (StringUtil.isNotEmpty(bean.visitKind) && !bean.visitKind.equals("1") && !bean.visitKind.equals("2")) {
                                            UIManager.turnToAct(getContext(), TodoVisitPvDetailActivity.class, mBundle);
                                        } else {
                                            UIManager.turnToAct(getContext(), TodoVisitDetailActivity.class, mBundle);
                                        }

                                    } else {
                                        UIManager.turnToAct(getContext(), TodoVisitDetailActivity.class, mBundle);
                                    }
                                }
                            });
                        }
                    });
                    lv_item2.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_rv_to_do_visit1_list, top2) {
                        @Override
                        public void onBind(int pos, MainBean bean, NestFullViewHolder holder) {
                            holder.setText(R.id.tv_fund_name, bean.fundName);
                            holder.setOnClickListener(R.id.tv_continue, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("appSheetSerialNo", bean.appSheetSerialNo);
                                    mBundle.putInt("type", 2);
                                    UIManager.turnToAct(getContext(), TodoVisitDetailActivity.class, mBundle);
                                }
                            });
                        }
                    });
                } else {
                    // A response that is not successful only shows the server's message as a
                    // toast, and the views are left as they were.
                    showToast(responseBean.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    //待办交易列表查询
    private void getTodoList() {
        // Like the visit query, the trade query sends only the token.
        RequestToken request = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.TODOLIST, request, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean responseBean) {
                if (responseBean.isSucess()) {
                    // ll_empty is shared with the visit tab, so this result overwrites whatever
                    // the visit load set.
                    if (responseBean.data == null || responseBean.data.tradeToDoLists == null || responseBean.data.tradeToDoLists.size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        ll_item2.setVisibility(View.GONE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        ll_item2.setVisibility(View.VISIBLE);
                    }
                    // When data is missing, a fresh empty list is passed, so the new adapter has
                    // no rows.
                    setAdapter(responseBean.data != null ? responseBean.data.tradeToDoLists : new ArrayList<MainBean>());
                } else {
                    showToast(responseBean.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    private void setAdapter(List<MainBean> list) {
        // A new adapter is built on every load rather than updating the old one.
        adapter = new BaseRecyclerAdapter<MainBean>(list, R.layout.item_rv_to_do_list) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, MainBean bean, int position) {
                holder.text(R.id.fund_name, bean.fundName);
                // Shows the bank short name followed by the last four digits of the debit account.
                holder.text(R.id.bank_card, "扣款渠道：" + bean.bankShortName + " 尾号" + bean.bankAccountFour);
                // The fixed-investment line comes from a string-resource format filled with the
                // period name and amount, followed by the next debit date. The whole text is
                // parsed as HTML.
                holder.text(R.id.fixed_info, Html.fromHtml(String.format(getResources().getString(R.string.todolist_fixed_info_format), bean.tradePeriodNameStr, bean.applicationAmountStr)
                        + "下次扣款日：" + bean.tradePeriod));
                holder.setOnClickListener(R.id.tv_stop, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stop passes doStatus "0", which goes on to the warning-id call and the
                        // submission.
                        getRiskFlig(bean.appSheetSerialNo, "0", bean.fundCode, bean.shareClass);
                    }
                });
                holder.setOnClickListener(R.id.tv_continue, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Continue passes doStatus "1", which stops at the warning dialog in
                        // getRiskFlig.
                        getRiskFlig(bean.appSheetSerialNo, "1", bean.fundCode, bean.shareClass);
                    }
                });
            }
        };
        recycler_view.setAdapter(adapter);
    }

    //处理待办交易
    private void CustToDoList(String appSheetSerialNo, String doStatus, String warningId) {
        // custId and getToken come from the base activity. warningId is the value that
        // getRiskWaringId got back.
        RequestTodoList request = new RequestTodoList(appSheetSerialNo, custId, doStatus, warningId);
        request.setToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.DONECUSTTODOLIST, request, true, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean responseBean) {
                if (responseBean.isSucess()) {
                    // After the handling is accepted, the trade list is fetched again so the rows
                    // match the server.
                    getTodoList();
                } else {
                    showToast(responseBean.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    //获取预警标识
    private void getRiskWaringId(String appSheetSerialNo, String doStatus, String fundCode, String shareClass, String riskFlag, String warningType, String warningContent) {
        // This runs only on the stop path, with the risk flag and warning text taken from the
        // risk-match reply.
        RequestRiskWarningSign request = new RequestRiskWarningSign(fundCode, shareClass, riskFlag, warningType, warningContent);
        request.setToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.RISKWARNINGSIGN, request, true, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean responseBean) {
                if (responseBean.isSucess()) {
                    // The warning id from this reply is passed straight into the handling
                    // submission, along with the serial number and doStatus.
                    String warningId = responseBean.data.warningId;
                    CustToDoList(appSheetSerialNo, doStatus, warningId);
                } else {
                    showToast(responseBean.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }


    //风险匹配查询
    private void getRiskFlig(String appSheetSerialNo, String doStatus, String fundCode, String shareClass) {
        // Every button press in the trade list starts here, and doStatus decides which branch runs
        // after a successful match query.
        RequestThemeMatch request = new RequestThemeMatch(getToken(), fundCode, shareClass);
        ApiUtils.doPost(getContext(), ApiInit.RISKMATCH, request, true, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean responseBean) {
                if (responseBean.isSucess()) {
                    if (doStatus.equals("1")) {
                        // CUSTRISKLEVEL falls back to "1" when it is not stored. getRiskStr
                        // converts it for display next to the stored CUSTRISKLEVELSTR.
                        String riskLevel = sp.getString("CUSTRISKLEVEL", "1");
                        CustomTipRedDialog dialog = new CustomTipRedDialog(getContext(), "温馨提示", responseBean.data.warningContent,
                                true, sp.getString("CUSTRISKLEVELSTR"), getRiskStr(riskLevel),
                                "重新测评", "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle mBundle = new Bundle();
                                // The re-evaluation button opens the H5 risk-evaluation page, with
                                // the token formatted into its URL.
                                mBundle.putString("H5URL", String.format(H5UrlConfig.RISKEVALUTIONRESULT, getToken()));
                                UIManager.turnToAct(getContext(), PubWebViewActivity.class, mBundle);
                            }
                        }, null);
                        dialog.show();
                    } else {
                        // The two flags are joined with +. For string flags "1" and "0", this
                        // gives "10".
                        String riskFlag = responseBean.data.overRiskFlag + responseBean.data.highRiskFlag;
                        getRiskWaringId(appSheetSerialNo, doStatus, fundCode, shareClass, riskFlag, responseBean.data.warningType, responseBean.data.warningContent);
                    }
                } else {
                    showToast(responseBean.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

}
