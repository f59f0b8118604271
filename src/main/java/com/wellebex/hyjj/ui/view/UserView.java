/*
 * Drives the customer's account page. createView inflates view_user and binds its views. Each
 * onResume restores the amount-masking setting and then starts independent POST requests, each of
 * whose callbacks fills its own badges, texts or flags. onClick turns taps into navigation, either
 * to native activities or to PubWebViewActivity with an "H5URL" made by formatting an H5UrlConfig
 * template with the current token. Fields carry state between callbacks and clicks: assetBean and
 * isShowAsset feed setAsset, while certificateNoFlag and custRiskLevelFlag from getAcc decide
 * which clicks prompt for verification. The requests are not chained, so their callbacks may
 * arrive in any order.
 */
package com.wellebex.hyjj.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.BaseView;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseString;
import com.wellebex.hyjj.ui.activity.compose.ComposeAccActivity;
import com.wellebex.hyjj.ui.activity.fixinvest.MyFixedInvestmentActivity;
import com.wellebex.hyjj.ui.activity.fund.FundSearchActivity;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.activity.trade.TradeRecordActivity;
import com.wellebex.hyjj.ui.activity.user.AssetIncomeActivity;
import com.wellebex.hyjj.ui.activity.user.FeedbackActivity;
import com.wellebex.hyjj.ui.activity.user.MyOptionalActivity;
import com.wellebex.hyjj.ui.activity.user.OtherAccoutActivity;
import com.wellebex.hyjj.ui.activity.user.TodoListActivity;
import com.wellebex.hyjj.ui.activity.user.UserAuthActivity;
import com.wellebex.hyjj.ui.activity.user.UserCenterActivity;
import com.wellebex.hyjj.ui.activity.user.UserInvitationCodeActivity;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.CustomAuthTipDialog;
import com.wellebex.hyjj.widget.CustomTipDialog;
import com.wellebex.hyjj.widget.CustomTipRed1Dialog;
import com.wellebex.hyjj.widget.HeadOverScrollview;

/**
 * Extends BaseView and uses the inherited mAct and mInflater throughout; mAct provides the token,
 * login state, the sp store, toasts and the setColorNum formatting.
 */
