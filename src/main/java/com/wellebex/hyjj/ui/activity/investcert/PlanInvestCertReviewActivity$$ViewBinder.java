/*
 * Wires the review screen's views to its fields and clicks. For each id it finds the required view
 * in the source and casts it into the matching target field. Taps on the revoke text and on the
 * back image both go to the target's single onClick. unbind nulls the four fields again.
 */
package com.wellebex.hyjj.ui.activity.investcert;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class PlanInvestCertReviewActivity$$ViewBinder<T extends PlanInvestCertReviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks this id, so all
    // four field ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.grid_view, "field 'grid_view'");
    target.grid_view = finder.castView(view, R.id.grid_view, "field 'grid_view'");
    view = finder.findRequiredView(source, R.id.grid_view1, "field 'grid_view1'");
    target.grid_view1 = finder.castView(view, R.id.grid_view1, "field 'grid_view1'");
    view = finder.findRequiredView(source, R.id.tv_revoke, "field 'tv_revoke' and method 'onClick'");
    target.tv_revoke = finder.castView(view, R.id.tv_revoke, "field 'tv_revoke'");
    // A debouncing listener drops rapid repeat taps, so one tap opens one revoke dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_validity, "field 'tv_validity'");
    target.tv_validity = finder.castView(view, R.id.tv_validity, "field 'tv_validity'");
    // The back image is bound only for its click and is not stored in a field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.grid_view = null;
    target.grid_view1 = null;
    target.tv_revoke = null;
    target.tv_validity = null;
  }
}
