/*
 * Shows the list of branch offices. initView sets a vertical layout and requests the list with the
 * user's token, and a successful response builds a new adapter that shows each office's company
 * name, principal, mobile and address. Tapping a phone number opens a confirm dialog whose dial
 * action places the call through DeviceUtil. A response that is not successful shows the server's
 * message, while a failure callback leaves the list empty.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.BranchOfficeInfoBean;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.BranchOfficeInfoResponseList;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.widget.CustomTipDialog;

import java.util.List;

public class BranchOfficeInfoActivity extends HyjjBasicActivity {
    RecyclerView recycler_view;
    ImageView iv_back;

    private BaseRecyclerAdapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_branch_office_info);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Loads the list once, after the layout manager is set, so the adapter can draw as soon as
        // the response arrives.
        getList();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getList() {
        RequestToken requestToken = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.BRANCHCOMPANYLIST, requestToken, true, new ApiUtils.IResponse<BranchOfficeInfoResponseList>() {
            @Override
            public void success(BranchOfficeInfoResponseList branchOfficeInfoResponseList) {
                if (branchOfficeInfoResponseList.isSucess()) {

                    setAdapter(branchOfficeInfoResponseList.data);
                } else {
                    showToast(branchOfficeInfoResponseList.message);
                }

            }

            @Override
            public void failure(Throwable t) {

            }
        });
    }

    /**
     * Builds a new adapter on each call and swaps it in, instead of refreshing an existing one.
     */
    private void setAdapter(List<BranchOfficeInfoBean> dataList) {
        adapter = new BaseRecyclerAdapter<BranchOfficeInfoBean>(dataList, R.layout.item_rv_branch_office_info) {

            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, final BranchOfficeInfoBean model, final int position) {

                // Hides the divider on the first row only, so dividers appear between offices and
                // not above the first.
                holder.itemView.findViewById(R.id.line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                holder.text(R.id.company_name, model.companyname);
                holder.text(R.id.name, model.principal);
                holder.text(R.id.phone, model.mobile);
                holder.text(R.id.address, model.address);

                holder.setOnClickListener(R.id.phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showPhoneCallDailog(model.mobile);
                    }
                });

            }
        };

        recycler_view.setAdapter(adapter);
    }

    /**
     * Dials only from the dialog's listener, so nothing happens until the user confirms in the
     * dialog.
     */
    private void showPhoneCallDailog(final String phone) {
        CustomTipDialog customTipDialog = new CustomTipDialog(getContext(), "确定拨打电话？", "", "取消", "拨打", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtil.tel(getContext(), phone);
            }
        });
        customTipDialog.show();
    }
}
