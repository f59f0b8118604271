/*
 * Gives every screen a fixed start-up order, a shared session and a set of server calls whose
 * replies arrive later through ApiUtils.doPost callbacks. Those replies write into the preference
 * store and into the public fields (custId, the expiry flags, submitToken), so code that reads
 * them right after starting a request still sees the old values. Signing runs as a chain:
 * getTTDFile or getTTDFileRedeem asks for the materials, queryTTDFile hands them to signTTDFile,
 * and a batch success opens the result page through toH5Page. The connectivity receiver exists
 * only between onResume and onPause, so only the screen in front hears network changes.
 */
package com.wellebex.hyjj.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.mitator.authentication.utils.SysUtil;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.TtdSignEngine;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.ui.listener.CallBackListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.result.Result;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.EletcSignBean;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.request.RequestUpdate;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseString;
import com.wellebex.hyjj.network.response.RsponseTTDBean;
import com.wellebex.hyjj.newchange.INetChangedListener;
import com.wellebex.hyjj.receiver.NetWorkStateReceiver;
import com.wellebex.hyjj.ui.activity.compose.ComposeDetailActivity;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.PreferencesUtils;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.ToastUtil;

import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of every screen. onCreate runs setContentLayout(), binds the views (ButterKnife), then
 * initView, setListener and processLogic. It holds the session (sp: token and customer; sp1: what
 * survives a logout) and the helpers the screens share: login state, toasts, status bar, keyboard,
 * images, coloured figures, and the jumps to fund, portfolio and H5 pages.
 */
public abstract class HyjjBasicActivity extends AppCompatActivity implements View.OnClickListener, INetChangedListener {

    /** The session store ("TOKEN", "CUSTID", "PHONE", ...), emptied by removeAll() on logout. */
    public PreferencesUtils sp;
    /** A second store that a logout keeps. */
    public PreferencesUtils sp1;
    /** The token seen when the screen last checked; compared with getToken() to spot a new session. */
    public String token;
    /** True until the first onResume has run. */
    public boolean first = true;
    /** The one-use token of a trade or card operation, fetched by getSubToken. */
    public String submitToken;
    /**
     * Set to this activity in onCreate, so it is null in field initialisers and before onCreate
     * runs.
     */
    public Context context;
    /** The customer facts getUserInfo() last read. */
    public String custId = "";
    /** "1" when the customer's ID card has expired. */
    public String expiredCertificateFlag = "";
    /** "1" when the customer's risk test has expired. */
    public String expiredTestMaturityFlag = "";

    /** Tells the screen in front when the network comes or goes (onNetChanged). */
    private NetWorkStateReceiver netWorkStateReceiver;

    /** Called when checkAuth finds the account ready. */
    public interface AuthSucess {
        /**
         * Called at most once per checkAuth call, and only when the reply succeeds and carries a
         * certificate number.
         */
        void onSucess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and both stores must exist before getToken below, because getToken reads sp.
        context = this;
        sp = new PreferencesUtils(this);
        sp1 = new PreferencesUtils(this, "hyjj_keep");
        // Captures the session at creation; a later getToken() that differs from this value means
        // a login or logout happened since.
        token = getToken();
        // The layout must be set before ButterKnife.bind, because bind looks its views up in the
        // content view; bound fields would otherwise stay null.
        setContentLayout();
        ButterKnife.bind(this);
        // The three hooks run in this order, so setListener sees views that initView has prepared,
        // and processLogic runs once the listeners are attached.
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    /** Calls setContentView with the screen's layout. */
    public abstract void setContentLayout();

    protected abstract void initView(Bundle bundle);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle bundle);

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on the first resume, so code run from onCreate's hooks sees true and every later
        // resume sees false.
        first = false;
        // A new receiver is made on each resume and dropped on pause, so network callbacks reach a
        // screen only while it is in front.
        netWorkStateReceiver = new NetWorkStateReceiver();
        netWorkStateReceiver.setiNetChangedListener(this);
        registerReceiver(netWorkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check and the reset make a second pause skip unregistering; unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        if (netWorkStateReceiver != null) {
            unregisterReceiver(netWorkStateReceiver);
            netWorkStateReceiver = null;
        }
    }

    /**
     * Empty, so a screen that handles clicks overrides it and the others need not.
     */
    @Override
    public void onClick(View v) {
    }

    /** The network went away (first true) or came back (second true). */
    @Override
    public void onNetChanged(boolean lost, boolean restored) {
    }

