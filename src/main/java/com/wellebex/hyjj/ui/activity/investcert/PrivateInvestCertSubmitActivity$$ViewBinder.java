/*
 * Connects the private-fund submit screen's views to its activity. bind finds each required view
 * by id in the source and casts it into the grid, photo-count and consent fields. It sends clicks
 * on the back and submit buttons to the activity's onClick, and unbind clears those three fields.
 */
package com.wellebex.hyjj.ui.activity.investcert;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class PrivateInvestCertSubmitActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.investcert.PrivateInvestCertSubmitActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'grid_view'");
    target.grid_view = finder.castView(view, R.id.grid_view, "field 'grid_view'");
    view = finder.findRequiredView(source, R.id.tv_count_pic, "field 'tv_count_pic'");
    target.tv_count_pic = finder.castView(view, R.id.tv_count_pic, "field 'tv_count_pic'");
    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cb_agree'");
    target.cb_agree = finder.castView(view, R.id.cb_agree, "field 'cb_agree'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // The debouncing wrapper drops a repeat click that arrives right after the previous one,
    // before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the back and
   * submit views.
   */
  @Override public void unbind(T target) {
    target.grid_view = null;
    target.tv_count_pic = null;
    target.cb_agree = null;
  }
}
