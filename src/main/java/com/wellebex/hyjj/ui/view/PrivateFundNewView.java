/*
 * Builds the private-fund home screen and keeps it filled from the server. createView inflates the
 * layout and lets the generated ViewBinder fill the view fields. Whenever onResume runs, or the
 * user pulls to refresh, initRequest fires seven independent requests, and each callback fills its
 * own section: category tabs with a featured product card, icon grids, live-event strip, CMS
 * banner and article, institution strip, unread badge and feedback bar. Category data goes from
 * getPrivateFund into fundList and the static strList. initMagicIndicator builds tabs from that
 * data, and picking a tab passes that category's product to setFundData. Detail links open in
 * PubWebViewActivity through toWebViewDetail.
 */
package com.wellebex.hyjj.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.util.DisplayMetrics;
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

import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.BaseView;
import com.wellebex.hyjj.framework.CornerTransform;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.BaseRequest;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseBool;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.network.response.RsponseString;
import com.wellebex.hyjj.ui.activity.fund.PvFundSearchActivity;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.NewsPagerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.HeadOverScrollview;
import com.wellebex.hyjj.widget.PriFundWjdcDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * View fields carry no access modifier so that PrivateFundNewView$$ViewBinder in the same package
 * can assign and clear them.
 */
public class PrivateFundNewView extends BaseView {

    RecyclerView rv_cxhy;
    RecyclerView rv_top_item;
    RecyclerView rv_top_app;
    TextView tv_notenum;
    RecyclerView rv_jgzx;
    MagicIndicator pri_magic_indicator;
    BGABanner banner_jcsp;
    LinearLayout ll_zxtc_content;
    TextView tv_zxtc_title;
    TextView tv_zxtc_auth;
    LinearLayout ll_hyyx_bg;
    LinearLayout ll_hyyx;
    LinearLayout ll_jgzx;
    TextView tv_comment;
    LinearLayout ll_item_content;
    LinearLayout ll_comment;
    TextView tv_name;
    TextView tv_time;
    TextView tv_invest_type;
    TextView tv_maxtitle;
    TextView tv_value;
    TextView tv_policy;
    TextView tv_policyv;
    LinearLayout ll_policy;
    TextView tv_policyv_unit;
    TextView tv_amount;
    TextView tv_rate;
    TextView tv_value_text;
    LinearLayout ll_pubstatus;
    LinearLayout ll_rate;
    LinearLayout ll_date_bg;
    TextView tv_tag1;
    TextView tv_tag2;
    TextView tv_tag3;
    TextView tv_buy;
    LinearLayout ll_scdy;
    LinearLayout ll_value;
    SmartRefreshLayout refreshLayout;
    HeadOverScrollview view_sc;
    /**
     * Holds only the categories that carry a product, in server order. The same position in
     * strList is its tab title, so a tab index maps directly to an index in this list.
     */
    List<MainBean> fundList = new ArrayList<>();

    private NewsPagerAdapter newsPagerAdapter;
    /**
     * Static, so all instances of this view share one title list. getPrivateFund clears and
     * rebuilds it on each successful response, and the navigator adapter reads its size and
     * entries directly.
     */
    public static List<String> strList = new ArrayList<>();

    /**
     * Each adapter is created on the first successful response and bound to its RecyclerView once.
     * Later responses only call refresh on it, so the item click closures stay the ones built at
     * creation.
     */
    BaseRecyclerAdapter topAdapter1, topAdapter2;
    BaseRecyclerAdapter liveAdapter;
    BaseRecyclerAdapter organAdapter;

    /**
     * Index of the selected category tab. onSelected records it, and getPrivateFund uses it to
     * restore the same tab after a reload. It goes back to 0 only on pull-to-refresh, so a resume
     * keeps the user's tab.
     */
    int hyIndex = 0;
    boolean isFirst = true;
    boolean hasYearBill = false;

    public PrivateFundNewView(Context act) {
        super(act);
    }

