/*
 * Lists an order's unsigned documents (risk disclosures, the contract and supplements) as tabs and
 * shows the selected one in a WebView through a PDF viewer URL fetched from the server. Its sign
 * button then sends the user on to the next screen. initView hides the handwriting area in some
 * cases, builds the tabs and wires the button. Selecting a tab calls initWebview, which fetches
 * the viewer base URL and then calls loadUrl. The button checks the order state held statically in
 * Base and either forwards the intent bundle directly or asks the presenter, whose
 * getSaleServiceAgreement or onError callback picks the next screen. getIntentExtras must have
 * stored the bundle before the button is clicked.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.window.BaseMvpActivity;
import com.mitator.signstandardsdk.http.HttpCallback;
import com.mitator.signstandardsdk.http.HttpMethod;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.http.bean.RiskReveal;
import com.mitator.signstandardsdk.http.bean.SaleServiceAgreement;
import com.mitator.signstandardsdk.http.bean.SignFileParam;
import com.mitator.signstandardsdk.http.bean.Supplement;
import com.mitator.signstandardsdk.http.dns.DnsFactory;
import com.mitator.signstandardsdk.ui.contract.BlankContract;
import com.mitator.signstandardsdk.ui.presenter.BlankPresenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.OnMultiClickListener;
import com.mitator.signstandardsdk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilePreviewActivity extends BaseMvpActivity<BlankContract.IView, BlankContract.IPresenter> implements BlankContract.IView {

    private TabLayout tabTitle;

    private WebView webView;

    private LinearLayout btnHandWrite;

    private TextView BtnSign;

    /**
     * Kept in the same order as the tabs, so a tab's position indexes straight into this list.
     */
    private List<UnSignedFile> mList = new ArrayList<>();

    /**
     * Forwarded unchanged to the next activity; the button reads the "class" and
     * "isConfirmSaleServiceAgreement" entries from it.
     */
    private Bundle bundle;

    @Override
    protected String setToolbarTitle() {
        return "签约文件预览";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_preview;
    }

    @Override
    public void getOrderInfo(OrderInfo orderInfo) {

    }

    @Override
    public void getPrivewFileUrlSuccess(String url, String btnTxt, String title) {

    }

    @Override
    public void selectFile(FileInfo fileInfo, SignFileParam signFileParam) {

    }

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        this.bundle = getIntent().getExtras();
    }

    @Override
    public void initView() {
        super.initView();
        tabTitle = findViewById(R.id.tabTitle);
        webView =  findViewById(R.id.webView);
        btnHandWrite = findViewById(R.id.btnHandWrite);
        BtnSign = findViewById(R.id.BtnSign);
        // Order states 10007 and 10024, or preview-only mode, leave the handwriting area hidden.
        if (Base.getOrderInfo().getState() == 10007 || Base.getOrderInfo().getState() == 10024 || Base.isPreviewOnly()) {
            btnHandWrite.setVisibility(View.GONE);
        }
        Utils.setBtnDrawable(BtnSign, this);
        initTablayout();
        BtnSign.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // When the stored Base.userOrderStatus differs from the order's current state, the
                // host is told about the mismatch, with the signed list or null when that list is
                // empty, and the screen closes without going on.
                if (Base.userOrderStatus != Base.getOrderInfo().getState()) {
                    List<ResultInfo> data = OrderInfo.getSignedList(Base.getOrderInfo());
                    if (data != null && data.size() > 0) {
                        Base.callBackListener.orderStatusNoMatch(Base.getOrderInfo().getState(), data);
                    } else {
                        Base.callBackListener.orderStatusNoMatch(Base.getOrderInfo().getState(), null);
                    }
                    finish();
                    return;
                }
                // Without a target activity class there is nowhere to continue, so this is
                // reported as error code 3.
                if (bundle.getSerializable("class") == null) {
                    Base.callBackListener.onError(3, "订单状态异常");
                    finish();
                    return;
                }
                // An agreement that is already confirmed skips the presenter round trip and opens
                // the target class with the same bundle.
                if (bundle.getBoolean("isConfirmSaleServiceAgreement", false)) {
                    ActivityUtil.next(FilePreviewActivity.this, (Class)bundle.getSerializable("class"), bundle);
                    finish();
                    return;
                }
                // The presenter answers through getSaleServiceAgreement or onError, and both of
                // them close this screen.
                mPresenter.getSaleServiceAgreement(Base.orderNo, bundle);
            }
        });
    }

    /**
     * Tabs are added in a fixed order: unsigned risk disclosures, then the contract, then each
     * supplement. Each file's original value is parsed from JSON into an OssRemoteFile.
     */
    private void initTablayout() {
        List<RiskReveal> riskReveals = Base.getOrderInfo().getRisks();
        if (riskReveals != null) {
            List<RiskReveal> unSignRisk = new ArrayList<>();
            for (RiskReveal riskReveal : Base.getOrderInfo().getRisks()) {
                if (riskReveal.getInvestorState() != 1) {
                    unSignRisk.add(riskReveal);
                }
            }

            // A single unsigned disclosure gets the plain label; with two or more, each label is
            // chosen by getIsManagerRevealBook (1 means the manager edition, anything else the
            // agency edition).
            if (unSignRisk.size() == 1) {
                mList.add(new UnSignedFile("风险揭示书", JSON.parseObject(unSignRisk.get(0).getOriginalValue(), OssRemoteFile.class)));
            } else if (unSignRisk.size() > 1) {
                for (RiskReveal riskReveal : unSignRisk) {
                    if(riskReveal.getIsManagerRevealBook() == 1) {
                        mList.add(new UnSignedFile("风险揭示书\n（管理人版）", JSON.parseObject(riskReveal.getOriginalValue(), OssRemoteFile.class)));
                    } else {
                        mList.add(new UnSignedFile("风险揭示书\n（代销机构版）", JSON.parseObject(riskReveal.getOriginalValue(), OssRemoteFile.class)));
                    }
                }
            }
        }

        // The contract is listed only when its file state is 1; supplements below use the same
        // test.
        if (Base.getOrderInfo().getContract() != null && Base.getOrderInfo().getContract().getFileState() == 1) {
            mList.add(new UnSignedFile("合同", JSON.parseObject(Base.getOrderInfo().getContract().getOriginalValue(), OssRemoteFile.class)));
        }

        if (Base.getOrderInfo().getSupplements() != null) {
            for (Supplement supplement : Base.getOrderInfo().getSupplements()) {
                if (supplement.getFileState() == 1) {
                    // The version is substituted into the label, so version "2" gives "补充协议2".
                    mList.add(new UnSignedFile(String.format("补充协议%1$s", supplement.getVersion()), JSON.parseObject(supplement.getOriginalValue(), OssRemoteFile.class)));
                }
            }
        }

        // With nothing to show, error code 2 is reported and the return stops tab setup, since the
        // tab code below indexes mList and selects tab 0.
        if (mList.size() == 0) {
            Base.callBackListener.onError(2,"订单数据异常");
            finish();
            return;
        }

        // For example, four documents give a scrollable strip, while three or fewer share the
        // width in fixed mode.
        tabTitle.setTabMode(mList.size() > 3 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        // The listener is registered before the tabs are added, and the tabs are added with
        // selection off. The explicit select of tab 0 below then fires onTabSelected once and
        // loads the first document.
        tabTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                initWebview(mList.get(tab.getPosition()).getFile().getUrl());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        for (UnSignedFile unSignedFile :  mList) {
            tabTitle.addTab(tabTitle.newTab().setText(unSignedFile.getName()), false);
        }
        tabTitle.getTabAt(0).select();
    }

    /**
     * Runs on every tab selection. It re-applies the settings and fetches the viewer base URL
     * again before loading.
     */
    private void initWebview(String url) {
        webView.addJavascriptInterface(new MyJavascriptInterface(), "js_interface");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        HttpMethod.getPdfViewerUrl(new HttpCallback() {
            @Override
            public void onNext(Object o) {
                // A non-null response overwrites Base.pdfBrowseUrl with its "browseVersion" entry.
                // Otherwise, and in onError, the value already stored in Base is used.
                if(o != null) {
                    Base.pdfBrowseUrl = (String) ((HashMap)o).get("browseVersion");
                }
                loadUrl(Base.pdfBrowseUrl, url);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                loadUrl(Base.pdfBrowseUrl, url);
            }
        });

    }

    /**
     * The whole document URL is encoded with Uri.encode, so characters such as ':' and '/' become
     * "%3A" and "%2F" and the URL is appended to the base as one component.
     */
    private void loadUrl(String baseUrl, String url) {
        // The fetch is asynchronous and may complete after onDestroy has nulled the WebView.
        if (webView == null) {
            return;
        }
        // Zoom is turned on only when the base URL equals the CDN viewer URL from the DNS config.
        if(DnsFactory.getInstance().getDns().getPdfViewerUrlByCDN().equals(baseUrl)) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setDisplayZoomControls(false);
        }
        webView.loadUrl(baseUrl + Uri.encode(url));
    }

    @Override
    public void backClick() {
        super.backClick();
        Base.callBackListener.onBack();
    }

    @Override
    public void onError(String msg) {
        // An empty message closes the screen without notifying the host.
        if (!TextUtils.isEmpty(msg)) {
            Base.callBackListener.onError(1, msg);
        }
        finish();
    }

    @Override
    public void getSaleServiceAgreement(Bundle bundle, SaleServiceAgreement saleServiceAgreement) {
        // If there is no agreement or its protocol text is empty, the bundle's target class opens
        // directly. Otherwise the agreement is added to the bundle and the agreement screen opens
        // first.
        if (saleServiceAgreement == null || TextUtils.isEmpty(saleServiceAgreement.getSaleServiceProtocol())) {
            ActivityUtil.next(this, (Class)bundle.getSerializable("class"), bundle);
        } else {
            bundle.putParcelable("saleServiceAgreement", saleServiceAgreement);
            ActivityUtil.next(this, SaleServiceAgreementActivity.class, bundle);
        }
        finish();
    }

    @Override
    public BlankContract.IPresenter initPresenter() {
        return new BlankPresenter();
    }

    /**
     * Pairs a tab label with the parsed remote file whose URL is loaded when that tab is selected.
     */
    class UnSignedFile {
        String name;
        OssRemoteFile file;

        public UnSignedFile(String name, OssRemoteFile file) {
            this.name = name;
            this.file = file;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public OssRemoteFile getFile() {
            return file;
        }

        public void setFile(OssRemoteFile file) {
            this.file = file;
        }
    }

    /**
     * Registered under the name "js_interface", so page scripts can call setBtnEnable, which calls
     * Base.getMinTime().
     */
    public class MyJavascriptInterface {

        @JavascriptInterface
        public void setBtnEnable() {
            Base.getMinTime();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the field afterwards makes any late loadUrl callback return early.
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.freeMemory();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The host is told about the back key, and the default handling still runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Base.callBackListener.onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

}
