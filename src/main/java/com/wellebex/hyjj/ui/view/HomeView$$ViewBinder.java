/*
 * Finds each child view that HomeView needs inside a root object, stores it in a matching HomeView
 * field, and sends clicks on 13 of those views to the single HomeView.onClick(View) method. bind
 * runs once the layout exists and fills the fields in source order; unbind later clears the same
 * 33 fields. Both methods write the fields directly, so HomeView must keep them visible to this
 * package and of types that the looked-up views can be cast to.
 */
package com.wellebex.hyjj.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.HeadOverScrollview;
import com.wellebex.hyjj.widget.UpRollView;
import com.wellebex.hyjj.widget.bybanner.ByBannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The type bound on T lets one binder serve HomeView or any subclass of it. Each method takes the
 * target as an argument, and the binder keeps no state of its own.
 */
public class HomeView$$ViewBinder<T extends com.wellebex.hyjj.ui.view.HomeView> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how a view id is looked up inside source, and source is whatever root
   * object the caller passes in. Each quoted description names the field or method being served,
   * so a failed lookup or cast can report which binding broke.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent from source, and castView fails when the view
    // is not of the field's type. Either failure aborts bind, so fields assigned earlier in the
    // method stay set and later ones stay unset.
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
    target.view_sc = finder.castView(finder.findRequiredView(source, R.id.view_sc, "field 'view_sc'"), R.id.view_sc, "field 'view_sc'");
    target.banner_home1 = finder.castView(finder.findRequiredView(source, R.id.banner_home1, "field 'banner_home1'"), R.id.banner_home1, "field 'banner_home1'");
    target.banner_hot_pv = finder.castView(finder.findRequiredView(source, R.id.banner_hot_pv, "field 'banner_hot_pv'"), R.id.banner_hot_pv, "field 'banner_hot_pv'");
    target.banner_glr_pv = finder.castView(finder.findRequiredView(source, R.id.banner_glr_pv, "field 'banner_glr_pv'"), R.id.banner_glr_pv, "field 'banner_glr_pv'");
    target.rl_title = finder.castView(finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'"), R.id.rl_title, "field 'rl_title'");
    target.rv_fund = finder.castView(finder.findRequiredView(source, R.id.rv_fund, "field 'rv_fund'"), R.id.rv_fund, "field 'rv_fund'");
    target.rv_roadshow = finder.castView(finder.findRequiredView(source, R.id.rv_roadshow, "field 'rv_roadshow'"), R.id.rv_roadshow, "field 'rv_roadshow'");
    target.rv_pvfund = finder.castView(finder.findRequiredView(source, R.id.rv_pvfund, "field 'rv_pvfund'"), R.id.rv_pvfund, "field 'rv_pvfund'");
    target.rv_report = finder.castView(finder.findRequiredView(source, R.id.rv_report, "field 'rv_report'"), R.id.rv_report, "field 'rv_report'");
    target.rl_banner = finder.castView(finder.findRequiredView(source, R.id.rl_banner, "field 'rl_banner'"), R.id.rl_banner, "field 'rl_banner'");
    target.ur_view1 = finder.castView(finder.findRequiredView(source, R.id.ur_view1, "field 'ur_view1'"), R.id.ur_view1, "field 'ur_view1'");
    // This single local is reused for every view that gets a listener, so each lookup must be
    // followed by its own setOnClickListener before the variable is overwritten.
    View view;
    // tv_sign is both stored in a field and made clickable. That is why its description names the
    // field and onClick together, and why the raw view is kept in a local before the cast.
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tv_sign' and method 'onClick'");
    target.tv_sign = finder.castView(view, R.id.tv_sign, "field 'tv_sign'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending re-enable. A quick double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in bind forwards to this one method, so HomeView.onClick must tell the
        // sources apart, for example by the id of the view p0. The anonymous class captures
        // target, which is why the parameter is declared final.
        target.onClick(p0);
      }
    });
    target.ll_sign = finder.castView(finder.findRequiredView(source, R.id.ll_sign, "field 'll_sign'"), R.id.ll_sign, "field 'll_sign'");
    target.tv_notenum = finder.castView(finder.findRequiredView(source, R.id.tv_notenum, "field 'tv_notenum'"), R.id.tv_notenum, "field 'tv_notenum'");
    target.tv_notenum1 = finder.castView(finder.findRequiredView(source, R.id.tv_notenum1, "field 'tv_notenum1'"), R.id.tv_notenum1, "field 'tv_notenum1'");
    target.ll_yxfund = finder.castView(finder.findRequiredView(source, R.id.ll_yxfund, "field 'll_yxfund'"), R.id.ll_yxfund, "field 'll_yxfund'");
    target.ll_roadshow = finder.castView(finder.findRequiredView(source, R.id.ll_roadshow, "field 'll_roadshow'"), R.id.ll_roadshow, "field 'll_roadshow'");
    target.iv_year_banner = finder.castView(finder.findRequiredView(source, R.id.iv_year_banner, "field 'iv_year_banner'"), R.id.iv_year_banner, "field 'iv_year_banner'");
    target.banner_live = finder.castView(finder.findRequiredView(source, R.id.banner_live, "field 'banner_live'"), R.id.banner_live, "field 'banner_live'");
    target.ll_title1 = finder.castView(finder.findRequiredView(source, R.id.ll_title1, "field 'll_title1'"), R.id.ll_title1, "field 'll_title1'");
    target.ll_title2 = finder.castView(finder.findRequiredView(source, R.id.ll_title2, "field 'll_title2'"), R.id.ll_title2, "field 'll_title2'");
    target.ll_bottom = finder.castView(finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'"), R.id.ll_bottom, "field 'll_bottom'");
    // The field name and the layout id differ here: the view with id recycler_view is stored in
    // the field rv.
    target.rv = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'rv'"), R.id.recycler_view, "field 'rv'");
    target.rv_home_func = finder.castView(finder.findRequiredView(source, R.id.rv_home_func, "field 'rv_home_func'"), R.id.rv_home_func, "field 'rv_home_func'");
    target.ll_empty = finder.castView(finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'"), R.id.ll_empty, "field 'll_empty'");
    target.ll_hot_pv = finder.castView(finder.findRequiredView(source, R.id.ll_hot_pv, "field 'll_hot_pv'"), R.id.ll_hot_pv, "field 'll_hot_pv'");
    target.ll_home_glr = finder.castView(finder.findRequiredView(source, R.id.ll_home_glr, "field 'll_home_glr'"), R.id.ll_home_glr, "field 'll_home_glr'");
    target.ll_glr_org = finder.castView(finder.findRequiredView(source, R.id.ll_glr_org, "field 'll_glr_org'"), R.id.ll_glr_org, "field 'll_glr_org'");
    target.iv_home_glr_orgbg = finder.castView(finder.findRequiredView(source, R.id.iv_home_glr_orgbg, "field 'iv_home_glr_orgbg'"), R.id.iv_home_glr_orgbg, "field 'iv_home_glr_orgbg'");
    target.tv_home_glr_org_title = finder.castView(finder.findRequiredView(source, R.id.tv_home_glr_org_title, "field 'tv_home_glr_org_title'"), R.id.tv_home_glr_org_title, "field 'tv_home_glr_org_title'");
    // ll_beian is handled like tv_sign: it gets a field assignment and also a click listener that
    // routes to onClick.
    view = finder.findRequiredView(source, R.id.ll_beian, "field 'll_beian' and method 'onClick'");
    target.ll_beian = finder.castView(view, R.id.ll_beian, "field 'll_beian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bbv_view = finder.castView(finder.findRequiredView(source, R.id.bbv_view, "field 'bbv_view'"), R.id.bbv_view, "field 'bbv_view'");
    // From here on, the views only receive a listener and get no field in HomeView. Their ids must
    // still exist in the layout, because findRequiredView fails for them just as it does for bound
    // fields.
    view = finder.findRequiredView(source, R.id.tv_fundmore, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_roadshow_more, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_close and iv_close_ba are separate ids, each with its own listener. Both end up in the
    // same onClick, which has to branch on which of them was tapped.
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pvfundmore, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_newsmore, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_search and ll_search1 are wired in the same way, as are iv_msg and iv_msg1 below. Each
    // pair sends two distinct views into onClick.
    view = finder.findRequiredView(source, R.id.ll_search1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_msg, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_msg1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close_ba, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_beianhao, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * unbind clears exactly the fields that bind assigned, which is 33 of them. The listener-only
   * views have no field and so do not appear here.
   */
  @Override
  public void unbind(T target) {
    // After the reset, any HomeView code that reads these fields will get null until bind runs
    // again. Code that can run after unbind has to check for null first.
    target.refreshLayout = null;
    target.view_sc = null;
    target.banner_home1 = null;
    target.banner_hot_pv = null;
    target.banner_glr_pv = null;
    target.rl_title = null;
    target.rv_fund = null;
    target.rv_roadshow = null;
    target.rv_pvfund = null;
    target.rv_report = null;
    target.rl_banner = null;
    target.ur_view1 = null;
    target.tv_sign = null;
    target.ll_sign = null;
    target.tv_notenum = null;
    target.tv_notenum1 = null;
    target.ll_yxfund = null;
    target.ll_roadshow = null;
    target.iv_year_banner = null;
    target.banner_live = null;
    target.ll_title1 = null;
    target.ll_title2 = null;
    target.ll_bottom = null;
    target.rv = null;
    target.rv_home_func = null;
    target.ll_empty = null;
    target.ll_hot_pv = null;
    target.ll_home_glr = null;
    target.ll_glr_org = null;
    target.iv_home_glr_orgbg = null;
    target.tv_home_glr_org_title = null;
    target.ll_beian = null;
    // bbv_view is the last field assigned in bind, so clearing it here completes the one-to-one
    // mirror of that method's field list.
    target.bbv_view = null;
  }
}
