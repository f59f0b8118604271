/*
 * Connects the professional-investor notice screen's views to its activity. bind finds each
 * required view by id and casts it into the date, confirm button, two consent boxes and
 * validity-tip fields. It routes only back-button clicks, debounced, to onClick, and unbind clears
 * all five fields.
 */
package com.wellebex.hyjj.ui.activity.investcert;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class ProInvestCertInformActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.investcert.ProInvestCertInformActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_confirm_date, "field 'tv_confirm_date'");
    target.tv_confirm_date = finder.castView(view, R.id.tv_confirm_date, "field 'tv_confirm_date'");
    // tv_add is bound as a field only; its click is set in the activity's setListener, outside
    // this debouncing.
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tv_add'");
    target.tv_add = finder.castView(view, R.id.tv_add, "field 'tv_add'");
    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cb_agree'");
    target.cb_agree = finder.castView(view, R.id.cb_agree, "field 'cb_agree'");
    view = finder.findRequiredView(source, R.id.cb_agree1, "field 'cb_agree1'");
    target.cb_agree1 = finder.castView(view, R.id.cb_agree1, "field 'cb_agree1'");
    view = finder.findRequiredView(source, R.id.tv_validity, "field 'tv_validity'");
    target.tv_validity = finder.castView(view, R.id.tv_validity, "field 'tv_validity'");
    // Back clicks go through the debouncing wrapper, which ignores a repeat tap right after the
    // previous one.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the view references; the back button's listener stays attached.
   */
  @Override public void unbind(T target) {
    target.tv_confirm_date = null;
    target.tv_add = null;
    target.cb_agree = null;
    target.cb_agree1 = null;
    target.tv_validity = null;
  }
}
