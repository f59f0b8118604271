/*
 * Pages through a list of files one at a time in a WebView, gating the Next button on reading
 * rules held in Base. For each file, getFile resolves its stored bucket and object key into a
 * preview URL. loadFile then sets the reading gates, and loadfileEx fetches the PDF viewer base
 * URL and loads the combined address. Two flags decide Next: toZero, cleared while a
 * minimum-reading countdown runs, controls whether it is enabled. toBottom, cleared until the page
 * script reports reaching the end, blocks its click.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hwangjr.rxbus.RxBus;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;
import com.mitator.signstandardsdk.base.window.BaseActivity;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.HttpCallback;
import com.mitator.signstandardsdk.http.HttpMethod;
import com.mitator.signstandardsdk.http.bean.FileInfoEx;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.PreviewEntity;
import com.mitator.signstandardsdk.http.dns.DnsFactory;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description 类描述 : 多文件逐份预览界面
 */
public class PreviewAllActivity extends BaseActivity implements IBaseLoadingDialogView {
    WebView mWebView;
    LinearLayout mBtnHandWrite;
    RelativeLayout layoutTips;
    TextView btnPrev;
    TextView btnNext;
    /**
     * Blocks the Next click while false. It is cleared only for an unread file when both
     * end-of-page reading and read-all-files are required. The page script or loading a file
     * without those conditions sets it back.
     */
    private boolean toBottom = true;
    /**
     * Enables Next while true. It starts true and changes only when Base.getMinTime() is above 0,
     * so with no minimum time Next stays enabled.
     */
    private boolean toZero = true;
    private List<FileInfoEx> files;
    /**
     * Prev relies on being disabled at index 0, which loadFile and signBtnEnable set. Next
     * finishes instead of advancing at the last index.
     */
    private int index = 0;
    private Disposable countdownDisposable;

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        Bundle bundle = getIntent().getExtras();
        files = bundle.getParcelableArrayList("files");
        index = bundle.getInt("index");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_preview_all;
    }

    @Override
    public void initView() {
        super.initView();
        // The dialog is hidden in the WebView client's onPageStarted, so it stays up through the
        // two network requests that come before the first page load.
        showLoadingDialog("正在加载");
        mWebView = findViewById(R.id.webView);
        mBtnHandWrite = findViewById(R.id.BtnHandWrite);
        layoutTips = findViewById(R.id.layoutTips);
        btnPrev = findViewById(R.id.btnPrev);
        btnNext = findViewById(R.id.btnNext);
        initWebview();
        // Loads the file at the index passed in the extras, so the extras must hold a non-empty
        // list and an index inside it.
        getFile(files.get(index));
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                --index;
                getFile(files.get(index));
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!toBottom) {
                    showMsg("滑动页面继续阅读，完毕后再操作");
                    return;
                }
                // At the last file Next closes the screen; because the toBottom check runs first,
                // an unread file still blocks closing.
                if (index == files.size() - 1) {
                    finish();
                } else {
                    ++index;
                    getFile(files.get(index));
                }
            }
        });

    }

    private void getFile(FileInfoEx fileInfo) {
        setTitle(fileInfo.getFileName());
        // The file URL field holds JSON describing the stored object; only its bucket name and
        // object key are used to request a preview URL.
        OssRemoteFile file = JSON.parseObject(fileInfo.getFileUrl(), OssRemoteFile.class);
        HttpMethod.getFileUrl(this, file.getBucketName(), file.getObjectKey(), new HttpCallback() {
            @Override
            public void onNext(Object o) {
                // A null result returns silently and leaves the previous file displayed, while a
                // result without a URL asks the user to retry.
                if (o == null) {
                    return;
                }
                PreviewEntity entity = (PreviewEntity) o;
                if (entity != null && !TextUtils.isEmpty(entity.getUrl())) {
                    loadFile(entity);
                } else {
                    showToastMsg("请重试");
                }
            }
        });
    }

    private void loadFile(PreviewEntity entity) {
        if (!TextUtils.isEmpty(entity.getUrl())) {
            OssRemoteFile ossRemoteFile = new OssRemoteFile();
            ossRemoteFile.setUrl(entity.getUrl());
            loadfileEx(ossRemoteFile);

            // Button states are refreshed only once a preview URL is known, so while the request
            // is pending they still reflect the previous file.
            btnPrev.setEnabled(index != 0);
            btnNext.setText(index == files.size() - 1 ? "阅读完毕" : "下一份");
            // For example, an unread file (risk state 0) with both Base switches on sets toBottom
            // false and shows the tips. Once read, its state is 1 and it opens with Next free to
            // click.
            if (files.get(index).getRiskState() == 0 && Base.isNeedRead2End() && Base.isSignBatchWithNeedReadAllFiles()) {
                //未读文件 && 需阅读到底 && 必须全部阅读完毕
                toBottom = false;
                layoutTips.setVisibility(View.VISIBLE);
            } else {
                toBottom = true;
                layoutTips.setVisibility(View.GONE);
            }

            if (Base.getMinTime() > 0) {
                // Cancels a countdown still running for the previous file, so that countdown's
                // completion cannot set toZero or rewrite the label for the file now shown.
                if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                    countdownDisposable.dispose();
                }
                // Files already read skip the countdown and have toZero set at once.
                if (files.get(index).getRiskState() == 0) {
                    //未读文件需等待最短阅读时间
                    toZero = false;
                    signBtnEnable();
                    // signBtnEnable runs with toZero already false, so Next is disabled for the
                    // whole countdown.
                    delay();
                } else {
                    toZero = true;
                    signBtnEnable();
                }
            }
        } else {
            Base.callBackListener.onError(2, "订单数据异常");
            RxBus.get().post(new FinishAcitivtyEvent());
        }
    }

    @SuppressLint("CheckResult")
    private void loadfileEx(final OssRemoteFile ossRemoteFile) {
        // Fetches the viewer base URL on every load. A successful reply replaces the shared
        // Base.pdfBrowseUrl, and on failure the last stored value is used.
        HttpMethod.getPdfViewerUrl(new HttpCallback() {
            @Override
            public void onNext(Object o) {
                if (o != null) {
                    Base.pdfBrowseUrl = (String) ((HashMap) o).get("browseVersion");
                }
                loadUrl(Base.pdfBrowseUrl, ossRemoteFile.getUrl());
            }

            @Override
            public void onError(String code) {
                super.onError(code);
                loadUrl(Base.pdfBrowseUrl, ossRemoteFile.getUrl());
            }
        });
        // A page count of exactly one enables the buttons at once. A null or larger count leaves
        // them as loadFile set them.
        if (ossRemoteFile.getPdfPage() != null && ossRemoteFile.getPdfPage() == 1) {
            //单页文件直接启用按钮
            signBtnEnable();
        }
    }

    private void loadUrl(String pdfBrowseUrl, String url) {
        if (mWebView == null) {
            return;
        }
        //判断是否是CDN加速
        boolean isCDN = false;
        // Zoom controls are turned on only when the viewer base URL equals the CDN viewer URL from
        // the DNS provider.
        if (isCDN = DnsFactory.getInstance().getDns().getPdfViewerUrlByCDN().equals(pdfBrowseUrl)) {
            isCDN = true;
        }

        if (isCDN) {
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setDisplayZoomControls(false);
        }
        // The document address is percent-encoded before being appended to the viewer base, so its
        // own slashes and query characters reach the viewer as one appended value.
        mWebView.loadUrl(pdfBrowseUrl + Uri.encode(url));
    }


    public void signBtnEnable() {
        // Posts to the UI thread because it is also called from the JavaScript interface, which
        // WebView invokes on a background thread.
        PreviewAllActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnNext.setEnabled(toZero);
                btnPrev.setEnabled(index != 0);
                // The tips are only hidden here, never shown; loadFile is where they are shown.
                if (toBottom) {
                    layoutTips.setVisibility(View.GONE);
                }
            }
        });
    }


    public class MyJavascriptInterface {
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void setBtnEnable() {
            // Page script calls this as js_interface.setBtnEnable(); it does nothing unless batch
            // signing requires reading all files.
            if (!Base.isSignBatchWithNeedReadAllFiles()) {
                return;
            }
            RxBus.get().post("order_file_readed", files.get(index));
            // Marking the file read (risk state 1) makes later visits to it skip both the
            // countdown and the scroll requirement.
            files.get(index).setRiskState(1);
            toBottom = true;
            signBtnEnable();
        }
    }

    @SuppressLint("JavascriptInterface")
    public void initWebview() {
        // The interface is registered before any page loads, so the viewer can call it from the
        // first file.
        mWebView.addJavascriptInterface(new MyJavascriptInterface(), "js_interface");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                hideWaitDialog();
            }
        });
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    @Override
    public void backClick() {
        // Attaches the closing listener to the base class's back view; no confirmation is asked.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void delay() {
        // Emits 0 to minTime − 1, the first value at once and then one per second, and the label
        // shows the remaining seconds. With a minimum of 5 it reads 5, 4, 3, 2, 1. On completion
        // toZero turns true and the normal label returns. observeOn moves both callbacks to the
        // main thread for the view updates.
        countdownDisposable = Flowable.intervalRange(0, Base.getMinTime(), 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) {
                        btnNext.setText(Html.fromHtml(getString(index == files.size() - 1 ? R.string.file_preview_last : R.string.file_preview_new_next, Base.getMinTime() - count)));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        toZero = true;
                        btnNext.setText(index == files.size() - 1 ? "阅读完毕" : "下一份");

                        signBtnEnable();
                    }
                })
                .subscribe();
    }

    private void setTitle(String title) {
        TextView mTextView = findViewById(R.id.mTitle);
        mTextView.setText(title);
    }

    @Override
    public void showMsg(String msg) {
        showToastMsg(msg);
    }

    @Override
    public void showLoadingDialog(String msg) {
        showWaitDialog(msg);
    }

    @Override
    public void loadingDialogDismiss() {
        hideWaitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        // Posted on every close, whether by Next on the last file or by Back, so subscribers learn
        // that the batch preview has ended.
        RxBus.get().post("order_file_readed_complate", 1);
        // Stops and destroys the WebView and nulls the field, which loadUrl checks before loading.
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
