/*
 * Hosts a JS-bridged WebView signing panel and turns the drawn or preset signature into a signing
 * request. On first window focus it loads one of two pages. The hand-drawn panel URL is used in
 * HAND mode or for financial signing; otherwise the auto panel URL gets the stored signature
 * image's encoded URL appended. A one-second Rx timer started by startLoad watches each load until
 * the page's "readySignature" bridge call reaches loadSuccess; loadFailed instead closes the
 * screen. A menu click pulls a PNG from the page, confirms it in SignSureDialog (optionally
 * checking a password through the presenter), then submits it by a route chosen from the intent
 * tag. The result is posted on RxBus under that same tag.
 */
package com.mitator.signstandardsdk.ui.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hwangjr.rxbus.RxBus;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.PanelSignModel;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.window.BaseMvpActivity;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.event.HasSignPicEvent;
import com.mitator.signstandardsdk.http.HttpCallback;
import com.mitator.signstandardsdk.http.HttpMethod;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OrderVisitEntity;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.Seal;
import com.mitator.signstandardsdk.http.bean.SignFileParam;
import com.mitator.signstandardsdk.http.bean.WebViewPanelEntity;
import com.mitator.signstandardsdk.http.dns.DnsFactory;
import com.mitator.signstandardsdk.ui.contract.CommonSignContract;
import com.mitator.signstandardsdk.ui.presenter.CommonSignPresenter;
import com.mitator.signstandardsdk.utils.LogUtil;
import com.mitator.signstandardsdk.utils.jsbridge.BridgeHandler;
import com.mitator.signstandardsdk.utils.jsbridge.BridgeWebView;
import com.mitator.signstandardsdk.utils.jsbridge.CallBackFunction;
import com.mitator.signstandardsdk.utils.jsbridge.DefaultHandler;
import com.mitator.signstandardsdk.utils.rx.RxUtil;
import com.mitator.signstandardsdk.widget.dialog.SignSureDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ContractWebviewPanelActivity extends BaseMvpActivity<CommonSignContract.IView, CommonSignContract.IPresenter> implements CommonSignContract.IView {

    private BridgeWebView webView;

    private String mDialogTitle = "提示";
    private String mDialogContent = "是否确认提交？";

    /**
     * Caller-supplied tag that picks the submit route in verifySuccess and is also the RxBus tag
     * results are posted under; verifySuccess calls equals on it, so it must be present.
     */
    private String mRxBusTag;
    /**
     * Non-null while the confirm dialog is open; showDialog returns early while it is set, so
     * repeated menu clicks do not stack dialogs. Cleared on cancel and in verifySuccess, but not
     * on a wrong password, so verifyError can still reach it.
     */
    private SignSureDialog.Builder mBuilder;
    private int isPortrait;
    private boolean isFinancial = false;

    private String userNo;
    private String fileIds;
    private SignFileParam mSignFileParam;
    /**
     * Set only by loadSuccess and cleared by startLoad and loadFailed; the watchdog timer reads it
     * to decide whether to reload or give up.
     */
    private boolean isReady = false;
    Button mBtn;

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        mRxBusTag = getIntent().getStringExtra("rxbug_tag");
        userNo = getIntent().getStringExtra("param_user_no");
        fileIds = getIntent().getStringExtra("param_file_id");
        // Title and content replace the defaults only when the extras are non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            mDialogTitle = getIntent().getStringExtra("title");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
            mDialogContent = getIntent().getStringExtra("content");
        }
        isFinancial = getIntent().getBooleanExtra("financial", false);

        // Only the file_sign route in verifySuccess uses this parameter.
        if (getIntent().getSerializableExtra("signFileParam") != null) {
            mSignFileParam = (SignFileParam) getIntent().getSerializableExtra("signFileParam");
        }

    }

    @Override
    public CommonSignContract.IPresenter initPresenter() {
        return new CommonSignPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (BridgeWebView) findViewById(R.id.webView);
        // Re-requests the orientation saved in Base by the changeRotation handler whenever it
        // differs from the current one, so a recreated activity keeps the user's last choice.
        int oldOrientation = getResources().getConfiguration().orientation;
        int newOrientation = Base.getOnfiguration();
        if (oldOrientation != newOrientation) {
            setRequestedOrientation(newOrientation);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {//监听屏幕旋转
        super.onConfigurationChanged(newConfig);
        // Before the bridge is set up there is no page to reload; afterwards the page is reloaded
        // and the watchdog restarted so the panel redraws for the new size.
        if (webviewInited) {
            webView.reload();
            startLoad();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webjs_panel;
    }

    @Override
    protected String setToolbarTitle() {
        return "签名";
    }


    /**
     * Flipped on the first window focus so bridge registration and the initial loadUrl happen
     * exactly once; also gates reloads in onConfigurationChanged.
     */
    private boolean webviewInited = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!webviewInited) {
            webviewInited = true;
            webView.setDefaultHandler(new DefaultHandler());
            // Registered before loadUrl so the page's ready call always finds a handler and stops
            // the watchdog.
            webView.registerHandler("readySignature", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    loadSuccess();
                }
            });
            // In auto mode the stored signature JSON is parsed as OssRemoteFile and its URL is
            // URL-encoded so it travels as one query value, e.g. a space becomes "+" and "/"
            // becomes "%2F". A missing image or empty encoding ends in loadFailed(-1).
            if (Base.getPanelSignModel() == PanelSignModel.HAND || isFinancial) {
                webView.loadUrl(DnsFactory.getInstance().getDns().getWebPanelUrl());
            } else {
                if (TextUtils.isEmpty(Base.getSignatureImage())) {
                    loadFailed(-1);
                    return;
                }

                OssRemoteFile ossRemoteFile = JSON.parseObject(Base.getSignatureImage(), OssRemoteFile.class);
                String encode = URLEncoder.encode(ossRemoteFile.getUrl());
                if (TextUtils.isEmpty(encode)) {
                    loadFailed(-1);
                    return;
                }

                webView.loadUrl(DnsFactory.getInstance().getDns().getAutoPanelUrl() + encode);
            }
            // The early returns above skip this, so no watchdog runs once loading has already
            // failed.
            startLoad();
            // Flips between portrait and landscape, stores the choice in Base for onCreate to
            // reapply, then reloads and restarts the watchdog.
            webView.registerHandler("changeRotation", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    int oriention = getResources().getConfiguration().orientation;
                    if (oriention == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        Base.setOnfiguration(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        LogUtil.loge("-------", "竖屏");
                    } else if (oriention == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        Base.setOnfiguration(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        LogUtil.loge("-------", "横屏");
                    }
                    webView.reload();
                    startLoad();
                }
            });
        }
    }

    /**
     * Current watchdog subscription; loadComplate disposes it and resets it to null.
     */
    private Disposable disposable;

    /**
     * Each call disposes any previous timer before replacing disposable, so after a reload from
     * rotation only the latest timer keeps ticking.
     */
    private void startLoad() {
        LogUtil.loge("webview","startload");
        // Clears readiness so a ready report from an earlier load does not satisfy the new timer.
        isReady = false;
        showLoadingDialog("正在加载");
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Reload after 10 s and give up after 40 s if the panel has not reported ready
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .compose(RxUtil.applySchedulersForRetrofit())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        try {
                            // Ticks count up from 0 and the reload at tick 10 does not restart the
                            // count, so the 40-tick limit is measured from this startLoad call.
                            if (aLong == 10 && !isReady) {
                                webView.reload();
                            } else if (aLong == 40 && !isReady) {
                                loadFailed(0);
                            }
                        } catch (Exception e) {
                            // Any exception while reloading is handled the same way as the
                            // timeout.
                            loadFailed(0);
                        }
                    }
                });
    }

    /**
     * Reached only through the page's "readySignature" bridge call.
     */
    private void loadSuccess() {
        LogUtil.loge("webview","loadSuccess");
        isReady = true;
        loadComplate();
    }

    /**
     * Status -1 marks missing auto-mode signature data; it also posts FinishAcitivtyEvent so
     * subscribed screens close as well. Status 0 comes from the watchdog and closes only this
     * screen.
     */
    private void loadFailed(int status) {
        LogUtil.loge("webview","loadFailed");
        // Stops the timer and dialog first so no further tick fires after finish.
        loadComplate();
        isReady = false;
        if (status == -1) {
            showMsg("自动签名模式数据错误，请稍后重试！");
            RxBus.get().post(new FinishAcitivtyEvent());
        } else {
            showMsg("签名板加载失败，请重试");
        }
        finish();
    }

    /**
     * Calling it again, as onDestroy does, only dismisses the dialog because disposable is already
     * null.
     */
    private void loadComplate() {
        LogUtil.loge("webview","loadComplate");
        loadingDialogDismiss();
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void initView() {
        super.initView();
        setMenuVisible();
    }

    @Override
    public void menuClick() {
        // Asks the page's "getPng" handler for its state; the JSON reply carries whether anything
        // was signed and the PNG.
        webView.callHandler("getPng", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                LogUtil.loge(TAG, "来自web的回传数据：" + data);
                WebViewPanelEntity webViewPanelEntity = JSONObject.parseObject(data, WebViewPanelEntity.class);
                if (!webViewPanelEntity.getIsSign()) {
                    showToastMsg("请签名！");
                    return;
                }
                // Drops the data-URL header up to the first comma, e.g.
                // "data:image/png;base64,iVBOR..." becomes "iVBOR...". Without a comma indexOf
                // returns -1 and substring(0) keeps the whole string.
                String pngbase64str = webViewPanelEntity.getPng().substring(webViewPanelEntity.getPng().indexOf(",") + 1);
                HasSignPicEvent event = new HasSignPicEvent();
                event.setPicbase64(pngbase64str);
                showDialog(event);
            }
        });
    }

    private synchronized void showDialog(HasSignPicEvent event) {

        if (mBuilder != null) {
            return;
        }
        mBuilder = new SignSureDialog.Builder(this);

        // The same condition, verify-password on and not financial, both shows the password field
        // and, on OK, sends the password to the presenter. The presenter answers through
        // verifySuccess or verifyError. Otherwise OK goes straight to verifySuccess.
        // Base.getSignText overrides the intent message when non-empty.
        mBuilder.setTitle(mDialogTitle)
                .setInputEable(Base.isVerifyPwd() && !isFinancial)
                .setMessage(TextUtils.isEmpty(Base.getSignText()) ? mDialogContent : Base.getSignText())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        if (Base.isVerifyPwd() && !isFinancial) {
                            String txtSignPwd = mBuilder.getPwdStr();
                            mPresenter.verifySignPwd(event, Base.getUserNo(), txtSignPwd,dialog);
                        } else {
                            verifySuccess(event, dialog);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mBuilder = null;
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onError() {

    }


    @Override
    public void setSeals(List<Seal> seals) {

    }

    @Override
    public void verifyError() {
        // Leaves the dialog open with a warning so the user can retype the password.
        mBuilder.setPwdWarning("密码输入错误");
    }

    @Override
    public void verifySuccess(HasSignPicEvent event, DialogInterface dialog) {
        dialog.dismiss();
        mBuilder = null;
        if (mRxBusTag.equals("contract_sign")) {
            mPresenter.signOrderFile(Base.orderNo, event.getPicbase64(), 1);
        } else if (mRxBusTag.equals("risk_investor_sign")) {
            mPresenter.signOrderFile(Base.orderNo, event.getPicbase64(), 2);
        } else if (mRxBusTag.equals("risk_financial_sign")) {
            // The direct financial call clears Base.financialIdCardNo and financialName only on
            // success; on error they stay set and the screen closes.
            if (TextUtils.isEmpty(Base.financialIdCardNo) || TextUtils.isEmpty(Base.financialName)) {
                mPresenter.signOrderFile(Base.orderNo, event.getPicbase64(), 4);
            } else {
                HttpMethod.signRiskWithFinancial(this, event.getPicbase64(), new HttpCallback() {
                    @Override
                    public void onNext(Object data) {
                        OrderInfo orderInfo = null;
                        if (data != null) {
                            orderInfo = (OrderInfo) data;
                        }
                        RxBus.get().post(mRxBusTag, orderInfo);
                        Base.financialIdCardNo = null;
                        Base.financialName = null;
                        finish();
                    }

                    @Override
                    public void onError(String code) {
                        super.onError(code);
                        finish();
                    }
                });
            }

        } else if (mRxBusTag.equals("supplement_sign")) {
            mPresenter.signOrderFile(Base.orderNo, event.getPicbase64(), 3);
        } else if (mRxBusTag.equals("file_sign")) {
            mPresenter.signFile(mSignFileParam, event.getPicbase64());
        } else if (mRxBusTag.equals("contract_visit")) {
            String visitCode = getIntent().getStringExtra("param_visit_code");
            String jsonData = getIntent().getStringExtra("param_visit_requestion");
            mPresenter.visitSure(visitCode, Base.orderNo, jsonData, event.getPicbase64());

        } else if (mRxBusTag.equals("order_files_sign")) {
            // Posts 0 rather than a result object under the caller's tag on success; either
            // outcome closes the screen.
            HttpMethod.signOrderFiles(this, userNo, fileIds, event.getPicbase64(), new HttpCallback() {
                @Override
                public void onNext(Object data) {
                    RxBus.get().post(mRxBusTag, 0);
                    finish();
                }

                @Override
                public void onError(String code) {
                    super.onError(code);
                    finish();
                }
            });
        }
    }

    @Override
    public void signOrderFileSuccess(OrderInfo orderInfo) {
        // Presenter success callbacks post the typed result under the caller's tag and close; the
        // subscriber matching that tag receives it.
        RxBus.get().post(mRxBusTag, orderInfo);
        finish();
    }

    @Override
    public void signSignalFileSuccess(FileInfo fileInfo) {
        RxBus.get().post(mRxBusTag, fileInfo);
        finish();
    }

    @Override
    public void signVisitFileSuccess(OrderVisitEntity orderVisitEntity) {
        RxBus.get().post(mRxBusTag, orderVisitEntity);
        finish();
    }

    @Override
    public void signFailed() {
        finish();
    }

    @Override
    public void exit() {
        // FinishAcitivtyEvent closes every subscribed screen, for example
        // OrderVisitComfirmActivity, before this one finishes.
        RxBus.get().post(new FinishAcitivtyEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.loge(TAG,"finish");
        // Stops the watchdog first so no later tick touches the WebView torn down below.
        loadComplate();
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
