/*
 * Connects ComposeSingleHoldActivity's twelve display fields to views found by id in source and
 * routes clicks on the back and detail views to its onClick. Each lookup goes through finder,
 * which throws when a required id is missing, and the cast checks the view against the field's
 * declared type. unbind nulls the same twelve fields, while the click listeners stay on the views.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

/**
 * Sharing the activity's package lets the binder assign its package-private fields directly.
 */
public class ComposeSingleHoldActivity$$ViewBinder<T extends ComposeSingleHoldActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tv_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
    target.tv_code = finder.castView((View) finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'"), R.id.tv_code, "field 'tv_code'");
    target.tv_precent = finder.castView((View) finder.findRequiredView(source, R.id.tv_precent, "field 'tv_precent'"), R.id.tv_precent, "field 'tv_precent'");
    target.tv_amount = finder.castView((View) finder.findRequiredView(source, R.id.tv_amount, "field 'tv_amount'"), R.id.tv_amount, "field 'tv_amount'");
    target.tv_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'"), R.id.tv_num, "field 'tv_num'");
    target.tv_num_ava = finder.castView((View) finder.findRequiredView(source, R.id.tv_num_ava, "field 'tv_num_ava'"), R.id.tv_num_ava, "field 'tv_num_ava'");
    target.tv_total_profit = finder.castView((View) finder.findRequiredView(source, R.id.tv_total_profit, "field 'tv_total_profit'"), R.id.tv_total_profit, "field 'tv_total_profit'");
    target.tv_new_profit = finder.castView((View) finder.findRequiredView(source, R.id.tv_new_profit, "field 'tv_new_profit'"), R.id.tv_new_profit, "field 'tv_new_profit'");
    target.tv_profit_rate = finder.castView((View) finder.findRequiredView(source, R.id.tv_profit_rate, "field 'tv_profit_rate'"), R.id.tv_profit_rate, "field 'tv_profit_rate'");
    target.tv_start_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'"), R.id.tv_start_time, "field 'tv_start_time'");
    // ll_code and ll_zanbi are the row containers whose visibility processLogic switches when the
    // code or weight is empty.
    target.ll_code = finder.castView((View) finder.findRequiredView(source, R.id.ll_code, "field 'll_code'"), R.id.ll_code, "field 'll_code'");
    target.ll_zanbi = finder.castView((View) finder.findRequiredView(source, R.id.ll_zanbi, "field 'll_zanbi'"), R.id.ll_zanbi, "field 'll_zanbi'");
    // Only these two views get listeners; both pass the clicked view along so onClick can branch
    // on its id.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_detail, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears each field bind set, so any field access after this sees null until the activity is
   * bound again.
   */
  @Override public void unbind(T target) {
    target.tv_name = null;
    target.tv_code = null;
    target.tv_precent = null;
    target.tv_amount = null;
    target.tv_num = null;
    target.tv_num_ava = null;
    target.tv_total_profit = null;
    target.tv_new_profit = null;
    target.tv_profit_rate = null;
    target.tv_start_time = null;
    target.ll_code = null;
    target.ll_zanbi = null;
  }
}