public class UserView extends BaseView {

    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_risk_type)
    TextView tv_risk_type;
    @Bind(R.id.tv_asset_total)
    TextView tv_asset_total;
    @Bind(R.id.tv_trade_road)
    TextView tv_trade_road;
    @Bind(R.id.tv_currIncome)
    TextView tv_currIncome;
    @Bind(R.id.tv_cumulateIncome)
    TextView tv_cumulateIncome;
    @Bind(R.id.tv_cumulateIncome1)
    TextView tv_cumulateIncome1;
    @Bind(R.id.tv_total_income)
    TextView tv_total_income;
    @Bind(R.id.tv_total_income1)
    TextView tv_total_income1;
    @Bind(R.id.tv_asset1)
    TextView tv_asset1;
    @Bind(R.id.tv_asset2)
    TextView tv_asset2;
    @Bind(R.id.tv_asset3)
    TextView tv_asset3;
    @Bind(R.id.tv_asset4)
    TextView tv_asset4;
    @Bind(R.id.tv_dayIncome1)
    TextView tv_dayIncome1;
    @Bind(R.id.tv_dayIncome2)
    TextView tv_dayIncome2;
    @Bind(R.id.tv_dayIncome3)
    TextView tv_dayIncome3;
    @Bind(R.id.tv_dayIncome4)
    TextView tv_dayIncome4;
    @Bind(R.id.tv_notenum)
    TextView tv_notenum;
    @Bind(R.id.tv_ececltnum)
    TextView tv_ececltnum;
    @Bind(R.id.iv_eyes)
    ImageView iv_eyes;
    @Bind(R.id.iv_auth)
    ImageView iv_auth;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_tips)
    TextView tv_tips;
    @Bind(R.id.tv_todonum)
    TextView tv_todonum;
    @Bind(R.id.tv_todotip)
    TextView tv_todotip;
    @Bind(R.id.rl_tips)
    RelativeLayout rl_tips;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    @Bind(R.id.iv_down)
    ImageView iv_down;
    @Bind(R.id.tv_smgq)
    TextView tv_smgq;
    @Bind(R.id.tv_asset_report)
    TextView tv_asset_report;
    /**
     * HeadOverScrollview is a custom scroll view. initViews gives it the title and header views
     * bound below.
     */
    @Bind(R.id.view_sc)
    HeadOverScrollview view_sc;
    @Bind(R.id.ll_title)
    LinearLayout ll_title;
    @Bind(R.id.ll_head)
    LinearLayout ll_head;
    @Bind(R.id.iv_head_top)
    ImageView iv_head_top;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_investtnum)
    TextView tv_investtnum;
    /**
     * Holds the data from the last successful getUserAsset response. It is null until one arrives.
     * setAsset dereferences it without a check, which is why the eye toggle in onClick does
     * nothing while it is null.
     */
    MainBean assetBean;
    /**
     * Whether tv_tip is currently expanded. The ll_tip case reads the old value to pick the arrow
     * and line mode, then flips it.
     */
    boolean tipShow = false;
    /**
     * true shows real amounts and false masks them. Every toggle is written to mAct.sp under
     * "isShowAsset", and onResume reads it back with true as the default.
     */
    boolean isShowAsset = true;
    /**
     * Set only by getAcc, true when the server's custRiskLevelFlag is "1". It picks the risk
     * result page over the risk evaluation page in the tv_rank4 case.
     */
    boolean custRiskLevelFlag = false;
    /**
     * Starts as "0", so until getAcc succeeds, taps on rl_invest, rl_elct and tv_rank4 all show a
     * verification dialog.
     */
    String certificateNoFlag = "0";
    /**
     * initViews sets it to true and the end of onResume sets it to false, so only the first
     * onResume after initViews passes true to the asset request. Every other loader passes false
     * in that position.
     */
    boolean isFirst = true;

    public UserView(Context act) {
        super(act);
    }

    /**
     * Inflates view_user with no parent and binds the fields to it before returning. Any code that
     * reads those fields depends on this having run.
     */
    @Override
    public View createView() {
        View view = mInflater.inflate(R.layout.view_user, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Runs the base teardown first and then drops the view references through ButterKnife.unbind,
     * which calls UserView$$ViewBinder.unbind.
     */
    @Override
    public void onDestoryView() {
        super.onDestoryView();
        ButterKnife.unbind(this);
    }

    @Override
    public String getViewName() {
        return "我的";
    }

    /**
     * The single handler for every view the binder makes clickable. super.onClick runs first for
     * every id, then the switch picks the action. Web destinations format an H5UrlConfig template
     * with mAct.getToken() at tap time, so the token current at the moment of the click goes into
     * the URL.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_eyes:
                // Toggles only once asset data has loaded, because setAsset reads assetBean
                // fields. The new state is saved before the redraw so that onResume restores it.
                if (assetBean != null) {
                    isShowAsset = !isShowAsset;
                    mAct.sp.putBoolean("isShowAsset", isShowAsset);
                    setAsset(isShowAsset);
                }
                break;
            // The banner is not hidden here. closeTips hides it in its success callback.
            case R.id.iv_close:
                closeTips();
                break;
            case R.id.rl_invest:
                // Any value other than "0", including a later server-set value, counts as verified
                // here. getAcc stores an empty flag as "0".
                if (certificateNoFlag.equals("0")) {
                    new CustomTipDialog(mAct, "请先实名认证", "",
                            "取消", "确定", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIManager.turnToAct(mAct, UserAuthActivity.class);
                        }
                    }).show();

                } else {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("H5URL", String.format(H5UrlConfig.INVESTORCERTIFICATION, mAct.getToken()));
                    UIManager.turnToAct(mAct, PubWebViewActivity.class, mBundle);
                }
                break;
            // Uses the same "0" gate as rl_invest but shows a CustomAuthTipDialog. Verified users
            // get the reservation web page.
            case R.id.rl_elct:
                if (certificateNoFlag.equals("0")) {
                    CustomAuthTipDialog customAuthTipDialog = new CustomAuthTipDialog(mAct, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIManager.turnToAct(mAct, UserAuthActivity.class);
                        }
                    });
                    customAuthTipDialog.show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("H5URL", String.format(H5UrlConfig.MYRESERVATION, mAct.getToken()));
                    UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                }
                break;
            case R.id.iv_msg:
                // bundle is declared inside this case, but a variable declared there stays in
                // scope for the rest of the switch block. The later cases only assign it, so
                // moving or deleting this declaration breaks them. The other cases use their own
                // names in nested blocks.
                Bundle bundle = new Bundle();
                bundle.putString("H5URL", String.format(H5UrlConfig.MESSAGECENTER, mAct.getToken()));
                UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                break;
            case R.id.ll_account3:
                UIManager.turnToAct(mAct, ComposeAccActivity.class);
                break;
            case R.id.ll_account2:
                bundle = new Bundle();
                bundle.putString("H5URL", String.format(H5UrlConfig.FUNDACC, mAct.getToken()));
                UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                break;
            case R.id.ll_account1:
                bundle = new Bundle();
                bundle.putString("H5URL", String.format(H5UrlConfig.YBTACC, mAct.getToken()));
                UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                break;
            case R.id.ll_account4:
                bundle = new Bundle();
                bundle.putString("H5URL", String.format(H5UrlConfig.PRIVATEACC, mAct.getToken()));
                UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                break;
            case R.id.iv_search:
                UIManager.turnToAct(mAct, FundSearchActivity.class);
                break;
            case R.id.iv_setting:
                UIManager.turnToAct(mAct, UserCenterActivity.class);
                break;
            case R.id.tv_invest_code:
                UIManager.turnToAct(mAct, UserInvitationCodeActivity.class);
                break;
            case R.id.tv_pro_other:
                UIManager.turnToAct(mAct, OtherAccoutActivity.class);
                break;
            case R.id.tv_trade_record:
                UIManager.turnToAct(mAct, TradeRecordActivity.class);
                break;
            case R.id.tv_smgq:
                bundle = new Bundle();
                bundle.putString("H5URL", String.format(H5UrlConfig.PRIVATEEQUITY, mAct.getToken()));
                UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                break;
            case R.id.ll_tip:
                // tipShow still holds the old state here. If the tip was expanded (true),
                // setSingleLine(true) collapses it and shows a grey down arrow. If it was
                // collapsed (false), setSingleLine(false) lets it wrap and shows a red up arrow.
                // Starting from false, the first tap expands it and leaves tipShow true.
                if (tipShow) {
                    iv_down.setImageResource(R.drawable.ic_down_arrow_gray);
                    tv_tip.setSingleLine(tipShow);
                } else {
                    iv_down.setImageResource(R.drawable.ic_up_arrow_red);
                    tv_tip.setSingleLine(tipShow);
                }
                tipShow = !tipShow;
                break;
            case R.id.tv_rank1:
                UIManager.turnToAct(mAct, MyFixedInvestmentActivity.class);
                break;
            case R.id.tv_rank3:
                UIManager.turnToAct(mAct, MyOptionalActivity.class);
                break;
            case R.id.tv_rank5:
                UIManager.turnToAct(mAct, FeedbackActivity.class);
                break;
            case R.id.tv_rank6:
                UIManager.turnToAct(mAct, TradeRecordActivity.class);
                break;
            case R.id.tv_rank10:
                bundle = new Bundle();
                bundle.putString("H5URL", String.format(H5UrlConfig.SHARECONFIRM, mAct.getToken()));
                UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                break;
            // Uses the same "0" verification gate. Verified users go to the risk result page when
            // custRiskLevelFlag is true and to the evaluation page otherwise.
            case R.id.tv_rank4:
                if (certificateNoFlag.equals("0")) {
                    new CustomTipDialog(mAct, "请先实名认证", "",
                            "取消", "确定", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIManager.turnToAct(mAct, UserAuthActivity.class);
                        }
                    }).show();

                } else {
                    bundle = new Bundle();

                    bundle.putString("H5URL", String.format(custRiskLevelFlag ? H5UrlConfig.RISKEVALUTIONRESULT : H5UrlConfig.RISKEVALUTION, mAct.getToken()));
                    UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                }
                break;
            // The two ids fall through to one action.
            case R.id.rl_todo:
            case R.id.tv_todotip:
                UIManager.turnToAct(mAct, TodoListActivity.class);
                break;
            case R.id.tv_rank8:
                bundle = new Bundle();
                bundle.putString("H5URL", String.format(H5UrlConfig.ASSETCERTIFY, mAct.getToken()));
                UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                break;
            case R.id.tv_rank9:
                bundle = new Bundle();

                bundle.putString("H5URL", String.format(H5UrlConfig.STATEMENT, mAct.getToken()));
                UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                break;
            case R.id.tv_asset_report:
                UIManager.turnToAct(mAct, AssetIncomeActivity.class);
                break;
            // Opens the authentication screen with isNew false. This view is visible only when
            // getAcc saw certificateNoFlag "2" or "3".
            case R.id.ll_bottom:
                bundle = new Bundle();
                bundle.putBoolean("isNew", false);
                UIManager.turnToAct(mAct, UserAuthActivity.class, bundle);
                break;
            // Shows a notice through the CustomTipDialog overload that takes an int, with null
            // listeners. No field changes.
            case R.id.tv_earntip:
                new CustomTipDialog(mAct, "", "若您持有的基金净值非每日更新，计算的日收益可能会有误差。计算的日收益未扣除交易费用，仅供参考。",
                        1, "", "确 定", null, null).show();
                break;
            case R.id.tv_assettip:
                new CustomTipDialog(mAct, "", "总资产包含星河财富代销的公募基金和\n私募证券投资基金。\n私募非证券类不纳入收益计算。",
                        1, "", "确 定", null, null).show();
                break;
        }
    }

    /**
     * Resets isFirst so the next onResume passes true to the asset request. It then passes view_sc
     * the title bar, the header layout and the two views it shows.
     */
    @Override
    protected void initViews() {
        isFirst = true;

        view_sc.setupTitleView(ll_title);
        view_sc.setupByWhichView(ll_head);
        view_sc.setShowView(iv_head_top);
        view_sc.setShowView1(tv_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the saved masking choice, true when nothing was stored, and sets the eye icon
        // before any request returns.
        isShowAsset = mAct.sp.getBoolean("isShowAsset", true);
        if (isShowAsset) {
            iv_eyes.setImageResource(R.drawable.ic_eye_open);
        } else {
            iv_eyes.setImageResource(R.drawable.ic_eye_close);

        }
        // None of these loaders waits on another. getUserAsset reads isFirst while building its
        // request, which happens before the reset below.
        getElect();

        getUserInfo();
        getUserAsset();
        getAcc();
        getnoteNum();
        getTips();
        getTodoNum();
        getPvTodoum();
        getPvGq();

        getInvestNum();

        isFirst = false;
    }

    /**
     * 获取未读通知数
     */
    public void getnoteNum() {
        // Logged out, the unread badge is hidden and no request is sent. failure is empty, so on a
        // network error the badge keeps whatever it showed before.
        if (!mAct.isLogin()) {
            tv_notenum.setVisibility(View.GONE);
            return;
        }
        RequestToken token = new RequestToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.COUNT, token, false,
                true, new ApiUtils.IResponse<RsponseString>() {
                    @Override
                    public void success(RsponseString rsponseBean) {

                        // Exactly "0" hides the badge. Any other value is parsed as a double:
                        // above 99 shows "99+" in 7sp text, otherwise the raw string shows in 10sp
                        // text. For example, "120" shows "99+" and "5" shows "5".
                        if (rsponseBean.isSucess()) {
                            if (rsponseBean.data.equals("0")) {
                                tv_notenum.setVisibility(View.GONE);
                            } else {
                                if (Double.parseDouble(rsponseBean.data) > 99) {
                                    tv_notenum.setVisibility(View.VISIBLE);
                                    tv_notenum.setText("99+");
                                    tv_notenum.setTextSize(7);
                                } else {
                                    tv_notenum.setText(rsponseBean.data);
                                    tv_notenum.setVisibility(View.VISIBLE);
                                    tv_notenum.setTextSize(10);

                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable t) {
                    }
                });
    }

    public void getInvestNum() {
        // Logged out, the red dot is hidden. After a successful response it shows only when data
        // is exactly "1", and any other value hides it. An unsuccessful response or a failure
        // leaves it as it was.
        if (!mAct.isLogin()) {
            tv_investtnum.setVisibility(View.GONE);
            return;
        }
        RequestToken token = new RequestToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.FETCHINVESTORAUTHNOVEMBERREDDOT, token, false,
                new ApiUtils.IResponse<RsponseString>() {
                    @Override
                    public void success(RsponseString rsponseBean) {

                        if (rsponseBean.isSucess()) {
                            if (StringUtil.isNotEmpty(rsponseBean.data) && rsponseBean.data.equals("1")) {
                                tv_investtnum.setVisibility(View.VISIBLE);

                            } else {
                                tv_investtnum.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable t) {
                    }
                });
    }

    //todolist
    public void getPvTodoum() {
        // Logged out, nothing happens, and no view is touched.
        if (!mAct.isLogin()) {
            return;
        }
        RequestToken token = new RequestToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.FINDTRADETODOCOUNTPRIVBYCUSTID, token, false,
                new ApiUtils.IResponse<RsponseString>() {
                    @Override
                    public void success(RsponseString rsponseBean) {
                        if (rsponseBean.isSucess()) {
                            try {
                                if (Double.parseDouble(rsponseBean.data) > 0) {
                                    new CustomTipRed1Dialog(mAct, "温馨提示",
                                            "您有 " + rsponseBean.data + " 条私募基金回访待确认",
                                            rsponseBean.data,
                                            "关闭", "进入", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            UIManager.turnToAct(mAct, TodoListActivity.class);

                                        }
                                    }).show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable t) {
                    }
                });
    }

    public void getPvGq() {
        if (!mAct.isLogin()) {
            return;
        }
        RequestToken token = new RequestToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.WHETHERHOLDPRIBALANCE, token, false,
                new ApiUtils.IResponse<RsponseString>() {
                    @Override
                    public void success(RsponseString rsponseBean) {
                        if (rsponseBean.isSucess()) {
                            if (StringUtil.isNotEmpty(rsponseBean.data) && rsponseBean.data.equals("1")) {
                                tv_smgq.setVisibility(View.GONE);

                            } else {
                                tv_smgq.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable t) {
                    }
                });
    }

    /**
     * todo总数
     */
    public void getTodoNum() {
        // Logged out, both the tip line and the badge are hidden. Unlike the other loaders, both
        // failure and an unsuccessful response also hide both views.
        if (!mAct.isLogin()) {
            tv_todotip.setVisibility(View.GONE);
            tv_todonum.setVisibility(View.GONE);
            return;
        }
        RequestToken token = new RequestToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.QUERYCUSTTODOCOUNT, token, false,
                new ApiUtils.IResponse<RsponseBean>() {
                    @Override
                    public void failure(Throwable t) {
                        tv_todotip.setVisibility(View.GONE);
                        tv_todonum.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(RsponseBean body) {
                        // coolCount drives the tip line and allCount drives the badge. For
                        // example, allCount 150 shows "99+" at 7sp, 3 shows "3" at 10sp, and 0
                        // hides the badge. coolCount 0 hides the tip line.
                        if (body.isSucess()) {
                            int counts = body.data.coolCount;
                            int allcounts = body.data.allCount;
                            tv_todotip.setText("您有 " + counts + " 条回访待确认");
                            tv_todotip.setVisibility(counts > 0 ? View.VISIBLE : View.GONE);
                            tv_todonum.setVisibility(allcounts > 0 ? View.VISIBLE : View.GONE);
                            tv_todonum.setText(allcounts > 99 ? "99+" : "" + allcounts);
                            tv_todonum.setTextSize(allcounts > 99 ? 7 : 10);
                        } else {
                            tv_todotip.setVisibility(View.GONE);
                            tv_todonum.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Guards on an empty token instead of mAct.isLogin(), and leaves every view unchanged when
        // the token is empty.
        if (StringUtil.isEmpty(mAct.getToken())) {
            return;
        }
        RequestToken token = new RequestToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.QUERYCUSTINFOLIGHT, token, false,
                true, new ApiUtils.IResponse<RsponseBean>() {
                    @Override
                    public void success(RsponseBean rsponseBean) {
                        if (rsponseBean.isSucess()) {
                            // The phone number is cached under "PHONE" and shown masked. The regex
                            // replaces four digits after the first three of the first eleven-digit
                            // run, so "12345678901" becomes "123****8901". A value without such a
                            // run is shown unchanged.
                            if (StringUtil.isNotEmpty(rsponseBean.data.custCustInfo.mobileTelNo)) {
                                mAct.sp.putString("PHONE", rsponseBean.data.custCustInfo.mobileTelNo);
                                tv_phone.setText(rsponseBean.data.custCustInfo.mobileTelNo.replaceAll("(\\d{3})\\d{4}(\\d{4})",
                                        "$1****$2"));
                            } else {
                                tv_phone.setText("");
                            }
                            mAct.sp.putString("TOKEN", rsponseBean.data.token);
                            // The checked ID icon shows only when certImgFlag is non-empty and not
                            // "0". A null or empty flag counts as unchecked.
                            if (StringUtil.isNotEmpty(rsponseBean.data.custCustInfo.certImgFlag) &&
                                    !rsponseBean.data.custCustInfo.certImgFlag.equals("0")) {
                                iv_auth.setImageResource(R.drawable.ic_id_checked);
                            } else {
                                iv_auth.setImageResource(R.drawable.ic_id_check);

                            }

                            // Only a non-empty risk label shows tv_risk_type and caches the level,
                            // label and test date. Otherwise INVISIBLE keeps its space in the
                            // layout, and the earlier cached values stay.
                            if (StringUtil.isNotEmpty(rsponseBean.data.custCustInfo.custRiskLevelStr)) {
                                tv_risk_type.setText(rsponseBean.data.custCustInfo.custRiskLevelStr);
                                tv_risk_type.setVisibility(View.VISIBLE);
                                mAct.sp.putString("CUSTRISKLEVEL", rsponseBean.data.custCustInfo.custRiskLevel);
                                mAct.sp.putString("CUSTRISKLEVELSTR", rsponseBean.data.custCustInfo.custRiskLevelStr);
                                mAct.sp.putString("CUSTRISKLEVELDATE", rsponseBean.data.custCustInfo.testMaturity);
                            } else {
                                tv_risk_type.setVisibility(View.INVISIBLE);
                            }
                            if(StringUtil.isNotEmpty(rsponseBean.data.custCustInfo.investorName)) {
                                mAct.sp.putString("USERNAME", rsponseBean.data.custCustInfo.investorName);
                            }
                            // sex "0" selects the lady avatar for both head images. A null
                            // appendix, an empty sex or any other value gives the default avatar.
                            if (rsponseBean.data.custCustInfoAppendP != null && StringUtil.isNotEmpty(rsponseBean.data.custCustInfoAppendP.sex) && rsponseBean.data.custCustInfoAppendP.sex.equals("0")) {
                                iv_head.setImageResource(R.drawable.ic_head_lady);
                                iv_head_top.setImageResource(R.drawable.ic_head_lady);

                            } else {
                                iv_head.setImageResource(R.drawable.ic_head);
                                iv_head_top.setImageResource(R.drawable.ic_head);
                            }
                        } else {
                            mAct.showToast(rsponseBean.message);
                        }
                    }

                    @Override
                    public void failure(Throwable t) {
                    }
                });
    }

    /**
     * 获取提示消息
     */
    private void getTips() {
        // Returns without a request when there is no token, leaving rl_tips as it was.
        if (StringUtil.isEmpty(mAct.getToken())) {
            return;
        }
        RequestToken token = new RequestToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.QUERYPROFITTIPS, token, false,
                new ApiUtils.IResponse<RsponseBean>() {
                    @Override
                    public void success(RsponseBean rsponseBean) {
                        if (rsponseBean.isSucess()) {
                            // The banner shows only when isShow is "1" and profitTips is
                            // non-empty. tv_tips receives profitTips in both branches.
                            if (StringUtil.isNotEmpty(rsponseBean.data.isShow) && rsponseBean.data.isShow.equals("1")
                                    && StringUtil.isNotEmpty(rsponseBean.data.profitTips)) {
                                rl_tips.setVisibility(View.VISIBLE);
                            } else {
                                rl_tips.setVisibility(View.GONE);
                            }
                            tv_tips.setText(rsponseBean.data.profitTips);
                        } else {
                            mAct.showToast(rsponseBean.message);
                        }
                    }

                    @Override
                    public void failure(Throwable t) {
                    }
                });
    }

    /**
     * 提示信息不再显示
     */
    private void closeTips() {
        // Unlike the loaders, this passes true as the third doPost argument. The banner is hidden
        // only after a successful response, and a failure changes nothing.
        if (StringUtil.isEmpty(mAct.getToken())) {
            return;
        }
        RequestToken token = new RequestToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.SAVEPROFITTIPS, token, true,
                new ApiUtils.IResponse<BaseResponse>() {
                    @Override
                    public void success(BaseResponse baseResponse) {
                        if (baseResponse.isSucess()) {
                            rl_tips.setVisibility(View.GONE);
                        } else {
                            mAct.showToast(baseResponse.message);
                        }
                    }

                    @Override
                    public void failure(Throwable t) {

                    }
                });
    }

    /**
     * 获取用户资产
     */
    private void getUserAsset() {
        if (StringUtil.isEmpty(mAct.getToken())) {
            return;
        }
        RequestToken token = new RequestToken(mAct.getToken());
        // isFirst is read here, at call time, not when the response arrives.
        ApiUtils.doPost(mAct, ApiInit.QUERYCUSTTOTALASSET, token, isFirst,
                true, new ApiUtils.IResponse<RsponseBean>() {
                    @Override
                    public void success(RsponseBean rsponseBean) {
                        if (rsponseBean.isSucess()) {
                            // Stores the model before redrawing. From this point the eye toggle in
                            // onClick is allowed, and setAsset can read the fields.
                            assetBean = rsponseBean.data;
                            setAsset(isShowAsset);
                        } else {
                            mAct.showToast(rsponseBean.message);
                        }
                    }

                    @Override
                    public void failure(Throwable t) {

                    }
                });
    }

    /**
     * 获取我的预约信息
     */
    public void getElect() {
        // Logged out, the reservation badge is hidden. The request also sends queryFlag "0" with
        // the token.
        if (!mAct.isLogin()) {
            tv_ececltnum.setVisibility(View.GONE);
            return;
        }
        RequestToken token = new RequestToken(mAct.getToken());
        token.setQueryFlag("0");
        ApiUtils.doPost(mAct, ApiInit.QUERYELECVIEWS, token, false,
                new ApiUtils.IResponse<RsponseString>() {
                    @Override
                    public void success(RsponseString rsponseBean) {
                        if (rsponseBean.isSucess()) {
                            // Empty data, or a count of zero or less, hides the badge. Above 99
                            // shows "99+" at 7sp, otherwise the raw text shows at 10sp; for
                            // example, "7" shows "7".
                            if (StringUtil.isNotEmpty(rsponseBean.data) && Double.parseDouble(rsponseBean.data) > 0) {
                                if (Double.parseDouble(rsponseBean.data) > 99) {
                                    tv_ececltnum.setText("99+");
                                    tv_ececltnum.setTextSize(7);
                                } else {
                                    tv_ececltnum.setText(rsponseBean.data);
                                    tv_ececltnum.setTextSize(10);
                                }
                                tv_ececltnum.setVisibility(View.VISIBLE);
                            } else {
                                tv_ececltnum.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void failure(Throwable t) {
                    }
                });
    }


    /**
     * Redraws the eye icon and every amount from assetBean, passing isRealAsset as the last
     * argument to each mAct.setColorNum call. assetBean must already be set, which getUserAsset
     * and the check in onClick ensure.
     */
    public void setAsset(boolean isRealAsset) {
        if (isRealAsset) {
            iv_eyes.setImageResource(R.drawable.ic_eye_open);
        } else {
            iv_eyes.setImageResource(R.drawable.ic_eye_close);
        }
        mAct.setColorNum(tv_asset_total, assetBean.totalAssetStr, false, false, isRealAsset);
        mAct.setColorNum(tv_currIncome, assetBean.currIncomeStr, true, true, isRealAsset);
        // Cumulative and total income are each written to two views. The length check below then
        // shows the view with the 1 suffix when the text is longer than 10 characters.
        // "12,345,678.90" (13 characters) switches to it, while "1,234.56" stays on the first
        // view.
        mAct.setColorNum(tv_cumulateIncome, assetBean.stagecumulateincomeall, true, true, isRealAsset);
        mAct.setColorNum(tv_cumulateIncome1, assetBean.stagecumulateincomeall, true, true, isRealAsset);
        mAct.setColorNum(tv_total_income, assetBean.totalIncomeStr, true, true, isRealAsset);
        mAct.setColorNum(tv_total_income1, assetBean.totalIncomeStr, true, true, isRealAsset);
        // A null income string throws inside this try. The catch skips the remaining visibility
        // choices and leaves them as they were.
        try {
            if (assetBean.stagecumulateincomeall.length() > 10) {
                tv_cumulateIncome.setVisibility(View.GONE);
                tv_cumulateIncome1.setVisibility(View.VISIBLE);
            } else {
                tv_cumulateIncome.setVisibility(View.VISIBLE);
                tv_cumulateIncome1.setVisibility(View.GONE);
            }

            if (assetBean.totalIncomeStr.length() > 10) {
                tv_total_income.setVisibility(View.GONE);
                tv_total_income1.setVisibility(View.VISIBLE);
            } else {
                tv_total_income.setVisibility(View.VISIBLE);
                tv_total_income1.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // Each in-transit amount is shown only when its text, with commas removed, parses above
        // zero. The redeem part gets a leading spacer only if a buy part exists. For example, buy
        // "1,000.00" with redeem "0.00" shows only the buy label and "1,000.00元". Masking replaces
        // the amount with "****".
        String buyRoadStr = "";
        String redeemRoadStr = "";
        if (StringUtil.isNotEmpty(assetBean.roadAsset.buyRoadAssetStr) && Double.parseDouble(assetBean.roadAsset.buyRoadAssetStr.replaceAll(",", "")) > 0) {
            buyRoadStr = "买入确认在途  " + (isRealAsset ? assetBean.roadAsset.buyRoadAssetStr + "元" : "****");
        }
        if (StringUtil.isNotEmpty(assetBean.roadAsset.redeemRoadAssetStr) && Double.parseDouble(assetBean.roadAsset.redeemRoadAssetStr.replaceAll(",", "")) > 0) {
            redeemRoadStr = (StringUtil.isNotEmpty(buyRoadStr) ? "     " : "") + "赎回资金在途  " + (isRealAsset ? assetBean.roadAsset.redeemRoadAssetStr + "元" : "****");
        }
        tv_trade_road.setText(buyRoadStr + redeemRoadStr);
        // The holdings use the shorter setColorNum form. The robo-advisor lines sit in their own
        // try blocks, so a null roboAdvisorFundAsset skips only tv_asset3 and tv_dayIncome3.
        mAct.setColorNum(tv_asset1, assetBean.cashAsset.totalAssetStr, isRealAsset);
        mAct.setColorNum(tv_asset2, assetBean.fundAsset.fundAssetStr, isRealAsset);
        try {
            mAct.setColorNum(tv_asset3, assetBean.roboAdvisorFundAsset.fundAssetStr, isRealAsset);
        } catch (Exception e) {
        }
        mAct.setColorNum(tv_asset4, assetBean.specialFundAsset.fundAssetStr, isRealAsset);
        mAct.setColorNum(tv_dayIncome1, assetBean.cashAsset.dayIncomeStr, true, true, isRealAsset);
        mAct.setColorNum(tv_dayIncome2, assetBean.fundAsset.currIncomeStr, true, true, isRealAsset);
        try {
            mAct.setColorNum(tv_dayIncome3, assetBean.roboAdvisorFundAsset.currIncomeStr, true, true, isRealAsset);
        } catch (Exception e) {
        }
        mAct.setColorNum(tv_dayIncome4, assetBean.specialFundAsset.currIncomeStr, true, true, isRealAsset);
   }

    private void getAcc() {
        // Returns without a request when there is no token, so certificateNoFlag keeps its "0"
        // start value and the gated clicks keep prompting.
        if (StringUtil.isEmpty(mAct.getToken())) {
            return;
        }
        RequestToken token = new RequestToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.ACCOUNTCENTERLIST, token, false,
                new ApiUtils.IResponse<RsponseBean>() {
                    @Override
                    public void success(RsponseBean rsponseBean) {
                        if (rsponseBean.isSucess()) {
                            String state = rsponseBean.data.certificateNoFlag;
                            // An empty value is stored as "0". The click handlers compare it
                            // with "0".
                            certificateNoFlag = StringUtil.isEmpty(state) ? "0" : state;

                            // Exactly "1" sets the flag. Anything else, including null, clears it,
                            // so a later response can turn it off again.
                            if (StringUtil.isNotEmpty(rsponseBean.data.custRiskLevelFlag) && rsponseBean.data.custRiskLevelFlag.equals("1")) {
                                custRiskLevelFlag = true;
                            } else {
                                custRiskLevelFlag = false;

                            }


                            // ll_bottom shows only for state "2" or "3". For example, "1", "0" or
                            // an empty value hides it. An unsuccessful response also hides it,
                            // while a failure leaves it unchanged.
                            if (StringUtil.isEmpty(state) || (!state.equals("2") && !state.equals("3"))) {
                                ll_bottom.setVisibility(View.GONE);
                            } else {
                                ll_bottom.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ll_bottom.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(Throwable t) {
                    }
                });
    }
}
