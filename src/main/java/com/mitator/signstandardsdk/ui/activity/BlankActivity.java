/*
 * Routing screen: it reads key_sign_type from the launching intent, asks BlankPresenter for what
 * that type needs (order details, file info or a preview URL), and in the presenter callbacks
 * picks the next screen, starts it with ActivityUtil.next and finishes itself. For order-based
 * types the order state chooses the target activity, and next() decides whether the sales service
 * agreement is fetched and shown first. Results and failures go to the host app through
 * Base.callBackListener, and shared values such as orderNo and userOrderStatus are read from Base.
 */
package com.mitator.signstandardsdk.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.window.BaseMvpActivity;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.PreviewFileParam;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.http.bean.SaleServiceAgreement;
import com.mitator.signstandardsdk.http.bean.SignFileParam;
import com.mitator.signstandardsdk.ui.activity.web.ContractPreviewActivity;
import com.mitator.signstandardsdk.ui.activity.web.FilePreviewActivity;
import com.mitator.signstandardsdk.ui.activity.web.FileSignActivity;
import com.mitator.signstandardsdk.ui.activity.web.PreviewActivity;
import com.mitator.signstandardsdk.ui.activity.web.RiskRevealReadActivity;
import com.mitator.signstandardsdk.ui.activity.web.RiskRevealSignFinancialActivity;
import com.mitator.signstandardsdk.ui.activity.web.SaleServiceAgreementActivity;
import com.mitator.signstandardsdk.ui.activity.web.SupplementPreviewActivity;
import com.mitator.signstandardsdk.ui.contract.BlankContract;
import com.mitator.signstandardsdk.ui.presenter.BlankPresenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.SpUtil;

import java.util.List;

/**
 * 根据签署类型分发到对应页面
 */
public class BlankActivity extends BaseMvpActivity<BlankContract.IView, BlankContract.IPresenter> implements BlankContract.IView {

