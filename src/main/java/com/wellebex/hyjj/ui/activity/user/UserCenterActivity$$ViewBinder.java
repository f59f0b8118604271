/*
 * Connects UserCenterActivity to its inflated layout. bind looks up each view by resource id in
 * source and stores ten text views and one row into the activity's package-private fields. It also
 * gives 21 views a click listener, and every one of them forwards to the activity's single
 * onClick, which tells them apart by view id. unbind clears only the stored fields, so bind must
 * run after the layout is set and before the activity reads those fields.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

/**
 * ButterKnife calls bind with the activity as target and the source to search. The descriptions
 * passed to each lookup are text for ButterKnife's error messages only.
 */
public class UserCenterActivity$$ViewBinder<T extends UserCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if the id is missing from the layout, so a row removed from
   * activity_user_center fails here at bind time rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every clickable view because the listener is attached to the looked-up view, not
    // to a stored field.
    View view;
    target.tv_status_name = finder.castView(finder.findRequiredView(source, R.id.tv_status_name, "field 'tv_status_name'"), R.id.tv_status_name, "field 'tv_status_name'");
    target.tv_status_userinfo = finder.castView(finder.findRequiredView(source, R.id.tv_status_userinfo, "field 'tv_status_userinfo'"), R.id.tv_status_userinfo, "field 'tv_status_userinfo'");
    target.tv_status_risk = finder.castView(finder.findRequiredView(source, R.id.tv_status_risk, "field 'tv_status_risk'"), R.id.tv_status_risk, "field 'tv_status_risk'");
    target.tv_status_bank = finder.castView(finder.findRequiredView(source, R.id.tv_status_bank, "field 'tv_status_bank'"), R.id.tv_status_bank, "field 'tv_status_bank'");
    target.tv_status_loginpwd = finder.castView(finder.findRequiredView(source, R.id.tv_status_loginpwd, "field 'tv_status_loginpwd'"), R.id.tv_status_loginpwd, "field 'tv_status_loginpwd'");
    target.tv_status_tradepwd = finder.castView(finder.findRequiredView(source, R.id.tv_status_tradepwd, "field 'tv_status_tradepwd'"), R.id.tv_status_tradepwd, "field 'tv_status_tradepwd'");
    target.tv_status_guespwd = finder.castView(finder.findRequiredView(source, R.id.tv_status_guespwd, "field 'tv_status_guespwd'"), R.id.tv_status_guespwd, "field 'tv_status_guespwd'");
    target.tv_phone = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'"), R.id.tv_phone, "field 'tv_phone'");
    target.tv_cash_cate = finder.castView(finder.findRequiredView(source, R.id.tv_cash_cate, "field 'tv_cash_cate'"), R.id.tv_cash_cate, "field 'tv_cash_cate'");
    target.tv_status_invest = finder.castView(finder.findRequiredView(source, R.id.tv_status_invest, "field 'tv_status_invest'"), R.id.tv_status_invest, "field 'tv_status_invest'");
    // ll_item9 is both stored and clickable, so one lookup serves both the castView into the field
    // and the listener below. The activity later hides or shows this row.
    view = finder.findRequiredView(source, R.id.ll_item9, "field 'll_item9' and method 'onClick'");
    target.ll_item9 = finder.castView(view, R.id.ll_item9, "field 'll_item9'");
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before calling doClick. The
    // activity's onClick adds its own fast-click check on top of it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, each view only gets a listener and is not kept in a field, so the activity
    // reaches it only through the View passed to onClick.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_loginout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item4, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item5, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item6, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item7, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item8, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_item10 through ll_item22 are wired the same way. There are no bindings for ids 17 to 19,
    // so onClick cases for such ids would never fire.
    view = finder.findRequiredView(source, R.id.ll_item10, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item11, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item12, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item13, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item14, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item15, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item20, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item21, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item22, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_item16 is bound last, but order does not matter here: each listener is independent and
    // all of them route to the same onClick.
    view = finder.findRequiredView(source, R.id.ll_item16, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the eleven fields set in bind so the views are no longer reached through the activity.
   * The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tv_status_name = null;
    target.tv_status_userinfo = null;
    target.tv_status_risk = null;
    target.tv_status_bank = null;
    target.tv_status_loginpwd = null;
    target.tv_status_tradepwd = null;
    target.tv_status_guespwd = null;
    target.tv_phone = null;
    target.tv_cash_cate = null;
    target.tv_status_invest = null;
    target.ll_item9 = null;
  }
}
