/*
 * Configures a WebView subclass that shows HTML pages inside an Activity: the constructor casts
 * its context to Activity and calls init, which sets zoom, storage, cache, JavaScript and
 * file-access options, registers a JavaScript bridge named "android_app" and installs the chrome
 * and page clients. Page scripts drive the host through that bridge by resizing the view to the
 * content height, going back in history or finishing the Activity. An optional Page callback,
 * registered with setPage, is told when a page finishes loading, and also on a load error when the
 * network check reports no connection. showProgressDialog and dismissProgressDialog share the
 * progressDialog field, so a dialog that is already showing is reused rather than stacked.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.wellebex.hyjj.utils.CheckNetWorkUtil;

public class PolicyWebView extends WebView {
    /**
     * Host Activity; because the constructor casts the context, inflating this view with a
     * non-Activity context throws ClassCastException.
     */
    Activity mContext;
    /**
     * 进度圈
     **/
    public CustomerProgressDialog progressDialog;//进度对话框

    public PolicyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = (Activity) context;
        init();
    }

    public void init() {
        setInitialScale(100);  //初始缩放100%
        setHorizontalScrollBarEnabled(false); //不显示横向滚动条
        setLayerType(View.LAYER_TYPE_HARDWARE, null); //使用硬件加速
        getSettings().setDatabaseEnabled(true); //启用或禁用H5的数据库存储API
        getSettings().setBuiltInZoomControls(false); //不使用内置的缩放控件
        getSettings().setDisplayZoomControls(false); //  去除缩放按钮
        getSettings().setSupportZoom(false); //不支持缩放
        getSettings().setSupportMultipleWindows(true);  //支持多窗口
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染的优先级
        // Web database files go under the app-private "database" directory, which getDir creates
        // if absent.
        getSettings().setDatabasePath(mContext.getDir("database", Context.MODE_PRIVATE).getPath());//设置数据库路径
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDomStorageEnabled(true); //html5本地存储缓存

        // Both branches choose LOAD_NO_CACHE, so pages are fetched from the network whatever the
        // connectivity check returns.
        if (CheckNetWorkUtil.netWorkIsAvailable(mContext)) {
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  //不使用缓存
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  //不使用缓存
        }
        getSettings().setPluginState(WebSettings.PluginState.ON); //启用插件
        getSettings().setJavaScriptEnabled(true); //启用或禁止加载Javascript
        getSettings().setAllowContentAccess(true); // 是否可访问Content Provider的资源
        getSettings().setAllowUniversalAccessFromFileURLs(false);    // 是否允许通过file url加载的Javascript访问任意来源的资源(包括文件,http,https)

        getSettings().setAllowFileAccessFromFileURLs(false); //是否允许通过file url加载的Javascript读取其他的本地文件
        getSettings().setAllowFileAccess(true);


        // The suffix is appended with no separator, e.g. "...Safari/537.36" becomes
        // "...Safari/537.36hywin_webkit", so pages and servers match on the raw text.
        getSettings().setUserAgentString(getSettings().getUserAgentString().concat("hywin_webkit"));//Webkit标识
        getSettings().setGeolocationEnabled(true); //地理位置定位信息访问权限
        getSettings().setAppCacheEnabled(true); //启用应用缓存
        getSettings().setAppCacheMaxSize(8 * 1024 * 1024); //缓存大小。
        requestFocus(); //获取焦点
        getSettings().setBlockNetworkImage(false);//不阻止加载网络图片
        // 仅在可调试构建中开启调试模式
        setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Writes back the current mode, leaving mixed-content handling at its platform default.
        getSettings().setMixedContentMode(getSettings().getMixedContentMode());

        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //单列布局

        // Page scripts call the bridge as window.android_app.resize(...), pageBack() and so on;
        // only the @JavascriptInterface methods of JSObject are reachable.
        this.addJavascriptInterface(new JSObject(), "android_app");//js与java交互

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });


        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // page stays null until setPage is called; an exception thrown by the callback
                    // is caught and printed so it cannot escape into the WebView client.
                    if (null != page) {
                        page.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load with no prompt to the user.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors while the network is still up leave the page open; only an offline error
                // closes it through the callback.
                if (!CheckNetWorkUtil.netWorkIsAvailable(mContext)) {
                    if (null != page) {
                        page.finish();
                    }
                }
            }
        });

    }

    public void showProgressDialog() {
        // mContext is declared as Activity, so the instanceof test only rules out null; a
        // finishing Activity gets no dialog, so none is attached to a window that is going away.
        if ((mContext instanceof Activity) && mContext.isFinishing()) {

        } else {
            if (null != progressDialog && progressDialog.isShowing()) {

            } else {
                progressDialog = new CustomerProgressDialog(getContext());
                progressDialog.show();
            }
        }
    }

    public void dismissProgressDialog() {
        try {
            // While the Activity is finishing, the reference is dropped without calling dismiss;
            // the catch also clears it, so a later show always builds a fresh dialog.
            if ((mContext instanceof Activity) && mContext.isFinishing()) {
                progressDialog = null;
            } else {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }
    }

    /**
     * 内部类可获取外部成员
     */
    class JSObject {
        /**
         * 按页面内容高度调整控件高度
         */
        @JavascriptInterface
        public void resize(final float height) {
            // Bridge methods are called on a WebView background thread, so the layout change is
            // posted to the Activity's UI thread.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The height in CSS pixels is scaled by density, e.g. 300 at density 3.0 gives
                    // 900 px, and the width is the full screen width; the params are LinearLayout
                    // ones, which fits a LinearLayout parent.
                    setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
                }
            });
        }

        /**
         * 页面结束，回到调用者页面，不判断js是否还有返回
         */
        @JavascriptInterface
        public void pageClose() {
            // Finishes at once, without checking the WebView history.
            mContext.finish();
        }

        /**
         * 能后退则后退，否则结束页面
         */
        @JavascriptInterface
        public void pageBack() {
            // canGoBack and goBack must run on the view's UI thread, hence the post; with no
            // history left, the Activity is finished instead.
            post(new Runnable() {
                @Override
                public void run() {
                    if (canGoBack()) {
                        goBack();
                    } else {
                        mContext.finish();
                    }
                }
            });
        }

        /**
         * 结束当前页面
         */
        @JavascriptInterface
        public void pageFinish() {
            mContext.finish();
        }
    }

    /**
     * Optional close callback read by the WebViewClient; null until setPage.
     */
    Page page;

    public void setPage(Page page) {
        this.page = page;
    }

    public interface Page {
        void finish();
    }
}
