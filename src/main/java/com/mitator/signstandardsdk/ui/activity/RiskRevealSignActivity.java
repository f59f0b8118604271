/*
 * Shows a risk disclosure as a list of lines and sends the investor on to read confirmation or
 * signing. The lines come from the JSON array in the "risk_reveal" extra, and Base.style picks one
 * of two adapters for them. The confirm button has two paths. With type 1 it posts
 * "risk_investor_read" and a FinishAcitivtyEvent. Otherwise it opens a signing screen told to post
 * its OrderInfo result on "risk_investor_sign", which signResult receives and hands to
 * signRiskRevealSuccess. rxBusRegist returning true is what lets the @Subscribe methods receive
 * the finish, slide, drag and sign events.
 */
package com.mitator.signstandardsdk.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.window.BaseMvpActivity;
import com.mitator.signstandardsdk.event.DragComplateEvent;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.event.SlideSuccessEvent;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.http.bean.RevealBookListEntity;
import com.mitator.signstandardsdk.http.bean.RiskLineEntity;
import com.mitator.signstandardsdk.http.bean.RiskReveal;
import com.mitator.signstandardsdk.ui.activity.web.ContractAgencySealActivity;
import com.mitator.signstandardsdk.ui.adapter.CheckAdapter;
import com.mitator.signstandardsdk.ui.adapter.SlideAdapter;
import com.mitator.signstandardsdk.ui.contract.RiskRevealSignContract;
import com.mitator.signstandardsdk.ui.presenter.RiskRevealSignPersenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.ToastUtil;
import com.mitator.signstandardsdk.utils.Utils;
import com.mitator.signstandardsdk.widget.dialog.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class RiskRevealSignActivity extends BaseMvpActivity<RiskRevealSignContract.IView, RiskRevealSignContract.IPresenter>
        implements RiskRevealSignContract.IView {

    TextView mBtnSure;
    RecyclerView mRecyclerView;
    LinearLayout BtnHandWrite;
    TextView mTvTips;
    NestedScrollView scrollView;

    private RiskReveal riskReveal; // 风险揭示书进来的数据
    private RecyclerView.Adapter mSlideAdapter;
    private CustomDialog mBackCommonAlertDialog;
    /**
     * Holds the raw text of each parsed entry, in the same order as mList.
     */
    List<String> mTextList = new ArrayList<>();
    /**
     * One entry per parsed line; this list is handed to the adapter, which reads the color,
     * current, read and show flags set in converTxtList.
     */
    private List<RiskLineEntity> mList = new ArrayList<>();
    private int type = 0;// 1: 确认后直接回传已读事件，不进入签署

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        // May be null; initData checks it before anything reads the content.
        riskReveal = getIntent().getParcelableExtra("risk_reveal");
        type = getIntent().getIntExtra("type", 0);

    }


    @Override
    public RiskRevealSignContract.IPresenter initPresenter() {
        return new RiskRevealSignPersenter();
    }

    @Override
    protected String setToolbarTitle() {
        return "基金风险揭示书";
    }

    @Override
    public void backClick() {
        // The read-only flow closes at once; the signing flow asks for confirmation first, because
        // confirming also tells the host app through Base.callBackListener.onBack.
        if (type == 1) {
            finish();
        } else {
            showBackDialog("风险揭示书");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_risk_reveal_sign;
    }

    @Override
    public void initView() {
        super.initView();
        mBtnSure = (TextView) findViewById(R.id.BtnSure);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        BtnHandWrite = (LinearLayout) findViewById(R.id.BtnHandWrite);
        mTvTips = (TextView) findViewById(R.id.TvTips);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        Utils.setBtnDrawable(mBtnSure, this);
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish event also reaches this activity's own finishActivity subscriber, so
                // the screen closes after posting the read event.
                if (type == 1) {
                    RxBus.get().post("risk_investor_read", riskReveal);
                    RxBus.get().post(new FinishAcitivtyEvent());
                } else {
                    toPanelActivity();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // With no content, the method returns before an adapter or foot tips are set, so the
        // screen stays empty apart from the toast.
        if (riskReveal == null || TextUtils.isEmpty(riskReveal.getContent())) {
            showToastMsg("内容不存在");
            return;
        }

        // Model 0 is the same flag that selects SlideAdapter in converTxtList; only that mode
        // shows the instruction dialog.
        if (Base.style.getRiskViewStyle().getModel() == 0) {//长按模式
            showDialog();
        }
        converTxtList();
        setFootTips();
    }

    private void showDialog() {
        new CustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage(Html.fromHtml(getString(R.string.contract_tips)))
                .setPositiveButton("进行确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();

    }

    @Subscribe
    public void finishActivity(FinishAcitivtyEvent finishAcitivtyEvent) {
        finish();
    }

    /**
     * The tag matches the "rxbug_tag" value that toPanelActivity passes to the signing screen,
     * which is how its result gets back here.
     */
    @Subscribe(tags = {@Tag("risk_investor_sign")})
    public void signResult(OrderInfo bean) {
        signRiskRevealSuccess(bean);
    }


    /**
     * Decodes the indicator image, compresses it to PNG (the quality value 100 does not change PNG
     * output) and returns Base64 text; Base64.DEFAULT inserts line breaks into the result.
     */
    private String getBitmapStrBase64() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.indicator_img, null);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    @Override
    public void signRiskRevealSuccess(OrderInfo orderInfo) {
        List<ResultInfo> resultInfoList = new ArrayList<>();
        // A null order is mapped to -1, so it takes the same error path as an explicit state of
        // -1.
        int state = orderInfo != null ? orderInfo.getState() : -1;
        if (state == -1) {
            ToastUtil.showShort(this, "数据出错,请重试");
            return;
        }

        // Every risk item must have investorState 1. The first item that doesn't stores the state,
        // opens BlankActivity, closes the flow and returns without reporting anything. For
        // example, states [1, 0]: item 0 is converted, item 1 triggers BlankActivity, and
        // signSuccess is never called. An empty risk list skips the loop and reports an empty
        // list.
        for (int i = 0; i < orderInfo.getRisks().size(); i++) {
            if (orderInfo.getRisks().get(i).getInvestorState() != 1) {
                Base.userOrderStatus = state;
                startActivity(new Intent(RiskRevealSignActivity.this, BlankActivity.class));
                RxBus.get().post(new FinishAcitivtyEvent());
                return;
            }

            //放入list
            ResultInfo resultInfo = ResultInfo.strJsonToBan(orderInfo.getRisks().get(i).getMaterialValue());
            // Each result combines the JSON in materialValue with the file URL and version taken
            // from the same risk item.
            resultInfo.setUrl(orderInfo.getRisks().get(i).getFileUrl());
            resultInfo.setVersion(orderInfo.getRisks().get(i).getVersion());
            resultInfoList.add(resultInfo);
        }
        // The fixed code 10022 and the order state go to the host callback, followed by a finish
        // event that closes the activity.
        Base.callBackListener.signSuccess(10022, state, resultInfoList);
        RxBus.get().post(new FinishAcitivtyEvent());
    }

    private void converTxtList() {
        // The content is parsed as a JSON array, then written back to a string and parsed again
        // into typed entities.
        JSONArray contents = JSON.parseArray(riskReveal.getContent());

        List<RevealBookListEntity> list = JSONObject.parseArray(contents.toJSONString(), RevealBookListEntity.class);
        if (list != null && list.size() > 0) {
            for (RevealBookListEntity item : list) {
                mTextList.add(item.getContent());

                RiskLineEntity entity = new RiskLineEntity();
                // Every line starts in the same gray, hidden, not current and not read; the
                // adapter changes these as the user works through the list.
                entity.setColor(Color.parseColor("#626972"));
                entity.setContent(item.getContent());
                entity.setIsShow(false);
                mList.add(entity);
                // Setting the flags after add is fine because the list holds this same object.
                entity.setIsCurrent(false);
                entity.setIsRead(false);

            }
        }
        if (!mList.isEmpty()) {
            // Marking the first line current makes reading start at the top; an empty list leaves
            // nothing current.
            mList.get(0).setIsCurrent(true);
        }
        // This uses the same model flag as initData: 0 gives the slide mode, and any other value
        // gives the checkbox mode.
        mSlideAdapter = (Base.style.getRiskViewStyle().getModel() == 0) ? new SlideAdapter(this, mList) : new CheckAdapter(this, mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mSlideAdapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean rxBusRegist() {
        return true;
    }

    @Subscribe
    public void onSlideSuccessEvent(SlideSuccessEvent event) {
        // The button enables only for a real position; a position of -1 disables it again.
        mBtnSure.setEnabled(event.getPosition() > -1);
    }

    @Subscribe
    public void onDragComplateEvent(DragComplateEvent event) {

        if (Base.style.getRiskViewStyle().isAutoScroll()) {//开启自动滚动
            Rect rect = new Rect(); //新建一个矩形用来存放当前可显示区域
            scrollView.getGlobalVisibleRect(rect);

            Rect endRect = new Rect(); //新建一个矩形用来存放底部提示view显示区域
            mTvTips.getGlobalVisibleRect(endRect);

            // Scrolls only while the tips view at the bottom extends below the visible part of the
            // scroll view, which means there is still content to bring into view.
            if (endRect.bottom >  rect.bottom){//底部试图大于显示区域

                // After the last line there is no next item, so nothing scrolls.
                if (event.getPosition() != mSlideAdapter.getItemCount() - 1){//不是最后一个view
                    // 把下一项滚动到可显示区域的中间
                    View view = mRecyclerView.getChildAt(event.getPosition() + 1);

                    Rect targetRect = new Rect();
                    view.getGlobalVisibleRect(targetRect);
                    // Offset that centres the target in the scroll view. Example: visible top 200,
                    // target top 900, target height 100, scroll view height 1000 gives 900 - 200 +
                    // 50 - 500 = 250, a 250px downward scroll. Zero or negative values are
                    // skipped, so this never scrolls up.
                    int scrollY = targetRect.top-rect.top + view.getHeight() /2 -  scrollView.getHeight()/2;

                    if (scrollY > 0){
                        scrollView.smoothScrollBy(0, scrollY);
                    }

                }
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down, move, up, cancel and outside touches that reach the activity are consumed by
        // returning true; any other action falls through to the default handling.
        final int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            case MotionEvent.ACTION_OUTSIDE:
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Left empty, so the system back button does nothing; leaving goes through the toolbar's
     * backClick.
     */
    @Override
    public void onBackPressed() {
    }

    public void setFootTips() {
        // Fills the person_contract_tips string resource with the document name.
        String tips = getString(R.string.person_contract_tips, "风险揭示书");
        mTvTips.setText(tips);
    }


    /**
     * Confirm closes the whole flow through the finish event and then notifies the host through
     * onBack; cancel only closes the dialog. Touching outside the dialog does not dismiss it.
     */
    private void showBackDialog(final String title) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage(getString(R.string.contract_back_dialog_tips, title))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        RxBus.get().post(new FinishAcitivtyEvent());
                        mBackCommonAlertDialog.dismiss();
                        Base.callBackListener.onBack();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mBackCommonAlertDialog.dismiss();
                    }
                });
        mBackCommonAlertDialog = builder.create();
        mBackCommonAlertDialog.setCanceledOnTouchOutside(false);
        mBackCommonAlertDialog.show();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Logs when the garbage collector reclaims this activity, which makes leaks visible in the
        // log.
        Log.d("ttd", "====LeakActivity has been recycled!");
    }

    private void toPanelActivity() {
        Bundle bundle = new Bundle();
        // The signing screen posts its result on this tag; it must stay equal to the tag on
        // signResult.
        bundle.putString("rxbug_tag", "risk_investor_sign");
        bundle.putString("title", "风险揭示书签署");
        bundle.putString("content", getString(R.string.contract_webview_panel_dialog_content, "风险揭示书"));
        // Organisation users go to the agency seal screen, and all others go to the web signing
        // panel.
        ActivityUtil.next(this, Base.isIsOrg()
                ? ContractAgencySealActivity.class//机构签署
                : ContractWebviewPanelActivity.class, bundle, false);
    }
}
