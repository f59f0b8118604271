/*
 * Builds and refreshes the home tab. createView inflates the layout and binds the @Bind fields.
 * initViews sets up the layout managers, banner height and pull-to-refresh, then starts the first
 * loads. Each get* method posts one request through ApiUtils, and its success callback fills one
 * section (icon grid, news list, banners, notices, product carousels, reports) and shows or hides
 * that section's container. onResume re-requests most sections each time the page returns, and
 * pull-to-refresh re-requests a similar set. The static token, glrDataList with its isSelect
 * flags, and the adapters kept in fields are the state shared between these calls; every failure
 * callback in the file does nothing.
 */
package com.wellebex.hyjj.ui.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.BaseView;
import com.wellebex.hyjj.framework.GlideRoundTransform;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.BaseRequest;
import com.wellebex.hyjj.network.request.RequestFund;
import com.wellebex.hyjj.network.request.RequestNews;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.request.RequestYearBill;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.network.response.RsponseList1;
import com.wellebex.hyjj.network.response.RsponseString;
import com.wellebex.hyjj.ui.activity.fund.FunctionHomeAllActivity;
import com.wellebex.hyjj.ui.activity.fund.FundRankActivity;
import com.wellebex.hyjj.ui.activity.fund.FundSearchActivity;
import com.wellebex.hyjj.ui.activity.publiccl.InformationActivty;
import com.wellebex.hyjj.ui.activity.publiccl.InformationDetailActivity;
import com.wellebex.hyjj.ui.activity.publiccl.PubImageActivity;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.activity.user.RecordInfoActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.HeadOverScrollview;
import com.wellebex.hyjj.widget.HomeloadDialog;
import com.wellebex.hyjj.widget.PhoneUtils;
import com.wellebex.hyjj.widget.StartSnapHelper;
import com.wellebex.hyjj.widget.UpRollView;
import com.wellebex.hyjj.widget.bybanner.ByBannerView;
import com.wellebex.hyjj.widget.bybanner.config.OnBannerClickListener;
import com.wellebex.hyjj.widget.bybanner.holder.ByBannerViewHolder;
import com.wellebex.hyjj.widget.bybanner.holder.HolderCreator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Subclass of BaseView that relies on the inherited mAct (host activity helpers, token, login
 * state, sp1 storage), mInflater and ct. Every network callback writes straight into the bound
 * views, so those views must still be bound when a response arrives.
 */
