/*
 * Connects the activity's view fields to the inflated layout by resource id, and sends taps on
 * four views to the activity's single onClick. bind must run before any code reads these fields,
 * and unbind clears them again. Each click handler is a DebouncingOnClickListener, so a burst of
 * quick repeat taps on any bound view reaches onClick once.
 */
package com.wellebex.hyjj.ui.activity.yinbaotong;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class YinBaoTongActivity$$ViewBinder<T extends YinBaoTongActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The description string passed to each lookup is used only in the exception that ButterKnife
    // throws when the id is missing from the layout or the view has the wrong type.
    target.rl_title_view = finder.castView(finder.findRequiredView(source, R.id.common_activity_title, "field 'rl_title_view'"), R.id.common_activity_title, "field 'rl_title_view'");
    View view;
    // One View reference serves both the field cast and the listener, so iv_left and tv_right each
    // get a field and a route to onClick.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left' and method 'onClick'");
    target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.view_sc = finder.castView(finder.findRequiredView(source, R.id.view_sc, "field 'view_sc'"), R.id.view_sc, "field 'view_sc'");
    target.top = finder.castView(finder.findRequiredView(source, R.id.top, "field 'top'"), R.id.top, "field 'top'");
    // The field name lc_chart differs from the layout id chart, so renaming either one means
    // updating both the lookup and the field.
    target.lc_chart = finder.castView(finder.findRequiredView(source, R.id.chart, "field 'lc_chart'"), R.id.chart, "field 'lc_chart'");
    target.rg = finder.castView(finder.findRequiredView(source, R.id.rg, "field 'rg'"), R.id.rg, "field 'rg'");
    target.tv_rate = finder.castView(finder.findRequiredView(source, R.id.tv_rate, "field 'tv_rate'"), R.id.tv_rate, "field 'tv_rate'");
    target.tv_profit = finder.castView(finder.findRequiredView(source, R.id.tv_profit, "field 'tv_profit'"), R.id.tv_profit, "field 'tv_profit'");
    target.tv_desc = finder.castView(finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'"), R.id.tv_desc, "field 'tv_desc'");
    target.tv_manager = finder.castView(finder.findRequiredView(source, R.id.tv_manager, "field 'tv_manager'"), R.id.tv_manager, "field 'tv_manager'");
    target.tv_fundtype = finder.castView(finder.findRequiredView(source, R.id.tv_fundtype, "field 'tv_fundtype'"), R.id.tv_fundtype, "field 'tv_fundtype'");
    target.tv_funddate = finder.castView(finder.findRequiredView(source, R.id.tv_funddate, "field 'tv_funddate'"), R.id.tv_funddate, "field 'tv_funddate'");
    target.rate_label = finder.castView(finder.findRequiredView(source, R.id.rate_label, "field 'rate_label'"), R.id.rate_label, "field 'rate_label'");
    // tv_funddesc and tv_buy are looked up only to attach click handlers and are never stored in
    // fields, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.tv_funddesc, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields assigned in bind are nulled here, and the click listeners stay on the views,
    // so the activity must not read these fields after unbind.
    target.rl_title_view = null;
    target.iv_left = null;
    target.tv_right = null;
    target.view_sc = null;
    target.top = null;
    target.lc_chart = null;
    target.rg = null;
    target.tv_rate = null;
    target.tv_profit = null;
    target.tv_desc = null;
    target.tv_manager = null;
    target.tv_fundtype = null;
    target.tv_funddate = null;
    target.rate_label = null;
  }
}
