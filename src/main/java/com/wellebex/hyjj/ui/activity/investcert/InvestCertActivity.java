/*
 * Shows the user's investor certification state for three investor types and routes each row's
 * button to the next screen. Each onResume, queryAuthStatus posts the token and the stored CUSTID
 * value. On a successful reply it keeps the returned list in beanList and passes each entry to
 * updateData, which sets text and visibility for that entry's row. Type code "2" drives row 1, "3"
 * drives row 2 and "1" drives row 3. onClick reads the same beanList to pick a screen, so the cert
 * buttons do nothing until the first reply has arrived.
 */
package com.wellebex.hyjj.ui.activity.investcert;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestAuthStatus;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.utils.StringUtil;

import java.util.List;

/**
 * View fields are package-visible, not private, because the generated ViewBinder in this package
 * assigns them directly.
 */
public class InvestCertActivity extends HyjjBasicActivity {

    //投资者认证状态
    //  私募投资者认证
    TextView tv_cert1;
    //查看详情
    TextView tv_detail1;
    //  认证状态
    TextView tv_status1;
    /**
     * Row 2 action button, driven by entries whose type code is "3".
     */
    TextView tv_cert2;
    //查看详情
    TextView tv_detail2;
    //  认证状态
    TextView tv_status2;
    //  专业投资者认证
    TextView tv_cert3;
    //查看详情
    TextView tv_detail3;
    //  认证状态
    TextView tv_status3;
    /**
     * Hold the reject reason for rows 1 to 3. Each sits inside the matching tv_tip_layoutN and is
     * filled only when that row's status is "4".
     */
    TextView tv_tip1;
    TextView tv_tip2;
    TextView tv_tip3;
    TextView tv_expiring_private; //即将到期
    TextView tv_expiring_plane; //即将到期
    TextView tv_expiring_pro; //即将到期

    /**
     * Containers for the reject tips. updateData hides each one before choosing a status, so only
     * status "4" leaves it visible.
     */
    LinearLayout tv_tip_layout3;
    LinearLayout tv_tip_layout2;
    LinearLayout tv_tip_layout1;

