/*
 * Hosts a web page whose address arrives in the H5URL extra and wires the custom web view to the
 * no-network panel, root layout and status-bar spacer before loading it. Intent extras decide
 * whether the title bar, status-bar spacer and share button show, and a file flag also starts a
 * download of a fixed document. For one page path it watches layout changes to size a spacer to
 * the soft keyboard's height. Back, volume and orientation events are handled here so the web view
 * can go back in its history, leave fullscreen video or adjust volume, and the static helpers work
 * out status-bar and navigation-bar heights.
 */
package com.wellebex.hyjj.ui.activity.publiccl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.CustomWebView;
import com.wellebex.hyjj.wxapi.SharePopWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;

public class PubWebViewActivity extends HyjjBasicActivity {
    /**
     * Set by the generated binder before initView runs, which is why init can use them right away.
     */
    CustomWebView wv;
    TextView tv_title, tv_share;
    RelativeLayout rl_title;
    RelativeLayout mFrameLayout;
    LinearLayout ll_nonet;
    View view_statusbar_top;
    View view_empty;
    /**
     * Holds the address from the H5URL extra; init calls contains on it, so the extra must be
     * present.
     */
    String URL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_fund_detail);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so the getIntent calls inside init read the new
        // extras instead of the ones from the first launch.
        setIntent(intent);
        init();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparentLight();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // Resets the stored flag to "2" on each load; onKeyDown swallows the back key only while
        // the flag reads "1".
        sp.putString("webCanBack","2");
        showProgressDialog();
        // The panel starts hidden; the web view receives it via setNonet so it can show it on a
        // load error, and tv_reload hides it again.
        ll_nonet.setVisibility(View.GONE);
        wv.setNonet(ll_nonet);
        wv.setRoot(mFrameLayout);
        wv.setStatusBarView(view_statusbar_top);
        wv.requestFocus(View.FOCUS_DOWN);
        wv.setEnabled(true);
        // The nostatuscolor extra is passed to setNotitle, while the separate notitle extra below
        // hides the status-bar spacer.
        wv.setNotitle(getIntent().getBooleanExtra("nostatuscolor", false));

        // Absent or false notitle keeps the spacer visible; true removes it from the layout.
        view_statusbar_top.setVisibility(getIntent().getBooleanExtra("notitle", false) == false ? View.VISIBLE : View.GONE);
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("title"))) {
            rl_title.setVisibility(View.VISIBLE);
            tv_title.setText(getIntent().getStringExtra("title"));
        }

        // The file flag shows the title bar and share button and starts the download whose file
        // name the share popup uses.
        if (getIntent().getBooleanExtra("isFile", false)) {
            rl_title.setVisibility(View.VISIBLE);
            tv_share.setVisibility(View.VISIBLE);
            down("https://www.files.example/files/billdocs//fileurl/24_20190718_20190718101640929.pdf", "退款申请表.pdf");
        }
        URL = getIntent().getStringExtra("H5URL");
        wv.setPage(new CustomWebView.Page() {
            @Override
            public void finish() {
                dismissProgressDialog();

            }
        });
        // The spacer's parent must be a LinearLayout for this cast; its height is set to the
        // system status-bar height so content starts below the bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_statusbar_top.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        view_statusbar_top.setLayoutParams(layoutParams);
        wv.loadUrl(URL);
        getGStatus();
        SensorsDataAPI.sharedInstance().showUpX5WebView(wv);
        // The keyboard listener is only added for this page path; other pages keep view_empty at
        // its layout height.
        if (URL.contains("privateDetails/fundPk/selectFund")) {

            final View decorView = getWindow().getDecorView();

            decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {

                Rect r = new Rect();

                decorView.getWindowVisibleDisplayFrame(r);

                // Keyboard height is the part of the window below the visible frame minus the
                // navigation bar; for example a decor height of 2340 px, a visible bottom of 1500
                // px and a 120 px bar gives 720 px, and 0 when the keyboard is closed.
                keyboardHeight = decorView.getHeight() - r.bottom -
                        getNavigationBarHeightIfRoom(getContext());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // view_empty grows to that height, pushing the page content above the
                        // keyboard, and shrinks back when it closes.
                        if (URL.contains("privateDetails/fundPk/selectFund") || wv.getUrl().contains("privateDetails/fundPk/selectFund")) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_empty.getLayoutParams();
                            layoutParams.height = keyboardHeight;
                            view_empty.setLayoutParams(layoutParams);
                        }
                    }
                });

            });

        }

    }


    @Override
    protected void setListener() {

    }


    @Override
    protected void onDestroy() {
        wv.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the web view with the activity stops its page activity while hidden; onResume
        // undoes it.
        wv.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.iv_left1:
                hideKeyboard();
                // Both back icons hide the keyboard before closing the screen.
                finish();
                break;
            case R.id.tv_reload:
                ll_nonet.setVisibility(View.GONE);
                // Reload hides the no-network panel first, so it only reappears if the retry also
                // fails.
                wv.reload();
                break;
            case R.id.tv_share:
                // Opens the share popup for the same file name that down saves.
                new SharePopWindow(getContext(), "退款申请表.pdf").show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        wv.onResume();
        // token is kept by the base activity; when the login token changed while away, the page
        // reloads and the new token is stored so the next resume does not reload again.
        if (!getToken().equals(token)) {
            wv.reload();
            token = getToken();
        }
    }

    @Override
    public void onBackPressed() {
        // Outside portrait the page is assumed to show fullscreen video, so back closes that view
        // and then still runs the default back.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            wv.getWebChromeClient().onHideCustomView();
        } else {
            if (wv.canGoBack()) {
                wv.goBack();//返回上个页面
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Reads the platform status_bar_height dimension; when the id lookup returns 0 the height
     * stays 0.
     */
    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        wv.onActivityResult(requestCode, resultCode, data);
        // Request code 100 reloads the page and 200 calls the page's refresh function, after the
        // web view has handled the result itself.
        if (requestCode == 100) {
            wv.reload();
        }
        if (requestCode == 200) {
            wv.loadUrl("javascript:privateRefreshCallback()");
        }
    }

    /**
     * Written by the layout listener and read on the UI thread to size view_empty.
     */
    int keyboardHeight = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream with the system volume UI and are consumed, so the
        // page never receives them.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: //调高声音
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN: //调低声音
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
        }
        try {
            // Only the key-down of back is handled; outside portrait it closes the custom view,
            // otherwise a "1" flag blocks it, then history back or finish; each of these paths
            // consumes the key.
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    wv.getWebChromeClient().onHideCustomView();
                } else {
                    if (sp.getString("webCanBack", "2").equals("1")) {
                        return true;
                    } else {
                        if (wv.canGoBack()) {
                            wv.goBack();//返回上个页面
                        } else {
                            finish();
                        }
                    }
                }
                return true;
            }

        } catch (Exception E) {
            E.printStackTrace();
        }
        // Other keys, and any case where handling threw, fall through to the default behavior.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 下载
     */
    public void down(String url, String name) {

        // Starts a download tagged by its url at priority 100 under the given name; save stores
        // the task before start, the listener callbacks do nothing, and any exception is caught
        // and dropped.
        try {
            OkDownload.request(url, OkGo.get(url))
                    .priority(100)
                    .fileName(name)
                    .save()
                    .register(new DownloadListener(url) {
                        @Override
                        public void onStart(Progress progress) {
                        }

                        @Override
                        public void onProgress(Progress progress) {
                        }

                        @Override
                        public void onError(Progress progress) {
                        }

                        @Override
                        public void onFinish(File file, Progress progress) {
                        }

                        @Override
                        public void onRemove(Progress progress) {
                        }
                    }).start();
        } catch (Exception e) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape turns on fullscreen and lets the window draw beyond screen limits; portrait
        // clears both flags.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:    //横屏
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(params);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                break;
            case Configuration.ORIENTATION_PORTRAIT:    //竖屏
                WindowManager.LayoutParams attr = getWindow().getAttributes();
                attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attr);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                break;
        }
    }




    /**
     * Returns 0 when gesture navigation is on, otherwise the visible navigation bar height; the
     * context must be an Activity for the cast.
     */
    public static int getNavigationBarHeightIfRoom(Context context) {
        if (navigationGestureEnabled(context)) {
            return 0;
        }
        return getCurrentNavigationBarHeight((Activity) context);
    }

    public static boolean navigationGestureEnabled(Context context) {
        // Looks up the brand-specific setting key; an unset value reads as 0, which means gestures
        // are off.
        int val = Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0);
        return val != 0;
    }

    /**
     * 按手机品牌获取表示手势导航的系统设置键
     */
    public static String getDeviceInfo() {
        // An empty brand and any brand not listed fall back to the same default key, so the lookup
        // always gets a key.
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        }

        if (brand.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else {
            return "navigationbar_is_min";
        }
    }

    /**
     * 获取导航栏高度，判断导航栏是否可见
     *
     * @param activity activity
     * @return 导航栏高度
     */
    public static int getCurrentNavigationBarHeight(Activity activity) {
        // A hidden bar gives 0 even when the platform defines a height.
        if (isNavigationBarShown(activity)) {
            return getNavigationBarHeight(activity);
        } else {
            return 0;
        }
    }

    /**
     * 判断导航栏是否可见
     * @param activity activity
     * @return 如果底部导航栏打开并占有空间，则返回true。
     */
    public static boolean isNavigationBarShown(Activity activity) {
        // The decor only has this background view while a navigation bar is drawn, so a null
        // result means no bar.
        View v = activity.findViewById(android.R.id.navigationBarBackground);
        if (v == null) {
            return false;
        }
        int visibility = v.getVisibility();
        return visibility != View.GONE && visibility != View.INVISIBLE;
    }

    /**
     * 获取导航栏的高度
     * @param context 上下文
     * @return 0表示没有获得导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Reads the platform navigation_bar_height dimension; 0 when no such resource id exists.
        int result = 0;
        // 获取导航栏的高度的resId
        int resourceNavigationBarId = context.getResources().getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceNavigationBarId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceNavigationBarId);
        }
        return result;
    }

}
