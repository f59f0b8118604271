/*
 * Hosts a web page taken from the H5URL extra and turns redirects to an authsuccess or authfail
 * URL into a posted result. init copies the intent extras into fields and loads the page, both on
 * first view and for every new intent. saveResult posts the outcome using those fields and, when
 * the server accepts a successful result, chooses the next step by signType. The back key walks
 * web history before closing the screen.
 */
package com.wellebex.hyjj.ui.activity.publiccl;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestBaiduFace;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.widget.CustomWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BaiduFaceWebViewActivity extends HyjjBasicActivity {
    /**
     * Filled from intent extras by init; empty until then, and null if an extra is absent.
     */
    String URL = "";
    String reqSeq = "";
    String tradeCode = "";
    String signType = "";
    String agreeId = "";
    String prodId = "";
    /**
     * Injected by the generated view binder; every method here assumes it is bound.
     */
    CustomWebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_webview_baiduface);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes init read this intent's extras rather than the launch
        // ones.
        setIntent(intent);
        init();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // Dismissed in onPageFinished once the loaded page completes.
        showProgressDialog();
        wv.setNotitle(true);
        URL = getIntent().getStringExtra("H5URL");
        reqSeq = getIntent().getStringExtra("reqSeq");
        tradeCode = getIntent().getStringExtra("tradeCode");
        signType = getIntent().getStringExtra("signType");
        agreeId = getIntent().getStringExtra("agreeId");
        prodId = getIntent().getStringExtra("prodId");

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the marker URL. Success keeps the
                // screen open until saveResult picks the next step, while failure closes it at
                // once.
                if (url.startsWith("https://authsuccess")) {
                    saveResult(true);
                    return true;
                } else if (url.startsWith("https://authfail")) {
                    saveResult(false);
                    finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                dismissProgressDialog();
            }
        });
        wv.loadUrl(URL);

    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the base class finishes destroying the activity.
        wv.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                hideKeyboard();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the web view first; only request code 100 also reloads the
        // page.
        wv.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            wv.reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads when the value from getToken differs from the inherited token field, then stores
        // the new value so the next resume compares against it.
        if (!getToken().equals(token)) {
            wv.reload();
            token = getToken();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // A back press steps back in web history when possible and otherwise closes. Returning
            // true consumes the key, so the base class does not handle it too; any exception falls
            // through to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveResult(final boolean result) {
        // The outcome is encoded twice, as a text label and as flag 1 or 0; signType is set
        // separately through its setter.
        RequestBaiduFace requestBaiduFace = new RequestBaiduFace(getToken(), reqSeq, result ? "成功" : "失败", result ? "1" : "0", "1");
        requestBaiduFace.setSignType(signType);
        ApiUtils.doPost(getContext(), ApiInit.SAVEAUTOGRAPHRESULT, requestBaiduFace, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse objectRespone) {
                // Only a server-accepted save of a successful result moves on. A rejected save
                // shows the server message, and a failed outcome ends here.
                if (objectRespone.isSucess()) {
                    if (result) {
                        Bundle bundle = new Bundle();
                        // For signType bcxy or redeem the follow-up call takes over. Any other
                        // type opens the materials page with token, reqSeq, tradeCode, signType
                        // and prodId in the query, then closes this screen.
                        if (signType.equals("bcxy")) {
                            getTTDFile(reqSeq, signType, agreeId);
                        } else if (signType.equals("redeem")) {
                            getTTDFileRedeem(reqSeq, signType, agreeId);
                        } else {
                            bundle.putString("H5URL", H5UrlConfig.TRANMATERIALS + "?hytoken=" + getToken() + "&reqSeq=" + reqSeq + "&tradCode=" + tradeCode + "&signType=" + signType + "&prodId=" + prodId);
                            UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                            finish();
                        }

                    }
                } else {
                    showToast(objectRespone.message);
                }
            }

            @Override
            public void failure(Throwable t) {

            }
        });
    }

}