    private  String investorStatusCode="";//投资者状态码
    private  String investorTypeCode="";//投资者类型码
    private  String statusCode;
    /**
     * Null until the first successful query, then replaced by each reply's list. onClick walks it
     * to choose a target screen for the cert buttons.
     */
    private List<MainBean>  beanList;
    private String typeCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invest_cert);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * Fetches all certification entries for the customer and renders them. It runs on every
     * resume, so statuses changed on a follow-up screen show up when the user returns.
     */
    private void queryAuthStatus() {
        // The request carries the session token and the CUSTID string kept in sp.
        final RequestAuthStatus request = new RequestAuthStatus(getToken(),sp.getString("CUSTID"));
        ApiUtils.doPost(this, ApiInit.QUERYAUTHSTATUS, request, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList bean) {
                if(bean.isSucess()){
                    if (bean!=null){
                        // The list is stored before the rows are updated, so onClick decides from
                        // the same entries the user sees.
                        beanList = bean.data;
                        if (bean.data.size()>0){
                            // Entries are applied in order. If two entries share a type code, the
                            // later one's text wins. Entries with any other type code match no
                            // branch in updateData and change nothing.
                            for (int i = 0; i < bean.data.size(); i++) {
                                String investorStatusCode = bean.data.get(i).investorStatusCode;
                                String investorTypeCode = bean.data.get(i).investorTypeCode;
                                String rejectReason = bean.data.get(i).rejectReason;
                                String expirationDate = bean.data.get(i).expirationDate;
                                String expirationTip = bean.data.get(i).expirationTip;
                                updateData(investorStatusCode, investorTypeCode, rejectReason, expirationDate, expirationTip);
                            }
                        }
                    }
                }else{
                    // An unsuccessful reply shows its message and leaves beanList and the rows as
                    // they were.
                    showToast(bean.message);
                }
            }

            // Transport failures are not reported, and the screen keeps its previous state.
            @Override
            public void failure(Throwable t) {
            }
        });

    }

    /**
     * 更新个人认证状态
     * 投资者类型码：
     * 1:专业投资者
     * 2:私募投资者
     * 3:第二栏投资者
     * 投资者状态码：
     * 1:未认定
     * 2:材料审核中
     * 3:已认定
     * 4:材料审核未通过
     * 5:已过期
     * 6:材料审核通过，待完成告知确认
     * @param investorStatusCode //状态码
     * @param investorTypeCode //类型码
     * @param rejectReason //驳回理由
     * @param expirationDate  //有效期至
     * @param expirationTip  //到期提示
     */
    private void updateData( String investorStatusCode, String investorTypeCode, String rejectReason, String expirationDate, String expirationTip) {
        // 专业投资者
        if (StringUtil.equals(investorTypeCode, "1")) {
            // The row 3 badge is shown only when expirationTip equals the "即将到期" label exactly.
            // Any other tip hides it, so a row that is no longer near expiry loses its badge on
            // refresh.
            if (StringUtil.equals("即将到期", expirationTip)) {
                tv_expiring_pro.setVisibility(View.VISIBLE);
            } else {
                tv_expiring_pro.setVisibility(View.GONE);
            }
            // Certified: the detail link replaces the action button and the status line shows the
            // expiry date, e.g. "有效期至：" followed by expirationDate.
            if (StringUtil.equals(investorStatusCode, "3")) { //已认证
                tv_detail3.setVisibility(View.VISIBLE);
                tv_cert3.setVisibility(View.GONE);
                tv_tip_layout3.setVisibility(View.GONE);
                tv_status3.setText("有效期至："+expirationDate);
            } else {
                // Every non-certified status first resets the row to button visible, link and tip
                // hidden. The branches below then only set texts, and status "4" re-shows the tip.
                tv_detail3.setVisibility(View.GONE);
                tv_cert3.setVisibility(View.VISIBLE);
                tv_tip_layout3.setVisibility(View.GONE);
                if (StringUtil.equals(investorStatusCode, "1")) {  //未认定
                    tv_cert3.setText("立即认定");
                    tv_status3.setText("未认定");
                } else if ( StringUtil.equals(investorStatusCode, "5")) {  //已过期
                    tv_cert3.setText("重新认定");
                    tv_status3.setText("已过期（"+expirationDate + "到期）");
                } else if ( StringUtil.equals(investorStatusCode, "4")) {  //审核未通过
                    tv_cert3.setText("重新上传");
                    tv_status3.setText("材料审核未通过");
                    tv_tip_layout3.setVisibility(View.VISIBLE);
                    tv_tip3.setText(rejectReason);
                }  else if  (StringUtil.equals(investorStatusCode, "2")) {  //审核中
                    tv_cert3.setText("查看详情");
                    tv_status3.setText("材料审核中");
                } else if ( StringUtil.equals(investorStatusCode, "6")) {  //审核通过
                    tv_cert3.setText("立即完成");
                    tv_status3.setText("材料审核通过，请完成告知确认");
                }else {
                    // Unknown or missing status codes are displayed as not certified, the same as
                    // status "1".
                    tv_cert3.setText("立即认定");
                    tv_status3.setText("未认定");
                }
            }
        } else if (StringUtil.equals(investorTypeCode, "2")) {
            // Type code "2" updates row 1 (tv_cert1, tv_detail1, tv_status1, tv_tip1). The status
            // mapping matches row 3 except that there is no status "6" case.
            if (StringUtil.equals("即将到期", expirationTip)) {
                tv_expiring_private.setVisibility(View.VISIBLE);
            } else {
                tv_expiring_private.setVisibility(View.GONE);
            }
            if (StringUtil.equals(investorStatusCode, "3")) { //已认证
                tv_detail1.setVisibility(View.VISIBLE);
                tv_cert1.setVisibility(View.GONE);
                tv_tip_layout1.setVisibility(View.GONE);
                tv_status1.setText("有效期至："+expirationDate);
            } else {
                tv_detail1.setVisibility(View.GONE);
                tv_cert1.setVisibility(View.VISIBLE);
                tv_tip_layout1.setVisibility(View.GONE);
                if (StringUtil.equals(investorStatusCode, "1")) {  //未认定
                    tv_cert1.setText("立即认定");
                    tv_status1.setText("未认定");
                } else if ( StringUtil.equals(investorStatusCode, "5")) {  //已过期
                    tv_cert1.setText("重新认定");
                    tv_status1.setText("已过期（"+expirationDate + "到期）");
                } else if ( StringUtil.equals(investorStatusCode, "4")) {  //审核未通过
                    tv_cert1.setText("重新上传");
                    tv_status1.setText("材料审核未通过");
                    tv_tip_layout1.setVisibility(View.VISIBLE);
                    tv_tip1.setText(rejectReason);
                }  else if  (StringUtil.equals(investorStatusCode, "2")) {  //审核中
                    tv_cert1.setText("查看详情");
                    tv_status1.setText("材料审核中");
                } else {
                    tv_cert1.setText("立即认定");
                    tv_status1.setText("未认定");
                }
            }
        } else if (StringUtil.equals(investorTypeCode, "3")) {
            // Type code "3" updates row 2 (tv_cert2, tv_detail2, tv_status2, tv_tip2) with the
            // same mapping as row 1.
            if (StringUtil.equals("即将到期", expirationTip)) {
                tv_expiring_plane.setVisibility(View.VISIBLE);
            } else {
                tv_expiring_plane.setVisibility(View.GONE);
            }
            if (StringUtil.equals(investorStatusCode, "3")) { //已认证
                tv_detail2.setVisibility(View.VISIBLE);
                tv_cert2.setVisibility(View.GONE);
                tv_tip_layout2.setVisibility(View.GONE);
                tv_status2.setText("有效期至："+expirationDate);
            } else {
                tv_detail2.setVisibility(View.GONE);
                tv_cert2.setVisibility(View.VISIBLE);
                tv_tip_layout2.setVisibility(View.GONE);
                if (StringUtil.equals(investorStatusCode, "1")) {  //未认定
                    tv_cert2.setText("立即认定");
                    tv_status2.setText("未认定");
                } else if ( StringUtil.equals(investorStatusCode, "5")) {  //已过期
                    tv_cert2.setText("重新认定");
                    tv_status2.setText("已过期（"+expirationDate + "到期）");
                } else if ( StringUtil.equals(investorStatusCode, "4")) {  //审核未通过
                    tv_cert2.setText("重新上传");
                    tv_status2.setText("材料审核未通过");
                    tv_tip_layout2.setVisibility(View.VISIBLE);
                    tv_tip2.setText(rejectReason);
                }  else if  (StringUtil.equals(investorStatusCode, "2")) {  //审核中
                    tv_cert2.setText("查看详情");
                    tv_status2.setText("材料审核中");
                } else {
                    tv_cert2.setText("立即认定");
                    tv_status2.setText("未认定");
                }
            }
        }



    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // Sets the status bar to the title colour, using the Resources.getColor overload that
        // takes only an id.
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    protected void setListener() {
    }


    @Override
    public void onNetChanged(boolean lost, boolean restored) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-querying here, not in initView, refreshes the rows whenever the user comes back from
        // a submit, review or result screen.
        queryAuthStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://关闭
                finish();
                break;

            // Row 1 button. A null list means no reply yet, so the click is ignored. An empty list
            // opens the submit screen. Otherwise every type "2" entry is checked: statuses "1",
            // "4" and "5" open the submit screen, "2" opens the review screen, and any other
            // status opens nothing. The loop does not stop at the first match, so duplicate type
            // "2" entries each start a screen.
            case R.id.tv_cert1://私募

                if (beanList==null){
                    return;
                }else if (beanList.size()>0){
                    for (int i = 0; i < beanList.size(); i++) {
                        String investorStatusCode = beanList.get(i).investorStatusCode;
                        String investorTypeCode = beanList.get(i).investorTypeCode;

                        if (StringUtil.equals("2",investorTypeCode)) {
                            if (StringUtil.equals(investorStatusCode, "1") || StringUtil.equals(investorStatusCode, "4")
                                    || StringUtil.equals(investorStatusCode, "5")) {
                                UIManager.turnToAct(getContext(), PrivateInvestCertSubmitActivity.class);
                            }else if(StringUtil.equals(investorStatusCode,"2")){ //查看详情
                                UIManager.turnToAct(getContext(), PrivateInvestCertReviewActivity.class);
                            }
                        }
                    }

                }else{
                    // A successful reply with no entries is treated as never certified, so the
                    // submit screen opens directly.
                    UIManager.turnToAct(getContext(), PrivateInvestCertSubmitActivity.class);
                }

                break;

            case R.id.tv_detail1: //私募查看详情

                // The detail link is visible only when updateData saw status "3", so it opens the
                // result screen without checking beanList.
                UIManager.turnToAct(getContext(), PrivateInvestCertResultActivity.class);
                break;

            // Row 2 button. Same rules as row 1, applied to entries of type "3" and the Plan*
            // submit and review screens.
            case R.id.tv_cert2:

                if (beanList==null){
                    return;
                }else if (beanList.size()>0){
                    for (int i = 0; i < beanList.size(); i++) {
                        String investorStatusCode = beanList.get(i).investorStatusCode;
                        String investorTypeCode = beanList.get(i).investorTypeCode;
                        if  (StringUtil.equals("3",investorTypeCode)){
                            if (StringUtil.equals(investorStatusCode, "1") || StringUtil.equals(investorStatusCode, "4")
                                    || StringUtil.equals(investorStatusCode, "5")) {
                                UIManager.turnToAct(getContext(), PlanInvestCertSubmitActivity.class);
                            }else if(StringUtil.equals(investorStatusCode,"2")){ //查看详情
                                UIManager.turnToAct(getContext(), PlanInvestCertReviewActivity.class);
                            }
                        }
                    }

                }else{
                    UIManager.turnToAct(getContext(), PlanInvestCertSubmitActivity.class);
                }
                break;

            case R.id.tv_detail2:

                UIManager.turnToAct(getContext(), PlanInvestCertResultActivity.class);
                break;

            // Row 3 button, for entries of type "1". Besides the submit and review cases, status
            // "6" opens the inform screen, matching the "立即完成" text updateData shows for it.
            case R.id.tv_cert3://专业

                if (beanList==null){
                    return;
                }else if (beanList.size()>0){
                    for (int i = 0; i < beanList.size(); i++) {
                        String investorStatusCode = beanList.get(i).investorStatusCode;
                        String investorTypeCode = beanList.get(i).investorTypeCode;
                        if (StringUtil.equals("1",investorTypeCode)) {
                            if (StringUtil.equals(investorStatusCode, "1") || StringUtil.equals(investorStatusCode, "4")
                                    || StringUtil.equals(investorStatusCode, "5")) {
                                UIManager.turnToAct(getContext(), ProInvestCertSubmitActivity.class);
                            } else if (StringUtil.equals(investorStatusCode, "2")) { //查看详情
                                UIManager.turnToAct(getContext(), ProInvestCertReviewActivity.class);
                            }else if (StringUtil.equals(investorStatusCode, "6")) { // 立即完成
                                UIManager.turnToAct(getContext(), ProInvestCertInformActivity.class);
                            }
                        }
                    }
                }else{
                    UIManager.turnToAct(getContext(), ProInvestCertSubmitActivity.class);
                }
                break;

            case R.id.tv_detail3: //专业进入查看详情

                // Opens the row 3 result screen, reached only through the link shown for status
                // "3".
                UIManager.turnToAct(getContext(), ProInvestCertResultActivity.class);
                break;

        }

    }



}
