/*
 * Shows news as tabbed pages. getMenu fetches the column list, puts an all-columns entry in front,
 * fills the static title and code lists, builds one fragment per column and attaches them to the
 * pager. initMagicIndicator then builds the tab strip from the same title list and binds it to the
 * pager. cuIndex holds the selected tab and is updated by title taps, the column dialog and the
 * first page's selection callback. The list is requested in initView, and on a later resume only
 * if no reply has arrived yet.
 */
package com.wellebex.hyjj.ui.activity.publiccl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.BaseRequest;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.adapter.rvbase.NewsPagerAdapter;
import com.wellebex.hyjj.ui.fragment.NewsAllFragment;
import com.wellebex.hyjj.ui.fragment.NewsFragment;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.widget.NewsColumeDialog;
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

/**
 * @desc: 资讯列表
 */
public class InformationActivty extends HyjjBasicActivity {

    /**
     * Injected by the generated view binder.
     */
    MagicIndicator magic_indicator;
    ViewPager view_pager;
    LinearLayout ll_top;
    /**
     * isLoad turns true on any server reply, accepted or not, and stays false after a network
     * failure so onResume retries. isFirst skips the resume that directly follows initView.
     */
    boolean isLoad = false;
    boolean isFirst = true;
    public int cuIndex = 0;
    /**
     * Static, so all instances share them. getMenu clears and refills both, keeping position i of
     * each in step with dataList.
     */
    public static List<String> strList = new ArrayList<>();
    public static List<String> codeList = new ArrayList<>();

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // More than four titles make the strip scrollable, while four or fewer are stretched to
        // fill its width. With three server columns plus the prepended entry there are four tabs,
        // so they stretch.
        if (strList != null && strList.size() > 4) {
            commonNavigator.setAdjustMode(false);
        } else {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setLeftPadding(DeviceUtil.dip2px(getContext(), 8));
        commonNavigator.setRightPadding(DeviceUtil.dip2px(getContext(), 8));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return strList == null ? 0 : strList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SelectBigPagerTitleView simplePagerTitleView = new SelectBigPagerTitleView(context);
                // The normal and selected colors are the same, so the selected look comes from
                // SelectBigPagerTitleView and the line indicator.
                simplePagerTitleView.setNormalColor(Color.parseColor("#393939"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#393939"));
                simplePagerTitleView.setPadding(DeviceUtil.dip2px(getContext(), 8), DeviceUtil.dip2px(getContext(), 10), DeviceUtil.dip2px(getContext(), 8), DeviceUtil.dip2px(getContext(), 10));
                simplePagerTitleView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size15));//textSize = 15
                simplePagerTitleView.setText(strList.get(index));
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager and records the index for the column
                        // dialog.
                        view_pager.setCurrentItem(index);
                        cuIndex = index;
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setLineWidth(DeviceUtil.dip2px(getContext(), 24));
                linePagerIndicator.setLineHeight(DeviceUtil.dip2px(getContext(), 3));
                linePagerIndicator.setColors(getResources().getColor(R.color.red6));
                linePagerIndicator.setRoundRadius(5);
                // MODE_EXACTLY keeps the line at the fixed 24dp width rather than the width of the
                // title.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return linePagerIndicator;
            }
        });
        magic_indicator.setNavigator(commonNavigator);
        // Binding passes pager scroll and selection to the indicator, so the strip follows swipes.
        ViewPagerHelper.bind(magic_indicator, view_pager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_check:
                // The dialog opens only after a menu reply has filled dataList. It starts at
                // cuIndex, and a choice moves the indicator, pager and cuIndex together.
                if (dataList != null && dataList.size() != 0) {
                    new NewsColumeDialog(getContext(), dataList, cuIndex, new NewsColumeDialog.OnItemSelectListener() {
                        @Override
                        public void onSelect(List<MainBean> dataBeans, int customIndex) {
                            magic_indicator.onPageSelected(customIndex);
                            InformationActivty.this.cuIndex = customIndex;
                            view_pager.setCurrentItem(cuIndex);
                        }
                    }).show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_infomation);
    }

    @Override
    protected void initView(Bundle state) {
        // Reset so that the onResume following this first load does not start a second request.
        isLoad = false;
        isFirst = true;
        getMenu();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle state) {
        setStatusColor(getResources().getColor(R.color.white));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A later resume reloads only when no reply has come back since the last request.
        if (!isFirst) {
            if (!isLoad) {
                getMenu();
            }
        }
        isFirst = false;
    }

    /**
     * Holds the server's column list with the all-columns entry at index 0; it is replaced on each
     * accepted reply.
     */
    List<MainBean> dataList = new ArrayList<>();

    private void getMenu() {
        showProgressDialog();
        BaseRequest baseRequest = new BaseRequest();
        ApiUtils.doPost(getContext(), ApiInit.GETCOLUMNLIST, baseRequest, false, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList objectRespone) {
                dismissProgressDialog();
                isLoad = true;
                if (objectRespone.isSucess()) {
                    // dataList and objectRespone.data are one list, so the entry inserted at index
                    // 0 is also seen by the loop below. For a reply with columns A and B, codeList
                    // becomes the empty code, A's code and B's code, and strList becomes the all
                    // label, A's name and B's name.
                    dataList = objectRespone.data;
                    codeList.clear();
                    strList.clear();
                    MainBean mBean = new MainBean();
                    mBean.columnCode = "";
                    mBean.columnName = "全部";
                    dataList.add(0, mBean);
                    for (int i = 0; i < objectRespone.data.size(); i++) {
                        codeList.add(objectRespone.data.get(i).columnCode);
                        strList.add(objectRespone.data.get(i).columnName);
                    }
                    List<Fragment> fragmentList = new ArrayList<Fragment>();
                    // Index 0 gets the all-columns fragment, which is given every title so it can
                    // report a chosen index back through onSelect. Each other index gets a
                    // fragment for its column code.
                    for (int i = 0; i < codeList.size(); i++) {
                        if (i == 0) {
                            NewsAllFragment fragmentCustom = NewsAllFragment.newInstance((ArrayList) strList);
                            fragmentCustom.setOnItemSelectListener(new NewsAllFragment.OnItemSelectListener() {
                                @Override
                                public void onSelect(List<MainBean> dataBeans, int customIndex) {
                                    magic_indicator.onPageSelected(customIndex);
                                    InformationActivty.this.cuIndex = customIndex;
                                    view_pager.setCurrentItem(cuIndex);
                                }
                            });
                            fragmentList.add(fragmentCustom);
                        } else {
                            fragmentList.add(NewsFragment.newInstance(codeList.get(i)));
                        }
                    }

                    // A size of 1 means the server sent no columns, only the prepended entry, so
                    // the tab bar is hidden.
                    if (codeList.size() == 1) {
                        ll_top.setVisibility(View.GONE);
                    } else {
                        ll_top.setVisibility(View.VISIBLE);
                    }
                    view_pager.setOffscreenPageLimit(0);
                    view_pager.setAdapter(new NewsPagerAdapter(getSupportFragmentManager(), fragmentList));
                    // The indicator is built after the adapter, so its title count matches the
                    // pages just created.
                    initMagicIndicator();
                } else {
                    showToast(objectRespone.message);
                }
            }

            @Override
            public void failure(Throwable t) {
                // Only the progress dialog is dismissed; isLoad stays false so the next resume
                // tries again.
                dismissProgressDialog();
            }
        });
    }


}
