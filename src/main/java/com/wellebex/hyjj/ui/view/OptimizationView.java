/*
 * Builds the top part of a fund list screen: a collapsing app bar, pull-to-refresh, a tab strip
 * and a pager holding one OptimizationFragment per fund type. After createView binds the widgets,
 * initViews wires the app bar listener, requests the type list from the server, configures the
 * refresh layout and sets click listeners. The server reply fills the static strList and codeList,
 * and only then are the pager and tab strip created. The view drives its fragments only by posting
 * MessageEvent objects on the default EventBus: "refresh" on pull, "ySort" or "nSort" on the sort
 * toggle, and "type" with a type code when a tab is tapped.
 */
package com.wellebex.hyjj.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.event.MessageEvent;
import com.wellebex.hyjj.fragment.OptimizationFragment;
import com.wellebex.hyjj.framework.BaseView;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.OptListBean;
import com.wellebex.hyjj.network.request.BaseRequest;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.NewsPagerAdapter;
import com.wellebex.hyjj.widget.CommonPagerIndicator;
import com.wellebex.hyjj.widget.HotFundTipsDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class OptimizationView extends BaseView {

    SmartRefreshLayout refreshLayout;
    MagicIndicator magic_indicator;
    ViewPager opt_view_pager;
    RadioButton rb1;
    RadioGroup rg;

    View view;

    /**
     * Static, so every instance shares them. Position i holds the tab title in strList and its
     * type code in codeList, and getMenu clears and refills both on each successful reply.
     */
    public static List<String> strList = new ArrayList<>();
    public static List<String> codeList = new ArrayList<>();
    CollapsingToolbarLayout tool_bar_layout;
    AppBarLayout hot_appBar;
    Toolbar toolbar;
    CoordinatorLayout coordinator;
    TextView hot_tv;
    TextView hot_more;
    TextView tv_nearly_month;
    LinearLayout magic_indicator_layout;
    private BaseRecyclerAdapter adapter;
    public List<OptListBean> originalData = new ArrayList<OptListBean>();
    public List<OptListBean> listData = new ArrayList<OptListBean>();
    /**
     * True after the last tap posted nSort; false means the next tap will post nSort.
     */
    private boolean sort = false;
    public int index = 0;
    boolean isFirst = true;
    Map<String, String> map = new HashMap<>();
    String type = null;
    public Callback callback;

    public OptimizationView(Context context) {
        super(context);
    }

    @Override
    public void onDestoryView() {
        super.onDestoryView();
        // Unbinding sets the bound widget fields back to null after the base class's own teardown
        // has run.
        ButterKnife.unbind(this);

    }

    @Override
    public String getViewName() {
        return "优选";
    }

    @Override
    public View createView() {
        // Inflated with no parent; ButterKnife.bind then fills the widget fields through the
        // ViewBinder, and initViews reads those fields.
        View v = mInflater.inflate(R.layout.view_optimization2, null);
        ButterKnife.bind(this, v);


        return v;
    }

    interface Callback {
        void refresh();
    }

    @Override
    protected void initViews() {

        // The tabs are not built here but inside getMenu's success callback, once the type list
        // has arrived.
        setToolBar();


        getMenu();
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);//示是否启用上拉加载更多
        refreshLayout.setEnableAutoLoadMore(false);//自动加载是否打开
        refreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The refresh finishes right after posting, without waiting for any subscriber.
                // The sort icon and flag return to their neutral state, so the next tap on
                // tv_nearly_month posts nSort.
                EventBus.getDefault().post(new MessageEvent("refresh","refresh"));
                refreshLayout.finishRefresh();
                setDrawable(tv_nearly_month, R.drawable.ic_sort_normal);
                sort = false;
            }
        });
        setLister();
    }

    private void setToolBar() {
        hot_appBar.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Switches at half the scroll range. With a total range of 400 px, offsets 0 to
                // -200 keep the title hidden and the bars transparent, while -201 down to -400
                // show hot_tv and paint the toolbar and tab row in the c_f52729 colour.
                if (Math.abs(verticalOffset) <= appBarLayout.getTotalScrollRange() / 2) {
                    hot_tv.setVisibility(View.GONE);
                    toolbar.setBackground(null);
                    magic_indicator_layout.setBackground(null);
                } else {
                    hot_tv.setVisibility(View.VISIBLE);
                    toolbar.setBackgroundColor(mAct.getResources().getColor(R.color.c_f52729));
                    magic_indicator_layout.setBackgroundColor(mAct.getResources().getColor(R.color.c_f52729));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the two click handlers; hot_more opens a new HotFundTipsDialog on every tap.
     */
    public void setLister() {

        tv_nearly_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the order. From false, a tap shows ic_sort_desc, sets sort to true and
                // posts nSort; the next tap shows ic_sort_asc, sets sort back to false and posts
                // ySort, so taps alternate nSort, ySort, nSort.
                if (sort){
                    setDrawable(tv_nearly_month, R.drawable.ic_sort_asc);
                    sort = false;
                    EventBus.getDefault().post(new MessageEvent("ySort","ySort"));
                }else {
                    setDrawable(tv_nearly_month, R.drawable.ic_sort_desc);
                    sort = true;
                    EventBus.getDefault().post(new MessageEvent("nSort","nSort"));
                }


            }
        });
        hot_more.setOnClickListener(view -> new HotFundTipsDialog(mAct).show());

    }

    // 获取基金类型列表并生成分页
    private void getMenu() {
        // Each of the two callbacks dismisses the progress dialog first; a failure builds no tabs
        // and shows no message.
        mAct.showProgressDialog();
        BaseRequest request = new BaseRequest();
        ApiUtils.doPost(mAct, ApiInit.QUERYFUNDLISTTYPE, request, false, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void failure(Throwable err) {
                mAct.dismissProgressDialog();
            }

            @Override
            public void success(RsponseList rsponseList) {
                mAct.dismissProgressDialog();
                if (rsponseList.isSucess()) {
                    // Both lists are cleared before refilling so a repeated request does not
                    // append a second copy. Index 0 is the 全部 tab, paired with an empty code,
                    // ahead of the server's types.
                    codeList.clear();
                    strList.clear();
                    codeList.add("");
                    strList.add("全部");

                    for (int i = 0; i < rsponseList.data.size(); i++) {
                        strList.add(rsponseList.data.get(i).fundTypeName);
                        codeList.add(rsponseList.data.get(i).fundType);
                    }

                    // One fragment per code, in list order. A reply with 3 types gives 4 codes, 4
                    // fragments and 4 tabs, so pager position, tab index and list index stay
                    // aligned.
                    List<Fragment> fragments = new ArrayList<>();
                    for (int i = 0; i < codeList.size(); i++) {
                        fragments.add(OptimizationFragment.newInstance(codeList.get(i)));
                    }
                    opt_view_pager.setOffscreenPageLimit(0);
                    opt_view_pager.setAdapter(new NewsPagerAdapter(mAct.getSupportFragmentManager(), fragments));
                    // The indicator is set up only after the adapter exists, because
                    // ViewPagerHelper.bind links the strip to this pager.
                    initMagicIndicator();
                } else {
                    mAct.showToast(rsponseList.message);
                }
            }
        });
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mAct);
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the static strList on each call, so the tab count follows whatever getMenu
                // last stored.
                return strList == null ? 0 : strList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                commonPagerTitleView.setContentView(R.layout.pager_title_layout);
                final TextView textView = commonPagerTitleView.findViewById(R.id.tv_pager_title);
                // Titles start at 16sp and normal weight. onSelected enlarges the current title to
                // 20sp bold and onDeselected restores it, with white text in both states.
                textView.setText(strList.get(index));
                textView.setTextSize(16);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        textView.setTextSize(20);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        textView.setTextColor(Color.parseColor("#FFFFFF"));

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        textView.setTextSize(16);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        textView.setTextColor(Color.parseColor("#FFFFFF"));

                    }

                    // Swipe progress is ignored; the style changes only when a title becomes
                    // selected or deselected.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap moves the pager, resets the sort icon and flag, and posts the
                        // tapped tab's code as a type event. A swipe changes the page through
                        // ViewPagerHelper and goes through none of these steps.
                        opt_view_pager.setCurrentItem(index);
                        setDrawable(tv_nearly_month, R.drawable.ic_sort_normal);
                        sort = false;
                        bindData(codeList.get(index));
                    }
                });
                return commonPagerTitleView;

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                //设置精灵绘制图片的高度值
                indicator.setDrawableHeight(UIUtil.dip2px(context, 2.0));
                //设置精灵绘制图片的宽度值
                indicator.setDrawableWidth(UIUtil.dip2px(context, 40));


                indicator.setIndicatorDrawable(mAct.getResources().getDrawable(R.drawable.icon_indicator));
                // MODE_EXACTLY draws the line at the set 40 dp width whatever the title's width.
                // The accelerate and decelerate interpolators move its two ends at different rates
                // during a swipe.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                return indicator;
            }
        });

        // ViewPagerHelper.bind forwards the pager's scroll and selection callbacks to the strip,
        // so the indicator follows swipes.
        magic_indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magic_indicator, opt_view_pager);
    }

    //根据不同的type重新赋值
    private void bindData(String typeData) {
        // The code travels as the event's second argument; for example, the 全部 tab sends the empty
        // string.
        EventBus.getDefault().post(new MessageEvent("type", typeData));
    }

    /**
     * Places the drawable at the right of the text at its intrinsic size and clears any left, top
     * or bottom drawable.
     */
    private void setDrawable(TextView textView, int drawable) {
        Drawable rightDrawble = mAct.getResources().getDrawable(drawable);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawble, null);
    }



}
