/*
 * Binds the views of SetTradePwdActivity's layout to its fields and sends clicks on the next, back
 * and bind-card views to the activity's single onClick, which then switches on the view id. Each
 * lookup uses findRequiredView, so a missing id throws during binding, with the quoted text naming
 * the field or method involved. unbind nulls the fields that bind set, so the activity no longer
 * holds those view references.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.LayoutPwdView;

public class SetTradePwdActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.user.SetTradePwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every id, so each find, cast and listener step must
   * finish before the next lookup overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.title_hint, "field 'tv_title_hint'");
    target.tv_title_hint = finder.castView(view, R.id.title_hint, "field 'tv_title_hint'");
    // The next view both fills tv_next and gets a click listener, so its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.next, "field 'tv_next' and method 'onClick'");
    target.tv_next = finder.castView(view, R.id.next, "field 'tv_next'");
    // The debouncing listener ignores further clicks until the main thread has re-enabled it, so a
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_layout, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl_layout, "field 'rl'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
    target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
    view = finder.findRequiredView(source, R.id.pwd_layout, "field 'pwd_layout'");
    target.pwd_layout = finder.castView(view, R.id.pwd_layout, "field 'pwd_layout'");
    view = finder.findRequiredView(source, R.id.pwd_layout1, "field 'pwd_layout1'");
    target.pwd_layout1 = finder.castView(view, R.id.pwd_layout1, "field 'pwd_layout1'");
    // The back and bind-card views are bound only for clicks and no field keeps them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_card, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the seven fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_title_hint = null;
    target.tv_next = null;
    target.rl = null;
    target.ll_layout = null;
    target.pwd_layout = null;
    target.pwd_layout1 = null;
  }
}
