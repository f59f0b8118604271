/*
 * Shows one return-visit's content and records the customer's answer. initView reads the type and
 * serial number from the intent, and processLogic then fetches the visit content into the web view
 * as HTML. Confirm sends visit status "1", while cancel first shows a dialog whose action sends
 * "2". A successful submission closes the screen.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestTradeDetail;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.widget.CustomAuthTipDialog;
import com.wellebex.hyjj.widget.CustomWebView;

public class TodoVisitDetailActivity extends HyjjBasicActivity {

    TextView tv_title;
    CustomWebView cwv;

    /**
     * Overwritten in initView by the intent extra. It becomes null if the extra is absent.
     */
    String appSheetSerialNo = "";
    /**
     * A type of 1 gives the "回访详情" title, and any other value gives "冷静期回访详情".
     */
    int type = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_todo_visitdetail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 1);
        appSheetSerialNo = getIntent().getStringExtra("appSheetSerialNo");
        if (type == 1) {
            tv_title.setText("回访详情");
        } else {
            tv_title.setText("冷静期回访详情");
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
        // This runs after initView has read appSheetSerialNo, which the detail request needs.
        getDetail();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                // The dialog gets the visit type. Only its action button's callback sends status
                // "2".
                CustomAuthTipDialog dialog = new CustomAuthTipDialog(getContext(), type, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doVisit("2");
                    }
                });
                dialog.show();
                break;
            case R.id.tv_ensure:
                doVisit("1");
                break;
        }
    }

    //获取回访详情
    private void getDetail() {
        RequestTradeDetail request = new RequestTradeDetail(getToken(), appSheetSerialNo);
        ApiUtils.doPost(getContext(), ApiInit.CUSTCOOLINGVISITDETAIL, request, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean responseBean) {
                if (responseBean.isSucess()) {
                    // The visit HTML is wrapped by getHtmlData and loaded with no base URL.
                    cwv.loadDataWithBaseURL(null, getHtmlData(responseBean.data.visitContent), "text/html", "UTF-8", null);
                } else {
                    showToast(responseBean.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * Wraps a body fragment in a page with a no-zoom device-width viewport, 15px body margins, and
     * zero margin on every element. For example, "<p>x</p>" becomes head +
     * "<p>x</p></body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>" +
                "body{" +
                "margin-right:15px; margin-left:15px; margin-top:15px;margin-bottom:15px;" +
                "}" +
                "*{" +
                "margin:0px;" +
                "}" +
                "</style>" +
                "</head>" +
                "<body>";
        return head + bodyHTML + "</body></html>";
    }

    /**
     * Reuses the detail request with a status added, where "1" comes from confirm and "2" from the
     * cancel dialog. On success it shows "操作成功" and finishes. Otherwise it shows the server's
     * message.
     */
    private void doVisit(String visitStatus) {
        RequestTradeDetail request = new RequestTradeDetail(getToken(), appSheetSerialNo, visitStatus);
        ApiUtils.doPost(getContext(), ApiInit.CUSTCOOLINGVISITDO, request, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse responseBean) {
                if (responseBean.isSucess()) {
                    showToast("操作成功");
                    finish();
                } else {
                    showToast(responseBean.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }
}
