/*
 * Binds the identity-details screen's views and click handling into a UserAuthDetailActivity. bind
 * looks up each view by ID in the source, casts it into the matching target field and, for
 * clickable views, attaches a listener that forwards the click to the single target.onClick
 * handler. unbind clears those fields again. bind has to run after the activity's layout is set,
 * or the required lookups cannot find their views.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

/**
 * The type bound lets this binder serve UserAuthDetailActivity or any subclass, writing directly
 * into its package-visible fields.
 */
public class UserAuthDetailActivity$$ViewBinder<T extends UserAuthDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each assignment replaces the previous view before its
    // listener is attached.
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    // tv_sex is both stored in a field and made clickable. The same find, cast, then set-listener
    // pattern repeats for each clickable field below.
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex' and method 'onClick'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    // The debouncing listener ignores rapid repeat clicks before calling doClick, so onClick sees
    // one event per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_birth, "field 'tv_birth' and method 'onClick'");
    target.tv_birth = finder.castView(view, R.id.tv_birth, "field 'tv_birth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // et_cardnum is a field only, with no click handler; its text changes are watched by the
    // activity itself.
    view = finder.findRequiredView(source, R.id.et_cardnum, "field 'et_cardnum'");
    target.et_cardnum = finder.castView(view, R.id.et_cardnum, "field 'et_cardnum'");
    view = finder.findRequiredView(source, R.id.tv_carddate, "field 'tv_carddate' and method 'onClick'");
    target.tv_carddate = finder.castView(view, R.id.tv_carddate, "field 'tv_carddate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city' and method 'onClick'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
    target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.et_pwd2, "field 'et_pwd2'");
    target.et_pwd2 = finder.castView(view, R.id.et_pwd2, "field 'et_pwd2'");
    view = finder.findRequiredView(source, R.id.iv_open1, "field 'iv_open1' and method 'onClick'");
    target.iv_open1 = finder.castView(view, R.id.iv_open1, "field 'iv_open1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close1, "field 'iv_close1' and method 'onClick'");
    target.iv_close1 = finder.castView(view, R.id.iv_close1, "field 'iv_close1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_open2, "field 'iv_open2' and method 'onClick'");
    target.iv_open2 = finder.castView(view, R.id.iv_open2, "field 'iv_open2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close2, "field 'iv_close2' and method 'onClick'");
    target.iv_close2 = finder.castView(view, R.id.iv_close2, "field 'iv_close2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The agreement checkbox and the scroll container are fields only; the activity reads
    // cb_agree's checked state when it submits.
    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cb_agree'");
    target.cb_agree = finder.castView(view, R.id.cb_agree, "field 'cb_agree'");
    view = finder.findRequiredView(source, R.id.sc, "field 'sc'");
    target.sc = finder.castView(view, R.id.sc, "field 'sc'");
    // iv_back and tv_agree are wired for clicks but kept in no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_name = null;
    target.tv_sex = null;
    target.tv_birth = null;
    target.tv_next = null;
    target.tv_submit = null;
    target.et_cardnum = null;
    target.tv_carddate = null;
    target.tv_city = null;
    target.et_address = null;
    target.et_pwd = null;
    target.et_pwd2 = null;
    target.iv_open1 = null;
    target.iv_close1 = null;
    target.iv_open2 = null;
    target.iv_close2 = null;
    target.cb_agree = null;
    target.sc = null;
  }
}
