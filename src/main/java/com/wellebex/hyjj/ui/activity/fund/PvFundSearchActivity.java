/*
 * Private fund search screen. Typing waits 200 ms through mHandler and then runs a light search
 * (getList(false)) that lists names with the keyword highlighted. The search button or a history
 * tag runs a full search (getList(true)) that shows detailed rows with a follow toggle and moves
 * the keyword to the front of the history. The history is kept in sp under "searchhistorypv" and
 * shown in a collapsed and an expanded flow layout. Hot funds reload on every onResume. Tapping
 * any fund first queries its status to pick the detail page, then opens it in a web view.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.GsonSingle;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestFundBase;
import com.wellebex.hyjj.network.request.RequestPvFund;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.AutoFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 私募基金搜索页面
 */
public class PvFundSearchActivity extends HyjjBasicActivity {

    /**
     * Message code for the delayed search. The text watcher removes and reposts it, and mHandler
     * runs the search when it arrives.
     */
    private static final int MSG_SEARCH = 1;
    LinearLayout ll_empty;
    RecyclerView lv_fund;
    /**
     * Current keyword. getList sends it and addChild highlights it. It is set from the trimmed
     * edit text, from a tapped history tag, or cleared when the text becomes empty.
     */
    String keyStr = "";
    EditText et_search;
    /**
     * Latest search results. addOpt and deleteOpt index into this list by adapter position, so it
     * must be the same list the current adapter shows.
     */
    List<MainBean> dataList = new ArrayList<>();
    AutoFlowLayout mFlowLayout;
    AutoFlowLayout mFlowLayout1;
    RecyclerView lv_hot;
    LayoutInflater mLayoutInflater;
    /**
     * Search history, most recent first. A full search caps it at 10 entries.
     */
    List<String> hisList = new ArrayList<>();

    /**
     * Whether the last getList call was a full search. onResume repeats the search only in that
     * case.
     */
    boolean isFull = false;