    /**
     * 订单状态 TTDOrderTempStatus
     */
    private static final int TTDOrderTempStatus = 10001;
    /**
     * Route selector from the intent, defaulting to 0: 0 order signing, 1 single-file signing, 2
     * file preview, 3 order preview, 4 standalone visit; any other value starts no request.
     */
    private int signType;
    /**
     * Number of delayed order re-fetches already issued while the order is still in the temporary
     * status; reset in initView.
     */
    private int count = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }


    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        signType = getIntent().getIntExtra("key_sign_type", 0);
    }

    @Override
    public void initView() {
        super.initView();

        switch (signType) {
            case 0:
            case 3: {
                //查询订单详情
                count = 0;
                mPresenter.getOrderInfo(Base.orderNo);
                return;
            }
            case 1: {
                SignFileParam fileParam = (SignFileParam) getIntent().getSerializableExtra("key_sign_param");
                mPresenter.selectFile(fileParam);
                return;
            }
            case 2: {

                PreviewFileParam fileParam = (PreviewFileParam) getIntent().getSerializableExtra("key_preview_param");
                mPresenter.getPrivewFileUrl(fileParam);
                return;
            }
            case 4: {
                soleVisit(); //独立回访
            }
        }
    }

    @Override
    public BlankContract.IPresenter initPresenter() {
        return new BlankPresenter();
    }

    //获取订单详情成功
    @Override
    public void getOrderInfo(OrderInfo orderInfo) {
        //判断当前订单状态，如果不合法
        if (Base.userOrderStatus == 10022 && orderInfo.getState() == TTDOrderTempStatus) {
            // Retry trace: responses arriving with count 0, 1 and 2 each schedule a re-fetch 3 s
            // later (count becomes 1, 2, 3), so the fourth temporary-status response, about 9 s
            // in, gives up and reports the mismatch.
            if (count < 3) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        count++;
                        mPresenter.getOrderInfo(Base.orderNo);
                    }
                }, 3000);
                return;
            } else {
                //回调 拦截
                Base.callBackListener.orderStatusNoMatch(orderInfo.getState(), OrderInfo.getSignedList(orderInfo));
                finish();
                return;
            }
        }
        // Only order signing (type 0) requires the server state to equal the state the host
        // expected; an empty signed list is reported as null.
        if (signType == 0
                && Base.userOrderStatus != orderInfo.getState()) {

            List<ResultInfo> infoList = OrderInfo.getSignedList(orderInfo);
            if (infoList != null && infoList.size() > 0) {
                Base.callBackListener.orderStatusNoMatch(orderInfo.getState(),infoList);
            }
            else {
                Base.callBackListener.orderStatusNoMatch(orderInfo.getState(), null);
            }
            finish();
            return;
        }
        Base.setOrderInfo(orderInfo);
        Bundle bundle = new Bundle();
        // Per-order flag stored under a key suffixed with the order number, defaulting to false;
        // states 10024 and 10027 override it to true, so they never fetch the agreement.
        boolean isConfirmSaleServiceAgreement = SpUtil.get("isConfirmSaleServiceAgreement" + Base.orderNo, false);
        bundle.putBoolean("isConfirmSaleServiceAgreement", isConfirmSaleServiceAgreement);
        switch (orderInfo.getState()) {
            case 10003:
                bundle.putSerializable("class", ContractPreviewActivity.class);
                next(bundle);
                break;

            case 10024:
                bundle.putSerializable("class", RiskRevealSignFinancialActivity.class);
                bundle.putBoolean("isConfirmSaleServiceAgreement", true);
                next(bundle);
                break;

            case 10027://等待回访签署
                bundle.putSerializable("class", OrderVisitComfirmActivity.class);
                bundle.putBoolean("isConfirmSaleServiceAgreement", true);
                next(bundle);
                break;

            case 10022:
                bundle.putSerializable("class", RiskRevealReadActivity.class);
                next(bundle);
                break;

            case 11001:
                int max = 0; //计数器 置0
                // Starts the supplement preview's sign counter at zero and passes the order state
                // along.
                bundle.putInt("sign_times", max);
                bundle.putInt("order_status", orderInfo.getState());
                bundle.putSerializable("class", SupplementPreviewActivity.class);
                next(bundle);
                break;

            default:
                // Unknown states end order signing with error code 3; any other type goes through
                // next() with an empty bundle, which for type 3 opens FilePreviewActivity.
                if (signType == 0) {
                    Base.callBackListener.onError(3, "订单状态异常");
                    finish();
                } else {
                    next(new Bundle());
                }
                break;
        }

    }


    private void next(Bundle bundle) {
        // Preview always lands on FilePreviewActivity whatever class was chosen; otherwise an
        // unconfirmed agreement is fetched through the presenter, whose getSaleServiceAgreement
        // callback does the navigation with this same bundle.
        if (signType == 3) { //预览类型
            ActivityUtil.next(this, FilePreviewActivity.class, bundle);
            finish();
        } else {
            boolean isContinue = bundle.getBoolean("isConfirmSaleServiceAgreement", false);
            if (isContinue) {
                ActivityUtil.next(this, (Class<?>) bundle.getSerializable("class"), bundle);
                finish();
            } else {
                mPresenter.getSaleServiceAgreement(Base.orderNo, bundle);
            }
        }

    }

    private void soleVisit() {  //独立回访
        // Clears the shared order number so the visit screen, which here gets only the visit code
        // and user number, does not see a previous order.
        Base.orderNo = null;
        Bundle bundle = new Bundle();
        bundle.putString("param_visit_code", getIntent().getStringExtra("param_visit_code"));
        bundle.putString("param_user_no", getIntent().getStringExtra("param_user_no"));
        ActivityUtil.next(this, OrderVisitComfirmActivity.class, bundle);
        finish();
    }

    @Override
    public void onError(String msg) {
        // An empty message finishes the activity without notifying the host.
        if (!TextUtils.isEmpty(msg)) {
            Base.callBackListener.onError(1, msg);
        }
        finish();
    }


    //获取销售服务协议成功
    @Override
    public void getSaleServiceAgreement(Bundle bundle, SaleServiceAgreement saleServiceAgreement) {
        // With no agreement text the stored target class opens directly; otherwise the agreement
        // screen receives the agreement plus the bundle that still holds the target class.
        if (saleServiceAgreement == null || TextUtils.isEmpty(saleServiceAgreement.getSaleServiceProtocol())) {
            ActivityUtil.next(this, (Class<?>) bundle.getSerializable("class"), bundle);
        } else {
            bundle.putParcelable("saleServiceAgreement", saleServiceAgreement);
            ActivityUtil.next(this, SaleServiceAgreementActivity.class, bundle);
        }
        finish();
    }

    @Override
    public void selectFile(FileInfo fileInfo, SignFileParam fileParam) {
        // Refuses a file already signed by the requested role: investor state "1" with sign type
        // "1", or planner state "1" with sign type "2"; equals is called on the state fields, so
        // they must be non-null.
        if (fileInfo.getInvestorState().equals("1") && fileParam.getSignType().equals("1")) {
            Base.callBackListener.onError(1, "投资者已签署");
            finish();
            return;
        } else if (fileInfo.getPlannerState().equals("1") && fileParam.getSignType().equals("2")) {
            Base.callBackListener.onError(1, "理财师已签署");
            finish();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("fileInfo", fileInfo);
        bundle.putSerializable("signFileParam", fileParam);
        ActivityUtil.next(this, FileSignActivity.class, bundle);
        finish();
    }

    @Override
    public void getPrivewFileUrlSuccess(String url, String btnTxt, String title) {
        //跳转 预览界面
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        // Optional extras are added only when non-empty, so an absent key means the value came
        // back empty.
        if (!TextUtils.isEmpty(btnTxt))
            bundle.putSerializable("btnTxt", btnTxt);

        if (!TextUtils.isEmpty(title))
            bundle.putSerializable("title", title);

        ActivityUtil.next(this, PreviewActivity.class, bundle);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tells the host about the back press before the event is passed on to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            Base.callBackListener.onBack();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }
}
