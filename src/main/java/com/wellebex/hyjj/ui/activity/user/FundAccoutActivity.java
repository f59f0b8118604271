/*
 * Lists the user's fund accounts. initView posts the stored token to the fund-account endpoint
 * and, on a successful reply, either shows the empty layout or fills the recycler with one row per
 * account. Each row shows transactionAccountId and accountId formatted by
 * StringUtil.addSpeaceByCredit, plus a copy button that puts transactionAccountId on the
 * clipboard. The back arrow closes the screen, and the views must be bound before initView runs.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.ToastUtil;

public class FundAccoutActivity extends HyjjBasicActivity {
    ImageView iv_back;
    RecyclerView fund_recycler;
    LinearLayout layout_empty;
    private BaseRecyclerAdapter<MainBean> adapter;
    private static Toast toastStart;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_fund_accout);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout manager is set before the request, so the recycler is ready to render as soon
        // as an adapter arrives.
        fund_recycler.setLayoutManager(new LinearLayoutManager(this));
        RequestToken requestToken = new RequestToken(getToken());

        ApiUtils.doPost(getContext(), ApiInit.FUNDACCOUNT, requestToken, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList data) {
                if (data.isSucess()) {
                    // A null or empty list shows the empty layout and hides the recycler; an
                    // unsuccessful reply changes neither view.
                    if (data.data == null || data.data.size() == 0) {
                        //没有数据
                        layout_empty.setVisibility(View.VISIBLE);
                        fund_recycler.setVisibility(View.GONE);
                    } else {
                        //有数据
                        layout_empty.setVisibility(View.GONE);
                        fund_recycler.setVisibility(View.VISIBLE);
                        // The adapter is created only when there is data, so the adapter field
                        // stays null after an empty or failed load.
                        adapter = new BaseRecyclerAdapter<MainBean>(data.data, R.layout.layout_fund_accout_item) {
                            @Override
                            protected void onBindViewHolder(SmartViewHolder holder, MainBean model, int position) {
                                // empty_layout is visible only in the final row; for example, with
                                // three accounts only position 2 shows it.
                                if (position == data.data.size() - 1) {
                                    holder.setVisible(R.id.empty_layout, true);
                                } else {
                                    holder.setVisible(R.id.empty_layout, false);
                                }
                                holder.text(R.id.item_account, model.transactionAccountId);
                                holder.text(R.id.item_bank_code, StringUtil.addSpeaceByCredit(model.accountId));
                                // The copy listener is reattached on each bind so it captures the
                                // model of the current row.
                                holder.itemView.findViewById(R.id.item_copy).setOnClickListener(view -> {
                                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData mClipData = ClipData.newPlainText("text", model.transactionAccountId);
                                    cm.setPrimaryClip(mClipData);
                                    ToastUtil.showToast(FundAccoutActivity.this.getContext(),"复制成功!");
                                });
                                // Rows themselves do not take clicks; only the copy button
                                // responds.
                                holder.itemView.setClickable(false);

                            }
                        };
                        fund_recycler.setAdapter(adapter);
                    }
                }


            }

            // Request failures are ignored, so both views keep the visibility set in the layout.
            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(v -> finish());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));

    }

}
