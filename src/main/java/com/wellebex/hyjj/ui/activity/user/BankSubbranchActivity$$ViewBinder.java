/*
 * Binds BankSubbranchActivity's list, search field and tip text by id into its fields, and sends
 * clicks on the back and search views, which get no fields, through debouncing listeners to the
 * activity's onClick; unbind clears just the three fields.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class BankSubbranchActivity$$ViewBinder<T extends BankSubbranchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_banksub, "field 'rv_banksub'");
    target.rv_banksub = finder.castView(view, R.id.rv_banksub, "field 'rv_banksub'");
    view = finder.findRequiredView(source, R.id.et_subbranch, "field 'et_subbranch'");
    target.et_subbranch = finder.castView(view, R.id.et_subbranch, "field 'et_subbranch'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
    // Views bound only for clicks are found but not stored, so a missing id still fails here.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Listeners stay on their views; only the activity's three references are dropped.
   */
  @Override
  public void unbind(T target) {
    target.rv_banksub = null;
    target.et_subbranch = null;
    target.tv_tip = null;
  }
}
