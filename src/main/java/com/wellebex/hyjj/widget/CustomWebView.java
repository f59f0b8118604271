/*
 * A Tencent X5 WebView that sets itself up in every constructor and routes page events to views
 * and callbacks the host hands in. The WebViewClient shows nonet when a load fails or starts
 * offline, and tells the Page when loading ends or fails. The WebChromeClient moves full-screen
 * video into root in landscape and back in portrait. It also starts a system file picker, whose
 * result the host activity must forward through onActivityResult.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wellebex.hyjj.utils.CheckNetWorkUtil;

/**
 * The web view of the app's H5 pages: JavaScript and storage on; tells the Page when a page has
 * loaded; shows the "no network" view (setNonet) when a page fails; plays a page's full-screen
 * video in the root view (setRoot), turning the screen while it does; hands tel: links to the
 * dialer; and lets a page pick a file (the result comes back through onActivityResult).
 */
public class CustomWebView extends WebView {

    /** Told when a page has finished loading. */
    public interface Page {
        void finish();
    }

    /**
     * The request code the host must pass on to onActivityResult; results with any other code are
     * ignored there.
     */
    public static final int FILE_CHOOSER_REQUEST = 1001;

    private View nonet;
    private RelativeLayout root;
    private View statusBarView;
    private boolean notitle;
    private Page page;
    private View customView;
    /**
     * Kept so the player can be told the full-screen view was removed when onHideCustomView runs.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * The page's pending file request. It is held until onActivityResult answers it and then
     * cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // Without root, or without an Activity to rotate, the request is refused at once by
            // telling the player the view is hidden, so the page is not left waiting.
            if (root == null || !(getContext() instanceof Activity)) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewCallback = callback;
            // The video fills root and the web view is hidden, so only the video shows; the
            // orientation is then forced to landscape.
            root.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setVisibility(GONE);
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // Only removes a view this class added. Visibility and portrait orientation are
            // restored in every case.
            if (customView != null && root != null) {
                root.removeView(customView);
                customView = null;
                if (customViewCallback != null)
                    customViewCallback.onCustomViewHidden();
            }
            setVisibility(VISIBLE);
            if (getContext() instanceof Activity)
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
            // Returning false leaves the request to the web view's default handling.
            if (!(getContext() instanceof Activity))
                return false;
            filePathCallback = callback;
            // Lets the user pick any openable file of any type through a system chooser.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
            ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
            return true;
        }
    };

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from every constructor, so each way of creating the view gets the same settings and
     * clients.
     */
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lets pages with a viewport meta tag size to it, and
        // zooms other pages out to fit the width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer. NEW_TASK is added because getContext() may not be an
                // Activity. Returning false lets the web view load every other URL itself.
                if (url.startsWith("tel:")) {
                    getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The offline check runs when a page starts loading as well as on error. This
                // class only ever shows nonet and never hides it.
                if (nonet != null && !CheckNetWorkUtil.netWorkIsAvailable(getContext()))
                    nonet.setVisibility(VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The Page is told both when a load finishes and when it fails, so a host waiting
                // on it is released either way.
                if (page != null)
                    page.finish();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (nonet != null)
                    nonet.setVisibility(VISIBLE);
                if (page != null)
                    page.finish();
            }
        });
        setWebChromeClient(chromeClient);
    }

    /** The view shown when a page cannot be loaded. */
    public void setNonet(View nonet) {
        this.nonet = nonet;
    }

    /** Where a page's full-screen video is shown. */
    public void setRoot(RelativeLayout root) {
        this.root = root;
    }

    /** The bar under the status bar; it takes the page's colour unless notitle is set. */
    public void setStatusBarView(View statusBarView) {
        this.statusBarView = statusBarView;
    }

    /** True: the page draws under the status bar itself, the bar stays see-through. */
    public void setNotitle(boolean notitle) {
        // A colour of 0 is fully transparent. Passing false changes nothing, and the bar view must
        // be set before this call for it to take effect.
        this.notitle = notitle;
        if (statusBarView != null && notitle)
            statusBarView.setBackgroundColor(0);
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /** Hands a picked file to the page that asked for one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, and results that arrive with no pending request.
        if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null)
            return;
        // A cancelled pick or an empty result sends null, which tells the page no file was chosen.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so that a later result is not delivered to the same callback a second time.
        filePathCallback = null;
    }
}