    public Activity getContext() {
        // Returns the activity itself; ApiUtils calls take it as the context that owns the
        // request.
        return this;
    }

    // ---- session ----

    public String getToken() {
        return sp.getString("TOKEN");
    }

    public boolean isLogin() {
        // An empty or missing token counts as logged out; every session check here goes through
        // this method.
        return StringUtil.isNotEmpty(getToken());
    }

    /** Opens the login screen (ApiUtils.claLogin). */
    public void goLogin() {
        startActivity(new Intent(this, ApiUtils.claLogin));
        // Applied right after startActivity, so the login screen slides in from the bottom instead
        // of using the default transition.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom);
    }

    /**
     * Refreshes the customer facts (id, phone, name, risk level, expiry flags) from the server.
     */
    public void getUserInfo() {
        // Without a token no request is sent, and the stored customer facts and fields are left
        // untouched.
        if (!isLogin())
            return;
        ApiUtils.doPost(getContext(), ApiInit.QUERYCUSTINFOLIGHT, new RequestToken(getToken()), false, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                // Only a successful reply with data changes anything; an error or an empty reply
                // leaves the fields and the store as they were.
                if (response.isSucess() && response.data != null) {
                    // A blank custId in the reply keeps the one already stored rather than erasing
                    // it.
                    if (StringUtil.isNotEmpty(response.data.custId)) {
                        custId = response.data.custId;
                        sp.putString("CUSTID", custId);
                    }
                    // Both flags are overwritten on every successful reply, a missing value
                    // becoming an empty string, so "1" is seen only while the server still reports
                    // it.
                    expiredCertificateFlag = StringUtil.null2Length0(response.data.expiredCertificateFlag);
                    expiredTestMaturityFlag = StringUtil.null2Length0(response.data.expiredTestMaturityFlag);
                    if (response.data.custCustInfo != null) {
                        if (StringUtil.isNotEmpty(response.data.custCustInfo.mobileTelNo))
                            sp.putString("PHONE", response.data.custCustInfo.mobileTelNo);
                        if (StringUtil.isNotEmpty(response.data.custCustInfo.investorName))
                            sp.putString("USERNAME", response.data.custCustInfo.investorName);
                        // The three risk keys are written together, and only when the level text
                        // is present, so a reply without it keeps the earlier level, text and date
                        // in step.
                        if (StringUtil.isNotEmpty(response.data.custCustInfo.custRiskLevelStr)) {
                            sp.putString("CUSTRISKLEVEL", response.data.custCustInfo.custRiskLevel);
                            sp.putString("CUSTRISKLEVELSTR", response.data.custCustInfo.custRiskLevelStr);
                            sp.putString("CUSTRISKLEVELDATE", response.data.custCustInfo.testMaturity);
                        }
                    }
                }
            }

            // A failed request is ignored; the previous values stay.
            @Override
            public void failure(Throwable t) {
            }
        });
    }

    /**
     * Fetches a one-use submit token into submitToken; type names the operation (1 to 4).
     */
    public void getSubToken(int type) {
        // The operation number goes out as text, e.g. 3 becomes "3"; the two middle arguments are
        // left null.
        RequestToken request = new RequestToken(getToken(), null, null, String.valueOf(type));
        ApiUtils.doPost(getContext(), ApiInit.GENERATETOKEN, request, false, new ApiUtils.IResponse<RsponseString>() {
            @Override
            public void success(RsponseString response) {
                // submitToken is replaced only on success; after a failure it keeps the earlier
                // token, or null if none was ever fetched.
                if (response.isSucess()) {
                    submitToken = response.data;
                }
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }

    /**
     * Runs auth when the customer has passed real-name authentication, else opens that page.
     */
    public void checkAuth(final AuthSucess auth) {
        // Unlike getUserInfo this sends the request without checking isLogin first.
        ApiUtils.doPost(getContext(), ApiInit.QUERYCUSTINFOLIGHT, new RequestToken(getToken()), true, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                // Three outcomes: a server error shows its message, a reply with a certificate
                // number runs the callback, and anything else opens the real-name page.
                if (!response.isSucess()) {
                    showToast(response.message);
                } else if (response.data.custCustInfo != null && StringUtil.isNotEmpty(response.data.custCustInfo.certificateNo)) {
                    auth.onSucess();
                } else {
                    // The current token is formatted into the real-name page's address, so the
                    // page opens for this session.
                    toH5Page(String.format(H5UrlConfig.IDENTITYAUTHENTICATION, getToken()));
                }
            }

            // On a network failure nothing is shown and the callback is not called.
            @Override
            public void failure(Throwable t) {
            }
        });
    }

    // ---- services whose SDK joins later: here the app's own server call ----

    /**
     * Crypto (GM) SDK set-up: the cn.com.brivotia SDK is initialised against the GM server under
     * GMBASE_URL (its MAuthServer paths follow that base), with the app's id and secret there and
     * this device's identifier.
     */
    public void initGM() {
        Uri gm = Uri.parse(ApiInit.GMBASE_URL);
        String serverAddress = gm.getEncodedAuthority() + gm.getEncodedPath().replaceAll("/$", "");
        // TextUtils.isEmpty covers both null and an empty ANDROID_ID; in either case the hardware
        // serial is sent instead.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        IMSSdk.initialization(getApplicationContext(), serverAddress, null, getString(R.string.gm_app_id),
                getString(R.string.gm_app_secret), TextUtils.isEmpty(deviceId) ? Build.SERIAL : deviceId,
                new Result.ResultListener() {
                    @Override
                    public void handleResult(Result result) {
                        // The result is only logged; no other code waits for this initialisation
                        // to finish.
                        Log.i("HyjjBasicActivity", "GM SDK initialisation: " + result);
                    }
                });
    }

    /** The customer's GM (SM2) certificate status, for the crypto SDK. */
    public void getGStatus() {
        // Without a token no request is sent.
        if (!isLogin())
            return;
        ApiUtils.doPost(getContext(), ApiInit.NATIONSECRETQUERYNSSTATUS, new RequestToken(getToken()), false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }

    /** The signing materials of a purchase agreement, for the sign SDK. */
    public void getTTDFile(String reqSeq, String signType, String agreeId) {
        // Purchase and redemption differ only in the endpoint and the result page; both go through
        // queryTTDFile.
        queryTTDFile(ApiInit.QUERYTTDSIGNMATR, H5UrlConfig.SIGNRESULT, reqSeq, signType, agreeId);
    }

    /** The signing materials of a redemption, for the sign SDK. */
    public void getTTDFileRedeem(String reqSeq, String signType, String agreeId) {
        queryTTDFile(ApiInit.QUERYREDMTTDSIGNMATR, H5UrlConfig.REDEEMSUBMITRESULT, reqSeq, signType, agreeId);
    }

    /**
     * agreeId only goes into the request; reqSeq and signType are also carried on to the result
     * page's address.
     */
    private void queryTTDFile(String url, final String resultPage, final String reqSeq, final String signType, String agreeId) {
        RequestToken request = new RequestToken(getToken());
        request.setReqSeq(reqSeq);
        request.setSignType(signType);
        request.setAgreeId(agreeId);
        ApiUtils.doPost(getContext(), url, request, true, new ApiUtils.IResponse<RsponseTTDBean>() {
            @Override
            public void success(RsponseTTDBean response) {
                // An error reply shows its message; a successful reply without data does nothing,
                // and no signing starts.
                if (!response.isSucess()) {
                    showToast(response.message);
                } else if (response.data != null) {
                    signTTDFile(response.data, resultPage, reqSeq, signType);
                }
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }

    /**
     * Hands the materials to the sign SDK: the customer signs the order's files in one batch (appid
     * from the manifest meta-data "ttd_appid"); after the signing the result page opens.
     */
    private void signTTDFile(EletcSignBean bean, final String resultPage, final String reqSeq, final String signType) {
        // The array is sized to the file list, or empty when the list is null, so the engine
        // always receives an array, in the list's order.
        String[] fileIds = new String[bean.signFileEntityList == null ? 0 : bean.signFileEntityList.size()];
        for (int i = 0; i < fileIds.length; i++) {
            fileIds[i] = bean.signFileEntityList.get(i).fileId;
        }
        // The SDK base is set up with the application context before the engine is initialised and
        // before the batch starts, on every signing.
        Base.initialize(getApplicationContext());
        // The listener passed at init is the one that receives this batch's callbacks.
        TtdSignEngine.init(SysUtil.getStringMetaData(this, "ttd_appid"), new CallBackListener() {
            @Override
            public void onSignBatchSuccess(String userNo, String orderNo, String[] fileIds) {
                // resultPage must not already contain a query, since "?" is appended; e.g. reqSeq
                // "A1" and signType "2" give resultPage?hytoken=<token>&reqSeq=A1&signType=2.
                toH5Page(resultPage + "?hytoken=" + getToken() + "&reqSeq=" + reqSeq + "&signType=" + signType);
            }

            @Override
            public void onError(int code, String msg) {
                // On an error only the engine's message is shown, and the result page does not
                // open.
                showToast(msg);
            }

            // Only a batch success and an error are acted on; the remaining callbacks do nothing.
            @Override
            public void signSuccess(int type, int state, List<ResultInfo> resultInfos) {
            }

            @Override
            public void signFileSuccess(FileInfo fileInfo) {
            }

            @Override
            public void orderStatusNoMatch(int state, List<ResultInfo> resultInfos) {
            }

            @Override
            public void onBack() {
            }

            @Override
            public void previewEnd() {
            }
        });
        // Started last, after the engine has been initialised with its listener.
        TtdSignEngine.signBatchForInvestor(this, bean.ttdUserNo, bean.ttdOrderNo, fileIds);
    }

    /** Binds the push account; the XG push SDK joins here. */
    public void xgBindAccount(String custId, boolean force) {
    }

    /** Unbinds the push account; the XG push SDK joins here. */
    public void xgDelBindAccount() {
    }

    /** Analytics super-properties; the SensorsData SDK joins here. */
    public void initScProperties(boolean login) {
    }

    /**
     * Asks the server for the newest app version; a newer one is offered by UpdateHelper, once per
     * installed version (sp "UPDATETIP" + version), or every time when the upgrade is forced.
     */
    public void checkUpdate() {
        ApiUtils.doPost(getContext(), ApiInit.CHECKVERSIONNEWUP, new RequestUpdate(), false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                // The installed version name is both the value compared against and the suffix of
                // the tip key.
                String version = DeviceUtil.getVersionName(getContext());
                // A newer server version is offered when the upgrade is forced ("1") or this
                // installed version has not been offered before; e.g. installed "1.2.9" is tracked
                // under "UPDATETIP1.2.9", so installing a new version resets the tip.
                if (response.isSucess() && response.data != null && isNewer(response.data.latestVersion, version)
                        && ("1".equals(response.data.forceUpgrade) || !sp.getBoolean("UPDATETIP" + version, false))) {
                    // The flag is set before the offer is shown, so a dismissed optional update
                    // still counts as offered.
                    sp.putBoolean("UPDATETIP" + version, true);
                    new UpdateHelper(getContext(), response.data, null, 0);
                }
            }

            // A failed check is silent; the next call tries again.
            @Override
            public void failure(Throwable t) {
            }
        });
    }

    /** Whether version (like "1.2.10") is above base. */
    private static boolean isNewer(String version, String base) {
        // If either version is empty, the answer is false, so no update is offered.
        if (!StringUtil.isNotEmpty(version) || !StringUtil.isNotEmpty(base))
            return false;
        String[] parts = version.split("\\."), baseParts = base.split("\\.");
        for (int i = 0; i < Math.max(parts.length, baseParts.length); i++) {
            // Each dot-separated part is parsed as a number and truncated, and a missing part
            // counts as 0, so "1.3" equals "1.3.0".
            int part = i < parts.length ? (int) StringUtil.toDouble(parts[i]) : 0;
            int basePart = i < baseParts.length ? (int) StringUtil.toDouble(baseParts[i]) : 0;
            // The first differing part decides, e.g. "1.2.10" against "1.2.9" compares 10 with 9
            // and returns true.
            if (part != basePart)
                return part > basePart;
        }
        // Equal versions are not newer.
        return false;
    }

    // ---- jumps ----

    /** Opens an H5 page in the web screen. */
    public void toH5Page(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("H5URL", url);
        // Passing this activity means turnToAct adds no new-task flag, and the web page opens on
        // top of the current screen.
        UIManager.turnToAct(this, PubWebViewActivity.class, bundle);
    }

    /** Opens a fund's H5 detail page; money funds (type "25") have their own. */
    public void toFundDetail(String fundCode, String shareClass, String fundType) {
        // Both templates receive the same three values in this order: fund code, share class,
        // token.
        String template = "25".equals(fundType) ? H5UrlConfig.MONEYFUNDDETAIL : H5UrlConfig.FUNDDETAIL;
        toH5Page(String.format(template, fundCode, shareClass, getToken()));
    }

    /** Opens a portfolio's detail screen. */
    public void toComposeDetail(String modelId) {
        Bundle bundle = new Bundle();
        bundle.putString("modelId", modelId);
        // The portfolio id travels to the detail screen as the "modelId" extra.
        UIManager.turnToAct(this, ComposeDetailActivity.class, bundle);
    }

    public static boolean isWxAppInstalled(Context context) {
        // A WeChat API object is made on each call with no app id, only to ask whether the app is
        // installed; being static, it works without an activity.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        return api.isWXAppInstalled();
    }

    // ---- messages and dialogs ----

    public void showToast(String msg) {
        // Messages go through ToastUtil with this activity as the context.
        ToastUtil.showToast(this, msg);
    }

    public void showToastCode(String msg) {
        ToastUtil.showToastCode(this, msg);
    }

    public void showProgressDialog() {
        // The progress dialog is owned by ApiUtils; dismissProgressDialog closes it without naming
        // an activity.
        ApiUtils.showProgressDialog(this);
    }

    public void dismissProgressDialog() {
        ApiUtils.dismissProgressDialog();
    }

    /** A notice with one button that closes it. */
    public void showTipDialog(String title, String msg, String btn) {
        // A null listener on the button only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(btn, null).show();
    }

    // ---- window and keyboard ----

    public void setStatusColor(int color) {
        // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not draw the status bar
        // background, and the colour below would not show.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }

    /** Content under a transparent status bar, light icons. */
    public void setStatusBarTransparent() {
        // setSystemUiVisibility replaces the earlier flags rather than adding to them, so this
        // drops the light-icon flag that setStatusBarTransparentLight sets.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusColor(Color.TRANSPARENT);
    }

    /** Content under a transparent status bar, dark icons. */
    public void setStatusBarTransparentLight() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark icons, for pages whose top is light.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setStatusColor(Color.TRANSPARENT);
    }

    public void hideKeyboard() {
        // With no focused view the keyboard is left alone.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token of the focused view identifies which window's keyboard to hide.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Gives the view the focus (so a scroll view opens at it, not at an input). */
    public void setFocus(View view) {
        view.setFocusable(true);
        // Focusable in touch mode is needed too; otherwise requestFocus does nothing after a
        // touch.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /** Keeps the focused input of the scroll view in sight while the keyboard is up. */
    public void updateKeyBoard(final ScrollView scrollView) {
        // Resizing the window when the keyboard opens changes the layout, which fires the listener
        // below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass; a focus without a parent is a detached view and is
                // skipped.
                View focus = getCurrentFocus();
                if (focus != null && focus.getParent() != null) {
                    Rect rect = new Rect();
                    focus.getDrawingRect(rect);
                    try {
                        // The focus's own rectangle is first converted into the scroll view's
                        // coordinates, and the scroll view then scrolls it into sight without
                        // jumping (immediate false).
                        scrollView.offsetDescendantRectToMyCoords(focus, rect);
                        scrollView.requestChildRectangleOnScreen(focus, rect, false);
                    } catch (IllegalArgumentException e) {
                        // the focused view is outside the scroll view
                    }
                }
            }
        });
    }

    public int dpToPx(int dp) {
        // Converts with DeviceUtil.dip2px against this activity's display.
        return DeviceUtil.dip2px(this, dp);
    }

    // ---- images ----

    public void displayImage(String url, ImageView imageView) {
        // Glide.with(this) ties the load to this activity's lifecycle, so it stops when the
        // activity is destroyed.
        Glide.with(this).load(url).into(imageView);
    }

    /** The picture at url (the placeholder while it loads or when there is none), corners rounded by radius dp. */
    public void displayImage(String url, ImageView imageView, int placeholder, int radius) {
        // The same drawable serves as the placeholder while loading and as the error image, so a
        // failed or empty url also shows it.
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(this).load(url).placeholder(placeholder).error(placeholder);
        // With a radius, the picture is first centre-cropped and then rounded, so the corners fall
        // on the cropped edges; a radius of 0 or less crops only.
        if (radius > 0) {
            // The radius is given in dp and turned into pixels through dpToPx before Glide uses
            // it.
            request = request.transform(new CenterCrop(), new RoundedCorners(dpToPx(radius)));
        } else {
            request = request.centerCrop();
        }
        request.into(imageView);
    }

    /** As displayImage, the picture scaled to fit inside the view. */
    public void displayImageFit(String url, ImageView imageView, int placeholder, int radius) {
        // The placeholder likewise covers both loading and failure; the rounding below applies
        // only when radius is above 0.
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(this).load(url).placeholder(placeholder).error(placeholder).fitCenter();
        if (radius > 0) {
            request = request.transform(new RoundedCorners(dpToPx(radius)));
        }
        request.into(imageView);
    }

    // ---- figures ----

    private int riseFallColor(double value, boolean isNew) {
        // Sign decides the colour: above 0 rise, below 0 fall, exactly 0 the neutral colour.
        if (value > 0)
            return ContextCompat.getColor(this, isNew ? R.color.text_rise_new : R.color.text_rise);
        if (value < 0)
            return ContextCompat.getColor(this, isNew ? R.color.text_fall_new : R.color.text_fall);
        return ContextCompat.getColor(this, R.color.text_rate_nomal);
    }

    /**
     * An amount: "****" when isShow is false; coloured by its sign when isColor (isNew picks the
     * newer pair of colours).
     */
    public void setColorNum(TextView textView, String num, boolean isColor, boolean isNew, boolean isShow) {
        // A hidden amount is masked, and it is given the neutral colour only when colouring is
        // asked for.
        if (!isShow) {
            textView.setText("****");
            if (isColor)
                textView.setTextColor(ContextCompat.getColor(this, R.color.text_rate_nomal));
            return;
        }
        // An empty amount shows "--".
        textView.setText(StringUtil.isNotEmpty(num) ? num : "--");
        // Thousands separators are removed before parsing, e.g. "-1,234.50" gives -1234.5 and the
        // fall colour; an empty amount parses "0" and gets the neutral colour.
        if (isColor)
            textView.setTextColor(riseFallColor(StringUtil.toDouble(StringUtil.isNotEmpty(num) ? num.replace(",", "") : "0"), isNew));
    }

    /** An amount, uncoloured: "****" when isShow is false. */
    public void setColorNum(TextView textView, String num, boolean isShow) {
        // Never coloured, so the view keeps its current text colour.
        setColorNum(textView, num, false, false, isShow);
    }

    /** A rate given in percent: "1.2" shows as "1.20%", coloured by its sign; empty shows "--". */
    public void setColorRateN(TextView textView, String rate, int scale) {
        setRate(textView, rate, scale, false);
    }

    /** As setColorRateN with the newer pair of colours. */
    public void setColorRateNew(TextView textView, String rate, int scale) {
        setRate(textView, rate, scale, true);
    }

    private void setRate(TextView textView, String rate, int scale, boolean isNew) {
        // Empty or non-numeric input always shows "--" in the neutral colour, whichever pair of
        // colours was asked for.
        if (!StringUtil.isNotEmpty(rate) || !NumberUtils.isNumeric(rate)) {
            textView.setText("--");
            textView.setTextColor(ContextCompat.getColor(this, R.color.text_rate_nomal));
            return;
        }
        // The text is formatted to scale decimals, while the colour comes from the sign of the raw
        // rate.
        textView.setText(NumberUtils.decimalnoPrecent(rate, scale));
        textView.setTextColor(riseFallColor(StringUtil.toDouble(rate), isNew));
    }

    /** A product risk level ("1" to "5") as text. */
    public String getRiskStr(String riskLevel) {
        // Null gives an empty string, not an exception.
        if (riskLevel == null)
            return "";
        // Codes are compared as exact strings, so "01" or " 1" fall to the default and give an
        // empty string.
        switch (riskLevel) {
            case "1":
                return "R1低风险";
            case "2":
                return "R2中低风险";
            case "3":
                return "R3中风险";
            case "4":
                return "R4中高风险";
            case "5":
                return "R5高风险";
            default:
                return "";
        }
    }

    /** A bank's logo by its abbreviation (drawable ic_bank_&lt;abbr&gt;), else a plain card. */
    public int getBankIdByString(String bankAbbr) {
        // The abbreviation is lowercased to form the drawable name, e.g. "XYZ" looks up
        // ic_bank_xyz; getIdentifier returns 0 when none exists, and the default logo is used.
        int id = bankAbbr == null ? 0 : getResources().getIdentifier("ic_bank_" + bankAbbr.toLowerCase(), "drawable", getPackageName());
        return id != 0 ? id : R.drawable.ic_bank_default;
    }

    /** A bank's card background by its abbreviation (drawable bg_bank_&lt;abbr&gt;), else a plain one. */
    public int getBankBgIdByString(String bankAbbr) {
        // Same lookup as the logo, with the bg_bank_ prefix and bg_bank_default as the fallback.
        int id = bankAbbr == null ? 0 : getResources().getIdentifier("bg_bank_" + bankAbbr.toLowerCase(), "drawable", getPackageName());
        return id != 0 ? id : R.drawable.bg_bank_default;
    }
}
