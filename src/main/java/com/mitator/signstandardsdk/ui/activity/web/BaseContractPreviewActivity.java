/*
 * Base screen that shows a PDF contract in a WebView and keeps its sign button disabled until two
 * conditions hold. One is toBottom: the page reports through the "js_interface" bridge that it has
 * reached the end, or reading to the end is not required. The other is toZero: a minimum-time
 * countdown has finished, or none is configured. initView sets both flags and may start the
 * countdown. Subclasses then call initWebview with the file, which fetches the viewer URL and
 * loads the PDF. Subclasses supply the button text and its click action, and onDestroy stops the
 * countdown and tears down the WebView.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.window.BaseMvpActivity;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.HttpCallback;
import com.mitator.signstandardsdk.http.HttpMethod;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.dns.DnsFactory;
import com.mitator.signstandardsdk.utils.OnMultiClickListener;
import com.mitator.signstandardsdk.utils.Utils;
import com.mitator.signstandardsdk.widget.dialog.CustomDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public abstract class BaseContractPreviewActivity<V, T extends IBasePresenter> extends BaseMvpActivity<V, T> {

    WebView mWebView;
    LinearLayout mBtnHandWrite;
    TextView mBtnSign;
    RelativeLayout layoutTips;

    private int mSign;
    /**
     * True once the end-of-document requirement is met; signBtnEnable needs it together with
     * toZero.
     */
    private boolean toBottom = false;
    /**
     * True once the minimum viewing time has passed; it starts true and is cleared only when a
     * countdown is started.
     */
    private boolean toZero = true;
    String btnStr;
    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        mSign = getIntent().getIntExtra("param_sign", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_preview;
    }

    @Override
    public void initView() {
        super.initView();
        // The loading dialog is closed in onPageStarted of the WebViewClient set up in initView's
        // companion initWebview.
        showLoadingDialog("正在加载");
        mBtnHandWrite = (LinearLayout) findViewById(R.id.BtnHandWrite);
        mBtnSign = (TextView) findViewById(R.id.BtnSign);
        layoutTips = (RelativeLayout) findViewById(R.id.layoutTips);
        mBtnSign.setText(setBtnTxt());
        Utils.setBtnDrawable(mBtnSign, this);
        mBtnSign.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onClickBottomBtnEvent();
            }
        });


        boolean needRead2End = Base.isNeedRead2End();
        // When reading to the end is not required, the scroll condition counts as met from the
        // start and the tips bar is hidden.
        toBottom = !needRead2End;
        layoutTips.setVisibility(needRead2End ? View.VISIBLE : View.GONE);
        // A minimum time of -1 means no countdown; any other value blocks the button until delay
        // completes.
        if (Base.getMinTime() != -1){
            toZero = false;
            delay();
        }
    }

    /**
     * 设置尾部文案
     */
    public void setFootTips(){
        
    }

    /**
     * Keeps the file passed to initWebview so subclasses can use it later.
     */
    protected OssRemoteFile myFile;

    /**
     * Expects initView to have run first, because signBtnEnable uses mBtnSign and layoutTips.
     */
    public void initWebview(final OssRemoteFile ossRemoteFile) {
        myFile = ossRemoteFile;
        mWebView = (WebView) findViewById(R.id.webView);
        // The page calls setBtnEnable on this object when the reader reaches the end.
        mWebView.addJavascriptInterface(new MyJavascriptInterface(), "js_interface");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog closes when the page starts loading, not when loading finishes.
                hideWaitDialog();
            }
        });
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // On success, the returned "browseVersion" replaces Base.pdfBrowseUrl. On error, whatever
        // Base.pdfBrowseUrl already holds is used, so the file loads in both cases.
        HttpMethod.getPdfViewerUrl(new HttpCallback() {
            @Override
            public void onNext(Object o) {
                if (o != null) {
                    HashMap map = (HashMap) o;
                    Base.pdfBrowseUrl = (String) map.get("browseVersion");
                }
                loadUrl(Base.pdfBrowseUrl, ossRemoteFile.getUrl());
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                loadUrl(Base.pdfBrowseUrl, ossRemoteFile.getUrl());
            }
        });

        // For a one-page file the button state is checked at once instead of waiting for the page
        // callback; that check still needs toBottom and toZero both true.
        if (ossRemoteFile.getPdfPage() != null && ossRemoteFile.getPdfPage().intValue() == 1) {
            signBtnEnable();
        }

    }

    private void loadUrl(String pdfViewerUrl, String fileUrl) {
        // mWebView is null after onDestroy, so a late network callback loads nothing.
        if (mWebView == null) {
            return;
        }
        String cdnPdfViewerUrl = DnsFactory.getInstance().getDns().getPdfViewerUrlByCDN();// CDN上的预览地址
        // Zoom controls are enabled only when the active viewer URL is the CDN viewer; pinch zoom
        // stays on while the on-screen buttons stay hidden.
        if (cdnPdfViewerUrl.equals(Base.pdfBrowseUrl)) {
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setDisplayZoomControls(false);
        }

        StringBuilder url = new StringBuilder();
        url.append(pdfViewerUrl);
        // The encoded file URL is appended straight onto the viewer URL, so the viewer URL must
        // end where the file reference begins.
        url.append(Uri.encode(fileUrl));
        mWebView.loadUrl(url.toString());
    }

    public void signBtnEnable() {
        // JavascriptInterface methods are called on a WebView background thread, so view changes
        // are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toBottom) {//如果滑动到底了，就把前面的提示隐藏掉
                    layoutTips.setVisibility(View.GONE);
                }
                // Example: during a countdown toZero is false, so the button stays disabled even
                // after the page reports the end.
                mBtnSign.setEnabled((toZero && toBottom));
            }
        });
    }

    public class MyJavascriptInterface {

        @JavascriptInterface
        public void setBtnEnable() {
            // Called from page JavaScript through the "js_interface" name.
            toBottom = true;
            signBtnEnable();
        }
    }

    /**
     * 底部按钮点击事件
     */
    public abstract void onClickBottomBtnEvent();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    public void setButtonIsVisible(boolean isVisible) {
        if (isVisible) {
            mBtnHandWrite.setVisibility(View.VISIBLE);
        } else {
            mBtnHandWrite.setVisibility(View.GONE);
        }

    }

    /**
     * 底部按钮文案
     */
   public abstract String setBtnTxt();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private CustomDialog mBackCommonAlertDialog;

    public void showBackDialog(final String title) {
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

    public void setMybackListener(final String title) {

        // mBack is the back view inherited from the base activity; its clicks are routed to the
        // confirmation dialog.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog(title);
            }
        });

    }

    public void setBackListener(View.OnClickListener l) {
    }

    @Override
    public void backClick() {

    }

    Disposable countdownDisposable;

    private void delay() {
        // The plain label is saved before the countdown suffix is added, so it can be restored on
        // completion.
        btnStr = mBtnSign.getText().toString();
        // intervalRange emits 0 through minTime-1, one per second, starting at once; the label
        // shows minTime minus the emitted value. Example: minTime 3 shows 3, 2, 1 seconds, and
        // then completion restores the label, sets toZero and re-checks the button.
        countdownDisposable = Flowable.intervalRange(0, Base.getMinTime(), 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        mBtnSign.setText(String.format("%1$s（%2$d秒）", btnStr, (Base.getMinTime() - aLong)));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        toZero = true;
                        mBtnSign.setText(btnStr);
                        signBtnEnable();
                    }
                })
                .subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops further ticks from touching views after the activity is destroyed.
        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()){
                countdownDisposable.dispose();
            }
        }
        // JavaScript is turned off and the WebView destroyed, and the field is set to null so the
        // guard in loadUrl skips later loads.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.freeMemory();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
