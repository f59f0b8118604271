/*
 * Runs the fund search screen. Typing in et_search schedules a debounced compact query whose
 * results show the matched key highlighted. The search button or a history tag runs a full query
 * that shows rate, net value and a collect toggle, and records the key in a persisted history.
 * keyStr holds the current query and is read by getList, addChild and the history callbacks;
 * isFull remembers which kind of query was last requested. dataList and adapter hold the shown
 * results that addOpt and deleteOpt patch by position, and a hot-fund list is reloaded on each
 * resume and after collecting from it.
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

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.GsonSingle;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestFund;
import com.wellebex.hyjj.network.request.RequestFundBase;
import com.wellebex.hyjj.network.request.RequestPvFund;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.AutoFlowLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FundSearchActivity extends HyjjBasicActivity {

    @Bind(R.id.ll_empty)
    LinearLayout ll_empty;
    @Bind(R.id.lv_fund)
    RecyclerView lv_fund;
    @Bind(R.id.afl_cotent)
    AutoFlowLayout mFlowLayout;
    @Bind(R.id.afl_cotent1)
    AutoFlowLayout mFlowLayout1;
    @Bind(R.id.lv_hot)
    RecyclerView lv_hot;
    @Bind(R.id.et_search)
    EditText et_search;

    LayoutInflater mLayoutInflater;
    /**
     * Current query, set from the trimmed text by the debounce handler, from a tapped history tag,
     * or cleared when the box empties. getList sends it and addChild highlights it, so it must be
     * set before either runs.
     */
    String keyStr = "";
    /**
     * Results of the last successful query. addOpt and deleteOpt index into it with adapter
     * positions, so it must remain the list the current adapter shows.
     */
    List<MainBean> dataList = new ArrayList<>();
    BaseRecyclerAdapter adapter;
    /**
     * Search history, most recent first and at most 10 entries, stored as a JSON string array
     * under the searchhistory preference.
     */
    List<String> hisList = new ArrayList<>();
    /**
     * Mode of the last getList call; onResume repeats a search only when this is true.
     */
    boolean isFull = false;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_fund_search);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mLayoutInflater = LayoutInflater.from(FundSearchActivity.this);
        lv_fund.setLayoutManager(new LinearLayoutManager(FundSearchActivity.this));
        lv_hot.setLayoutManager(new LinearLayoutManager(FundSearchActivity.this));
        // The saved history is a JSON array of strings. The TypeToken supplies the generic
        // List<String> type that Gson cannot take from a class literal. With an empty preference
        // the list stays empty and initHisData hides both tag layouts.
        hisList.clear();
        if (StringUtil.isNotEmpty(sp.getString("searchhistory"))) {
            String dataStr = sp.getString("searchhistory");
            Type objectType = new TypeToken<List<String>>() {
            }.getType();
            hisList = GsonSingle.getGson().fromJson(dataStr, objectType);
        }
        initHisData(hisList);
    }

    @Override
    protected void setListener() {
        // Typing goes through tw, which debounces into compact searches. The keyboard search
        // action only hides the keyboard and returns true to mark the action handled; it does not
        // start a query itself.
        et_search.addTextChangedListener(tw);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the history tags twice. mFlowLayout is the collapsed view, configured with
     * setMaxLines(3), and mFlowLayout1 is the expanded copy with no line limit, kept hidden until
     * the expand item is tapped. An empty list hides both layouts and returns before any listener
     * is set.
     */
    private void initHisData(final List<String> list) {
        if (list.size() == 0) {
            mFlowLayout.setVisibility(View.GONE);
            mFlowLayout1.setVisibility(View.GONE);
            return;
        }
        mFlowLayout.setVisibility(View.VISIBLE);
        mFlowLayout1.setVisibility(View.GONE);
        // Both layouts are cleared first because this runs again after every full search and after
        // clearing history; without it, tags would pile up.
        mFlowLayout.clearViews();
        mFlowLayout1.clearViews();
        mFlowLayout.setMaxLines(3);
        for (int i = 0; i < list.size(); i++) {
            View view = mLayoutInflater.inflate(R.layout.view_histag_sub_item, null);
            TextView tv_attr_tag = (TextView) view.findViewById(R.id.tv_attr_tag);
            tv_attr_tag.setText(list.get(i));
            mFlowLayout.addView(view);
        }
        mFlowLayout1.setMaxLines(Integer.MAX_VALUE);
        for (int i = 0; i < list.size(); i++) {
            View view = mLayoutInflater.inflate(R.layout.view_histag_sub_item, null);
            TextView tv_attr_tag = (TextView) view.findViewById(R.id.tv_attr_tag);
            tv_attr_tag.setText(list.get(i));
            mFlowLayout1.addView(view);
        }
        // After a 500 ms delay the collapsed layout has laid out its tags, and getmDisplayNumbers
        // is compared with the list size. When at least two tags did not fit, the layout is
        // rebuilt with only the fitted tags plus a trailing expand item from
        // view_histag_sub_item1. Example: with 15 tags and 8 fitting, 9 < 15, so it ends with 8
        // tags and the expand item, 9 children in all. Any exception in the rebuild is swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mFlowLayout.getmDisplayNumbers() + 1 < list.size()) {
                        //添加展开view
                        mFlowLayout.clearViews();
                        for (int i = 0; i < mFlowLayout.getmDisplayNumbers(); i++) {
                            View view = mLayoutInflater.inflate(R.layout.view_histag_sub_item
                                    , null);
                            TextView tv_attr_tag = (TextView) view.findViewById(R.id.tv_attr_tag);
                            tv_attr_tag.setText(list.get(i));
                            mFlowLayout.addView(view);
                        }
                        View view = mLayoutInflater.inflate(R.layout.view_histag_sub_item1, null);
                        mFlowLayout.addView(view);
                    }
                } catch (Exception e) {

                }
            }
        }, 500);
        mFlowLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The expand item is the last child only when the delayed rebuild added it, so the
                // same size test is repeated. With 9 children, position 8 swaps to the expanded
                // layout, while positions 0–7 search with the matching history entry.
                if (mFlowLayout.getmDisplayNumbers() + 1 < list.size() && position == mFlowLayout
                        .getChildCount() - 1) {
                    mFlowLayout.setVisibility(View.GONE);
                    mFlowLayout1.setVisibility(View.VISIBLE);
                } else {
                    // The watcher is detached while the text is set, so the change does not
                    // schedule a compact search that would replace the results of getList(true).
                    // The caret is moved to the end before the watcher is reattached.
                    et_search.removeTextChangedListener(tw);
                    et_search.setText(list.get(position));
                    et_search.setSelection(et_search.getText().toString().length());
                    et_search.addTextChangedListener(tw);
                    keyStr = list.get(position);
                    getList(true);
                }
            }
        });
        // The expanded layout has no expand item, so each position maps directly to a history
        // entry.
        mFlowLayout1.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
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
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hot funds reload on each resume. A search is repeated only when the box still has text
        // and the last request was a full one, so a compact result list is never re-requested
        // here.
        getHotFunds();
        if (StringUtil.isNotEmpty(et_search.getText().toString()) && isFull)
            getList(true);
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.tv_clear, R.id.tv_fund_rank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                getList(true);
                break;
            // Empties both the in-memory and the stored history, then passes a fresh empty list so
            // both tag layouts are hidden.
            case R.id.tv_clear:
                hisList.clear();
                sp.putString("searchhistory", "");
                initHisData(new ArrayList<String>());
                break;
            case R.id.tv_fund_rank:
                UIManager.turnToAct(getContext(), FundRankActivity.class);
                break;
        }
    }

    /**
     * Shows the compact result list used while typing. The title is fundFullName with the key
     * wrapped in red font tags by addChild and rendered through Html.fromHtml. It shows --
     * whenever fundNameAbbr is empty, even if the full name is present. ll_empty is visible
     * exactly when the list is empty.
     */
    private void initData(List<MainBean> list) {
        ll_empty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        adapter = new BaseRecyclerAdapter<MainBean>(list, R.layout.item_rv_search_fund_simple_item) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final MainBean model, final
            int position) {
                StringBuffer titleBuffer = new StringBuffer("");
                StringBuffer cobuffer = new StringBuffer("");
                if (StringUtil.isNotEmpty(model.fundFullName))
                    titleBuffer = addChild(model.fundFullName, titleBuffer);
                if (StringUtil.isNotEmpty(model.prodCode))
                    cobuffer = addChild(model.prodCode, cobuffer);
                holder.text(R.id.tv_name, StringUtil.isNotEmpty(model.fundNameAbbr) ?
                        Html.fromHtml(titleBuffer.toString()) : "--");
                holder.setOnClickListener(R.id.ll_item_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toFundDetail(model.fundCode, model.shareClass, model.fundType);
                    }
                });
            }
        };
        lv_fund.setAdapter(adapter);
        lv_fund.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the full result list, replacing the adapter each time; addOpt and deleteOpt later
     * refresh this adapter. ll_empty is visible exactly when the list is empty.
     */
    private void initDataFull(List<MainBean> list) {
        ll_empty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        adapter = new BaseRecyclerAdapter<MainBean>(list, R.layout.item_rv_search_fund_item) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final MainBean model, final
            int position) {
                // The collect icon is the filled one only when optionalStatus equals "1"; an empty
                // or any other status shows the empty icon.
                holder.image(R.id.iv_add, StringUtil.isNotEmpty(model.optionalStatus) && model
                        .optionalStatus.equals("1") ? R.drawable.ic_search_collect : R.drawable
                        .ic_search_nocollect);
                holder.text(R.id.tv_name, StringUtil.isNotEmpty(model.fundFullName) ? model
                        .fundFullName : "--");
                holder.text(R.id.tv_code, StringUtil.isNotEmpty(model.fundCode) ? model.fundCode :
                        "--");
                holder.text(R.id.tv_rate, StringUtil.isNotEmpty(model.yearIncStr) ? model
                        .yearIncStr : "--");
                // setVisibleIN receives false when fundType is "25" and true otherwise, including
                // when fundType is empty.
                holder.setVisibleIN(R.id.ll_value, !(StringUtil.isNotEmpty(model.fundType) &&
                        model.fundType.equals("25")));
                // The rate colour follows the sign after stripping the percent sign. "-1.20%"
                // parses to -1.2 and takes the fall colour, "3.5%" takes the rise colour, and zero
                // or an empty value takes the neutral colour.
                if (StringUtil.isNotEmptyAnd(model.yearIncStr) && Double.parseDouble(model
                        .yearIncStr.replace("%", "")) < 0) {
                    holder.textColorId(R.id.tv_rate, R.color.text_fall_new);
                } else if (StringUtil.isNotEmptyAnd(model.yearIncStr) && Double.parseDouble(model
                        .yearIncStr.replace("%", "")) > 0) {
                    holder.textColorId(R.id.tv_rate, R.color.text_rise_new);
                } else {
                    holder.textColorId(R.id.tv_rate, R.color.text_rate_nomal);
                }
                holder.text(R.id.tv_value, StringUtil.isNotEmpty(model.navStr) ? model.navStr :
                        "--");
                // With a date the label reads 净值(date); without one it reads just 净值.
                holder.text(R.id.tv_value_desc, StringUtil.isNotEmpty(model.navDateStr) ? "净值" +
                        "(" + model.navDateStr + ")" : "净值");
                holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toFundDetail(model.fundCode, model.shareClass, model.fundType);
                    }
                });
                // Tapping the icon removes a fund that is already collected, or adds one after
                // confirming login. The type 1 argument tells the callbacks to patch dataList at
                // this position rather than reload hot funds.
                holder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtil.isNotEmpty(model.optionalStatus) && model.optionalStatus
                                .equals("1")) {
                            //已添加
                            deleteOpt(model.fundCode, position, 1);
                        } else {
                            if (isLogin())
                                addOpt(model.fundCode, position, 1);
                            else {
                                goLogin();
                            }
                        }
                    }
                });
            }
        };
        lv_fund.setAdapter(adapter);
        lv_fund.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the hot-fund list with the fixed parent model id "7" and installs a new adapter on
     * each successful response. An unsuccessful response or a network failure leaves the previous
     * list shown, with no message.
     */
    private void getHotFunds() {
        RequestFund request = new RequestFund();
        request.setParentModelId("7");
        request.setToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.SUBJECTFUNDLIST, request, false,
                new ApiUtils.IResponse<RsponseList>() {
                    @Override
                    public void success(final RsponseList response) {
                        if (response.isSucess()) {
                            lv_hot.setAdapter(new BaseRecyclerAdapter<MainBean>(response.data, R
                                    .layout.item_rv_search_hotfund_item) {

                                @Override
                                protected void onBindViewHolder(SmartViewHolder holder, final
                                MainBean model, final int position) {
                                    holder.image(R.id.iv_add, StringUtil.isNotEmpty(model
                                            .optionalStatus) && model.optionalStatus.equals("1")
                                            ? R.drawable.ic_search_collect : R.drawable
                                            .ic_search_nocollect);
                                    holder.text(R.id.tv_tag, model.displayName);
                                    holder.text(R.id.tv_name, model.fundNameAbbr);
                                    // Positive rates get a leading plus, so "2.5%" shows as
                                    // "+2.5%"; negative, zero and empty rates keep their own text.
                                    if (StringUtil.isNotEmptyAnd(model.yearIncStr) && Double
                                            .parseDouble(model.yearIncStr.replace("%", "")) > 0) {
                                        holder.text(R.id.tv_rate, "+" + model.yearIncStr);
                                    } else
                                        holder.text(R.id.tv_rate, model.yearIncStr);
                                    if (StringUtil.isNotEmptyAnd(model.yearIncStr) && Double
                                            .parseDouble(model.yearIncStr.replace("%", "")) < 0) {
                                        holder.textColorId(R.id.tv_rate, R.color.text_fall_new);
                                    } else if (StringUtil.isNotEmptyAnd(model.yearIncStr) && Double
                                            .parseDouble(model.yearIncStr.replace("%", "")) > 0) {
                                        holder.textColorId(R.id.tv_rate, R.color.text_rise_new);
                                    } else {
                                        holder.textColorId(R.id.tv_rate, R.color.text_rate_nomal);
                                    }
                                    holder.setOnClickListener(R.id.ll_item_content, new View
                                            .OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // An empty shareClass is sent as "0" here, whereas
                                            // both search lists pass shareClass unchanged.
                                            toFundDetail(model.fundCode, StringUtil.isNotEmpty
                                                    (model.shareClass) ? model.shareClass : "0",
                                                    model.fundType);
                                        }
                                    });
                                    holder.setOnClickListener(R.id.iv_add, new View.OnClickListener
                                            () {
                                        @Override
                                        public void onClick(View v) {
                                            // Type 0 makes addOpt and deleteOpt reload the whole
                                            // hot list instead of patching by position, because
                                            // hot items are not in dataList.
                                            if (StringUtil.isNotEmpty(model.optionalStatus) &&
                                                    model.optionalStatus.equals("1")) {
                                                //已添加
                                                deleteOpt(model.fundCode, position, 0);
                                            } else {
                                                if (isLogin())
                                                    addOpt(model.fundCode, position, 0);
                                                else {
                                                    goLogin();
                                                }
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
     * Searches for keyStr. isFull picks the full or compact layout, is passed to doPost as its
     * fourth argument, and is stored in the field for onResume. Only a successful full search
     * updates the history.
     */
    private void getList(final boolean isFull) {
        this.isFull = isFull;
        RequestPvFund request = new RequestPvFund(getToken(), keyStr);
        request.setSortString(keyStr);
        ApiUtils.doPost(getContext(), ApiInit.QUERYSOLRINFOPUB, request, isFull, true, new
                ApiUtils.IResponse<RsponseList>() {
                    @Override
                    public void success(RsponseList response) {
                        if (response.isSucess()) {
                            // dataList is replaced by the response list, so later collect toggles
                            // index into what the new adapter shows.
                            dataList = response.data;
                            if (isFull) {
                                initDataFull(dataList);
                                // An existing entry is moved to the front rather than duplicated,
                                // and the list is capped at 10 by dropping the oldest. Example:
                                // with 10 entries, a new key makes 11 and the last one is removed;
                                // searching an existing key keeps the count. The tags are then
                                // rebuilt and the list is saved as JSON.
                                if (hisList.contains(keyStr))
                                    hisList.remove(keyStr);
                                hisList.add(0, keyStr);
                                if (hisList.size() > 10)
                                    hisList.remove(hisList.size() - 1);
                                initHisData(hisList);
                                sp.putString("searchhistory", GsonSingle.getGson().toJson
                                        (hisList));
                            } else
                                initData(dataList);
                        } else {
                            showToast(response.message);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 搜索事项监听
    ///////////////////////////////////////////////////////////////////////////
    TextWatcher tw = new TextWatcher() {

        // Each change cancels any pending MSG_SEARCH and, if the trimmed text is non-empty,
        // schedules a new one 200 ms later, so only a pause in typing sends a request. An emptied
        // box instead resets keyStr and hides both the result list and the empty view.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mHandler.hasMessages(MSG_SEARCH)) {
                mHandler.removeMessages(MSG_SEARCH);
            }
            if (StringUtil.isNotEmpty(et_search.getText().toString().trim()))
                mHandler.sendEmptyMessageDelayed(MSG_SEARCH, 200);
            else {
                keyStr = "";
                lv_fund.setVisibility(View.GONE);
                ll_empty.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private static final int MSG_SEARCH = 1;

    /**
     * Reads the text only when the delayed message fires, so the query is the trimmed text at that
     * moment. Every message runs the compact search.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            keyStr = et_search.getText().toString().trim();
            getList(false);
        }

    };

    /**
     * Builds the compact title HTML by wrapping each occurrence of the upper-cased key in a red
     * font tag, appending to the given buffer and returning it. The name is matched as it is, so
     * only upper-case occurrences are marked. It recurses on the text after each match and stops
     * when no match remains. Example: key "abc" with name "XABCYABC" yields X<font
     * color='#FF0000'>ABC</font>Y<font color='#FF0000'>ABC</font>.
     */
    public StringBuffer addChild(String name, StringBuffer buffer) {
        if (StringUtil.isEmpty(keyStr)) {
            buffer.append(name);
            return buffer;
        }
        // minStart starts at the name length as a no-match marker, which is tested after the loop;
        // childs holds only the one key, so the loop just finds its first index.
        int minStart = name.length();
        List<String> childs = new ArrayList<>();
        String keyStr1 = keyStr.toUpperCase();
        childs.add(keyStr1);
        String keyStrChild = "";
        for (int i = childs.size() - 1; i >= 0; i--) {
            String key = childs.get(i);
            int start = name.indexOf(key);
            if (start == -1) {
                childs.remove(i);
            } else if (start < minStart) {
                minStart = start;
                keyStrChild = key;
            }
        }
        if (minStart == name.length()) {
            buffer.append(name);
            return buffer;
        }
        buffer.append(name.substring(0, minStart));
        buffer.append("<font color='#FF0000'>" + name.substring(minStart, minStart + keyStrChild
                .length()) + "</font>");
        buffer = addChild(name.substring(minStart + keyStrChild.length(), name.length()), buffer);
        return buffer;
    }

    /**
     * Adds the fund to the user's collection, checking login again so direct calls are also
     * redirected. On success a hot item (type 0) reloads the hot list. A search item instead sets
     * optionalStatus to "1" on dataList at pos and refreshes the adapter, which relies on dataList
     * still being the list that produced pos.
     */
    public void addOpt(String fundCode, final int pos, final int type) {
        if (!isLogin()) {
            goLogin();
            return;
        }
        RequestFundBase request = new RequestFundBase(getToken(), fundCode);
        ApiUtils.doPost(getContext(), ApiInit.ADDCUSTFUNDINFO, request, true, true, new ApiUtils
                .IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    if (type == 0) {//热门
                        getHotFunds();
                    } else {
                        dataList.get(pos).optionalStatus = "1";
                        adapter.refresh(dataList);
                    }
                } else
                    showToast(response.message);
            }

            @Override
            public void failure(Throwable e) {
            }
        });

    }

    /**
     * Mirrors addOpt but sets optionalStatus to "0" on success. An unsuccessful response shows its
     * message as a toast, while a network failure shows nothing.
     */
    public void deleteOpt(String fundCode, final int pos, final int type) {
        if (!isLogin()) {
            goLogin();
            return;
        }
        RequestFundBase request = new RequestFundBase(getToken(), fundCode);
        ApiUtils.doPost(getContext(), ApiInit.DELETECUSTFUNDINFO, request, true, new ApiUtils
                .IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    if (type == 0) {//热门
                        getHotFunds();
                    } else {
                        dataList.get(pos).optionalStatus = "0";
                        adapter.refresh(dataList);
                    }
                } else
                    showToast(response.message);
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }
}
