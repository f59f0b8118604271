/*
 * Shows the user's saved fund list, reloads it from the server, and lets the user switch list,
 * sort, delete, search and open entries. State lives in fields: fundType picks the list and is set
 * by the rg tabs, while sortType, sortIndex and navOrder pick the ordering. Every change to these
 * fields is followed by getList, which builds a RequestList from them. On the first successful
 * reply it creates the adapter and swipe menu; after that it only refreshes them. onResume reloads
 * the list and calls getPvstatus, whose result decides what the search button does when fundType
 * is "1".
 */
package com.wellebex.hyjj.ui.activity.user;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.common.collect.Lists;
import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.event.MessageEvent;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestFundBase;
import com.wellebex.hyjj.network.request.RequestList;
import com.wellebex.hyjj.network.request.RequestPvFund;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.activity.fund.FundRankActivity;
import com.wellebex.hyjj.ui.activity.fund.OptFundManagerActivity;
import com.wellebex.hyjj.ui.activity.fund.PvFundSearchActivity;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.PvAuthCheckDialog;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view fields below are filled and cleared by MyOptionalActivity$$ViewBinder, so they must
 * stay non-private and keep their names.
 */
public class MyOptionalActivity extends HyjjBasicActivity {

    SwipeRecyclerView rv;
    LinearLayout ll_nodata;
    TextView tv_date;
    RadioGroup rg;
    TextView tv_sort;
    ImageView iv_date_select;
    /**
     * Replaced by each successful list reply rather than filled in place. The swipe-delete handler
     * reads it by adapter position, so it has to match what the adapter shows.
     */
    List<MainBean> dataList = new ArrayList<>();
    BaseRecyclerAdapter adapter;
    /**
     * "0" or "1", set from the rb1/rb2 tabs. It is sent with every list request and also chooses
     * the branches in onClick and in the row click handler.
     */
    String fundType = "0";
    /**
     * Index i is the label for sortIndex i. The popup's radio buttons are matched to it by child
     * order, so the two must have the same length and order.
     */
    List<String> strList = Lists.newArrayList("日涨跌幅", "近六月", "今年以来", "近一年", "近三年", "成立以来");
    /**
     * Cycles through 2, 1, 0 on tv_date taps; 2 means no period sort is sent. navOrder works the
     * same way for tv_sort. At most one of the two is ever non-2 at a time, because changing
     * either one resets the other.
     */
    int sortType = 2;
    int navOrder = 2;
    /**
     * Which period column is sorted and shown, from 0 to 5, kept in line with strList and the
     * popup's radio order.
     */
    int sortIndex = 0;
    private PopupWindow myPop;
    RadioGroup rg1;
    /**
     * Last reply from getPvstatus. It is null until that reply arrives, and it is handed to
     * PvAuthCheckDialog when isAuth is false.
     */
    MainBean pvAuthStatusBean;
    boolean isAuth = false;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_optional);
    }

    @Override
    protected void onDestroy() {
        // The isRegistered check keeps unregister from running for an instance that was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy, so Event only receives messages while this
        // activity exists.
        EventBus.getDefault().register(this);
        rv.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from the rank, search or manager screens shows an
        // up-to-date list and auth state.
        getList(first);
        getPvstatus();
        super.onResume();
    }

    @Override
    protected void setListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs changes fundType and reloads, but keeps the current sort
                // settings.
                switch (checkedId) {
                    case R.id.rb1:
                        fundType = "0";
                        getList(true);
                        break;
                    case R.id.rb2:
                        fundType = "1";
                        getList(true);
                        break;
                }
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent message) {
        if (message.message.equals("fundmanager")) {
            reset();
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();


    }

    @Override
    public void onClick(View v) {
        // This shared guard drops rapid repeat taps on any of the bound buttons before the switch
        // runs.
        if (UIManager.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_add:
                if (fundType.equals("0")) {
                    UIManager.turnToAct(getContext(), FundRankActivity.class);
                } else {
                    // For a fundType other than "0", this sets a flag on MainActivity and closes
                    // the screen instead of opening another one.
                    MainActivity.fromPF = true;
                    finish();
                }
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_date:
                // Each tap moves 2→1→0→2 and shows the down, up or normal icon. For example, the
                // first tap from the default gives sortType 1; with sortIndex 0, getList then
                // sends setDayIncOrder("1").
                if (sortType == 2) {
                    sortType = 1;
                    tv_date.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_rank_item_down), null);
                } else if (sortType == 1) {
                    sortType = 0;
                    tv_date.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_rank_item_up), null);
                } else {
                    sortType = 2;
                    tv_date.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_rank_item_nomal), null);
                }
                // This clears the net-value sort so only the period sort is sent.
                navOrder = 2;
                tv_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_rank_item_nomal), null);
                getList(true);
                break;
            case R.id.tv_sort:
                if (navOrder == 2) {
                    navOrder = 1;
                    tv_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_rank_item_down), null);
                } else if (navOrder == 1) {
                    navOrder = 0;
                    tv_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_rank_item_up), null);
                } else {
                    navOrder = 2;
                    tv_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_rank_item_nomal), null);
                }
                // This mirrors the tv_date case: cycling navOrder turns off the period sort and
                // resets its icon.
                sortType = 2;
                tv_date.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_rank_item_nomal), null);
                getList(true);
                break;
            case R.id.iv_date_select:
                // This second, 500 ms guard applies only to the popup toggle, on top of the
                // general guard above.
                if (UIManager.isFastDoubleClick500()) {
                    return;
                }
                showDown();
                break;
            case R.id.ll_search:
                if (fundType.equals("0")) {
                    Bundle bundle = new Bundle();
                    // The search URL template is filled with the current token.
                    bundle.putString("H5URL", String.format(H5UrlConfig.FUNDSEARCH, getToken()));
                    UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                } else {
                    // isAuth is false until getPvstatus succeeds, so a tap made before that reply
                    // arrives opens the dialog.
                    if (isAuth) {
                        UIManager.turnToAct(getContext(), PvFundSearchActivity.class);
                    } else {
                        new PvAuthCheckDialog(getContext(), pvAuthStatusBean).show();
                    }
                }
                break;
            case R.id.iv_manager:
                Bundle bundle = new Bundle();
                bundle.putString("fundType", fundType);
                UIManager.turnToAct(getContext(), OptFundManagerActivity.class, bundle);
                break;

        }
    }

    /**
     * Restores the default ordering, with period column 0, no period sort and no net-value sort.
     * It then reloads with no loading dialog.
     */
    private void reset() {
        sortIndex = 0;
        sortType = 2;
        tv_date.setText(strList.get(0));
        tv_date.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_rank_item_nomal), null);
        navOrder = 2;
        tv_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_rank_item_nomal), null);
        getList(false);
    }

    private void showDown() {
        // The popup is built once and reused. Later calls only sync the checked button and toggle
        // it.
        if (myPop == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View contentView = inflater.inflate(R.layout.view_pop_ratedate, null, false);
            //设置PopupWindow的内容
            rg1 = (RadioGroup) contentView.findViewById(R.id.rg);
            myPop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置PopupWindow的背景
            myPop.setBackgroundDrawable(new ColorDrawable());
            //设置PopupWindow是否能响应外部点击事件
            myPop.setOutsideTouchable(true);

            // Measuring with unspecified specs gives the content a width before it is first shown,
            // which the x offset below needs.
            myPop.getContentView().measure(0, 0);

            // Each radio button captures its own index, which becomes sortIndex. Picking any
            // period always starts it at sortType 1 with the down icon and clears the net-value
            // sort.
            for (int i = 0; i < rg1.getChildCount(); i++) {
                final int finalI = i;
                ((RadioButton) rg1.getChildAt(i)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortType = 1;
                        sortIndex = finalI;
                        tv_date.setText(strList.get(sortIndex));
                        tv_date.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_rank_item_down), null);
                        navOrder = 2;
                        tv_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_rank_item_nomal), null);
                        getList(true);
                        myPop.dismiss();
                    }
                });
            }

        }
        // This checks the button for the current sortIndex, so the popup shows the active period
        // even after reset changed it.
        rg1.check(rg1.getChildAt(sortIndex).getId());
        // A second tap on the icon closes an open popup instead of showing it again.
        if (myPop.isShowing()) {
            myPop.dismiss();
        } else {
            // The x offset of minus (popup width minus icon width) lines up the popup's right edge
            // with the icon. For example, a 300 px popup and a 60 px icon give x = -240. The y
            // offset lifts it by half the icon's height.
            myPop.showAsDropDown(iv_date_select,
                    -(myPop.getContentView().getMeasuredWidth() - iv_date_select.getWidth()),
                    -iv_date_select.getHeight() / 2);
        }

    }

    /**
     * isDialog is passed to ApiUtils.doPost; tab, sort and delete reloads pass true, while reset
     * passes false.
     */
    public void getList(boolean isDialog) {

        RequestList requestList = new RequestList(getToken(), fundType);
        //1:降序，0:升序，2：不加排序
        if (navOrder != 2) {
            requestList.setNavOrder("" + navOrder);
        }
        // Only the one order field that matches sortIndex is set. A sortIndex outside 0 to 5 sends
        // no period order at all.
        if (sortType != 2) {
            if (sortIndex == 0) {
                requestList.setDayIncOrder("" + sortType);
            } else if (sortIndex == 1) {
                requestList.setSixMonthOrder("" + sortType);
            } else if (sortIndex == 2) {
                requestList.setThisYearOrder("" + sortType);
            } else if (sortIndex == 3) {
                requestList.setYearOrder("" + sortType);
            } else if (sortIndex == 4) {
                requestList.setThreeYearOrder("" + sortType);
            } else if (sortIndex == 5) {
                requestList.setSetUpOrder("" + sortType);
            }
        }
        ApiUtils.doPost(getContext(), ApiInit.CUSTFUNDINFO, requestList, isDialog, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList bean) {
                if (bean.isSucess()) {
                    // The empty-state view is shown for a null or empty data list, but the adapter
                    // is still created or refreshed with it.
                    if (bean.data == null || bean.data.size() == 0) {
                        ll_nodata.setVisibility(View.VISIBLE);
                    } else {
                        ll_nodata.setVisibility(View.GONE);
                    }
                    dataList = bean.data;
                    // The adapter, swipe menu and menu listener are attached only on the first
                    // successful reply. Later replies go through adapter.refresh.
                    if (adapter == null) {
                        adapter = new BaseRecyclerAdapter<MainBean>(dataList, R.layout.item_rv_my_optional) {

                            @Override
                            protected void onBindViewHolder(SmartViewHolder holder, final MainBean model, int position) {
                                // This hides the divider on the first row only.
                                holder.setVisible(R.id.line, position != 0);

                                holder.text(R.id.fund_name, model.fundName);
                                // Code column: empty when there is no fundCode or when fundType is
                                // "5". A fundType starting with "3" shows prodStrategy instead,
                                // and any other type shows the code.
                                if (StringUtil.isNotEmpty(model.fundCode)) {
                                    if ("5".equals(model.fundType)) {
                                        holder.text(R.id.fund_code, "");
                                    } else if (StringUtil.isNotEmpty(model.fundType) && model.fundType.startsWith("3")) {
                                        holder.text(R.id.fund_code, model.prodStrategy);
                                    } else {
                                        holder.text(R.id.fund_code, model.fundCode);
                                    }
                                } else {
                                    holder.text(R.id.fund_code, "");
                                }
                                holder.setVisible(R.id.tv_tag, StringUtil.isNotEmpty(model.fundType) && model.fundType.equals("5") ? true : false);
                                TextView net_worth_date = (TextView) holder.itemView.findViewById(R.id.net_worth_date);
                                TextView profit = (TextView) holder.itemView.findViewById(R.id.profit);
                                TextView profit_date = (TextView) holder.itemView.findViewById(R.id.profit_date);

                                // The rate shown follows the sorted period: sortIndex 1 to 5 pick
                                // the matching field, and anything else falls back to the daily
                                // change. A "--" from the server becomes empty before it is passed
                                // to setColorRateN.
                                String rate = model.dayIncStr;
                                if (sortIndex == 1) {
                                    rate = model.sixMonthIncStr;
                                } else if (sortIndex == 2) {
                                    rate = model.thisYearIncStr;
                                } else if (sortIndex == 3) {
                                    rate = model.yearIncStr;

                                } else if (sortIndex == 4) {
                                    rate = model.threeYearIncStr;

                                } else if (sortIndex == 5) {
                                    rate = model.setUpIncStr;

                                } else {
                                    rate = model.dayIncStr;

                                }
                                if ("--".equals(rate)) {
                                    rate = "";
                                }
                                // Any exception thrown in this block is caught and ignored.
                                // Whichever row fields were not yet set keep the text the recycled
                                // views already had.
                                try {
                                    // && binds tighter than ||, so this branch is taken for
                                    // fundType "25" or for fundCode "ConservAIAlloc" whatever its
                                    // type.
                                    if (StringUtil.isNotEmpty(model.fundType) && model.fundType.equals("25") || model.fundCode.equals("ConservAIAlloc")) {
                                        if (model.fundCode.equals("ConservAIAlloc")) {
                                            net_worth_date.setText("");
                                            profit_date.setText("");
                                        } else {


                                            // substring(5) drops the first five characters of
                                            // navDateStr. The suffix label depends on sortIndex:
                                            // column 0 uses the yield label and date, and other
                                            // columns use the strList label.
                                            net_worth_date.setText("万份收益(" + (StringUtil.isNotEmptyAnd(model.navDateStr) ? model.navDateStr.substring(5) : "--") + ")");
                                            if (sortIndex == 0) {
                                                profit_date.setText("七日年化(" + (StringUtil.isNotEmptyAnd(model.navDateStr) ? model.navDateStr.substring(5) : "--") + ")");
                                            } else {
                                                profit_date.setText(strList.get(sortIndex));
                                            }
                                        }
                                        if (sortIndex == 0) {
                                            // In this branch, column 0 shows yieldStr and passes 4
                                            // as the last argument where every other column passes
                                            // 2. The "%" signs are stripped first.
                                            setColorRateN(profit, StringUtil.isNotEmptyAnd(model.yieldStr) ? model.yieldStr.replaceAll("%", "") : "", 4);
                                        } else {

                                            setColorRateN(profit, StringUtil.isNotEmptyAnd(rate) ? rate.replaceAll("%", "") : "", 2);
                                        }
                                        holder.text(R.id.net_worth, StringUtil.isNotEmptyAnd(model.fundIncomeStr) ? model.fundIncomeStr : "--");
                                    } else {
                                        // fundType "5" shows retracementRateStr in the net-value
                                        // column instead of navStr. The date and rate columns are
                                        // filled the same way in both branches.
                                        if (StringUtil.isNotEmpty(model.fundType) && model.fundType.equals("5")) {
                                            net_worth_date.setText(StringUtil.isNotEmptyAnd(model.navDateStr) ? model.navDateStr : "--");
                                            holder.text(R.id.net_worth, StringUtil.isNotEmptyAnd(model.retracementRateStr) ? model.retracementRateStr : "--");

                                            setColorRateN(profit, StringUtil.isNotEmptyAnd(rate) ? rate.replaceAll("%", "") : "", 2);
                                            profit_date.setText(strList.get(sortIndex));


                                        } else {
                                            net_worth_date.setText(StringUtil.isNotEmptyAnd(model.navDateStr) ? model.navDateStr : "--");
                                            holder.text(R.id.net_worth, StringUtil.isNotEmptyAnd(model.navStr) ? model.navStr : "--");
                                            setColorRateN(profit, StringUtil.isNotEmptyAnd(rate) ? rate.replaceAll("%", "") : "", 2);
                                            profit_date.setText(strList.get(sortIndex));


                                        }
                                    }
                                } catch (Exception e) {

                                }

                                holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // In list "1" a tap asks the server for the product's
                                        // status first. Otherwise a code made only of digits opens
                                        // the fund detail and any other code opens the composition
                                        // detail.
                                        if (fundType.equals("1")) {
                                            getRaisOropen(model.fundCode);
                                        } else {
                                            if (isNumeric(model.fundCode)) {
                                                toFundDetail(model.fundCode, model.shareClass, model.fundType);
                                            } else {
                                                toComposeDetail(model.fundCode);
                                            }
                                        }
                                    }
                                });
                            }
                        };
                        rv.setSwipeMenuCreator(new SwipeMenuCreator() {
                            @Override
                            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu,
                                                     int position) {
                                // Each row gets a single right-side delete item, 60 dp wide and as
                                // tall as the row.
                                int width = dpToPx(60);

                                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                                deleteItem.setWidth(width);
                                deleteItem.setText("删除");
                                deleteItem.setTextColor(getResources().getColor(R.color.white));
                                deleteItem.setBackgroundColorResource(R.color.red1);
                                rightMenu.addMenuItem(deleteItem);

                            }
                        });
                        rv.setOnItemMenuClickListener(new OnItemMenuClickListener() {
                            @Override
                            public void onItemClick(SwipeMenuBridge swipeMenuBridge, int adapterPosition) {
                                // The menu is closed before the delete request. The row stays
                                // visible until the follow-up getList replaces the data.
                                swipeMenuBridge.closeMenu();
                                delete(dataList.get(adapterPosition).fundCode);
                            }
                        });
                        rv.setAdapter(adapter);
                    } else {
                        adapter.refresh(dataList);
                    }
                } else {
                    // On a server error or a network failure, the list is emptied in place and the
                    // empty state is shown. dataList itself is not replaced.
                    if (adapter != null) {
                        adapter.refresh(new ArrayList<MainBean>());
                    }
                    ll_nodata.setVisibility(View.VISIBLE);
                    showToast(bean.message);
                }

            }

            @Override
            public void failure(Throwable e) {
                if (adapter != null) {
                    adapter.refresh(new ArrayList<MainBean>());
                }
                ll_nodata.setVisibility(View.VISIBLE);

            }
        });


    }

    public void delete(String fundcode) {

        RequestFundBase requestList = new RequestFundBase(getToken(), fundcode);
        // On success the list is reloaded with the current sort. A server error shows its message,
        // and a network failure is ignored.
        ApiUtils.doPost(getContext(), ApiInit.DELETECUSTFUNDINFO, requestList, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse bean) {
                if (bean.isSucess()) {
                    getList(true);
                } else {
                    showToast(bean.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });


    }

    public boolean isNumeric(String str) {
        // "[0-9]*" with matches() accepts only strings made entirely of ASCII digits, and the
        // empty string as well.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    private void getPvstatus() {
        RequestToken requestTread = new RequestToken(getToken());
        // This asks for auth status with sale type "2". The request shows no loading dialog, since
        // it runs quietly on every resume.
        requestTread.setSaleType("2");
        ApiUtils.doPost(getContext(), ApiInit.PRIVATEPRODCONTROL, requestTread, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean bean) {

                if (bean.isSucess()) {

                    pvAuthStatusBean = bean.data;
                    // isAuth is true only when certificateNoFlag is not "0", custRiskLevelFlag is
                    // "1" and qfiiflag is "1"; any other combination gives false. A failed call
                    // leaves both fields as they were.
                    if (bean.data.certificateNoFlag.equals("0") || !bean.data.custRiskLevelFlag.equals("1") || !bean.data.qfiiflag.equals("1")) {
                        isAuth = false;
                    } else {
                        isAuth = true;
                    }

                }


            }

            @Override
            public void failure(Throwable e) {

            }
        });

    }
    private void getRaisOropen(final String productNo) {
        RequestPvFund requestRegister = new RequestPvFund(getToken());
        requestRegister.setFundCode(productNo);
        ApiUtils.doPost(getContext(), ApiInit.GETPRIPRODSTATUS, requestRegister, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean bean) {
                if (bean.isSucess()) {
                    String url = "";
                    // The checks run in order, so prodType "1" wins over prodTimeType "2", and any
                    // other reply uses the third template. Each template is filled with the token,
                    // then productNo.
                    if (StringUtil.isNotEmpty(bean.data.prodType) && bean.data.prodType.equals("1")) {
                        url = H5UrlConfig.SNOWBALLPRODUCTDETAIL;
                    } else if (StringUtil.isNotEmpty(bean.data.prodTimeType) && bean.data.prodTimeType.equals("2")) {
                        url = H5UrlConfig.PRIVATEDETAILS;
                    } else {
                        url = H5UrlConfig.PRIVATEDETAILSRAISE;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("H5URL", String.format(url, getToken(), productNo));

                    UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);

                } else {
                    showToast(bean.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }


}
