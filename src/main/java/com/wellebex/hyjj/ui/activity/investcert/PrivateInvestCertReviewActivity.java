/*
 * Loads the pending certification once the views are found. It shows the asset proofs and the work
 * or investment proofs in two picture grids, plus a tip when the server sends one. Withdrawal is
 * confirmed in a dialog before CANCELAUTH is sent. Both requests use the token, the CUSTID
 * preference and tradeCode(), which subclasses override to switch the certification kind. After a
 * successful withdrawal the screen closes.
 */
package com.wellebex.hyjj.ui.activity.investcert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.previewlibrary.GPreviewBuilder;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UserViewInfo;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestAuthStatus;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseString;
import com.wellebex.hyjj.widget.CustomTipRed1Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 私募投资者认定审核中: the files handed in for the certification under review
 * (QUERYAUTHRESULT), and the withdrawal of the application (CANCELAUTH).
 */
public class PrivateInvestCertReviewActivity extends HyjjBasicActivity {

    /**
     * Grid for the asset proof pictures (assetsProofFileUrls).
     */
    GridView grid_view;
    /**
     * Grid for the work or investment proof pictures (workOrInvProofFileUrls).
     */
    GridView grid_view1;
    /**
     * Shows confirmingTip; it is hidden when the server sends none.
     */
    TextView tv_validity;

    /** The certification's trade code: 1009 private investor. */
    protected String tradeCode() {
        return "1009";
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invest_cert_plan_review);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        grid_view = findViewById(R.id.grid_view);
        grid_view1 = findViewById(R.id.grid_view1);
        tv_validity = findViewById(R.id.tv_validity);
        // Called last in initView, since the callback fills the three views found above.
        getData();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_revoke).setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_revoke:
                // revoke is handed to the dialog as its listener and is not called from here, so
                // nothing is sent from this tap alone.
                new CustomTipRed1Dialog(getContext(), "撤销认定",
                        "您的认定资料已提交，正在确认中；若撤销，该申请将取消。请再次确认是否撤销？", 1,
                        "取消", "撤销认定", view -> revoke()).show();
                break;
        }
    }

    private void getData() {
        RequestAuthStatus request = new RequestAuthStatus(getToken(), sp.getString("CUSTID"), tradeCode());
        ApiUtils.doPost(getContext(), ApiInit.QUERYAUTHRESULT, request, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (!response.isSucess()) {
                    showToast(response.message);
                    return;
                }
                MainBean data = response.data;
                // A success without data leaves both grids without adapters and the tip as the
                // layout has it.
                if (data == null) {
                    return;
                }
                // A null url list can reach ImageAdapter, which turns it into an empty one.
                grid_view.setAdapter(new ImageAdapter(data.assetsProofFileUrls));
                grid_view1.setAdapter(new ImageAdapter(data.workOrInvProofFileUrls));
                // Only null hides the tip; an empty string keeps the view visible with no text.
                tv_validity.setVisibility(data.confirmingTip != null ? View.VISIBLE : View.GONE);
                tv_validity.setText(data.confirmingTip);
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }

    private void revoke() {
        RequestAuthStatus request = new RequestAuthStatus(getToken(), sp.getString("CUSTID"), tradeCode());
        ApiUtils.doPost(getContext(), ApiInit.CANCELAUTH, request, true, new ApiUtils.IResponse<RsponseString>() {
            @Override
            public void success(RsponseString response) {
                // On success the revoke_tips string is shown and the screen closes. On refusal it
                // stays open and shows the server's message.
                if (response.isSucess()) {
                    showToastCode(getString(R.string.revoke_tips));
                    finish();
                } else {
                    showToastCode(response.message);
                }
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }

    /** The pictures of one kind of proof; a tap opens them large. */
    private class ImageAdapter extends BaseAdapter {

        /**
         * Never null, because the constructor swaps a null list for an empty one, so getCount and
         * getView need no null checks.
         */
        private final List<String> urls;

        ImageAdapter(List<String> urls) {
            this.urls = urls != null ? urls : new ArrayList<String>();
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object getItem(int position) {
            return urls.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since a url has no id of its own.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // The delete icon is hidden only when a view is first inflated, so a recycled view
            // already has it hidden. These grids only display.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_filter_image, parent, false);
                view.findViewById(R.id.iv_delete).setVisibility(View.GONE);
            }
            ImageView image = view.findViewById(R.id.iv_pic);
            displayImage(urls.get(position), image, R.drawable.ic_default_bg, 2);
            // The listener is set again on every bind, so a recycled view opens the position it
            // now shows.
            image.setOnClickListener(v -> {
                // The whole url list goes to the previewer together with the tapped index. For
                // example, tapping the second of three pictures starts the preview at index 1,
                // with the other pictures of this grid around it.
                ArrayList<UserViewInfo> infos = new ArrayList<>();
                for (String url : urls) {
                    infos.add(new UserViewInfo(url));
                }
                GPreviewBuilder.from(getContext()).setData(infos).setCurrentIndex(position)
                        .setType(GPreviewBuilder.IndicatorType.Dot).start();
            });
            return view;
        }
    }
}
