/*
 * Shows a news screen split into columns: getMenu posts a request for the column list, fills two
 * shared static lists with codes and names, builds one NewsFragment per code inside the pager and
 * then builds the tab strip from the names. initViews triggers the first fetch, and onResume
 * fetches again only when no response has arrived yet, so a failed first load is retried on the
 * next resume. The tab strip must be built after the pager adapter is set, because ViewPagerHelper
 * links scrolling of the two.
 */
package com.wellebex.hyjj.ui.activity.publiccl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.BaseView;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.BaseRequest;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.adapter.rvbase.NewsPagerAdapter;
import com.wellebex.hyjj.ui.fragment.NewsFragment;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.widget.SelectBigPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class InformationView extends BaseView {

    /**
     * Filled by the generated binder during createView and nulled in onDestoryView, so these are
     * only usable between those two calls.
     */
    MagicIndicator magic_indicator;
    ViewPager view_pager;

    /**
     * Static, so the column names and codes are shared by every InformationView instance and
     * reachable from other classes; codeList and strList are kept index-aligned, and the entry at
     * i in each belongs to the same column.
     */
    public static List<String> strList = new ArrayList<>();
    public static List<String> codeList = new ArrayList<>();
    /**
     * Becomes true once any server response reaches success; onResume uses it to decide whether to
     * fetch again.
     */
    boolean isLoad = false;

    public InformationView(Context ctx) {
        super(ctx);
    }


    @Override
    public View createView() {
        // ButterKnife.bind runs the generated binder against the inflated layout, so the view
        // fields are set before the view is returned.
        View view = mInflater.inflate(R.layout.activity_infomation, null);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Builds a tab title for each entry of strList and links the strip to view_pager; it is called
     * from the success callback after the adapter is in place, so the tab count matches the page
     * count.
     */
    private void initMagicIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(mAct);
        commonNavigator.setScrollPivotX(0.35F);
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                // Reads strList at build time, so the tab count follows whatever the last
                // successful response loaded.
                return strList == null ? 0 : strList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                SelectBigPagerTitleView simplePagerTitleView = new SelectBigPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#F8393A"));
                simplePagerTitleView.setPadding(0, DeviceUtil.dip2px(mAct, 10), 0, DeviceUtil.dip2px(mAct, 10));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAct.getResources().getDimensionPixelOffset(R.dimen.text_size15));
                // The index comes from the navigator and lines up with the pager page at the same
                // index, because both were built from the same lists.
                simplePagerTitleView.setText(strList.get(index));
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager; ViewPagerHelper then moves the
                        // indicator to match.
                        view_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(DeviceUtil.dip2px(mAct, 26));//设置直线宽度
                indicator.setLineHeight(DeviceUtil.dip2px(mAct, 2));//直线高度
                indicator.setColors(mAct.getResources().getColor(R.color.tag_red));//直线颜色
                // MODE_EXACTLY draws the line at the fixed width set above instead of the text or
                // tab width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }


        });
        magic_indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magic_indicator, view_pager);

    }




    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestoryView() {
        super.onDestoryView();
        // Releases the view bindings after the base teardown, so view fields are null from here
        // on.
        ButterKnife.unbind(this);
    }

    @Override
    public String getViewName() {
        return "资讯";
    }

    @Override
    protected void initViews() {
        // Resetting isFirst makes the onResume that follows skip a second request while this one
        // is in flight.
        isLoad =false;
        isFirst = true;
        getMenu();
    }


    boolean isFirst = true;
    @Override
    public void onResume() {
        // The first resume only clears isFirst; later resumes refetch while no response has
        // succeeded, for example after a network failure left isLoad false.
        if(!isFirst && !isLoad){
            getMenu();
        }
        isFirst = false;
    }


    private void getMenu(){

        // The dialog is dismissed in both callbacks, so it stays up only for the request.
        mAct.showProgressDialog();
        BaseRequest request = new BaseRequest();
        ApiUtils.doPost(mAct, ApiInit.GETCOLUMNLIST, request, false, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void failure(Throwable t) {
                mAct.dismissProgressDialog();
            }

            @Override
            public void success(RsponseList data) {
                // Set before the isSucess check, so a response that the server marks as failed
                // also stops onResume from retrying.
                isLoad =true;
                mAct.dismissProgressDialog();
                if (data.isSucess()) {
                    // Both lists are cleared before refilling, so a repeated load replaces the
                    // columns instead of appending; for example, 3 returned columns give 3 codes,
                    // 3 names and 3 fragments.
                    codeList.clear();
                    strList.clear();
                    for (int i = 0; i < data.data.size(); i++) {
                        codeList.add(data.data.get(i).columnCode);
                        strList.add(data.data.get(i).columnName);
                    }

                    List<Fragment> list = new ArrayList<>();
                    // Each fragment is created with its column code, so page i shows the news of
                    // the column at index i.
                    for (int i = 0; i < codeList.size(); i++) {
                        NewsFragment newsFragment = NewsFragment.newInstance(codeList.get(i));
                        list.add(newsFragment);
                    }

                    view_pager.setOffscreenPageLimit(0);
                    view_pager.setAdapter(new NewsPagerAdapter(mAct.getSupportFragmentManager(), list));
                    // The strip is rebuilt after each successful load so its titles match the new
                    // adapter.
                    initMagicIndicator();

                } else {
                    mAct.showToast(data.message);
                }

            }
        });


    }



}
