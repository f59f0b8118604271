/*
 * Shows a full-screen, transparent dialog that hosts a WebView, loads pages in place, and turns
 * bridge calls coming from page scripts into Java callbacks. Construction runs init, which
 * inflates the layout, configures the WebView and attaches its clients; the bridge object
 * registered there gets this dialog as its callback. Calls arrive at callAndroid, are parsed as a
 * Uri, routed by host and path to infoConfirm, and passed on to the WebCallListener if one is set.
 * After destroy the WebView reference is null, so loadUrl quietly does nothing.
 */
package com.pelnerex.ai.commonlib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.WebJsFunction;

import java.util.Objects;

public class WebDialog extends Dialog implements WebJsFunction.CallbackJsFun {
    public static final String TAG = "WebDialog";
    WebView mWebView;
    /**
     * Set true when a page starts loading and false when it finishes, so it is true only while a
     * load is in progress.
     */
    boolean mIsRedirect = false;

    /**
     * Cleared at the start of every page load.
     */
    boolean isReloadToOld = false;


    public WebDialog(Activity context) {
        // 这里通过样式让window不显示title等
        super(context, R.style.fullDialog);
        // Must be assigned before init, because initWebView hands mContext to the WebJsFunction
        // bridge; swapping these lines would give the bridge a null activity.
        this.mContext = context;
        init(context);
    }

    protected void init(Context context) {
        Window window = getWindow();
        // getLayoutView also fills mWebView, so the WebView is configured before the window shows
        // anything.
        window.setContentView(getLayoutView(context));
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    protected View getLayoutView(Context context) {
        // Inflated without a parent, so the view is attached only by setContentView in init.
        View root = LayoutInflater.from(context).inflate(
                R.layout.sdk_dialog_web_layout, null);
        mWebView = (WebView) root.findViewById(R.id.webView);
        initWebView(mWebView);
        initListener(mWebView);
        return root;
    }

    Activity mContext;

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(WebView webView) {
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = webView.getSettings();

        String userAgentString = webSettings.getUserAgentString();
        // The suffix is added to the default agent string so pages can tell they run inside this
        // bridge host.
        webSettings.setUserAgentString(userAgentString + " MSHybridJs/1.0.0");
        Log.d("userAgentString=", userAgentString + " MSHybridJs/1.0.0");
        //设置支持js脚本
        webSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);
        //适配以及缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");
        //开启DOM
        webSettings.setDomStorageEnabled(true);
        // 禁用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
        webView.clearHistory();
        // Exposes the bridge to page scripts under the name MSHybridJSBridge; passing this makes
        // the dialog the target of callAndroid.
        webView.addJavascriptInterface(new WebJsFunction(mContext, this), "MSHybridJSBridge");

        //安卓5.0以后默认不允许，需要配置WebSettings：
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    protected void initListener(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // The base implementation cancels the load, so a page with a certificate error
                // does not display.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                MsLog.d(TAG, "onReceivedSslError: ");
            }

            @Override
            public void onPageStarted(WebView webview, String url, Bitmap favicon) {
                super.onPageStarted(webview, url, favicon);
                MsLog.d(TAG, "onPageStarted");
                mIsRedirect = true;
                isReloadToOld = false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                MsLog.d(TAG, "onPageFinished");
                mIsRedirect = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                MsLog.d(TAG, "onReceivedError");
            }

            // Both overloads load every link in this same WebView and return true, so navigation
            // never leaves the dialog for an external browser; the String form serves older
            // Android versions and the request form newer ones.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {


            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                return true;
            }

            //For android >= 4.1
            public void openFileChooser(
                    ValueCallback<Uri> uploadFile, String acceptType,
                    String capture) {
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Passes the page title to refreshTitle, which does nothing here and is meant for
                // subclasses to override.
                refreshTitle(title);
            }


            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {

                Uri data = Uri.parse(message);
                MsLog.e(TAG, "----onJsPrompt--->>" + url + "," + message);

                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                MsLog.e(TAG, "----onJsAlert--->>" + url + "," + message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                MsLog.e(TAG, "----onJsConfirm--->>" + url + "," + message);
                return super.onJsConfirm(view, url, message, result);
            }
        });
    }

    protected void refreshTitle(String title) {
    }

    @Override
    public void callAndroid(String url) {


        MsLog.d(TAG, "----CAMessage--->>" + "=" + url);

        Uri data = Uri.parse(url);
        MsLog.e(TAG, "----getScheme--->>" + data.getScheme());
        MsLog.e(TAG, "----getHost--->>" + data.getHost());
        MsLog.e(TAG, "----getQuery--->>" + data.getQuery());
        MsLog.e(TAG, "----authority--->>" + data.getAuthority());
        MsLog.e(TAG, "----fragment--->>" + data.getFragment());
        int port = data.getPort();
        MsLog.e(TAG, "----port--->>" + port);
        MsLog.e(TAG, "----path--->>" + data.getPath());

        String scheme = data.getScheme();
        if (Objects.equals(scheme, "MSHybridJSBridge")) {
            // Assertions are normally off at runtime, so a Uri without a path or host throws
            // NullPointerException at substring or at the switch, not at the assert.
            assert data.getPath() != null;
            String action = data.getPath().substring(1);
            assert data.getHost() != null;
            switch (data.getHost()) {
                case "dataForm":
                    infoConfirm(action, data.getQuery(), port);
                    break;
                default:
                    break;
            }
        }


    }

    void infoConfirm(String action, String query, int port) {
        // Only the action infoConfirm is forwarded; other actions, and calls made when no listener
        // is set, are dropped without notice.
        switch (action) {
            case "infoConfirm":
                if (webCallListener != null)
                    webCallListener.OnCallListener(action, query);

                break;
            default:
                break;
        }
    }

    WebCallListener webCallListener;

    public void setWebCallListener(WebCallListener webCallListener) {
        this.webCallListener = webCallListener;
    }

    public interface WebCallListener {
        void OnCallListener(String action, String queryMap);
    }

    /**
     * Only url is used.
     */
    public void loadUrl(String mDocument, String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * The WebView is cleared, then removed from its parent, then destroyed, and the field is
     * nulled so repeated calls do nothing. The cast assumes the WebView is still attached to a
     * ViewGroup.
     */
    public void destroy() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
