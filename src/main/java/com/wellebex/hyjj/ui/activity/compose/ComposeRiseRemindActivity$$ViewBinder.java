/*
 * Wires the views of ComposeRiseRemindActivity's layout into its fields and routes their clicks to
 * its onClick. bind looks up each view by id in source through finder, which throws when a
 * required id is missing, and casts it into the matching target field. For the four step buttons
 * and for the back and confirm views it also installs a DebouncingOnClickListener that forwards to
 * target.onClick. unbind clears the ten fields, so the activity must not read them afterwards
 * until it is bound again.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.SwitchButton;

/**
 * T is bounded by ComposeRiseRemindActivity so the binder can assign the activity's
 * package-private view fields directly, which requires both classes to share this package.
 */
public class ComposeRiseRemindActivity$$ViewBinder<T extends ComposeRiseRemindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error message for a missing or mistyped view; view is
    // reused for every lookup that also needs a click listener.
    view = finder.findRequiredView(source, R.id.tv_reduce1, "field 'tv_reduce1' and method 'onClick'");
    target.tv_reduce1 = finder.castView(view, R.id.tv_reduce1, "field 'tv_reduce1'");
    // The debouncing listener ignores clicks that arrive before its reset has run, so a quick
    // double tap on a step button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reduce2, "field 'tv_reduce2' and method 'onClick'");
    target.tv_reduce2 = finder.castView(view, R.id.tv_reduce2, "field 'tv_reduce2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add1, "field 'tv_add1' and method 'onClick'");
    target.tv_add1 = finder.castView(view, R.id.tv_add1, "field 'tv_add1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add2, "field 'tv_add2' and method 'onClick'");
    target.tv_add2 = finder.castView(view, R.id.tv_add2, "field 'tv_add2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The rate fields, percent labels and switches get fields only; the activity reads and toggles
    // them itself rather than through click callbacks here.
    target.et_lv1 = finder.castView((View) finder.findRequiredView(source, R.id.et_lv1, "field 'et_lv1'"), R.id.et_lv1, "field 'et_lv1'");
    target.et_lv2 = finder.castView((View) finder.findRequiredView(source, R.id.et_lv2, "field 'et_lv2'"), R.id.et_lv2, "field 'et_lv2'");
    target.tv_lvprecent1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_lvprecent1, "field 'tv_lvprecent1'"), R.id.tv_lvprecent1, "field 'tv_lvprecent1'");
    target.tv_lvprecent2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_lvprecent2, "field 'tv_lvprecent2'"), R.id.tv_lvprecent2, "field 'tv_lvprecent2'");
    target.sb_button1 = finder.castView((View) finder.findRequiredView(source, R.id.sb_button1, "field 'sb_button1'"), R.id.sb_button1, "field 'sb_button1'");
    target.sb_button2 = finder.castView((View) finder.findRequiredView(source, R.id.sb_button2, "field 'sb_button2'"), R.id.sb_button2, "field 'sb_button2'");
    // iv_back and tv_ensure have no field, only click routing, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ensure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field bind assigned; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tv_reduce1 = null;
    target.tv_reduce2 = null;
    target.tv_add1 = null;
    target.tv_add2 = null;
    target.et_lv1 = null;
    target.et_lv2 = null;
    target.tv_lvprecent1 = null;
    target.tv_lvprecent2 = null;
    target.sb_button1 = null;
    target.sb_button2 = null;
  }
}