public class HomeView extends BaseView {
    /**
     * Scroll container for the whole page. initViews passes ll_title1 to setupByWhichView and
     * ll_title2 to setShowView, so both title layouts must keep these ids.
     */
    @Bind(R.id.view_sc)
    HeadOverScrollview view_sc;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.ll_empty)
    LinearLayout ll_empty;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    /**
     * Rolling notice strip inside ll_bottom; getNotice replaces all of its child views on each
     * successful load.
     */
    @Bind(R.id.ur_view1)
    UpRollView ur_view1;
    /**
     * First of two unread badges (the other is tv_notenum1) that getnoteNum always changes
     * together: both hidden, both "99+", or both showing the raw count.
     */
    @Bind(R.id.tv_notenum)
    TextView tv_notenum;
    @Bind(R.id.rv_fund)
    RecyclerView rv_fund;
    @Bind(R.id.rv_report)
    RecyclerView rv_report;
    /**
     * Signing reminder row, shown by getElect only when the returned count is above zero and
     * hidden again by the iv_close click.
     */
    @Bind(R.id.ll_sign)
    LinearLayout ll_sign;
    @Bind(R.id.tv_sign)
    TextView tv_sign;
    /**
     * Promotion banner that getBanner fills with the filtered list1, not the raw server list.
     */
    @Bind(R.id.banner_home1)
    BGABanner banner_home1;
    @Bind(R.id.rv_roadshow)
    RecyclerView rv_roadshow;
    @Bind(R.id.ll_roadshow)
    LinearLayout ll_roadshow;
    @Bind(R.id.rv_pvfund)
    RecyclerView rv_pvfund;
    @Bind(R.id.ll_home_glr)
    LinearLayout ll_home_glr;
    /**
     * Manager carousel built in setBannerView; getGlrPv makes it visible only when more than one
     * manager is returned.
     */
    @Bind(R.id.bbv_view)
    ByBannerView bbv_view;
    /**
     * Product banner for the currently selected manager; getGlrPv fills it for manager 0 and
     * onPageSelected refills it for the page that was chosen.
     */
    @Bind(R.id.banner_glr_pv)
    BGABanner banner_glr_pv;
    /**
     * Card used instead of bbv_view when getGlrPv returns exactly one manager: its image, its
     * title and its clickable container.
     */
    @Bind(R.id.iv_home_glr_orgbg)
    ImageView iv_home_glr_orgbg;
    @Bind(R.id.tv_home_glr_org_title)
    TextView tv_home_glr_org_title;
    @Bind(R.id.ll_glr_org)
    LinearLayout ll_glr_org;
    @Bind(R.id.ll_hot_pv)
    LinearLayout ll_hot_pv;
    /**
     * Hot-product banner whose height getHotPv picks from the content before setting data.
     */
    @Bind(R.id.banner_hot_pv)
    BGABanner banner_hot_pv;
    @Bind(R.id.ll_yxfund)
    LinearLayout ll_yxfund;

    /**
     * Live-show banner filled by getProductLive and hidden when the list is empty.
     */
    @Bind(R.id.banner_live)
    BGABanner banner_live;
    /**
     * Year-bill entry image, driven by getAnnual2 and hidden whenever the user is logged out.
     */
    @Bind(R.id.iv_year_banner)
    ImageView iv_year_banner;
    @Bind(R.id.tv_notenum1)
    TextView tv_notenum1;

    @Bind(R.id.ll_title1)
    LinearLayout ll_title1;
    @Bind(R.id.ll_title2)
    LinearLayout ll_title2;
    @Bind(R.id.rl_title)
    RelativeLayout rl_title;

    /**
     * Record-number notice; when the switch value is "on" it is shown and then hidden by a
     * five-second delayed task.
     */
    @Bind(R.id.ll_beian)
    LinearLayout ll_beian;
    /**
     * Top banner container; initViews sets its height from the screen width and gives it focus
     * through mAct.setFocus.
     */
    @Bind(R.id.rl_banner)
    RelativeLayout rl_banner;

    /**
     * Set to true in initViews and cleared at the end of every onResume.
     */
    boolean isFirst = true;

    /**
     * Icon-grid adapter, created on the first successful icon response and refreshed on later
     * ones, so rv_home_func keeps one adapter instance.
     */
    BaseRecyclerAdapter homeFuncAdapter;

    /**
     * Static, so one value is shared by every HomeView instance. initViews and onResume write the
     * activity token here, and onResume compares the current token with it before writing, to
     * decide whether getGlrPv has to run again.
     */
    public static String token = "";

    /**
     * Private-fund list adapter, created empty by setPvAdapter; getPvfund calls refresh on it, so
     * setPvAdapter must have run before that call.
     */
    BaseRecyclerAdapter pvAdapter;
    /**
     * Reset in initViews; set from each successful year-bill response in getYearBill.
     */
    boolean hasYearBill = false;

    /**
     * Report-card adapter, created on the first successful getReport response and refreshed
     * afterwards.
     */
    BaseRecyclerAdapter reportAdapter;


    /**
     * Screen width in pixels and the side page margin for bbv_view, both written by setBannerView
     * with w = (width − 60 dp) / 3.
     */
    int width = 0;
    int w = 0;
    /**
     * Manager list shown in bbv_view. getGlrPv replaces it with the response list; the carousel
     * click, onPageSelected and CustomViewHolder all read it by position.
     */
    List<MainBean> glrDataList = new ArrayList<>();

    /**
     * Passes the context to BaseView; all view work happens later in createView and initViews.
     */
    public HomeView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View v = mInflater.inflate(R.layout.view_home, null);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * The base teardown runs first, then ButterKnife.unbind releases the bound views; any callback
     * that runs after this reads released fields.
     */
    @Override
    public void onDestoryView() {
        super.onDestoryView();
        ButterKnife.unbind(this);
    }

    /**
     * Title string for this page, returned as a fixed literal.
     */
    @Override
    public String getViewName() {
        return "首页";
    }

    /**
     * Runs the one-time setup: title wiring, the token snapshot, layout managers, the banner
     * height, refresh behaviour and the first loads. isFirst and hasYearBill are reset here, so a
     * rebuilt view starts from the same state.
     */
    @Override
    protected void initViews() {
        view_sc.setupByWhichView(ll_title1);
        view_sc.setShowView(ll_title2);
        isFirst = true;
        hasYearBill = false;
        // Records the token now, so the first onResume can tell whether it changed since setup.
        this.token = mAct.getToken();
        mAct.setFocus(rl_banner);
        rv_fund.setLayoutManager(new LinearLayoutManager(mAct));
        rv_roadshow.setLayoutManager(new LinearLayoutManager(mAct, LinearLayoutManager.HORIZONTAL, false));
        rv_pvfund.setLayoutManager(new LinearLayoutManager(mAct));
        // The icon grid uses five columns; the other lists here are single-column vertical or
        // horizontal strips.
        rv_home_func.setLayoutManager(new GridLayoutManager(mAct, 5));
        rv_report.setLayoutManager(new LinearLayoutManager(mAct, LinearLayoutManager.HORIZONTAL, false));

        // Reads the real screen width in pixels to size rl_banner before any image loads.
        WindowManager wm1 = (WindowManager) mAct.getSystemService(mAct.WINDOW_SERVICE);

        DisplayMetrics dm1 = new DisplayMetrics();

        wm1.getDefaultDisplay().getMetrics(dm1);
        int w_screen = dm1.widthPixels;
        // The height keeps a 375:264 width-to-height ratio. It multiplies before dividing so
        // integer division loses less: a 1080 px screen gives 1080 × 264 / 375 = 285120 / 375 =
        // 760 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_banner.getLayoutParams();
        //宽高比 375:264
        layoutParams.height = w_screen * 264 / 375;
        rl_banner.setLayoutParams(layoutParams);
        // Sets the underline flag on tv_sign's paint and turns on anti-aliasing, so the link-style
        // text draws smoothly.
        tv_sign.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_sign.getPaint().setAntiAlias(true);//抗锯齿

        // Only pull-down refresh is enabled; load-more, auto load-more, over-scroll drag and
        // bounce are all turned off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        // A pull reloads eleven sections. The year-bill check is not among them; in this file it
        // runs only from onResume.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                getNotice();
                getBanner();
                getRoadShowList();
                getnoteNum();
                getHomeFinan();
                getElect();
                getReport();
                getProductLive();
                getHotPv();
                getGlrPv();
                getNewsList();
            }
        });
        // Attaches an empty private-fund adapter to rv_pvfund now, so a later refresh has an
        // adapter to update.
        setPvAdapter();
        // In this file the icon grid is requested only here and on pull-to-refresh, not on every
        // resume.
        getHomeFinan();
        // A non-empty cached switch value is reused without a request; only an empty cache
        // triggers getBeiAnSwitch. A cached value other than "on" changes nothing, so ll_beian
        // keeps its layout default.
        String recordinfo = mAct.sp1.getString("RECORDINFO", "");
        if (StringUtil.isNotEmpty(recordinfo)) {
            if (recordinfo.equals("on")) {
                ll_beian.setVisibility(View.VISIBLE);
                // The delayed task captures the view itself in a local copy rather than reading
                // the field when it runs five seconds later.
                final LinearLayout beian = ll_beian;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        beian.setVisibility(View.GONE);
                    }
                }, 5 * 1000);
            }
        } else {
            getBeiAnSwitch();
        }
        // Loads the manager carousel at setup; onResume reloads it again only when the token
        // differs from the stored one.
        getGlrPv();

    }


    /**
     * Declared here, below initViews, but bound by ButterKnife like the other fields, because
     * field order in the source does not matter to binding.
     */
    @Bind(R.id.rv_home_func)
    RecyclerView rv_home_func;

    /**
     * Posts an empty BaseRequest for the home icons. On success it builds the grid adapter the
     * first time and refreshes it afterwards. A response that is not a success is ignored without
     * a toast.
     */
    private void getHomeFinan() {
        BaseRequest baseRequest = new BaseRequest();
        ApiUtils.doPost(mAct, ApiInit.GETHOMEICON, baseRequest, false, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                if (response.isSucess()) {

                    if (null == homeFuncAdapter) {
                        homeFuncAdapter = new BaseRecyclerAdapter<MainBean>(response.data, R.layout.item_rv_home_top_app) {
                            // Binds one icon cell: its title, then either an animated asset or a
                            // rounded remote image, then a click route chosen by the navigation
                            // name.
                            @Override
                            protected void onBindViewHolder(SmartViewHolder holder, MainBean model, int position) {
                                holder.text(R.id.tv_title, model.navigateName);
                                // One specific navigation name swaps the static icon for a GIF.
                                // Each bind opens the asset home_zx.gif and creates and starts a
                                // new GifDrawable; on IOException only the trace is printed, and
                                // the GIF view stays visible without a new drawable.
                                if (model.navigateName.equals("海银甄选20")) {
                                    holder.setVisible(R.id.iv_icon, false);
                                    holder.setVisible(R.id.gifImageView, true);
                                    GifImageView view = holder.itemView.findViewById(R.id.gifImageView);
                                    GifDrawable gifFromAssets = null;
                                    try {
                                        AssetFileDescriptor fd = ct.getAssets().openFd("home_zx.gif");
                                        gifFromAssets = new GifDrawable(fd);
                                        view.setImageDrawable(gifFromAssets);
                                        gifFromAssets.start();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // Every other item shows iv_icon with navigatePicUrl and hides
                                    // the GIF view, undoing the swap when a recycled cell held the
                                    // GIF item.
                                    holder.setVisible(R.id.iv_icon, true);
                                    holder.setVisible(R.id.gifImageView, false);
                                    holder.roundImagebg(R.id.iv_icon, model.navigatePicUrl, 0);
                                }

                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A tap is skipped when UIManager.isFastDoubleClick500
                                        // reports a repeat.
                                        if(!UIManager.isFastDoubleClick500()){
                                            // Three fixed names open native screens. Any other
                                            // item needs a non-empty path, and an item with
                                            // neither does nothing when tapped.
                                            if (model.navigateName.equals("更多")) {
                                                UIManager.turnToAct(mAct, FunctionHomeAllActivity.class);
                                            } else if (model.navigateName.equals("基金排行")) {
                                                UIManager.turnToAct(mAct, FundRankActivity.class);
                                            } else if (model.navigateName.equals("资讯")) {
                                                UIManager.turnToAct(mAct, InformationActivty.class);
                                            } else if (!StringUtil.isEmpty(model.path)) {
                                                // Spaces are removed from path before joining, and
                                                // the separator depends on whether path already has
                                                // a query: "/a?x=1" gives H5BASE +
                                                // "/a?x=1&token=T&isFromApp=1", while "/a" gives
                                                // "/a?token=T&isFromApp=1".
                                                String url = H5UrlConfig.H5BASE + model.path.replaceAll(" ", "") + (model.path.contains("?") ? "&" : "?") + "token=" + mAct.getToken() + "&isFromApp=1";
                                                Bundle bundle = new Bundle();
                                                bundle.putString("H5URL", url);
                                                UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                                            }
                                        }


                                    }
                                });
                            }
                        };

                        rv_home_func.setAdapter(homeFuncAdapter);
                    } else {
                        homeFuncAdapter.refresh(response.data);
                    }

                }
            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }


    /**
     * Requests the news list with the two page arguments "1" and "20". On success it installs a
     * new layout manager and a new adapter, so the list is rebuilt each call rather than
     * refreshed; a response that is not a success shows its message as a toast.
     */
    public void getNewsList() {
        RequestNews request = new RequestNews("1", "20");
        request.setColumnCode("");
        ApiUtils.doPost(mAct, ApiInit.FINDFRONTCMSINFOS, request, false, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                if (response.isSucess()) {
                    // A null or empty list shows ll_empty and hides rv. The adapter is still built
                    // below with that same data.
                    if (response.data == null || response.data.size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                    }
                    rv.setLayoutManager(new LinearLayoutManager(mAct));

                    BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<MainBean>(response.data, R.layout.item_rv_home_news) {
                        // Binds a news row. topStatus "1" both indents the title through
                        // getTagString and shows iv_top, so both checks must stay the same test.
                        @Override
                        protected void onBindViewHolder(final SmartViewHolder holder, final MainBean model, int position) {
                            holder.text(R.id.tv_title, StringUtil.isNotEmpty(model.topStatus) && model.topStatus.equals("1") ? getTagString(model.title) : model.title);
                            holder.setVisible(R.id.iv_top, StringUtil.isNotEmpty(model.topStatus) && model.topStatus.equals("1"));
                            // A null digest is caught, and the content view is cleared so it
                            // does not keep whatever it showed before.
                            try {
                                holder.text(R.id.tv_content, model.digest.replaceAll("<br/>", "；"));
                            } catch (Exception e) {
                                holder.text(R.id.tv_content, "");
                            }
                            // The remaining fields are copied as they are. The image uses
                            // roundImagebg with argument 3, where the icon grid passes 0.
                            holder.text(R.id.tv_tag, model.columnName);
                            holder.text(R.id.tv_time, model.createTime);
                            holder.roundImagebg(R.id.iv_img, model.materialUrl, 3);
                            holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Routing depends on columnCode. The two codes SPKX-HYJJ and
                                    // SCYD-HYJJ open the review H5 page with token, cid and
                                    // columnCode. HYCB-HYJJ opens the morning-paper page, which
                                    // also takes channelCode. Anything else, including a null
                                    // code, opens the native detail screen with cid and
                                    // columnCode. The format arguments must stay in the order each
                                    // H5UrlConfig pattern expects.
                                    if (StringUtil.isNotEmpty(model.columnCode) && (model.columnCode.equals("SPKX-HYJJ") || model.columnCode.equals("SCYD-HYJJ"))) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("H5URL", String.format(H5UrlConfig.HYJJTODAYREVIEW, mAct.getToken(), model.cid, model.columnCode));
                                        UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                                    } else if (StringUtil.isNotEmpty(model.columnCode) && model.columnCode.equals("HYCB-HYJJ")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("H5URL", String.format(H5UrlConfig.MORNINGPAPER, mAct.getToken(), model.cid, model.columnCode, model.channelCode));
                                        UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("cid", model.cid);
                                        bundle.putString("columnCode", model.columnCode);
                                        UIManager.turnToAct(mAct, InformationDetailActivity.class, bundle);
                                    }

                                }
                            });
                        }
                    };
                    rv.setAdapter(adapter);
                } else {
                    mAct.showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }

    /**
     * Returns str with its first line indented by 33 dp and all later lines at 0. The span covers
     * the whole string with SPAN_INCLUSIVE_EXCLUSIVE.
     */
    private SpannableString getTagString(String str) {
        SpannableString spannableString = new SpannableString(str);
        LeadingMarginSpan.Standard span;
        span = new LeadingMarginSpan.Standard(DeviceUtil.dip2px(mAct,33), 0);
        spannableString.setSpan(span, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The base handler runs first, then the view id picks the action. Pairs of ids such as
     * ll_search and ll_search1 share one case, so both copies of a control behave the same.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_close_ba:
                ll_beian.setVisibility(View.GONE);
                break;
            case R.id.ll_search:
            case R.id.ll_search1:
                UIManager.turnToAct(mAct, FundSearchActivity.class);
                break;
            case R.id.tv_beianhao:
                UIManager.turnToAct(mAct, RecordInfoActivity.class);
                break;
            case R.id.iv_msg:
            case R.id.iv_msg1:
                // Logged-out users go to login. The return also skips the break, so nothing else
                // runs for this click.
                if (!mAct.isLogin()) {
                    mAct.goLogin();
                    return;
                }
                bundle = new Bundle();
                bundle.putString("H5URL", String.format(H5UrlConfig.MESSAGECENTER, mAct.getToken()));
                UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                break;
            case R.id.tv_roadshow_more:
                bundle = new Bundle();
                bundle.putString("H5URL", String.format(H5UrlConfig.ROADSHOWMORE, mAct.getToken()));
                UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                break;
            case R.id.tv_fundmore:
                bundle = new Bundle();
                bundle.putString("H5URL", String.format(H5UrlConfig.HOMEOPTIMIZATION, mAct.getToken()));
                UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                break;
            case R.id.tv_pvfundmore:
                // The "more private funds" tap calls mAct.setIndex(1) for a logged-in user and
                // sends anyone else to login.
                if (mAct.isLogin()) {
                    mAct.setIndex(1);
                } else {
                    mAct.goLogin();
                }
                break;
            case R.id.iv_close:
                ll_sign.setVisibility(View.GONE);
                break;
            case R.id.tv_sign:
                bundle = new Bundle();
                bundle.putString("H5URL", String.format(H5UrlConfig.MYRESERVATION, mAct.getToken()));
                UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                break;
            case R.id.tv_newsmore:
                UIManager.turnToAct(mAct, InformationActivty.class);
                break;

        }
    }

    /**
     * Logged out, the notice strip is hidden and no request is sent. Logged in, it loads the
     * notices and rebuilds ur_view1, with one inflated row per item showing name and dateDesc.
     */
    private void getNotice() {
        if (!mAct.isLogin()) {
            ll_bottom.setVisibility(View.GONE);
            return;
        }
        RequestToken request = new RequestToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.NOTIFICATIONQUERY, request, false, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                if (response.isSucess()) {
                    // Visibility follows the list size, but setViews runs even for an empty list,
                    // so old rows are replaced rather than left behind.
                    if (response.data == null || response.data.size() == 0) {

                        ll_bottom.setVisibility(View.GONE);
                    } else {
                        ll_bottom.setVisibility(View.VISIBLE);
                    }
                    List<View> views = new ArrayList<>();
                    for (int i = 0; response.data != null && i < response.data.size(); i++) {
                        View view = View.inflate(mAct, R.layout.view_home_rollview1, null);
                        TextView tv_title = view.findViewById(R.id.tv_title);
                        TextView tv_time = view.findViewById(R.id.tv_time);
                        tv_title.setText(response.data.get(i).name);
                        tv_time.setText(response.data.get(i).dateDesc);
                        views.add(view);
                    }
                    ur_view1.setViews(views);
                    ur_view1.setOnItemClickListener(new UpRollView.OnItemClickListener() {
                        // Every row opens the same message-center notes page whatever its
                        // position. Login is checked again at tap time because the state can
                        // change after the strip loaded.
                        @Override
                        public void onItemClick(int position, View view) {
                            if (!mAct.isLogin()) {
                                mAct.goLogin();
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("H5URL", String.format(H5UrlConfig.MESSAGECENTERNOTE, mAct.getToken()));
                            UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                        }
                    });
                } else {
                    mAct.showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }

    /**
     * Refreshes the per-user and time-sensitive sections each time the page comes back. The icon
     * grid and record switch are not reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        getnoteNum();
        getNotice();
        getElect();
        getYearBill();
        getBanner();
        getRoadShowList();
        getReport();
        getProductLive();
        getHotPv();
        getNewsList();
        // The manager carousel reloads only when the token differs from the one last stored, for
        // example after signing in or out. The assignment below then makes the next resume compare
        // against this value.
        if (!mAct.getToken().equals(token)) {
            getGlrPv();
        }
        this.token = mAct.getToken();
        isFirst = false;
    }

    /**
     * Loads roadshow items with the page arguments "1" and "4". The section is hidden when
     * data.list is null or empty, and a new adapter is built for each successful response.
     */
    public void getRoadShowList() {
        RequestNews request = new RequestNews("1", "4");
        ApiUtils.doPost(mAct, ApiInit.ROADSSHOWLIST, request, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    if (response.data.list == null || response.data.list.size() == 0) {

                        ll_roadshow.setVisibility(View.GONE);
                    } else {
                        ll_roadshow.setVisibility(View.VISIBLE);
                    }
                    BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<MainBean>(response.data.list, R.layout.item_rv_home_roadshow_list) {
                        // The first card hides its leading spacer and the last hides its trailing
                        // one, so gaps appear only between cards.
                        @Override
                        protected void onBindViewHolder(final SmartViewHolder holder, final MainBean model, final int position) {
                            View view_ep1 = holder.itemView.findViewById(R.id.view_ep1);
                            view_ep1.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                            View view_ep2 = holder.itemView.findViewById(R.id.view_ep2);
                            view_ep2.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
                            LinearLayout ll_content = holder.itemView.findViewById(R.id.ll_content);
                            // Each card is (screen width − 48 dp) × 2 / 5 wide and is computed on
                            // every bind. On a 1080 px screen at density 3: 48 dp = 144 px, and
                            // (1080 − 144) × 2 / 5 = 1872 / 5 = 374 px.
                            WindowManager wm = mAct.getWindowManager();
                            DisplayMetrics dm = new DisplayMetrics();
                            wm.getDefaultDisplay().getMetrics(dm);
                            int width = dm.widthPixels;
                            int w = (width - DeviceUtil.dip2px(mAct, 48)) * 2 / 5;
                            ViewGroup.LayoutParams layoutParams = ll_content.getLayoutParams();
                            layoutParams.width = w;
                            ll_content.setLayoutParams(layoutParams);
                            holder.text(R.id.tv_title, model.title);
                            holder.text(R.id.tv_desc, model.digest);
                            holder.roundImagebg(R.id.iv_roadshow_img, model.materialUrl, 2);
                            holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    // dataFlag "2" opens the live-show page, whose format takes
                                    // cid before the token. Every other item opens the roadshow
                                    // page, which takes token, cid and columnCode in that order.
                                    if (model.dataFlag != null && model.dataFlag.equals("2")) {
                                        bundle.putString("H5URL", String.format(H5UrlConfig.LIVESHOWDETAIL, model.cid, mAct.getToken()));
                                    } else {
                                        bundle.putString("H5URL", String.format(H5UrlConfig.ROADSHOWDETAIL, mAct.getToken(), model.cid, model.columnCode));
                                    }

                                    UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                                }
                            });

                        }
                    };
                    rv_roadshow.setAdapter(adapter);
                }
            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }

    /**
     * Updates the two unread badges. When logged out they are hidden and no request is sent; the
     * request uses the doPost overload with an extra true argument.
     */
    public void getnoteNum() {
        if (!mAct.isLogin()) {
            tv_notenum.setVisibility(View.GONE);
            tv_notenum1.setVisibility(View.GONE);
            return;
        }
        RequestToken request = new RequestToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.COUNT, request, false, true, new ApiUtils.IResponse<RsponseString>() {
            @Override
            public void success(RsponseString response) {
                if (response.isSucess()) {
                    // The exact string "0" hides both badges. Otherwise the text is parsed as a
                    // number: "150" gives "99+" at 7 sp, and "42" is shown as "42" at 10 sp. The
                    // smaller size makes the three-character label fit.
                    if (response.data.equals("0")) {
                        tv_notenum.setVisibility(View.GONE);
                        tv_notenum1.setVisibility(View.GONE);
                    } else {
                        if (Double.parseDouble(response.data) > 99) {
                            tv_notenum.setVisibility(View.VISIBLE);
                            tv_notenum.setText("99+");
                            tv_notenum.setTextSize(7);
                            tv_notenum1.setVisibility(View.VISIBLE);
                            tv_notenum1.setText("99+");
                            tv_notenum1.setTextSize(7);
                        } else {
                            tv_notenum.setVisibility(View.VISIBLE);
                            tv_notenum.setText(response.data);
                            tv_notenum.setTextSize(10);
                            tv_notenum1.setVisibility(View.VISIBLE);
                            tv_notenum1.setText(response.data);
                            tv_notenum1.setTextSize(10);
                        }
                    }

                }
            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }

    /**
     * Logged in only. It asks for a function entry with fixed request arguments, and when the
     * entry has a non-empty fnUrl it shows a HomeloadDialog with the cover image.
     */
    public void getAnnual1() {
        if (!mAct.isLogin()) {
            return;
        }
        RequestYearBill request = new RequestYearBill(mAct.getToken(), "1", "FD_00002", "1", "2");
        ApiUtils.doPost(mAct, ApiInit.FINDFDICONFUNCTIONBYFDID, request, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(final RsponseBean response) {
                if (response.isSucess()) {
                    if (response.data.fdIconFunction != null && StringUtil.isNotEmpty(response.data.fdIconFunction.fnUrl)) {
                        new HomeloadDialog(mAct, response.data.fdIconFunction.fnCoverImg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The token is joined with '&', so fnUrl has to carry its own
                                // query part already; H5BASE is placed in front.
                                mAct.toH5Page(H5UrlConfig.H5BASE + response.data.fdIconFunction.fnUrl + "&token=" + mAct.getToken() + "&isFromApp=1");
                            }
                        }, new HomeloadDialog.ClickCancel() {
                            // Closing the dialog records a status-1 event through
                            // updateAnnualStatus1.
                            @Override
                            public void click() {
                                //更新弹窗pop状态
                                updateAnnualStatus1(1);
                            }
                        }).show();

                    }
                }
            }

            @Override
            public void failure(Throwable ex) {
            }
        });
    }

    /**
     * Same endpoint as getAnnual1 but with different fixed arguments. It drives iv_year_banner
     * instead of a dialog and hides the image when the user is logged out or fnUrl is empty.
     */
    public void getAnnual2() {
        if (!mAct.isLogin()) {
            iv_year_banner.setVisibility(View.GONE);
            return;
        }
        RequestYearBill request = new RequestYearBill(mAct.getToken(), "1", "FD_00001", "0", "1");
        ApiUtils.doPost(mAct, ApiInit.FINDFDICONFUNCTIONBYFDID, request, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(final RsponseBean response) {
                if (response.isSucess()) {
                    if (response.data.fdIconFunction != null && StringUtil.isNotEmpty(response.data.fdIconFunction.fnUrl)) {
                        iv_year_banner.setVisibility(View.VISIBLE);
                        mAct.displayImage(response.data.fdIconFunction.fnCoverImg, iv_year_banner);
                        iv_year_banner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //更新banner状态
                                updateAnnualStatus1(2);
                                // The status-2 event is sent before the page opens; the two calls
                                // do not wait on each other.
                                mAct.toH5Page(H5UrlConfig.H5BASE + response.data.fdIconFunction.fnUrl + "&token=" + mAct.getToken() + "&isFromApp=1");
                            }
                        });
                    } else {
                        iv_year_banner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(Throwable ex) {
            }
        });
    }

    /**
     * Called only from onResume in this file. It checks whether a year bill exists and, if so,
     * fires getAnnual1 and getAnnual2 as two separate requests.
     */
    public void getYearBill() {
        if (!mAct.isLogin()) {
            iv_year_banner.setVisibility(View.GONE);
            return;
        }
        //查询是否有年度账单
        RequestYearBill request = new RequestYearBill(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.FINDYEARBILL2022, request, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    // Any non-null data counts as having a bill. With null data neither annual
                    // call runs and iv_year_banner keeps its current state.
                    hasYearBill = response.data != null ? true : false;
                    if (hasYearBill) {
                        //获取年度账单 拼接url
                        getAnnual1();
                        getAnnual2();
                    }
                }
            }

            @Override
            public void failure(Throwable ex) {
            }
        });
    }

    /**
     * Fetches the record-number switch with a GET and caches response.data under RECORDINFO, so
     * the next initViews reads the cache instead. A response that is not a success caches nothing,
     * so the next setup asks again.
     */
    public void getBeiAnSwitch() {
        BaseRequest request = new BaseRequest();
        ApiUtils.doGet(mAct, ApiInit.FINDRECORDNUMBERBYPHONETYPE, request, false, new ApiUtils.IResponse<RsponseString>() {
            @Override
            public void success(RsponseString response) {
                if (response.isSucess()) {
                    mAct.sp1.putString("RECORDINFO", response.data);
                    // "on" shows ll_beian for five seconds using the same delayed-hide pattern as
                    // initViews. Any other value hides it at once.
                    if (response.data.equals("on")) {
                        ll_beian.setVisibility(View.VISIBLE);
                        final LinearLayout beian = ll_beian;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                beian.setVisibility(View.GONE);
                            }
                        }, 5 * 1000);
                    } else {
                        ll_beian.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void failure(Throwable ex) {
            }
        });
    }

    //status 1弹窗 2 banner
    public void updateAnnualStatus1(int status) {
        // Sends a statistics record with the current year, the local time as yyyy-MM-dd HH:mm:ss,
        // and a label chosen by status. Status 1 uses the dialog label, and every other value uses
        // the banner label. The result is ignored on both success and failure.
        String year = "" + Calendar.getInstance().get(Calendar.YEAR);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        String date = formatter.format(new Date());
        RequestYearBill request = new RequestYearBill(mAct.getToken(), year, status == 1 ? "弹窗" : "2022年度账单banner", date);
        ApiUtils.doPost(mAct, ApiInit.CREATYEARSTATICTRANSMIT, request, false, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }


    /**
     * Loads the live shows from response.list rather than response.data. An empty or null list
     * hides the banner and returns before the adapter and data are set.
     */
    public void getProductLive() {
        final RequestToken request = new RequestToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.QUERYHOMELIVELIST, request, false, new ApiUtils.IResponse<RsponseList1>() {
            @Override
            public void success(RsponseList1 response) {
                if (response.isSucess()) {
                    if (response.list == null || response.list.size() == 0) {
                        banner_live.setVisibility(View.GONE);
                        return;
                    } else {
                        banner_live.setVisibility(View.VISIBLE);
                    }
                    banner_live.setAdapter(new BGABanner.Adapter<View, MainBean>() {
                        // Fills one live-show page: text colours, start time, background image,
                        // live-state badge and title, with a tap that opens the show detail by
                        // liveId.
                        @Override
                        public void fillBannerItem(BGABanner banner, View itemView, final MainBean model, int position) {
                            RelativeLayout rl_live = itemView.findViewById(R.id.rl_live);
                            ImageView iv_live_bg = itemView.findViewById(R.id.iv_live_bg);
                            TextView tv_live_title = itemView.findViewById(R.id.tv_live_title);
                            TextView tv_live_title1 = itemView.findViewById(R.id.tv_live_title1);
                            TextView tv_live_time = itemView.findViewById(R.id.tv_live_time);
                            TextView tv_time = itemView.findViewById(R.id.tv_time);
                            LinearLayout ll_livings = itemView.findViewById(R.id.ll_living);
                            RelativeLayout rl_prelive = itemView.findViewById(R.id.rl_prelive);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 HH:mm");
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                            // Both text values default to the raw startDate, so a ParseException
                            // below leaves the unformatted string on screen.
                            String x = model.startDate;
                            String time1 = model.startDate;
                            try {
                                // 颜色串为 RRGGBBAA
                                String color1 = model.rgb1;
                                String color2 = model.rgb2;
                                // The colour strings are read as RRGGBBAA and reordered into
                                // Color.argb(alpha, r, g, b). For example "FF000080" gives alpha
                                // 0x80 = 128, r = 255, g = 0, b = 0. Any null, short or non-hex
                                // string is caught and the views keep their previous colours.
                                int parseInt = Integer.parseInt(color1.substring(6, 8), 16);
                                int parseInt1 = Integer.parseInt(color1.substring(0, 2), 16);

                                int parseInt11 = Integer.parseInt(color1.substring(2, 4), 16);
                                int parseInt12 = Integer.parseInt(color1.substring(4, 6), 16);
                                int parseInt2 = Integer.parseInt(color2.substring(6, 8), 16);
                                int parseInt3 = Integer.parseInt(color2.substring(0, 2), 16);

                                int parseInt32 = Integer.parseInt(color2.substring(2, 4), 16);
                                int parseInt33 = Integer.parseInt(color2.substring(4, 6), 16);
                                int rgb1 = Color.argb(parseInt, parseInt1, parseInt11, parseInt12);//文字
                                int rgb2 = Color.argb(parseInt2, parseInt3, parseInt32, parseInt33);//时间
                                tv_live_title.setTextColor(rgb1);
                                tv_live_title1.setTextColor(rgb1);
                                tv_live_time.setTextColor(rgb2);
                            } catch (Exception e) {
                            }

                            try {
                                // startDate is parsed twice from yyyy-MM-dd HH:mm:ss. tv_time gets
                                // the short month-day-time form and tv_live_time gets the date
                                // only.
                                x = dateFormat.format(sdf1.parse(model.startDate));
                                time1 = format.format(sdf1.parse(model.startDate));

                            } catch (ParseException e) {
                            }

                            tv_time.setText(x);
                            // The cover is centre-cropped and then rounded with radius 5;
                            // ic_default_bg shows while it loads and if it fails.
                            RequestBuilder<Drawable> build = Glide.with(mAct).load(model.bgImg).transform(new CenterCrop(), new GlideRoundTransform(5))
                                    .placeholder(R.drawable.ic_default_bg).error(R.drawable.ic_default_bg);
                            build.into(iv_live_bg);
                            // liveState "1" shows the pre-live badge, "2" shows the live badge,
                            // and any other value hides both.
                            if (StringUtil.isNotEmpty(model.liveState) && model.liveState.equals("1")) {
                                //预热
                                rl_prelive.setVisibility(View.VISIBLE);
                                ll_livings.setVisibility(View.GONE);
                            } else if (StringUtil.isNotEmpty(model.liveState) && model.liveState.equals("2")) {
                                //直播中
                                rl_prelive.setVisibility(View.GONE);
                                ll_livings.setVisibility(View.VISIBLE);
                            } else {
                                rl_prelive.setVisibility(View.GONE);
                                ll_livings.setVisibility(View.GONE);
                            }
                            // Titles longer than 15 characters use tv_live_title and shorter ones
                            // use tv_live_title1. Both get the text, so only visibility decides
                            // which one appears.
                            if (model.cnTitle.length() > 15) {
                                tv_live_title.setVisibility(View.VISIBLE);
                                tv_live_title1.setVisibility(View.GONE);
                            } else {
                                tv_live_title.setVisibility(View.GONE);
                                tv_live_title1.setVisibility(View.VISIBLE);
                            }
                            tv_live_title.setText(model.cnTitle);
                            tv_live_title1.setText(model.cnTitle);
                            tv_live_time.setText(time1);
                            rl_live.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("H5URL", String.format(H5UrlConfig.LIVESHOWDETAIL, model.liveId, mAct.getToken()));
                                    UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                                }
                            });

                        }

                    });

                    // Auto-play is enabled only when there are at least two pages; a single page
                    // stays still.
                    if (response.list.size() < 2) {
                        banner_live.setAutoPlayAble(false);
                    } else {
                        banner_live.setAutoPlayAble(true);
                    }
                    // The empty ArrayList is the tips list that BGABanner.setData takes alongside
                    // the models.
                    banner_live.setData(R.layout.banner_home_live, response.list, new ArrayList());

                }
            }

            @Override
            public void failure(Throwable ex) {

            }
        });

    }


    /**
     * Logged out, the signing row is hidden without a request. Logged in, the query is sent with
     * queryFlag "0".
     */
    public void getElect() {
        if (!mAct.isLogin()) {
            ll_sign.setVisibility(View.GONE);
            return;
        }
        final RequestToken request = new RequestToken(mAct.getToken());
        request.setQueryFlag("0");
        ApiUtils.doPost(mAct, ApiInit.QUERYELECVIEWS, request, false, new ApiUtils.IResponse<RsponseString>() {
            @Override
            public void success(RsponseString response) {
                if (response.isSucess()) {
                    // The row shows when the count parses above zero: "3" shows it, while "0" or
                    // an empty value hides it.
                    ll_sign.setVisibility(StringUtil.isNotEmpty(response.data) && Double.parseDouble(response.data) > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }


    /**
     * The token is added only when non-empty, so a logged-out request carries none. On success the
     * product list replaces pvAdapter's items, so setPvAdapter must have run first.
     */
    private void getPvfund() {
        RequestToken request = new RequestToken();
        if (StringUtil.isNotEmpty(mAct.getToken())) {
            request.setToken(mAct.getToken());
        }
        ApiUtils.doPost(mAct, ApiInit.PRIVATEPRODHOME, request, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    pvAdapter.refresh(response.data.prodListSonResps);
                } else {
                    mAct.showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable ex) {

            }
        });

    }

    /**
     * Creates the private-fund adapter with an empty list and attaches it to rv_pvfund. Each bind
     * picks one of two item layouts and masks product details when isShowTwo is true.
     */
    public void setPvAdapter() {
        pvAdapter = new BaseRecyclerAdapter<MainBean>(new ArrayList(), R.layout.item_rv_pvfund_home_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, MainBean model, int position) {
                //二投专业投资者客户
                String certificateNoFlag = StringUtil.isNotEmpty(model.certificateNoFlag) ? model.certificateNoFlag : "0";//证件号是否一致
                String riskFlag = StringUtil.isNotEmpty(model.custRiskLevelFlag) ? model.custRiskLevelFlag : "0";//是否为专业投资者
                String qfiiflag = StringUtil.isNotEmpty(model.qfiiflag) ? model.qfiiflag : "0";
                // isShowTwo is true when certificateNoFlag is "0", and a missing flag defaults to
                // "0". In that case figures are replaced by "--" and the no-access row is shown.
                boolean isShowTwo = certificateNoFlag.equals("0");
                if (StringUtil.isNotEmpty(model.isBondAssetPlan) && model.isBondAssetPlan.equals("1")) {
                    //债券资管产品
                    holder.text(R.id.tv_name1, model.prodName);
                    // isBondAssetPlan "1" uses the ll_type2 layout, and other products use
                    // ll_type1. Each branch sets visibility for both so a recycled row never shows
                    // both.
                    holder.setVisible(R.id.ll_type1, false);
                    holder.setVisible(R.id.ll_type2, true);
                    holder.text(R.id.tv_time, (StringUtil.isNotEmpty(model.escrowRate) ? model.escrowRate : "预约已结束"));
                    //收益类型
                    holder.text(R.id.tv_invest_type, (StringUtil.isNotEmpty(model.bondMaxTagTitle) ? model.bondMaxTagTitle : "--"));
                    holder.text(R.id.tv_policyv, (StringUtil.isNotEmpty(model.bondMaxTagStr) ? model.bondMaxTagStr : "--"));
                    holder.text(R.id.tv_policyv_unit, (StringUtil.isNotEmpty(model.bondMaxTagUnit) ? model.bondMaxTagUnit : ""));
                    holder.setVisible(R.id.tv_policyv_unit, StringUtil.isNotEmpty(model.bondMaxTagUnit));
                    String lockingPeriodRule = "";
                    if (!isShowTwo) {
                        holder.setVisible(R.id.tv_policy, false);
                        holder.setVisible(R.id.tv_policyv, true);
                        holder.setVisible(R.id.ll_policy, true);
                        //锁定期最多显示6个字
                        if (StringUtil.isNotEmpty(model.lockingPeriodRule)) {
                            // The lock period is cut to its first six characters: "ABCDEFGHI"
                            // becomes "ABCDEF", and an empty rule shows "--".
                            lockingPeriodRule = model.lockingPeriodRule;
                            if (lockingPeriodRule.length() > 6) {
                                lockingPeriodRule = lockingPeriodRule.substring(0, 6);
                            }
                        } else {
                            lockingPeriodRule = "--";
                        }
                        holder.text(R.id.tv_date, lockingPeriodRule);
                        holder.text(R.id.tv_value, (StringUtil.isNotEmpty(model.bondMinAmountStr) ? model.bondMinAmountStr : "--"));
                    } else {
                        holder.text(R.id.tv_date, "--");
                        holder.text(R.id.tv_value, "--");
                        holder.setVisible(R.id.tv_policy, true);
                        holder.setVisible(R.id.tv_policyv, false);
                        holder.setVisible(R.id.ll_policy, false);
                    }
                    //设置红绿色
                    try {
                        // The sign sets the colour after '%' is stripped: "-1.5%" parses to −1.5
                        // and uses text_fall, a positive value uses text_rise, and zero uses the
                        // default black. A non-numeric string throws and the catch falls back to
                        // black.
                        if (StringUtil.isNotEmptyAnd(model.bondMaxTagStr) && Double.parseDouble(model.bondMaxTagStr.replace("%", "")) < 0) {
                            holder.textColorId(R.id.tv_policyv, R.color.text_fall);
                            holder.textColorId(R.id.tv_policyv_unit, R.color.text_fall);
                        } else if (StringUtil.isNotEmptyAnd(model.bondMaxTagStr) && Double.parseDouble(model.bondMaxTagStr.replace("%", "")) > 0) {
                            holder.textColorId(R.id.tv_policyv, R.color.text_rise);
                            holder.textColorId(R.id.tv_policyv_unit, R.color.text_rise);
                        } else {
                            holder.textColorId(R.id.tv_policyv, R.color.common_color_black_212121);
                            holder.textColorId(R.id.tv_policyv_unit, R.color.common_color_black_212121);
                        }
                    } catch (Exception e) {
                        holder.textColorId(R.id.tv_policyv, R.color.common_color_black_212121);
                        holder.textColorId(R.id.tv_policyv_unit, R.color.common_color_black_212121);
                    }
                    //风险等级
                    if (StringUtil.isNotEmpty(model.fundRiskLevelStr)) {
                        // Without a risk level, the placeholder is written and both the divider
                        // and the label are hidden through setVisibleIN.
                        holder.text(R.id.tv_pv_risk, model.fundRiskLevelStr);
                        holder.setVisibleIN(R.id.view_pv, true);
                        holder.setVisibleIN(R.id.tv_pv_risk, true);
                    } else {
                        holder.text(R.id.tv_pv_risk, "一一一");
                        holder.setVisibleIN(R.id.view_pv, false);
                        holder.setVisibleIN(R.id.tv_pv_risk, false);
                    }


                } else {
                    // Non-bond products use ll_type1. A snowball product adds a suffix to the name
                    // and takes both tags from maxSnowBallInfo; other products use prodLabel and
                    // prodStrategy. Each tag is hidden when its source is empty.
                    holder.setVisible(R.id.ll_type1, true);
                    holder.setVisible(R.id.ll_type2, false);
                    holder.text(R.id.tv_desc, model.haiYinComments);
                    if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                        holder.text(R.id.tv_name, model.prodName + "（雪球）");
                        String tag1 = (model.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.lockPeriod)) ? model.maxSnowBallInfo.lockPeriod : "--";
                        String tag2 = (model.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.structureType)) ? model.maxSnowBallInfo.structureType : "--";

                        holder.text(R.id.tv_tag1, tag1);
                        holder.text(R.id.tv_tag2, tag2);
                        holder.setVisible(R.id.tv_tag1, (model.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.lockPeriod)));
                        holder.setVisible(R.id.tv_tag2, (model.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.structureType)));

                    } else {
                        holder.text(R.id.tv_name, model.prodName);
                        holder.text(R.id.tv_tag1, (StringUtil.isNotEmptyAnd(model.prodLabel) ? model.prodLabel : ""));
                        holder.text(R.id.tv_tag2, (StringUtil.isNotEmptyAnd(model.prodStrategy) ? model.prodStrategy : ""));
                        holder.setVisible(R.id.tv_tag1, (StringUtil.isNotEmptyAnd(model.prodLabel)));
                        holder.setVisible(R.id.tv_tag2, (StringUtil.isNotEmptyAnd(model.prodStrategy)));

                    }

                    holder.text(R.id.tv_time, (StringUtil.isNotEmpty(model.escrowRate) ? model.escrowRate : "预约已结束"));
                    // The comment line is shown only when details are not masked and
                    // haiYinComments is non-empty.
                    holder.setVisible(R.id.tv_desc, !isShowTwo ? (StringUtil.isNotEmpty(model.haiYinComments) ? true : false) : false);
                    if (!isShowTwo) {
                        // The rate column has three modes. Snowball shows the linked target.
                        // raisOropen "2" shows netRange coloured by sign. Everything else shows
                        // the fund manager. Title, text colour and size are reset in each mode
                        // because rows are reused.
                        if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                            holder.text(R.id.tv_maxtitle, "挂钩标的");
                            if (!isShowTwo && model.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.hookingTargetName)) {
                                // Targets longer than six characters are cut to five plus "...",
                                // so "ABCDEFGH" shows "ABCDE..."; a name of exactly six characters
                                // is shown whole.
                                if (model.maxSnowBallInfo.hookingTargetName.length() > 6) {
                                    holder.text(R.id.tv_rate, model.maxSnowBallInfo.hookingTargetName.substring(0, 5) + "...");
                                } else {
                                    holder.text(R.id.tv_rate, model.maxSnowBallInfo.hookingTargetName);
                                }
                            } else {
                                holder.text(R.id.tv_rate, "--");
                            }
                            holder.textColorId(R.id.tv_maxtitle, R.color.c_393939);
                            holder.textColorId(R.id.tv_rate, R.color.common_color_black_212121);
                            holder.textSize(R.id.tv_rate, R.dimen.text_size3, mAct);
                        } else if (StringUtil.isNotEmpty(model.raisOropen) && model.raisOropen.equals("2")) {
                            holder.textSize(R.id.tv_rate, R.dimen.text_size1, mAct);
                            holder.text(R.id.tv_maxtitle, (StringUtil.isNotEmpty(model.maxTitle) ? model.maxTitle : "--"));

                            holder.text(R.id.tv_rate, (StringUtil.isNotEmpty(model.netRange)) ? model.netRange : "--");
                            // A '%' suffix is stripped before parsing, so "-2.1%" parses as −2.1.
                            // A non-numeric netRange counts as zero.
                            if (StringUtil.isNotEmptyAnd(model.netRange) && StringUtil.toDouble(model.netRange.replace("%", "")) < 0) {
                                holder.textColorId(R.id.tv_rate, R.color.text_fall);
                            } else if (StringUtil.isNotEmptyAnd(model.netRange) && StringUtil.toDouble(model.netRange.replace("%", "")) > 0) {
                                holder.textColorId(R.id.tv_rate, R.color.text_rise);
                            } else {
                                holder.textColorId(R.id.tv_rate, R.color.common_color_black_212121);
                            }
                            holder.textColorId(R.id.tv_maxtitle, R.color.c_a6a6a6);
                        } else {
                            holder.textColorId(R.id.tv_maxtitle, R.color.c_393939);
                            holder.textSize(R.id.tv_rate, R.dimen.text_size1, mAct);
                            holder.textColorId(R.id.tv_rate, R.color.common_color_black_212121);
                            holder.text(R.id.tv_rate, (StringUtil.isNotEmptyAnd(model.fundManager) ? model.fundManager : "--"));
                            holder.text(R.id.tv_maxtitle, "基金经理");
                        }
                        holder.setVisible(R.id.ll_noauth, false);
                        holder.setVisible(R.id.ll_rate, true);
                    } else {
                        // When masked, the rate is blanked and ll_noauth replaces ll_rate.
                        holder.text(R.id.tv_rate, "--");
                        holder.setVisible(R.id.ll_rate, false);
                        holder.setVisible(R.id.ll_noauth, true);
                    }
                }

                holder.setOnClickListener(R.id.ll_item_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mAct.isLogin()) {
                            mAct.goLogin();
                            return;
                        }
                        // The detail page is chosen in order: snowball, then raisOropen "2", then
                        // the raise page. Each pattern is formatted with the token and fundCode in
                        // that order.
                        String url = StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1") ? H5UrlConfig.SNOWBALLPRODUCTDETAIL : StringUtil.isNotEmpty(model.raisOropen) && model.raisOropen.equals("2") ? H5UrlConfig.PRIVATEDETAILS : H5UrlConfig.PRIVATEDETAILSRAISE;
                        Bundle bundle = new Bundle();
                        bundle.putString("H5URL", String.format(url, mAct.getToken(), model.fundCode));
                        UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                    }
                });
            }
        };
        rv_pvfund.setAdapter(pvAdapter);
    }

    /**
     * Requests recommended funds with parentModelId "1", hides ll_yxfund when the list is empty,
     * and installs a new adapter for each success. A tap goes to mAct.toFundDetail with fundCode,
     * shareClass and fundType.
     */
    private void getSlectFunds() {
        RequestFund request = new RequestFund();
        request.setParentModelId("1");
        ApiUtils.doPost(mAct, ApiInit.HOMERECOMMENDFUNDLIST, request, false, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                if (response.isSucess()) {
                    if (response.data == null || response.data.size() == 0) {

                        ll_yxfund.setVisibility(View.GONE);
                    } else {
                        ll_yxfund.setVisibility(View.VISIBLE);
                    }
                    rv_fund.setAdapter(new BaseRecyclerAdapter<MainBean>(response.data, R.layout.item_rv_home_zxfund_item) {
                        // Binds a fund row, choosing which return figure and label to show from
                        // the fields present.
                        @Override
                        protected void onBindViewHolder(SmartViewHolder holder, final MainBean model, int position) {
                            holder.text(R.id.tv_desc, model.proText);
                            holder.setVisible(R.id.tv_desc, StringUtil.isNotEmpty(model.proText) ? true : false);
                            holder.text(R.id.tv_name, model.fundNameAbbr);
                            String rate = "";
                            String des = "近三年";
                            // A non-empty three-year figure always wins. Otherwise upDownRange "1"
                            // to "7" picks the day, week, month, three-month, six-month, one-year
                            // or since-launch field with its label; for example "3" shows
                            // monthIncStr. An unknown code leaves rate empty, so "--" appears with
                            // the default three-year label.
                            if (StringUtil.isNotEmptyAnd(model.threeYearIncStr)) {
                                rate = model.threeYearIncStr;
                                des = "近三年";
                            } else if (StringUtil.isNotEmptyAnd(model.upDownRange)) {
                                if (model.upDownRange.equals("1")) {
                                    rate = model.dayIncStr;
                                    des = "日涨幅";
                                } else if (model.upDownRange.equals("2")) {
                                    rate = model.weekIncStr;
                                    des = "近一周";
                                } else if (model.upDownRange.equals("3")) {
                                    rate = model.monthIncStr;
                                    des = "近一月";
                                } else if (model.upDownRange.equals("4")) {
                                    rate = model.seasonIncStr;
                                    des = "近三月";
                                } else if (model.upDownRange.equals("5")) {
                                    rate = model.sixmonthIncStr;
                                    des = "近6月";
                                } else if (model.upDownRange.equals("6")) {
                                    rate = model.yearIncStr;
                                    des = "近一年";
                                } else if (model.upDownRange.equals("7")) {
                                    rate = model.setupIncStr;
                                    des = "成立以来";
                                }
                            }
                            holder.text(R.id.tv_rate, (StringUtil.isNotEmpty(rate) ? rate : "--"));
                            holder.text(R.id.tv_rate_desc, des);

                            // Only the first comma-separated tag is shown: "A,B" shows "A".
                            if (StringUtil.isNotEmpty(model.specialTag)) {
                                if (model.specialTag.contains(",")) {
                                    holder.text(R.id.tv_tag1, model.specialTag.split(",")[0]);
                                } else {
                                    holder.text(R.id.tv_tag1, model.specialTag);
                                }
                            } else {
                                holder.text(R.id.tv_tag1, "");
                            }
                            holder.text(R.id.tv_tag2, (StringUtil.isNotEmpty(model.fundSubType) ? model.fundSubType : ""));
                            holder.text(R.id.tv_tag3, (StringUtil.isNotEmpty(model.riskLevel) ? model.riskLevel : ""));
                            holder.setVisible(R.id.tv_tag1, (StringUtil.isNotEmpty(model.specialTag)));
                            holder.setVisible(R.id.tv_tag2, (StringUtil.isNotEmpty(model.fundSubType)));
                            holder.setVisible(R.id.tv_tag3, (StringUtil.isNotEmpty(model.riskLevel)));
                            // The sign sets the colour after '%' is removed: negative uses
                            // text_fall, positive uses text_rise, and zero or empty uses black.
                            if (StringUtil.isNotEmptyAnd(rate) && Double.parseDouble(rate.replace("%", "")) < 0) {
                                holder.textColorId(R.id.tv_rate, R.color.text_fall);
                            } else if (StringUtil.isNotEmptyAnd(rate) && Double.parseDouble(rate.replace("%", "")) > 0) {
                                holder.textColorId(R.id.tv_rate, R.color.text_rise);
                            } else {
                                holder.textColorId(R.id.tv_rate, R.color.common_color_black_212121);
                            }
                            holder.setOnClickListener(R.id.ll_item_content, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mAct.toFundDetail(model.fundCode, model.shareClass, model.fundType);
                                }
                            });
                        }
                    });
                } else {
                    mAct.showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }


    /**
     * Loads the promotion banners and hands refreshLayout to ApiUtils, which no other request here
     * does. It updates a per-day display counter for each banner image in sp1 and then shows only
     * the banners still under their allowed count.
     */
    private void getBanner() {
        final RequestToken request = new RequestToken(mAct.getToken());
        ApiUtils.doPost(refreshLayout, mAct, ApiInit.HOMEBANNER, request, false, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                if (response.isSucess()) {
                    List<MainBean> list1 = new ArrayList<>();
                    list1.clear();
                    //活动弹窗banner 展示逻辑
                    String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    if (response.data != null && response.data.size() != 0) {
                        // The counter key is today's yyyy-MM-dd plus the image URL, so counts
                        // restart each day. Each successful load moves it from "1" to "2", from
                        // "2" to "3", and keeps "3"; anything else starts it at "1". The counter
                        // rises per load, not per time a banner is actually seen.
                        for (int i = 0; i < response.data.size(); i++) {
                            //遍历banner
                            if (mAct.sp1.getString(date + response.data.get(i).image).equals("1")) {//弹过一次标记为 2
                                mAct.sp1.putString(date + response.data.get(i).image, "2");
                            } else if (mAct.sp1.getString(date + response.data.get(i).image).equals("2")) { //弹过两次标记为3
                                mAct.sp1.putString(date + response.data.get(i).image, "3");
                            } else if (mAct.sp1.getString(date + response.data.get(i).image).equals("3")) { //弹过三次标记为3
                                mAct.sp1.putString(date + response.data.get(i).image, "3");
                            } else {
                                mAct.sp1.putString(date + response.data.get(i).image, "1");//只弹一次标记为1
                            }
                        }
                        //筛选符合条件的banner的样式
                        for (int i = 0; i < response.data.size(); i++) {
                            // Only banners with a non-empty promotionTimes can be kept.
                            // promotionTimes "1" drops once the count reaches "2", and "2" drops
                            // at "3". For example, with "1" the first load of the day shows the
                            // banner and the second hides it. Other promotionTimes values are
                            // never dropped.
                            if (StringUtil.isNotEmpty(response.data.get(i).promotionTimes)) {
                                //展示次数未超过promotionTimes的banner
                                if (!((mAct.sp1.getString(date + response.data.get(i).image).equals("2") && response.data.get(i).promotionTimes.equals("1")) || (mAct.sp1.getString(date + response.data.get(i).image).equals("3") && response.data.get(i).promotionTimes.equals("2")) || (mAct.sp1.getString(date + response.data.get(i).image).equals("3") && response.data.get(i).promotionTimes.equals("1")))) {
                                    list1.add(response.data.get(i));//筛选后的list

                                }
                            }

                        }

                        banner_home1.setAdapter(new BGABanner.Adapter<View, MainBean>() {
                            // A banner tap acts only when redirectEnabled is "1". redirectType "1"
                            // either opens the in-app web page or passes the link to
                            // PhoneUtils.openUrl, depending on navigationMethod; redirectType "2"
                            // opens an image page.
                            @Override
                            public void fillBannerItem(BGABanner banner, View itemView, final MainBean model, int position) {
                                ImageView imageView = itemView.findViewById(R.id.iv_img);
                                mAct.displayImageFit(model.image, imageView, R.drawable.banner, 0);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (StringUtil.isNotEmpty(model.redirectEnabled) && model.redirectEnabled.equals("1")) {
                                            if (StringUtil.isNotEmpty(model.redirectType) && model.redirectType.equals("1")) {
                                                if (StringUtil.isNotEmpty(model.navigationMethod) && model.navigationMethod.equals("3")) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("H5URL", model.linkAddress + (model.linkAddress.contains("?") ? "&" : "?") + "token=" + mAct.getToken() + "&isFromApp=1");
                                                    UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                                                } else if (StringUtil.isNotEmpty(model.navigationMethod) && model.navigationMethod.equals("4")) {
                                                    PhoneUtils.openUrl(mAct, model.linkAddress);
                                                }
                                            } else if (StringUtil.isNotEmpty(model.redirectType) && model.redirectType.equals("2")) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("title", model.imageDescription);
                                                bundle.putString("imgUrl", model.redirectImage);
                                                UIManager.turnToAct(mAct, PubImageActivity.class, bundle);

                                            }
                                        }
                                    }
                                });
                            }
                        });
                        // Auto-play depends on the filtered list1, so one surviving banner stays
                        // still. setData runs only when the server list was non-empty, and
                        // otherwise the banner keeps its old pages.
                        if (list1.size() < 2) {
                            banner_home1.setAutoPlayAble(false);
                        } else {
                            banner_home1.setAutoPlayAble(true);
                        }
                        banner_home1.setData(R.layout.banner_home1, list1, new ArrayList());
                    }

                } else {
                    mAct.showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }

    /**
     * Loads hot products. Before setting data it sizes banner_hot_pv from two flags collected over
     * all items, because every page shares one height.
     */
    private void getHotPv() {
        final RequestToken request = new RequestToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.GETPRODHOTSALELIST, request, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    if (response.data == null || response.data.prodListSonResps == null || response.data.prodListSonResps.size() <= 0) {
                        ll_hot_pv.setVisibility(View.GONE);
                    } else {
                        ll_hot_pv.setVisibility(View.VISIBLE);
                        boolean hasYuxing = false;
                        boolean hasChangStrategy = false;
                        // hasYuxing becomes true when any item has non-empty haiYinComments.
                        // hasChangStrategy becomes true when any snowball structureType or other
                        // prodStrategy is longer than five characters, which the bind below splits
                        // onto two lines.
                        for (int i = 0; i < response.data.prodListSonResps.size(); i++) {
                            if (StringUtil.isNotEmpty(response.data.prodListSonResps.get(i).haiYinComments)) {
                                hasYuxing = true;
                            }
                            String x = "--";
                            if (StringUtil.isNotEmpty(response.data.prodListSonResps.get(i).isSnowBallProduct) && response.data.prodListSonResps.get(i).isSnowBallProduct.equals("1")) {
                                //结构类型
                                //isSnowBallProduct 是否为雪球产品（1是2否）
                                if (response.data.prodListSonResps.get(i).maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(response.data.prodListSonResps.get(i).maxSnowBallInfo.structureType)) {
                                    x = response.data.prodListSonResps.get(i).maxSnowBallInfo.structureType;
                                }
                                if (x.length() > 5) {
                                    hasChangStrategy = true;
                                }
                            } else if ((StringUtil.isNotEmpty(response.data.prodListSonResps.get(i).prodStrategy))) {
                                x = response.data.prodListSonResps.get(i).prodStrategy;

                                if (x.length() > 5) {
                                    hasChangStrategy = true;
                                }
                            }

                        }
                        // Heights in dp: comments with long text 300, comments only 275, long text
                        // only 210, neither 185. For example, one commented item whose strategy
                        // has eight characters makes the banner 300 dp.
                        if (hasYuxing) {
                            ViewGroup.LayoutParams layoutParams = banner_hot_pv.getLayoutParams();
                            if (hasChangStrategy) {
                                layoutParams.height = DeviceUtil.dip2px(mAct, 300);
                            } else {
                                layoutParams.height = DeviceUtil.dip2px(mAct, 275);
                            }
                            banner_hot_pv.setLayoutParams(layoutParams);
                        } else {
                            ViewGroup.LayoutParams layoutParams = banner_hot_pv.getLayoutParams();
                            if (hasChangStrategy) {
                                layoutParams.height = DeviceUtil.dip2px(mAct, 210);
                            } else {
                                layoutParams.height = DeviceUtil.dip2px(mAct, 185);
                            }
                            banner_hot_pv.setLayoutParams(layoutParams);

                        }

                        banner_hot_pv.setAdapter(new BGABanner.Adapter<View, MainBean>() {
                            // Binds one hot-product page. The masking rule is the same as the
                            // private-fund list, but the layout has more fields and different
                            // truncation rules.
                            @Override
                            public void fillBannerItem(BGABanner banner, View itemView, MainBean model, int position) {
                                TextView tv_name = itemView.findViewById(R.id.tv_name);
                                TextView tv_tag1 = itemView.findViewById(R.id.tv_tag1);
                                TextView tv_tag2 = itemView.findViewById(R.id.tv_tag2);
                                TextView tv_tag3 = itemView.findViewById(R.id.tv_tag3);
                                LinearLayout ll_value = itemView.findViewById(R.id.ll_value);
                                LinearLayout ll_pubstatus = itemView.findViewById(R.id.ll_pubstatus);

                                LinearLayout ll_rate = itemView.findViewById(R.id.ll_rate);
                                LinearLayout ll_policy = itemView.findViewById(R.id.ll_policy);
                                LinearLayout ll_comment = itemView.findViewById(R.id.ll_comment);
                                LinearLayout ll_item_content = itemView.findViewById(R.id.ll_item_content);


                                TextView tv_invest_type = itemView.findViewById(R.id.tv_invest_type);
                                TextView tv_policyv = itemView.findViewById(R.id.tv_policyv);
                                TextView tv_policyv_unit = itemView.findViewById(R.id.tv_policyv_unit);
                                TextView tv_value_text = itemView.findViewById(R.id.tv_value_text);
                                TextView tv_maxtitle = itemView.findViewById(R.id.tv_maxtitle);
                                TextView tv_policy = itemView.findViewById(R.id.tv_policy);
                                TextView tv_rate = itemView.findViewById(R.id.tv_rate);
                                TextView tv_value = itemView.findViewById(R.id.tv_value);
                                TextView tv_amount = itemView.findViewById(R.id.tv_amount);
                                TextView tv_time = itemView.findViewById(R.id.tv_time);
                                TextView tv_comment = itemView.findViewById(R.id.tv_comment);

                                //二投专业投资者客户
                                String certificateNoFlag = StringUtil.isNotEmpty(model.certificateNoFlag) ? model.certificateNoFlag : "0";//证件号是否一致
                                String riskFlag = StringUtil.isNotEmpty(model.custRiskLevelFlag) ? model.custRiskLevelFlag : "0";//是否为专业投资者
                                String qfiiflag = StringUtil.isNotEmpty(model.qfiiflag) ? model.qfiiflag : "0";
                                // As in setPvAdapter, a missing or "0" certificateNoFlag masks the
                                // detailed figures with "--".
                                boolean isShowTwo = certificateNoFlag.equals("0");


                                if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                                    tv_name.setText(model.prodName + "（雪球）");
                                } else {
                                    tv_name.setText(model.prodName);
                                }

                                //风险等级
                                tv_tag1.setVisibility(StringUtil.isNotEmpty(model.riskLevelStr) ? View.VISIBLE : View.GONE);
                                tv_tag1.setText((StringUtil.isNotEmpty(model.riskLevelStr) ? model.riskLevelStr : ""));
                                //特殊标签
                                if (model.specialTagList != null && model.specialTagList.size() > 0) {
                                    // Shows up to two special tags; a longer list still shows only
                                    // the first two.
                                    if (model.specialTagList.size() == 1) {
                                        tv_tag2.setText(model.specialTagList.get(0));
                                        tv_tag2.setVisibility(View.VISIBLE);
                                        tv_tag3.setVisibility(View.GONE);
                                    } else {
                                        tv_tag2.setText(model.specialTagList.get(0));
                                        tv_tag3.setText(model.specialTagList.get(1));
                                        tv_tag2.setVisibility(View.VISIBLE);
                                        tv_tag3.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    tv_tag2.setVisibility(View.GONE);
                                    tv_tag3.setVisibility(View.GONE);
                                }

                                if (StringUtil.isNotEmpty(model.isBondAssetPlan) && model.isBondAssetPlan.equals("1")) {
                                    // Bond plans set ll_value's weight to 0.7, and other products
                                    // set 1.2. Both branches set it because the page views are
                                    // reused.
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_value.getLayoutParams();
                                    layoutParams.weight = 0.7f; // 设置新的 weight 值
                                    ll_value.setLayoutParams(layoutParams);
                                  ll_pubstatus.setVisibility(View.GONE);
                                  ll_rate.setVisibility(View.VISIBLE);
                                    //收益类型
                                    tv_invest_type.setText(StringUtil.isNotEmpty(model.bondMaxTagTitle) ? model.bondMaxTagTitle : "--");
                                    tv_policyv.setText(StringUtil.isNotEmpty(model.bondMaxTagStr) ? model.bondMaxTagStr : "--");
                                    tv_policyv_unit.setText(StringUtil.isNotEmpty(model.bondMaxTagUnit) ? model.bondMaxTagUnit : "");
                                    tv_policyv_unit.setVisibility(StringUtil.isNotEmpty(model.bondMaxTagUnit) ? View.VISIBLE : View.GONE);
                                    //起投金额
                                    tv_value_text.setText("起投金额");
                                    tv_maxtitle.setText("锁定期");
                                    String lockingPeriodRule = "";
                                    if (!isShowTwo) {
                                        tv_policy.setVisibility(View.GONE);
                                        tv_policyv.setVisibility(View.VISIBLE);
                                        ll_policy.setVisibility(View.VISIBLE);
                                        //锁定期最多显示6个字
                                        if (StringUtil.isNotEmpty(model.lockingPeriodRule)) {
                                            // Bond lock periods are cut to six characters, the
                                            // same rule as in the private-fund list.
                                            lockingPeriodRule = model.lockingPeriodRule;
                                            if (lockingPeriodRule.length() > 6) {
                                                lockingPeriodRule = lockingPeriodRule.substring(0, 6);
                                            }
                                        } else {
                                            lockingPeriodRule = "--";
                                        }
                                        tv_rate.setText(lockingPeriodRule);
                                        tv_value.setText((StringUtil.isNotEmpty(model.bondMinAmountStr) ? model.bondMinAmountStr : "--"));
                                    } else {
                                        tv_rate.setText("--");
                                        tv_value.setText("--");
                                        tv_policy.setVisibility(View.VISIBLE);
                                        tv_policyv.setVisibility(View.GONE);
                                        ll_policy.setVisibility(View.GONE);
                                    }
                                    tv_rate.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
                                    //设置红绿色
                                    try {
                                        if (StringUtil.isNotEmptyAnd(model.bondMaxTagStr) && Double.parseDouble(model.bondMaxTagStr.replace("%", "")) < 0) {
                                            tv_policyv.setTextColor(mAct.getResources().getColor(R.color.text_fall));
                                            tv_policyv_unit.setTextColor(mAct.getResources().getColor(R.color.text_fall));
                                        } else if (StringUtil.isNotEmptyAnd(model.bondMaxTagStr) && Double.parseDouble(model.bondMaxTagStr.replace("%", "")) > 0) {
                                            tv_policyv.setTextColor(mAct.getResources().getColor(R.color.text_rise));
                                            tv_policyv_unit.setTextColor(mAct.getResources().getColor(R.color.text_rise));
                                        } else {
                                            tv_policyv.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
                                            tv_policyv_unit.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
                                        }
                                    } catch (Exception e) {
                                        tv_policyv.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
                                        tv_policyv_unit.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
                                    }

                                } else {
                                    tv_policyv_unit.setVisibility(View.GONE);
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_value.getLayoutParams();
                                    layoutParams.weight = 1.2f; // 设置新的 weight 值
                                    ll_value.setLayoutParams(layoutParams);
                                    if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                                        tv_invest_type.setText("结构类型");
                                        tv_maxtitle.setText("锁定期限");
                                    } else {
                                        tv_invest_type.setText("投资策略");
                                        tv_maxtitle.setText((StringUtil.isNotEmpty(model.maxTitle) ? model.maxTitle : "--"));
                                    }
                                    if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                                        ll_pubstatus.setVisibility(View.GONE);
                                        ll_rate.setVisibility(View.VISIBLE);
                                        tv_value_text.setText("挂钩标的");
                                        //挂钩标的
                                        String hangouName = "--";
                                        // A long linked target is split over two lines. Over 12
                                        // characters it shows six, a newline, the next five and
                                        // "..."; 7–12 characters split after six, so "ABCDEFGHI"
                                        // shows "ABCDEF" over "GHI".
                                        if (!isShowTwo && model.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.hookingTargetName)) {
                                            hangouName = model.maxSnowBallInfo.hookingTargetName;
                                            if (hangouName.length() > 12) {
                                                hangouName = hangouName.substring(0, 6) + "\n" + hangouName.substring(6, 11) + "...";
                                            } else if (hangouName.length() > 6) {
                                                hangouName = hangouName.substring(0, 6) + "\n" + hangouName.substring(6);
                                            }
                                        }
                                        tv_value.setText(hangouName);
                                    } else if (StringUtil.isNotEmpty(model.raisOropen) && model.raisOropen.equals("2")) {
                                        ll_pubstatus.setVisibility(View.GONE);
                                        ll_rate.setVisibility(View.VISIBLE);
                                        String netdate = "";
                                        if (StringUtil.isNotEmptyAnd(model.netDate)) {
                                            netdate = "("+model.netDate+")";
                                            tv_value_text.setText("净值" + netdate);
                                        } else {
                                            tv_value_text.setText("净值");
                                        }
                                        //ipo单位净值
                                        if (!isShowTwo && StringUtil.isNotEmptyAnd(model.unitNet)) {
                                            // The unit NAV shows only when details are not masked
                                            // and the value is non-empty.
                                            tv_value.setText(model.unitNet);
                                        } else {
                                            tv_value.setText("--");
                                        }
                                    } else {
                                        ll_pubstatus.setVisibility(View.VISIBLE);
                                        ll_rate.setVisibility(View.GONE);
                                        //基金经理
                                        tv_value.setText((!isShowTwo && StringUtil.isNotEmptyAnd(model.fundManager)) ? model.fundManager : "--");
                                        tv_value_text.setText("基金经理");
                                    }


                                    // Masking blanks the amount and rate and shows tv_policy in
                                    // place of the policy value.
                                    if (isShowTwo) {
                                        tv_amount.setText("--");
                                        tv_rate.setText("--");
                                        tv_rate.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
                                        tv_policy.setVisibility(View.VISIBLE);
                                        tv_policyv.setVisibility(View.GONE);
                                        ll_policy.setVisibility(View.GONE);
                                    } else {
                                        tv_policyv.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));

                                        tv_amount.setText(StringUtil.isNotEmpty(model.minAmountStr) ? model.minAmountStr : "--");
                                        if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                                            String tag1 = "--";
                                            if (model.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.structureType)) {
                                                //结构类型
                                                tag1 = model.maxSnowBallInfo.structureType;
                                            }
                                            // Structure types split at five characters. Over ten
                                            // it shows five, a newline, the next four and "...",
                                            // so "ABCDEFGHIJKL" shows "ABCDE" over "FGHI..."; 6–10
                                            // characters split after five.
                                            if (tag1.length() > 10) {
                                                tv_policyv.setText(tag1.substring(0, 5) + "\n" + tag1.substring(5, 9) + "...");
                                            } else if (tag1.length() > 5) {
                                                tv_policyv.setText(tag1.substring(0, 5) + "\n" + tag1.substring(5));
                                            } else {
                                                tv_policyv.setText(tag1);
                                            }
                                            //锁定期限
                                            tv_rate.setText(model.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.lockPeriod) ? model.maxSnowBallInfo.lockPeriod : "--");

                                        } else {
                                            //投资策略
                                            String lable = StringUtil.isNotEmpty(model.prodStrategy) ? model.prodStrategy : "--";
                                            // The strategy label uses the same five-character
                                            // split as the structure type above.
                                            if (lable.length() > 10) {
                                                tv_policyv.setText(lable.substring(0, 5) + "\n" + lable.substring(5, 9) + "...");
                                            } else if (lable.length() > 5) {
                                                tv_policyv.setText(lable.substring(0, 5) + "\n" + lable.substring(5));
                                            } else {
                                                tv_policyv.setText(lable);
                                            }
                                            // A positive netRange gets a "+": "3.2%" shows
                                            // "+3.2%". A zero or negative value is shown as it is.
                                            if (StringUtil.isNotEmptyAnd(model.netRange) && StringUtil.toDouble(model.netRange.replace("%", "")) > 0) {
                                                tv_rate.setText((StringUtil.isNotEmpty(model.netRange) ? "+" + model.netRange : "--"));
                                            } else {
                                                tv_rate.setText((StringUtil.isNotEmpty(model.netRange) ? model.netRange : "--"));
                                            }
                                        }
                                        //结构类型的收益没有颜色
                                        if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                                            // Snowball rates stay black. Others are coloured by
                                            // the sign of netRange, with '%' stripped before
                                            // conversion.
                                            tv_rate.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
                                        } else if (StringUtil.isNotEmptyAnd(model.netRange) && StringUtil.toDouble(model.netRange.replace("%", "")) < 0) {
                                            tv_rate.setTextColor(mAct.getResources().getColor(R.color.text_fall));
                                        } else if (StringUtil.isNotEmptyAnd(model.netRange) && StringUtil.toDouble(model.netRange.replace("%", "")) > 0) {
                                            tv_rate.setTextColor(mAct.getResources().getColor(R.color.text_rise));
                                        } else {
                                            tv_rate.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
                                        }
                                        tv_policy.setVisibility(View.GONE);
                                        tv_policyv.setVisibility(View.VISIBLE);
                                        ll_policy.setVisibility(View.VISIBLE);
                                    }

                                }
                                // The escrow rate gets a label prefix here, unlike in the
                                // private-fund list, and "预约已结束" is shown when it is empty.
                                tv_time.setText(StringUtil.isNotEmpty(model.escrowRate) ? "预约时间：" + model.escrowRate : "预约已结束");
                                ll_comment.setVisibility(StringUtil.isNotEmpty(model.haiYinComments) ? View.VISIBLE : View.GONE);
                                tv_comment.setText(getSpannableString(StringUtil.isNotEmpty(model.haiYinComments) ? model.haiYinComments : ""));


                                ll_item_content.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!mAct.isLogin()) {
                                            mAct.goLogin();
                                            return;
                                        }
                                        // The page choice matches setPvAdapter, but this bundle
                                        // also carries nostatuscolor=true.
                                        String url = StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1") ? H5UrlConfig.SNOWBALLPRODUCTDETAIL : StringUtil.isNotEmpty(model.raisOropen) && model.raisOropen.equals("2") ? H5UrlConfig.PRIVATEDETAILS : H5UrlConfig.PRIVATEDETAILSRAISE;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("H5URL", String.format(url, mAct.getToken(), model.fundCode));
                                        bundle.putBoolean("nostatuscolor", true);
                                        UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                                    }
                                });
                            }
                        });
                        // Auto-play only with two or more products; the full server list is passed
                        // to setData.
                        if (response.data.prodListSonResps.size() < 2) {
                            banner_hot_pv.setAutoPlayAble(false);
                        } else {
                            banner_hot_pv.setAutoPlayAble(true);
                        }
                        banner_hot_pv.setData(R.layout.banner_home_hot_pv, response.data.prodListSonResps, new ArrayList());
                    }

                } else {
                    mAct.showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }

    /**
     * Returns str with its first line indented by 55 dp, the same indent technique as getTagString
     * with a wider first line.
     */
    private SpannableString getSpannableString(String str) {
        SpannableString spannableString = new SpannableString(str);
        Drawable drawable1 = mAct.getResources().getDrawable(R.drawable.ic_private_tag3);

        //四个参数：距左边距离，距顶部距离，距右边距离，距底部距离，单位都是像素
        drawable1.setBounds(0, 0, DeviceUtil.dip2px(mAct, 55), 0);
        LeadingMarginSpan.Standard span;
        span = new LeadingMarginSpan.Standard(DeviceUtil.dip2px(mAct, 55), 0);
        spannableString.setSpan(span, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Configures bbv_view as a centred carousel of managers. It reads the screen width, sets the
     * side margin, keeps all pages off-screen-alive, and adds the tap and page-change handlers.
     */
    private void setBannerView(final List<MainBean> list) {
        //获取屏幕宽高
        WindowManager wm = mAct.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The side margin is w = (width − 60 dp) / 3. On a 1080 px screen at density 3: 60 dp =
        // 180 px, w = 900 / 3 = 300 px, leaving about 480 px for the centre page.
        width = dm.widthPixels;
        w = (width - DeviceUtil.dip2px(mAct, 60)) / 3;
        bbv_view.setAutoPlay(false)
                .setBannerStyle(0)
                .setOffscreenPageLimit(list.size())
                .setDelayTime(3000)
                .setPageLeftRightMargin(w, w).setPages(list, new HolderCreator<ByBannerViewHolder>() {
            @Override
            public ByBannerViewHolder createViewHolder() {
                return new CustomViewHolder();
            }
        }).start();
        bbv_view.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // Only a tap on the page that is already current opens the manager detail; taps on
                // side pages do nothing here. The detail needs login and uses the manager code at
                // that position in glrDataList.
                if (bbv_view.getCurrentItem() == position) {
                    if (!mAct.isLogin()) {
                        mAct.goLogin();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("H5URL", String.format(H5UrlConfig.SELECTEDINSTITUTIONDETAIL, glrDataList.get(position).mgrInfoOrganDTO.mgrCode, mAct.getToken()));
                    bundle.putBoolean("nostatuscolor", true);
                    UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                }
            }
        });

        bbv_view.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int i, float v, final int v1) {
            }

            // Marks only the chosen manager as selected and, 300 ms later, tells the adapter to
            // redraw and the pager to re-lay out, so CustomViewHolder repaints the highlight. It
            // then reloads banner_glr_pv with that manager's products.
            @Override
            public void onPageSelected(final int position) {

                for (int i = 0; i < glrDataList.size(); i++) {
                    glrDataList.get(i).isSelect = false;
                }
                glrDataList.get(position).isSelect = true;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //刷新
                        bbv_view.getAdapter().notifyDataSetChanged(true);
                        bbv_view.getViewPager().requestLayout();
                    }
                }, 300);
                banner_glr_pv.setAutoPlayAble(false);
                if (glrDataList.size() > 0) {
                    boolean hasYuxing = false;
                    // The height rule uses only the selected manager's products: 230 dp if any
                    // structure type or strategy is longer than five characters, otherwise 200 dp.
                    // It must match the rule in getGlrPv.
                    for (int i = 0; i < glrDataList.get(position).prodListSonResps.size(); i++) {
                        String x = "--";
                        if (StringUtil.isNotEmpty(glrDataList.get(position).prodListSonResps.get(i).isSnowBallProduct) && glrDataList.get(position).prodListSonResps.get(i).isSnowBallProduct.equals("1")) {
                            //isSnowBallProduct 是否为雪球产品（1是2否）
                            //结构类型
                            if (glrDataList.get(position).prodListSonResps.get(i).maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(glrDataList.get(position).prodListSonResps.get(i).maxSnowBallInfo.structureType)) {
                                x = glrDataList.get(position).prodListSonResps.get(i).maxSnowBallInfo.structureType;
                            }
                            if (x.length() > 5) {
                                hasYuxing = true;
                            }
                        } else if ((StringUtil.isNotEmpty(glrDataList.get(position).prodListSonResps.get(i).prodStrategy))) {
                            x = glrDataList.get(position).prodListSonResps.get(i).prodStrategy;

                            if (x.length() > 5) {
                                hasYuxing = true;
                            }
                        }
                    }
                    if (hasYuxing) {
                        ViewGroup.LayoutParams layoutParams = banner_glr_pv.getLayoutParams();
                        layoutParams.height = DeviceUtil.dip2px(mAct, 230);
                        banner_glr_pv.setLayoutParams(layoutParams);
                    } else {
                        ViewGroup.LayoutParams layoutParams = banner_glr_pv.getLayoutParams();
                        layoutParams.height = DeviceUtil.dip2px(mAct, 200);
                        banner_glr_pv.setLayoutParams(layoutParams);
                    }
                    banner_glr_pv.setData(R.layout.banner_home_glr_pv, glrDataList.get(position).prodListSonResps, new ArrayList());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Loads the recommended managers with their products. One manager shows the static card, and
     * more than one shows the bbv_view carousel. In both cases glrDataList is replaced, the
     * carousel is set up, and banner_glr_pv starts with manager 0's products.
     */
    private void getGlrPv() {
        final RequestToken request = new RequestToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.GETPRODCOMPANYRECLIST, request, false, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                if (response.isSucess()) {
                    if (response.data == null || response.data.size() <= 0) {
                        ll_home_glr.setVisibility(View.GONE);
                    } else {
                        ll_home_glr.setVisibility(View.VISIBLE);
                        // With one manager the card takes image, name and a login-guarded tap to
                        // its detail page. An image load error is swallowed so the name still
                        // appears.
                        if (response.data.size() == 1) {
                            ll_glr_org.setVisibility(View.VISIBLE);
                            bbv_view.setVisibility(View.GONE);
                            try {
                                mAct.displayImage(response.data.get(0).mgrInfoOrganDTO.mgrPicUrl, iv_home_glr_orgbg);
                            } catch (Exception e) {

                            }

                            tv_home_glr_org_title.setText(response.data.get(0).mgrInfoOrganDTO.mgrName);
                            ll_glr_org.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!mAct.isLogin()) {
                                        mAct.goLogin();
                                        return;
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("H5URL", String.format(H5UrlConfig.SELECTEDINSTITUTIONDETAIL, response.data.get(0).mgrInfoOrganDTO.mgrCode, mAct.getToken()));
                                    bundle.putBoolean("nostatuscolor", true);
                                    UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                                }
                            });
                        } else {
                            ll_glr_org.setVisibility(View.GONE);
                            bbv_view.setVisibility(View.VISIBLE);
                        }

                        glrDataList = new ArrayList<>();

                        // glrDataList now refers to the response list itself, so the isSelect
                        // flags written here and in onPageSelected live on the response objects.
                        // Only manager 0 starts selected.
                        glrDataList = response.data;
                        if (glrDataList.size() > 0) {
                            for (int i = 0; i < glrDataList.size(); i++) {
                                glrDataList.get(i).isSelect = false;
                            }
                            glrDataList.get(0).isSelect = true;
                        }


                        // setBannerView runs even for a single manager, while the carousel is
                        // hidden, so glrDataList and the listeners are always set up the same way.
                        setBannerView(glrDataList);
                        banner_glr_pv.setAdapter(new BGABanner.Adapter<View, MainBean>() {
                            // Binds one of the selected manager's products. It adds a booking
                            // button and booking-time line, and otherwise follows the hot-product
                            // layout rules.
                            @Override
                            public void fillBannerItem(BGABanner banner, View itemView, MainBean model, int position) {
                                TextView tv_name = itemView.findViewById(R.id.tv_name);

                                LinearLayout ll_policy = itemView.findViewById(R.id.ll_policy);
                                LinearLayout ll_item_content = itemView.findViewById(R.id.ll_item_content);

                                TextView tv_policyv = itemView.findViewById(R.id.tv_policyv);
                                TextView tv_policy = itemView.findViewById(R.id.tv_policy);
                                TextView tv_rate = itemView.findViewById(R.id.tv_rate);
                                TextView tv_value = itemView.findViewById(R.id.tv_value);
                                TextView tv_time = itemView.findViewById(R.id.tv_time);
                                TextView tv_time_tip = itemView.findViewById(R.id.tv_time_tip);
                                TextView tv_buy = itemView.findViewById(R.id.tv_buy);
                                LinearLayout ll_value = itemView.findViewById(R.id.ll_value);
                                LinearLayout ll_pubstatus = itemView.findViewById(R.id.ll_pubstatus);
                                LinearLayout ll_rate = itemView.findViewById(R.id.ll_rate);
                                TextView tv_invest_type = itemView.findViewById(R.id.tv_invest_type);
                                TextView tv_policyv_unit = itemView.findViewById(R.id.tv_policyv_unit);
                                TextView tv_value_text = itemView.findViewById(R.id.tv_value_text);
                                TextView tv_maxtitle = itemView.findViewById(R.id.tv_maxtitle);
                                TextView tv_amount = itemView.findViewById(R.id.tv_amount);
                                //二投专业投资者客户
                                String certificateNoFlag = StringUtil.isNotEmpty(model.certificateNoFlag) ? model.certificateNoFlag : "0";//证件号是否一致
                                String riskFlag = StringUtil.isNotEmpty(model.custRiskLevelFlag) ? model.custRiskLevelFlag : "0";//是否为专业投资者
                                String qfiiflag = StringUtil.isNotEmpty(model.qfiiflag) ? model.qfiiflag : "0";
                                // A missing or "0" certificateNoFlag masks the figures, as in the
                                // other product bindings.
                                boolean isShowTwo = certificateNoFlag.equals("0");


                                // appointStatus "1" and "3" use the muted button background. "2",
                                // any other value, or an empty status show the standard "立即预约"
                                // button.
                                if (StringUtil.isNotEmpty(model.appointStatus)) {
                                    if (model.appointStatus.equals("1")) {
                                        //1 即将开始
                                        tv_buy.setText("即将开始预约");
                                        tv_buy.setBackgroundResource(R.drawable.shape_gradient_pvfund_yy1);
                                    } else if (model.appointStatus.equals("2")) {
                                        //即时预约
                                        tv_buy.setText("立即预约");
                                        tv_buy.setBackgroundResource(R.drawable.shape_gradient_pvfund_yy);
                                    } else if (model.appointStatus.equals("3")) {
                                        //未开放预约
                                        tv_buy.setText("暂未开放");
                                        tv_buy.setBackgroundResource(R.drawable.shape_gradient_pvfund_yy1);
                                    } else {
                                        tv_buy.setText("立即预约");
                                        tv_buy.setBackgroundResource(R.drawable.shape_gradient_pvfund_yy);
                                    }
                                } else {
                                    //空
                                    tv_buy.setText("立即预约");
                                    tv_buy.setBackgroundResource(R.drawable.shape_gradient_pvfund_yy);

                                }
                                // Status "3" or an empty status shows the ended text and hides the
                                // time tip; any other status shows escrowRate with its tip.
                                tv_time.setText(StringUtil.isNotEmpty(model.appointStatus) && !model.appointStatus.equals("3") ? model.escrowRate : "预约已结束");
                                tv_time_tip.setVisibility(StringUtil.isNotEmpty(model.appointStatus) && !model.appointStatus.equals("3") ? View.VISIBLE : View.GONE);

                                if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                                    tv_name.setText(model.prodName + "（雪球）");
                                } else {
                                    tv_name.setText(model.prodName);
                                }

                                if (StringUtil.isNotEmpty(model.isBondAssetPlan) && model.isBondAssetPlan.equals("1")) {
                                    // Bond plans use weight 0.7 and the bond fields with a
                                    // six-character lock period. Other products use weight 1.2, as
                                    // in getHotPv.
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_value.getLayoutParams();
                                    layoutParams.weight = 0.7f; // 设置新的 weight 值
                                    ll_value.setLayoutParams(layoutParams);
                                    ll_pubstatus.setVisibility(View.GONE);
                                ll_rate.setVisibility(View.VISIBLE);
                                    //收益类型
                                    tv_invest_type.setText(StringUtil.isNotEmpty(model.bondMaxTagTitle) ? model.bondMaxTagTitle : "--");
                                    tv_policyv.setText(StringUtil.isNotEmpty(model.bondMaxTagStr) ? model.bondMaxTagStr : "--");
                                    tv_policyv_unit.setText(StringUtil.isNotEmpty(model.bondMaxTagUnit) ? model.bondMaxTagUnit : "");
                                    tv_policyv_unit.setVisibility(StringUtil.isNotEmpty(model.bondMaxTagUnit) ? View.VISIBLE : View.GONE);
                                    //起投金额
                                    tv_value_text.setText("起投金额");
                                    tv_maxtitle.setText("锁定期");
                                    String lockingPeriodRule = "";
                                    if (!isShowTwo) {
                                        tv_policy.setVisibility(View.GONE);
                                        tv_policyv.setVisibility(View.VISIBLE);
                                        ll_policy.setVisibility(View.VISIBLE);
                                        //锁定期最多显示6个字
                                        if (StringUtil.isNotEmpty(model.lockingPeriodRule)) {
                                            lockingPeriodRule = model.lockingPeriodRule;
                                            if (lockingPeriodRule.length() > 6) {
                                                lockingPeriodRule = lockingPeriodRule.substring(0, 6);
                                            }
                                        } else {
                                            lockingPeriodRule = "--";
                                        }
                                        tv_rate.setText(lockingPeriodRule);
                                        tv_value.setText((StringUtil.isNotEmpty(model.bondMinAmountStr) ? model.bondMinAmountStr : "--"));
                                    } else {
                                        tv_rate.setText("--");
                                        tv_value.setText("--");
                                        tv_policy.setVisibility(View.VISIBLE);
                                        tv_policyv.setVisibility(View.GONE);
                                        ll_policy.setVisibility(View.GONE);
                                    }
                                    tv_rate.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
                                    //设置红绿色
                                    try {
                                        if (StringUtil.isNotEmptyAnd(model.bondMaxTagStr) && Double.parseDouble(model.bondMaxTagStr.replace("%", "")) < 0) {
                                            tv_policyv.setTextColor(mAct.getResources().getColor(R.color.text_fall));
                                            tv_policyv_unit.setTextColor(mAct.getResources().getColor(R.color.text_fall));
                                        } else if (StringUtil.isNotEmptyAnd(model.bondMaxTagStr) && Double.parseDouble(model.bondMaxTagStr.replace("%", "")) > 0) {
                                            tv_policyv.setTextColor(mAct.getResources().getColor(R.color.text_rise));
                                            tv_policyv_unit.setTextColor(mAct.getResources().getColor(R.color.text_rise));
                                        } else {
                                            tv_policyv.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
                                            tv_policyv_unit.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
                                        }
                                    } catch (Exception e) {
                                        tv_policyv.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
                                        tv_policyv_unit.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
                                    }

                                } else {
                                    tv_policyv_unit.setVisibility(View.GONE);
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_value.getLayoutParams();
                                    layoutParams.weight = 1.2f; // 设置新的 weight 值
                                    ll_value.setLayoutParams(layoutParams);
                                    if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                                        tv_invest_type.setText("结构类型");
                                        tv_maxtitle.setText("锁定期限");
                                    } else {
                                        tv_invest_type.setText("投资策略");
                                        tv_maxtitle.setText((StringUtil.isNotEmpty(model.maxTitle) ? model.maxTitle : "--"));
                                    }
                                    if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                                        ll_pubstatus.setVisibility(View.GONE);
                                        ll_rate.setVisibility(View.VISIBLE);
                                        tv_value_text.setText("挂钩标的");
                                        //挂钩标的
                                        String hangouName = "--";
                                        // A long linked target splits after six characters and is
                                        // cut to eleven plus "..." when over twelve, the same rule
                                        // as the hot banner.
                                        if (!isShowTwo && model.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.hookingTargetName)) {
                                            hangouName = model.maxSnowBallInfo.hookingTargetName;
                                            if (hangouName.length() > 12) {
                                                hangouName = hangouName.substring(0, 6) + "\n" + hangouName.substring(6, 11) + "...";
                                            } else if (hangouName.length() > 6) {
                                                hangouName = hangouName.substring(0, 6) + "\n" + hangouName.substring(6);
                                            }
                                        }
                                        tv_value.setText(hangouName);
                                    } else if (StringUtil.isNotEmpty(model.raisOropen) && model.raisOropen.equals("2")) {
                                        ll_pubstatus.setVisibility(View.GONE);
                                        ll_rate.setVisibility(View.VISIBLE);
                                        String netdate = "";
                                        if (StringUtil.isNotEmptyAnd(model.netDate)) {
                                            netdate = "("+model.netDate+")";
                                            tv_value_text.setText("净值" + netdate);
                                        } else {
                                            tv_value_text.setText("净值");
                                        }
                                        //ipo单位净值
                                        if (!isShowTwo && StringUtil.isNotEmptyAnd(model.unitNet)) {
                                            tv_value.setText(model.unitNet);
                                        } else {
                                            tv_value.setText("--");
                                        }
                                    } else {
                                        ll_pubstatus.setVisibility(View.VISIBLE);
                                        ll_rate.setVisibility(View.GONE);
                                        //基金经理
                                        tv_value.setText((!isShowTwo && StringUtil.isNotEmptyAnd(model.fundManager)) ? model.fundManager : "--");
                                        tv_value_text.setText("基金经理");
                                    }


                                    // Unlike the hot banner, the masked branch comes second here;
                                    // both leave masked products with "--" for amount and rate and
                                    // show tv_policy.
                                    if (!isShowTwo) {
                                        tv_policyv.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));

                                        tv_amount.setText(StringUtil.isNotEmpty(model.minAmountStr) ? model.minAmountStr : "--");

                                        if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                                            String tag1 = "--";
                                            if (model.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.structureType)) {
                                                //结构类型
                                                tag1 = model.maxSnowBallInfo.structureType;
                                            }
                                            // Structure types and strategies split at five
                                            // characters with the same ten-character cut-off as
                                            // getHotPv.
                                            if (tag1.length() > 10) {
                                                tv_policyv.setText(tag1.substring(0, 5) + "\n" + tag1.substring(5, 9) + "...");
                                            } else if (tag1.length() > 5) {
                                                tv_policyv.setText(tag1.substring(0, 5) + "\n" + tag1.substring(5));
                                            } else {
                                                tv_policyv.setText(tag1);
                                            }
                                            //锁定期限
                                            tv_rate.setText(model.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.lockPeriod) ? model.maxSnowBallInfo.lockPeriod : "--");

                                        } else {
                                            //投资策略
                                            String lable = StringUtil.isNotEmpty(model.prodStrategy) ? model.prodStrategy : "--";
                                            if (lable.length() > 10) {
                                                tv_policyv.setText(lable.substring(0, 5) + "\n" + lable.substring(5, 9) + "...");
                                            } else if (lable.length() > 5) {
                                                tv_policyv.setText(lable.substring(0, 5) + "\n" + lable.substring(5));
                                            } else {
                                                tv_policyv.setText(lable);
                                            }
                                            // A positive netRange gets a "+" prefix; snowball
                                            // rates stay black and others are coloured by sign.
                                            if (StringUtil.isNotEmptyAnd(model.netRange) && StringUtil.toDouble(model.netRange.replace("%", "")) > 0) {
                                                tv_rate.setText((StringUtil.isNotEmpty(model.netRange) ? "+" + model.netRange : "--"));
                                            } else {
                                                tv_rate.setText((StringUtil.isNotEmpty(model.netRange) ? model.netRange : "--"));
                                            }
                                        }
                                        //结构类型的收益没有颜色
                                        if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                                            tv_rate.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
                                        } else if (StringUtil.isNotEmptyAnd(model.netRange) && StringUtil.toDouble(model.netRange.replace("%", "")) < 0) {
                                            tv_rate.setTextColor(mAct.getResources().getColor(R.color.text_fall));
                                        } else if (StringUtil.isNotEmptyAnd(model.netRange) && StringUtil.toDouble(model.netRange.replace("%", "")) > 0) {
                                            tv_rate.setTextColor(mAct.getResources().getColor(R.color.text_rise));
                                        } else {
                                            tv_rate.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
                                        }
                                        tv_policy.setVisibility(View.GONE);
                                        tv_policyv.setVisibility(View.VISIBLE);
                                        ll_policy.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_amount.setText("--");
                                        tv_rate.setText("--");
                                        tv_rate.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
                                        tv_policy.setVisibility(View.VISIBLE);
                                        tv_policyv.setVisibility(View.GONE);
                                        ll_policy.setVisibility(View.GONE);
                                    }


                                }


                                ll_item_content.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!mAct.isLogin()) {
                                            mAct.goLogin();
                                            return;
                                        }
                                        // Same page choice as the hot banner, including
                                        // nostatuscolor=true.
                                        String url = StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1") ? H5UrlConfig.SNOWBALLPRODUCTDETAIL : StringUtil.isNotEmpty(model.raisOropen) && model.raisOropen.equals("2") ? H5UrlConfig.PRIVATEDETAILS : H5UrlConfig.PRIVATEDETAILSRAISE;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("H5URL", String.format(url, mAct.getToken(), model.fundCode));
                                        bundle.putBoolean("nostatuscolor", true);
                                        UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                                    }
                                });
                            }
                        });

                        // Auto-play is off for this banner. Its height uses the same 230/200 dp
                        // rule as onPageSelected, applied to manager 0, which is the page selected
                        // at start.
                        banner_glr_pv.setAutoPlayAble(false);
                        if (response.data.size() > 0) {

                            boolean hasYuxing = false;
                            for (int i1 = 0; i1 < glrDataList.get(0).prodListSonResps.size(); i1++) {
                                String x = "--";
                                if (StringUtil.isNotEmpty(glrDataList.get(0).prodListSonResps.get(i1).isSnowBallProduct) && glrDataList.get(0).prodListSonResps.get(i1).isSnowBallProduct.equals("1")) {
                                    //isSnowBallProduct 是否为雪球产品（1是2否）
                                    //结构类型
                                    if (glrDataList.get(0).prodListSonResps.get(i1).maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(glrDataList.get(0).prodListSonResps.get(i1).maxSnowBallInfo.structureType)) {
                                        x = glrDataList.get(0).prodListSonResps.get(i1).maxSnowBallInfo.structureType;
                                    }
                                    if (x.length() > 5) {
                                        hasYuxing = true;
                                    }
                                } else if ((StringUtil.isNotEmpty(glrDataList.get(0).prodListSonResps.get(i1).prodStrategy))) {
                                    x = glrDataList.get(0).prodListSonResps.get(i1).prodStrategy;

                                    if (x.length() > 5) {
                                        hasYuxing = true;
                                    }
                                }
                            }

                            if (hasYuxing) {
                                ViewGroup.LayoutParams layoutParams = banner_glr_pv.getLayoutParams();
                                layoutParams.height = DeviceUtil.dip2px(mAct, 230);
                                banner_glr_pv.setLayoutParams(layoutParams);
                            } else {
                                ViewGroup.LayoutParams layoutParams = banner_glr_pv.getLayoutParams();
                                layoutParams.height = DeviceUtil.dip2px(mAct, 200);
                                banner_glr_pv.setLayoutParams(layoutParams);
                            }
                            banner_glr_pv.setData(R.layout.banner_home_glr_pv, response.data.get(0).prodListSonResps, new ArrayList());
                        }
                    }

                } else {
                    mAct.showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }


    /**
     * Loads three report groups and turns each non-empty group into one horizontal card, tagged
     * with type "0", "1" or "2" in that fixed order. Empty groups are left out, so positions
     * shift: if only the second and third groups have items, position 0 is type "1".
     */
    private void getReport() {
        BaseRequest baseRequest = new BaseRequest();
        ApiUtils.doPost(mAct, ApiInit.HOMECMSZXLIST, baseRequest, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    List<MainBean> list = new ArrayList();
                    list.clear();
                    if (response.data.cpzxList != null && response.data.cpzxList.size() > 0) {
                        list.add(new MainBean("0", response.data.cpzxList));
                    }
                    if (response.data.spkxList != null && response.data.spkxList.size() > 0) {
                        list.add(new MainBean("1", response.data.spkxList));
                    }
                    if (response.data.scydList != null && response.data.scydList.size() > 0) {
                        list.add(new MainBean("2", response.data.scydList));
                    }
                    // rv_report is hidden when all three groups are empty, but the adapter is
                    // still created or refreshed with the empty list.
                    if (list.size() > 0) {
                        rv_report.setVisibility(View.VISIBLE);
                    } else {
                        rv_report.setVisibility(View.GONE);
                    }

                    if (null == reportAdapter) {
                        reportAdapter = new BaseRecyclerAdapter<MainBean>(list, R.layout.item_rv_home_cms) {
                            // Binds one report card. Here the leading spacer shows only on the
                            // first card and the trailing one only on the last, the reverse of the
                            // roadshow strip.
                            @Override
                            protected void onBindViewHolder(final SmartViewHolder holder, final MainBean model, final int position) {
                                View view_ep1 = holder.itemView.findViewById(R.id.view_ep1);
                                view_ep1.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                                View view_ep2 = holder.itemView.findViewById(R.id.view_ep2);
                                view_ep2.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
                                LinearLayout ll_content = holder.itemView.findViewById(R.id.ll_content);
                                LinearLayout ll_top = holder.itemView.findViewById(R.id.ll_top);
                                // Type "0" and "1" pick the first two header styles. Any other
                                // type, in practice "2", gets the third.
                                if (model.type.equals("0")) {
                                    ll_top.setBackgroundResource(R.drawable.shape_gradient_home_cms1);
                                    holder.image(R.id.iv_icon, R.drawable.ic_home_cms_cpzx);
                                    holder.text(R.id.tv_type_name, "海银晨报");
                                } else if (model.type.equals("1")) {
                                    ll_top.setBackgroundResource(R.drawable.shape_gradient_home_cms2);
                                    holder.image(R.id.iv_icon, R.drawable.ic_home_cms_spkx);
                                    holder.text(R.id.tv_type_name, "收盘快讯");
                                } else {
                                    ll_top.setBackgroundResource(R.drawable.shape_gradient_home_cms3);
                                    holder.image(R.id.iv_icon, R.drawable.ic_home_cms_scyd);
                                    holder.text(R.id.tv_type_name, "市场异动");
                                }

                                // Card width is (screen width − 16 dp) × 4 / 5. On a 1080 px
                                // screen at density 3: 16 dp = 48 px, and (1080 − 48) × 4 / 5 =
                                // 4128 / 5 = 825 px.
                                WindowManager wm = mAct.getWindowManager();
                                DisplayMetrics dm = new DisplayMetrics();
                                wm.getDefaultDisplay().getMetrics(dm);
                                int width = dm.widthPixels;
                                int w = (width - DeviceUtil.dip2px(mAct, 16)) * 4 / 5;
                                ViewGroup.LayoutParams layoutParams = ll_content.getLayoutParams();
                                layoutParams.width = w;
                                ll_content.setLayoutParams(layoutParams);
                                // Only the first news item of each group is shown, so every group
                                // passed in must have at least one item, which the size checks
                                // above ensure.
                                holder.text(R.id.tv_title1, model.newsList.get(0).title);
                                holder.text(R.id.tv_date1, model.newsList.get(0).publishStartTime);
                                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                // The new icon appears only when publishStartTime is exactly
                                // today's yyyy-MM-dd string; a value with a time part never
                                // matches and shows the hot icon.
                                if (date.equals(model.newsList.get(0).publishStartTime)) {//今日new
                                    holder.image(R.id.iv_news1, R.drawable.ic_home_cms_new);
                                } else {
                                    holder.image(R.id.iv_news1, R.drawable.ic_home_cms_hot);
                                }
                                holder.setOnClickListener(R.id.ll_item1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Card taps route by columnCode the same way as the news
                                        // list: review page, morning-paper page, or native detail.
                                        if (StringUtil.isNotEmpty(model.newsList.get(0).columnCode) && (model.newsList.get(0).columnCode.equals("SPKX-HYJJ") || model.newsList.get(0).columnCode.equals("SCYD-HYJJ"))) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("H5URL", String.format(H5UrlConfig.HYJJTODAYREVIEW, mAct.getToken(), model.newsList.get(0).cid, model.newsList.get(0).columnCode));
                                            UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                                        } else if (StringUtil.isNotEmpty(model.newsList.get(0).columnCode) && model.newsList.get(0).columnCode.equals("HYCB-HYJJ")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("H5URL", String.format(H5UrlConfig.MORNINGPAPER, mAct.getToken(), model.newsList.get(0).cid, model.newsList.get(0).columnCode, model.newsList.get(0).channelCode));
                                            UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("cid", model.newsList.get(0).cid);
                                            bundle.putString("columnCode", model.newsList.get(0).columnCode);
                                            UIManager.turnToAct(mAct, InformationDetailActivity.class, bundle);
                                        }


                                    }
                                });

                            }
                        };

                        // The snap helper is attached once, when the adapter is first created;
                        // later responses only refresh the data.
                        new StartSnapHelper().attachToRecyclerView(rv_report);
                        rv_report.setAdapter(reportAdapter);

                    } else {
                        reportAdapter.refresh(list);
                    }
                } else {
                    mAct.showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }

    /**
     * Page holder for bbv_view. It is an inner class so onBind can reach mAct, and it keeps the
     * views found in createView for onBind, so createView must run on an instance before its
     * onBind.
     */
    public class CustomViewHolder implements ByBannerViewHolder<MainBean> {
        private TextView textView;
        private LinearLayout ll_bg;
        private ImageView iv_bg;
        private View line;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_glr_zq, null);

            // Stores the title, background container, logo and underline views for later binding.
            textView = (TextView) view.findViewById(R.id.tv_pager_title);
            ll_bg = view.findViewById(R.id.ll_bg);
            iv_bg = view.findViewById(R.id.iv_bg);
            line = view.findViewById(R.id.line);
            return view;
        }

        @Override
        public void onBind(Context context, final int position, MainBean data) {
            // 数据绑定
            textView.setText(data.mgrInfoOrganDTO.mgrName);
            // Shows the manager name, then loads the logo, swallowing any exception from the load.
            try {
                mAct.displayImage(data.mgrInfoOrganDTO.mgrPicUrl, iv_bg);
            } catch (Exception e) {

            }


            // The selected page gets white bold text, the gradient background and a visible
            // underline. Others get grey normal text, a white background and an underline set to
            // INVISIBLE, so it keeps its space and the pages stay the same height.
            if (data.isSelect) {
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                textView.setTextSize(14);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ll_bg.setBackgroundResource(R.drawable.shape_gradient_home_pv_org_bg);
                line.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(Color.parseColor("#393939"));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setTextSize(14);
                ll_bg.setBackgroundResource(R.drawable.shape_white);
                line.setVisibility(View.INVISIBLE);
            }

        }

    }
}
