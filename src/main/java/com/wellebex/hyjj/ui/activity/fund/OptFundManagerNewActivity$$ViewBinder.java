/*
 * Binds the activity's layout views into its fields and sends their clicks to its onClick. bind
 * looks up each required view by id in source and casts the five field views into the target. It
 * gives tv_delete, iv_back, tv_ok, ll_check and ll_insert debouncing click listeners that all
 * forward to target.onClick. unbind clears the five fields so the target stops holding those
 * views. The activity's fields stay null until bind has run.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.view.View;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;

public class OptFundManagerNewActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.fund.OptFundManagerNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from source, and the description string names
    // the field in that failure message.
    view = finder.findRequiredView(source, R.id.lv_fund, "field 'lv_fund'");
    target.lv_fund = finder.castView(view, R.id.lv_fund, "field 'lv_fund'");
    view = finder.findRequiredView(source, R.id.cb_all, "field 'cb_all'");
    target.cb_all = finder.castView(view, R.id.cb_all, "field 'cb_all'");
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'll_nodata'");
    target.ll_nodata = finder.castView(view, R.id.ll_nodata, "field 'll_nodata'");
    // tv_delete is both stored in a field and given a click listener, so its description names
    // both roles.
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
    // ButterKnife's debouncing listener drops a click that comes right after another one, so a
    // quick double tap runs onClick only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    // These four views only get listeners and are not kept in fields, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_check, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_insert, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.lv_fund = null;
    target.cb_all = null;
    target.ll_nodata = null;
    target.tv_delete = null;
    target.rg = null;
  }
}
