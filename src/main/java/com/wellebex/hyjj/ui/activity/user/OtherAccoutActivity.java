/*
 * Lists the user's other asset accounts as up to three entry rows. A server flag shows or hides
 * each row, and an empty placeholder appears when none of them apply. initView starts getAccount.
 * A tap on a row opens either a web page built from the token or the compose account screen.
 * getPvGq is a separate check that shows or hides the third row from a string reply.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseString;
import com.wellebex.hyjj.ui.activity.compose.ComposeAccActivity;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.utils.StringUtil;

public class OtherAccoutActivity extends HyjjBasicActivity {
    /**
     * These rows keep the layout's visibility until getAccount's reply arrives; a failed request
     * changes nothing.
     */
    LinearLayout ll_account1;
    LinearLayout ll_account2;
    LinearLayout ll_account3;
    LinearLayout layout_empty;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_other_accout);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getAccount();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    /*判断是否显示PV股权(私募股权)*/
    public void getPvGq() {
        RequestToken token = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.WHETHERHOLDPRIBALANCE, token, true, new ApiUtils.IResponse<RsponseString>() {
            @Override
            public void success(RsponseString response) {
                if (response.isSucess()) {
                    // The third row shows only when data is exactly "1". A null, empty or other
                    // value hides it, and a reply that is not a success leaves it unchanged.
                    if (!StringUtil.isNotEmpty(response.data) || !response.data.equals("1")) {
                        ll_account3.setVisibility(View.GONE);
                    } else ll_account3.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void failure(Throwable e) {
            }
        });

    }

    /*查询各类资产账户标志，控制各账户入口及空页面的显示*/
    public void getAccount() {
        RequestToken token = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.QUERYCUSTTOTALASSETFLAG, token, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    // Each flag drives one row, and layout_empty shows only when all three flags
                    // are false. For example, cashAssetFlag true alone shows the first row and
                    // hides the placeholder.
                    ll_account1.setVisibility(response.data.cashAssetFlag ? View.VISIBLE : View.GONE);
                    ll_account2.setVisibility(response.data.roboAdvisorFundAssetFlag ? View.VISIBLE : View.GONE);
                    ll_account3.setVisibility(response.data.specialFundAssetFlag ? View.VISIBLE : View.GONE);
                    if(response.data.cashAssetFlag||response.data.roboAdvisorFundAssetFlag||response.data.specialFundAssetFlag){
                        layout_empty.setVisibility(View.GONE);
                    } else layout_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(Throwable e) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        // When UIManager.isFastDoubleClick returns true, the tap is dropped before any screen
        // opens.
        if (UIManager.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_account1:
                Bundle bundle = new Bundle();
                // YBTACC is a format string whose placeholder is filled with the token. The result
                // goes to PubWebViewActivity under the key H5URL, and the third row does the same
                // with PRIVATEEQUITY.
                bundle.putString("H5URL", String.format(H5UrlConfig.YBTACC,getToken()));
                UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                break;
            case R.id.ll_account2:
                UIManager.turnToAct(getContext(), ComposeAccActivity.class);
                break;
            case R.id.ll_account3:
                Bundle bundle1 = new Bundle();
                bundle1.putString("H5URL", String.format(H5UrlConfig.PRIVATEEQUITY,getToken()));
                UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle1);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
