/*
 * Connects OptFundManagerActivity to its inflated layout. bind looks up the fund list and the
 * select-all checkbox and stores them in the target's fields. It then routes six clickable views
 * to the target's single onClick, which tells them apart by view id. unbind clears the two stored
 * fields.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class OptFundManagerActivity$$ViewBinder<T extends OptFundManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from source, so
    // every id used here must exist in the layout.
    view = finder.findRequiredView(source, R.id.lv_fund, "field 'lv_fund'");
    target.lv_fund = finder.castView(view, R.id.lv_fund, "field 'lv_fund'");
    view = finder.findRequiredView(source, R.id.cb_all, "field 'cb_all'");
    target.cb_all = finder.castView(view, R.id.cb_all, "field 'cb_all'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap on a button such as save reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_check, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_insert, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_holdtop, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the two view fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.lv_fund = null;
    target.cb_all = null;
  }
}
