/*
 * Lets the user search the branches of one bank and pick one. A keyword from the search field,
 * sent by the keyboard's search action or the search view, is posted with the current page, and
 * results fill a list whose last row doubles as a load-more control. page, totalpage and dataList
 * are shared between the request callback and the list binder. Tapping a row hands its branch name
 * and bank code back to the caller with result code 101010 and closes the screen.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.KeyWordUtil;
import com.wellebex.hyjj.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BankSubbranchActivity extends HyjjBasicActivity {
    RecyclerView rv_banksub;
    EditText et_subbranch;
    TextView tv_tip;

    String bank;
    BaseRecyclerAdapter adapter;
    /**
     * 1-based page for the next request: reset to 1 by each new search, raised by load more, and
     * stepped back on failure.
     */
    int page = 1;
    /**
     * Page count from the last response; when it equals page, the footer reads as the end of the
     * list.
     */
    int totalpage = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bank_subbranch);
    }

    @Override
    protected void setListener() {
        et_subbranch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId,
                                          KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A new search starts from the first page so its response replaces the list
                    // instead of appending to it.
                    page = 1;
                    getBankBranch(et_subbranch.getText().toString());

                    return true;
                }

                return false;
            }
        });
        et_subbranch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {

                // The keyboard change runs 100 ms later, after the focus change has settled, and
                // then shows or hides the input method to match hasFocus.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) et_subbranch.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (hasFocus) {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                        } else {
                            //关闭输入法
                            imm.hideSoftInputFromWindow(et_subbranch.getWindowToken(), 0);
                        }
                    }
                }, 100);
            }
        });
        setFocus(et_subbranch);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Bank identifier from the caller, sent with every search to limit results to that bank.
        bank = getIntent().getStringExtra("bank");
        rv_banksub.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRecyclerAdapter<MainBean>(dataList, R.layout.item_rv_banksubbranch_search) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final MainBean model, int position) {

                // The name is shown through KeyWordUtil.matcherSearchTitle with the keyword
                // currently in the field; an empty name shows "--".
                holder.text(R.id.tv_name, StringUtil.isNotEmpty(model.lname) ? KeyWordUtil.matcherSearchTitle(model.lname, et_subbranch.getText().toString()) : "--");

                // Only the last row shows the footer, e.g. with 20 rows it is visible at position
                // 19.
                holder.setVisible(R.id.tv_more, position == adapter.getCount() - 1);
                if (page == totalpage) {
                    holder.text(R.id.tv_more, "- -  没有了  - -");
                } else {
                    holder.text(R.id.tv_more, "- -  加载更多  - -");
                }
                holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // On the last page the footer tap does nothing; otherwise the next page is
                        // fetched with the keyword now in the field.
                        if (page < totalpage) {
                            page += 1;
                            getBankBranch(et_subbranch.getText().toString());
                        }

                    }
                });
                holder.setOnClickListener(R.id.ll_item_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.putExtra("branchName", model.lname);
                        intent.putExtra("bankCode", model.bankCode);
                        // The caller must check for result code 101010 to read branchName and
                        // bankCode.
                        setResult(101010, intent);
                        finish();
                    }
                });
            }
        };
        rv_banksub.setAdapter(adapter);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    /**
     * Holds only the latest page of results and is replaced on each response, while the adapter
     * keeps the accumulated rows.
     */
    private List<MainBean> dataList = new ArrayList<>();

    /**
     * 查询支行
     */
    private void getBankBranch(String searchName) {

        // An empty keyword gives a prompt and sends no request.
        if (StringUtil.isEmpty(searchName)) {
            showToast("请输入搜索关键字");
            return;
        }
        RequestToken requestToken = new RequestToken(getToken());
        requestToken.setKey(searchName);
        requestToken.setWhetherDsData("1");
        requestToken.setBank(bank);
        requestToken.setPage(page + "");
        ApiUtils.doPost(getContext(), ApiInit.FINDCUSTBDYAPIPAYACCOUNT, requestToken, true, new ApiUtils.IResponse<RsponseBean>() {

            @Override
            public void success(RsponseBean rsponseBean) {
                if (rsponseBean.isSucess()) {

                    tv_tip.setVisibility(View.VISIBLE);

                    tv_tip.setText("当前搜索结果包括" + rsponseBean.data.totalcount + "条，请添加更详细内容。如您的分支行未在查找结果中请返回录入");
                    dataList = rsponseBean.data.record;

                    // Page 1 replaces the adapter's rows; later pages are appended after them.
                    if (page == 1)
                        adapter.refresh(dataList);
                    else
                        adapter.loadMore(dataList);

                    // Stored for the footer text and the load-more check.
                    totalpage = rsponseBean.data.totalpage;
                } else {
                    showToast(rsponseBean.message);
                }
            }

            @Override
            public void failure(Throwable t) {
                // Undoes the load-more step so the same page can be asked for again; page 1 stays
                // at 1.
                if (page > 1) {
                    page -= 1;
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_search:
                page = 1;
                getBankBranch(et_subbranch.getText().toString());
                break;
        }
    }
}
