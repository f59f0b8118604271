/*
 * Fills the view fields of an OptimizationView from an inflated layout and clears them again. bind
 * looks up each of eleven widgets by resource id inside source and casts it to the field's type.
 * unbind sets the same eleven fields back to null. bind must therefore run before the view uses
 * any field, and unbind ends that use.
 */
package com.wellebex.hyjj.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.wellebex.hyjj.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OptimizationView$$ViewBinder<T extends OptimizationView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines finds the required view and then
    // casts it, and the quoted text names the field in any error ButterKnife reports for a missing
    // id or a wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.magic_indicator, "field 'magic_indicator'");
    target.magic_indicator = (MagicIndicator) finder.castView(view, R.id.magic_indicator, "field 'magic_indicator'");
    view = finder.findRequiredView(source, R.id.opt_view_pager, "field 'opt_view_pager'");
    target.opt_view_pager = (ViewPager) finder.castView(view, R.id.opt_view_pager, "field 'opt_view_pager'");
    view = finder.findRequiredView(source, R.id.tool_bar_layout, "field 'tool_bar_layout'");
    target.tool_bar_layout = (CollapsingToolbarLayout) finder.castView(view, R.id.tool_bar_layout, "field 'tool_bar_layout'");
    view = finder.findRequiredView(source, R.id.hot_appBar, "field 'hot_appBar'");
    target.hot_appBar = (AppBarLayout) finder.castView(view, R.id.hot_appBar, "field 'hot_appBar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.coordinator, "field 'coordinator'");
    target.coordinator = (CoordinatorLayout) finder.castView(view, R.id.coordinator, "field 'coordinator'");
    view = finder.findRequiredView(source, R.id.hot_tv, "field 'hot_tv'");
    target.hot_tv = (TextView) finder.castView(view, R.id.hot_tv, "field 'hot_tv'");
    view = finder.findRequiredView(source, R.id.hot_more, "field 'hot_more'");
    target.hot_more = (TextView) finder.castView(view, R.id.hot_more, "field 'hot_more'");
    // The id nearly_month feeds the field tv_nearly_month, so the id and the field name differ
    // here, unlike the other pairs.
    view = finder.findRequiredView(source, R.id.nearly_month, "field 'tv_nearly_month'");
    target.tv_nearly_month = (TextView) finder.castView(view, R.id.nearly_month, "field 'tv_nearly_month'");
    view = finder.findRequiredView(source, R.id.magic_indicator_layout, "field 'magic_indicator_layout'");
    target.magic_indicator_layout = (LinearLayout) finder.castView(view, R.id.magic_indicator_layout, "field 'magic_indicator_layout'");
  }

  /**
   * Nulls exactly the fields bind set, in the same order, so the target keeps no reference to the
   * old widgets. Code that touches them after this gets a NullPointerException.
   */
  @Override
  public void unbind(T target) {
    target.refreshLayout = null;
    target.magic_indicator = null;
    target.opt_view_pager = null;
    target.tool_bar_layout = null;
    target.hot_appBar = null;
    target.toolbar = null;
    target.coordinator = null;
    target.hot_tv = null;
    target.hot_more = null;
    target.tv_nearly_month = null;
    target.magic_indicator_layout = null;
  }
}
