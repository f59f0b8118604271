/*
 * Shows the user's saved fund list in a pull-to-refresh swipe list, reloaded from the server on
 * every resume and every pull. getList posts the token with the values "1" and "100". On success
 * it switches between an empty placeholder and the list root and replaces dataList. The first
 * successful load builds the adapter, swipe menu and delete handler; later loads pass the new list
 * to the existing adapter. delete posts one fund code and, when the server accepts it, calls
 * getList again, so a row disappears only when the server's new list arrives.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestFundBase;
import com.wellebex.hyjj.network.request.RequestList;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.activity.fund.FundRankActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MyOptionalOldActivity extends HyjjBasicActivity {

    SmartRefreshLayout refreshLayout;
    SwipeRecyclerView rv;
    LinearLayout ll_empty;
    LinearLayout ll_root;
    /**
     * Holds the list from the latest successful load and is replaced, not appended to. The
     * swipe-menu handler reads it at tap time to turn a row position into a fund code.
     */
    List<MainBean> dataList = new ArrayList<>();
    /**
     * Stays null until the first successful load; that null check decides between full setup and a
     * plain refresh.
     */
    BaseRecyclerAdapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_optionalold);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only pull-down refresh is on, because getList fetches everything in one request and has
        // no next-page call for load-more.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getList();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        // Loading here instead of once in initView reloads the list whenever the screen returns to
        // the front, for example after a fund is added through FundRankActivity.
        getList();
        super.onResume();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();
    }

    @Override
    public void onClick(View v) {
        if (UIManager.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_add:
                UIManager.turnToAct(getContext(), FundRankActivity.class);
                break;

            default:
                break;
        }
    }

    public void getList() {
        RequestList requestList = new RequestList(getToken(), "1", "100");
        ApiUtils.doPost(getContext(), ApiInit.CUSTFUNDINFO, requestList, first, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void failure(Throwable e) {
                // Exceptions from finishRefresh are caught and dropped here and in success; on
                // failure nothing else changes.
                try {
                    refreshLayout.finishRefresh();
                } catch (Exception e1) {
                }
            }

            @Override
            public void success(RsponseList response) {
                try {
                    refreshLayout.finishRefresh();
                } catch (Exception e) {
                }
                // A reply that is not a success only toasts its message, so the list, the adapter
                // and the visibility all stay as they were.
                if (response.isSucess()) {
                    // A null or empty data list shows the placeholder and hides the list root; any
                    // entry reverses that.
                    if (response.data == null || response.data.size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        ll_root.setVisibility(View.GONE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        ll_root.setVisibility(View.VISIBLE);
                    }
                    dataList = response.data;
                    if (adapter == null) {
                        // First success only: the adapter receives the current list and the row
                        // layout, and the swipe menu and menu handler are installed before the
                        // adapter is attached.
                        adapter = new BaseRecyclerAdapter<MainBean>(dataList, R.layout.item_rv_my_optional) {
                            @Override
                            protected void onBindViewHolder(SmartViewHolder helper, final MainBean bean, int position) {
                                View view = helper.itemView;
                                // The divider is hidden at position 0 and shown for every later
                                // row.
                                helper.setVisible(R.id.line, position != 0);
                                helper.text(R.id.fund_name, bean.fundName);
                                // A code made only of digits shows its code and both dates and
                                // hides the tag. Any other code, such as ConservAIAlloc, hides the
                                // code and dates and shows the tag.
                                helper.text(R.id.fund_code, isNumeric(bean.fundCode)? bean.fundCode:"");
                                helper.setVisible(R.id.tv_tag,!isNumeric(bean.fundCode));
                                helper.setVisible(R.id.net_worth_date,isNumeric(bean.fundCode));
                                helper.setVisible(R.id.profit_date,isNumeric(bean.fundCode));
                                TextView tv_date = (TextView) view.findViewById(R.id.net_worth_date);
                                TextView profit = (TextView) view.findViewById(R.id.profit);
                                TextView profit_date = (TextView) view.findViewById(R.id.profit_date);
                                try {
                                    // There are three display modes. fundType "25" or code
                                    // ConservAIAlloc shows fundIncomeStr and yieldStr with last
                                    // argument 4. fundType "5" shows retracementRateStr and
                                    // dayIncStr. Any other fund shows navStr and dayIncStr.
                                    // Exceptions are swallowed, so a row may be left partly
                                    // filled.
                                    if ((StringUtil.isNotEmpty(bean.fundType) && bean.fundType.equals("25")) || bean.fundCode.equals("ConservAIAlloc")) {
                                        if(bean.fundCode.equals("ConservAIAlloc")){
                                            tv_date.setText("");
                                            profit_date.setText("");
                                        }else {
                                            // substring(5) drops the first five characters, so
                                            // "abcdefghij" shows as "fghij" inside the brackets; a
                                            // missing date shows "--".
                                            tv_date.setText("万份收益" + "(" + (StringUtil.isNotEmptyAnd(bean.navDateStr) ?bean.navDateStr.substring(5):"--") + ")");
                                            profit_date.setText("七日年化" + "(" + (StringUtil.isNotEmptyAnd(bean.navDateStr) ? bean.navDateStr.substring(5) : "--") + ")");

                                        }
                                        setColorRateN(profit, StringUtil.isNotEmpty(bean.yieldStr) ? bean.yieldStr.replaceAll("%", "") : "", 4);
                                        helper.text(R.id.net_worth, StringUtil.isNotEmpty(bean.fundIncomeStr) ? bean.fundIncomeStr : "--");
                                    } else if (StringUtil.isNotEmpty(bean.fundType) && bean.fundType.equals("5")) {
                                        tv_date.setText(StringUtil.isNotEmptyAnd(bean.navDateStr) ? bean.navDateStr : "--");
                                        helper.text(R.id.net_worth, StringUtil.isNotEmpty(bean.retracementRateStr) ? bean.retracementRateStr : "--");
                                        setColorRateN(profit, StringUtil.isNotEmpty(bean.dayIncStr) ? bean.dayIncStr.replaceAll("%", "") : "", 2);
                                        profit_date.setText("");
                                    } else {
                                        tv_date.setText(StringUtil.isNotEmptyAnd(bean.navDateStr) ? bean.navDateStr : "--");
                                        helper.text(R.id.net_worth, StringUtil.isNotEmpty(bean.navStr) ? bean.navStr : "--");
                                        setColorRateN(profit, StringUtil.isNotEmpty(bean.dayIncStr) ? bean.dayIncStr.replaceAll("%", "") : "", 2);
                                        profit_date.setText("");
                                    }
                                } catch (Exception e) {
                                }

                                // Numeric codes open the fund detail with code, share class and
                                // type; any other code opens the compose detail.
                                helper.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isNumeric(bean.fundCode)) {
                                            toFundDetail(bean.fundCode, bean.shareClass, bean.fundType);
                                        } else {
                                            toComposeDetail(bean.fundCode);
                                        }
                                    }
                                });

                            }
                        };
                        // Each row gets one right-side item at full row height, dpToPx(60) wide,
                        // with white text on red1.
                        rv.setSwipeMenuCreator(new SwipeMenuCreator() {
                            @Override
                            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                                deleteItem.setWidth(dpToPx(60));
                                deleteItem.setText("删除");
                                deleteItem.setTextColor(getResources().getColor(R.color.white));
                                deleteItem.setBackgroundColorResource(R.color.red1);
                                rightMenu.addMenuItem(deleteItem);
                            }
                        });
                        rv.setOnItemMenuClickListener(new OnItemMenuClickListener() {
                            @Override
                            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                                // The menu closes first. The code comes from dataList at tap time,
                                // so the position indexes the latest loaded list.
                                menuBridge.closeMenu();
                                delete(dataList.get(position).fundCode);
                            }
                        });
                        rv.setAdapter(adapter);
                    } else {
                        // Later loads reuse the adapter, so the swipe menu and its handler from
                        // the first load stay in place.
                        adapter.refresh(dataList);
                    }
                } else
                    showToast(response.message);
            }
        });
    }


    /**
     * A rejected delete toasts the server message and a network failure does nothing; only an
     * accepted delete reloads the list.
     */
    public void delete(String code) {
        RequestFundBase requestFundBase = new RequestFundBase(getToken(), code);
        ApiUtils.doPost(getContext(), ApiInit.DELETECUSTFUNDINFO, requestFundBase, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void failure(Throwable e) {
            }

            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    getList();
                } else
                    showToast(response.message);
            }
        });
    }

    public boolean isNumeric(String str) {
        // matches() requires the whole string to fit, so "000001" gives true, "ConservAIAlloc"
        // gives false and "" gives true; the pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
}