    @Override
    public View createView() {
        // The layout is inflated with no parent. Binding straight after fills the fields that
        // initViews and every request callback dereference, so nothing may touch them before this
        // returns.
        View view = mInflater.inflate(R.layout.view_privatefund_new, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestoryView() {
        super.onDestoryView();
        // Clears the fields assigned in createView after the base class has run its own teardown.
        ButterKnife.unbind(this);
    }

    @Override
    public String getViewName() {
        // Returns the screen name "首页" (home page).
        return "首页";
    }

    @Override
    protected void initViews() {
        // Resets the per-instance state, so a fresh initViews starts from an empty category list
        // with no reload flags set.
        isFirst = true;
        hasYearBill = false;
        fundList = new ArrayList<>();
        // The live-event and institution lists scroll sideways. The top items form a 2-column grid
        // and the app icons a 4-column grid.
        rv_cxhy.setLayoutManager(new LinearLayoutManager(mAct, LinearLayoutManager.HORIZONTAL, false));
        rv_jgzx.setLayoutManager(new LinearLayoutManager(mAct, LinearLayoutManager.HORIZONTAL, false));
        rv_top_item.setLayoutManager(new GridLayoutManager(mAct, 2));
        rv_top_app.setLayoutManager(new GridLayoutManager(mAct, 4));
        // Only pull-to-refresh is enabled. Load-more and over-scroll are turned off because every
        // section is reloaded as a whole.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to the first tab before reloading, so a pulled refresh always ends on
                // category 0 even if the earlier selection still exists.
                hyIndex = 0;
                initRequest();
            }
        });

    }

    /**
     * Fires all section requests in a fixed order, but none uses another's result. Each callback
     * touches only its own views, so the order in which responses arrive does not matter. Both
     * onResume and the refresh listener come through here.
     */
    private void initRequest() {
        getPrivateFund();

        getnoteNum();
        getTopPlate();
        getCommendLive();
        getCommendCmms();
        getOrgan();
        getPriFeedBack();
    }

    /**
     * Rebuilds the tab navigator from strList, and getPrivateFund calls it after each successful
     * category load. Padding is set to 0 dp on both sides so the first and last tabs touch the
     * edges, where the left and right backgrounds are drawn.
     */
    private void initMagicIndicator() {
        final CommonNavigator navigator = new CommonNavigator(mAct);
        navigator.setLeftPadding(DeviceUtil.dip2px(mAct, 0));
        navigator.setRightPadding(DeviceUtil.dip2px(mAct, 0));
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when strList is null, so the navigator shows no tabs instead of
                // failing.
                return strList == null ? 0 : strList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.simple_pager_title_private_layout);
                final TextView textView = commonPagerTitleView.findViewById(R.id.tv_pager_title);
                textView.setText(strList.get(index));
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int i, int i1) {
                        textView.setTextColor(Color.parseColor("#FFFFFF"));
                        textView.setTextSize(14);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        if (i == 0) {
                            textView.setBackgroundResource(R.drawable.bg_private_check_left_1);
                        } else if (i == strList.size() - 1) {
                            if (i % 2 == 0) {
                                textView.setBackgroundResource(R.drawable.bg_private_check_right_1);
                            } else {
                                textView.setBackgroundResource(R.drawable.bg_private_check_right_2);
                            }

                        } else {
                            if (i % 2 == 0) {
                                textView.setBackgroundResource(R.drawable.bg_private_check_center_1);
                            } else {
                                textView.setBackgroundResource(R.drawable.bg_private_check_center_2);
                            }

                        }
                        if (i % 2 == 0) {
                            ll_hyyx_bg.setBackgroundResource(R.drawable.bg_private_yx1);
                        } else {
                            ll_hyyx_bg.setBackgroundResource(R.drawable.bg_private_yx2);
                        }

                        // Records the choice so the next reload in getPrivateFund reselects this
                        // tab.
                        hyIndex = i;
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        // Deselected tabs drop back to normal weight and the "_no" backgrounds.
                        // These do not depend on parity, only on first, last or middle position.
                        textView.setTextColor(Color.parseColor("#181E2E"));
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        textView.setTextSize(14);
                        if (i == 0) {
                            textView.setBackgroundResource(R.drawable.bg_private_check_left_no);
                        } else if (i == strList.size() - 1) {
                            textView.setBackgroundResource(R.drawable.bg_private_check_right_no);
                        } else {
                            textView.setBackgroundResource(R.drawable.bg_private_check_center_no);
                        }

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }
                });
                // A tap moves the indicator by hand, because there is no ViewPager behind it. It
                // then shows that category's product right away instead of waiting for a reload.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pri_magic_indicator.onPageSelected(index);
                        pri_magic_indicator.onPageScrolled(index, 0, 0);
                        // index comes from the strList built alongside fundList, so it is a valid
                        // position in fundList as long as both lists come from the same response.
                        setFundData(fundList.get(index).privateProdListSonResp, index);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returns no indicator, so tab state is shown only through the title backgrounds
                // set above.
                return null;
            }
        });

        pri_magic_indicator.setNavigator(navigator);
    }

    /**
     * Loads the product categories, keeps those that carry a product, rebuilds the tabs and shows
     * the product of the remembered tab.
     */
    private void getPrivateFund() {
        RequestToken requestToken = new RequestToken();
        requestToken.setToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.PRIVPRODCATEGORY, requestToken, false, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void failure(Throwable e) {
                // On failure the tabs and card keep their old content. Only the progress dialog is
                // dismissed.
                mAct.dismissProgressDialog();
            }

            @Override
            public void success(RsponseList bean) {
                if (bean.isSucess()) {
                    if (bean.data != null && bean.data.size() > 0) {
                        // The section is shown whenever the server returns any category, even if
                        // all of them are dropped below for having no product.
                        ll_hyyx.setVisibility(View.VISIBLE);
                    } else {
                        ll_hyyx.setVisibility(View.GONE);
                    }
                    fundList.clear();
                    // A category with a null privateProdListSonResp is skipped. With categories
                    // A(null), B and C, fundList becomes [B, C], so tab 0 shows B.
                    for (int i = 0; bean.data != null && i < bean.data.size(); i++) {
                        if (bean.data.get(i).privateProdListSonResp != null) {
                            fundList.add(bean.data.get(i));
                        }
                    }
                    strList.clear();
                    for (int i = 0; i < fundList.size(); i++) {
                        strList.add(fundList.get(i).categoryName);
                    }
                    // The navigator reads strList at setup, so it has to be rebuilt after strList
                    // changes.
                    initMagicIndicator();//设置数据之后一定要再调用
                    pri_magic_indicator.onPageSelected(hyIndex);
                    // If fewer categories come back than before, for example hyIndex 3 with only 2
                    // now, the card is not updated and still shows the previous product.
                    if (hyIndex < fundList.size()) {
                        setFundData(fundList.get(hyIndex).privateProdListSonResp, hyIndex);
                    }

                } else {
                    mAct.showToast(bean.message);
                }
            }
        });
    }

    /**
     * Loads two icon sets in one response: topData fills the 2-column grid and middleData the
     * 4-column grid. navigateType "1" selects which set of home icons the server returns.
     */
    private void getTopPlate() {

        RequestToken requestToken = new RequestToken();
        requestToken.setNavigateType("1");
        ApiUtils.doPost(mAct, ApiInit.QUERYHOMEICON, requestToken, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void failure(Throwable e) {
                mAct.dismissProgressDialog();
            }

            @Override
            public void success(final RsponseBean bean) {
                if (bean.isSucess()) {
                    // Created once. Later responses only refresh the data, because the click
                    // closures read model, which refresh swaps per position.
                    if (null == topAdapter1) {
                        topAdapter1 = new BaseRecyclerAdapter<MainBean>(bean.data.topData, R.layout.item_rv_private_top_item) {
                            @Override
                            protected void onBindViewHolder(final SmartViewHolder holder, final MainBean model, int position) {
                                final ImageView iv_bg = holder.itemView.findViewById(R.id.iv_bg);
                                WindowManager wm = mAct.getWindowManager();
                                DisplayMetrics dm = new DisplayMetrics();
                                wm.getDefaultDisplay().getMetrics(dm);
                                // The full window width in pixels is read on each bind, so image
                                // sizes follow the current screen.
                                int realScreenWidth = dm.widthPixels;

                                ViewGroup.LayoutParams layoutParams = iv_bg.getLayoutParams();
                                // Two tiles share the width minus 24 dp, at a 176:66 aspect. If 24
                                // dp converts to 72 px on a 1080-px screen, width = (1080 - 72) /
                                // 2 = 504 and height = 504 * 66 / 176 = 189. Integer division
                                // rounds both down.
                                layoutParams.width = (realScreenWidth - DeviceUtil.dip2px(mAct, 24)) / 2;
                                layoutParams.height = layoutParams.width * 66 / 176;
                                iv_bg.setLayoutParams(layoutParams);
                                holder.roundImagebg(R.id.iv_bg, model.navigatePicUrl, 4);
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Ignores a fast repeat tap and any item without a path,
                                        // so no empty URL is opened.
                                        if (UIManager.isFastDoubleClick500() || StringUtil.isEmpty(model.path)) {
                                            return;
                                        }
                                        // Spaces are removed from the path before building the
                                        // link. "a b/c" becomes "ab/c", followed by the token and
                                        // isFromApp=1 query parameters.
                                        String h5Url = H5UrlConfig.H5BASE + model.path.replaceAll(" ", "") + "?token=" + mAct.getToken() + "&isFromApp=1";
                                        toWebViewDetail(h5Url);
                                    }
                                });
                            }
                        };
                        rv_top_item.setAdapter(topAdapter1);
                    } else {
                        topAdapter1.refresh(bean.data.topData);
                    }
                    if (null == topAdapter2) {
                        topAdapter2 = new BaseRecyclerAdapter<MainBean>(bean.data.middleData, R.layout.item_rv_private_top_app) {
                            @Override
                            protected void onBindViewHolder(SmartViewHolder holder, MainBean model, int position) {
                                // App icons have no sizing step; they use the layout's own
                                // dimensions with square corners, because the radius is 0.
                                holder.text(R.id.tv_title, model.navigateName);
                                holder.roundImagebg(R.id.iv_icon, model.navigatePicUrl, 0);
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (UIManager.isFastDoubleClick500() || StringUtil.isEmpty(model.path)) {
                                            return;
                                        }
                                        String h5Url = H5UrlConfig.H5BASE + model.path.replaceAll(" ", "") + "?token=" + mAct.getToken() + "&isFromApp=1";
                                        toWebViewDetail(h5Url);
                                    }
                                });
                            }
                        };
                        rv_top_app.setAdapter(topAdapter2);
                    } else {
                        topAdapter2.refresh(bean.data.middleData);
                    }

                } else {
                    mAct.showToast(bean.message);
                }
            }
        });
    }

    /**
     * Loads CMS content: priLyList drives the video banner, and the first entry of proTzList fills
     * the single article card.
     */
    private void getCommendCmms() {
        BaseRequest requestToken = new BaseRequest();
        ApiUtils.doPost(mAct, ApiInit.FINDHOMECMSDATA, requestToken, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void failure(Throwable e) {
                mAct.dismissProgressDialog();
            }

            @Override
            public void success(final RsponseBean bean) {
                if (bean.isSucess()) {
                    List<MainBean> videoList = new ArrayList<>();
                    List<MainBean> bannerList = new ArrayList<>();

                    // Both lists are already empty, so clearing them here has no effect.
                    videoList.clear();
                    bannerList.clear();
                    if (bean.data.priLyList != null && bean.data.priLyList.size() > 0) {
                        // The list is replaced only when the server sends entries. A null or empty
                        // list leaves the empty local list, so the code below never sees null.
                        videoList = bean.data.priLyList;
                    }
                    if (bean.data.proTzList != null && bean.data.proTzList.size() > 0) {
                        bannerList = bean.data.proTzList;
                    }
                    // A new adapter is set on every response. Each banner page opens the roadshow
                    // detail for its own model's cid and columnCode.
                    banner_jcsp.setAdapter(new BGABanner.Adapter<View, MainBean>() {
                        @Override
                        public void fillBannerItem(BGABanner banner, View itemView, final MainBean model, final int position) {
                            final LinearLayout ll_content = itemView.findViewById(R.id.ll_content);
                            TextView tv_title = itemView.findViewById(R.id.tv_title);
                            tv_title.setText(model.title);
                            ll_content.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (UIManager.isFastDoubleClick500()) {
                                        return;
                                    }
                                    String h5Url = String.format(H5UrlConfig.ROADSHOWDETAIL, mAct.getToken(), model.cid, model.columnCode);
                                    toWebViewDetail(h5Url);

                                }
                            });
                        }
                    });

                    // Auto-play is turned on only with 2 or more videos; with 0 or 1 the banner
                    // stays still.
                    if (videoList.size() < 2) {
                        banner_jcsp.setAutoPlayAble(false);
                    } else {
                        banner_jcsp.setAutoPlayAble(true);
                    }
                    // The third list is empty, so the banner pages carry no tip texts.
                    banner_jcsp.setData(R.layout.banner_private_video, videoList, new ArrayList());


                    // With no articles, title and author are set to empty strings rather than
                    // keeping stale text.
                    tv_zxtc_title.setText(bannerList.size() > 0 ? bannerList.get(0).title : "");
                    tv_zxtc_auth.setText(bannerList.size() > 0 ? bannerList.get(0).author : "");
                    // bannerList is reassigned above, so a final copy is needed before the
                    // anonymous listener can capture it.
                    final List finalBannerList = bannerList;

                    ll_zxtc_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UIManager.isFastDoubleClick500()) {
                                return;
                            }
                            // With no article, a tap on the card does nothing.
                            if (finalBannerList.size() == 0) {
                                return;
                            }
                            String h5Url = String.format(H5UrlConfig.VIEWPOINTDETAIL, mAct.getToken(), ((MainBean) finalBannerList.get(0)).cid, ((MainBean) finalBannerList.get(0)).columnCode);
                            toWebViewDetail(h5Url);

                        }
                    });

                } else {
                    mAct.showToast(bean.message);
                }
            }
        });
    }

    /**
     * One handler for all debounced clicks set by the ViewBinder; it tells the sources apart by
     * id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_scdy:
                // The dialog's callback asks the server again whether the feedback bar should
                // stay, so the bar can disappear after the user submits.
                PriFundWjdcDialog payDialog = new PriFundWjdcDialog(mAct, new PriFundWjdcDialog.OnClick() {
                    @Override
                    public void onclick() {
                        getPriFeedBack();
                    }
                });
                payDialog.show();

                // Reports "1" for opening the feedback dialog; the close button below reports "2".
                addCustPriFeedbackBury("1");
                break;
            case R.id.iv_scdy_close:
                // The bar is hidden at once and priBotHide is set on the activity. getPriFeedBack
                // then never re-shows it while that flag stays true, even if the server still
                // allows it.
                ll_scdy.setVisibility(View.GONE);
                mAct.priBotHide = true;
                priFeedBackClose();

                addCustPriFeedbackBury("2");
                break;
            case R.id.iv_msg:
                // The message center needs a token, so logged-out users go to login instead.
                if (!mAct.isLogin()) {
                    mAct.goLogin();
                    return;
                }
                String h5URL = String.format(H5UrlConfig.MESSAGECENTER, mAct.getToken());
                toWebViewDetail(h5URL);
                break;
            case R.id.ll_search:
                UIManager.turnToAct(mAct, PvFundSearchActivity.class);
                break;
            case R.id.tv_cxhy_more:
                String url1 = String.format(H5UrlConfig.ROADSHOWMOREPRIVATE, mAct.getToken());
                toWebViewDetail(url1);
                break;
            case R.id.tv_jgzx_more:
                String url2 = String.format(H5UrlConfig.SELECTEDINSTITUTIONS, mAct.getToken());
                toWebViewDetail(url2);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads every section each time onResume runs. hyIndex is not reset here, so the user's tab
     * survives leaving and returning.
     */
    @Override
    public void onResume() {
        super.onResume();
        initRequest();
        isFirst = false;
    }

    /**
     * Shows the unread count badge. When logged out the badge is hidden and no request is made.
     */
    public void getnoteNum() {
        //是否登录
        if (!mAct.isLogin()) {
            tv_notenum.setVisibility(View.GONE);
            return;
        }
        RequestToken token = new RequestToken(mAct.getToken());
        ApiUtils.doPost(refreshLayout, mAct, ApiInit.COUNT, token, false, true, new ApiUtils.IResponse<RsponseString>() {
            @Override
            public void success(RsponseString bean) {
                if (bean.isSucess()) {
                    // "0" hides the badge. Any value above 99 shows "99+" in smaller 7-sp text, so
                    // "150" becomes "99+". Other values are shown as sent, in 10-sp text.
                    if (bean.data.equals("0")) {
                        tv_notenum.setVisibility(View.GONE);

                    } else if (Double.parseDouble(bean.data) > 99) {
                        tv_notenum.setVisibility(View.VISIBLE);
                        tv_notenum.setText("99+");
                        tv_notenum.setTextSize(7);
                    } else {
                        tv_notenum.setVisibility(View.VISIBLE);
                        tv_notenum.setText(bean.data);
                        tv_notenum.setTextSize(10);
                    }
                }
            }

            // On failure the badge keeps its previous state.
            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * Loads live events into the sideways list. This request is also passed refreshLayout, unlike
     * the category request.
     */
    private void getCommendLive() {
        RequestToken requestToken = new RequestToken(mAct.getToken());
        ApiUtils.doPost(refreshLayout, mAct, ApiInit.FINDHOMELIVELIST, requestToken, false, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void failure(Throwable e) {

            }

            @Override
            public void success(RsponseList bean) {
                if (bean.isSucess()) {

                    if (null == liveAdapter) {

                        liveAdapter = new BaseRecyclerAdapter<MainBean>(bean.data, R.layout.item_rv_private_cxhy) {
                            @Override
                            protected void onBindViewHolder(SmartViewHolder holder, final MainBean model, int position) {

                                // view_ep1 is shown only on the first item and view_ep2 only on
                                // the last. With one item both show.
                                holder.itemView.findViewById(R.id.view_ep1).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                                holder.itemView.findViewById(R.id.view_ep2).setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);

                                RelativeLayout rl_content = holder.itemView.findViewById(R.id.rl_content);
                                WindowManager wm = mAct.getWindowManager();
                                DisplayMetrics dm = new DisplayMetrics();
                                wm.getDefaultDisplay().getMetrics(dm);
                                int realScreenWidth = dm.widthPixels;

                                ViewGroup.LayoutParams layoutParams = rl_content.getLayoutParams();
                                // Each card spans the screen minus 24 dp at a 351:243 aspect. With
                                // 1080 px and 72 px for 24 dp, width = 1008 and height = 1008 *
                                // 243 / 351 = 697 after integer division.
                                layoutParams.width = realScreenWidth - DeviceUtil.dip2px(mAct, 24);
                                layoutParams.height = layoutParams.width * 243 / 351;
                                rl_content.setLayoutParams(layoutParams);

                                final ImageView iv_bg = holder.itemView.findViewById(R.id.iv_bg);

                                CornerTransform transform = new CornerTransform(mAct, DeviceUtil.dip2px(mAct, 4));
                                //只是绘制左上角和右上角圆角
                                transform.setNeedCorner(true, true, false, false);
                                // The image the view already shows serves as placeholder, so a
                                // recycled row keeps its old picture until the new one loads.
                                // CenterCrop is applied before the corner transform, so the
                                // corners are cut from the cropped image.
                                RequestBuilder<Drawable> requestBuilder = Glide.with(mAct).load(model.adUrl).transform(new CenterCrop(), transform).placeholder(iv_bg.getDrawable());
                                requestBuilder.into(iv_bg);
                                holder.text(R.id.tv_title, model.cnTitle);

                                // Reformats startDate from "yyyy-MM-dd HH:mm:ss" to a
                                // month-day-time pattern. If parsing fails, timeStr keeps the raw
                                // startDate and that text is shown.
                                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 HH:mm");
                                String timeStr = model.startDate;
                                try {
                                    timeStr = dateFormat.format(simpleDateFormat1.parse(model.startDate));
                                } catch (ParseException e) {
                                }

                                holder.text(R.id.tv_time, timeStr);
                                // liveState "1", "2" and "4" each make exactly one status view
                                // visible. An empty state or any other value hides all three.
                                holder.setVisible(R.id.rl_status_yy, StringUtil.isNotEmpty(model.liveState) && model.liveState.equals("1"));
                                holder.setVisible(R.id.iv_status_jxz, StringUtil.isNotEmpty(model.liveState) && model.liveState.equals("2"));
                                holder.setVisible(R.id.iv_status_hf, StringUtil.isNotEmpty(model.liveState) && (model.liveState.equals("4")));
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (UIManager.isFastDoubleClick500()) {
                                            return;
                                        }
                                        String h5Url = String.format(H5UrlConfig.ROADSHOWDETAILPRIVATE, mAct.getToken(), model.actId);
                                        toWebViewDetail(h5Url);

                                    }
                                });


                            }
                        };
                        rv_cxhy.setAdapter(liveAdapter);
                    } else {
                        liveAdapter.refresh(bean.data);
                    }
                } else {
                    mAct.showToast(bean.message);
                }
            }
        });
    }


    /**
     * Loads institutions into the sideways list and hides the whole section when the list is empty
     * or null.
     */
    private void getOrgan() {
        RequestToken requestToken = new RequestToken(mAct.getToken());

        ApiUtils.doPost(mAct, ApiInit.ORGANHOMELIST, requestToken, false, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void failure(Throwable e) {

            }

            @Override
            public void success(RsponseList bean) {
                if (bean.isSucess()) {
                    if (bean.data != null && bean.data.size() > 0) {
                        ll_jgzx.setVisibility(View.VISIBLE);
                    } else {
                        ll_jgzx.setVisibility(View.GONE);
                    }
                    if (null == organAdapter) {
                        organAdapter = new BaseRecyclerAdapter<MainBean>(bean.data, R.layout.item_rv_private_jgzx) {
                            @Override
                            protected void onBindViewHolder(SmartViewHolder holder, final MainBean model, int position) {
                                // As in the live list, the extra views appear only on the first
                                // and last items.
                                holder.itemView.findViewById(R.id.view_ep1).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                                holder.itemView.findViewById(R.id.view_ep2).setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
                                LinearLayout ll_content = holder.itemView.findViewById(R.id.ll_content);

                                WindowManager wm = mAct.getWindowManager();
                                DisplayMetrics dm = new DisplayMetrics();
                                wm.getDefaultDisplay().getMetrics(dm);
                                int realScreenWidth = dm.widthPixels;

                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
                                // Three cards share the screen width minus 32 dp. With 1080 px and
                                // 96 px for 32 dp, each is (1080 - 96) / 3 = 328 px wide.
                                layoutParams.width = (realScreenWidth - DeviceUtil.dip2px(mAct, 32)) / 3;
                                ll_content.setLayoutParams(layoutParams);
                                holder.roundImagebg(R.id.iv_bg, model.mgrPicUrl, 0);
                                holder.text(R.id.tv_title, model.mgrName);
                                holder.text(R.id.tv_desc, model.mgrComment1);
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (UIManager.isFastDoubleClick500()) {
                                            return;
                                        }
                                        // This format takes mgrCode before the token, unlike the
                                        // other detail links, which take the token first.
                                        String h5Url = String.format(H5UrlConfig.SELECTEDINSTITUTIONDETAIL, model.mgrCode, mAct.getToken());
                                        toWebViewDetail(h5Url);
                                    }
                                });
                            }
                        };
                        rv_jgzx.setAdapter(organAdapter);
                    } else {
                        organAdapter.refresh(bean.data);
                    }
                } else {
                    mAct.showToast(bean.message);
                }
            }
        });
    }


    /**
     * Fills the featured product card for one category. position picks the alternating colors used
     * by the tab. Three layouts exist: bond asset plan, snowball, and other products, which split
     * again on raisOropen. When certificateNoFlag is empty or "0", values are masked with "--".
     * The tap target is rebuilt on each call with the current model.
     */
    @SuppressLint("SetTextI18n")
    public void setFundData(final MainBean model, int position) {
        if (position % 2 == 0) {
            ll_date_bg.setBackgroundResource(R.drawable.shape_bg_private_item_new);
            tv_time.setTextColor(Color.parseColor("#334270"));
        } else {
            ll_date_bg.setBackgroundResource(R.drawable.shape_bg_private_item_new1);
            tv_time.setTextColor(Color.parseColor("#5D4826"));
        }

        String noticeFlag = "0";//权限
        String riskFlag = "0";//风险
        String qdflag = "0";//qdii
        // Each flag falls back to "0" when the model leaves it empty. qdflag and riskFlag are set
        // but not read later in this method.
        String appointmentStatus = "0";//预约标识 1即将开始预约  2立即预约 3暂未开放

        if (StringUtil.isNotEmpty(model.certificateNoFlag)) {
            noticeFlag = model.certificateNoFlag;
        }
        if (StringUtil.isNotEmpty(model.custRiskLevelFlag)) {
            riskFlag = model.custRiskLevelFlag;
        }
        if (StringUtil.isNotEmpty(model.qfiiflag)) {
            qdflag = model.qfiiflag;
        }
        if (StringUtil.isNotEmpty(model.appointStatus)) {
            appointmentStatus = model.appointStatus;
            // Status "1" and "3" use the yy1 background. "2", any other value and an empty status
            // all show the book-now text on the yy background.
            if (appointmentStatus.equals("1")) {
                tv_buy.setText("即将开始预约");
                tv_buy.setBackgroundResource(R.drawable.shape_gradient_pvfund_yy1);
            } else if (appointmentStatus.equals("2")) {
                tv_buy.setText("立即预约");
                tv_buy.setBackgroundResource(R.drawable.shape_gradient_pvfund_yy);
            } else if (appointmentStatus.equals("3")) {
                tv_buy.setText("暂未开放");
                tv_buy.setBackgroundResource(R.drawable.shape_gradient_pvfund_yy1);
            } else {
                tv_buy.setText("立即预约");
                tv_buy.setBackgroundResource(R.drawable.shape_gradient_pvfund_yy);
            }
        } else {
            tv_buy.setText("立即预约");
            tv_buy.setBackgroundResource(R.drawable.shape_gradient_pvfund_yy);
        }

        //权限
        boolean noticeSucc = false;
        // noticeSucc is true exactly when the flag is "0", and in every branch below true means
        // the values are masked with "--".
        if (noticeFlag.equals("0")) {
            noticeSucc = true;
        }

        if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
            tv_name.setText(model.prodName + "（雪球）");
        } else {
            tv_name.setText(model.prodName);
        }

        tv_tag1.setVisibility(StringUtil.isNotEmpty(model.riskLevelStr) ? View.VISIBLE : View.GONE);
        tv_tag1.setText(StringUtil.isNotEmpty(model.riskLevelStr) ? model.riskLevelStr : "");
        // At most two special tags are shown. With three or more, only the first two appear, and
        // with none both tag views hide.
        if (model.specialTagList != null && model.specialTagList.size() > 0) {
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

        // Bond asset plans get a narrower value column (weight 0.7 against 1.2 for others) and
        // always show the rate row, never the status row.
        if (StringUtil.isNotEmpty(model.isBondAssetPlan) && model.isBondAssetPlan.equals("1")) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_value.getLayoutParams();
            layoutParams.weight = 0.7f;
            ll_value.setLayoutParams(layoutParams);
            ll_pubstatus.setVisibility(View.GONE);
            ll_rate.setVisibility(View.VISIBLE);
            tv_invest_type.setText(StringUtil.isNotEmpty(model.bondMaxTagTitle) ? model.bondMaxTagTitle : "--");
            tv_policyv.setText(StringUtil.isNotEmpty(model.bondMaxTagStr) ? model.bondMaxTagStr : "--");
            tv_policyv_unit.setText(StringUtil.isNotEmpty(model.bondMaxTagUnit) ? model.bondMaxTagUnit : "");
            tv_policyv_unit.setVisibility((StringUtil.isNotEmpty(model.bondMaxTagUnit) ? View.VISIBLE : View.GONE));
            tv_value_text.setText("起投金额");
            tv_maxtitle.setText("锁定期");
            if (noticeSucc) {
                tv_rate.setText("--");
                tv_value.setText("--");
                tv_policy.setVisibility(View.VISIBLE);
                tv_policyv.setVisibility(View.GONE);
                ll_policy.setVisibility(View.GONE);
            } else {
                tv_policy.setVisibility(View.GONE);
                tv_policyv.setVisibility(View.VISIBLE);
                ll_policy.setVisibility(View.VISIBLE);
                String time = "--";
                if (StringUtil.isNotEmpty(model.lockingPeriodRule)) {
                    time = model.lockingPeriodRule;
                    // The lock-period text is cut to 6 characters, so "36个月及以上" shows only its
                    // first six.
                    if(time.length()>6){
                        time = time.substring(0,6);
                    }
                }
                tv_rate.setText(time);

                tv_value.setText(StringUtil.isNotEmpty(model.bondMinAmountStr) ? model.bondMinAmountStr : "--");
            }

            tv_rate.setTextColor(mAct.getResources().getColor(R.color.common_color_black_212121));
            try {
                // Colors follow the sign after "%" is removed: "-1.2%" gives the fall color and
                // "3%" the rise color. Zero gives black. Unparsable text throws, and the catch
                // sets black.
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
            // Other products never show the unit beside the policy value.
            tv_policyv_unit.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_value.getLayoutParams();
            layoutParams.weight = 1.2f;
            ll_value.setLayoutParams(layoutParams);
            if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {//雪球 不展示 净值 展示结构类型
                tv_invest_type.setText("结构类型");
                tv_maxtitle.setText("锁定期限");
            } else {
                tv_invest_type.setText("投资策略");
                tv_maxtitle.setText(StringUtil.isNotEmpty(model.maxTitle) ? model.maxTitle : "--");
            }

            if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                ll_pubstatus.setVisibility(View.GONE);
                ll_rate.setVisibility(View.VISIBLE);
                tv_value_text.setText("挂钩标的");

                // The target name is split over two lines. Longer than 12 characters: the first 6,
                // a line break, characters 6 to 10, then "...". 7 to 12 characters: the first 6, a
                // line break, then the rest. A masked or missing name shows "--".
                if (!noticeSucc && model.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.hookingTargetName)) {
                    if (model.maxSnowBallInfo.hookingTargetName.length() > 12) {
                        tv_value.setText(model.maxSnowBallInfo.hookingTargetName.substring(0, 6) + "\n" + model.maxSnowBallInfo.hookingTargetName.substring(6, 11) + "...");
                    } else if (model.maxSnowBallInfo.hookingTargetName.length() > 6) {
                        tv_value.setText(model.maxSnowBallInfo.hookingTargetName.substring(0, 6) + "\n" + model.maxSnowBallInfo.hookingTargetName.substring(6));
                    } else {
                        tv_value.setText(model.maxSnowBallInfo.hookingTargetName);
                    }
                } else {
                    tv_value.setText("--");
                }
            } else if (StringUtil.isNotEmpty(model.raisOropen) && model.raisOropen.equals("2")) {
                ll_pubstatus.setVisibility(View.GONE);
                ll_rate.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmptyAnd(model.netDate)) {
                    tv_value_text.setText("净值(" + model.netDate + ")");
                } else {
                    tv_value_text.setText("净值");
                }
                if (noticeSucc || !StringUtil.isNotEmptyAnd(model.unitNet)) {
                    tv_value.setText("--");
                } else {
                    tv_value.setText(model.unitNet);
                }
            } else {
                ll_pubstatus.setVisibility(View.VISIBLE);
                ll_rate.setVisibility(View.GONE);
                tv_value.setText(!noticeSucc && StringUtil.isNotEmptyAnd(model.fundManager) ? model.fundManager : "--");
                tv_value_text.setText("基金经理");
            }
            // The masked case also resets the rate color to black, since no sign can be read from
            // "--".
            if (noticeSucc) {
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
                    //结构类型
                    String structureType = "--";
                    // Structure type wraps at 5 characters. Over 10: characters 0 to 4, a line
                    // break, characters 5 to 8, then "...". 6 to 10: the first 5, a line break,
                    // then the rest.
                    if (model.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.structureType)) {
                        structureType = model.maxSnowBallInfo.structureType;
                    }
                    if (structureType.length() > 10) {
                        tv_policyv.setText(structureType.substring(0, 5) + "\n" + structureType.substring(5, 9) + "...");
                    } else if (structureType.length() > 5) {
                        tv_policyv.setText(structureType.substring(0, 5) + "\n" + structureType.substring(5));
                    } else {
                        tv_policyv.setText(structureType);
                    }
                    tv_rate.setText(model.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.lockPeriod) ? model.maxSnowBallInfo.lockPeriod : "--");
                } else {
                    String mandate = "--";
                    if (StringUtil.isNotEmpty(model.prodStrategy)) {//投资策略
                        mandate = model.prodStrategy;
                    }
                    // The strategy text wraps with the same 5-character rule as the snowball
                    // structure type above.
                    if (mandate.length() > 10) {
                        tv_policyv.setText(mandate.substring(0, 5) + "\n" + mandate.substring(5, 9) + "...");
                    } else if (mandate.length() > 5) {
                        tv_policyv.setText(mandate.substring(0, 5) + "\n" + mandate.substring(5));
                    } else {
                        tv_policyv.setText(mandate);
                    }
                    // Positive changes get a leading "+". A netRange that is present but not a
                    // number is treated as zero.
                    if (StringUtil.isNotEmptyAnd(model.netRange) && StringUtil.toDouble(model.netRange.replace("%", "")) > 0) {
                        tv_rate.setText(StringUtil.isNotEmpty(model.netRange) ? "+" + model.netRange : "--");
                    } else {
                        tv_rate.setText(StringUtil.isNotEmpty(model.netRange) ? model.netRange : "--");
                    }

                }

                // Snowball rates always use black. For other products the color follows the sign
                // of netRange, parsed the same way.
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

            }
        }

        // escrowRate fills the booking-time label. When it is empty, the booking-ended text is
        // shown instead.
        tv_time.setText(StringUtil.isNotEmpty(model.escrowRate) ? "预约时间：" + model.escrowRate : "预约已结束");

        boolean flag = StringUtil.isNotEmpty(model.haiYinComments);//评论
        ll_comment.setVisibility(flag ? View.VISIBLE : View.GONE);
        // The comment row hides when haiYinComments is empty. An empty string is still passed to
        // getSpannableString so the text view is cleared.
        tv_comment.setText(getSpannableString(StringUtil.isNotEmpty(model.haiYinComments) ? model.haiYinComments : ""));

        ll_item_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Product detail pages need a logged-in user. The page is then picked with the
                // same checks and order as the card layout above: snowball first, then raisOropen
                // "2", else the raise detail.
                if (!mAct.isLogin()) {
                    mAct.goLogin();
                    return;
                }
                String url;
                if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                    url = String.format(H5UrlConfig.SNOWBALLPRODUCTDETAIL, mAct.getToken(), model.fundCode);
                } else if (StringUtil.isNotEmpty(model.raisOropen) && model.raisOropen.equals("2")) {
                    url = String.format(H5UrlConfig.PRIVATEDETAILS, mAct.getToken(), model.fundCode);
                } else {
                    url = String.format(H5UrlConfig.PRIVATEDETAILSRAISE, mAct.getToken(), model.fundCode);
                }
                toWebViewDetail(url);
            }
        });
    }

    /**
     * Indents the first line of the comment by 55 dp and later lines by 0, keeping space at the
     * start of the text. The span covers the whole string, and empty text gets a zero-length span.
     */
    private SpannableString getSpannableString(String text) {
        SpannableString spanString = new SpannableString(text);
        Drawable img = mAct.getResources().getDrawable(R.drawable.ic_private_tag3);
        img.setBounds(0, 0, DeviceUtil.dip2px(mAct, 55), 0);//这里设置图片的大小
        LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(DeviceUtil.dip2px(mAct, 55), 0);
        spanString.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Opens any link in PubWebViewActivity under the "H5URL" key. "nostatuscolor" is always passed
     * as true.
     */
    public void toWebViewDetail(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("H5URL", url);
        bundle.putBoolean("nostatuscolor", true);
        UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
    }

    /**
     * Asks the server whether the feedback bar should be hidden. A failed or unsuccessful response
     * leaves the bar as it was.
     */
    private void getPriFeedBack() {
        RequestToken requestToken = new RequestToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.PRIFEEDBACKCLOSE, requestToken, false, new ApiUtils.IResponse<RsponseBool>() {
            @Override
            public void success(RsponseBool bean) {
                if (bean.isSucess()) {//true代表不显示
                    if (bean.data) {
                        ll_scdy.setVisibility(View.GONE);
                        return;
                    }
                    // A hide from the server always wins. Otherwise the bar is shown only if the
                    // user has not closed it, which sets priBotHide.
                    if (!mAct.priBotHide) {
                        ll_scdy.setVisibility(View.VISIBLE);
                    }


                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * Tells the server the feedback bar was closed. The result is read but not acted on.
     */
    private void priFeedBackClose() {
        RequestToken requestToken = new RequestToken(mAct.getToken());
        ApiUtils.doPost(mAct, ApiInit.ADDPRIFEEDBACKCLOSECOUNT, requestToken, false, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse bean) {
                bean.isSucess();
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * Records a feedback-bar event with the given type; onClick passes "1" and "2". Failures and
     * results are ignored.
     */
    private void addCustPriFeedbackBury(String type) {
        RequestToken requestToken = new RequestToken(mAct.getToken());
        requestToken.setBuryType(type);
        //type 1打开  2关闭
        ApiUtils.doPost(mAct, ApiInit.ADDCUSTPRIFEEDBACKBURY, requestToken, false, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse bean) {
                bean.isSucess();

            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

}