    /**
     * The search-result adapter installed last, either simple or full. addOpt and deleteOpt call
     * refresh on it.
     */
    BaseRecyclerAdapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pvfund_search);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must be set before initHisData, which inflates every tag view with it.
        mLayoutInflater = LayoutInflater.from(this);
        lv_fund.setLayoutManager(new LinearLayoutManager(this));
        lv_hot.setLayoutManager(new LinearLayoutManager(this));
        hisList.clear();
        // History is stored as a JSON string array. When the stored string is empty or absent, the
        // cleared list is kept as it is. Otherwise hisList is replaced by a new parsed list.
        if (StringUtil.isNotEmpty(sp.getString("searchhistorypv"))) {
            hisList = GsonSingle.getGson().fromJson(sp.getString("searchhistorypv"), new TypeToken<List<String>>() {
            }.getType());
        }
        initHisData(hisList);
    }

    @Override
    protected void setListener() {
        et_search.addTextChangedListener(tw);
        // The keyboard search key only hides the keyboard, because the text watcher already
        // triggers the search.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.white));
    }

    /**
     * Fills both history layouts from list. mFlowLayout is the collapsed view, limited to 3 lines.
     * mFlowLayout1 holds every tag and stays hidden until "more" is tapped. An empty list hides
     * both and attaches no listeners. The click handlers read from this same list, so a tapped
     * position maps to list.get(position).
     */
    private void initHisData(final List<String> list) {
        if (list.size() == 0) {
            mFlowLayout.setVisibility(View.GONE);
            mFlowLayout1.setVisibility(View.GONE);
            return;
        }
        mFlowLayout.setVisibility(View.VISIBLE);
        mFlowLayout1.setVisibility(View.GONE);
        mFlowLayout.clearViews();
        mFlowLayout1.clearViews();
        mFlowLayout.setMaxLines(3);
        for (int i = 0; i < list.size(); i++) {
            View mViewChild = mLayoutInflater.inflate(R.layout.view_histag_sub_item, null);
            TextView mTextView = (TextView) mViewChild.findViewById(R.id.tv_attr_tag);
            mTextView.setText(list.get(i));
            mFlowLayout.addView(mViewChild);
        }

        // The expanded copy has no line limit and gets every tag in the same order.
        mFlowLayout1.setMaxLines(Integer.MAX_VALUE);
        for (int i = 0; i < list.size(); i++) {
            View mViewChild = mLayoutInflater.inflate(R.layout.view_histag_sub_item, null);
            TextView mTextView = mViewChild.findViewById(R.id.tv_attr_tag);
            mTextView.setText(list.get(i));
            mFlowLayout1.addView(mViewChild);
        }
        // Once laid out, trim the collapsed view to the tags that fit and append a "more" item
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs 500 ms later, after the collapsed layout has had a chance to lay out.
                    // It rebuilds only when getmDisplayNumbers() plus one is below the list size.
                    // With 6 against 10 tags, it keeps the first 6 tags and appends a "more" view
                    // from view_histag_sub_item1. With 8 against 9, the layout stays as first
                    // built.
                    if (mFlowLayout.getmDisplayNumbers() + 1 < list.size()) {
                        mFlowLayout.clearViews();
                        for (int i = 0; i < mFlowLayout.getmDisplayNumbers(); i++) {
                            View mViewChild = mLayoutInflater.inflate(R.layout.view_histag_sub_item, null);
                            TextView mTextView = mViewChild.findViewById(R.id.tv_attr_tag);
                            mTextView.setText(list.get(i));
                            mFlowLayout.addView(mViewChild);
                        }
                        View mViewChild = mLayoutInflater.inflate(R.layout.view_histag_sub_item1, null);
                        mFlowLayout.addView(mViewChild);
                    }
                } catch (Exception e) {

                }
            }
        }, 500);

        mFlowLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickItem) {
                // Uses the same test as the delayed rebuild, so the trailing "more" child is the
                // last child. Tapping it swaps to the expanded layout. Any other position is a tag
                // in list order from index 0, so list.get(position) is the tapped keyword.
                if (mFlowLayout.getmDisplayNumbers() + 1 < list.size() && position == mFlowLayout.getChildCount() - 1) {
                    mFlowLayout.setVisibility(View.GONE);
                    mFlowLayout1.setVisibility(View.VISIBLE);
                } else {
                    // The watcher is detached while the text is set, so no delayed light search is
                    // queued. The full search then runs directly with the tag as keyword.
                    et_search.removeTextChangedListener(tw);
                    et_search.setText(list.get(position));
                    et_search.setSelection(et_search.getText().toString().length());
                    et_search.addTextChangedListener(tw);
                    keyStr = list.get(position);
                    getList(true);
                }
            }
        });
        mFlowLayout1.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickItem) {
                // Same handling as a collapsed tag: fill the text without triggering the watcher,
                // then run a full search.
                et_search.removeTextChangedListener(tw);
                et_search.setText(list.get(position));
                et_search.setSelection(et_search.getText().toString().length());
                et_search.addTextChangedListener(tw);
                keyStr = list.get(position);
                getList(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHotFunds();
        // On return, the full search is repeated only if the last search was full and text is
        // present. This reloads follow status that another screen may have changed.
        if (StringUtil.isNotEmpty(et_search.getText().toString()) && isFull) {
            getList(true);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                getList(true);
                break;
            case R.id.tv_clear:
                // Clears history in memory and in storage. Passing an empty list hides both
                // layouts.
                hisList.clear();
                sp.putString("searchhistorypv", "");
                List<String> list = new ArrayList<>();
                initHisData(list);
                break;
            case R.id.tv_fund_rank:
                finish();
                break;
        }
    }

    private void initData(List<MainBean> list) {
        // Shows the empty view when the light search returns no rows, and hides it otherwise.
        ll_empty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        adapter = new BaseRecyclerAdapter<MainBean>(list, R.layout.item_rv_search_fund_simple_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final MainBean bean, int postion) {
                StringBuffer sb = new StringBuffer("");
                StringBuffer sbCode = new StringBuffer("");
                // addChild appends into sb and returns it, so sbKey holds the alias with every
                // match of keyStr wrapped in a red font tag. It uses keyStr as it is when the row
                // is bound.
                StringBuffer sbKey = StringUtil.isNotEmpty(bean.prodAlia) ? addChild(bean.prodAlia, sb) : new StringBuffer("");
                if (StringUtil.isNotEmpty(bean.prodCode)) {
                    addChild(bean.prodCode, sbCode);
                }
                // Html.fromHtml turns the font tags into coloured text. Rows without an alias show
                // "--".
                holder.text(R.id.tv_name, StringUtil.isNotEmpty(bean.prodAlia) ? Html.fromHtml(sbKey.toString()) : "--");
                holder.setOnClickListener(R.id.ll_item_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Light-search rows open details by prodCode.
                        getRaisOropen(bean.prodCode);
                    }
                });
            }
        };
        lv_fund.setAdapter(adapter);
        lv_fund.setVisibility(View.VISIBLE);

    }

    private void initDataFull(List<MainBean> list) {
        ll_empty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        adapter = new BaseRecyclerAdapter<MainBean>(list, R.layout.item_rv_search_fund_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final MainBean bean, final int postion) {
                // optionalStatus "1" marks a followed fund. The same test chooses the icon here
                // and, below, whether a tap removes or adds the follow.
                holder.image(R.id.iv_add, StringUtil.isNotEmpty(bean.optionalStatus) && bean.optionalStatus.equals("1") ? R.drawable.ic_search_collect : R.drawable.ic_search_nocollect);
                holder.text(R.id.tv_name, StringUtil.isNotEmpty(bean.prodAlia) ? bean.prodAlia : "--");
                holder.text(R.id.tv_status, StringUtil.isNotEmpty(bean.fundInc) ? bean.fundInc : "");
                holder.text(R.id.tv_ratedesc, StringUtil.isNotEmpty(bean.fieldDesc) ? bean.fieldDesc : "成立以来");
                // When raisOpenFlag is true, the fundInc status text replaces the rate block.
                // Otherwise the rate block shows.
                holder.setVisible(R.id.tv_status, bean.raisOpenFlag);
                holder.setVisible(R.id.ll_rate, !bean.raisOpenFlag);
                holder.text(R.id.tv_rate, StringUtil.isNotEmpty(bean.setupIncStr) ? bean.setupIncStr : "--");
                // The colour follows the sign of setupInc with "%" removed, while the text shows
                // setupIncStr. For example, "-1.5%" parses to -1.5 and gets the fall colour, "2%"
                // gets the rise colour, and zero or empty gets the normal colour.
                if (StringUtil.isNotEmptyAnd(bean.setupInc) && Double.parseDouble(bean.setupInc.replace("%", "")) < 0) {
                    holder.textColorId(R.id.tv_rate, R.color.text_fall_new);
                } else if (StringUtil.isNotEmptyAnd(bean.setupInc) && Double.parseDouble(bean.setupInc.replace("%", "")) > 0) {
                    holder.textColorId(R.id.tv_rate, R.color.text_rise_new);
                } else {
                    holder.textColorId(R.id.tv_rate, R.color.text_rate_nomal);
                }
                holder.text(R.id.tv_value, StringUtil.isNotEmpty(bean.netVal) ? bean.netVal : "--");
                holder.text(R.id.tv_value_desc, StringUtil.isNotEmpty(bean.lastNetDate) ? ("净值(" + bean.lastNetDate + ")") : "净值");


                holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getRaisOropen(bean.prodCode);
                    }
                });
                holder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtil.isNotEmpty(bean.optionalStatus) && bean.optionalStatus.equals("1")) {
                            // Type 1 marks a search-result row. On success, only dataList at this
                            // position is changed and the adapter refreshed, rather than
                            // reloading.
                            deleteOpt(bean.prodCode, postion, 1);
                        } else {
                            addOpt(bean.prodCode, postion, 1);
                        }
                    }
                });
            }
        };
        lv_fund.setAdapter(adapter);
        lv_fund.setVisibility(View.VISIBLE);

    }

    private void getHotFunds() {
        // Requests the hot list with fixed arguments. The false flag is passed to doPost, while
        // follow actions pass true.
        RequestPvFund requestPvFund = new RequestPvFund(getToken(), "hottab", "1", "3", "", "");
        ApiUtils.doPost(getContext(), ApiInit.RECOMMENDPRIVATEPRODLIST, requestPvFund, false, new ApiUtils.IResponse<RsponseList>() {

            @Override
            public void success(RsponseList rsponse) {
                if (rsponse.isSucess()) {
                    // A new adapter replaces the old one on each load. Hot rows use fundCode where
                    // search rows use prodCode.
                    lv_hot.setAdapter(new BaseRecyclerAdapter<MainBean>(rsponse.data, R.layout.item_rv_search_hotpvfund_item) {
                        @Override
                        protected void onBindViewHolder(SmartViewHolder holder, final MainBean bean, final int postion) {
                            holder.image(R.id.iv_add, StringUtil.isNotEmpty(bean.optionalStatus) && bean.optionalStatus.equals("1") ? R.drawable.ic_search_collect : R.drawable.ic_search_nocollect);
                            holder.text(R.id.tv_tag1, bean.prodStrategy);
                            holder.text(R.id.tv_tag2, bean.prodLabel);
                            holder.text(R.id.tv_desc, bean.maxTitle);
                            holder.setVisible(R.id.tv_tag1,StringUtil.isNotEmpty(bean.prodStrategy));
                            holder.setVisible(R.id.tv_tag2,StringUtil.isNotEmpty(bean.prodLabel));
                            holder.text(R.id.tv_name, bean.prodName);
                            holder.text(R.id.tv_rate, StringUtil.isNotEmpty(bean.netRange) ? bean.netRange : "--");
                            if (StringUtil.isNotEmptyAnd(bean.netRange) && StringUtil.toDouble(bean.netRange.replace("%", "")) < 0) {
                                holder.textColorId(R.id.tv_rate, R.color.text_fall_new);
                            } else if (StringUtil.isNotEmptyAnd(bean.netRange) && StringUtil.toDouble(bean.netRange.replace("%", "")) > 0) {
                                holder.textColorId(R.id.tv_rate, R.color.text_rise_new);
                            } else {
                                holder.textColorId(R.id.tv_rate, R.color.text_rate_nomal);
                            }
                            holder.text(R.id.tv_value, StringUtil.isNotEmpty(bean.unitNet) ? bean.unitNet : "--");
                            holder.text(R.id.tv_value_desc, StringUtil.isNotEmpty(bean.netDate) ? ("净值(" + bean.netDate + ")") : "净值");
                            holder.setOnClickListener(R.id.ll_item_content, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getRaisOropen(bean.fundCode);
                                }
                            });
                            holder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (StringUtil.isNotEmpty(bean.optionalStatus) && bean.optionalStatus.equals("1")) {
                                        // Type 0 marks a hot row. On success, the whole hot list
                                        // is fetched again to show the new follow state.
                                        deleteOpt(bean.fundCode, postion, 0);
                                    } else {
                                        addOpt(bean.fundCode, postion, 0);
                                    }
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }


    /**
     * When MSG_SEARCH arrives, reads the trimmed text into keyStr and runs a light search.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            keyStr = et_search.getText().toString().trim();
            getList(false);
        }

    };
    TextWatcher tw = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit cancels the pending message and reposts it 200 ms later. Typing "abc"
            // quickly therefore sends one search for "abc". Text that is empty or only spaces
            // sends no request; it clears keyStr and hides both the results and the empty view.
            if (mHandler.hasMessages(MSG_SEARCH)) {
                mHandler.removeMessages(MSG_SEARCH);
            }
            boolean isNotEmpty = StringUtil.isNotEmpty(et_search.getText().toString().trim());
            if (isNotEmpty) {
                mHandler.sendEmptyMessageDelayed(MSG_SEARCH, 200);
            } else {
                keyStr = "";
                lv_fund.setVisibility(View.GONE);
                ll_empty.setVisibility(View.GONE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * The flag chooses the row layout and whether history is updated. It is stored for onResume
     * and also passed to doPost.
     */
    private void getList(final boolean isFull) {
        this.isFull = isFull;
        RequestPvFund requestPvFund = new RequestPvFund(getToken(), keyStr);
        ApiUtils.doPost(getContext(), ApiInit.QUERYSOLRPRIVPRODINFO, requestPvFund, isFull, new ApiUtils.IResponse<RsponseList>() {

            @Override
            public void success(RsponseList rsponse) {
                if (rsponse.isSucess()) {
                    // Replaces the shared results, which the follow actions later index into.
                    dataList = rsponse.data;
                    if (isFull) {
                        initDataFull(dataList);
                        // Moves the keyword to the front without duplicates. With 10 entries,
                        // searching a new word makes 11, and the oldest is dropped. Searching a
                        // word already present only moves it, so the size stays the same.
                        if (hisList.contains(keyStr)) {
                            hisList.remove(keyStr);
                        }
                        hisList.add(0, keyStr);

                        if (hisList.size() > 10) {
                            hisList.remove(hisList.size() - 1);
                        }
                        initHisData(hisList);
                        // Saved as JSON so initView can restore it on the next launch.
                        sp.putString("searchhistorypv", (GsonSingle.getGson().toJson(hisList)));
                    } else {
                        initData(dataList);
                    }
                } else {
                    // Server-side failures show the server's message. Transport failures are
                    // ignored.
                    showToast(rsponse.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * 私募详情跳转类别
     */
    private void getRaisOropen(final String prodCode) {
        // Asks for the fund's status before opening it, because the detail page depends on the
        // product kind.
        RequestPvFund requestPvFund = new RequestPvFund(getToken());
        requestPvFund.setFundCode(prodCode);
        ApiUtils.doPost(getContext(), ApiInit.GETPRIPRODSTATUS, requestPvFund, true, new ApiUtils.IResponse<RsponseBean>() {

            @Override
            public void success(RsponseBean rsponse) {
                if (rsponse.isSucess()) {
                    // prodType = 1 : 雪球私募，prodTimeType：2开放私募，其他为募集私募
                    String H5Url = StringUtil.isNotEmpty(rsponse.data.prodType) && rsponse.data.prodType.equals("1") ? H5UrlConfig.SNOWBALLPRODUCTDETAIL : StringUtil.isNotEmpty(rsponse.data.prodTimeType) && rsponse.data.prodTimeType.equals("2") ? H5UrlConfig.PRIVATEDETAILS : H5UrlConfig.PRIVATEDETAILSRAISE;
                    // Per the comment above, prodType "1" chooses the snowball template, otherwise
                    // prodTimeType "2" chooses the open-fund page, and anything else chooses the
                    // raise page. The template is formatted with the token first and the product
                    // code second.
                    Bundle bundle = new Bundle();
                    bundle.putString("H5URL", String.format(H5Url, getToken(), prodCode));
                    UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                } else {
                    showToast(rsponse.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * Highlights keyStr in strAll by recursion. It finds the first match of the upper-cased
     * keyword, appends the text before it, wraps the match in a red font tag, and repeats on the
     * rest. For example, keyStr "ab" on "xABcAB" gives "x", red "AB", "c", red "AB". Matching is
     * case-sensitive against the upper-cased key, so a lower-case "ab" in strAll stays plain. An
     * empty key or no match appends strAll unchanged and stops the recursion.
     */
    public StringBuffer addChild(String strAll, StringBuffer sb) {

        String strChild = keyStr;
        if (StringUtil.isEmpty(strChild)) {
            sb.append(strAll);
            return sb;
        }
        int minLocation = strAll.length();
        String keyFirst = "";
        List<String> keyList = new ArrayList<>();
        keyList.add(strChild.toUpperCase());
        // The list holds one key. The loop drops keys that do not match and keeps the earliest
        // match in minLocation and keyFirst.
        for (int i = keyList.size() - 1; i >= 0; i--) {
            String item = keyList.get(i);
            int location = strAll.indexOf(item);
            if (location == -1) {
                keyList.remove(i);
            } else {
                if (location < minLocation) {
                    minLocation = location;
                    keyFirst = item;
                }
            }
        }
        // minLocation still equals the length when nothing matched.
        if (minLocation == strAll.length()) {
            sb.append(strAll);
            return sb;
        }

        sb.append(strAll.substring(0, minLocation));
        sb.append("<font color='#FF0000'>" + strAll.substring(minLocation, minLocation + keyFirst.length()) + "</font>");
        addChild(strAll.substring(minLocation + keyFirst.length(), strAll.length()), sb);
        return sb;

    }


    /**
     * 加自选
     *
     * @param fundCode 私募基金编码
     */
    public void addOpt(final String fundCode, final int pos, final int type) {
        // Logged-out users go to login and no request is sent. The same check guards deleteOpt.
        if (!isLogin()) {
            goLogin();
            return;
        }
        RequestFundBase requestFundbase = new RequestFundBase(getToken(), fundCode);
        ApiUtils.doPost(getContext(), ApiInit.ADDCUSTFUNDINFO, requestFundbase, true, true, new ApiUtils.IResponse<BaseResponse>() {

            @Override
            public void success(BaseResponse rsponse) {
                if (rsponse.isSucess()) {
                    if (type == 0) {
                        getHotFunds();
                    } else {
                        // Updates the local row so the icon flips without a new search. pos must
                        // still index the same fund in dataList.
                        dataList.get(pos).optionalStatus="1";
                        adapter.refresh(dataList);
                    }
                } else {
                    showToast(rsponse.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }


    /**
     * 删除自选
     *
     * @param fundCode 私募基金编码
     */
    public void deleteOpt(final String fundCode, final int pos, final int type) {
        if (!isLogin()) {
            goLogin();
            return;
        }
        RequestFundBase requestFundbase = new RequestFundBase(getToken(), fundCode);
        ApiUtils.doPost(getContext(), ApiInit.DELETECUSTFUNDINFO, requestFundbase, true, new ApiUtils.IResponse<BaseResponse>() {

            @Override
            public void success(BaseResponse rsponse) {
                if (rsponse.isSucess()) {
                    if (type == 0) {
                        getHotFunds();
                    } else {
                        // Marks the row as not followed, using the same position rule as addOpt.
                        dataList.get(pos).optionalStatus="0";
                        adapter.refresh(dataList);
                    }
                } else {
                    showToast(rsponse.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

}
