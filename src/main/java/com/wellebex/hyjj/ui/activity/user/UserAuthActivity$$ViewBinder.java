/*
 * Binds the activity's views to its package-visible fields and sends clicks on five of them to the
 * activity's single onClick handler. unbind clears those fields again. bind can only succeed once
 * the content layout is set, because every lookup is required.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class UserAuthActivity$$ViewBinder<T extends UserAuthActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a layout without any of these ids makes binding fail
   * with the quoted description. castView then casts the found view to the field's declared type
   * before it is assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cardfront, "field 'iv_cardfront'");
    target.iv_cardfront = finder.castView(view, R.id.iv_cardfront, "field 'iv_cardfront'");
    view = finder.findRequiredView(source, R.id.iv_cardback, "field 'iv_cardback'");
    target.iv_cardback = finder.castView(view, R.id.iv_cardback, "field 'iv_cardback'");
    view = finder.findRequiredView(source, R.id.rl_front, "field 'rl_front' and method 'onClick'");
    target.rl_front = finder.castView(view, R.id.rl_front, "field 'rl_front'");
    // The debouncing listener drops repeated taps that arrive in quick succession. Every clickable
    // view here forwards to the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_old, "field 'tv_old'");
    target.tv_old = finder.castView(view, R.id.tv_old, "field 'tv_old'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tv_reason'");
    target.tv_reason = finder.castView(view, R.id.tv_reason, "field 'tv_reason'");
    view = finder.findRequiredView(source, R.id.tv_new, "field 'tv_new'");
    target.tv_new = finder.castView(view, R.id.tv_new, "field 'tv_new'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_skip, "field 'tv_skip' and method 'onClick'");
    target.tv_skip = finder.castView(view, R.id.tv_skip, "field 'tv_skip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back gets only a click listener and no field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the nine fields assigned in bind, so the activity no longer references these
   * views. The click listeners set in bind remain attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.iv_cardfront = null;
    target.iv_cardback = null;
    target.rl_front = null;
    target.rl_back = null;
    target.tv_old = null;
    target.tv_reason = null;
    target.tv_new = null;
    target.tv_next = null;
    target.tv_skip = null;
  }
}
