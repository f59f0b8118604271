/*
 * Shows the questions of a visit-confirmation file in a list and, on commit, opens a signing
 * screen with the answers. Organisations get ContractAgencySealActivity and other users
 * ContractWebviewPanelActivity, tagged "contract_visit". With no Base.orderNo, the user's signing
 * config is fetched first and stored in Base by setUserConfig before the screen opens. The signed
 * result returns over RxBus to signResult, which reports through Base.callBackListener and
 * finishes. Back presses ask for confirmation, and a FinishAcitivtyEvent from any screen closes
 * this one.
 */
package com.mitator.signstandardsdk.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.window.BaseMvpActivity;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderVisitEntity;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.http.bean.VisitDetail;
import com.mitator.signstandardsdk.ui.activity.web.ContractAgencySealActivity;
import com.mitator.signstandardsdk.ui.adapter.VisitDetailAdapter;
import com.mitator.signstandardsdk.ui.contract.OrderVisitComfirmContract;
import com.mitator.signstandardsdk.ui.presenter.OrderVisitComfirmPresenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.Utils;
import com.mitator.signstandardsdk.widget.MyListView;
import com.mitator.signstandardsdk.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderVisitComfirmActivity extends BaseMvpActivity<OrderVisitComfirmContract.IView, OrderVisitComfirmContract.IPresenter> implements OrderVisitComfirmContract.IView {

    TextView mTvInvestor;
    TextView mTvProduct;
    TextView mTvTips01;
    TextView mBtnCommit;
    MyListView mMyListView;
    /**
     * Passed to the detail request and forwarded to the signing screen as param_visit_code.
     */
    private String visitCode;
    /**
     * Optional; wherever it is empty, Base.getUserNo() is used instead.
     */
    private String userNo;
    /**
     * Set together with mAdapter only when a non-null detail arrives, so toPanelActivity's
     * mAdapter check also guarantees this is set.
     */
    private VisitDetail mVisitDetail;
    private VisitDetailAdapter mAdapter;

    private CustomDialog mBackCommonAlertDialog;


    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        visitCode = getIntent().getStringExtra("param_visit_code");
        userNo = getIntent().getStringExtra("param_user_no");
    }

    @Override
    public OrderVisitComfirmContract.IPresenter initPresenter() {
        return new OrderVisitComfirmPresenter();
    }

    @Override
    protected String setToolbarTitle() {
        return "回访确认书确认";
    }

    @Override
    public void initView() {
        super.initView();

        mTvInvestor = (TextView) findViewById(R.id.TvInvestor);
        mTvProduct = (TextView) findViewById(R.id.TvProduct);
        mTvTips01 = (TextView) findViewById(R.id.TvTips01);
        mBtnCommit = (TextView) findViewById(R.id.BtnCommit);
        mMyListView = (MyListView) findViewById(R.id.MyListView);
        Utils.setBtnDrawable(mBtnCommit, this);

        mBtnCommit.setOnClickListener(new ViewClickListener());

        // Success fills the list through getVisitDetailSuccess; failure goes to
        // getVisitDetailFailed, which closes the screen.
        mPresenter.getVisitDetail(visitCode, Base.orderNo, TextUtils.isEmpty(userNo) ? Base.getUserNo() : userNo);
    }

    @Override
    public void backClick() {
        showBackDialog("回访文件");
    }

    @Override
    public void onBackPressed() {
        showBackDialog("回访文件");
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_visit_comfirm;
    }


    /**
     * Receives the OrderVisitEntity that ContractWebviewPanelActivity posts under
     * "contract_visit". Without an order number it is reported as a single FileInfo; with one, as
     * signSuccess with code 10027, the entity's state and a one-element list.
     * Base.callBackListener must already be set. A null entity reports nothing but still closes
     * the screen.
     */
    @Subscribe(tags = {
            @Tag("contract_visit")
    })
    public void signResult(OrderVisitEntity entity) {
        if (entity != null) {
            if (TextUtils.isEmpty(Base.orderNo)) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.setBacketName(entity.getBucketName());
                fileInfo.setObjectKey(entity.getObjectKey());
                fileInfo.setUrl(entity.getUrl());
                Base.callBackListener.signFileSuccess(fileInfo);
            } else {
                ResultInfo resultInfo = new ResultInfo();
                resultInfo.setBacketName(entity.getBucketName());
                resultInfo.setObjectKey(entity.getObjectKey());
                resultInfo.setUrl(entity.getUrl());
                List<ResultInfo> resultInfos = new ArrayList<>();
                resultInfos.add(resultInfo);
                Base.callBackListener.signSuccess(10027, entity.getState(), resultInfos);
            }
        }
        visitSureSuccess();
    }

    @Override
    protected boolean rxBusRegist() {
        return true;
    }

    class ViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.BtnCommit) {
                // With an order number the signing screen opens at once; otherwise the config is
                // fetched first and setUserConfig opens it.
                if (!TextUtils.isEmpty(Base.orderNo)) {
                    toPanelActivity();
                } else {
                    mPresenter.getUserConifg(TextUtils.isEmpty(userNo) ? Base.getUserNo() : userNo);
                }
            }

        }
    }


    @Override
    public void visitSureSuccess() {
        finish();
    }

    @Override
    public void getVisitDetailSuccess(VisitDetail visitDetail) {
        // A null detail leaves mAdapter null, so the commit button then does nothing.
        if (visitDetail != null) {
            this.mVisitDetail = visitDetail;
            mAdapter = new VisitDetailAdapter(this, visitDetail.getVisitQuestionList());
            mMyListView.setAdapter(mAdapter);

        }
    }

    @Override
    public void getVisitDetailFailed() {
        finish();
    }


    @Override
    public void setUserConfig(boolean isOrg, String signatureImageListStr, boolean isVerifyPwd) {
        Base.setUserNo(TextUtils.isEmpty(userNo) ? Base.getUserNo() : userNo);
        Base.setIsOrg(isOrg);
        Base.existPwd(isVerifyPwd);
        Base.setSignatureImage(signatureImageListStr);
        toPanelActivity();
    }

    @Override
    public void onError() {
        showMsg("获取签署配置失败，请稍后重试");
    }


    private void toPanelActivity() {
        // Opens the signing screen only when the presenter accepts the collected answers against
        // the question list; the answers are also serialised and passed as param_visit_requestion.
        if(mAdapter != null && mPresenter.checkJsonLegal(mAdapter.getMapData(),mVisitDetail.getVisitQuestionList())){
            Bundle bundle = new Bundle();
            bundle.putString("rxbug_tag", "contract_visit");
            bundle.putString("title", "回访确认书签名");
            bundle.putString("content", getString(R.string.visit_webview_panel_dialog_content, "回访确认书"));
            bundle.putString("param_visit_code",visitCode);
            bundle.putString("param_visit_requestion",mAdapter.getQuestionAnswersJson());
            ActivityUtil.next(this, Base.isIsOrg() ? ContractAgencySealActivity.class : ContractWebviewPanelActivity.class, bundle, false);
        }
    }

    /**
     * The listeners run only after show, by which point mBackCommonAlertDialog holds the dialog
     * they dismiss. Confirming posts FinishAcitivtyEvent, which closes this screen and any other
     * subscriber, then calls callBackListener.onBack.
     */
    public void showBackDialog(String fileName) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage(getString(R.string.contract_back_dialog_tips, "回访确认书"))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RxBus.get().post(new FinishAcitivtyEvent());
                        mBackCommonAlertDialog.dismiss();
                        Base.callBackListener.onBack();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBackCommonAlertDialog.dismiss();
                    }
                });

        mBackCommonAlertDialog = builder.create();
        mBackCommonAlertDialog.setCanceledOnTouchOutside(false);
        mBackCommonAlertDialog.show();
    }

    @Subscribe
    public void finishActivity(FinishAcitivtyEvent event) {
        finish();
    }
}
